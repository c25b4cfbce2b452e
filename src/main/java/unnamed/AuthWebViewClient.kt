package unnamed

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.rb.rocketbook.ui.custom.activity.WebViewAuthActivity

/**
 * The sign-in page's client: a navigation to the activity's redirect url ends the sign-in with that
 * url (holding the code or token) as the result; every other page loads in the web view.
 */
class AuthWebViewClient(private val activity: WebViewAuthActivity) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        handle(request.url.toString())

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = handle(url)

    private fun handle(url: String): Boolean {
        if (!url.startsWith(activity.redirectUrl)) return false
        activity.finishWithResult(url)
        return true
    }
}
