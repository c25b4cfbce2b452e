package unnamed

import okhttp3.OkHttpClient
import okhttp3.Request

abstract class OAuthHttpClient(
  val credentials: OAuthCredentials,
) {

  /**
   * configureClient runs during construction, before subclass fields are set, so overrides must
   * not read them.
   */
  val client: OkHttpClient =
    HttpClientHelper.client().newBuilder().apply {
      interceptors().add(OAuthInterceptor(
        credentials,
        this@OAuthHttpClient::loadCredential
      ))
      configureClient(this)
    }.build()

  suspend fun execute(
    request: Request
  ) = HttpClientHelper.executeForBytes(request, client)

  abstract fun loadCredential(): TokenData
  abstract fun configureClient(clientBuilder: OkHttpClient.Builder)
}
