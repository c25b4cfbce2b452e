/*
 * Builds OkHttp requests and runs them on shared clients. When a lookup or connect fails, it
 * retries the same request once through DNS over HTTPS. The request helpers attach the default
 * User-Agent headers unless the caller passes other headers. The execute methods await the call
 * and turn a missing body or a non-2xx status into HttpException. On UnknownHostException or
 * ConnectException they rerun the request on a copy of the client whose resolver is
 * DNS_OVER_HTTPS, and that copy is cached per source client. initDnsClient must run before such a
 * failure reaches the retry check, because the check reads the lateinit DNS_OVER_HTTPS.
 */
package com.rb.rocketbook.util

import android.content.Context
import extensions.await
import extensions.child
import extensions.connectTimeout
import extensions.mapCatchingOn
import extensions.readTimeout
import extensions.writeTimeout
import kotlinx.coroutines.Dispatchers
import okhttp3.Cache
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.dnsoverhttps.DnsOverHttps
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.ConnectException
import java.net.InetAddress
import java.net.UnknownHostException
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

object WebUtil {

    private val dnsUrl = HttpUrl.Builder()
        .scheme("https")
        .host("1.1.1.1")
        .addPathSegment("dns-query")
        .build()

    /**
     * Assigned only in initDnsClient. isRetryableDnsIssue compares it by reference to tell whether
     * a client already resolves through it.
     */
    private lateinit var DNS_OVER_HTTPS: DnsOverHttps

    /**
     * The other clients derive from this one through newBuilder, so they share its connection pool
     * and dispatcher.
     */
    private val baseClient by lazy {
        OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .followRedirects(true)
            .followSslRedirects(true)
            .build()
    }

    /**
     * Default client for newCall and for every execute and fetch method except fetchBytes.
     */
    val shortTimeoutClient by lazy {
        baseClient.newBuilder()
            .connectTimeout(30.seconds)
            .readTimeout(45.seconds)
            .writeTimeout(45.seconds)
            .build()
    }

    /**
     * Besides the longer timeouts, OkHttp's own retry on connection failure is turned off, so such
     * failures reach the DNS fallback check directly.
     */
    val longTimeoutClient by lazy {
        shortTimeoutClient.newBuilder()
            .connectTimeout(3.minutes)
            .readTimeout(7.minutes)
            .writeTimeout(7.minutes)
            .retryOnConnectionFailure(false)
            .build()
    }

    // Clients derived from an existing client, resolving through DNS over HTTPS
    private val dnsClientCache = HashMap<OkHttpClient, OkHttpClient>()

    private fun getDefaultHeaders(): Headers {
        return defaultHeadersBuilder()
            .build()
    }

    /**
     * Public so callers can add headers to the default User-Agent before building.
     * getDefaultHeaders builds a fresh Headers on each call.
     */
    fun defaultHeadersBuilder(): Headers.Builder {
        return Headers.Builder()
            .add(
                "User-Agent", "ScanPad/3.5.23 (3052300) Android"
            )
    }

    /**
     * A null headers leaves the builder's empty headers. A non-null value replaces every header
     * set so far.
     */
    private fun newRequestBuilder(url: HttpUrl, headers: Headers?) = Request.Builder()
        .url(url)
        .apply { headers?.let { headers(it) } }

    private fun newUrlRequestBuilder(url: String, headers: Headers?) = Request.Builder()
        .url(url)
        .apply { headers?.let { headers(it) } }

    fun getRequest(url: HttpUrl, headers: Headers = getDefaultHeaders()): Request {
        return newRequestBuilder(url, headers)
            .get()
            .build()
    }

    fun getRequestFromUrl(url: String, headers: Headers = getDefaultHeaders()): Request {
        return newUrlRequestBuilder(url, headers)
            .get()
            .build()
    }

    fun deleteFromUrl(url: String, headers: Headers = getDefaultHeaders()): Request {
        return newUrlRequestBuilder(url, headers)
            .delete()
            .build()
    }

    /**
     * content follows a defaulted parameter, so a caller keeping the default headers must pass
     * content by name.
     */
    fun deleteWithContentFromUrl(url: String, headers: Headers = getDefaultHeaders(), content: RequestBody): Request {
        return newUrlRequestBuilder(url, headers)
            .delete(content)
            .build()
    }

