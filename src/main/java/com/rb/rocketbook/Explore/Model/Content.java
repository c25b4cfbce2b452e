package com.rb.rocketbook.Explore.Model;

import com.rb.rocketbook.Utilities.ListUtils;

import java.util.List;

/**
 * The display content for the news view.
 */
public class Content {
    /** The promotions displayed at the top of the page. */
    public List<Promotion> promotions;
    /** The categories displayed to the user. */
    public List<Category> categories;
    /** The feedback button URL. */
    public String feedbackButtonUrl;

    @Override
    public boolean equals(Object obj){
        if(!(obj instanceof Content))
            return false;
        Content data = (Content)obj;
        // The feedback URL is left out, so contents that differ only in that URL compare equal.
        return ListUtils.equal(promotions, data.promotions) &&
               ListUtils.equal(categories, data.categories);
    }

    public boolean hasFeedbackUrl(){
        // An empty string counts as having no URL.
        return feedbackButtonUrl != null && !feedbackButtonUrl.isEmpty();
    }

    public boolean hasPromotions(){
        return promotions != null && !promotions.isEmpty();
    }

    public boolean hasCategories(){
        return categories != null && !categories.isEmpty();
    }

    /** Gets whether there is nothing to display. */
    public boolean isEmpty(){
        // A feedback URL alone is enough to make the content non-empty.
        return !hasPromotions() && !hasCategories() && !hasFeedbackUrl();
    }
}
