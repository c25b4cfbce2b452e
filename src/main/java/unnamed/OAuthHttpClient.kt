/*
 * Builds an OkHttpClient from the shared short-timeout client, adding an OAuth interceptor that
 * obtains its redirect configuration from the subclass. Requests run through `execute`.
 */
package unnamed

import okhttp3.OkHttpClient
import okhttp3.Request
import com.rb.rocketbook.util.WebUtil

abstract class OAuthHttpClient(
  val credentials: OAuthCredentials,
) {

  val client: OkHttpClient =
    WebUtil.shortTimeoutClient.newBuilder().apply {
      interceptors().add(OAuthInterceptor(
        credentials,
        this@OAuthHttpClient::createHttpConfig
      ))
      // Called while the base class is being constructed, so subclass properties are not yet
      // initialised; it runs after the OAuth interceptor has been added.
      configureClient(this)
    }.build()

  suspend fun execute(
    request: Request
  ) = WebUtil.fetchString(request, client)

  abstract fun createHttpConfig(): OAuthRedirectConfig
  abstract fun configureClient(clientBuilder: OkHttpClient.Builder)
}
