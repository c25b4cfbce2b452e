/*
 * Part of the stand-in server (see StandInServer): Todoist for one user held in memory.
 * todoist.com/oauth/authorize and /oauth/access_token issue the tokens. api.todoist.com answers
 * both generations that the code calls: REST v2 with sync/v9 (destination/TodoistAPI: plain JSON
 * arrays) and the unified api/v1 (unnamed/TodoistApiKt and the configuration: lists as
 * {results, next_cursor}, paged by limit and cursor). Both serve user, projects (the Inbox, and
 * those created), sections, tasks, labels (listed and created), comments with an attachment, and
 * file uploads (kept, and downloadable from the file_url they return). A missing or unknown token
 * gets 401.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class Todoist implements StandInServer.Handler {
    static final String USER = "52000001";
    private static final AtomicLong IDS = new AtomicLong(8100000000L);
    static final Map<String, Map<String, Object>> PROJECTS = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> SECTIONS = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> TASKS = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> LABELS = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> COMMENTS = new ConcurrentHashMap<>();
    /** Uploaded files by id: the upload's JSON fields plus the bytes. */
    static final Map<String, Map<String, Object>> UPLOADS = new ConcurrentHashMap<>();

    static {
        Map<String, Object> inbox = make(PROJECTS, "name", "Inbox", "color", "grey", "parent_id", null, "order", 0,
            "comment_count", 0, "is_shared", false, "is_favorite", false, "is_inbox_project", true,
            "is_team_inbox", false, "view_style", "list");
        inbox.put("url", "https://todoist.com/showProject?id=" + inbox.get("id"));
    }

    private static Map<String, Object> make(Map<String, Map<String, Object>> store, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(IDS.incrementAndGet()));
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        store.put((String) m.get("id"), m);
        return m;
    }

    private static Map<String, Object> get(Map<String, Map<String, Object>> store, String id, String what) {
        Map<String, Object> m = id == null ? null : store.get(id);
        if (m == null) throw new Exchange.Reply(404, what + " not found");
        return m;
    }

    private static List<Map<String, Object>> where(Map<String, Map<String, Object>> store, String key, String value) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> m : store.values()) if (value == null || value.equals(m.get(key))) l.add(m);
        l.sort((a, b) -> Long.compare(Long.parseLong((String) a.get("id")), Long.parseLong((String) b.get("id"))));
        return l;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A plain array in REST v2; in api/v1 a page of {results, next_cursor} by limit and cursor. */
    private static Object list(Exchange ex, boolean v1, List<Map<String, Object>> all) {
        if (!v1) return all;
        int limit = ex.query.get("limit") == null ? 50 : Integer.parseInt(ex.query.get("limit"));
        if (limit < 1 || limit > 200) throw new Exchange.Reply(400, Map.of("error", "limit must be between 1 and 200"));
        int from = 0;
        String cursor = ex.query.get("cursor");
        if (cursor != null && !cursor.isEmpty()) {
            try {
                from = Integer.parseInt(new String(Base64.getUrlDecoder().decode(cursor)));
            } catch (RuntimeException e) {
                throw new Exchange.Reply(400, Map.of("error", "invalid cursor"));
            }
        }
        int to = Math.min(all.size(), from + limit);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("results", new ArrayList<>(all.subList(Math.min(from, all.size()), to)));
        page.put("next_cursor", to < all.size() ? Base64.getUrlEncoder().withoutPadding().encodeToString(String.valueOf(to).getBytes()) : null);
        return page;
    }

    private static String inbox() {
        for (Map<String, Object> p : PROJECTS.values()) if (Boolean.TRUE.equals(p.get("is_inbox_project"))) return (String) p.get("id");
        throw new IllegalStateException("no inbox");
    }

    @Override
    public void handle(Exchange ex) throws Exception {
        if (ex.host.equals("todoist.com")) {
            if (ex.is("GET", "/oauth/authorize")) {
                Tokens.authorize(ex, "todoist", USER);
            } else if (ex.is("POST", "/oauth/access_token")) {
                Map<String, Object> t;
                try {
                    t = Tokens.exchange(ex, "todoist");
                } catch (Exchange.Reply r) {
                    throw new Exchange.Reply(400, Map.of("error", "invalid_grant"));
                }
                ex.ok(Map.of("access_token", t.get("access_token"), "token_type", "Bearer"));
            } else {
                throw new Exchange.Reply(404, "Not Found");
            }
            return;
        }
        try {
            Tokens.check("todoist", ex);
        } catch (Exchange.Reply r) {
            throw new Exchange.Reply(401, "Unauthorized");
        }
        String p = ex.path.replaceAll("/+$", "");
        boolean v1 = p.startsWith("/api/v1/");
        String base = v1 ? "/api/v1/" : p.startsWith("/rest/v2/") ? "/rest/v2/" : p.startsWith("/sync/v9/") ? "/sync/v9/" : null;
        if (p.startsWith("/uploads-files/") && ex.method.equals("GET")) {
            Map<String, Object> f = get(UPLOADS, p.split("/")[2], "File");
            ex.send(200, (String) f.get("file_type"), (byte[]) f.get("bytes"));
            return;
        }
        if (base == null) throw new Exchange.Reply(404, "Not Found");
        String r = p.substring(base.length());
        String[] s = r.split("/");
        if (r.equals("user") && (v1 || base.equals("/sync/v9/"))) {
            ex.ok(Map.of("id", USER, "full_name", "Stand-in User", "email", "stand-in@mail.example", "is_premium", false,
                "inbox_project_id", inbox()));
        } else if (r.equals("projects") && ex.method.equals("GET")) {
            ex.ok(list(ex, v1, where(PROJECTS, null, null)));
        } else if (r.equals("projects") && ex.method.equals("POST")) {
            JsonObject d = ex.json();
            String name = str(d, "name");
            if (name == null || name.isEmpty()) throw new Exchange.Reply(400, "Name must be provided for the project creation");
            String parent = str(d, "parent_id");
            if (parent != null) get(PROJECTS, parent, "Parent project");
            Map<String, Object> pr = make(PROJECTS, "name", name, "color", str(d, "color") == null ? "charcoal" : str(d, "color"),
                "parent_id", parent, "order", PROJECTS.size(), "comment_count", 0, "is_shared", false,
                "is_favorite", false, "is_inbox_project", false, "is_team_inbox", false, "view_style", "list");
            pr.put("url", "https://todoist.com/showProject?id=" + pr.get("id"));
            ex.ok(pr);
        } else if (r.equals("sections") && ex.method.equals("GET")) {
            String project = ex.query.get("project_id");
            if (project != null) get(PROJECTS, project, "Project");
            ex.ok(list(ex, v1, where(SECTIONS, "project_id", project)));
        } else if (r.equals("sections") && ex.method.equals("POST")) {
            JsonObject d = ex.json();
            String name = str(d, "name"), project = str(d, "project_id");
            if (name == null || name.isEmpty()) throw new Exchange.Reply(400, "Name must be provided for the section creation");
            get(PROJECTS, project, "Project");
            ex.ok(make(SECTIONS, "name", name, "project_id", project, "order", SECTIONS.size() + 1));
        } else if (r.equals("labels") && ex.method.equals("GET")) {
            ex.ok(list(ex, v1, where(LABELS, null, null)));
        } else if (r.equals("labels") && ex.method.equals("POST")) {
            JsonObject d = ex.json();
            String name = str(d, "name");
            if (name == null || name.isEmpty()) throw new Exchange.Reply(400, "Name must be provided for the label creation");
            synchronized (LABELS) {
                for (Map<String, Object> l : LABELS.values()) {
                    if (name.equals(l.get("name"))) throw new Exchange.Reply(409, "Label already exists");
                }
                ex.ok(make(LABELS, "name", name, "color", str(d, "color") == null ? "charcoal" : str(d, "color"),
                    "order", LABELS.size() + 1, "is_favorite", false));
            }
        } else if (r.equals("tasks") && ex.method.equals("GET")) {
            String project = ex.query.get("project_id"), section = ex.query.get("section_id");
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> t : where(TASKS, null, null)) {
                if ((project == null || project.equals(t.get("project_id"))) && (section == null || section.equals(t.get("section_id")))) l.add(t);
            }
            ex.ok(list(ex, v1, l));
        } else if (r.equals("tasks") && ex.method.equals("POST")) {
            JsonObject d = ex.json();
            String content = str(d, "content");
            if (content == null || content.isEmpty()) throw new Exchange.Reply(400, "Content must be provided for the task creation");
            String project = str(d, "project_id"), section = str(d, "section_id"), parent = str(d, "parent_id");
            if (parent != null) project = (String) get(TASKS, parent, "Parent task").get("project_id");
            if (section != null) project = (String) get(SECTIONS, section, "Section").get("project_id");
            if (project == null) project = inbox();
            get(PROJECTS, project, "Project");
            List<String> labels = new ArrayList<>();
            if (d.has("labels") && d.get("labels").isJsonArray()) for (JsonElement e : (JsonArray) d.get("labels")) labels.add(e.getAsString());
            Map<String, Object> t = make(TASKS, "content", content, "description", str(d, "description") == null ? "" : str(d, "description"),
                "project_id", project, "section_id", section, "parent_id", parent, "labels", labels, "comment_count", 0,
                "is_completed", false, "order", TASKS.size() + 1, "priority", 1, "creator_id", USER,
                "assignee_id", null, "assigner_id", null, "created_at", Instant.now().toString());
            t.put("url", "https://todoist.com/showTask?id=" + t.get("id"));
            ex.ok(t);
        } else if (s.length == 2 && s[0].equals("tasks") && ex.method.equals("GET")) {
            ex.ok(get(TASKS, s[1], "Task"));
        } else if (r.equals("comments") && ex.method.equals("POST")) {
            JsonObject d = ex.json();
            String task = str(d, "task_id"), project = str(d, "project_id");
            if ((task == null) == (project == null)) throw new Exchange.Reply(400, "Exactly one of task_id or project_id must be given");
            Map<String, Object> owner = task != null ? get(TASKS, task, "Task") : get(PROJECTS, project, "Project");
            Object attachment = null;
            if (d.has("attachment") && d.get("attachment").isJsonObject()) {
                JsonObject a = d.getAsJsonObject("attachment");
                String url = str(a, "file_url");
                if (url == null || UPLOADS.values().stream().noneMatch(u -> url.equals(u.get("file_url")))) {
                    throw new Exchange.Reply(400, "Attachment file_url is not an upload of this user");
                }
                attachment = Exchange.GSON.fromJson(a, Map.class);
            }
            String content = str(d, "content");
            synchronized (owner) {
                owner.put("comment_count", ((Number) owner.get("comment_count")).intValue() + 1);
            }
            ex.ok(make(COMMENTS, "content", content == null ? "" : content, "task_id", task, "project_id", project,
                "posted_at", Instant.now().toString(), "attachment", attachment));
        } else if (r.equals("comments") && ex.method.equals("GET")) {
            String task = ex.query.get("task_id"), project = ex.query.get("project_id");
            if ((task == null) == (project == null)) throw new Exchange.Reply(400, "Exactly one of task_id or project_id must be given");
            ex.ok(list(ex, v1, task != null ? where(COMMENTS, "task_id", task) : where(COMMENTS, "project_id", project)));
        } else if ((v1 && r.equals("uploads") || !v1 && r.equals("uploads/add")) && ex.method.equals("POST")) {
            Exchange.Part file = ex.parts().get("file");
            if (file == null || file.filename == null) throw new Exchange.Reply(400, "file is required");
            String name = ex.form().getOrDefault("file_name", file.filename);
            String type = file.contentType == null ? "application/octet-stream" : file.contentType;
            Map<String, Object> u = make(UPLOADS, "file_name", name, "file_size", file.data.length, "file_type", type,
                "resource_type", "file", "upload_state", "completed");
            u.put("file_url", "https://api.todoist.com/uploads-files/" + u.get("id") + "/" + java.net.URLEncoder.encode(name, "UTF-8").replace("+", "%20"));
            Map<String, Object> reply = new LinkedHashMap<>(u);
            reply.remove("id");
            u.put("bytes", file.data);
            ex.ok(reply);
        } else {
            throw new Exchange.Reply(404, "Not Found");
        }
    }
}
