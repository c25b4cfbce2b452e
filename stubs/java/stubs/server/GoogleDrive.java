/*
 * Part of the stand-in server (see StandInServer): Google Drive v3 for one account held in
 * memory, as google-api-services-drive calls it, and the Google OAuth endpoints that issue its
 * tokens (accounts.google.com/o/oauth2/v2/auth grants a code, oauth2.googleapis.com/token gives
 * the tokens). www.googleapis.com/drive/v3/files lists files by the q the app sends ('id' in
 * parents, sharedWithMe, mimeType, shortcutDetails.targetMimeType, name, trashed; and, or, not,
 * parentheses), paged by pageSize and pageToken; files/{id} (and "root") is read; POST files makes
 * a folder or an empty file. /upload/drive/v3/files takes a file by uploadType multipart, media or
 * resumable (the session URL it hands out takes Content-Range PUTs) into the parents named; the
 * bytes are kept and returned by files/{id}?alt=media. A parent that does not exist is 404 "File
 * not found"; a missing or unknown token is 401 authError.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only files.list, files.get, files.create and the three upload types are routed in this stub;
 * files.update, files.delete, copy and the other Drive v3 calls end in the final 404 notFound,
 * though the real API serves them.
 */
final class GoogleDrive implements StandInServer.Handler {
    static final String ACCOUNT = "stand-in@gmail.example", FOLDER = "application/vnd.google-apps.folder";
    static final String ROOT = "0AStandInRootFolderUk9PVA";
    /** Files and folders by id. */
    static final Map<String, Map<String, Object>> FILES = new ConcurrentHashMap<>();
    /** Resumable upload sessions by id: the metadata and the bytes received so far. */
    private static final Map<String, Object[]> SESSIONS = new ConcurrentHashMap<>();

    static {
        Map<String, Object> root = file(ROOT, "My Drive", FOLDER, List.of());
        FILES.put(ROOT, root);
    }

