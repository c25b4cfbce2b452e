/*
 * Part of the stand-in server (see StandInServer): app.asana.com for one user held in memory.
 * OAuth (/-/oauth_authorize, /-/oauth_token) issues the tokens; /api/1.0 answers what
 * destination/AsanaAPI calls: users/me, workspaces, users/me/teams, the projects of a team or
 * workspace, tags (listed and created), tasks of a project, workspace or parent (listed and
 * created) and attachments uploaded as multipart onto a task, kept with their bytes. Lists page
 * by limit and offset (next_page). The user has one workspace (an organization) with one team;
 * projects are made through POST projects. Without a token it issued: 401 "Not Authorized".
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Answers Asana's OAuth and /api/1.0 requests from static in-memory maps for one fixed user, where
 * the real service holds many users and keeps their data: the static block creates a single
 * organization workspace with a single team, and every object, the user included, takes its gid
 * from one counter shared by all maps. handle checks the asana token, then routes by method and
 * path; list replies go through where, which sorts by gid as strings, and then page, which cuts
 * limit items from a base64 offset. Only creation and reading are served: no route updates or
 * deletes an object, unlike the real API. Attachment bytes are kept on the stored record but left
 * out of every reply.
 */
final class Asana implements StandInServer.Handler {
    private static final AtomicLong GIDS = new AtomicLong(1200000000000000L);
    static final Map<String, Map<String, Object>> WORKSPACES = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> TEAMS = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> PROJECTS = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> TAGS = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> TASKS = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> ATTACHMENTS = new ConcurrentHashMap<>();
    static final String USER = gid(), WORKSPACE, TEAM;

    static {
        WORKSPACE = (String) make(WORKSPACES, "workspace", "name", "Stand-in workspace", "is_organization", true,
            "email_domains", List.of("mail.example")).get("gid");
        TEAM = (String) make(TEAMS, "team", "name", "Stand-in team", "organization", ref(WORKSPACES, WORKSPACE)).get("gid");
    }

    private static String gid() {
        return String.valueOf(GIDS.incrementAndGet());
    }

    private static Map<String, Object> make(Map<String, Map<String, Object>> store, String type, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("gid", gid());
        m.put("resource_type", type);
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        store.put((String) m.get("gid"), m);
        return m;
    }

    /** The compact form {gid, resource_type, name} that Asana nests. */
    private static Map<String, Object> ref(Map<String, Map<String, Object>> store, String gid) {
        Map<String, Object> m = store.get(gid);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("gid", gid);
        r.put("resource_type", m.get("resource_type"));
        r.put("name", m.get("name"));
        return r;
    }

    private static Map<String, Object> get(Map<String, Map<String, Object>> store, String gid) {
        Map<String, Object> m = gid == null ? null : store.get(gid);
        if (m == null) throw fail(404, "Unknown object: " + gid);
        return m;
    }

    private static Exchange.Reply fail(int status, String message) {
        return new Exchange.Reply(status, Map.of("errors", List.of(Map.of("message", message))));
    }

    private static String gidOf(Object ref) {
        return ref instanceof Map ? (String) ((Map<?, ?>) ref).get("gid") : null;
    }

    private static boolean in(Object list, String gid) {
        if (!(list instanceof List)) return false;
        for (Object o : (List<?>) list) if (gid.equals(((Map<?, ?>) o).get("gid"))) return true;
        return false;
    }

    /** One page of the list: limit (1..100) from offset, with next_page when more follow. */
    private static Map<String, Object> page(Exchange ex, List<Map<String, Object>> all) {
        String limitText = ex.query.get("limit"), offsetText = ex.query.get("offset");
        int limit = limitText == null ? all.size() : Integer.parseInt(limitText);
        if (limitText != null && (limit < 1 || limit > 100)) throw fail(400, "limit: Not a valid limit: " + limitText);
        int from = 0;
        if (offsetText != null) {
            try {
                from = Integer.parseInt(new String(java.util.Base64.getUrlDecoder().decode(offsetText)));
            } catch (RuntimeException e) {
                throw fail(400, "offset: Your pagination token is invalid.");
            }
        }
        int to = Math.min(all.size(), from + Math.max(limit, 0));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("data", new ArrayList<>(all.subList(Math.min(from, all.size()), to)));
        if (to < all.size()) {
            String next = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(String.valueOf(to).getBytes());
            String path = ex.path.replaceFirst("^/api/1\\.0", "") + "?limit=" + limit + "&offset=" + next;
            reply.put("next_page", Map.of("offset", next, "path", path, "uri", "https://app.asana.com/api/1.0" + path));
        } else {
            reply.put("next_page", null);
        }
        return reply;
    }

