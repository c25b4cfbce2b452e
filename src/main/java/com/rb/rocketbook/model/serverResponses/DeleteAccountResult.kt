/*
 * Holds a success flag that defaults to false, plus an optional message.
 */
package com.rb.rocketbook.model.serverResponses

data class DeleteAccountResult(
        val deleted: Boolean = false,
        val message: String? = null)
