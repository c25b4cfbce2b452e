/*
 * Part of the stand-in server (see StandInServer): Firebase Auth's sign-in REST API on
 * identitytoolkit.googleapis.com, the one call the Firebase Auth stand-in makes:
 * POST /v1/accounts:signInWithCustomToken {token}. The custom token must be one that the app
 * backends' users/{id}/integrationsToken issued; the answer is an ID token for the same user
 * (accepted by firebasestorage.googleapis.com) and his uid as localId.
 */
package stubs.server;

import java.util.Map;

final class IdentityToolkit implements StandInServer.Handler {
    @Override
    public void handle(Exchange ex) throws Exception {
        if (!ex.is("POST", "/v1/accounts:signInWithCustomToken")) {
            throw new Exchange.Reply(404, Map.of("error", Map.of("code", 404, "message", "Not Found")));
        }
        String user;
        try {
            user = Tokens.check("firebase", ex.require("token")).account;
        } catch (Exchange.Reply r) {
            throw new Exchange.Reply(400, Map.of("error", Map.of("code", 400, "message", "INVALID_CUSTOM_TOKEN")));
        }
        ex.ok(Map.of("idToken", Tokens.issue("firebase", user), "refreshToken", Tokens.random(16),
                "expiresIn", "3600", "localId", user, "isNewUser", false));
    }
}
