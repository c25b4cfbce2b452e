/*
 * Request context that wraps an ExternalPRequestContext and takes equality, hashing and its text
 * form entirely from that wrapped request.
 */
package unnamed;

public final class ExternalPrivacyContext extends RequestContext {
    public final ExternalPRequestContext request;

    public ExternalPrivacyContext(ExternalPRequestContext externalPRequestContext) {
        this.request = externalPRequestContext;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ExternalPrivacyContext)) {
            return false;
        }
        ExternalPrivacyContext externalPrivacyContext = (ExternalPrivacyContext) ((RequestContext) obj);
        return this.request.equals(externalPrivacyContext.request);
    }

    public final int hashCode() {
        // XOR with the constant keeps the hash close to the wrapped request's hash while making it
        // differ from the request's own hashCode.
        return this.request.hashCode() ^ 1000003;
    }

    public final String toString() {
        return "ExternalPrivacyContext{prequest=" + this.request + "}";
    }
}
