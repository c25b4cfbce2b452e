/*
 * Gson type token so JSON can be parsed into OneNoteAPI.Items.
 */
package unnamed

import com.rb.rocketbook.destination.OneNoteAPI
import com.google.gson.reflect.TypeToken

public class OneNoteItemsTypeToken2 : TypeToken<OneNoteAPI.Items>()
