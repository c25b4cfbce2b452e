/*
 * Subclasses TypeToken so Gson keeps the Tag element type of List<Tag> despite erasure.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.store.model.Tag

public class TagListType : TypeToken<List<Tag>>()