    /**
     * OkHttp's post needs a body, so this sends an empty one with no media type.
     */
    fun postEmpty(url: HttpUrl, headers: Headers = getDefaultHeaders()): Request {
        return postString(url, headers, "", null)
    }

    fun post(url: HttpUrl, headers: Headers = getDefaultHeaders(), content: RequestBody): Request {
        return newRequestBuilder(url, headers)
            .post(content)
            .build()
    }

    /**
     * A null mediaType gives a body with no Content-Type.
     */
    fun postString(url: HttpUrl, headers: Headers, content: String, mediaType: MediaType?): Request {
        val content = content.toRequestBody(mediaType)
        return post(url, headers, content)
    }

    fun postToUrl(url: String, headers: Headers = getDefaultHeaders(), content: RequestBody): Request {
        return newUrlRequestBuilder(url, headers)
            .post(content)
            .build()
    }

    /**
     * asRequestBody reads the file when the request body is written, not here, so the file must
     * still exist then.
     */
    fun postFileToUrl(url: String, headers: Headers, content: File, mediaType: MediaType?): Request {
        val content = content.asRequestBody(mediaType)
        return postToUrl(url, headers, content)
    }

    fun postStringToUrl(url: String, headers: Headers, content: String, mediaType: MediaType?): Request {
        val content = content.toRequestBody(mediaType)
        return postToUrl(url, headers, content)
    }

    fun putToUrl(url: String, headers: Headers = getDefaultHeaders(), content: RequestBody): Request {
        return newUrlRequestBuilder(url, headers)
            .put(content)
            .build()
    }

    fun putFileToUrl(url: String, headers: Headers, content: File, mediaType: MediaType?): Request {
        val content = content.asRequestBody(mediaType)
        return putToUrl(url, headers, content)
    }

    fun toJsonBody(o: Any?): RequestBody {
        return JsonUtil.toJson(o).toRequestBody("application/json".toMediaType())
    }

    /**
     * toMediaType throws IllegalArgumentException if FileUtil returns text that is not a valid
     * media type.
     */
    fun File.mediaTypeOf(): MediaType = FileUtil.getMimeType(this).toMediaType()

    /**
     * Produces a form-urlencoded body, with fields in the map's iteration order.
     */
    fun formBody(formData: Map<String, String>): RequestBody {
        val formBody = FormBody.Builder()
        formData.entries.forEach {
            formBody.add(it.key, it.value)
        }

        return formBody.build()
    }

    /**
     * Synchronized so concurrent failures on the same client share one derived client. Entries are
     * never removed from the cache.
     */
    private fun OkHttpClient.withDnsOverHttps(): OkHttpClient {
        synchronized(dnsClientCache) {
            return dnsClientCache.getOrPut(this) {
                newBuilder()
                    .dns(DNS_OVER_HTTPS)
                    .build()
            }
        }
    }

    // Only lookup and connect failures of a client not yet using DNS over HTTPS are retried
    private fun isRetryableDnsIssue(client: OkHttpClient, error: Throwable): Boolean {
        // Any other error, including HttpException for a non-2xx status, is not retried.
        if (error !is UnknownHostException && error !is ConnectException) return false
        // A client made by withDnsOverHttps holds this exact resolver, so a second failure on it
        // returns false. This limits each request to one retry.
        return client.dns !== DNS_OVER_HTTPS
    }

    private fun logFailure(request: Request, error: Throwable) {
        Timber.e(error, "[url = ${request.url}] unable to get response: ${error.message}")
    }

    /**
     * Returns the call unexecuted; the caller decides how to run it.
     */
    fun newCall(request: Request, client: OkHttpClient = shortTimeoutClient): Call {
        return client.newCall(request)
    }

