/*
 * Stand-in for sardine-android's OkHttpSardine (com.thegrizzlylabs.sardine-android, not served):
 * a WebDAV client over OkHttp with the members the app calls: Basic credentials, list (PROPFIND
 * with a Depth), createDirectory (MKCOL), and its OkHttp client (the app sends PUT through it).
 */
package com.thegrizzlylabs.sardineandroid.impl;

import com.thegrizzlylabs.sardineandroid.DavResource;
import com.thegrizzlylabs.sardineandroid.impl.handler.VoidResponseHandler;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OkHttpSardine {
    private static final String DAV = "DAV:";
    private static final String PROPFIND_ALLPROP =
            "<?xml version=\"1.0\" encoding=\"utf-8\" ?><d:propfind xmlns:d=\"DAV:\"><d:allprop/></d:propfind>";

    /** The client every request goes through; setCredentials replaces it with one that signs in. */
    public OkHttpClient httpClient;

    public OkHttpSardine() {
        this(new OkHttpClient());
    }

    public OkHttpSardine(OkHttpClient client) {
        this.httpClient = client;
    }

    /** Answers a server's Basic challenge with these credentials (once per request). */
    public void setCredentials(String username, String password) {
        String credential = Credentials.basic(username == null ? "" : username, password == null ? "" : password);
        httpClient = httpClient.newBuilder()
                .authenticator((route, response) -> credential.equals(response.request().header("Authorization"))
                        ? null
                        : response.request().newBuilder().header("Authorization", credential).build())
                .build();
    }

    /** The resources at url; depth 0 gives the resource itself, 1 also its members. */
    public List<DavResource> list(String url, int depth) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .header("Depth", depth < 0 ? "infinity" : Integer.toString(depth))
                .method("PROPFIND", RequestBody.create(PROPFIND_ALLPROP, MediaType.get("text/xml; charset=utf-8")))
                .build();
        try (Response response = httpClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new SardineException("Error contacting " + url, response.code(), response.message());
            }
            return parse(response.body().bytes());
        }
    }

    public void createDirectory(String url) throws IOException {
        Request request = new Request.Builder().url(url).method("MKCOL", null).build();
        new VoidResponseHandler().handleResponse(httpClient.newCall(request).execute());
    }

    private static List<DavResource> parse(byte[] xml) throws IOException {
        List<DavResource> resources = new ArrayList<>();
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        } catch (Exception e) {
            throw new IOException("not a WebDAV multistatus answer", e);
        }
        NodeList responses = doc.getElementsByTagNameNS(DAV, "response");
        for (int i = 0; i < responses.getLength(); i++) {
            Element response = (Element) responses.item(i);
            String length = text(response, "getcontentlength");
            // Only href, content type, length and display name are read; sardine-android's
            // DavResource also carries the modification date, ETag and custom properties, which
            // this stub drops.
            resources.add(new DavResource(text(response, "href"), text(response, "getcontenttype"),
                    length == null || length.isEmpty() ? null : Long.valueOf(length), text(response, "displayname")));
        }
        return resources;
    }

    private static String text(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagNameNS(DAV, name);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }
}
