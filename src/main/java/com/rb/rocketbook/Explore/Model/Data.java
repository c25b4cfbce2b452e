package com.rb.rocketbook.Explore.Model;

import com.rb.rocketbook.Utilities.StringUtils;

/**
 * The data packet for news.
 */
public class Data {
    /** The version of the data packet. */
    public String version;
    /** When the content of the view was last updated, according to the server. */
    public String updated;
    /** The display content to show for this version. */
    public Content content;
    @Override
    public boolean equals(Object obj){
        if(!(obj instanceof Data))
            return false;

        Data data = (Data)obj;
        // Equal only when version, update time and content all match.
        return StringUtils.equal(version, data.version) &&
               StringUtils.equal(updated, data.updated) &&
               StringUtils.equal(content, data.content);
    }

    /** Gets whether this data packet has no content. */
    public boolean isEmpty(){
        // Null content and content with nothing to display both count as empty.
        return content == null || content.isEmpty();
    }
}
