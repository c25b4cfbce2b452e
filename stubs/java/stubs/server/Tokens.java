/*
 * Part of the stand-in server (see StandInServer): the tokens it issues from its own sign-in and
 * OAuth endpoints, each for one service (realm) and one account, and the check that refuses a
 * missing or unknown one. Also the OAuth authorization-code flow that several services share.
 */
package stubs.server;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Tokens {
    /** What a token stands for. */
    static final class Grant {
        final String realm, account;

        Grant(String realm, String account) {
            this.realm = realm;
            this.account = account;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Grant> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, Grant> CODES = new ConcurrentHashMap<>();
    private static final Map<String, Grant> REFRESH = new ConcurrentHashMap<>();
    /** The refresh token issued with each access token, which revoking either one ends too. */
    private static final Map<String, String> PAIRED = new ConcurrentHashMap<>();

    private Tokens() {
    }

    static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String issue(String realm, String account) {
        // Parse Server's sessions are revocable ("r:..."): the Parse SDK sends its log-out (POST /logout) only for those.
        String t = (realm.equals("parse") ? "r:" : realm + "-") + random(16);
        TOKENS.put(t, new Grant(realm, account));
        return t;
    }

    static void revoke(String token) {
        if (token == null) return;
        TOKENS.remove(token);
        REFRESH.remove(token);
        String refresh = PAIRED.remove(token);
        if (refresh != null) REFRESH.remove(refresh);
        PAIRED.values().remove(token);
    }

    /** Revokes every token of this realm held by the account. */
    static void revokeAccount(String realm, String account) {
        for (Map.Entry<String, Grant> e : TOKENS.entrySet()) {
            if (e.getValue().realm.equals(realm) && e.getValue().account.equals(account)) revoke(e.getKey());
        }
    }

    /** The grant of a token of this realm; a missing or unknown token gets 401. */
    static Grant check(String realm, String token) {
        Grant g = token == null ? null : TOKENS.get(token);
        if (g == null || !g.realm.equals(realm)) {
            throw new Exchange.Reply(401, Map.of("error", token == null ? "missing token" : "invalid token"));
        }
        return g;
    }

    /** Same as check, with the token taken from an Authorization header. */
    static Grant check(String realm, Exchange ex) {
        return check(realm, ex.bearer());
    }

    /**
     * The authorization step of OAuth: the stand-in has one account per service, which it grants
     * at once, redirecting to redirect_uri with a one-time code (and the caller's state).
     */
    static void authorize(Exchange ex, String realm, String account) throws IOException {
        String redirect = ex.require("redirect_uri");
        String code = random(12);
        CODES.put(code, new Grant(realm, account));
        StringBuilder to = new StringBuilder(redirect).append(redirect.contains("?") ? '&' : '?')
            .append("code=").append(code);
        String state = ex.param("state");
        if (state != null) to.append("&state=").append(URLEncoder.encode(state, StandardCharsets.UTF_8));
        ex.redirect(to.toString());
    }

    /**
     * The token step of OAuth: an authorization code (used once) or a refresh token gives a new
     * access token; anything else gets 400 invalid_grant.
     */
    static Map<String, Object> exchange(Exchange ex, String realm) {
        String grantType = ex.param("grant_type");
        Grant g;
        if ("refresh_token".equals(grantType)) {
            g = REFRESH.get(String.valueOf(ex.param("refresh_token")));
        } else {
            String code = ex.param("code");
            g = code == null ? null : CODES.remove(code);
        }
        if (g == null || !g.realm.equals(realm)) {
            throw new Exchange.Reply(400, Map.of("error", "invalid_grant", "ok", false));
        }
        String refresh = realm + "-refresh-" + random(16);
        REFRESH.put(refresh, g);
        Map<String, Object> m = new LinkedHashMap<>();
        String access = issue(realm, g.account);
        PAIRED.put(access, refresh);
        m.put("access_token", access);
        m.put("token_type", "bearer");
        m.put("expires_in", 3600);
        m.put("refresh_token", refresh);
        return m;
    }
}
