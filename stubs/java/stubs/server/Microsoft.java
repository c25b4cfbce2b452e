/*
 * Part of the stand-in server (see StandInServer): Microsoft sign-in and Graph for one personal
 * account held in memory. login.microsoftonline.com/{tenant}/oauth2/v2.0/authorize and /token
 * issue the tokens (code and refresh_token grants). graph.microsoft.com/v1.0 answers what
 * destination/OneDriveAPI and OneNoteAPI call: me, organization (empty: a personal account),
 * OneDrive items by me/drive/root, me/drive/items/{id} or me/drives/{drive}/items/{id} with their
 * children (listed and created), sharedWithMe, and uploads through
 * {item}:/{name}:/createUploadSession and the upload URL it hands out (Content-Range PUTs);
 * OneNote notebooks, their sections and section groups (listed and created) and pages posted as
 * multipart (the "Presentation" HTML part and the parts it names), kept per section. Without a
 * token it issued, Graph answers 401 InvalidAuthenticationToken.
 */
package stubs.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Drive items are served here only by GET, folder creation under /children and upload sessions: a
 * PATCH or DELETE on an item gets 405, and a small-file PUT to {item}:/{name}:/content fails the
 * ITEM pattern with 400, while Graph serves all of these.
 */
final class Microsoft implements StandInServer.Handler {
    static final String USER = "standin-ms-user", DRIVE = "standin-drive", GRAPH = "https://graph.microsoft.com/v1.0";
    /** OneDrive items by id: folders and files (with their bytes). */
    static final Map<String, Map<String, Object>> ITEMS = new ConcurrentHashMap<>();
    /** Open upload sessions by id: parent, name, received bytes. */
    static final Map<String, Map<String, Object>> SESSIONS = new ConcurrentHashMap<>();
    /** OneNote notebooks, sections and pages by id. */
    static final Map<String, Map<String, Object>> NOTEBOOKS = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> SECTIONS = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> PAGES = new ConcurrentHashMap<>();
    static final String ROOT;

    static {
        Map<String, Object> root = item(null, "root", true);
        ROOT = (String) root.get("id");
        root.put("root", Map.of());
    }

