/*
 * Immutable value that pairs a local part with an optional comment. Equality and hash use both,
 * and toString puts a non-empty comment in braces before the local part.
 */
package unnamed;

import java.io.Serializable;

public final class EmailAddress implements Serializable {
    public final String comment;
    public final String localPart;

    public EmailAddress(String comment, String localPart, String extra) {
        // A null local part is rejected: vg.m gets the message, and if it returns, throw null
        // raises a NullPointerException.
        if (localPart == null) {
            vg.m("Local part not allowed to be null");
            throw null;
        }
        // A null comment becomes "", so equals, hashCode and toString never see a null comment.
        this.comment = comment == null ? "" : comment;
        this.localPart = localPart;
    }

    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof EmailAddress)) {
            return false;
        }
        EmailAddress emailAddress = (EmailAddress) obj;
        return this.localPart.equals(emailAddress.localPart) && this.comment.equals(emailAddress.comment);
    }

    public final int hashCode() {
        return this.localPart.hashCode() ^ this.comment.hashCode();
    }

    public final String toString() {
        String str = this.comment;
        if (str.equals("")) {
            return this.localPart;
        }
        // Example: comment "home" and local part "ann" give "{home}ann".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        stringBuffer.append(str);
        stringBuffer.append("}");
        stringBuffer.append(this.localPart);
        return stringBuffer.toString();
    }
}
