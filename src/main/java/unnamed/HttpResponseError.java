/*
 * Captures an HTTP failure as a status code, status text, headers and an optional body. It also
 * builds a display message that appends the body to the standard HttpResponseException message.
 */
package unnamed;

import com.google.api.client.http.HttpResponseException;

import java.io.IOException;

public final class HttpResponseError {
    public String message;
    public final int statusCode;
    public final String statusMessage;
    public final ResponseHeaders headers;

    public String content;
    public int attempts;

    public HttpResponseError(HttpFailure exception) {
        this(exception.statusCode, exception.statusMessage, exception.request.responseHeaders);
        try {
            this.content = exception.readContent();
            // An empty body is stored as null, so the message gets no separator. A read that
            // throws IOException or IllegalArgumentException is printed and also leaves content
            // null.
            if (this.content.length() == 0) {
                this.content = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        StringBuilder sb = HttpResponseException.computeMessageBuffer(exception);
        if (this.content != null) {
            sb.append(MessageText.SEPARATOR);
            sb.append(this.content);
        }
        this.message = sb.toString();
    }

    public HttpResponseError(int statusCode, String statusMessage, ResponseHeaders headers) {
        // Negative status codes are rejected, and calling getClass on headers throws if they are
        // null.
        Preconditions2.checkArgument(statusCode >= 0);
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        headers.getClass();
        this.headers = headers;
    }
}
