/*
 * Captures OneNoteAPI.Item as the TypeCapture type argument, with no body.
 */
package unnamed

import com.rb.rocketbook.destination.OneNoteAPI

class OneNoteItemSerializer : TypeCapture<OneNoteAPI.Item>()
