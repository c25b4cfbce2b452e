/*
 * Holds a signature header and a token payload for subclasses, with getters for each. toString
 * lists both parts under the runtime class's simple name.
 */
package unnamed;

import com.google.api.client.json.webtoken.JsonWebSignature;
import com.google.api.client.json.webtoken.JsonWebToken;

public abstract class SignedToken {
    private final JsonWebToken.Header header;
    private final JsonWebToken.Payload payload;

    public SignedToken(final JsonWebSignature.Header header, final JsonWebToken.Payload payload) {
        // Calling getClass() on a null argument throws NullPointerException, so both parts are
        // required and neither is ever stored as null.
        header.getClass();
        this.header = header;
        payload.getClass();
        this.payload = payload;
    }

    public JsonWebToken.Header getHeader() {
        return this.header;
    }

    public JsonWebToken.Payload getPayload() {
        return this.payload;
    }

    public String toString() {
        ContentClip clip = new ContentClip(this.getClass().getSimpleName(), 28);
        clip.add(this.header, "header");
        clip.add(this.payload, "payload");
        return clip.toString();
    }
}
