/*
 * Talks to a WebDAV server through sardine-android, first finding which URL of the server answers.
 * getSafeServerUrl builds candidate endpoints from baseUrl (https and http forms plus
 * remote.php/dav/files/<account> paths), probes them, caches the first that answers in serverUrl
 * and maps server paths onto its host root. list, findResource, uploadFile and createFolder all
 * resolve their path through it first. Two lazily created OkHttpSardine clients get the same
 * credentials through listeners on clientConfig, and secure, set while probing, picks the client
 * later calls use.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.thegrizzlylabs.sardineandroid.DavResource;
import com.thegrizzlylabs.sardineandroid.impl.OkHttpSardine;
import com.thegrizzlylabs.sardineandroid.impl.SardineException;
import com.thegrizzlylabs.sardineandroid.impl.handler.VoidResponseHandler;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Call;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public final class WebDavClient {

    public final String baseUrl;
    public final WebDavCredentials clientConfig;
    public final Lazy<OkHttpSardine> sardine;
    public final Lazy<OkHttpSardine> sardineAlt;
    /**
     * Null until a probe succeeds; once set, getSafeServerUrl never probes again, and secure keeps
     * the value it had for the accepted endpoint.
     */
    public String serverUrl;
    public boolean secure;

    public WebDavClient(String baseUrl, WebDavCredentials clientConfig) {
        this.baseUrl = baseUrl;
        this.clientConfig = clientConfig;
        this.sardine = LazyKt.lazy(() -> new OkHttpSardine());
        this.sardineAlt = LazyKt.lazy(() -> new OkHttpSardine());
        this.secure = true;

        // Each listener reaches its client through getValue, so a credentials change creates that
        // client if it has not been built yet.
        clientConfig.addCredentialsListener((user, password) -> { sardine.getValue().setCredentials(user, password); return Unit.INSTANCE; });
        clientConfig.addCredentialsListener((user, password) -> { sardineAlt.getValue().setCredentials(user, password); return Unit.INSTANCE; });
    }

    public final DavResource findResource(String serverPath) throws IOException {
        Uri safeUrl = getSafeServerUrl(serverPath);
        OkHttpSardine sardine = getSardine();
        String url = safeUrl.toString();
        // getClass throws NullPointerException on a null string, acting as a null check before the
        // request.
        url.getClass();
        // Depth 0 lists only the resource itself; the entry whose href path matches the requested
        // path, ignoring trailing slashes, is returned, or null when none matches.
        Iterable<DavResource> resources = sardine.list(url, 0);
        Iterator it = resources.iterator();
        Object found;
        while (true) {
            if (it.hasNext()) {
                found = it.next();
                DavResource entry = (DavResource) found;
                if (pathsEqual(safeUrl.getPath(), entry.getHref().getPath())) {
                    break;
                }
            } else {
                found = null;
                break;
            }
        }
        return (DavResource) found;
    }

    public final OkHttpSardine getSardine() {
        return secure ? sardine.getValue() : sardineAlt.getValue();
    }

    /**
     * Returns serverPath placed on the host root of the discovered server, or the discovered URL
     * itself when serverPath is null or empty. On the first call it probes candidates, and if none
     * answers it throws the first recorded IOException, or an UnknownHostException for baseUrl.
     */
    public final Uri getSafeServerUrl(String serverPath) {
        Object failure = null;

        String cachedUrl = serverUrl;
        if (cachedUrl == null) {
            Uri parsedUrl = Uri.parse(baseUrl);

            // Some servers can work via https and http
            // Add both endpoints to the list
            ArrayList original = new ArrayList();
            String host = parsedUrl.getHost();
            if (host == null || host.length() == 0) {
                original.add(Uri.parse("https://" + parsedUrl));
                original.add(Uri.parse("http://" + parsedUrl));
            } else {
                String scheme = parsedUrl.getScheme();
                // A host but no scheme, as in //host.test/dav, gets an https variant and an http
                // variant.
                if (scheme == null || scheme.length() == 0) {
                    Uri.Builder builder = parsedUrl.buildUpon();
                    builder.scheme("https");
                    Uri build = builder.build();
                    build.getClass();
                    original.add(build);

                    Uri.Builder httpBuilder = parsedUrl.buildUpon();
                    httpBuilder.scheme("http");
                    Uri httpUri = httpBuilder.build();
                    httpUri.getClass();
                    original.add(httpUri);
                } else {
                    original.add(parsedUrl);
                    String currentScheme = parsedUrl.getScheme();
                    if (!Objects.equals(currentScheme, "https")) {
                        Uri.Builder httpsBuilder = parsedUrl.buildUpon();
                        httpsBuilder.scheme("https");
                        Uri httpsUri = httpsBuilder.build();
                        httpsUri.getClass();
                        original.add(httpsUri);
                    }
                }
            }

            ArrayList endpoints = new ArrayList(original);
            Iterator iterator = original.iterator();
            while (iterator.hasNext()) {
                Uri next = (Uri) iterator.next();
                StringBuilder sb = new StringBuilder();
                sb.append("remote.php/dav/files/");
                sb.append(clientConfig.account);
                String filesPath = sb.toString();
                endpoints.add(appendPath(next, filesPath));

                String path = next.getPath();
                if (path != null && path.contains("remote.php")) {
                    int index = path.indexOf("remote.php");
                    if (index >= 0) {
                        path = path.substring(0, index);
                    }
                    String subserverPath = path + '/' + filesPath;
                    Uri.Builder rootBuilder = next.buildUpon();
                    rootBuilder.path((String) null);
                    Uri serverRoot = rootBuilder.build();
                    serverRoot.getClass();
                    endpoints.add(appendPath(serverRoot, subserverPath));
                }
            }

            Iterator endpointIterator = endpoints.iterator();
            while (true) {
                if (!endpointIterator.hasNext()) {
                    break;
                }
                Uri endpoint = (Uri) endpointIterator.next();
                String safeUrl = endpoint.toString();
                safeUrl.getClass();
                // Endpoints over plain http use the second client
                secure = !safeUrl.startsWith("http://");
                try {
                    // A depth-1 listing that returns without error accepts the endpoint.
                    getSardine().list(safeUrl, 1);
                }
                catch (Throwable error) {
                    if (error == null) {
                        continue;
                    }
                    // Other IOExceptions are logged, and only the first is kept for the final
                    // error; any other throwable is logged but never reaches the caller.
                    if (!(error instanceof SardineException)) {
                        if ((error instanceof IOException)) {
                            AppLog.logger.e(error, "failed to getSafeServerUrl: " + safeUrl);
                            if (failure == null) {
                                failure = error;
                            }
                        } else {
                            AppLog.logger.e(error, "something went wrong");
                        }
                        continue;
                    }
                    // An unauthorized response still means the endpoint was found
                    if (((SardineException) error).getStatusCode() != 401) {
                        // Any other HTTP status rejects the endpoint while keeping the earliest
                        // recorded failure.
                        failure = failure == null ? error : failure;
                        continue;
                    }
                }
                serverUrl = safeUrl;
                Uri uri = Uri.parse(serverUrl);
                if (serverPath != null) {
                    if (serverPath.length() != 0) {
                        Uri.Builder parent = uri.buildUpon();
                        parent.path(null);
                        Uri uriWithoutSubServer = parent.build();
                        uriWithoutSubServer.getClass();
                        uri = appendPath(uriWithoutSubServer, serverPath);
                    }
                }
                return uri;
            }

            IOException finalException = (IOException) failure;
            if (finalException == null) {
                finalException = new UnknownHostException(baseUrl);
            }
            // sneakyThrow never returns, so this throw only marks the branch as ending.
            throw sneakyThrow(finalException);
        } else {
            // Already discovered the server address
            Uri cachedUri = Uri.parse(cachedUrl);

            Uri uri;
            if (serverPath != null) {
                if (serverPath.length() != 0) {
                    Uri.Builder rootBuilder = cachedUri.buildUpon();
                    rootBuilder.path((String) null);
                    Uri serverRoot = rootBuilder.build();
                    serverRoot.getClass();
                    uri = appendPath(serverRoot, serverPath);
                    return uri;
                }
            }
            uri = cachedUri;
            return uri;
        }
    }

    public final ArrayList<DavResource> list(String serverPath) throws IOException {
        Uri safeUrl = getSafeServerUrl(serverPath);
        OkHttpSardine sardine = getSardine();
        String url = safeUrl.toString();
        url.getClass();
        // Depth 1 returns the folder and its direct children; the folder's own entry is dropped by
        // comparing href paths, so only the children are returned.
        Iterable<DavResource> resources = sardine.list(url, 1);
        ArrayList list = new ArrayList();
        for (Object obj : resources) {
            DavResource resource = (DavResource) obj;
            if (!pathsEqual(safeUrl.getPath(), resource.getHref().getPath())) {
                list.add(obj);
            }
        }
        return list;
    }

    public final DavResource uploadFile(File file, String mimeType, String serverFolderPath, String serverFileName) throws IOException {

        // The folder is resolved first to get a path from the host root, then resolved again with
        // the file name appended; by the second call serverUrl is already cached, so no probing
        // repeats.
        String serverFilePath = appendPath(getSafeServerUrl(serverFolderPath), serverFileName).getPath();
        Uri safeUrl = getSafeServerUrl(serverFilePath);
        OkHttpSardine sardine = getSardine();
        String url = safeUrl.toString();
        url.getClass();
        sardine.getClass();
        MediaType mediaType = null;
        try {
            mediaType = MediaType.get(mimeType);
        } catch (IllegalArgumentException e) {
            // an invalid MIME type leaves the body untyped
        }
        // With a null media type the file is sent without a content type.
        RequestBody requestBody = RequestBody.create(mediaType, file);
        Headers.Builder builder = new Headers.Builder();
        if (!TextUtils.isEmpty(null)) {
            builder.add("If", "<" + url + "> (<null>)");
        }
        Headers headers = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBody.getClass();
        requestBuilder.method("PUT", requestBody);
        requestBuilder.headers(headers);
        Request request = requestBuilder.build();
        OkHttpClient okHttpClient = sardine.httpClient;
        okHttpClient.getClass();
        Call realCall = okHttpClient.newCall(request);
        // The response passes through sardine's VoidResponseHandler before the new file is looked
        // up, and findResource gives null if the server does not list it.
        new VoidResponseHandler().handleResponse(realCall.execute());

        return findResource(serverFilePath);
    }

    /**
     * Creates the folder name inside the folder at parentPath (MKCOL) and returns it as the server
     * lists it.
     */
    public final DavResource createFolder(String parentPath, String name) throws IOException {
        // Resolves like uploadFile: the parent gives a path from the host root, the name is
        // appended, and the result is resolved again.
        String path = appendPath(getSafeServerUrl(parentPath), name).getPath();
        Uri uri = getSafeServerUrl(path);
        getSardine().createDirectory(uri.toString());
        return findResource(path);
    }

    /** The same path, with or without a trailing slash. */
    private static boolean pathsEqual(String a, String b) {
        return Objects.equals(trimEnd(a), trimEnd(b));
    }

    private static String trimEnd(String path) {
        // Strips every trailing slash, so /dav// becomes /dav and / becomes an empty string; the
        // root therefore matches an empty path, and two null paths also match.
        return path == null ? null : path.replaceAll("/+$", "");
    }

    /** uri with each segment of the (decoded) path appended. */
    private static Uri appendPath(Uri uri, String path) {
        Uri.Builder builder = uri.buildUpon();
        // Empty segments are skipped, so leading, trailing or doubled slashes add nothing: a//b/
        // appends a and b.
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) builder.appendPath(segment);
        }
        return builder.build();
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original exception object propagates unchanged.
        throw (T) thrown;
    }
}
