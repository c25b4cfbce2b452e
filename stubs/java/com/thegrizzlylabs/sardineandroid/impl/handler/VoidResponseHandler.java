/*
 * Stand-in for sardine-android (not served): checks a WebDAV answer and releases it; an answer
 * other than 2xx throws SardineException with its status.
 */
package com.thegrizzlylabs.sardineandroid.impl.handler;

import com.thegrizzlylabs.sardineandroid.impl.SardineException;
import java.io.IOException;
import okhttp3.Response;

public class VoidResponseHandler {
    public Void handleResponse(Response response) throws IOException {
        try {
            if (!response.isSuccessful()) {
                throw new SardineException("Error contacting " + response.request().url(), response.code(), response.message());
            }
            return null;
        } finally {
            response.close();
        }
    }
}
