package unnamed

import com.rb.rocketbook.destination.OneNoteAPI

/**
 * Subclassing fixes the type argument to OneNoteAPI.Items, kept in the generic superclass.
 */
class OneNoteItemsTypeToken : fh9<OneNoteAPI.Items>()
