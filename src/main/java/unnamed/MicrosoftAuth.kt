package unnamed

import android.content.Context
import com.rb.rocketbook.R

/**
 * The Microsoft sign-in (OneDriveAuthConfig) of a OneDrive or OneNote destination account; token is
 * the destination's details.token, the account id under which its credential is kept (a new id
 * when empty). The client registration comes from the app's resources.
 */
fun createOneDriveApi(context: Context, token: String?): OneDriveAuthConfig = OneDriveAuthConfig(
    context,
    token,
    context.getString(R.string.microsoft_client_id),
    context.getString(R.string.microsoft_client_secret),
    context.getString(R.string.microsoft_redirect_uri),
)

/** The same for a OneNote account, which asks for the notebooks as well. */
fun createOneNoteAuthConfig(context: Context, token: String?): OneDriveAuthConfig = OneDriveAuthConfig(
    context,
    token,
    context.getString(R.string.microsoft_client_id),
    context.getString(R.string.microsoft_client_secret),
    context.getString(R.string.microsoft_redirect_uri),
    setOf("User.Read", "Notes.ReadWrite.All", "offline_access"),
)
