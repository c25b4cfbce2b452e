package com.rb.rocketbook.destination

import com.google.api.client.http.GenericUrl
import com.google.api.client.http.HttpContent
import com.google.api.client.http.HttpHeaders
import com.google.api.client.http.HttpRequest
import com.google.api.client.http.HttpRequestInitializer
import com.google.api.client.http.HttpResponse
import com.google.api.client.http.HttpTransport
import com.google.api.client.http.javanet.NetHttpTransport

/**
 * Calls Slack's Web API over google-http-client and gives each reply's body as text (null when the
 * reply has none). The subclass signs every request with the account's credentials. An answer
 * other than 2xx throws HttpResponseException, except for upload, which gives null.
 */
abstract class SlackHttpClient {

    val transport: HttpTransport = NetHttpTransport()

    /** Runs on each request before it is signed; none by default. */
    open fun initializer(): HttpRequestInitializer? = null

    /** Adds the account's credentials to the request. */
    abstract fun authorize(request: HttpRequest)

    fun get(url: String, params: Map<String, String>?): String? {
        val requestUrl = GenericUrl(url)
        params?.forEach { (name, value) -> requestUrl[name] = value }
        return request("GET", requestUrl, null).execute().text()
    }

    fun post(url: String, content: HttpContent, headers: HttpHeaders): String? {
        val request = request("POST", GenericUrl(url), content)
        request.headers.fromHttpHeaders(headers)
        return request.execute().text()
    }

    /** Sends the content to an upload URL; null when the server does not accept it. */
    fun upload(url: String, content: HttpContent): String? {
        val response = request("POST", GenericUrl(url), content)
            .setThrowExceptionOnExecuteError(false)
            .execute()
        if (!response.isSuccessStatusCode) {
            response.disconnect()
            return null
        }
        return response.text() ?: ""
    }

    private fun request(method: String, url: GenericUrl, content: HttpContent?): HttpRequest =
        transport.createRequestFactory(initializer()).buildRequest(method, url, content).also { authorize(it) }

    private fun HttpResponse.text(): String? = try {
        content?.use { it.readBytes().decodeToString() }
    } finally {
        disconnect()
    }
}
