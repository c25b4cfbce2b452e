/*
 * Subclassing fixes Items as a superclass type argument that can be read at runtime.
 */
package unnamed

import com.rb.rocketbook.destination.OneNoteAPI.Items

class OneNoteItemsType : GenericTypeToken<Items>()
