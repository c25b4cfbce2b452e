/*
 * Part of the stand-in server (see StandInServer): Trello for one member held in memory.
 * trello.com/1/authorize grants a token (redirecting to return_url#token=...); api.trello.com/1
 * takes key and token as query parameters (or in an OAuth Authorization header), answers 401 "invalid token" for one it did not issue,
 * and keeps boards, lists, labels and cards (with the attached file) created through it.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Checks for a non-empty key before the token, and copies values from an OAuth header into the
 * query only where the query lacks them, so query parameters win. Any token failure becomes
 * Trello's own 401 text. Routes then match method and path. Each record is a map with a random
 * 24-hex-character id, kept in a static store shared by all requests, and an unknown board, list
 * or label id gives 404. Unlike Trello, whose shortUrl ends in an 8-character short link, shortUrl
 * here ends in the card id.
 */
final class Trello implements StandInServer.Handler {
    static final String MEMBER = "5standinmember";
    static final Map<String, Map<String, Object>> BOARDS = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> LISTS = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> LABELS = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> CARDS = new ConcurrentHashMap<>();

    private static Map<String, Object> make(Map<String, Map<String, Object>> store, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", Tokens.random(12));
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        store.put((String) m.get("id"), m);
        return m;
    }

    private static List<Object> where(Map<String, Map<String, Object>> store, String field, String value) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> m : store.values()) if (value.equals(m.get(field))) l.add(m);
        return l;
    }

    private static Map<String, Object> get(Map<String, Map<String, Object>> store, String id, String what) {
        Map<String, Object> m = id == null ? null : store.get(id);
        if (m == null) throw new Exchange.Reply(404, "The requested resource was not found.");
        return m;
    }

    @Override
    public void handle(Exchange ex) throws Exception {
        if (ex.host.equals("trello.com")) {
            if (!ex.is("GET", "/1/authorize")) throw new Exchange.Reply(404, "Not Found");
            String back = ex.require("return_url");
            ex.redirect(back + (back.contains("#") ? "&" : "#") + "token=" + Tokens.issue("trello", MEMBER));
            return;
        }
        // destination/TrelloAPI signs with the header: OAuth oauth_consumer_key="..", oauth_token=".."
        String oauth = ex.header("Authorization");
        if (oauth != null && oauth.startsWith("OAuth ")) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(oauth_consumer_key|oauth_token)=\"([^\"]*)\"").matcher(oauth);
            while (m.find()) ex.query.putIfAbsent(m.group(1).equals("oauth_token") ? "token" : "key", m.group(2));
        }
        if (ex.query.get("key") == null || ex.query.get("key").isEmpty()) throw new Exchange.Reply(401, "invalid key");
        try {
            Tokens.check("trello", ex.query.get("token"));
        } catch (Exchange.Reply r) {
            throw new Exchange.Reply(401, ex.query.get("token") == null ? "unauthorized permission requested" : "invalid token");
        }
        String p = ex.path.replaceAll("/+$", "");
        if (ex.is("GET", "/1/members/me/?")) {
            ex.ok(Map.of("id", MEMBER, "username", "standin", "fullName", "Stand-in Member"));
        } else if (ex.is("GET", "/1/members/me/boards")) {
            List<Object> open = new ArrayList<>();
            for (Map<String, Object> b : BOARDS.values()) if (!Boolean.TRUE.equals(b.get("closed"))) open.add(b);
            ex.ok(open);
        } else if (ex.is("POST", "/1/boards/?")) {
            ex.ok(make(BOARDS, "name", ex.require("name"), "closed", false, "idMemberCreator", MEMBER));
        } else if (ex.is("GET", "/1/boards/[^/]+/labels")) {
            get(BOARDS, ex.segment(2), "board");
            ex.ok(where(LABELS, "idBoard", ex.segment(2)));
        } else if (ex.is("GET", "/1/boards/[^/]+/lists")) {
            get(BOARDS, ex.segment(2), "board");
            ex.ok(where(LISTS, "idBoard", ex.segment(2)));
        } else if (ex.is("POST", "/1/labels/?")) {
            get(BOARDS, ex.param("idBoard"), "board");
            ex.ok(make(LABELS, "name", ex.require("name"), "idBoard", ex.param("idBoard"), "color", ex.param("color")));
        } else if (ex.is("POST", "/1/lists/?")) {
            get(BOARDS, ex.param("idBoard"), "board");
            ex.ok(make(LISTS, "name", ex.require("name"), "idBoard", ex.param("idBoard"), "closed", false));
        } else if (ex.is("GET", "/1/lists/[^/]+")) {
            ex.ok(get(LISTS, ex.segment(2), "list"));
        } else if (ex.is("POST", "/1/cards/?")) {
            Map<String, Object> list = get(LISTS, ex.param("idList"), "list");
            List<String> labels = new ArrayList<>();
            String ids = ex.param("idLabels");
            if (ids != null && !ids.isEmpty()) for (String id : ids.split(",")) labels.add((String) get(LABELS, id, "label").get("id"));
            List<Object> attachments = new ArrayList<>();
            for (Exchange.Part part : ex.parts().values()) {
                if (part.filename != null) attachments.add(Map.of("id", Tokens.random(12), "name", part.filename, "bytes", part.data.length));
            }
            Map<String, Object> card = make(CARDS, "name", ex.require("name"), "idList", list.get("id"),
                "idBoard", list.get("idBoard"), "idLabels", labels, "attachments", attachments);
            card.put("shortUrl", "https://trello.com/c/" + card.get("id"));
            ex.ok(card);
        } else if (ex.is("GET", "/1/lists/[^/]+/cards")) {
            ex.ok(where(CARDS, "idList", ex.segment(2)));
        } else {
            throw new Exchange.Reply(404, "Cannot " + ex.method + " " + p);
        }
    }
}
