/*
 * Part of the stand-in server (see StandInServer): the download/upload REST API of
 * firebasestorage.googleapis.com, /v0/b/{bucket}/o/{name}. GET with alt=media returns the object,
 * without it its metadata; POST /v0/b/{bucket}/o?name=... stores the body and DELETE removes an
 * object, both with a Firebase token from the backends' integrationsToken; GET /v0/b/{bucket}/o?prefix=
 * lists the objects under a prefix (with the token too). Objects are held in
 * memory; those not uploaded are read from the directory -Dstubs.server.storage/{bucket}/{name}
 * when it holds them (the how-to videos, the version files), else 404.
 */
package stubs.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class FirebaseStorage implements StandInServer.Handler {
    static final class Blob {
        final byte[] data;
        final String type, updated;

        Blob(byte[] data, String type) {
            this.data = data;
            this.type = type;
            this.updated = java.time.Instant.now().toString();
        }
    }

    /** Objects by "bucket/name". */
    static final Map<String, Blob> OBJECTS = new ConcurrentHashMap<>();

    private static Blob find(String bucket, String name) throws Exception {
        Blob b = OBJECTS.get(bucket + "/" + name);
        String dir = System.getProperty("stubs.server.storage");
        if (b == null && dir != null) {
            Path root = Paths.get(dir).toAbsolutePath().normalize();
            Path f = root.resolve(bucket).resolve(name).normalize();
            if (f.startsWith(root) && Files.isRegularFile(f)) {
                String type = Files.probeContentType(f);
                b = new Blob(Files.readAllBytes(f), type == null ? "application/octet-stream" : type);
            }
        }
        return b;
    }

    private static Map<String, Object> metadata(String bucket, String name, Blob b) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("bucket", bucket);
        m.put("contentType", b.type);
        m.put("size", String.valueOf(b.data.length));
        m.put("updated", b.updated);
        return m;
    }

    @Override
    public void handle(Exchange ex) throws Exception {
        if (!ex.path.startsWith("/v0/b/")) throw new Exchange.Reply(404, Map.of("error", Map.of("code", 404, "message", "Not Found.")));
        String rest = ex.path.substring(6);
        int o = rest.indexOf("/o");
        if (o < 0) throw new Exchange.Reply(404, Map.of("error", Map.of("code", 404, "message", "Not Found.")));
        String bucket = URLDecoder.decode(rest.substring(0, o), StandardCharsets.UTF_8);
        String name = rest.length() > o + 3 ? URLDecoder.decode(rest.substring(o + 3), StandardCharsets.UTF_8) : null;
        if (ex.method.equals("POST") && name == null) {
            Tokens.check("firebase", ex.bearer());
            String n = ex.require("name");
            String type = ex.header("Content-Type");
            Blob b = new Blob(ex.body, type == null ? "application/octet-stream" : type);
            OBJECTS.put(bucket + "/" + n, b);
            ex.ok(metadata(bucket, n, b));
            return;
        }
        if (ex.method.equals("GET") && name == null) {
            Tokens.check("firebase", ex.bearer());
            String prefix = ex.query.getOrDefault("prefix", "");
            java.util.List<Map<String, Object>> items = new java.util.ArrayList<>();
            java.util.Set<String> prefixes = new java.util.TreeSet<>();
            // Every match comes back in one reply with no nextPageToken, because maxResults and
            // pageToken are never read; the real list call pages its results.
            for (String key : new java.util.TreeSet<>(OBJECTS.keySet())) {
                if (!key.startsWith(bucket + "/" + prefix)) continue;
                String n = key.substring(bucket.length() + 1);
                int slash = n.indexOf('/', prefix.length());
                if (slash >= 0) prefixes.add(n.substring(0, slash));
                else items.add(Map.of("name", n, "bucket", bucket));
            }
            ex.ok(Map.of("prefixes", prefixes, "items", items));
            return;
        }
        if (name == null) throw new Exchange.Reply(400, Map.of("error", Map.of("code", 400, "message", "object name required")));
        if (ex.method.equals("DELETE")) {
            Tokens.check("firebase", ex.bearer());
            if (OBJECTS.remove(bucket + "/" + name) == null) throw new Exchange.Reply(404, Map.of("error", Map.of("code", 404, "message", "Not Found.")));
            ex.send(204, new byte[0]);
            return;
        }
        // A PATCH, or any method other than those handled above, reaches this lookup when an
        // object name is given and gets the stored metadata back unchanged, whereas the real
        // service's PATCH updates that metadata.
        Blob b = find(bucket, name);
        if (b == null) throw new Exchange.Reply(404, Map.of("error", Map.of("code", 404, "message", "Not Found.")));
        if ("media".equals(ex.query.get("alt"))) ex.send(200, b.type, b.data);
        else ex.ok(metadata(bucket, name, b));
    }
}
