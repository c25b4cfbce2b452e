package com.rb.rocketbook.Explore.Model;

import com.rb.rocketbook.Utilities.StringUtils;

import java.util.Arrays;

/**
 * A single article that appears in a category view. The content type determines how this will
 * appear.
 *
 */
public class Article {
    /** The unique ID of this article. */
    public String id;
    /** The title of the article. */
    public String title;
    /** The URL that will be loaded to display the article. */
    public String link;
    /** The type that will determine how this appears. */
    public String contentType;
    /** The estimated duration of the content in minutes. */
    public int contentDurationInMinutes;
    /** The server's time of creation for this article. */
    public String createdDate;
    /** The URL of the thumbnail that will appear in the listed category. */
    public String imageUrl;

    /**
     * Two articles are equal only when every field matches, so a changed duration or creation date
     * counts as different content.
     */
    @Override
    public boolean equals(Object obj){
        // Also false for null, because instanceof is false for null.
        if(!(obj instanceof Article))
            return false;
        Article data = (Article)obj;
        return StringUtils.equal(id, data.id) &&
               StringUtils.equal(title, data.title) &&
               StringUtils.equal(imageUrl, data.imageUrl) &&
               StringUtils.equal(link, data.link) &&
               StringUtils.equal(contentType, data.contentType) &&
               contentDurationInMinutes == data.contentDurationInMinutes &&
               StringUtils.equal(createdDate, data.createdDate);
    }

    @Override
    public int hashCode(){
        return Arrays.hashCode(new Object[]{id, title, imageUrl, link, contentType,
                contentDurationInMinutes, createdDate});
    }
}
