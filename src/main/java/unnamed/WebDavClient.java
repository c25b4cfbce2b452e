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
    public String serverUrl;
    public boolean secure;

    public WebDavClient(String baseUrl, WebDavCredentials clientConfig) {
        this.baseUrl = baseUrl;
        this.clientConfig = clientConfig;
        this.sardine = LazyKt.lazy(() -> new OkHttpSardine());
        this.sardineAlt = LazyKt.lazy(() -> new OkHttpSardine());
        this.secure = true;

        clientConfig.addCredentialsListener((user, password) -> { sardine.getValue().setCredentials(user, password); return Unit.INSTANCE; });
        clientConfig.addCredentialsListener((user, password) -> { sardineAlt.getValue().setCredentials(user, password); return Unit.INSTANCE; });
    }

    public final DavResource findResource(String serverPath) throws IOException {
        Uri safeUrl = getSafeServerUrl(serverPath);
        OkHttpSardine sardine = getSardine();
        String url = safeUrl.toString();
        url.getClass();
        Iterable<DavResource> resources = sardine.list(url, 0);
        Iterator it = resources.iterator();
        Object obj;
        while (true) {
            if (it.hasNext()) {
                obj = it.next();
                DavResource entry = (DavResource) obj;
                if (pathsEqual(safeUrl.getPath(), entry.getHref().getPath())) {
                    break;
                }
            } else {
                obj = null;
                break;
            }
        }
        return (DavResource) obj;
    }

    public final OkHttpSardine getSardine() {
        return secure ? sardine.getValue() : sardineAlt.getValue();
    }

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
                if (scheme == null || scheme.length() == 0) {
                    Uri.Builder builder = parsedUrl.buildUpon();
                    builder.scheme("https");
                    Uri build = builder.build();
                    build.getClass();
                    original.add(build);

                    Uri.Builder builder2 = parsedUrl.buildUpon();
                    builder2.scheme("http");
                    Uri build2 = builder2.build();
                    build2.getClass();
                    original.add(build2);
                } else {
                    original.add(parsedUrl);
                    String currentScheme = parsedUrl.getScheme();
                    if (!Objects.equals(currentScheme, "https")) {
                        Uri.Builder builder3 = parsedUrl.buildUpon();
                        builder3.scheme("https");
                        Uri build3 = builder3.build();
                        build3.getClass();
                        original.add(build3);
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
                    Uri.Builder builder4 = next.buildUpon();
                    builder4.path((String) null);
                    Uri build4 = builder4.build();
                    build4.getClass();
                    endpoints.add(appendPath(build4, subserverPath));
                }
            }

            Iterator iterator2 = endpoints.iterator();
            while (true) {
                if (!iterator2.hasNext()) {
                    break;
                }
                Uri uri2 = (Uri) iterator2.next();
                String safeUrl = uri2.toString();
                safeUrl.getClass();
                // Endpoints over plain http use the second client
                secure = !safeUrl.startsWith("http://");
                try {
                    getSardine().list(safeUrl, 1);
                }
                catch (Throwable th) {
                    Throwable error = th;
                    if (error == null) {
                        continue;
                    }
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
                        failure = failure == null ? error : failure;
                        continue;
                    }
                }
                serverUrl = safeUrl;
                Uri uri = Uri.parse(serverUrl);
                if (serverPath != null) {
                    String serverPathEncoded = serverPath;
                    if (serverPathEncoded.length() != 0) {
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
            throw sneakyThrow(finalException);
        } else {
            // Already discovered the server address
            Uri uri1 = Uri.parse(cachedUrl);

            Uri uri;
            if (serverPath != null) {
                String spath = serverPath;
                if (spath.length() != 0) {
                    Uri.Builder builder5 = uri1.buildUpon();
                    builder5.path((String) null);
                    Uri build5 = builder5.build();
                    build5.getClass();
                    uri = appendPath(build5, serverPath);
                    return uri;
                }
            }
            uri = uri1;
            return uri;
        }
    }

    public final ArrayList<DavResource> list(String serverPath) throws IOException {
        Uri safeUrl = getSafeServerUrl(serverPath);
        OkHttpSardine sardine = getSardine();
        String url = safeUrl.toString();
        url.getClass();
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
        RequestBody requestBody = RequestBody.create(mediaType, file);
        Headers.Builder builder = new Headers.Builder();
        if (!TextUtils.isEmpty(null)) {
            builder.add("If", "<" + url + "> (<null>)");
        }
        Headers headers = builder.build();
        Request.Builder builder2 = new Request.Builder();
        builder2.url(url);
        requestBody.getClass();
        builder2.method("PUT", requestBody);
        builder2.headers(headers);
        Request request = builder2.build();
        OkHttpClient okHttpClient = sardine.httpClient;
        okHttpClient.getClass();
        Call realCall = okHttpClient.newCall(request);
        new VoidResponseHandler().handleResponse(realCall.execute());

        return findResource(serverFilePath);
    }

    /**
     * Creates the folder name inside the folder at parentPath (MKCOL) and returns it as the server
     * lists it.
     */
    public final DavResource createFolder(String parentPath, String name) throws IOException {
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
        return path == null ? null : path.replaceAll("/+$", "");
    }

    /** uri with each segment of the (decoded) path appended. */
    private static Uri appendPath(Uri uri, String path) {
        Uri.Builder builder = uri.buildUpon();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) builder.appendPath(segment);
        }
        return builder.build();
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
