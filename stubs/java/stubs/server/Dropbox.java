/*
 * Part of the stand-in server (see StandInServer): Dropbox for one account held in memory, as
 * dropbox-core-sdk calls it. www.dropbox.com/oauth2/authorize grants a code, www.dropbox.com/1/connect
 * (the Android SDK's AuthActivity web sign-in) grants an access token to the app's db- redirect, and
 * api.dropboxapi.com/oauth2/token issues the tokens (code, with PKCE or not, and refresh_token).
 * api.dropboxapi.com/2 answers users/get_current_account, files/list_folder (and /continue),
 * files/create_folder (and _v2) and files/get_metadata; content.dropboxapi.com/2/files/upload
 * stores the body at the path of its Dropbox-API-Arg (add or overwrite mode, autorename), and
 * files/download returns it. Route errors are 409 with the SDK's error unions; a missing or
 * unknown token is 401 invalid_access_token.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class Dropbox implements StandInServer.Handler {
    static final String ACCOUNT = "dbid:AAD" + "0".repeat(25) + "standin"; // 40 characters, as the SDK checks
    static final String NAMESPACE = "3235641";
    private static final AtomicLong REVS = new AtomicLong(0x1000000000L);
    /** Folders and files by lower-case path ("" is the root, not stored). */
    static final Map<String, Map<String, Object>> ENTRIES = new ConcurrentHashMap<>();
    /** The cursors handed out by list_folder: the rest of a listing. */
    private static final Map<String, List<Object>> CURSORS = new ConcurrentHashMap<>();

    private static Exchange.Reply routeError(String summary, Object error) {
        return new Exchange.Reply(409, Map.of("error_summary", summary + "/..", "error", error));
    }

    private static Map<String, Object> tag(String tag, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(".tag", tag);
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The LookupError of a path, as one union field. */
    private static Exchange.Reply lookup(String route, String field, String what) {
        return routeError(field + "/" + what, tag(field, field, tag(what)));
    }

    private static String parentOf(String lower) {
        int i = lower.lastIndexOf('/');
        return i <= 0 ? "" : lower.substring(0, i);
    }

    /** Checks the path against the SDK's pattern and gives it without a trailing slash. */
    private static String path(JsonObject arg, String field, String route) {
        JsonElement e = arg.get(field);
        if (e == null || e.isJsonNull()) throw new Exchange.Reply(400, "Error in call to API function \"" + route + "\": missing required field '" + field + "'");
        String p = e.getAsString();
        if (p.startsWith("id:")) {
            for (Map<String, Object> m : ENTRIES.values()) if (p.equals(m.get("id"))) return (String) m.get("path_display");
            throw lookup(route, "path", "not_found");
        }
        if (!p.isEmpty() && !p.startsWith("/")) throw new Exchange.Reply(400, "Error in call to API function \"" + route + "\": 'path' did not match pattern");
        return p.replaceAll("/+$", "");
    }

    private static Map<String, Object> view(Map<String, Object> m) {
        Map<String, Object> v = new LinkedHashMap<>(m);
        v.remove("data");
        return v;
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static Map<String, Object> folder(String display) {
        String lower = display.toLowerCase(Locale.ROOT);
        Map<String, Object> f = tag("folder", "name", display.substring(display.lastIndexOf('/') + 1),
            "path_lower", lower, "path_display", display, "id", "id:" + Tokens.random(8));
        ENTRIES.put(lower, f);
        return f;
    }

    /** The folder that holds this path, made (with its parents) if missing, as Dropbox does on upload. */
    private static void ensureFolders(String display) {
        String parent = display.substring(0, Math.max(0, display.lastIndexOf('/')));
        if (parent.isEmpty()) return;
        Map<String, Object> p = ENTRIES.get(parent.toLowerCase(Locale.ROOT));
        if (p != null && !p.get(".tag").equals("folder")) throw routeError("path/conflict/file", tag("path", "reason", tag("conflict", "conflict", tag("file"))));
        if (p == null) {
            ensureFolders(parent);
            folder(parent);
        }
    }

    private static Object account() {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("account_id", ACCOUNT);
        a.put("name", Map.of("given_name", "Stand-in", "surname", "User", "familiar_name", "Stand-in",
            "display_name", "Stand-in User", "abbreviated_name", "SU"));
        a.put("email", "stand-in@mail.example");
        a.put("email_verified", true);
        a.put("disabled", false);
        a.put("country", "US");
        a.put("locale", "en");
        a.put("referral_link", "https://db.tt/standin");
        a.put("is_paired", false);
        a.put("account_type", tag("basic"));
        a.put("root_info", tag("user", "root_namespace_id", NAMESPACE, "home_namespace_id", NAMESPACE));
        return a;
    }

    @Override
    public void handle(Exchange ex) throws Exception {
        if (ex.host.equals("www.dropbox.com")) {
            if (ex.is("GET", "/1/connect")) {
                connect(ex);
                return;
            }
            if (!ex.is("GET", "/oauth2/authorize")) throw new Exchange.Reply(404, "Not Found");
            Tokens.authorize(ex, "dropbox", ACCOUNT);
            return;
        }
        if (ex.host.equals("api.dropboxapi.com") && ex.is("POST", "/oauth2/token")) {
            Map<String, Object> t;
            try {
                t = Tokens.exchange(ex, "dropbox");
            } catch (Exchange.Reply r) {
                throw new Exchange.Reply(400, Map.of("error", "invalid_grant", "error_description", "code doesn't exist or has expired"));
            }
            // The scope is a fixed string here, whereas Dropbox reports the scopes the app was
            // actually granted.
            t.put("scope", "account_info.read files.content.read files.content.write files.metadata.read files.metadata.write");
            // The uid is the same fixed value for every token in this stub, whereas Dropbox gives
            // the id of the account that signed in.
            t.put("uid", "12345");
            t.put("account_id", ACCOUNT);
            ex.ok(t);
            return;
        }
        try {
            Tokens.check("dropbox", ex);
        } catch (Exchange.Reply r) {
            throw new Exchange.Reply(401, Map.of("error_summary", "invalid_access_token/..", "error", tag("invalid_access_token")));
        }
        if (ex.host.equals("content.dropboxapi.com")) {
            String argHeader = ex.header("Dropbox-API-Arg");
            JsonObject arg = argHeader == null ? null : JsonParser.parseString(argHeader).getAsJsonObject();
            if (arg == null) throw new Exchange.Reply(400, "Error in call to API function: missing Dropbox-API-Arg header");
            if (ex.is("POST", "/2/files/upload")) {
                upload(ex, arg);
            } else if (ex.is("POST", "/2/files/download")) {
                String p = path(arg, "path", "files/download");
                Map<String, Object> f = ENTRIES.get(p.toLowerCase(Locale.ROOT));
                if (f == null) throw lookup("files/download", "path", "not_found");
                if (!f.get(".tag").equals("file")) throw lookup("files/download", "path", "not_file");
                ex.http.getResponseHeaders().set("Dropbox-API-Result", Exchange.GSON.toJson(view(f)));
                ex.send(200, "application/octet-stream", (byte[]) f.get("data"));
            } else {
                throw new Exchange.Reply(404, "Unknown API function");
            }
            return;
        }
        JsonObject arg = ex.body.length == 0 || ex.text().trim().equals("null") ? new JsonObject() : ex.json();
        switch (ex.path) {
            case "/2/users/get_current_account":
                ex.ok(account());
                break;
            case "/2/files/list_folder": {
                String p = path(arg, "path", "files/list_folder");
                String lower = p.toLowerCase(Locale.ROOT);
                if (!lower.isEmpty()) {
                    Map<String, Object> f = ENTRIES.get(lower);
                    if (f == null) throw lookup("files/list_folder", "path", "not_found");
                    if (!f.get(".tag").equals("folder")) throw lookup("files/list_folder", "path", "not_folder");
                }
                boolean recursive = arg.has("recursive") && arg.get("recursive").getAsBoolean();
                List<Object> all = new ArrayList<>();
                List<String> keys = new ArrayList<>(ENTRIES.keySet());
                java.util.Collections.sort(keys);
                for (String k : keys) {
                    if (recursive ? k.startsWith(lower + "/") : parentOf(k).equals(lower)) all.add(view(ENTRIES.get(k)));
                }
                // This stub has no range check on limit, unlike Dropbox, which rejects values
                // outside 1 to 2000 with a 400; here a limit of 0 gives an empty page with
                // has_more true and every entry left to the cursor.
                int limit = arg.has("limit") ? arg.get("limit").getAsInt() : 2000;
                ex.ok(listPage(all, limit));
                break;
            }
            case "/2/files/list_folder/continue": {
                String cursor = arg.has("cursor") ? arg.get("cursor").getAsString() : null;
                // The cursor is removed on first use, so passing it a second time gives reset in
                // this stub, unlike Dropbox, whose cursors can be passed again to pick up later
                // changes in the folder.
                List<Object> rest = cursor == null ? null : CURSORS.remove(cursor);
                if (rest == null) throw routeError("reset", tag("reset"));
                ex.ok(listPage(rest, 2000));
                break;
            }
            case "/2/files/create_folder":
            case "/2/files/create_folder_v2": {
                String p = path(arg, "path", ex.path.substring(3));
                if (p.isEmpty()) throw routeError("path/disallowed_name", tag("path", "path", tag("disallowed_name")));
                boolean autorename = arg.has("autorename") && arg.get("autorename").getAsBoolean();
                Map<String, Object> f;
                synchronized (ENTRIES) {
                    String display = free(p, autorename);
                    if (display == null) throw routeError("path/conflict/folder", tag("path", "path", tag("conflict", "conflict", tag("folder"))));
                    ensureFolders(display);
                    f = folder(display);
                }
                Map<String, Object> meta = view(f);
                if (ex.path.endsWith("_v2")) {
                    ex.ok(Map.of("metadata", meta));
                } else {
                    meta.remove(".tag");
                    ex.ok(meta);
                }
                break;
            }
            case "/2/files/get_metadata": {
                String p = path(arg, "path", "files/get_metadata");
                if (p.isEmpty()) throw new Exchange.Reply(400, "Error in call to API function \"files/get_metadata\": request body: path: The root folder is unsupported.");
                Map<String, Object> f = ENTRIES.get(p.toLowerCase(Locale.ROOT));
                if (f == null) throw lookup("files/get_metadata", "path", "not_found");
                ex.ok(view(f));
                break;
            }
            default:
                throw new Exchange.Reply(404, "Unknown API function: \"" + ex.path.substring(3) + "\"");
        }
    }

    /**
     * The Android SDK's web sign-in (AuthActivity opens www.dropbox.com/1/connect with the app key
     * k and a state): the one account is granted at once and the page redirects to the app's
     * db-<k>://1/connect with an OAuth2 access token (oauth_token "oauth2:", the token as
     * oauth_token_secret), the uid and the state, as AuthActivity reads them.
     */
    private static void connect(Exchange ex) throws java.io.IOException {
        String key = ex.require("k");
        String state = ex.require("state");
        ex.redirect("db-" + key + "://1/connect?oauth_token=oauth2%3A&oauth_token_secret="
            + Tokens.issue("dropbox", ACCOUNT) + "&uid=12345&state=" + java.net.URLEncoder.encode(state, java.nio.charset.StandardCharsets.UTF_8));
    }

    private static Map<String, Object> listPage(List<Object> all, int limit) {
        List<Object> page = new ArrayList<>(all.subList(0, Math.min(limit, all.size())));
        List<Object> rest = new ArrayList<>(all.subList(page.size(), all.size()));
        String cursor = "AAH" + Tokens.random(16);
        CURSORS.put(cursor, rest);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("entries", page);
        m.put("cursor", cursor);
        m.put("has_more", !rest.isEmpty());
        return m;
    }

    /** The path itself when free, else with " (1)", " (2)"... under autorename, else null. */
    private static String free(String display, boolean autorename) {
        if (!ENTRIES.containsKey(display.toLowerCase(Locale.ROOT))) return display;
        if (!autorename) return null;
        int slash = display.lastIndexOf('/'), dot = display.lastIndexOf('.');
        String base = dot > slash + 1 ? display.substring(0, dot) : display, ext = dot > slash + 1 ? display.substring(dot) : "";
        for (int i = 1; ; i++) {
            String n = base + " (" + i + ")" + ext;
            if (!ENTRIES.containsKey(n.toLowerCase(Locale.ROOT))) return n;
        }
    }

    /** Dropbox's content hash: SHA-256 over the SHA-256 of each 4 MB block. */
    private static String contentHash(byte[] data) throws Exception {
        MessageDigest all = MessageDigest.getInstance("SHA-256");
        for (int i = 0; i < data.length; i += 4 << 20) {
            MessageDigest block = MessageDigest.getInstance("SHA-256");
            block.update(data, i, Math.min(4 << 20, data.length - i));
            all.update(block.digest());
        }
        return HexFormat.of().formatHex(all.digest());
    }

    private void upload(Exchange ex, JsonObject arg) throws Exception {
        String p = path(arg, "path", "files/upload");
        // No size limit is checked here, whereas Dropbox refuses files/upload bodies over 150 MB
        // and points callers to upload sessions.
        if (p.isEmpty() || p.endsWith("/")) throw new Exchange.Reply(400, "Error in call to API function \"files/upload\": 'path' did not match pattern");
        String mode = "add";
        JsonElement m = arg.get("mode");
        if (m != null && !m.isJsonNull()) mode = m.isJsonPrimitive() ? m.getAsString() : m.getAsJsonObject().get(".tag").getAsString();
        boolean autorename = arg.has("autorename") && arg.get("autorename").getAsBoolean();
        Map<String, Object> f;
        synchronized (ENTRIES) {
            Map<String, Object> existing = ENTRIES.get(p.toLowerCase(Locale.ROOT));
            String display = p;
            // Only overwrite replaces an existing file in this stub, and the update mode is
            // handled like add with its rev ignored, unlike Dropbox, which overwrites under update
            // when the given rev matches the file's current one.
            if (existing != null && (!mode.equals("overwrite") || existing.get(".tag").equals("folder"))) {
                display = free(p, autorename);
                if (display == null) {
                    throw routeError("path/conflict/file", tag("path", "reason", tag("conflict", "conflict",
                        tag(existing.get(".tag").equals("folder") ? "folder" : "file")), "upload_session_id", ""));
                }
            }
            ensureFolders(display);
            String rev = Long.toHexString(REVS.incrementAndGet());
            f = tag("file", "name", display.substring(display.lastIndexOf('/') + 1),
                "path_lower", display.toLowerCase(Locale.ROOT), "path_display", display,
                "id", existing != null && existing.get(".tag").equals("file") && display.equals(p) ? existing.get("id") : "id:" + Tokens.random(8),
                "client_modified", arg.has("client_modified") ? arg.get("client_modified").getAsString() : now(),
                "server_modified", now(), "rev", rev, "size", ex.body.length, "is_downloadable", true,
                "content_hash", contentHash(ex.body));
            f.put("data", ex.body);
            ENTRIES.put(display.toLowerCase(Locale.ROOT), f);
        }
        Map<String, Object> v = view(f);
        v.remove(".tag");
        ex.ok(v);
    }
}