    /**
     * Succeeds with the handler's value. Fails with the network error, an HttpException, or
     * whatever the handler throws. The response is processed on Dispatchers.IO.
     */
    suspend fun <T> executeWithDnsFallback(request: Request, client: OkHttpClient = shortTimeoutClient, handler: suspend (Response, InputStream) -> T): Result<T> {
        return newCall(request, client)
            .await()
            .mapCatchingOn(Dispatchers.IO) {
                // The nested use blocks close the stream, then the body, then the response, even
                // if the handler throws.
                it.use {
                    // A missing body fails with empty content. A non-2xx status reads the whole
                    // body into the exception's content.
                    it.body.use { body ->
                        if (body == null) throw HttpException(it, "")

                        if (!it.isSuccessful) throw HttpException(it, body)

                        // The handler only sees 2xx responses and must finish reading before it
                        // returns, because the stream is closed afterwards.
                        body.byteStream().use { stream ->
                            handler.invoke(it, stream)
                        }
                    }
                }
            }
            .onFailure { throwable ->
                if (isRetryableDnsIssue(client, throwable)) {
                    Timber.i("retrying with dns over https")

                    // Because onFailure is inline, this return leaves the whole function with the
                    // retry's result and skips logFailure. Example: UnknownHostException on
                    // shortTimeoutClient retries on its DNS copy. If that also fails, the copy is
                    // not retryable, so the failure is logged.
                    return executeWithDnsFallback(request, client.withDnsOverHttps(), handler)
                }

                logFailure(request, throwable)
            }
    }

    suspend fun executeForSuccess(request: Request, client: OkHttpClient = shortTimeoutClient): Boolean {
        return newCall(request, client)
            .await()
            .mapCatching {
                // The response is closed without reading its body.
                it.use {
                    it.isSuccessful
                }
            }
            .onFailure {
                if (isRetryableDnsIssue(client, it)) {
                    Timber.i("retrying with dns over https")

                    // Same single retry as in executeWithDnsFallback, returning the retried call's
                    // Boolean.
                    return executeForSuccess(request, client.withDnsOverHttps())
                }

                logFailure(request, it)
            }
            .isSuccess
    }

    /**
     * Loads the entire 2xx body into memory.
     */
    suspend fun fetchBytes(request: Request, client: OkHttpClient): Result<ByteArray> {
        return executeWithDnsFallback(request, client) { _, stream ->
            stream.readBytes()
        }
    }

    suspend fun fetchString(request: Request, client: OkHttpClient = shortTimeoutClient): Result<String> {
        return fetchBytes(request, client)
            .map {
                // decodeToString reads the bytes as UTF-8 and replaces malformed sequences instead
                // of throwing.
                it.decodeToString()
            }
    }

    /**
     * DNS queries go through this separate client, whose responses are cached on disk under
     * cacheDir.
     */
    fun initDnsClient(context: Context) {
        val bootstrapClient = OkHttpClient.Builder()
            .cache(
                Cache(
                    context.cacheDir.child("okhttpbootstrapcache"),
                    ByteUnit.MEGA.toBytes(10L)
                )
            )
            .build()

        // The bootstrap addresses let the resolver reach its endpoint without a system DNS lookup.
        // Any address that fails to parse is dropped, and IPv6 results are disabled. A second call
        // replaces DNS_OVER_HTTPS, but clients cached earlier keep the old resolver, so they count
        // as retryable again.
        DNS_OVER_HTTPS = DnsOverHttps.Builder().client(bootstrapClient)
            .url(dnsUrl)
            .bootstrapDnsHosts(
                listOfNotNull(
                    runCatching {
                        InetAddress.getByName("1.1.1.1")
                    }.getOrNull(),
                    runCatching {
                        InetAddress.getByName("1.0.0.1")
                    }.getOrNull()
                )
            )
            .includeIPv6(false)
            .build()
    }

    /**
     * An IOException carrying the status code, body text and headers of a failed response. The
     * headers appear only in toString.
     */
    class HttpException : IOException {
        val content: String
        val code: Int
        private val headers: Headers

        constructor(
            message: String,
            content: String,
            code: Int,
            headers: Headers
        ) : super(message) {
            this.content = content
            this.code = code
            this.headers = headers
        }

        constructor(
            response: Response,
            content: String
        ) : this(
            message = response.message,
            content = content,
            code = response.code,
            headers = response.headers
        )

        /**
         * string() consumes the body, so it cannot be read again afterwards.
         */
        constructor(response: Response, responseBody: ResponseBody) : this(response, responseBody.string()) {
        }

        /**
         * The output holds the full body text and all headers.
         */
        override fun toString(): String {
            return "HttpException(code=$code, content=$content, message=$message, headers=$headers)"
        }
    }
}
