/*
 * Holds a mutable deleted count, a list of transcription strings and an optional message.
 */
package com.rb.rocketbook.model.serverResponses

data class DeleteResult(
    var deleted: Int = 0,
    var transcriptions: List<String> = emptyList(),
    var message: String? = null)
