/*
 * Holds an optional userId and a list of transcription strings, empty by default.
 */
package com.rb.rocketbook.model.serverResponses

data class DeleteQuery(val userId: String? = null, val transcriptions: List<String> = emptyList())
