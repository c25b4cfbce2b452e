/*
 * Part of the stand-in server (see StandInServer): Evernote for one user held in memory, as the
 * Evernote android-sdk and evernote-api call it. www.evernote.com/oauth and /OAuth.action are its
 * OAuth 1.0a (request token, authorization that redirects to the callback with a verifier, access
 * token with edam_noteStoreUrl and edam_userId). /edam/user (UserStore) and
 * /shard/s1/notestore (NoteStore) speak Thrift's binary protocol over the HTTP body; the calls
 * are read and answered with evernote-api's own Thrift classes: UserStore checkVersion,
 * getBootstrapInfo, getUser, getNoteStoreUrl; NoteStore listNotebooks, getDefaultNotebook,
 * createNotebook (DATA_CONFLICT on a taken name), listLinkedNotebooks (none), createNote (into
 * the notebook named, EDAMNotFoundException for an unknown one; en-media must match a resource)
 * and getNote. A missing token is EDAMUserException INVALID_AUTH, one it did not issue
 * AUTH_EXPIRED. Other methods get TApplicationException UNKNOWN_METHOD.
 */
package stubs.server;

import com.evernote.edam.error.EDAMErrorCode;
import com.evernote.edam.error.EDAMNotFoundException;
import com.evernote.edam.error.EDAMSystemException;
import com.evernote.edam.error.EDAMUserException;
import com.evernote.edam.type.Note;
import com.evernote.edam.type.Notebook;
import com.evernote.edam.type.PrivilegeLevel;
import com.evernote.edam.type.Resource;
import com.evernote.edam.type.User;
import com.evernote.edam.userstore.BootstrapInfo;
import com.evernote.edam.userstore.BootstrapProfile;
import com.evernote.edam.userstore.BootstrapSettings;
import com.evernote.thrift.TApplicationException;
import com.evernote.thrift.TBase;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.protocol.TMessage;
import com.evernote.thrift.protocol.TMessageType;
import com.evernote.thrift.transport.TTransport;
import com.evernote.thrift.transport.TTransportException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Evernote implements StandInServer.Handler {
    static final int USER_ID = 4200001;
    static final String SHARD = "s1", SITE = "https://www.evernote.com";
    static final String NOTE_STORE = SITE + "/shard/" + SHARD + "/notestore";
    static final Map<String, Notebook> NOTEBOOKS = new ConcurrentHashMap<>();
    static final Map<String, Note> NOTES = new ConcurrentHashMap<>();
    private static final AtomicInteger USN = new AtomicInteger();
    /** OAuth 1.0a request tokens: callback, and the verifier once authorized. */
    private static final Map<String, String[]> REQUEST_TOKENS = new ConcurrentHashMap<>();

    /** A Thrift transport over the request body and the reply. */
    private static final class Body extends TTransport {
        final ByteArrayInputStream in;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Body(byte[] data) {
            in = new ByteArrayInputStream(data);
        }

        @Override
        public boolean isOpen() {
            return true;
        }

        @Override
        public void open() {
        }

        @Override
        public void close() {
        }

        @Override
        public int read(byte[] buf, int off, int len) throws TTransportException {
            int n = in.read(buf, off, len);
            if (n <= 0) throw new TTransportException(TTransportException.END_OF_FILE, "request body ends early");
            return n;
        }

        @Override
        public void write(byte[] buf, int off, int len) {
            out.write(buf, off, len);
        }
    }

    /** The OAuth parameters of the Authorization header (OAuth k="v", ...), with form and query ones. */
    private static Map<String, String> oauthParams(Exchange ex) {
        Map<String, String> m = new LinkedHashMap<>(ex.form());
        String a = ex.header("Authorization");
        if (a != null && a.startsWith("OAuth ")) {
            Matcher kv = Pattern.compile("([a-z_]+)=\"([^\"]*)\"").matcher(a);
            while (kv.find()) m.put(kv.group(1), URLDecoder.decode(kv.group(2), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    @Override
    public void handle(Exchange ex) throws Exception {
        if (ex.path.equals("/oauth")) {
            Map<String, String> o = oauthParams(ex);
            if (o.get("oauth_consumer_key") == null || o.get("oauth_signature") == null) {
                throw new Exchange.Reply(401, "oauth_consumer_key and oauth_signature are required");
            }
            if (o.get("oauth_verifier") == null) {
                String callback = o.get("oauth_callback");
                if (callback == null) throw new Exchange.Reply(401, "oauth_callback is required");
                String token = "en-" + Tokens.random(12);
                REQUEST_TOKENS.put(token, new String[] {callback, null});
                ex.send(200, "text/plain", ("oauth_token=" + token + "&oauth_token_secret=" + Tokens.random(8)
                    + "&oauth_callback_confirmed=true").getBytes(StandardCharsets.UTF_8));
            } else {
                String[] rt = o.get("oauth_token") == null ? null : REQUEST_TOKENS.get(o.get("oauth_token"));
                if (rt == null || !o.get("oauth_verifier").equals(rt[1])) throw new Exchange.Reply(401, "Invalid request token or verifier");
                REQUEST_TOKENS.remove(o.get("oauth_token"));
                String token = Tokens.issue("evernote", String.valueOf(USER_ID));
                long expires = System.currentTimeMillis() + 365L * 24 * 3600 * 1000;
                ex.send(200, "text/plain", ("oauth_token=" + enc(token) + "&oauth_token_secret=&edam_shard=" + SHARD
                    + "&edam_userId=" + USER_ID + "&edam_expires=" + expires + "&edam_noteStoreUrl=" + enc(NOTE_STORE)
                    + "&edam_webApiUrlPrefix=" + enc(SITE + "/shard/" + SHARD + "/")).getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        if (ex.is("GET", "/OAuth\\.action")) {
            // the stand-in's one user grants access at once
            String token = ex.query.get("oauth_token");
            String[] rt = token == null ? null : REQUEST_TOKENS.get(token);
            if (rt == null) throw new Exchange.Reply(400, "Unknown oauth_token");
            rt[1] = Tokens.random(8);
            String cb = rt[0];
            ex.redirect(cb + (cb.contains("?") ? "&" : "?") + "oauth_token=" + enc(token) + "&oauth_verifier=" + rt[1]);
            return;
        }
        String service;
        if (ex.is("POST", "/edam/user")) {
            service = "com.evernote.edam.userstore.UserStore";
        } else if (ex.is("POST", "/shard/" + SHARD + "/notestore")) {
            service = "com.evernote.edam.notestore.NoteStore";
        } else {
            throw new Exchange.Reply(404, "Not Found");
        }
        Body body = new Body(ex.body);
        TBinaryProtocol prot = new TBinaryProtocol(body);
        TMessage call = prot.readMessageBegin();
        Class<?> argsType, resultType;
        try {
            argsType = Class.forName(service + "$" + call.name + "_args");
            resultType = Class.forName(service + "$" + call.name + "_result");
        } catch (ClassNotFoundException e) {
            argsType = resultType = null;
        }
        Object reply;
        byte kind = TMessageType.REPLY;
        if (argsType == null) {
            reply = new TApplicationException(TApplicationException.UNKNOWN_METHOD, "Invalid method name: '" + call.name + "'");
            kind = TMessageType.EXCEPTION;
        } else {
            TBase<?> args = (TBase<?>) make(argsType);
            args.read(prot);
            prot.readMessageEnd();
            reply = make(resultType);
            try {
                Object value = call(call.name, args);
                if (value == UNKNOWN) {
                    reply = new TApplicationException(TApplicationException.UNKNOWN_METHOD, "Method not served here: '" + call.name + "'");
                    kind = TMessageType.EXCEPTION;
                } else {
                    set(reply, "success", value);
                }
            } catch (EDAMUserException | EDAMSystemException | EDAMNotFoundException e) {
                for (Field f : resultType.getDeclaredFields()) {
                    if (f.getType() == e.getClass()) set(reply, f.getName(), e);
                }
            }
        }
        TBinaryProtocol out = new TBinaryProtocol(body);
        out.writeMessageBegin(new TMessage(call.name, kind, call.seqid));
        if (reply instanceof TApplicationException) ((TApplicationException) reply).write(out);
        else ((TBase<?>) reply).write(out);
        out.writeMessageEnd();
        ex.send(200, "application/x-thrift", body.out.toByteArray());
    }

    private static Object make(Class<?> c) throws Exception {
        java.lang.reflect.Constructor<?> k = c.getDeclaredConstructor();
        k.setAccessible(true);
        return k.newInstance();
    }

    private static Object arg(Object args, String name) throws Exception {
        Field f = args.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(args);
    }

    /** Sets a field of a result struct, and its isset flag when it is a primitive. */
    private static void set(Object result, String name, Object value) throws Exception {
        Field f = result.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(result, value);
        try {
            java.lang.reflect.Method isSet = result.getClass().getDeclaredMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "IsSet", boolean.class);
            isSet.setAccessible(true);
            isSet.invoke(result, true);
        } catch (NoSuchMethodException ignored) {
            // object fields count as set when not null
        }
    }

    private static final Object UNKNOWN = new Object();

    private static void auth(Object args) throws Exception {
        String token = (String) arg(args, "authenticationToken");
        if (token == null || token.isEmpty()) {
            EDAMUserException e = new EDAMUserException(EDAMErrorCode.INVALID_AUTH);
            e.setParameter("authenticationToken");
            throw e;
        }
        try {
            Tokens.check("evernote", token);
        } catch (Exchange.Reply r) {
            EDAMUserException e = new EDAMUserException(EDAMErrorCode.AUTH_EXPIRED);
            e.setParameter("authenticationToken");
            throw e;
        }
    }

    private static EDAMUserException userError(EDAMErrorCode code, String parameter) {
        EDAMUserException e = new EDAMUserException(code);
        e.setParameter(parameter);
        return e;
    }

    private static Object call(String name, Object args) throws Exception {
        switch (name) {
            case "checkVersion": {
                short major = (Short) arg(args, "edamVersionMajor"), minor = (Short) arg(args, "edamVersionMinor");
                return major == 1 && minor >= 20;
            }
            case "getBootstrapInfo": {
                BootstrapSettings s = new BootstrapSettings("www.evernote.com", SITE + "/about/", SITE + "/support/", "m.evernote.com");
                s.setEnableSharedNotebooks(true);
                s.setEnableSingleNoteSharing(true);
                BootstrapInfo info = new BootstrapInfo();
                info.addToProfiles(new BootstrapProfile("Evernote", s));
                return info;
            }
            case "getUser": {
                auth(args);
                User u = new User();
                u.setId(USER_ID);
                u.setUsername("standin");
                u.setEmail("stand-in@mail.example");
                u.setName("Stand-in User");
                u.setTimezone("UTC");
                u.setPrivilege(PrivilegeLevel.NORMAL);
                u.setActive(true);
                u.setShardId(SHARD);
                return u;
            }
            case "getNoteStoreUrl":
                auth(args);
                return NOTE_STORE;
            case "listNotebooks":
                auth(args);
                return new ArrayList<>(NOTEBOOKS.values());
            case "listLinkedNotebooks":
                auth(args);
                return new ArrayList<>();
            case "getDefaultNotebook":
                auth(args);
                return defaultNotebook();
            case "createNotebook":
                auth(args);
                return createNotebook((Notebook) arg(args, "notebook"));
            case "createNote":
                auth(args);
                return createNote((Note) arg(args, "note"));
            case "getNote": {
                auth(args);
                String guid = (String) arg(args, "guid");
                Note n = guid == null ? null : NOTES.get(guid);
                if (n == null) {
                    EDAMNotFoundException e = new EDAMNotFoundException();
                    e.setIdentifier("Note.guid");
                    e.setKey(guid);
                    throw e;
                }
                Note copy = n.deepCopy();
                if (!(Boolean) arg(args, "withContent")) copy.setContent(null);
                if (!(Boolean) arg(args, "withResourcesData") && copy.getResources() != null) {
                    for (Resource r : copy.getResources()) r.getData().setBody(null);
                }
                return copy;
            }
            default:
                return UNKNOWN;
        }
    }

    private static synchronized Notebook defaultNotebook() {
        for (Notebook n : NOTEBOOKS.values()) if (n.isDefaultNotebook()) return n;
        Notebook n = new Notebook();
        n.setName("Stand-in User's Notebook");
        try {
            return createNotebook(n);
        } catch (EDAMUserException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized Notebook createNotebook(Notebook asked) throws EDAMUserException {
        String name = asked == null ? null : asked.getName();
        if (name == null || name.isEmpty() || name.length() > 100 || !name.equals(name.trim())) {
            throw userError(EDAMErrorCode.BAD_DATA_FORMAT, "Notebook.name");
        }
        for (Notebook n : NOTEBOOKS.values()) {
            if (n.getName().equalsIgnoreCase(name)) throw userError(EDAMErrorCode.DATA_CONFLICT, "Notebook.name");
        }
        Notebook n = new Notebook();
        n.setGuid(java.util.UUID.randomUUID().toString());
        n.setName(name);
        n.setStack(asked.getStack());
        n.setUpdateSequenceNum(USN.incrementAndGet());
        n.setDefaultNotebook(NOTEBOOKS.isEmpty() || asked.isDefaultNotebook());
        if (n.isDefaultNotebook()) for (Notebook o : NOTEBOOKS.values()) o.setDefaultNotebook(false);
        n.setServiceCreated(System.currentTimeMillis());
        n.setServiceUpdated(n.getServiceCreated());
        NOTEBOOKS.put(n.getGuid(), n);
        return n;
    }

    private static Note createNote(Note asked) throws Exception {
        if (asked == null) throw userError(EDAMErrorCode.DATA_REQUIRED, "Note");
        String title = asked.getTitle();
        if (title == null || title.isEmpty() || title.length() > 255 || !title.equals(title.trim())) {
            throw userError(EDAMErrorCode.BAD_DATA_FORMAT, "Note.title");
        }
        String content = asked.getContent();
        if (content == null) throw userError(EDAMErrorCode.DATA_REQUIRED, "Note.content");
        if (!content.contains("<en-note") || !content.contains("</en-note>")) throw userError(EDAMErrorCode.ENML_VALIDATION, "Note.content");
        List<String> hashes = new ArrayList<>();
        if (asked.getResources() != null) {
            for (Resource r : asked.getResources()) {
                if (r.getData() == null || r.getData().getBody() == null) throw userError(EDAMErrorCode.DATA_REQUIRED, "Resource.data");
                byte[] md5 = MessageDigest.getInstance("MD5").digest(r.getData().getBody());
                if (r.getData().getBodyHash() != null && !Arrays.equals(md5, r.getData().getBodyHash())) {
                    throw userError(EDAMErrorCode.BAD_DATA_FORMAT, "Resource.data.bodyHash");
                }
                r.getData().setBodyHash(md5);
                r.getData().setSize(r.getData().getBody().length);
                hashes.add(java.util.HexFormat.of().formatHex(md5));
            }
        }
        Matcher media = Pattern.compile("<en-media[^>]*\\shash=\"([0-9a-fA-F]+)\"").matcher(content);
        while (media.find()) {
            if (!hashes.contains(media.group(1).toLowerCase())) throw userError(EDAMErrorCode.ENML_VALIDATION, "Note.content");
        }
        String notebook = asked.getNotebookGuid();
        if (notebook == null) {
            notebook = defaultNotebook().getGuid();
        } else if (!NOTEBOOKS.containsKey(notebook)) {
            EDAMNotFoundException e = new EDAMNotFoundException();
            e.setIdentifier("Note.notebookGuid");
            e.setKey(notebook);
            throw e;
        }
        Note n = asked.deepCopy();
        n.setGuid(java.util.UUID.randomUUID().toString());
        n.setNotebookGuid(notebook);
        n.setContentLength(content.getBytes(StandardCharsets.UTF_8).length);
        n.setContentHash(MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8)));
        long now = System.currentTimeMillis();
        if (!n.isSetCreated()) n.setCreated(now);
        n.setUpdated(now);
        n.setActive(true);
        n.setUpdateSequenceNum(USN.incrementAndGet());
        if (n.getResources() != null) {
            for (Resource r : n.getResources()) {
                r.setGuid(java.util.UUID.randomUUID().toString());
                r.setNoteGuid(n.getGuid());
            }
        }
        NOTES.put(n.getGuid(), n);
        Note reply = n.deepCopy();
        reply.setContent(null);
        if (reply.getResources() != null) for (Resource r : reply.getResources()) r.getData().setBody(null);
        return reply;
    }
}
