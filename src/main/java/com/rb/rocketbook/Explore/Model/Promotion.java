package com.rb.rocketbook.Explore.Model;

import com.rb.rocketbook.Utilities.StringUtils;

/**
 * A promotion shown at the top of the news page. Display order defaults to -1.
 */
public class Promotion {
    /** The unique ID of the promotion. */
    public String id;
    /** The URL of the image associated with the promotion. */
    public String image;
    /** The text of the call to action button, if any. */
    public String buttonText;
    /** The color of the call to action button. */
    public String buttonColor;
    /** The location of the promotion. */
    public String url;
    /** The display order of the promotion. */
    public int displayOrder = -1;

    @Override
    public boolean equals(Object obj){
        if(!(obj instanceof Promotion))
            return false;
        Promotion data = (Promotion)obj;
        // Display order is part of equality, so reordering alone makes two promotions differ.
        return StringUtils.equal(id, data.id) &&
               StringUtils.equal(image, data.image) &&
               StringUtils.equal(buttonText, data.buttonText) &&
               StringUtils.equal(buttonColor, data.buttonColor) &&
               StringUtils.equal(url, data.url) &&
               displayOrder == data.displayOrder;
    }
}
