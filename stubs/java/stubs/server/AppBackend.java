/*
 * Part of the stand-in server (see StandInServer): the app's own backends on the *.example hosts,
 * each prod/dev pair the same service. Every call needs the user's Parse session token (from
 * ParseUsers) as a Bearer header, or as access_token for the notebook lookup, and a user may only
 * reach his own data. Endpoints: users/{id}/experiments, users/{id}/integrationsToken,
 * notebooks/lookup/{id}, email/send (and GET email/sent, the user's mails held), scans/{id} (DELETE: the account with its scans and sessions), scans/deleteByUser, scans/transcribe and
 * scans/transcribeAI (the pages, sent along or named in the OCR bucket, are kept and read by Debian's
 * tesseract: one OCRResponse a page, or for transcribeAI {"content": text}, "<text_not_found>" for a
 * page without text), the smart lists (list/user/{id}, list/all/{id}, list/{id},
 * list/{id}/item[/{itemId}], list/{id}/transcribe: the page in the smart-lists bucket is read the same
 * way, each recognised line becomes an item) and the cast (cast/user/{id}, cast/{id},
 * cast/{id}/reset, cast/{id}/image; a cast's url, view/{id}, is the page that viewers open without a
 * token: its title and the picture last cast, from the cast bucket).
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class AppBackend implements StandInServer.Handler {
    /** Limit on one e-mail request, as the mail service has. */
    static final int MAIL_LIMIT = 30 * 1024 * 1024;

    /** Every e-mail request accepted, oldest first. */
    static final List<JsonObject> OUTBOX = new CopyOnWriteArrayList<>();
    /** Pages uploaded for recognition, by user. */
    static final Map<String, List<Exchange.Part>> SCANS = new ConcurrentHashMap<>();
    /** Notebook configurations offered to the lookup: name to {version, ...}. */
    static final Map<String, JsonObject> NOTEBOOK_CONFIGS = new ConcurrentHashMap<>();
    /** The storage bucket that scans/transcribe reads the uploaded pages from. */
    static final String OCR_BUCKET = "ocr-vision.example";
    /** The storage bucket that list/{id}/transcribe reads the uploaded page from. */
    static final String SMART_LISTS_BUCKET = "smart-lists.example";
    /** Smart lists by id. */
    static final Map<String, JsonObject> LISTS = new ConcurrentHashMap<>();
    /** The storage bucket that the cast's pictures are uploaded to (under User/, as the app puts them). */
    static final String CAST_BUCKET = "cast-storage.example";
    /** Casts by id. */
    static final Map<String, JsonObject> CASTS = new ConcurrentHashMap<>();

    /** The signed-in user's id; 401 without a valid session token. */
    private static String user(Exchange ex, String token) {
        return Tokens.check("parse", token).account;
    }

    private static void own(String user, String id) {
        if (!user.equals(id)) throw new Exchange.Reply(403, Map.of("error", "not your data: " + id));
    }

    @Override
    public void handle(Exchange ex) throws Exception {
        String now = Instant.now().toString();
        if (ex.is("GET", "/notebooks/lookup/[^/]+")) {
            own(user(ex, ex.query.get("access_token")), ex.segment(2));
            // the configurations newer than the versions that the caller names
            JsonObject newer = new JsonObject();
            NOTEBOOK_CONFIGS.forEach((name, config) -> {
                String have = ex.query.get(name);
                long version = config.has("version") ? config.get("version").getAsLong() : 0;
                if (have == null || Long.parseLong(have) < version) newer.add(name, config);
            });
            ex.ok(newer.size() == 0 ? "" : newer.toString());
            return;
        }
        if (ex.is("GET", "/view/[^/]+")) {
            viewCast(ex);
            return;
        }
        String user = user(ex, ex.bearer());
        if (ex.is("GET", "/users/[^/]+/experiments")) {
            own(user, ex.segment(1));
            JsonObject u = ParseUsers.USERS.get(user);
            JsonElement experiments = u == null ? null : u.get("experiments");
            ex.ok(experiments != null && experiments.isJsonObject() ? experiments : new JsonObject());
        } else if (ex.is("GET", "/users/[^/]+/integrationsToken")) {
            own(user, ex.segment(1));
            ex.ok(Map.of("firebaseToken", Tokens.issue("firebase", user)));
        } else if (ex.is("POST", "/email/send")) {
            sendMail(ex, user);
        } else if (ex.is("GET", "/email/sent")) {
            // the mails that this user's requests sent, for a look at what the server holds
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject m : OUTBOX) if (m.has("sender") && m.get("sender").getAsString().equals(user)) mine.add(m);
            ex.ok(mine);
        } else if (ex.is("DELETE", "/scans/[^/]+")) {
            own(user, ex.segment(1));
            // the account deletion: the user's scans, then the account itself and its sessions
            List<Exchange.Part> gone = SCANS.remove(user);
            int n = gone == null ? 0 : gone.size();
            ParseUsers.deleteAccount(user);
            ex.ok(Map.of("deleted", true, "message", "account deleted with " + n + " scans"));
        } else if (ex.is("POST", "/scans/deleteByUser")) {
            own(user, ex.require("userId"));
            SCANS.remove(user);
            ex.ok(Map.of("deleted", true));
        } else if (ex.is("POST", "/scans/transcribe(AI)?")) {
            List<Exchange.Part> pages = new ArrayList<>();
            for (Exchange.Part p : ex.parts().values()) {
                if (p.filename != null) pages.add(p);
            }
            String names = ex.param("originalFilenames");
            if (pages.isEmpty() && names != null) {
                // scans/transcribe names the pages that the app put into the OCR bucket under User/{id}/
                own(user, ex.require("userId"));
                for (JsonElement e : com.google.gson.JsonParser.parseString(names).getAsJsonArray()) {
                    FirebaseStorage.Blob b = FirebaseStorage.OBJECTS.get(OCR_BUCKET + "/User/" + user + "/" + e.getAsString());
                    if (b == null) throw new Exchange.Reply(404, Map.of("error", "page not uploaded: " + e.getAsString()));
                    Exchange.Part p = new Exchange.Part();
                    p.name = "scan";
                    p.filename = e.getAsString();
                    p.contentType = b.type;
                    p.data = b.data;
                    pages.add(p);
                }
            }
            if (pages.isEmpty()) throw new Exchange.Reply(400, Map.of("error", "no page image in the request"));
            SCANS.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>()).addAll(pages);
            if (ex.path.endsWith("AI")) {
                String text = recognise(pages.get(0).data);
                ex.ok(Map.of("content", text.isEmpty() ? "<text_not_found>" : text));
                return;
            }
            List<Map<String, Object>> replies = new ArrayList<>();
            for (Exchange.Part p : pages) {
                replies.add(Map.of("originalFilename", p.filename, "searchable", true, "description", recognise(p.data)));
            }
            ex.ok(replies);
        } else if (ex.path.startsWith("/list/")) {
            smartLists(ex, user, now);
        } else if (ex.path.startsWith("/cast/")) {
            cast(ex, user, now);
        } else {
            throw new Exchange.Reply(404, Map.of("error", "unknown endpoint " + ex.method + " " + ex.path));
        }
    }

    private static void sendMail(Exchange ex, String user) throws Exception {
        if (ex.body.length > MAIL_LIMIT) throw new Exchange.Reply(413, Map.of("error", "request entity too large"));
        JsonObject mail = ex.json();
        JsonElement ps = mail.get("personalizations");
        JsonElement to = ps != null && ps.isJsonArray() && ps.getAsJsonArray().size() > 0
            ? ps.getAsJsonArray().get(0).getAsJsonObject().get("to") : null;
        if (to == null || !to.isJsonArray() || to.getAsJsonArray().size() == 0) {
            throw new Exchange.Reply(400, Map.of("error", "personalizations[0].to needs a recipient"));
        }
        for (JsonElement r : to.getAsJsonArray()) {
            JsonElement email = r.getAsJsonObject().get("email");
            if (email == null || !email.getAsString().matches("[^@\\s]+@[^@\\s]+")) {
                throw new Exchange.Reply(400, Map.of("error", "invalid recipient " + r));
            }
        }
        if (!mail.has("from")) throw new Exchange.Reply(400, Map.of("error", "from is required"));
        mail.addProperty("sender", user);
        OUTBOX.add(mail);
        ex.send(202, Map.of("id", "mail-" + OUTBOX.size()));
    }

    private static JsonObject list(String id) {
        JsonObject l = LISTS.get(id);
        if (l == null) throw new Exchange.Reply(404, Map.of("error", "no list " + id));
        return l;
    }

    private static void smartLists(Exchange ex, String user, String now) throws Exception {
        if (ex.is("POST", "/list/user/[^/]+")) {
            own(user, ex.segment(2));
            JsonObject l = new JsonObject();
            l.addProperty("id", Tokens.random(6));
            l.addProperty("userId", user);
            l.addProperty("title", ex.require("title"));
            l.addProperty("status", "active");
            l.add("items", new com.google.gson.JsonArray());
            l.addProperty("created", now);
            l.addProperty("updated", now);
            LISTS.put(l.get("id").getAsString(), l);
            ex.ok(l);
        } else if (ex.is("GET", "/list/(user|all)/[^/]+")) {
            own(user, ex.segment(2));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject l : LISTS.values()) if (user.equals(l.get("userId").getAsString())) mine.add(l);
            ex.ok(mine);
        } else if (ex.is("PUT", "/list/[^/]+")) {
            JsonObject l = list(ex.segment(1));
            own(user, l.get("userId").getAsString());
            for (String f : new String[] {"title", "status"}) {
                String v = ex.param(f);
                if (v != null) l.addProperty(f, v);
            }
            l.addProperty("updated", now);
            ex.ok(l);
        } else if (ex.is("DELETE", "/list/[^/]+")) {
            JsonObject l = list(ex.segment(1));
            own(user, l.get("userId").getAsString());
            LISTS.remove(ex.segment(1));
            List<JsonObject> rest = new ArrayList<>();
            for (JsonObject o : LISTS.values()) if (user.equals(o.get("userId").getAsString())) rest.add(o);
            ex.ok(rest);
        } else if (ex.is("POST", "/list/[^/]+/item")) {
            JsonObject l = list(ex.segment(1));
            own(user, l.get("userId").getAsString());
            addItem(l, user, ex.require("description"), now);
            ex.ok(l);
        } else if (ex.is("PUT", "/list/[^/]+/item/[^/]+")) {
            JsonObject l = list(ex.segment(1));
            own(user, l.get("userId").getAsString());
            for (JsonElement e : l.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                if (!item.get("id").getAsString().equals(ex.segment(3))) continue;
                JsonObject body = ex.json();
                for (String f : new String[] {"description", "status", "priority"}) {
                    if (body.has(f)) item.add(f, body.get(f));
                }
                item.addProperty("updated", now);
                ex.ok(item);
                return;
            }
            throw new Exchange.Reply(404, Map.of("error", "no item " + ex.segment(3)));
        } else if (ex.is("DELETE", "/list/[^/]+/item/[^/]+")) {
            JsonObject l = list(ex.segment(1));
            own(user, l.get("userId").getAsString());
            com.google.gson.JsonArray items = l.getAsJsonArray("items");
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getAsJsonObject().get("id").getAsString().equals(ex.segment(3))) {
                    items.remove(i);
                    l.addProperty("updated", now);
                    ex.ok(l);
                    return;
                }
            }
            throw new Exchange.Reply(404, Map.of("error", "no item " + ex.segment(3)));
        } else if (ex.is("POST", "/list/[^/]+/transcribe")) {
            // the page image and its metadata that the app put into the smart-lists bucket under User/{id}/
            JsonObject l = list(ex.segment(1));
            own(user, l.get("userId").getAsString());
            FirebaseStorage.Blob image = null;
            // both must be there; the image, checked last, is read
            for (String f : new String[] {"jsonFilename", "imgFilename"}) {
                String name = ex.require(f);
                image = FirebaseStorage.OBJECTS.get(SMART_LISTS_BUCKET + "/User/" + user + "/" + name);
                if (image == null) throw new Exchange.Reply(404, Map.of("error", "not uploaded: " + name));
            }
            // one item a recognised line
            for (String line : recognise(image.data).split("\n")) {
                if (!line.isEmpty()) addItem(l, user, line, now);
            }
            ex.ok(l);
        } else {
            throw new Exchange.Reply(404, Map.of("error", "unknown endpoint " + ex.method + " " + ex.path));
        }
    }

    private static void addItem(JsonObject list, String user, String description, String now) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Tokens.random(6));
        item.addProperty("userId", user);
        item.addProperty("description", description);
        item.addProperty("status", "open");
        item.addProperty("priority", 0);
        item.addProperty("created", now);
        item.addProperty("updated", now);
        list.getAsJsonArray("items").add(item);
        list.addProperty("updated", now);
    }

    /** The printed text on a page image, read by Debian's tesseract (English): its lines, blank ones dropped. */
    static String recognise(byte[] image) throws Exception {
        ProcessBuilder pb = new ProcessBuilder("tesseract", "stdin", "stdout", "-l", "eng").redirectError(ProcessBuilder.Redirect.DISCARD);
        pb.environment().put("OMP_THREAD_LIMIT", "1");
        Process p = pb.start();
        try (java.io.OutputStream in = p.getOutputStream()) {
            in.write(image);
        }
        String out = new String(p.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new Exchange.Reply(422, Map.of("error", "the page image could not be read"));
        StringBuilder text = new StringBuilder();
        for (String line : out.split("\n")) {
            line = line.replace("\f", "").trim();
            if (!line.isEmpty()) text.append(text.length() > 0 ? "\n" : "").append(line);
        }
        return text.toString();
    }

    private static void cast(Exchange ex, String user, String now) throws Exception {
        if (ex.is("GET", "/cast/user/[^/]+")) {
            own(user, ex.segment(2));
            for (JsonObject c : CASTS.values()) {
                if (user.equals(c.get("userId").getAsString())) {
                    ex.ok(c);
                    return;
                }
            }
            // a user's cast comes into being on first ask
            JsonObject c = new JsonObject();
            c.addProperty("id", Tokens.random(6));
            c.addProperty("userId", user);
            // the link that viewers open (the app shows it and copies it)
            c.addProperty("url", "https://" + ex.host + "/view/" + c.get("id").getAsString());
            c.addProperty("created", now);
            c.addProperty("updated", now);
            CASTS.put(c.get("id").getAsString(), c);
            ex.ok(c);
            return;
        }
        JsonObject c = CASTS.get(ex.segment(1));
        if (c == null) throw new Exchange.Reply(404, Map.of("error", "no cast " + ex.segment(1)));
        own(user, c.get("userId").getAsString());
        // the app sends its cast changes as form fields (castId, userId, title / imageUrl, originalFilename)
        if (ex.is("PUT", "/cast/[^/]+")) {
            for (Map.Entry<String, String> e : ex.form().entrySet()) {
                if (!e.getKey().equals("id") && !e.getKey().equals("userId") && !e.getKey().equals("castId")) c.addProperty(e.getKey(), e.getValue());
            }
        } else if (ex.is("POST", "/cast/[^/]+/reset")) {
            for (String k : new ArrayList<>(c.keySet())) {
                if (!k.equals("id") && !k.equals("userId") && !k.equals("url") && !k.equals("created")) c.remove(k);
            }
        } else if (ex.is("POST", "/cast/[^/]+/image")) {
            for (Map.Entry<String, String> e : ex.form().entrySet()) {
                if (!e.getKey().equals("id") && !e.getKey().equals("userId") && !e.getKey().equals("castId")) c.addProperty(e.getKey(), e.getValue());
            }
            // the cast shows the uploaded image (its path in the cast bucket)
            if (ex.form().get("imageUrl") != null) c.addProperty("thumbnail", ex.form().get("imageUrl"));
        } else {
            throw new Exchange.Reply(404, Map.of("error", "unknown endpoint " + ex.method + " " + ex.path));
        }
        c.addProperty("updated", now);
        ex.ok(c);
    }

    /** The page at a cast's url, as a viewer's browser gets it: the cast's title and its picture. */
    private static void viewCast(Exchange ex) throws Exception {
        JsonObject c = CASTS.get(ex.segment(1));
        if (c == null) throw new Exchange.Reply(404, Map.of("error", "no cast " + ex.segment(1)));
        String title = c.has("title") ? c.get("title").getAsString() : "";
        StringBuilder page = new StringBuilder("<!DOCTYPE html><title>")
            .append(title.replace("&", "&amp;").replace("<", "&lt;")).append("</title>");
        if (c.has("thumbnail")) {
            String name = java.net.URLEncoder.encode("User/" + c.get("thumbnail").getAsString(), java.nio.charset.StandardCharsets.UTF_8);
            page.append("<img src=\"https://firebasestorage.googleapis.com/v0/b/").append(CAST_BUCKET).append("/o/").append(name).append("?alt=media\">");
        }
        ex.send(200, "text/html; charset=utf-8", page.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
