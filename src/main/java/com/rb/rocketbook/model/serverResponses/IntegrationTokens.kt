/*
 * Holds two token strings, each of which defaults to an empty string.
 */
package com.rb.rocketbook.model.serverResponses

data class IntegrationTokens(
    val iterableToken: String = "",
    val firebaseToken: String = "")
