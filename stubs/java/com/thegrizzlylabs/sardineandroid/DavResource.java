/*
 * Stand-in for sardine-android (not served): one resource of a WebDAV PROPFIND answer (a
 * multistatus response element): its href, content type and length, and its name.
 */
package com.thegrizzlylabs.sardineandroid;

import java.net.URI;

public class DavResource {
    private final URI href;
    private final String contentType;
    private final Long contentLength;
    private final String displayName;

    public DavResource(String href, String contentType, Long contentLength, String displayName) {
        this.href = URI.create(href);
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.displayName = displayName;
    }

    public URI getHref() {
        return href;
    }

    /** The last segment of the path, decoded. */
    public String getName() {
        String path = href.getPath();
        if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return href.getPath();
    }

    public String getContentType() {
        return contentType;
    }

    public Long getContentLength() {
        return contentLength;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isDirectory() {
        return "httpd/unix-directory".equals(contentType);
    }

    @Override
    public String toString() {
        return getPath();
    }
}
