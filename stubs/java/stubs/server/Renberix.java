/*
 * Part of the stand-in server (see StandInServer): the analytics host a.renberix.com. The client
 * API (POST /client/{profiles,events,push-tokens,push-token-unregister}?company_id=...) takes a
 * JSON:API document whose data.type fits the endpoint and a revision header, keeps it under the
 * company and answers 202; GET on the same path lists what it holds for that company. The older
 * /api/identify and /api/track calls (a base64 "data" parameter) are kept the same way.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class Renberix implements StandInServer.Handler {
    private static final Map<String, String> TYPES = Map.of(
        "profiles", "profile", "events", "event", "push-tokens", "push-token", "push-token-unregister", "push-token-unregister");
    /** Records by company id and endpoint, e.g. "abc/events". */
    static final Map<String, List<JsonElement>> HELD = new ConcurrentHashMap<>();

    @Override
    public void handle(Exchange ex) throws Exception {
        String p = ex.path.replaceAll("/+$", "");
        if (p.matches("/api/(identify|track)")) {
            String data = ex.param("data");
            if (data == null) throw new Exchange.Reply(400, "0");
            JsonElement e = JsonParser.parseString(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
            HELD.computeIfAbsent("api" + p.substring(4), k -> new CopyOnWriteArrayList<>()).add(e);
            ex.ok("1");
            return;
        }
        String endpoint = p.startsWith("/client/") ? p.substring(8) : "";
        if (!TYPES.containsKey(endpoint)) throw new Exchange.Reply(404, Map.of("errors", List.of(Map.of("detail", "unknown path " + ex.path))));
        String company = ex.query.get("company_id");
        if (company == null || company.isEmpty()) {
            throw new Exchange.Reply(400, Map.of("errors", List.of(Map.of("code", "invalid", "detail", "company_id is required"))));
        }
        String key = company + "/" + endpoint;
        if (ex.method.equals("GET")) {
            ex.ok(Map.of("data", HELD.getOrDefault(key, List.of())));
            return;
        }
        if (!ex.method.equals("POST")) throw new Exchange.Reply(405, Map.of("errors", List.of(Map.of("detail", "method not allowed"))));
        if (ex.header("revision") == null) {
            throw new Exchange.Reply(400, Map.of("errors", List.of(Map.of("code", "invalid", "detail", "revision header is required"))));
        }
        JsonObject doc = ex.json();
        JsonElement data = doc.get("data");
        JsonElement type = data != null && data.isJsonObject() ? data.getAsJsonObject().get("type") : null;
        if (type == null || !TYPES.get(endpoint).equals(type.getAsString())) {
            throw new Exchange.Reply(400, Map.of("errors", List.of(Map.of("code", "invalid", "detail", "data.type must be " + TYPES.get(endpoint)))));
        }
        HELD.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(data);
        ex.send(202, new byte[0]);
    }
}
