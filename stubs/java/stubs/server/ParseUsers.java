/*
 * Part of the stand-in server (see StandInServer): the Parse REST user API on parse.service.example
 * (sign-up, log-in, the current user, profile updates, log-out, password reset), keeping accounts
 * in memory. Its session tokens are the Bearer tokens that the app's *.example backends take.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ParseUsers implements StandInServer.Handler {
    static final Map<String, JsonObject> USERS = new ConcurrentHashMap<>();
    private static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();
    /** Password-reset mails sent, newest last. */
    static final List<String> RESET_MAILS = new java.util.concurrent.CopyOnWriteArrayList<>();

    private static Exchange.Reply parseError(int code, String error) {
        return new Exchange.Reply(code == 209 || code == 101 ? (code == 101 ? 404 : 400) : 400,
            Map.of("code", code, "error", error));
    }

    private static JsonObject byName(String username) {
        for (JsonObject u : USERS.values()) {
            if (username != null && username.equals(u.get("username").getAsString())) return u;
        }
        return null;
    }

    private static JsonObject withToken(JsonObject user, String token) {
        JsonObject o = user.deepCopy();
        o.addProperty("sessionToken", token);
        return o;
    }

    /** The user of the X-Parse-Session-Token header; code 209 for a missing or unknown one. */
    static JsonObject sessionUser(Exchange ex) {
        String token = ex.header("X-Parse-Session-Token");
        try {
            return USERS.get(Tokens.check("parse", token).account);
        } catch (Exchange.Reply r) {
            throw parseError(209, "Invalid session token");
        }
    }

    private static boolean is(Exchange ex, String p, String method, String regex) {
        return ex.method.equals(method) && p.matches(regex);
    }

    /** Removes the account, its password and every session token it holds. */
    static void deleteAccount(String id) {
        synchronized (USERS) {
            USERS.remove(id);
            PASSWORDS.remove(id);
        }
        Tokens.revokeAccount("parse", id);
    }

    /** Google's auth data must carry an ID token signed with the device stand-in's key whose subject is its id. */
    private static void checkAuthData(String provider, JsonObject data) {
        // Only google is accepted. Parse Server also ships adapters for other providers, such as
        // Facebook and Apple, which this stub refuses with code 252.
        if (!provider.equals("google")) throw parseError(252, "This authentication method is unsupported.");
        String token = data.has("id_token") ? data.get("id_token").getAsString() : "";
        String[] parts = token.split("\\.");
        try {
            // The signature is checked as HMAC-SHA256 over the first two parts with the fixed
            // GOOGLE_ID_TOKEN_KEY. Real Google ID tokens are RS256-signed, and Parse Server
            // verifies them against Google's published public keys.
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(GOOGLE_ID_TOKEN_KEY.getBytes(), "HmacSHA256"));
            byte[] expected = mac.doFinal((parts[0] + "." + parts[1]).getBytes());
            JsonObject claims = com.google.gson.JsonParser.parseString(new String(java.util.Base64.getUrlDecoder().decode(parts[1]))).getAsJsonObject();
            if (parts.length == 3 && java.security.MessageDigest.isEqual(expected, java.util.Base64.getUrlDecoder().decode(parts[2]))
                && claims.get("exp").getAsLong() > Instant.now().getEpochSecond()
                && (!data.has("id") || data.get("id").getAsString().equals(claims.get("sub").getAsString()))) {
                data.addProperty("id", claims.get("sub").getAsString());
                return;
            }
        } catch (Exception ignored) {
        }
        throw parseError(101, "Google auth is invalid for this user.");
    }

    private static boolean linked(JsonObject held, JsonObject given) {
        for (Map.Entry<String, JsonElement> e : given.entrySet()) {
            JsonElement mine = held.get(e.getKey());
            if (mine != null && mine.getAsJsonObject().get("id").equals(e.getValue().getAsJsonObject().get("id"))) return true;
        }
        return false;
    }

    /** The key that stubs.device.StandInGoogleCredentialProvider signs its ID tokens with. */
    static final String GOOGLE_ID_TOKEN_KEY = "stand-in-google-id-token";

    @Override
    public void handle(Exchange ex) throws Exception {
        // the SDK's server URL may end in /parse/ or /1/
        String p = ex.path.replaceFirst("^/(parse|1)(?=/)", "");
        String now = Instant.now().toString();
        JsonObject posted = ex.method.equals("POST") && p.equals("/users") ? ex.json() : null;
        if (posted != null && posted.has("authData") && !posted.has("password")) {
            // log-in with a provider's auth data: the account that holds it, else a new one (201)
            JsonObject authData = posted.getAsJsonObject("authData");
            for (Map.Entry<String, JsonElement> e : authData.entrySet()) checkAuthData(e.getKey(), e.getValue().getAsJsonObject());
            synchronized (USERS) {
                for (JsonObject u : USERS.values()) {
                    if (u.has("authData") && linked(u.getAsJsonObject("authData"), authData)) {
                        ex.ok(withToken(u, Tokens.issue("parse", u.get("objectId").getAsString())));
                        return;
                    }
                }
                JsonObject user = new JsonObject();
                String id = Tokens.random(5);
                user.addProperty("objectId", id);
                user.addProperty("username", Tokens.random(12));
                user.add("authData", authData);
                user.addProperty("createdAt", now);
                user.addProperty("updatedAt", now);
                USERS.put(id, user);
                ex.send(201, withToken(user, Tokens.issue("parse", id)));
            }
        } else if (posted != null) {
            JsonObject body = posted;
            String username = body.has("username") ? body.get("username").getAsString() : null;
            String password = body.has("password") ? body.get("password").getAsString() : null;
            if (username == null || username.isEmpty()) throw parseError(200, "bad or missing username");
            if (password == null || password.isEmpty()) throw parseError(201, "password is required");
            synchronized (USERS) {
                // Sign-up checks only the username for a duplicate. Parse Server also refuses an
                // email address already held by another account, with code 203, which this stub
                // lets through.
                if (byName(username) != null) throw parseError(202, "Account already exists for this username.");
                JsonObject user = body.deepCopy();
                user.remove("password");
                String id = Tokens.random(5);
                user.addProperty("objectId", id);
                user.addProperty("createdAt", now);
                user.addProperty("updatedAt", now);
                USERS.put(id, user);
                PASSWORDS.put(id, password);
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("objectId", id);
                reply.put("createdAt", now);
                reply.put("sessionToken", Tokens.issue("parse", id));
                ex.send(201, reply);
            }
        } else if (p.equals("/login")) {
            JsonObject user = byName(ex.param("username"));
            String password = ex.param("password");
            if (user == null || password == null || !password.equals(PASSWORDS.get(user.get("objectId").getAsString()))) {
                throw parseError(101, "Invalid username/password.");
            }
            ex.ok(withToken(user, Tokens.issue("parse", user.get("objectId").getAsString())));
        } else if (is(ex, p, "GET", "/users/me")) {
            JsonObject user = sessionUser(ex);
            ex.ok(withToken(user, ex.header("X-Parse-Session-Token")));
        } else if (is(ex, p, "GET", "/(users|classes/_User)/[^/]+")) {
            // Here reading another user needs a valid session token, or it fails with code 209.
            // Parse Server's default permissions let a client read users without a session.
            sessionUser(ex);
            JsonObject user = USERS.get(p.substring(p.lastIndexOf('/') + 1));
            if (user == null) throw parseError(101, "Object not found.");
            ex.ok(user);
        } else if (is(ex, p, "PUT", "/(users|classes/_User)/[^/]+")) {
            JsonObject user = sessionUser(ex);
            String id = p.substring(p.lastIndexOf('/') + 1);
            if (!id.equals(user.get("objectId").getAsString())) throw parseError(206, "cannot modify user " + id);
            JsonObject changes = ex.json();
            synchronized (USERS) {
                for (JsonObject other : USERS.values()) {
                    if (other == user) continue;
                    if (changes.has("username") && changes.get("username").equals(other.get("username"))) throw parseError(202, "Account already exists for this username.");
                    if (changes.has("email") && other.has("email") && changes.get("email").getAsString().equalsIgnoreCase(other.get("email").getAsString())) {
                        throw parseError(203, "Account already exists for this email address.");
                    }
                }
            }
            for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
                if (e.getKey().equals("password")) PASSWORDS.put(id, e.getValue().getAsString());
                else if (e.getValue().isJsonObject() && e.getValue().getAsJsonObject().has("__op")
                    && "Delete".equals(e.getValue().getAsJsonObject().get("__op").getAsString())) user.remove(e.getKey());
                else if (!e.getKey().equals("objectId") && !e.getKey().equals("sessionToken")) user.add(e.getKey(), e.getValue());
            }
            user.addProperty("updatedAt", now);
            ex.ok(Map.of("updatedAt", now));
        } else if (is(ex, p, "DELETE", "/(users|classes/_User)/[^/]+")) {
            JsonObject user = sessionUser(ex);
            String id = p.substring(p.lastIndexOf('/') + 1);
            if (!id.equals(user.get("objectId").getAsString())) throw parseError(206, "cannot delete user " + id);
            deleteAccount(id);
            ex.ok(Map.of());
        } else if (is(ex, p, "POST", "/logout")) {
            sessionUser(ex);
            Tokens.revoke(ex.header("X-Parse-Session-Token"));
            ex.ok(Map.of());
        } else if (is(ex, p, "POST", "/requestPasswordReset")) {
            String email = ex.require("email");
            boolean known = USERS.values().stream().anyMatch(u -> u.has("email") && email.equalsIgnoreCase(u.get("email").getAsString()));
            if (!known) throw parseError(205, "No user found with email " + email + ".");
            // No mail is sent here: the address is only appended to RESET_MAILS. Parse Server
            // would email a reset link through its configured mail adapter.
            RESET_MAILS.add(email);
            ex.ok(Map.of());
        } else {
            throw new Exchange.Reply(404, Map.of("code", 100, "error", "unknown endpoint " + ex.method + " " + ex.path));
        }
    }
}
