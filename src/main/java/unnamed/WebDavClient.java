package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.thegrizzlylabs.sardineandroid.impl.SardineException;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.connection.RealCall;
import kotlin.Result.Failure;

public final class WebDavClient {

    public final String baseUrl;
    public final ServerAccount clientConfig;
    public final LazyValue sardine;
    public final LazyValue sardineAlt;
    public String serverUrl;
    public boolean secure;

    public WebDavClient(String baseUrl, ServerAccount clientConfig) {
        this.baseUrl = baseUrl;
        this.clientConfig = clientConfig;
        this.sardine = new LazyValue(new SardineProvider(23));
        this.sardineAlt = new LazyValue(new SardineProvider(24));
        this.secure = true;

        clientConfig.addCredentialsListener(new CredentialsReference(2, (SardineClient) sardine.getValue(), SardineClient.class, "setCredentials", "setCredentials(Ljava/lang/String;Ljava/lang/String;)V", 0, 17));
        clientConfig.addCredentialsListener(new CredentialsReference(2, (SardineClient) sardineAlt.getValue(), SardineClient.class, "setCredentials", "setCredentials(Ljava/lang/String;Ljava/lang/String;)V", 0, 18));
    }

    public final NextcloudEntry findResource(String serverPath) {
        Uri safeUrl = getSafeServerUrl(serverPath);
        SardineClient sardine = getSardine();
        String url = safeUrl.toString();
        url.getClass();
        Iterable<NextcloudEntry> resources = sardine.list(0, url);
        Iterator it = resources.iterator();
        Object obj;
        while (true) {
            if (it.hasNext()) {
                obj = it.next();
                NextcloudEntry entry = (NextcloudEntry) obj;
                if (CharSequenceBase.pathsEqual(safeUrl.getPath(), entry.href.getPath())) {
                    break;
                }
            } else {
                obj = null;
                break;
            }
        }
        return (NextcloudEntry) obj;
    }

    public final SardineClient getSardine() {
        return secure ? (SardineClient) sardine.getValue() : (SardineClient) sardineAlt.getValue();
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
                    if (!ObjectChecks.areEqual(currentScheme, "https")) {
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
                sb.append(clientConfig.userName);
                String filesPath = sb.toString();
                endpoints.add(CharSequenceBase.appendPath(next, filesPath));

                String path = next.getPath();
                if (path != null && StringSearch.contains(path, "remote.php", false)) {
                    int index = StringSearch.indexOf(path, "remote.php", 0, false, 6);
                    if (index >= 0) {
                        path = path.substring(0, index);
                    }
                    String subserverPath = path + '/' + filesPath;
                    Uri.Builder builder4 = next.buildUpon();
                    builder4.path((String) null);
                    Uri build4 = builder4.build();
                    build4.getClass();
                    endpoints.add(CharSequenceBase.appendPath(build4, subserverPath));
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
                secure = !IntParser.startsWith(safeUrl, "http://", false);
                try {
                    getSardine().list(1, safeUrl);
                }
                catch (Throwable th) {
                    Throwable error = Outcome.exceptionOrNull(new Failure(th));
                    if (error == null) {
                        continue;
                    }
                    if (!(error instanceof SardineException)) {
                        if ((error instanceof IOException)) {
                            AppLog.tree.e(error, "failed to getSafeServerUrl: " + safeUrl);
                            if (failure == null) {
                                failure = error;
                            }
                        } else {
                            AppLog.tree.e(error, "something went wrong");
                        }
                        continue;
                    }
                    // An unauthorized response still means the endpoint was found
                    switch (DavErrors.classify((SardineException) error)) {
                        case UNAUTHORIZED:
                            break;
                        default:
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
                        uri = CharSequenceBase.appendPath(uriWithoutSubServer, serverPath);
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
                    uri = CharSequenceBase.appendPath(build5, serverPath);
                    return uri;
                }
            }
            uri = uri1;
            return uri;
        }
    }

    public final ArrayList listResources(String serverPath) {
        Uri safeUrl = getSafeServerUrl(serverPath);
        SardineClient sardine = getSardine();
        String url = safeUrl.toString();
        url.getClass();
        Iterable<NextcloudEntry> resources = sardine.list(1, url);
        ArrayList list = new ArrayList();
        for (Object obj : resources) {
            NextcloudEntry resource = (NextcloudEntry) obj;
            if (!CharSequenceBase.pathsEqual(safeUrl.getPath(), resource.href.getPath())) {
                list.add(obj);
            }
        }
        return list;
    }

    public final NextcloudEntry uploadFile(File file, String mimeType, String serverFolderPath, String serverFileName) {

        String serverFilePath = CharSequenceBase.appendPath(getSafeServerUrl(serverFolderPath), serverFileName).getPath();
        Uri safeUrl = getSafeServerUrl(serverFilePath);
        SardineClient sardine = getSardine();
        String url = safeUrl.toString();
        url.getClass();
        sardine.getClass();
        MediaType mediaType = null;
        try {
            mediaType = MediaType.Companion.get(mimeType);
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
        Request request = new Request(builder2);
        OkHttpClient okHttpClient = sardine.httpClient;
        okHttpClient.getClass();
        RealCall realCall = new RealCall(okHttpClient, request);
        CommonViewUtils.checkResponse(realCall.execute());

        return findResource(serverFilePath);
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
