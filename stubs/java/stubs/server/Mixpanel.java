/*
 * Part of the stand-in server (see StandInServer): the analytics host api.mixpanel.com, as the
 * served mixpanel-android library calls it. POST /track/, /engage/ and /groups/ (with ?ip=) take a
 * form whose "data" is a base64 JSON array of events, profile updates or group updates; each record
 * must name its project token (properties.token for events, $token for the others). They are kept
 * by endpoint and the answer is "1" ({"status":1,"error":null} with verbose=1), "0" for a refused
 * batch. GET on the same path lists what it holds.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class Mixpanel implements StandInServer.Handler {
    /** Records by endpoint: "track", "engage", "groups". */
    static final Map<String, List<JsonElement>> HELD = new ConcurrentHashMap<>();

    @Override
    public void handle(Exchange ex) throws Exception {
        String endpoint = ex.path.replaceAll("^/+|/+$", "");
        if (!List.of("track", "engage", "groups").contains(endpoint)) throw new Exchange.Reply(404, "Not Found");
        if (ex.method.equals("GET")) {
            ex.ok(HELD.getOrDefault(endpoint, List.of()));
            return;
        }
        if (!ex.method.equals("POST")) throw new Exchange.Reply(405, "Method Not Allowed");
        boolean verbose = "1".equals(ex.param("verbose"));
        String error = null;
        JsonArray records = null;
        try {
            JsonElement data = JsonParser.parseString(new String(Base64.getDecoder().decode(ex.require("data")), StandardCharsets.UTF_8));
            records = data.isJsonArray() ? data.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            error = "data is not a base64 JSON array";
        }
        if (records == null && error == null) error = "data is not a JSON array";
        for (int i = 0; error == null && i < records.size(); i++) {
            JsonObject r = records.get(i).isJsonObject() ? records.get(i).getAsJsonObject() : new JsonObject();
            JsonElement props = endpoint.equals("track") ? r.get("properties") : r;
            JsonElement token = props != null && props.isJsonObject()
                ? props.getAsJsonObject().get(endpoint.equals("track") ? "token" : "$token") : null;
            if (token == null || !token.isJsonPrimitive() || token.getAsString().isEmpty()) error = "record " + i + " names no project token";
        }
        if (error == null) for (JsonElement r : records) HELD.computeIfAbsent(endpoint, k -> new CopyOnWriteArrayList<>()).add(r);
        if (verbose) {
            JsonObject reply = new JsonObject();
            reply.addProperty("status", error == null ? 1 : 0);
            reply.addProperty("error", error);
            ex.ok(reply);
        } else {
            ex.ok(error == null ? "1" : "0");
        }
    }
}
