/*
 * Trace identifier with no fields. All instances are equal, compare as 0 and hash to 961. toString
 * renders "TraceId{traceId=", then 32 characters written by HexEncoding.writeHex at offsets 0 and
 * 16, then "}".
 */
package unnamed;

import java.util.Objects;

public final class TraceId implements Comparable {
	public static final TraceId EMPTY = new TraceId();

	@Override
	public final int compareTo(Object obj) {
		TraceId other = (TraceId)obj;
		// A null argument still throws NullPointerException before 0 is returned.
		Objects.requireNonNull(other);
		return 0;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this)
			return true;
		else if (!(obj instanceof TraceId))
			return false;
		else
			return true;
	}

	@Override
	public final int hashCode() {
		return 961;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder(40);
		builder.append("TraceId{traceId=");
		char[] hexChars = new char[32];
		HexEncoding.writeHex(hexChars, 0);
		HexEncoding.writeHex(hexChars, 16);
		builder.append(new String(hexChars));
		builder.append("}");
		return builder.toString();
	}
}
