/*
 * Part of the stand-in server (see StandInServer): a Nextcloud server's WebDAV, for the server
 * address that the user types in the Nextcloud login (nextcloud.example). One account, held in
 * memory: /remote.php/dav/files/{user}/ is its home, where PROPFIND lists a folder or a file
 * (Depth 0 or 1, as a multistatus), MKCOL creates a folder, PUT stores a file and GET returns it.
 * Every request needs HTTP Basic credentials of that account; any other (or none) gets 401 with a
 * Basic challenge.
 */
package stubs.server;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

final class Nextcloud implements StandInServer.Handler {
    static final String USER = "standin";
    static final String PASSWORD = "standin-app-password";
    static final String HOME = "/remote.php/dav/files/" + USER + "/";

    /** What the account holds, by path under its home ("Scans/", "Scans/a.pdf"); folders end in "/". */
    static final Map<String, Entry> FILES = new ConcurrentSkipListMap<>();

    static final class Entry {
        final byte[] data;
        final String contentType;
        final ZonedDateTime modified = ZonedDateTime.now(ZoneOffset.UTC);

        Entry(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    static {
        FILES.put("", new Entry(null, "httpd/unix-directory"));
    }

    @Override
    public void handle(Exchange ex) throws Exception {
        if (!authorized(ex.header("Authorization"))) {
            ex.http.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"Nextcloud\", charset=\"UTF-8\"");
            throw new Exchange.Reply(401, "");
        }
        String path = URLDecoder.decode(ex.path.replace("+", "%2B"), StandardCharsets.UTF_8);
        if (!(path + "/").startsWith(HOME)) throw new Exchange.Reply(404, "");
        String key = path.length() < HOME.length() ? "" : path.substring(HOME.length()).replaceAll("/+$", "");
        String folder = key.isEmpty() ? "" : key + "/";
        switch (ex.method) {
            // PROPFIND here ignores any request body and always answers the same properties
            // (display name, last-modified, resource type, content type and, for files only,
            // content length). A WebDAV server such as Nextcloud returns the properties that the
            // body asks for.
            case "PROPFIND": {
                String found = FILES.containsKey(folder) ? folder : key;
                Entry entry = FILES.get(found);
                if (entry == null) throw new Exchange.Reply(404, "");
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<d:multistatus xmlns:d=\"DAV:\">");
                response(xml, found, entry);
                if (entry.data == null && !"0".equals(ex.header("Depth"))) {
                    for (Map.Entry<String, Entry> e : FILES.entrySet()) {
                        if (isChild(found, e.getKey())) response(xml, e.getKey(), e.getValue());
                    }
                }
                xml.append("</d:multistatus>");
                ex.send(207, "application/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            case "MKCOL":
                if (key.isEmpty() || FILES.containsKey(folder) || FILES.containsKey(key)) throw new Exchange.Reply(405, "");
                if (!FILES.containsKey(parent(key))) throw new Exchange.Reply(409, "");
                FILES.put(folder, new Entry(null, "httpd/unix-directory"));
                ex.send(201, "text/plain", new byte[0]);
                return;
            case "PUT": {
                if (key.isEmpty() || FILES.containsKey(folder)) throw new Exchange.Reply(405, "");
                if (!FILES.containsKey(parent(key))) throw new Exchange.Reply(409, "");
                boolean existed = FILES.containsKey(key);
                String type = ex.header("Content-Type");
                // The stored content type is whatever the client sent in Content-Type, minus its
                // parameters, or application/octet-stream when none was sent. Nextcloud instead
                // derives a file's MIME type from its name.
                FILES.put(key, new Entry(ex.body, type == null ? "application/octet-stream" : type.replaceAll(";.*$", "")));
                // This stub answers with an empty body and no ETag header. Nextcloud sends the new
                // file's ETag with a successful PUT.
                ex.send(existed ? 204 : 201, "text/plain", new byte[0]);
                return;
            }
            case "GET": {
                Entry entry = FILES.get(key);
                if (entry == null || entry.data == null) throw new Exchange.Reply(404, "");
                ex.send(200, entry.contentType, entry.data);
                return;
            }
            default:
                throw new Exchange.Reply(405, "");
        }
    }

    private static boolean authorized(String header) {
        if (header == null || !header.startsWith("Basic ")) return false;
        String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        return pair.equals(USER + ":" + PASSWORD);
    }

    /** The folder key ("" or "A/") that holds key. */
    private static String parent(String key) {
        int slash = key.lastIndexOf('/');
        return slash < 0 ? "" : key.substring(0, slash + 1);
    }

    private static boolean isChild(String folder, String key) {
        if (key.equals(folder) || !key.startsWith(folder)) return false;
        String rest = key.substring(folder.length()).replaceAll("/$", "");
        return !rest.isEmpty() && !rest.contains("/");
    }

    private static void response(StringBuilder xml, String key, Entry entry) {
        boolean dir = entry.data == null;
        String name = key.replaceAll("/$", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        String href;
        try {
            href = new URI(null, null, HOME + key, null).getRawPath();
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        xml.append("<d:response><d:href>").append(href).append("</d:href><d:propstat><d:prop>")
            .append("<d:displayname>").append(escape(name)).append("</d:displayname>")
            .append("<d:getlastmodified>").append(DateTimeFormatter.RFC_1123_DATE_TIME.format(entry.modified)).append("</d:getlastmodified>")
            .append("<d:resourcetype>").append(dir ? "<d:collection/>" : "").append("</d:resourcetype>")
            .append("<d:getcontenttype>").append(escape(entry.contentType)).append("</d:getcontenttype>");
        if (!dir) xml.append("<d:getcontentlength>").append(entry.data.length).append("</d:getcontentlength>");
        xml.append("</d:prop><d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response>");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The names in a folder of the account ("" for its home), for tests and runs to check. */
    static List<String> list(String folder) {
        String f = folder.isEmpty() || folder.endsWith("/") ? folder : folder + "/";
        List<String> names = new ArrayList<>();
        for (String key : FILES.keySet()) if (isChild(f, key)) names.add(key.substring(f.length()));
        return names;
    }
}
