package com.rb.rocketbook.Explore.Model;

/**
 * Holds no ID of its own. The fields refer to the content ID it is associated with.
 */
public class ArticleData {
    /** The time the user viewed the content associated with this ID. */
    public long consumedTime;
    /** The number of times the user viewed the content associated with this ID. */
    public int views;
    /** The rating the user published for this content. */
    public String rating;
}
