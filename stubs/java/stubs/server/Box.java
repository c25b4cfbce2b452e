/*
 * Part of the stand-in server (see StandInServer): Box for one user held in memory, as the Box
 * SDK (com.box.sdkgen in com.box:box-java-sdk) calls it. account.box.com/api/oauth2/authorize
 * grants a code and api.box.com/oauth2/token issues the tokens (authorization_code and
 * refresh_token grants). api.box.com/2.0 answers users/me, folders/{id} and folders/{id}/items
 * (paged by offset and limit), POST folders (409 item_name_in_use on a taken name), files/{id}
 * (GET, and PUT of name, description or tags). upload.box.com/api/2.0/files/content takes a new
 * file (multipart: the "attributes" JSON, then "file") into the folder named, 409
 * item_name_in_use on a taken name, and files/{id}/content a new version; the bytes are kept and
 * returned by GET files/{id}/content. Requests without a token it issued get 401, as Box answers.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class Box implements StandInServer.Handler {
    static final String USER = "20000001";
    private static final AtomicLong IDS = new AtomicLong(1000000000L);
    /** Folders and files by id; "0" is the root folder "All Files". */
    static final Map<String, Map<String, Object>> ITEMS = new ConcurrentHashMap<>();

    static {
        Map<String, Object> root = base("folder", "0", "All Files", null);
        ITEMS.put("0", root);
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString().replace("Z", "-00:00");
    }

    private static Map<String, Object> user() {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("type", "user");
        u.put("id", USER);
        u.put("name", "Stand-in User");
        u.put("login", "stand-in@mail.example");
        return u;
    }

    private static Map<String, Object> base(String type, String id, String name, String parent) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("id", id);
        m.put("sequence_id", id.equals("0") ? null : "0");
        m.put("etag", id.equals("0") ? null : "0");
        m.put("name", name);
        m.put("description", "");
        m.put("size", 0L);
        m.put("created_at", now());
        m.put("modified_at", now());
        m.put("created_by", user());
        m.put("modified_by", user());
        m.put("owned_by", user());
        m.put("parent", parent);
        m.put("item_status", "active");
        m.put("tags", new ArrayList<String>());
        return m;
    }

    private static Map<String, Object> mini(Map<String, Object> m) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : new String[] {"type", "id", "sequence_id", "etag", "name"}) r.put(k, m.get(k));
        return r;
    }

    /** An item as Box shows it, with its path and parent (the bytes left out). */
    private static Map<String, Object> view(Map<String, Object> m) {
        Map<String, Object> v = new LinkedHashMap<>(m);
        v.remove("data");
        List<Object> path = new ArrayList<>();
        for (String p = (String) m.get("parent"); p != null; p = (String) ITEMS.get(p).get("parent")) path.add(0, mini(ITEMS.get(p)));
        v.put("path_collection", Map.of("total_count", path.size(), "entries", path));
        v.put("parent", m.get("parent") == null ? null : mini(ITEMS.get((String) m.get("parent"))));
        return v;
    }

    private static Exchange.Reply error(int status, String code, String message, Object context) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("type", "error");
        e.put("status", status);
        e.put("code", code);
        if (context != null) e.put("context_info", context);
        e.put("help_url", "https://developer.box.com/guides/api-calls/permissions-and-errors/common-errors/");
        e.put("message", message);
        e.put("request_id", Tokens.random(6));
        return new Exchange.Reply(status, e);
    }

    private static Map<String, Object> get(String id, String type) {
        Map<String, Object> m = id == null ? null : ITEMS.get(id);
        if (m == null || !m.get("type").equals(type)) throw error(404, "not_found", "Not Found", null);
        return m;
    }

    private static List<Map<String, Object>> children(String folder) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> m : ITEMS.values()) if (folder.equals(m.get("parent"))) l.add(m);
        l.sort((a, b) -> a.get("type").equals(b.get("type"))
            ? ((String) a.get("name")).compareToIgnoreCase((String) b.get("name")) : a.get("type").equals("folder") ? -1 : 1);
        return l;
    }

    /** 409 item_name_in_use when the folder holds an item of that name (case ignored, as in Box). */
    private static void checkName(String folder, String name) {
        if (name == null || name.isEmpty() || name.equals(".") || name.equals("..") || name.contains("/") || name.contains("\\")
            || name.length() > 255) {
            throw error(400, "item_name_invalid", "Item name invalid", null);
        }
        for (Map<String, Object> c : children(folder)) {
            if (name.equalsIgnoreCase((String) c.get("name"))) {
                throw error(409, "item_name_in_use", "Item with the same name already exists",
                    Map.of("conflicts", mini(c)));
            }
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    @Override
    public void handle(Exchange ex) throws Exception {
        if (ex.host.equals("account.box.com")) {
            if (!ex.is("GET", "/api/oauth2/authorize")) throw error(404, "not_found", "Not Found", null);
            Tokens.authorize(ex, "box", USER);
            return;
        }
        if (ex.host.equals("api.box.com") && ex.is("POST", "/oauth2/token")) {
            Map<String, Object> t;
            try {
                t = Tokens.exchange(ex, "box");
            } catch (Exchange.Reply r) {
                throw new Exchange.Reply(400, Map.of("error", "invalid_grant", "error_description", "Invalid grant_type parameter or parameter missing"));
            }
            t.put("restricted_to", List.of());
            ex.ok(t);
            return;
        }
        if (ex.host.equals("api.box.com") && ex.is("POST", "/oauth2/revoke")) {
            Tokens.revoke(ex.param("token"));
            ex.ok(Map.of());
            return;
        }
        try {
            Tokens.check("box", ex);
        } catch (Exchange.Reply r) {
            // Box answers an unknown or missing token with an empty 401 and this header
            ex.http.getResponseHeaders().set("WWW-Authenticate", ex.bearer() == null
                ? "Bearer realm=\"Service\"" : "Bearer realm=\"Service\", error=\"invalid_token\", error_description=\"The access token provided is invalid.\"");
            ex.send(401, "text/plain", new byte[0]);
            return;
        }
        String p = ex.path.replaceAll("/+$", "");
        if (ex.host.equals("upload.box.com")) {
            if (ex.is("POST", "/api/2\\.0/files/content")) {
                upload(ex, null);
            } else if (ex.is("POST", "/api/2\\.0/files/[^/]+/content")) {
                upload(ex, ex.segment(3));
            } else {
                throw error(404, "not_found", "Not Found", null);
            }
            return;
        }
        String[] s = p.substring(1).split("/");
        if (ex.is("GET", "/2\\.0/users/me")) {
            Map<String, Object> u = user();
            u.put("status", "active");
            u.put("language", "en");
            // The space_amount is a fixed value in this stub, whereas Box reports the quota of the
            // signed-in user's account.
            u.put("space_amount", 10737418240L);
            u.put("space_used", ITEMS.values().stream().mapToLong(m -> ((Number) m.get("size")).longValue()).sum());
            u.put("created_at", now());
            u.put("modified_at", now());
            ex.ok(u);
        } else if (ex.is("GET", "/2\\.0/folders/[^/]+")) {
            Map<String, Object> f = view(get(s[2], "folder"));
            List<Map<String, Object>> kids = children(s[2]);
            List<Object> entries = new ArrayList<>();
            for (Map<String, Object> k : kids) entries.add(mini(k));
            // This stub lists every child in item_collection while still reporting offset 0 and
            // limit 100, whereas Box returns only the first 100 entries in this field and leaves
            // the rest to folders/{id}/items.
            f.put("item_collection", Map.of("total_count", kids.size(), "entries", entries, "offset", 0, "limit", 100));
            ex.ok(f);
        } else if (ex.is("GET", "/2\\.0/folders/[^/]+/items")) {
            get(s[2], "folder");
            List<Map<String, Object>> kids = children(s[2]);
            int offset = ex.query.get("offset") == null ? 0 : Integer.parseInt(ex.query.get("offset"));
            int limit = ex.query.get("limit") == null ? 100 : Math.min(1000, Integer.parseInt(ex.query.get("limit")));
            List<Object> entries = new ArrayList<>();
            for (Map<String, Object> k : kids.subList(Math.min(offset, kids.size()), Math.min(kids.size(), offset + limit))) entries.add(view(k));
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("total_count", kids.size());
            page.put("entries", entries);
            page.put("offset", offset);
            page.put("limit", limit);
            page.put("order", List.of(Map.of("by", "type", "direction", "ASC"), Map.of("by", "name", "direction", "ASC")));
            ex.ok(page);
        } else if (ex.is("POST", "/2\\.0/folders")) {
            JsonObject d = ex.json();
            String name = str(d, "name");
            String parent = str(d.has("parent") && d.get("parent").isJsonObject() ? d.getAsJsonObject("parent") : null, "id");
            if (parent == null) throw error(400, "bad_request", "parent is required", null);
            get(parent, "folder");
            synchronized (ITEMS) {
                checkName(parent, name);
                Map<String, Object> f = base("folder", String.valueOf(IDS.incrementAndGet()), name, parent);
                ITEMS.put((String) f.get("id"), f);
                ex.send(201, view(f));
            }
        } else if (ex.is("GET", "/2\\.0/files/[^/]+")) {
            ex.ok(view(get(s[2], "file")));
        } else if (ex.is("GET", "/2\\.0/files/[^/]+/content")) {
            // This stub sends the stored bytes back directly with 200, unlike Box, which answers
            // GET files/{id}/content with a 302 redirect to a download URL.
            ex.send(200, "application/octet-stream", (byte[]) get(s[2], "file").get("data"));
        } else if (ex.is("PUT", "/2\\.0/files/[^/]+")) {
            Map<String, Object> f = get(s[2], "file");
            JsonObject d = ex.json();
            synchronized (ITEMS) {
                if (d.has("name") && !d.get("name").getAsString().equalsIgnoreCase((String) f.get("name"))) {
                    checkName((String) f.get("parent"), d.get("name").getAsString());
                    f.put("name", d.get("name").getAsString());
                }
                if (d.has("description")) f.put("description", str(d, "description"));
                if (d.has("tags") && d.get("tags").isJsonArray()) {
                    List<String> tags = new ArrayList<>();
                    for (JsonElement e : d.getAsJsonArray("tags")) tags.add(e.getAsString());
                    f.put("tags", tags);
                }
                f.put("modified_at", now());
                f.put("etag", String.valueOf(Integer.parseInt((String) f.get("etag")) + 1));
            }
            ex.ok(view(f));
        } else {
            throw error(404, "not_found", "Not Found", null);
        }
    }

    private void upload(Exchange ex, String versionOf) throws Exception {
        Exchange.Part attributes = ex.parts().get("attributes"), file = ex.parts().get("file");
        if (attributes == null || file == null) throw error(400, "bad_request", "attributes and file are required", null);
        JsonObject a;
        try {
            a = com.google.gson.JsonParser.parseString(attributes.text()).getAsJsonObject();
        } catch (RuntimeException e) {
            throw error(400, "bad_request", "attributes is not a JSON object", null);
        }
        Map<String, Object> f;
        synchronized (ITEMS) {
            if (versionOf == null) {
                String parent = str(a.has("parent") && a.get("parent").isJsonObject() ? a.getAsJsonObject("parent") : null, "id");
                if (parent == null) throw error(400, "bad_request", "attributes.parent.id is required", null);
                get(parent, "folder");
                String name = str(a, "name");
                checkName(parent, name);
                f = base("file", String.valueOf(IDS.incrementAndGet()), name, parent);
                ITEMS.put((String) f.get("id"), f);
            } else {
                f = get(versionOf, "file");
                String name = str(a, "name");
                if (name != null && !name.equalsIgnoreCase((String) f.get("name"))) {
                    checkName((String) f.get("parent"), name);
                    f.put("name", name);
                }
                f.put("etag", String.valueOf(Integer.parseInt((String) f.get("etag")) + 1));
            }
            String sha1 = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(file.data));
            f.put("data", file.data);
            f.put("size", (long) file.data.length);
            f.put("sha1", sha1);
            String n = (String) f.get("name");
            f.put("extension", n.contains(".") ? n.substring(n.lastIndexOf('.') + 1) : "");
            f.put("version_number", String.valueOf(Integer.parseInt((String) f.get("etag")) + 1));
            f.put("file_version", Map.of("type", "file_version", "id", String.valueOf(IDS.incrementAndGet()), "sha1", sha1));
            f.put("modified_at", now());
        }
        ex.send(201, Map.of("total_count", 1, "entries", List.of(view(f))));
    }
}
