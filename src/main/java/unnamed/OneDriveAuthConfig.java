package unnamed;

import android.content.Context;

import java.util.Set;
import java.util.UUID;

public final class OneDriveAuthConfig extends CredentialConfig {

  /**
   * Constructor of the class.
   *
   * @param context  Application context.
   * @param userId   User id; when {@code null} or empty, a random one is generated.
   * @param clientId OAuth 2.0 client id.
   */
  public OneDriveAuthConfig(final Context context, final String userId, final String clientId, final String scope, final String code) {
    // Default scopes come from here, and a generated id gets the ONEDRIVE_USER_ prefix.
    this(clientId, scope, code, kotlin.collections.SetsKt.setOf("User.Read", "Files.ReadWrite", "offline_access"), userIdOrDefault(context, userId, "ONEDRIVE_USER_"));
  }

  /**
   * Constructor of the class.
   *
   * @param context  Application context.
   * @param userId   User id; when {@code null} or empty, a random one is generated.
   * @param clientId OAuth 2.0 client id.
   * @param scopes   Requested scopes.
   */
  public OneDriveAuthConfig(final Context context, final String userId, final String clientId, final String scope, final String code, final Set scopes) {
    // With explicit scopes, a generated id gets the ONENOTE_USER_ prefix instead of
    // ONEDRIVE_USER_.
    this(clientId, scope, code, scopes, userIdOrDefault(context, userId, "ONENOTE_USER_"));
  }

  public OneDriveAuthConfig(
      final String clientId,
      final String scope,
      final String code,
      final Set scopes,
      final String userAccountIdentifier) {
    // Uses the Microsoft identity platform common authorize and token endpoints, with no
    // registration endpoint, and asks the user to select an account.
    super(clientId, scope, "https://login.microsoftonline.com/common/oauth2/v2.0/authorize",
        "https://login.microsoftonline.com/common/oauth2/v2.0/token", null /* register endpoint */, code, scopes,
        java.util.Collections.singleton("select_account"), null, userAccountIdentifier);
  }

  private static String userIdOrDefault(final Context context, final String requestedUserId, final String prefix) {
    // Fails fast with a NullPointerException on a null context, even though context is otherwise
    // unused.
    context.getClass();
    // Each call with a null or empty id yields a fresh random id, for example the prefix followed
    // by a 36-character UUID.
    return (requestedUserId == null || requestedUserId.length() == 0)
        ? prefix + UUID.randomUUID()
        : requestedUserId;
  }
}
