/*
 * Click handler for the WebDAV login screen. Selector 0 acts as the back button through the
 * activity's back-pressed dispatcher; any other selector validates the form and, if it passes,
 * starts a login.
 */
package unnamed;

import android.view.View;

import com.rb.rocketbook.ui.custom.activity.WebDAVLoginActivity;

/*
 *  Handles the back and login buttons of the WebDAV login screen.
 */
public final class WebDavLoginClickListener implements View.OnClickListener {
    public final int selector;

    public final WebDAVLoginActivity activity;

    public WebDavLoginClickListener(final WebDAVLoginActivity activity, final int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    public void onClick(View it) {
        int defaultFlags;
        switch (selector) {
            case 0:
                defaultFlags = WebDAVLoginActivity.DEFAULT_FLAGS;
                this.activity.getOnBackPressedDispatcher().onBackPressed();
                break;
            default:
                defaultFlags = WebDAVLoginActivity.DEFAULT_FLAGS;
                final WebDAVLoginActivity loginActivity = this.activity;
                String server = String.valueOf(loginActivity.getBinding().serverInput.getText());
                String username = String.valueOf(loginActivity.getBinding().usernameInput.getText());
                String password = String.valueOf(loginActivity.getBinding().passwordInput.getText());
                // Earlier errors are cleared first so that a field the user has corrected no
                // longer shows its old message.
                loginActivity.getBinding().serverLayout.setError(null);
                loginActivity.getBinding().usernameLayout.setError(null);
                loginActivity.getBinding().passwordLayout.setError(null);
                // Fields are checked in the order server, username, password, and only the first
                // empty one gets an error. Login runs only when all three are non-empty.
                if (server.length() == 0) {
                    loginActivity.getBinding().serverLayout.setError("Empty server field!");
                } else if (username.length() == 0) {
                    loginActivity.getBinding().usernameLayout.setError("Empty username!");
                } else if (password.length() == 0) {
                    loginActivity.getBinding().passwordLayout.setError("Empty password!");
                } else {
                    // The arguments are passed as username, password and then server, which is not
                    // the order the fields were read.
                    loginActivity.login(username, password, server);
                }
                break;
        }
    }
}
