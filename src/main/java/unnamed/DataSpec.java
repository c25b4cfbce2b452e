/*
 * Describes one data read request: a required URI, an HTTP method number with an optional body and
 * headers, a byte range of position and length, a key and flags. The constructor checks the range
 * and stores a read-only copy of the headers. toBuilder hands every field back to a
 * DataSpecBuilder for editing, and toString gives a debug form.
 */
package unnamed;

import android.net.Uri;

import j$.util.DesugarCollections;

import java.util.HashMap;
import java.util.Map;

public final class DataSpec {
    static {
        ModuleLoader.load("media3.datasource");
    }

    public final Uri uri;

    public final int httpMethod;

    public final byte[] httpBody;

    public final Map<String, String> httpRequestHeaders;

    public final long absolutePosition;

    public final long position;

    // -1 is accepted in place of a positive length.
    public final long length;

    public final String key;

    public final int flags;

    public DataSpec(
            Uri uri,
            long absoluteStreamPosition,
            int httpMethod,
            byte[] httpBody,
            Map<String, String> httpRequestHeaders,
            long position,
            long length,
            String key,
            int flags) {
        // Absolute position may be negative as long as adding position brings the sum to zero or
        // more: -10 with position 10 passes, but -10 with position 5 throws.
        Preconditions2.checkArgument(absoluteStreamPosition + position >= 0);
        Preconditions2.checkArgument(position >= 0);
        Preconditions2.checkArgument(length > 0 || length == -1L);
        // getClass() throws NullPointerException for a null uri.
        uri.getClass();this.uri = uri;
        this.position = position;
        this.httpMethod = httpMethod;
        // An empty body is stored as null, so callers only need to check for null.
        this.httpBody = (httpBody != null && httpBody.length != 0) ? httpBody : null;
        // Copying detaches this map from the caller's map; a null map throws here.
        this.httpRequestHeaders = DesugarCollections.unmodifiableMap(new HashMap<>(httpRequestHeaders));
        this.absolutePosition = absoluteStreamPosition;
        this.length = length;
        this.key = key;
        this.flags = flags;
    }

    /**
     * Converts {@code httpMethod} into a string representation for debugging.
     */
    public static String httpMethodName(int httpMethod) {
        switch (httpMethod) {
            case 1: return "GET";
            case 2: return "POST";
            case 3: return "HEAD";
            default:
                // Any number besides 1, 2 and 3 reaches Unreachable.fail(), including calls that
                // come from toString.
                Unreachable.fail();
                return null;
        }
    }

    /**
     * Returns a {@link DataSpecBuilder} holding the values of this instance.
     */
    public final DataSpecBuilder toBuilder() {
        DataSpecBuilder builder = new DataSpecBuilder();
        builder.uri = uri;
        builder.absolutePosition = absolutePosition;
        builder.httpMethod = httpMethod;
        // The body array and the headers map are shared with the builder, not copied.
        builder.httpBody = httpBody;
        builder.httpRequestHeaders = httpRequestHeaders;
        builder.position = position;
        builder.length = length;
        builder.key = key;
        builder.flags = flags;
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder acc = new StringBuilder("DataSpec[")
                .append(httpMethodName(httpMethod)).append(" ")
                .append(uri).append(", ").append(position)
                .append(", ").append(length).append(", ")
                .append(key).append(", ");
        return Comparisons.closeWith(flags, "]", acc);
    }
}
