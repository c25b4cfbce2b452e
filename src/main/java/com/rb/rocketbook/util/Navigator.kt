package com.rb.rocketbook.util

import androidx.fragment.app.Fragment
import unnamed.startWebActivity

/** Opens links from a screen. */
object Navigator {
    /** Opens [url] in the browser; a null url does nothing. */
    fun openUrl(fragment: Fragment, url: String?) {
        url ?: return
        fragment.requireActivity().startWebActivity(url)
    }
}
