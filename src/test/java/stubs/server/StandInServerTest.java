package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evernote.edam.error.EDAMErrorCode;
import com.evernote.edam.error.EDAMUserException;
import com.evernote.edam.notestore.NoteStore;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.transport.THttpClient;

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
 * and a backend refuses a request without a token and answers one with a token from sign-up. Each
 * destination host answers through its handler and refuses a token or code it did not issue.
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

    @Test
    public void destinationHostsRefuseWhatTheyDidNotIssue() throws Exception {
        StandInServer.ensureStarted();
        String form = "grant_type=authorization_code&client_id=app&code=not-issued";
        String[][] calls = { // url, form body (POST) or null (GET), status
            {"https://app.asana.com/api/1.0/users/me", null, "401"},
            {"https://api.todoist.com/rest/v2/projects", null, "401"},
            {"https://todoist.com/oauth/access_token", form, "400"},
            {"https://graph.microsoft.com/v1.0/me/drive/root/children", null, "401"},
            {"https://login.microsoftonline.com/common/oauth2/v2.0/token", form, "400"},
            {"https://api.box.com/2.0/folders/0/items", null, "401"},
            {"https://upload.box.com/api/2.0/files/content", null, "401"},
            {"https://account.box.com/api/oauth2/authorize?response_type=code", null, "400"},
            {"https://api.dropboxapi.com/2/files/list_folder", null, "401"},
            {"https://content.dropboxapi.com/2/files/upload", null, "401"},
            {"https://www.dropbox.com/oauth2/authorize?response_type=code", null, "400"},
            {"https://www.googleapis.com/drive/v3/files", null, "401"},
            {"https://oauth2.googleapis.com/token", form, "400"},
            {"https://accounts.google.com/o/oauth2/v2/auth?response_type=code", null, "400"},
        };
        for (String[] c : calls) {
            Request.Builder b = new Request.Builder().url(c[0]).header("Authorization", "Bearer not-issued");
            if (c[1] != null) b.post(RequestBody.create(c[1], MediaType.get("application/x-www-form-urlencoded")));
            try (Response r = http.newCall(b.build()).execute()) {
                assertEquals(c[0], Integer.parseInt(c[2]), r.code());
            }
        }
        NoteStore.Client notes = new NoteStore.Client(new TBinaryProtocol(new THttpClient("https://www.evernote.com/shard/s1/notestore")));
        try {
            notes.listNotebooks("not-issued");
            fail("Evernote took a token it did not issue");
        } catch (EDAMUserException e) {
            assertEquals(EDAMErrorCode.AUTH_EXPIRED, e.getErrorCode());
        }
    }
}
