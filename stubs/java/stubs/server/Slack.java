/*
 * Part of the stand-in server (see StandInServer): slack.com for one workspace held in memory. OAuth
 * (/oauth/authorize, /api/oauth.access) issues the tokens; the Web API methods that the app calls
 * (auth.test, users.list, users.conversations, conversations.info/open/history, chat.postMessage,
 * files.getUploadURLExternal, the upload URL it hands out, files.completeUploadExternal, files.list) answer
 * {"ok": false, "error": "not_authed" | "invalid_auth"} without a token it issued.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Slack implements StandInServer.Handler {
    static final String TEAM = "T0STANDIN", USER = "U0STANDIN";
    /** Channels (and direct-message conversations) by id. */
    static final Map<String, Map<String, Object>> CHANNELS = new ConcurrentHashMap<>();
    /** Messages posted, by channel id. */
    static final Map<String, List<Map<String, Object>>> MESSAGES = new ConcurrentHashMap<>();
    /** Uploaded files by id: name, bytes, title, shared channel. */
    static final Map<String, Map<String, Object>> FILES = new ConcurrentHashMap<>();

    static {
        channel("C0GENERAL", "general", false);
        channel("C0RANDOM", "random", false);
    }

    private static Map<String, Object> channel(String id, String name, boolean im) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id);
        if (im) c.put("user", USER);
        else c.put("name", name);
        c.put("is_channel", !im);
        c.put("is_group", false);
        c.put("is_private", false);
        c.put("is_im", im);
        c.put("is_mpim", false);
        CHANNELS.put(id, c);
        return c;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ok", true);
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> fail(String error) {
        return Map.of("ok", false, "error", error);
    }

    @Override
    public void handle(Exchange ex) throws Exception {
        if (ex.is("GET", "/oauth/(v2/)?authorize")) {
            Tokens.authorize(ex, "slack", USER);
            return;
        }
        if (ex.path.matches("/api/oauth\\.(v2\\.)?access")) {
            Map<String, Object> t;
            try {
                t = Tokens.exchange(ex, "slack");
            } catch (Exchange.Reply r) {
                ex.ok(fail("invalid_code"));
                return;
            }
            Map<String, Object> reply = ok("access_token", t.get("access_token"), "token_type", "bearer",
                "scope", "chat:write,files:write,channels:read,groups:read,im:write,users:read",
                "user_id", USER, "team_id", TEAM, "team_name", "Stand-in workspace");
            ex.ok(reply);
            return;
        }
        if (ex.path.startsWith("/upload/")) {
            // the upload URL of files.getUploadURLExternal: takes the bytes, raw or as a form part
            Map<String, Object> f = FILES.get(ex.segment(1));
            if (f == null) throw new Exchange.Reply(404, "no such upload");
            Exchange.Part part = ex.parts().values().stream().filter(p -> p.filename != null).findFirst().orElse(null);
            f.put("data", part != null ? part.data : ex.body);
            ex.ok("OK - " + ((byte[]) f.get("data")).length);
            return;
        }
        String token = ex.bearer() != null ? ex.bearer() : ex.param("token");
        if (token == null) {
            ex.ok(fail("not_authed"));
            return;
        }
        try {
            Tokens.check("slack", token);
        } catch (Exchange.Reply r) {
            ex.ok(fail("invalid_auth"));
            return;
        }
        String method = ex.path.startsWith("/api/") ? ex.path.substring(5) : "";
        switch (method) {
            case "auth.test":
                ex.ok(ok("url", "https://standin.slack.com/", "team", "Stand-in workspace", "user", "stand-in",
                    "team_id", TEAM, "user_id", USER));
                break;
            case "users.list":
                // Only one page ever comes back, with an empty next_cursor; the limit and cursor
                // arguments that Slack pages users.list by are ignored.
                ex.ok(ok("members", List.of(Map.of("id", USER, "name", "stand-in", "real_name", "Stand-in User",
                    "deleted", false, "is_bot", false)), "response_metadata", Map.of("next_cursor", "")));
                break;
            case "users.conversations": {
                List<Object> list = new ArrayList<>();
                String types = ex.param("types");
                for (Map<String, Object> c : CHANNELS.values()) {
                    boolean im = (Boolean) c.get("is_im");
                    if (types == null ? !im : types.contains(im ? "im" : (Boolean) c.get("is_private") ? "private_channel" : "public_channel")) list.add(c);
                }
                ex.ok(ok("channels", list, "response_metadata", Map.of("next_cursor", "")));
                break;
            }
            case "conversations.info": {
                Map<String, Object> c = CHANNELS.get(String.valueOf(ex.param("channel")));
                ex.ok(c == null ? fail("channel_not_found") : ok("channel", c));
                break;
            }
            case "conversations.open": {
                String users = ex.param("users");
                if (users == null) {
                    ex.ok(fail("users_list_not_supplied"));
                } else if (!users.equals(USER)) {
                    ex.ok(fail("user_not_found"));
                } else {
                    Map<String, Object> c = CHANNELS.get("D0" + USER);
                    ex.ok(ok("channel", c != null ? c : channel("D0" + USER, null, true)));
                }
                break;
            }
            case "conversations.history": {
                String ch = String.valueOf(ex.param("channel"));
                // Messages come back in the order they were posted, and limit, oldest, latest and
                // cursor are ignored; Slack returns history newest first and pages it.
                ex.ok(CHANNELS.containsKey(ch) ? ok("messages", MESSAGES.getOrDefault(ch, List.of())) : fail("channel_not_found"));
                break;
            }
            case "chat.postMessage": {
                String ch = String.valueOf(ex.param("channel"));
                Map<String, Object> c = CHANNELS.get(ch);
                if (c == null) {
                    ex.ok(fail("channel_not_found"));
                    break;
                }
                // Only text is read: blocks and attachments are ignored, and a post without text
                // fails with no_text, though Slack accepts blocks or attachments in its place.
                String text = ex.param("text");
                if (text == null) {
                    ex.ok(fail("no_text"));
                    break;
                }
                Map<String, Object> msg = new LinkedHashMap<>();
                msg.put("type", "message");
                msg.put("user", USER);
                msg.put("text", text);
                // The digits after the point are the number of channels that already hold
                // messages, not a sub-second part of the time as in Slack's ts.
                msg.put("ts", String.format("%d.%06d", System.currentTimeMillis() / 1000, MESSAGES.size()));
                MESSAGES.computeIfAbsent(ch, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(msg);
                ex.ok(ok("channel", ch, "ts", msg.get("ts"), "message", msg));
                break;
            }
            case "files.getUploadURLExternal": {
                String name = ex.param("filename"), length = ex.param("length");
                if (name == null || length == null) {
                    ex.ok(fail("invalid_arguments"));
                    break;
                }
                String id = "F" + Tokens.random(5).toUpperCase();
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("name", name);
                f.put("length", Long.parseLong(length));
                FILES.put(id, f);
                ex.ok(ok("upload_url", "https://slack.com/upload/" + id, "file_id", id));
                break;
            }
            case "files.completeUploadExternal": {
                JsonElement files = ex.json().get("files");
                if (files == null || !files.isJsonArray()) {
                    ex.ok(fail("invalid_arguments"));
                    break;
                }
                String ch = ex.param("channel_id");
                if (ch != null && !CHANNELS.containsKey(ch)) {
                    ex.ok(fail("channel_not_found"));
                    break;
                }
                List<Object> done = new ArrayList<>();
                for (JsonElement e : (JsonArray) files) {
                    JsonObject o = e.getAsJsonObject();
                    Map<String, Object> f = FILES.get(o.get("id").getAsString());
                    if (f == null || f.get("data") == null) {
                        ex.ok(fail("file_not_found"));
                        return;
                    }
                    f.put("title", o.has("title") ? o.get("title").getAsString() : f.get("name"));
                    if (ch != null) f.put("channel", ch);
                    String id = o.get("id").getAsString();
                    done.add(Map.of("id", id, "title", f.get("title"), "name", f.get("name"),
                        "permalink", "https://slack.com/files/" + USER + "/" + id + "/" + f.get("name")));
                }
                ex.ok(ok("files", done));
                break;
            }
            case "files.list": {
                // the files shared so far, in the channel asked for (any when none is)
                String ch = ex.param("channel");
                List<Object> list = new ArrayList<>();
                FILES.forEach((id, f) -> {
                    if (f.get("title") != null && (ch == null || ch.equals(f.get("channel")))) {
                        list.add(Map.of("id", id, "name", f.get("name"), "title", f.get("title"), "size", ((byte[]) f.get("data")).length));
                    }
                });
                ex.ok(ok("files", list));
                break;
            }
            default:
                ex.ok(fail("unknown_method"));
        }
    }
}