    private static Map<String, Object> file(String id, String name, String mimeType, List<String> parents) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("kind", "drive#file");
        f.put("id", id);
        f.put("name", name);
        f.put("mimeType", mimeType);
        f.put("parents", parents);
        f.put("trashed", false);
        f.put("ownedByMe", true);
        f.put("createdTime", Instant.now().toString());
        f.put("modifiedTime", Instant.now().toString());
        f.put("capabilities", Map.of("canAddChildren", FOLDER.equals(mimeType), "canEdit", true));
        return f;
    }

    private static Exchange.Reply error(int code, String reason, String message, String location) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("message", message);
        detail.put("domain", "global");
        detail.put("reason", reason);
        if (location != null) {
            detail.put("location", location);
            detail.put("locationType", location.equals("Authorization") ? "header" : "parameter");
        }
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("code", code);
        e.put("message", message);
        e.put("errors", List.of(detail));
        return new Exchange.Reply(code, Map.of("error", e));
    }

    private static Map<String, Object> find(String id) {
        Map<String, Object> f = FILES.get("root".equals(id) ? ROOT : id);
        if (f == null) throw error(404, "notFound", "File not found: " + id + ".", "fileId");
        return f;
    }

    private static Map<String, Object> view(Map<String, Object> f) {
        Map<String, Object> v = new LinkedHashMap<>(f);
        v.remove("data");
        return v;
    }

    @Override
    public void handle(Exchange ex) throws Exception {
        if (ex.host.equals("accounts.google.com")) {
            if (!ex.is("GET", "/o/oauth2(/v2)?/auth")) throw new Exchange.Reply(404, "Not Found");
            Tokens.authorize(ex, "google", ACCOUNT);
            return;
        }
        if (ex.host.equals("oauth2.googleapis.com") || ex.is("POST", "/oauth2/v4/token")) {
            if (!ex.method.equals("POST") || !ex.path.matches("/token|/oauth2/v4/token")) throw new Exchange.Reply(404, "Not Found");
            Map<String, Object> t;
            try {
                t = Tokens.exchange(ex, "google");
            } catch (Exchange.Reply r) {
                throw new Exchange.Reply(400, Map.of("error", "invalid_grant", "error_description", "Bad Request"));
            }
            t.put("token_type", "Bearer");
            t.put("scope", ex.param("scope") != null ? ex.param("scope") : "https://www.googleapis.com/auth/drive.file");
            ex.ok(t);
            return;
        }
        Matcher session = Pattern.compile("upload_id=([0-9a-f]+)").matcher(ex.http.getRequestURI().getRawQuery() == null ? "" : ex.http.getRequestURI().getRawQuery());
        if (ex.path.equals("/upload/drive/v3/files") && session.find() && ex.method.equals("PUT")) {
            // the session URL of a resumable upload: its id is the credential, as at Google
            resume(ex, session.group(1));
            return;
        }
        try {
            Tokens.check("google", ex);
        } catch (Exchange.Reply r) {
            throw error(401, "authError", "Invalid Credentials", "Authorization");
        }
        String p = ex.path.replaceAll("/+$", "");
        // The fields parameter is never read, so files.get and files.list here return every stored
        // key of a file except the bytes; the real v3 API returns only a small default set per
        // file unless fields asks for more.
        if (ex.is("GET", "/drive/v3/files")) {
            list(ex);
        } else if (ex.is("GET", "/drive/v3/files/[^/]+")) {
            Map<String, Object> f = find(ex.segment(3));
            if ("media".equals(ex.query.get("alt"))) {
                if (f.get("data") == null) throw error(403, "fileNotDownloadable", "Only files with binary content can be downloaded.", "alt");
                ex.send(200, (String) f.get("mimeType"), (byte[]) f.get("data"));
            } else {
                ex.ok(view(f));
            }
        } else if (ex.is("POST", "/drive/v3/files")) {
            ex.ok(view(create(ex.json(), null)));
        } else if (ex.is("POST", "/upload/drive/v3/files")) {
            upload(ex);
        } else {
            throw error(404, "notFound", "Not Found", null);
        }
    }

    /** A new file from its metadata: in the parents given (they must be folders), else in My Drive. */
    private static Map<String, Object> create(JsonObject meta, byte[] data) throws Exception {
        List<String> parents = new ArrayList<>();
        if (meta.has("parents") && meta.get("parents").isJsonArray()) {
            for (JsonElement e : (JsonArray) meta.get("parents")) {
                Map<String, Object> parent = find(e.getAsString());
                if (!FOLDER.equals(parent.get("mimeType"))) throw error(400, "invalidParent", "The parent is not a folder.", "parents");
                parents.add((String) parent.get("id"));
            }
        }
        if (parents.size() > 1) throw error(403, "cannotAddParent", "A shared drive item must have exactly one parent.", null);
        if (parents.isEmpty()) parents.add(ROOT);
        String name = meta.has("name") ? meta.get("name").getAsString() : "Untitled";
        String mime = meta.has("mimeType") ? meta.get("mimeType").getAsString() : "application/octet-stream";
        Map<String, Object> f = file("1" + Tokens.random(16), name, mime, parents);
        if (data != null) {
            if (FOLDER.equals(mime)) throw error(400, "badContent", "A folder cannot have content.", null);
            f.put("data", data);
            f.put("size", String.valueOf(data.length));
            f.put("md5Checksum", HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data)));
        }
        FILES.put((String) f.get("id"), f);
        return f;
    }

    private void upload(Exchange ex) throws Exception {
        String type = ex.query.get("uploadType");
        if ("media".equals(type)) {
            JsonObject meta = new JsonObject();
            if (ex.header("Content-Type") != null) meta.addProperty("mimeType", ex.header("Content-Type"));
            ex.ok(view(create(meta, ex.body)));
        } else if ("multipart".equals(type)) {
            Map<String, Exchange.Part> parts = ex.parts();
            if (parts.size() != 2) throw error(400, "badMultipart", "The multipart body needs the metadata and the media.", null);
            JsonObject meta = JsonParser.parseString(parts.get("0").text()).getAsJsonObject();
            Exchange.Part media = parts.get("1");
            if (!meta.has("mimeType") && media.contentType != null) meta.addProperty("mimeType", media.contentType);
            ex.ok(view(create(meta, media.data)));
        } else if ("resumable".equals(type)) {
            JsonObject meta = ex.body.length == 0 ? new JsonObject() : ex.json();
            if (!meta.has("mimeType") && ex.header("X-Upload-Content-Type") != null) meta.addProperty("mimeType", ex.header("X-Upload-Content-Type"));
            if (meta.has("parents")) for (JsonElement e : meta.getAsJsonArray("parents")) find(e.getAsString());
            String id = Tokens.random(16);
            // A session stays in SESSIONS until its last byte arrives and nothing ever expires it,
            // unlike Google's resumable sessions, which lapse after a week.
            SESSIONS.put(id, new Object[] {meta, new ByteArrayOutputStream()});
            ex.http.getResponseHeaders().set("Location", "https://www.googleapis.com/upload/drive/v3/files?uploadType=resumable&upload_id=" + id);
            ex.send(200, "text/plain", new byte[0]);
        } else {
            throw error(400, "invalidParameter", "Invalid value for: uploadType", "uploadType");
        }
    }

    private void resume(Exchange ex, String id) throws Exception {
        Object[] s = SESSIONS.get(id);
        if (s == null) throw error(404, "notFound", "The upload session was not found.", "upload_id");
        ByteArrayOutputStream got = (ByteArrayOutputStream) s[1];
        String range = ex.header("Content-Range");
        long total;
        if (range == null) {
            got.write(ex.body);
            total = got.size();
        } else {
            Matcher all = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+|\\*)").matcher(range), status = Pattern.compile("bytes \\*/(\\d+|\\*)").matcher(range);
            if (status.matches()) {
                total = status.group(1).equals("*") ? -1 : Long.parseLong(status.group(1));
            } else if (all.matches()) {
                long from = Long.parseLong(all.group(1)), to = Long.parseLong(all.group(2));
                total = all.group(3).equals("*") ? -1 : Long.parseLong(all.group(3));
                if (from != got.size() || to - from + 1 != ex.body.length) throw error(400, "badContent", "The Content-Range does not match what was received.", null);
                got.write(ex.body);
            } else {
                throw error(400, "badContent", "Invalid Content-Range.", null);
            }
        }
        if (total < 0 || got.size() < total) {
            if (got.size() > 0) ex.http.getResponseHeaders().set("Range", "bytes=0-" + (got.size() - 1));
            ex.send(308, "text/plain", new byte[0]);
            return;
        }
        SESSIONS.remove(id);
        ex.ok(view(create((JsonObject) s[0], got.toByteArray())));
    }

    private void list(Exchange ex) throws Exception {
        String q = ex.query.getOrDefault("q", "");
        Predicate<Map<String, Object>> filter;
        try {
            Query parser = new Query(q);
            filter = parser.or();
            if (parser.pos < parser.tokens.size()) throw new IllegalArgumentException("unexpected " + parser.tokens.get(parser.pos));
        } catch (RuntimeException e) {
            throw error(400, "invalid", "Invalid Value", "q");
        }
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> f : FILES.values()) if (!f.get("id").equals(ROOT) && filter.test(f)) hits.add(view(f));
        // Results are always sorted by name, case-insensitively, because orderBy is never read;
        // the real API orders by what orderBy names.
        hits.sort((a, b) -> ((String) a.get("name")).compareToIgnoreCase((String) b.get("name")));
        int size = ex.query.get("pageSize") == null ? 100 : Math.max(1, Math.min(1000, Integer.parseInt(ex.query.get("pageSize"))));
        int from = ex.query.get("pageToken") == null ? 0 : Integer.parseInt(ex.query.get("pageToken").substring(1));
        int to = Math.min(hits.size(), from + size);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("kind", "drive#fileList");
        if (to < hits.size()) reply.put("nextPageToken", "~" + to);
        reply.put("incompleteSearch", false);
        reply.put("files", new ArrayList<>(hits.subList(Math.min(from, hits.size()), to)));
        ex.ok(reply);
    }

    /** The Drive search language, for the terms the app uses. */
    private static final class Query {
        final List<String> tokens = new ArrayList<>();
        int pos;

        Query(String q) {
            Matcher m = Pattern.compile("\\s*('(?:[^'\\\\]|\\\\.)*'|\\(|\\)|!=|=|[A-Za-z_.]+)").matcher(q);
            int at = 0;
            while (at < q.length() && m.find(at) && m.start() == at) {
                tokens.add(m.group(1));
                at = m.end();
            }
            if (!q.substring(at).isBlank()) throw new IllegalArgumentException("bad query at " + at);
        }

        String next() {
            if (pos >= tokens.size()) throw new IllegalArgumentException("query ends early");
            return tokens.get(pos++);
        }

        boolean take(String word) {
            if (pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(word)) {
                pos++;
                return true;
            }
            return false;
        }

        Predicate<Map<String, Object>> or() {
            Predicate<Map<String, Object>> p = and();
            while (take("or")) p = p.or(and());
            return p;
        }

        Predicate<Map<String, Object>> and() {
            Predicate<Map<String, Object>> p = term();
            while (take("and")) p = p.and(term());
            return p;
        }

        static String literal(String t) {
            if (!t.startsWith("'")) throw new IllegalArgumentException("not a string: " + t);
            return t.substring(1, t.length() - 1).replaceAll("\\\\(.)", "$1");
        }

        Predicate<Map<String, Object>> term() {
            if (take("not")) return term().negate();
            if (take("(")) {
                Predicate<Map<String, Object>> p = or();
                if (!take(")")) throw new IllegalArgumentException("missing )");
                return p;
            }
            String a = next();
            if (a.equalsIgnoreCase("true")) return f -> true;
            if (a.equalsIgnoreCase("false")) return f -> false;
            if (a.startsWith("'")) {
                String id = literal(a);
                if (!take("in") || !take("parents")) throw new IllegalArgumentException("expected in parents");
                String parent = "root".equals(id) ? ROOT : id;
                return f -> ((List<?>) f.get("parents")).contains(parent);
            }
            String op = next();
            // Only the fields in the switch below can be compared, and only with = or !=; a term
            // the real language accepts, such as name contains 'x' or a modifiedTime comparison,
            // fails the query here with 400 invalid.
            if (!op.equals("=") && !op.equals("!=")) throw new IllegalArgumentException("expected = or !=");
            String v = next();
            Predicate<Map<String, Object>> p;
            switch (a) {
                case "sharedWithMe":
                    // Every file made by file() has ownedByMe true, so sharedWithMe = true never
                    // matches in this stub, while the real service returns the files others have
                    // shared with the account.
                    p = f -> Boolean.parseBoolean(v) == !Boolean.TRUE.equals(f.get("ownedByMe"));
                    break;
                case "trashed":
                    p = f -> Boolean.parseBoolean(v) == Boolean.TRUE.equals(f.get("trashed"));
                    break;
                case "mimeType":
                    p = f -> literal(v).equals(f.get("mimeType"));
                    break;
                case "name":
                    p = f -> literal(v).equals(f.get("name"));
                    break;
                case "shortcutDetails.targetMimeType":
                    p = f -> f.get("shortcutDetails") instanceof Map && literal(v).equals(((Map<?, ?>) f.get("shortcutDetails")).get("targetMimeType"));
                    break;
                default:
                    throw new IllegalArgumentException("unknown term " + a);
            }
            return op.equals("=") ? p : p.negate();
        }
    }
}