    private static List<Map<String, Object>> where(Map<String, Map<String, Object>> store, java.util.function.Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> m : store.values()) if (p.test(m)) l.add(m);
        l.sort((a, b) -> ((String) a.get("gid")).compareTo((String) b.get("gid")));
        return l;
    }

    private static Map<String, Object> data(Object o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", o);
        return m;
    }

    private static JsonObject body(Exchange ex) {
        JsonElement d = ex.json().get("data");
        if (d == null || !d.isJsonObject()) throw fail(400, "data: Missing input");
        return d.getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    @Override
    public void handle(Exchange ex) throws Exception {
        if (ex.is("GET", "/-/oauth_authorize")) {
            Tokens.authorize(ex, "asana", USER);
            return;
        }
        if (ex.is("POST", "/-/oauth_token")) {
            Map<String, Object> t;
            try {
                t = Tokens.exchange(ex, "asana");
            } catch (Exchange.Reply r) {
                throw new Exchange.Reply(400, Map.of("error", "invalid_grant",
                    "error_description", "The `code` or `refresh_token` is invalid."));
            }
            t.put("data", Map.of("id", USER, "gid", USER, "name", "Stand-in User", "email", "stand-in@mail.example"));
            ex.ok(t);
            return;
        }
        if (!ex.path.startsWith("/api/1.0/")) throw fail(404, "No matching route for request");
        try {
            Tokens.check("asana", ex);
        } catch (Exchange.Reply r) {
            throw fail(401, "Not Authorized");
        }
        String p = ex.path.substring("/api/1.0".length()).replaceAll("/+$", "");
        String[] s = p.substring(1).split("/");
        if (ex.is("GET", "/api/1\\.0/users/me")) {
            Map<String, Object> me = new LinkedHashMap<>();
            me.put("gid", USER);
            me.put("resource_type", "user");
            me.put("name", "Stand-in User");
            me.put("email", "stand-in@mail.example");
            me.put("workspaces", where(WORKSPACES, w -> true).stream().map(w -> ref(WORKSPACES, (String) w.get("gid"))).toList());
            ex.ok(data(me));
        } else if (ex.is("GET", "/api/1\\.0/workspaces")) {
            ex.ok(page(ex, where(WORKSPACES, w -> true)));
        } else if (ex.is("GET", "/api/1\\.0/users/me/teams")) {
            String w = ex.query.get("workspace");
            if (w == null) throw fail(400, "workspace: Missing input");
            if (!Boolean.TRUE.equals(get(WORKSPACES, w).get("is_organization"))) throw fail(400, "workspace: Not an organization");
            ex.ok(page(ex, where(TEAMS, t -> w.equals(((Map<?, ?>) t.get("organization")).get("gid")))));
        } else if (ex.method.equals("GET") && (p.equals("/projects") || p.matches("/(teams|workspaces)/[^/]+/projects"))) {
            String team = s[0].equals("teams") ? s[1] : null;
            String ws = s[0].equals("workspaces") ? s[1] : ex.query.get("workspace");
            if (team != null) get(TEAMS, team);
            if (ws != null) get(WORKSPACES, ws);
            String archived = ex.query.get("archived");
            ex.ok(page(ex, where(PROJECTS, pr -> (team == null || team.equals(gidOf(pr.get("team"))))
                && (ws == null || ws.equals(gidOf(pr.get("workspace"))))
                && (archived == null || String.valueOf(pr.get("archived")).equals(archived)))));
        } else if (ex.method.equals("POST") && (p.equals("/projects") || p.matches("/(teams|workspaces)/[^/]+/projects"))) {
            JsonObject d = body(ex);
            String team = s[0].equals("teams") ? s[1] : str(d, "team");
            String ws = s[0].equals("workspaces") ? s[1] : str(d, "workspace");
            if (team != null && ws == null) ws = gidOf(get(TEAMS, team).get("organization"));
            if (team != null) get(TEAMS, team);
            if (ws == null) throw fail(400, "workspace: Missing input");
            get(WORKSPACES, ws);
            if (team == null && Boolean.TRUE.equals(WORKSPACES.get(ws).get("is_organization"))) throw fail(400, "team: Missing input");
            String name = str(d, "name");
            ex.send(201, data(make(PROJECTS, "project", "name", name == null ? "" : name, "archived", false,
                "completed", false, "color", str(d, "color"), "notes", str(d, "notes") == null ? "" : str(d, "notes"),
                "public", true, "default_view", "list", "owner", Map.of("gid", USER, "resource_type", "user"),
                "workspace", ref(WORKSPACES, ws), "team", team == null ? null : ref(TEAMS, team))));
        } else if (ex.is("GET", "/api/1\\.0/tags")) {
            String w = ex.query.get("workspace");
            if (w == null) throw fail(400, "workspace: Missing input");
            get(WORKSPACES, w);
            ex.ok(page(ex, where(TAGS, t -> w.equals(((Map<?, ?>) t.get("workspace")).get("gid")))));
        } else if (ex.is("POST", "/api/1\\.0/tags")) {
            JsonObject d = body(ex);
            String w = str(d, "workspace"), name = str(d, "name");
            if (w == null) throw fail(400, "workspace: Missing input");
            get(WORKSPACES, w);
            if (name == null || name.isEmpty()) throw fail(400, "name: Missing input");
            ex.send(201, data(make(TAGS, "tag", "name", name, "color", str(d, "color"), "notes", "",
                "workspace", ref(WORKSPACES, w))));
        } else if (ex.method.equals("GET") && (p.equals("/tasks") || p.matches("/(projects|workspaces|tasks)/[^/]+/(tasks|subtasks)"))) {
            String project = s[0].equals("projects") ? s[1] : ex.query.get("project");
            String parent = s.length == 3 && s[2].equals("subtasks") ? s[1] : null;
            String ws = s[0].equals("workspaces") ? s[1] : null;
            if (project != null) get(PROJECTS, project);
            if (parent != null) get(TASKS, parent);
            if (project == null && parent == null && ws == null) throw fail(400, "project: Must specify exactly one of project, tag, section, user task list, or assignee + workspace");
            ex.ok(page(ex, where(TASKS, t -> (project == null || in(t.get("projects"), project))
                && (parent == null || parent.equals(gidOf(t.get("parent"))))
                && (parent != null || t.get("parent") == null)
                && (ws == null || ws.equals(((Map<?, ?>) t.get("workspace")).get("gid"))))));
        } else if (ex.is("POST", "/api/1\\.0/tasks")) {
            JsonObject d = body(ex);
            String name = str(d, "name"), parent = str(d, "parent"), ws = str(d, "workspace");
            List<Object> projects = new ArrayList<>(), tags = new ArrayList<>();
            if (d.has("projects") && d.get("projects").isJsonArray()) {
                for (JsonElement e : (JsonArray) d.get("projects")) {
                    Map<String, Object> pr = get(PROJECTS, e.getAsString());
                    projects.add(ref(PROJECTS, e.getAsString()));
                    if (ws == null) ws = (String) ((Map<?, ?>) pr.get("workspace")).get("gid");
                }
            }
            Map<String, Object> parentTask = parent == null ? null : get(TASKS, parent);
            if (ws == null && parentTask != null) ws = (String) ((Map<?, ?>) parentTask.get("workspace")).get("gid");
            if (ws == null) throw fail(400, "workspace: Missing input");
            get(WORKSPACES, ws);
            if (d.has("tags") && d.get("tags").isJsonArray()) {
                for (JsonElement e : (JsonArray) d.get("tags")) {
                    get(TAGS, e.getAsString());
                    tags.add(ref(TAGS, e.getAsString()));
                }
            }
            Map<String, Object> task = make(TASKS, "task", "name", name == null ? "" : name, "resource_subtype", "default_task",
                "completed", false, "created_at", Instant.now().toString(), "workspace", ref(WORKSPACES, ws),
                "projects", projects, "tags", tags, "parent", parentTask == null ? null : ref(TASKS, parent));
            task.put("permalink_url", "https://app.asana.com/0/0/" + task.get("gid"));
            ex.send(201, data(task));
        } else if (ex.is("GET", "/api/1\\.0/tasks/[^/]+")) {
            ex.ok(data(get(TASKS, s[1])));
        } else if (ex.is("POST", "/api/1\\.0/attachments")) {
            String parent = ex.form().get("parent");
            if (parent == null) throw fail(400, "parent: Missing input");
            get(TASKS, parent);
            Exchange.Part file = ex.parts().get("file");
            if (file == null || file.filename == null) throw fail(400, "file: File is not an object");
            Map<String, Object> a = make(ATTACHMENTS, "attachment", "name", file.filename, "resource_subtype", "asana",
                "created_at", Instant.now().toString(), "size", file.data.length, "parent", ref(TASKS, parent));
            Map<String, Object> reply = new LinkedHashMap<>(a);
            a.put("bytes", file.data);
            ex.ok(data(reply));
        } else if (ex.is("GET", "/api/1\\.0/tasks/[^/]+/attachments") || ex.is("GET", "/api/1\\.0/attachments")) {
            String parent = s.length == 3 ? s[1] : ex.query.get("parent");
            get(TASKS, parent);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> a : where(ATTACHMENTS, a -> parent.equals(((Map<?, ?>) a.get("parent")).get("gid")))) {
                Map<String, Object> c = new LinkedHashMap<>(a);
                c.remove("bytes");
                l.add(c);
            }
            ex.ok(page(ex, l));
        } else {
            throw fail(404, "No matching route for request");
        }
    }
}
