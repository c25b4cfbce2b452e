/*
 * Builds OkHttp requests that share a default header set and runs them on a client created lazily.
 * Each request helper starts from defaultHeaders(), which builds a fresh Headers from
 * headersBuilder() on every call, then sets the URL and method. execute passes a request to
 * executeWithCallback, which runs a new call, maps the response on Dispatchers.IO through a
 * ResponseMapper wrapping the callback, logs any failure and returns the Result; executeForBytes
 * turns that value into a string.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.connection.RealCall

object HttpClientHelper {

    val lazyHeaders = lazy(LazyInitializer(25))
    /**
     * client() casts lazyClient.value to OkHttpClient, so this initializer must produce one;
     * nothing is built until first access.
     */
    val lazyClient = lazy(LazyInitializer(26))
    val jsonMediaType = lazy(LazyInitializer(27))

    fun defaultHeaders(): Headers {
        return headersBuilder().build()
    }

    fun headersBuilder(): Headers.Builder {
        return Headers.Builder().apply {
            d("User-Agent", "NotesApp/4.0.3 (4000305) Android")
        }
    }

    fun client(): OkHttpClient {
        return lazyClient.value as OkHttpClient
    }

    fun newRequestBuilder(url: String, headers: Headers): Request.Builder =
        Request.Builder().apply {
            url(url)
            headers(headers)
        }

    fun get(url: String): Request {
        val result: Request.Builder = newRequestBuilder(url, defaultHeaders())
        // OkHttp rejects a GET that carries a body, so the body is passed as null.
        return result.method("GET", null).build()
    }

    fun getUrl(url: HttpUrl): Request {
        val headers = defaultHeaders()
        return Request.Builder().apply {
            url(url)
            headers(headers)
        }.method("GET", null).build()
    }

    fun postEmpty(url: HttpUrl): Request {
        val headers = defaultHeaders()
        // OkHttp requires a body for POST, so an empty string with no media type gives a
        // zero-length body instead of null.
        val body = "".toRequestBody(null)
        return Request.Builder().apply {
            url(url)
            headers(headers)
        }.method("POST", body).build()
    }

    fun post(url: String, body: RequestBody): Request {
        return newRequestBuilder(url, defaultHeaders()).method("POST", body).build()
    }

    fun put(url: String, body: RequestBody): Request {
        return newRequestBuilder(url, defaultHeaders()).method("PUT", body).build()
    }

    fun delete(url: String, body: RequestBody): Request {
        return newRequestBuilder(url, defaultHeaders()).method("DELETE", body).build()
    }

    fun toJsonBody(obj: Any?): RequestBody {
        val json = JsonFactory.json
        val s = JsonFactory.toJson(obj)
        return s.toRequestBody("application/json".toMediaType())
    }

    suspend fun executeForBytes(request: Request, okHttpClient: OkHttpClient): Result<String> {
        // Expects execute's value to be a ByteArray; any other value makes the cast inside map
        // throw.
        return execute(request, okHttpClient).map { response ->
            (response as ByteArray).decodeToString()
        }
    }

    suspend fun executeWithCallback(
        request: Request,
        okHttpClient: OkHttpClient,
        function: suspend (Any?, Any?) -> Any?
    ): Result<Any?> {
        // A fresh call is made for each request, because an OkHttp call can run only once.
        val call = RealCall(okHttpClient, request)
        val response = awaitResult(call)
        val result = mapResult(response, Dispatchers.IO, ResponseMapper(function, null))

        // A failure is logged with the request URL, and the unchanged Result is still returned, so
        // callers see the same error.
        result.exceptionOrNull()?.let {
            AppLog.logger.e(it, "[url = ${request.url}] unable to get response: ${it.message}")
        }
        return result
    }

    suspend fun execute(request: Request, okHttpClient: OkHttpClient): Result<Any?> {
        val result = executeWithCallback(request, okHttpClient, JsonStreamParser(3, null, 22))
        return result
    }
}
