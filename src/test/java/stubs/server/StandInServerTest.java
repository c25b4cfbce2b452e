package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The stand-in server as the app meets it under Robolectric (Conscrypt first): every host of the
 * hosts file resolves to this machine, TLS to it is trusted, ipify returns the caller's address,
 * and a backend refuses a request without a token and answers one with a token from sign-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StandInServerTest {
    private final OkHttpClient http = new OkHttpClient();

    private Response call(String url, String token, String json) throws Exception {
        Request.Builder b = new Request.Builder().url(url);
        if (token != null) b.header("Authorization", "Bearer " + token);
        if (json != null) b.post(RequestBody.create(json, MediaType.get("application/json")));
        return http.newCall(b.build()).execute();
    }

    @Test
    public void servesEveryHostOverTrustedTls() throws Exception {
        StandInServer.ensureStarted();
        for (String host : Files.readString(Paths.get(System.getProperty("jdk.net.hosts.file"))).trim().split("\\s+")) {
            assertTrue(host, InetAddress.getByName(host).isLoopbackAddress());
        }
        try (Response r = call("https://api.ipify.org", null, null)) {
            assertEquals("127.0.0.1", r.body().string());
        }
        try (Response r = call("https://api.scanapp.example/email/send", null, "{}")) {
            assertEquals(401, r.code());
        }
        String token;
        try (Response r = call("https://parse.service.example/parse/users", null,
                "{\"username\":\"ann@mail.example\",\"email\":\"ann@mail.example\",\"password\":\"pw-12345\"}")) {
            assertEquals(201, r.code());
            token = new JSONObject(r.body().string()).getString("sessionToken");
        }
        String mail = "{\"from\":{\"email\":\"app@mail.example\"},\"personalizations\":[{\"to\":[{\"email\":\"ann@mail.example\"}]}]}";
        try (Response r = call("https://api.scanapp.example/email/send", token, mail)) {
            assertEquals(202, r.code());
        }
        try (Response r = call("https://api-dev.scanapp.example/email/sent", token, null)) {
            assertTrue(r.body().string().contains("ann@mail.example"));
        }
    }
}
