/*
 * Stand-in for the web servers that the app calls: its own backends on the *.example hosts, the
 * Parse user API, api.ipify.org, geoip.maxmind.com, the analytics hosts a.renberix.com and api.mixpanel.com,
 * firebasestorage.googleapis.com and the destinations' web APIs (Slack, Trello, Asana, Todoist,
 * Microsoft Graph with its sign-in, and the hosts behind the Box, Dropbox, Google Drive and
 * Evernote SDKs, and a Nextcloud WebDAV server at nextcloud.example). One HTTPS server on 127.0.0.1:443 answers each by its Host header and
 * does the work: it keeps what is posted in memory, lists and returns it, and refuses requests
 * without a token it issued itself. The JVM reaches it through -Djdk.net.hosts.file (every host to
 * 127.0.0.1) and trusts its certificate through -Djavax.net.ssl.trustStore; build/prepare.py makes
 * both under target/stub-server from stubs/server-hosts.txt.
 */
package stubs.server;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    /** The app's backends, each a prod/dev pair chosen by the endpoint_environment preference. */
    static final String[] APP_BACKENDS = {
        "api.service.example", "api-dev.service.example",
        "notebooks-api.service.example", "notebooks-api-dev.service.example",
        "api.notebook-service.example", "api-dev.notebook-service.example",
        "api.scanapp.example", "api-dev.scanapp.example",
        "api.notebook.example", "api-dev.notebook.example",
        "api.scan-service.example", "api-dev.scan-service.example",
        "api.smartlists.example", "api-dev.smartlists.example",
        "api.example", "api-dev.example",
        "api.notes-sync.example", "api-dev.notes-sync.example",
        "api.notebook-cloud.example", "api-dev.notebook-cloud.example",
        "api.notes.example", "api-dev.notes.example",
    };

    private static HttpsServer server;
    private static final Map<String, Handler> HANDLERS = new LinkedHashMap<>();

    /** A handler answers every request for its hosts. */
    interface Handler {
        void handle(Exchange ex) throws Exception;
    }

    static {
        AppBackend backend = new AppBackend();
        for (String h : APP_BACKENDS) HANDLERS.put(h, backend);
        HANDLERS.put("parse.service.example", new ParseUsers());
        HANDLERS.put("api.ipify.org", new Ipify());
        HANDLERS.put("geoip.maxmind.com", new GeoIp());
        HANDLERS.put("a.renberix.com", new Renberix());
        HANDLERS.put("api.mixpanel.com", new Mixpanel());
        HANDLERS.put("firebasestorage.googleapis.com", new FirebaseStorage());
        HANDLERS.put("identitytoolkit.googleapis.com", new IdentityToolkit());
        HANDLERS.put("slack.com", new Slack());
        Trello trello = new Trello();
        HANDLERS.put("api.trello.com", trello);
        HANDLERS.put("trello.com", trello);
        HANDLERS.put("app.asana.com", new Asana());
        Todoist todoist = new Todoist();
        HANDLERS.put("api.todoist.com", todoist);
        HANDLERS.put("todoist.com", todoist);
        Microsoft microsoft = new Microsoft();
        HANDLERS.put("graph.microsoft.com", microsoft);
        HANDLERS.put("login.microsoftonline.com", microsoft);
        Box box = new Box();
        for (String h : new String[] {"api.box.com", "upload.box.com", "account.box.com"}) HANDLERS.put(h, box);
        Dropbox dropbox = new Dropbox();
        for (String h : new String[] {"api.dropboxapi.com", "content.dropboxapi.com", "www.dropbox.com"}) HANDLERS.put(h, dropbox);
        GoogleDrive drive = new GoogleDrive();
        for (String h : new String[] {"www.googleapis.com", "oauth2.googleapis.com", "accounts.google.com"}) HANDLERS.put(h, drive);
        HANDLERS.put("www.evernote.com", new Evernote());
        HANDLERS.put("nextcloud.example", new Nextcloud());
    }

    private StandInServer() {
    }

    /**
     * Starts the server once per JVM. If port 443 is already held (a server started by itself), that
     * one serves and this returns false.
     */
    public static synchronized boolean ensureStarted() throws Exception {
        if (server != null) return true;
        HttpsServer s = HttpsServer.create();
        s.setHttpsConfigurator(new HttpsConfigurator(sslContext()) {
            @Override
            public void configure(HttpsParameters params) {
                params.setSSLParameters(getSSLContext().getDefaultSSLParameters());
            }
        });
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        s.createContext("/", http -> Exchange.run(http, HANDLERS));
        try {
            s.bind(new InetSocketAddress("127.0.0.1", Integer.getInteger("stubs.server.port", 443)), 64);
        } catch (BindException e) {
            System.err.println("stand-in server: port in use, the running one serves (" + e.getMessage() + ")");
            return false;
        }
        // started from a daemon thread, the dispatcher thread is a daemon too and never holds the JVM
        Thread starter = new Thread(s::start, "stand-in-server-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
        server = s;
        return true;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /**
     * Under Robolectric, Conscrypt is the first security provider and the app's clients use it; a
     * SunJSSE server engine then fails the handshake, so the server's context comes from Conscrypt
     * whenever it is on the class path.
     */
    static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stubs.server.keystore", "target/stub-server/server.p12");
        char[] pw = System.getProperty("stubs.server.keystorePassword", "stand-in").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        Provider conscrypt = Security.getProvider("Conscrypt");
        if (conscrypt == null) {
            try {
                conscrypt = (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null);
            } catch (ReflectiveOperationException | LinkageError e) {
                conscrypt = null;
            }
        }
        SSLContext ctx = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** Runs the server by itself until the process is stopped. */
    public static void main(String[] args) throws Exception {
        if (!ensureStarted()) System.exit(1);
        System.out.println("stand-in server on https://127.0.0.1:" + server.getAddress().getPort()
                + " for " + String.join(" ", HANDLERS.keySet()));
        Thread.currentThread().join();
    }
}
