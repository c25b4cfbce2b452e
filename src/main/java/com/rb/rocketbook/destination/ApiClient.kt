package com.rb.rocketbook.destination

import android.content.Context
import auth.OAuthSigner
import auth.OAuthToken
import com.rb.rocketbook.util.WebUtil
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Runs the destinations' web API requests with the account's token in the Authorization header.
 */
class ApiClient(val context: Context, val authentication: ApiAuthentication) {

    /**
     * The account's credentials and how they are signed into the Authorization header.
     */
    abstract class ApiAuthentication(val signer: OAuthSigner) : OAuthToken {

        /**
         * A plain access token, sent as a Bearer token unless another signer is given.
         */
        class TokenAuth(
            context: Context,
            val token: String,
            signer: OAuthSigner = BearerSigner,
        ) : ApiAuthentication(signer) {
            override fun token(): String = token
        }

        fun authorizationHeader(): String = signer.sign(this)
    }

    object BearerSigner : OAuthSigner.Base() {
        override fun OAuthToken.authorizationHeader(): String = "Bearer ${token()}"
    }

    private val client: OkHttpClient by lazy {
        WebUtil.shortTimeoutClient.newBuilder()
            .addInterceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .header("Authorization", authentication.authorizationHeader())
                        .build()
                )
            }
            .build()
    }

    /**
     * The default headers with the Authorization header added.
     */
    fun headers(): Headers = WebUtil.defaultHeadersBuilder()
        .add("Authorization", authentication.authorizationHeader())
        .build()

    /**
     * A client that signs every request it sends.
     */
    fun httpClient(): OkHttpClient = client

    /**
     * Sends the request on the calling thread and gives the response body as text; an answer
     * other than 2xx throws WebUtil.HttpException with the body.
     */
    fun execute(request: Request): String {
        client.newCall(request).execute().use { response ->
            val body = response.body?.string() ?: ""
            if (!response.isSuccessful) throw WebUtil.HttpException(response, body)
            return body
        }
    }
}
