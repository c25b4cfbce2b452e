package com.rb.rocketbook.Explore.Model;

import com.rb.rocketbook.Utilities.ListUtils;
import com.rb.rocketbook.Utilities.StringUtils;

import java.util.List;

/**
 * A specific category of the news page. Each category describes which articles are under it.
 */
public class Category {
    /** The unique ID across all categories. */
    public String id;
    /** The title of this category. */
    public String title;
    /** The display order of this category. */
    public int displayOrder = -1;
    /** The number of articles to show in the preview. */
    public int articlesInPreview;
    /** The scrolling mode of this category. */
    public String scrolling;
    /** The content of this category. */
    public List<Article> articles;

    @Override
    public boolean equals(Object obj){
        if(!(obj instanceof Category))
            return false;

        Category data = (Category)obj;
        // Includes the article lists, so a change to any single article makes the categories
        // unequal. Display order and preview count are compared as well.
        return StringUtils.equal(id, data.id) &&
               StringUtils.equal(title, data.title) &&
               StringUtils.equal(scrolling, data.scrolling) &&
               articlesInPreview == data.articlesInPreview &&
               displayOrder == data.displayOrder &&
               ListUtils.equal(articles, data.articles);
    }

    @Override
    public int hashCode(){
        // Only fields compared with == are used, so equal categories always hash alike.
        return 31 * displayOrder + articlesInPreview;
    }

    /** Gets whether this category has no articles. */
    public boolean isEmpty(){
        // A null list and an empty list both count as having no articles.
        return articles == null || articles.isEmpty();
    }
}