    private static Map<String, Object> item(String parent, String name, boolean folder) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", Tokens.random(8).toUpperCase() + "!" + ITEMS.size());
        m.put("name", name);
        m.put("createdDateTime", Instant.now().toString());
        if (folder) m.put("folder", new LinkedHashMap<>(Map.of("childCount", 0)));
        Map<String, Object> ref = new LinkedHashMap<>();
        ref.put("driveId", DRIVE);
        ref.put("driveType", "personal");
        if (parent != null) ref.put("id", parent);
        m.put("parentReference", ref);
        ITEMS.put((String) m.get("id"), m);
        if (parent != null) {
            Object f = ITEMS.get(parent).get("folder");
            if (f instanceof Map) ((Map<String, Object>) f).put("childCount", children(parent).size());
        }
        return m;
    }

    private static List<Map<String, Object>> children(String parent) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> m : ITEMS.values()) {
            if (parent.equals(((Map<?, ?>) m.get("parentReference")).get("id"))) l.add(m);
        }
        return l;
    }

    /** A copy of an item as Graph shows it, without the stored bytes. */
    private static Map<String, Object> view(Map<String, Object> m) {
        Map<String, Object> v = new LinkedHashMap<>(m);
        v.remove("data");
        return v;
    }

    private static Exchange.Reply error(int status, String code, String message) {
        return new Exchange.Reply(status, Map.of("error", Map.of("code", code, "message", message)));
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    @Override
    public void handle(Exchange ex) throws Exception {
        if (ex.host.equals("login.microsoftonline.com")) {
            if (ex.is("GET", "/[^/]+/oauth2/v2\\.0/authorize")) {
                Tokens.authorize(ex, "microsoft", USER);
            } else if (ex.is("POST", "/[^/]+/oauth2/v2\\.0/token")) {
                Map<String, Object> t;
                try {
                    t = Tokens.exchange(ex, "microsoft");
                } catch (Exchange.Reply r) {
                    throw new Exchange.Reply(400, Map.of("error", "invalid_grant",
                        "error_description", "AADSTS70000: The provided value for the code or refresh_token is not valid."));
                }
                t.put("token_type", "Bearer");
                t.put("scope", ex.param("scope") != null ? ex.param("scope") : "User.Read Files.ReadWrite Notes.ReadWrite");
                t.put("ext_expires_in", 3600);
                ex.ok(t);
            } else {
                throw new Exchange.Reply(404, Map.of("error", "not_found"));
            }
            return;
        }
        Matcher up = Pattern.compile("/stand-in-upload/([^/]+)").matcher(ex.path);
        if (up.matches()) {
            // the upload URL of an upload session: the session id is its credential, as in Graph
            upload(ex, up.group(1));
            return;
        }
        try {
            Tokens.check("microsoft", ex);
        } catch (Exchange.Reply r) {
            throw error(401, "InvalidAuthenticationToken", ex.bearer() == null
                ? "Access token is empty." : "IDX14100: JWT is not well formed.");
        }
        String p = ex.path.replaceAll("/+$", "");
        if (ex.is("GET", "/v1\\.0/me/?")) {
            ex.ok(Map.of("id", USER, "userPrincipalName", "stand-in@outlook.example", "displayName", "Stand-in User"));
        } else if (ex.is("GET", "/v1\\.0/organization")) {
            ex.ok(Map.of("value", List.of()));
        } else if (p.equals("/v1.0/me/drive/sharedWithMe") && ex.method.equals("GET")) {
            ex.ok(Map.of("value", List.of()));
        } else if (p.startsWith("/v1.0/me/onenote/")) {
            oneNote(ex, p.substring("/v1.0/me/onenote/".length()));
        } else {
            drive(ex, p);
        }
    }

    private static final Pattern ITEM = Pattern.compile(
        "/v1\\.0/me/(?:drive/root|drive/items/([^/:]+)|drives/([^/]+)/items/([^/:]+))(:/(.+):/createUploadSession|/children)?");

    private void drive(Exchange ex, String path) throws Exception {
        Matcher m = ITEM.matcher(path);
        if (!m.matches()) throw error(400, "invalidRequest", "Invalid request");
        if (m.group(2) != null && !m.group(2).equals(DRIVE)) throw error(404, "itemNotFound", "Item not found");
        String id = m.group(1) != null ? m.group(1) : m.group(3) != null ? m.group(3) : "root";
        Map<String, Object> target = ITEMS.get(id.equals("root") ? ROOT : decode(id));
        if (target == null) throw error(404, "itemNotFound", "Item not found");
        String tid = (String) target.get("id");
        if (m.group(4) == null) {
            if (!ex.method.equals("GET")) throw error(405, "invalidRequest", "Method not allowed");
            ex.ok(view(target));
        } else if (m.group(4).equals("/children")) {
            if (target.get("folder") == null) throw error(400, "invalidRequest", "Item is not a folder");
            if (ex.method.equals("GET")) {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> c : children(tid)) l.add(view(c));
                // All children come back in one list with no @odata.nextLink, however many there
                // are, whereas Graph pages the children of large folders.
                ex.ok(Map.of("value", l));
            } else if (ex.method.equals("POST")) {
                com.google.gson.JsonObject body = ex.json();
                String name = body.has("name") ? body.get("name").getAsString() : "";
                if (name.isEmpty()) throw error(400, "invalidRequest", "Invalid request");
                if (!body.has("folder")) throw error(400, "invalidRequest", "Only folders can be created here");
                String conflict = body.has("@microsoft.graph.conflictBehavior")
                    ? body.get("@microsoft.graph.conflictBehavior").getAsString() : "fail";
                synchronized (ITEMS) {
                    String unique = uniqueName(tid, name, conflict);
                    ex.send(201, view(item(tid, unique, true)));
                }
            } else {
                throw error(405, "invalidRequest", "Method not allowed");
            }
        } else {
            if (!ex.method.equals("POST")) throw error(405, "invalidRequest", "Method not allowed");
            if (target.get("folder") == null) throw error(400, "invalidRequest", "Item is not a folder");
            com.google.gson.JsonObject body = ex.json();
            com.google.gson.JsonObject itemJson = body.has("item") ? body.getAsJsonObject("item") : new com.google.gson.JsonObject();
            String name = decode(m.group(5));
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("parent", tid);
            s.put("name", name);
            s.put("conflict", itemJson.has("@microsoft.graph.conflictBehavior")
                ? itemJson.get("@microsoft.graph.conflictBehavior").getAsString() : "fail");
            s.put("data", new java.io.ByteArrayOutputStream());
            String session = Tokens.random(16);
            SESSIONS.put(session, s);
            // The expiry is only reported: a session stays in SESSIONS until it completes or is
            // deleted, while Graph stops accepting fragments once a session has expired.
            String expires = Instant.now().plusSeconds(3600).toString();
            ex.ok(Map.of("uploadUrl", "https://graph.microsoft.com/stand-in-upload/" + session,
                "expirationDateTime", expires, "nextExpectedRanges", List.of("0-")));
        }
    }

    /** A free name in the folder: as given, renamed "name 1.ext" under "rename", or 409 under "fail". */
    private static String uniqueName(String parent, String name, String conflict) {
        List<String> taken = new ArrayList<>();
        for (Map<String, Object> c : children(parent)) taken.add(((String) c.get("name")).toLowerCase());
        if (!taken.contains(name.toLowerCase()) || conflict.equals("replace")) return name;
        if (!conflict.equals("rename")) throw error(409, "nameAlreadyExists", "An item with the same name already exists under the parent");
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name, ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) {
            String n = base + " " + i + ext;
            if (!taken.contains(n.toLowerCase())) return n;
        }
    }

    private void upload(Exchange ex, String session) throws Exception {
        Map<String, Object> s = SESSIONS.get(session);
        if (s == null) throw error(404, "itemNotFound", "The upload session was not found");
        if (ex.method.equals("DELETE")) {
            SESSIONS.remove(session);
            ex.send(204, new byte[0]);
            return;
        }
        if (!ex.method.equals("PUT")) throw error(405, "invalidRequest", "Method not allowed");
        String range = ex.header("Content-Range");
        Matcher r = range == null ? null : Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)").matcher(range);
        if (r == null || !r.matches()) throw error(400, "invalidRange", "Content-Range is missing or invalid");
        long from = Long.parseLong(r.group(1)), to = Long.parseLong(r.group(2)), total = Long.parseLong(r.group(3));
        java.io.ByteArrayOutputStream data = (java.io.ByteArrayOutputStream) s.get("data");
        if (from != data.size() || to - from + 1 != ex.body.length || to >= total) {
            throw error(416, "invalidRange", "The uploaded fragment does not match the expected range");
        }
        data.write(ex.body);
        if (data.size() < total) {
            ex.send(202, Map.of("expirationDateTime", Instant.now().plusSeconds(3600).toString(),
                "nextExpectedRanges", List.of(data.size() + "-")));
            return;
        }
        SESSIONS.remove(session);
        Map<String, Object> f;
        synchronized (ITEMS) {
            String parent = (String) s.get("parent");
            String name = uniqueName(parent, (String) s.get("name"), (String) s.get("conflict"));
            if (s.get("conflict").equals("replace")) {
                for (Map<String, Object> c : children(parent)) if (name.equalsIgnoreCase((String) c.get("name"))) ITEMS.remove(c.get("id"));
            }
            f = item(parent, name, false);
        }
        f.put("size", data.size());
        // The stored file is always typed application/octet-stream and carries no hashes, whereas
        // OneDrive derives file.mimeType from the name's extension and records hashes of the
        // content.
        f.put("file", Map.of("mimeType", "application/octet-stream"));
        f.put("data", data.toByteArray());
        ex.send(201, view(f));
    }

    private static Map<String, Object> notebook(String name, boolean isDefault) {
        String id = "0-" + Tokens.random(8).toUpperCase();
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", id);
        n.put("displayName", name);
        n.put("isDefault", isDefault);
        n.put("createdDateTime", Instant.now().toString());
        n.put("self", GRAPH + "/me/onenote/notebooks/" + id);
        n.put("sectionsUrl", GRAPH + "/me/onenote/notebooks/" + id + "/sections");
        n.put("sectionGroupsUrl", GRAPH + "/me/onenote/notebooks/" + id + "/sectionGroups");
        NOTEBOOKS.put(id, n);
        return n;
    }

    private static Map<String, Object> section(String notebook, String name) {
        String id = "0-" + Tokens.random(8).toUpperCase();
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("id", id);
        s.put("displayName", name);
        s.put("createdDateTime", Instant.now().toString());
        s.put("self", GRAPH + "/me/onenote/sections/" + id);
        s.put("pagesUrl", GRAPH + "/me/onenote/sections/" + id + "/pages");
        s.put("parentNotebook", Map.of("id", notebook, "displayName", NOTEBOOKS.get(notebook).get("displayName")));
        SECTIONS.put(id, s);
        return s;
    }

    private static List<Object> where(Map<String, Map<String, Object>> store, String key, String id) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> m : store.values()) {
            Object v = m.get(key);
            if (id == null || (v instanceof Map && id.equals(((Map<?, ?>) v).get("id")))) {
                Map<String, Object> c = new LinkedHashMap<>(m);
                c.remove("parts");
                l.add(c);
            }
        }
        return l;
    }

    private static String displayName(Exchange ex, int max) {
        com.google.gson.JsonElement e = ex.json().get("displayName");
        String name = e == null || e.isJsonNull() ? "" : e.getAsString();
        if (name.isEmpty() || name.length() > max || name.matches(".*[?*/:<>|'\"\\\\].*")) {
            throw error(400, "20153", "The name is empty, too long or holds characters that are not allowed.");
        }
        return name;
    }

    private void oneNote(Exchange ex, String p) throws Exception {
        String[] s = p.split("/");
        if (p.equals("notebooks")) {
            if (ex.method.equals("GET")) {
                ex.ok(Map.of("value", where(NOTEBOOKS, "none", null)));
            } else if (ex.method.equals("POST")) {
                String name = displayName(ex, 128);
                synchronized (NOTEBOOKS) {
                    for (Map<String, Object> n : NOTEBOOKS.values()) {
                        if (name.equalsIgnoreCase((String) n.get("displayName"))) {
                            throw error(409, "20117", "An item with this name already exists in this location.");
                        }
                    }
                    ex.send(201, notebook(name, NOTEBOOKS.isEmpty()));
                }
            } else {
                throw error(405, "20001", "Method not allowed");
            }
        } else if (s.length == 3 && s[0].equals("notebooks") && (s[2].equals("sections") || s[2].equals("sectionGroups"))) {
            if (!NOTEBOOKS.containsKey(s[1])) throw error(404, "20102", "The requested resource does not exist.");
            if (s[2].equals("sectionGroups")) {
                // Any method on sectionGroups, POST included, answers 200 with an empty list, so
                // no section group is ever made or listed here; Graph creates one on POST and
                // answers 201.
                ex.ok(Map.of("value", List.of()));
            } else if (ex.method.equals("GET")) {
                ex.ok(Map.of("value", where(SECTIONS, "parentNotebook", s[1])));
            } else if (ex.method.equals("POST")) {
                String name = displayName(ex, 50);
                synchronized (SECTIONS) {
                    for (Object o : where(SECTIONS, "parentNotebook", s[1])) {
                        if (name.equalsIgnoreCase((String) ((Map<?, ?>) o).get("displayName"))) {
                            throw error(409, "20081", "A section with this name already exists.");
                        }
                    }
                    ex.send(201, section(s[1], name));
                }
            } else {
                throw error(405, "20001", "Method not allowed");
            }
        } else if (p.equals("pages") || (s.length == 3 && s[0].equals("sections") && s[2].equals("pages"))) {
            String sectionId = s.length == 3 ? s[1] : null;
            if (sectionId != null && !SECTIONS.containsKey(sectionId)) throw error(404, "20102", "The requested resource does not exist.");
            if (ex.method.equals("GET")) {
                ex.ok(Map.of("value", where(PAGES, "parentSection", sectionId)));
            } else if (ex.method.equals("POST")) {
                if (sectionId == null) sectionId = defaultSection();
                ex.send(201, page(ex, sectionId));
            } else {
                throw error(405, "20001", "Method not allowed");
            }
        } else {
            // Page content URLs, single-page reads and page deletes all end here with 400, so the
            // contentUrl that page() hands out cannot be fetched; Graph serves the page HTML at
            // that URL.
            throw error(400, "20001", "The URL is not valid for OneNote.");
        }
    }

    /** Pages posted without a section go to "Quick Notes" of the default notebook, made if missing. */
    private static synchronized String defaultSection() {
        Map<String, Object> nb = null;
        for (Map<String, Object> n : NOTEBOOKS.values()) if (Boolean.TRUE.equals(n.get("isDefault"))) nb = n;
        if (nb == null) nb = notebook("Stand-in User's Notebook", true);
        String id = (String) nb.get("id");
        for (Object o : where(SECTIONS, "parentNotebook", id)) {
            if ("Quick Notes".equals(((Map<?, ?>) o).get("displayName"))) return (String) ((Map<?, ?>) o).get("id");
        }
        return (String) section(id, "Quick Notes").get("id");
    }

    private static Map<String, Object> page(Exchange ex, String sectionId) {
        String html;
        Map<String, Exchange.Part> parts = ex.parts();
        if (parts.isEmpty()) {
            html = ex.text();
        } else {
            Exchange.Part presentation = parts.get("Presentation");
            if (presentation == null) throw error(400, "20110", "The multipart request has no Presentation part.");
            html = presentation.text();
        }
        if (!html.contains("<html")) throw error(400, "20120", "The page content is not valid HTML.");
        List<Object> files = new ArrayList<>();
        Matcher ref = Pattern.compile("\"name:([^\"]+)\"").matcher(html);
        while (ref.find()) {
            Exchange.Part part = parts.get(ref.group(1));
            if (part == null) throw error(400, "20111", "The page refers to a part that is not in the request: " + ref.group(1));
            files.add(Map.of("part", part.name, "name", String.valueOf(part.filename), "bytes", part.data.length));
        }
        Matcher t = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL).matcher(html);
        String id = "0-" + Tokens.random(16);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("id", id);
        page.put("title", t.find() ? t.group(1) : "");
        page.put("createdDateTime", Instant.now().toString());
        page.put("self", GRAPH + "/me/onenote/pages/" + id);
        page.put("contentUrl", GRAPH + "/me/onenote/pages/" + id + "/content");
        page.put("parentSection", Map.of("id", sectionId, "displayName", SECTIONS.get(sectionId).get("displayName")));
        page.put("parts", files);
        PAGES.put(id, page);
        Map<String, Object> reply = new LinkedHashMap<>(page);
        reply.remove("parts");
        return reply;
    }
}
