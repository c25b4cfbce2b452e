package unnamed

import com.rb.rocketbook.destination.OneNoteAPI
import com.google.gson.reflect.TypeToken as fh9

/**
 * Subclassing keeps OneNoteAPI.Items in the superclass signature for reflection.
 */
public class OneNoteItemsTypeToken2 : fh9<OneNoteAPI.Items>()
