package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.login.MainFragment

/** View binding of layout/login_main_fragment.xml, the sign-in choice screen (MainFragment). */
class LoginBinding(
    private val rootView: LinearLayout,
    val logo: ImageView,
    val googleLoginButton: Button,
    val emailLoginButton: Button,
    val versionText: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LoginBinding {
            val root = inflater.inflate(R.layout.login_main_fragment, parent, false)
            if (attachToParent) parent!!.addView(root)
            return LoginBinding(
                root as LinearLayout,
                root.findViewById(R.id.logo),
                root.findViewById(R.id.google_login_button),
                root.findViewById(R.id.email_login_button),
                root.findViewById(R.id.version_text),
            )
        }
    }
}

/** View binding of layout/profile_contact_dialog.xml, the e-mail or Google choice (ProfileContactFragment). */
class ProfileContactBinding(
    private val rootView: LinearLayout,
    val emailButton: Button,
    val googleButton: Button,
    val buttonBack: View,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ProfileContactBinding {
            val root = inflater.inflate(R.layout.profile_contact_dialog, parent, false)
            if (attachToParent) parent!!.addView(root)
            return ProfileContactBinding(
                root as LinearLayout,
                root.findViewById(R.id.email_button),
                root.findViewById(R.id.google_button),
                root.findViewById(R.id.button_back),
            )
        }
    }
}

/** View binding of layout/link_account_dialog.xml (LinkAccountDialogFragment). */
class LinkAccountBinding(
    private val rootView: LinearLayout,
    val linkButton: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LinkAccountBinding {
            val root = inflater.inflate(R.layout.link_account_dialog, parent, false)
            if (attachToParent) parent!!.addView(root)
            return LinkAccountBinding(root as LinearLayout, root.findViewById(R.id.link_button))
        }
    }
}

/**
 * ProfileContactFragment's buttons: the choice (0 e-mail, 1 Google) goes back to the listeners as
 * a confirmed result, under "BaseDialogFragment_result" in a copy of the caller's payload.
 */
class ContactClickListener(
    private val fragment: BaseDialogFragment,
    private val dialog: Dialog,
    private val which: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val payload = Bundle(fragment.getPayload() ?: Bundle())
        payload.putString("BaseDialogFragment_result", if (which == 0) "email" else "google")
        fragment.dispatchResult(DialogResult.CONFIRM, payload)
        dialog.dismiss()
    }
}

/** Closes a dialog as a cancel (its listeners hear onDialogCancelled). */
class CloseClickListener(private val dialog: Dialog, @Suppress("UNUSED_PARAMETER") kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.cancel()
    }
}

/**
 * MainFragment's clicks: 0 the sign-up button and 1 the log-in button open the provider choice
 * (e-mail or Google); 2, the environment label shown on staging, switches the backend between
 * staging and production.
 */
class MainClickListener(private val fragment: MainFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> fragment.showProviderDialog(true)
            1 -> fragment.showProviderDialog(false)
            else -> {
                val next = if (fragment.appPreferences.isStaging()) EndpointEnvironment.PRODUCTION else EndpointEnvironment.STAGING
                fragment.appPreferences.preferences.edit().putInt("endpoint_environment", next.value).apply()
                (v as? TextView)?.text = if (next == EndpointEnvironment.STAGING) "Staging" else "Production"
            }
        }
    }
}

