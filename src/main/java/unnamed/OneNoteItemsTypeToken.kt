package unnamed

import com.rb.rocketbook.destination.OneNoteAPI
import com.google.gson.reflect.TypeToken as fh9

/**
 * Subclassing fixes the type argument to OneNoteAPI.Items, kept in the generic superclass.
 */
class OneNoteItemsTypeToken : fh9<OneNoteAPI.Items>()
