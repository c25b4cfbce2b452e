/*
 * Holds the fields of an authentication result read from a Thrift stream, with ordering, equality
 * and a readable dump. read takes field headers from a uz8 protocol until a stop marker and stores
 * each field whose wire type matches its field number. It then requires currentTime,
 * authenticationToken and expiration to be present. Object fields count as set when non-null. The
 * three primitive fields rely on isSetFlags, which only read sets. compareTo and equals walk the
 * fields in the same order, field number 1 through 9.
 */
package unnamed;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TProtocolException;

import java.io.Serializable;

public final class AuthenticationResult2 implements oz8, Serializable, Cloneable {
    public String authenticationToken;
    public long currentTime;
    public long expiration;
    public String noteStoreUrl;
    public j57 publicUserInfo;
    public boolean secondFactorRequired;
    public String secondFactorDeliveryHint;
    public String webApiUrlPrefix;
    public jn9 user;
    // Set flags for currentTime, expiration and secondFactorRequired
    public final boolean[] isSetFlags = new boolean[3];

    /**
     * Orders by field number 1 to 9. For each field, an unset value sorts before a set one, and
     * values are compared only when both sides are set, so the first difference decides. The cast
     * throws ClassCastException for any argument of another type.
     */
    @Override
    public final int compareTo(Object obj) {
        AuthenticationResult2 other = (AuthenticationResult2) obj;
        Class cls = other.getClass();
        Class<AuthenticationResult2> ownClass = AuthenticationResult2.class;
        boolean[] otherFlags = other.isSetFlags;
        if (!ownClass.equals(cls)) {
            return ownClass.getName().compareTo(ownClass.getName());
        }
        boolean[] flags = this.isSetFlags;
        // Boolean ordering puts unset first: this unset and other set compares false against true,
        // a negative result that ends the comparison.
        int compareTo = Boolean.valueOf(flags[0]).compareTo(Boolean.valueOf(otherFlags[0]));
        if (compareTo != 0) {
            return compareTo;
        }
        if (flags[0]) {
            // Ordering of the two times is left to ComparableBase.h, and a nonzero result decides.
            int h = ComparableBase.h(this.currentTime, other.currentTime);
            if (h != 0) {
                return h;
            }
        }
        // Presence of the token is null-based, not flag-based, so both null falls through to the
        // expiration check.
        compareTo = Boolean.valueOf(this.isSetAuthenticationToken()).compareTo(Boolean.valueOf(other.isSetAuthenticationToken()));
        if (compareTo != 0) {
            return compareTo;
        }
        if (this.isSetAuthenticationToken()) {
            // Plain String ordering, so "abc" sorts before "abd".
            compareTo = this.authenticationToken.compareTo(other.authenticationToken);
            if (compareTo != 0) {
                return compareTo;
            }
        }
        compareTo = Boolean.valueOf(flags[1]).compareTo(Boolean.valueOf(otherFlags[1]));
        if (compareTo != 0) {
            return compareTo;
        }
        if (flags[1]) {
            int h = ComparableBase.h(this.expiration, other.expiration);
            if (h != 0) {
                return h;
            }
        }
        compareTo = Boolean.valueOf(this.isSetUser()).compareTo(Boolean.valueOf(other.isSetUser()));
        if (compareTo != 0) {
            return compareTo;
        }
        if (this.isSetUser()) {
            // The nested user and public user info delegate to their own compareTo.
            compareTo = this.user.compareTo(other.user);
            if (compareTo != 0) {
                return compareTo;
            }
        }
        compareTo = Boolean.valueOf(this.isSetPublicUserInfo()).compareTo(Boolean.valueOf(other.isSetPublicUserInfo()));
        if (compareTo != 0) {
            return compareTo;
        }
        if (this.isSetPublicUserInfo()) {
            compareTo = this.publicUserInfo.compareTo(other.publicUserInfo);
            if (compareTo != 0) {
                return compareTo;
            }
        }
        compareTo = Boolean.valueOf(this.isSetNoteStoreUrl()).compareTo(Boolean.valueOf(other.isSetNoteStoreUrl()));
        if (compareTo != 0) {
            return compareTo;
        }
        if (this.isSetNoteStoreUrl()) {
            compareTo = this.noteStoreUrl.compareTo(other.noteStoreUrl);
            if (compareTo != 0) {
                return compareTo;
            }
        }
        compareTo = Boolean.valueOf(this.isSetWebApiUrlPrefix()).compareTo(Boolean.valueOf(other.isSetWebApiUrlPrefix()));
        if (compareTo != 0) {
            return compareTo;
        }
        if (this.isSetWebApiUrlPrefix()) {
            compareTo = this.webApiUrlPrefix.compareTo(other.webApiUrlPrefix);
            if (compareTo != 0) {
                return compareTo;
            }
        }
        // secondFactorRequired goes through flags[2] and ComparableBase.l, in the same way as the
        // two longs.
        compareTo = Boolean.valueOf(flags[2]).compareTo(Boolean.valueOf(otherFlags[2]));
        if (compareTo != 0) {
            return compareTo;
        }
        if (flags[2]) {
            int l = ComparableBase.l(this.secondFactorRequired, other.secondFactorRequired);
            if (l != 0) {
                return l;
            }
        }
        compareTo = Boolean.valueOf(this.isSetSecondFactorDeliveryHint()).compareTo(Boolean.valueOf(other.isSetSecondFactorDeliveryHint()));
        if (compareTo != 0) {
            return compareTo;
        }
        if (this.isSetSecondFactorDeliveryHint()) {
            compareTo = this.secondFactorDeliveryHint.compareTo(other.secondFactorDeliveryHint);
            if (compareTo != 0) {
                return compareTo;
            }
        }
        // Set-state and values agree in all nine fields.
        return 0;
    }

    /**
     * Checks the same nine fields in the same order as compareTo and returns false at the first
     * mismatch. Null and objects of any other type give false.
     */
    @Override
    public final boolean equals(Object obj) {
        if(obj != null && obj instanceof AuthenticationResult2) {
            AuthenticationResult2 other = (AuthenticationResult2)obj;
            // The two longs are compared by value only and isSetFlags is not consulted, so an
            // unset currentTime of 0 equals a set currentTime of 0.
            if(this.currentTime == other.currentTime) {
                boolean isSetAuthenticationToken = this.isSetAuthenticationToken();
                boolean isSetAuthenticationToken2 = other.isSetAuthenticationToken();
                // An optional field matches when it is unset on both sides, or set on both with
                // equal values. If it is set on only one side, the result is false.
                if(!isSetAuthenticationToken && !isSetAuthenticationToken2 || isSetAuthenticationToken && isSetAuthenticationToken2 && this.authenticationToken.equals(other.authenticationToken)) {
                    if(this.expiration == other.expiration) {
                        boolean isSetUser = this.isSetUser();
                        boolean isSetUser2 = other.isSetUser();
                        if(!isSetUser && !isSetUser2 || isSetUser && isSetUser2 && this.user.a(other.user)) {
                            boolean isSetPublicUserInfo = this.isSetPublicUserInfo();
                            boolean isSetPublicUserInfo2 = other.isSetPublicUserInfo();
                            if(!isSetPublicUserInfo && !isSetPublicUserInfo2 || isSetPublicUserInfo && isSetPublicUserInfo2 && this.publicUserInfo.matchesFields(other.publicUserInfo)) {
                                boolean isSetNoteStoreUrl = this.isSetNoteStoreUrl();
                                boolean isSetNoteStoreUrl2 = other.isSetNoteStoreUrl();
                                if(!isSetNoteStoreUrl && !isSetNoteStoreUrl2 || isSetNoteStoreUrl && isSetNoteStoreUrl2 && this.noteStoreUrl.equals(other.noteStoreUrl)) {
                                    boolean isSetWebApiUrlPrefix = this.isSetWebApiUrlPrefix();
                                    boolean isSetWebApiUrlPrefix2 = other.isSetWebApiUrlPrefix();
                                    if(!isSetWebApiUrlPrefix && !isSetWebApiUrlPrefix2 || isSetWebApiUrlPrefix && isSetWebApiUrlPrefix2 && this.webApiUrlPrefix.equals(other.webApiUrlPrefix)) {
                                        boolean z = this.isSetFlags[2];
                                        boolean z2 = other.isSetFlags[2];
                                        // Unlike the longs, secondFactorRequired uses flags[2], so
                                        // an unset false differs from a set false.
                                        if(!z && !z2 || z && z2 && this.secondFactorRequired == other.secondFactorRequired) {
                                            boolean isSetSecondFactorDeliveryHint = this.isSetSecondFactorDeliveryHint();
                                            boolean isSetSecondFactorDeliveryHint2 = other.isSetSecondFactorDeliveryHint();
                                            if(!isSetSecondFactorDeliveryHint && !isSetSecondFactorDeliveryHint2 || isSetSecondFactorDeliveryHint && isSetSecondFactorDeliveryHint2 && this.secondFactorDeliveryHint.equals(other.secondFactorDeliveryHint)) {
                                                return true;
                                            }
                                            return false;
                                        }
                                        return false;
                                    }
                                    return false;
                                }
                                return false;
                            }
                            return false;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Object fields have no flag: null means unset, so assigning null clears them.
     */
    public final boolean isSetAuthenticationToken() {
        return this.authenticationToken != null;
    }

    public final boolean isSetNoteStoreUrl() {
        return this.noteStoreUrl != null;
    }

    public final boolean isSetPublicUserInfo() {
        return this.publicUserInfo != null;
    }

    public final boolean isSetSecondFactorDeliveryHint() {
        return this.secondFactorDeliveryHint != null;
    }

    public final boolean isSetUser() {
        return this.user != null;
    }

    public final boolean isSetWebApiUrlPrefix() {
        return this.webApiUrlPrefix != null;
    }

    /**
     * Reads fields until a stop marker, then checks the three required fields. A field absent from
     * the stream keeps whatever value it already held, and a repeated field is overwritten by its
     * last occurrence.
     */
    public final void read(uz8 protocol) throws TException {
        while(true) {
            // b is the field's wire type and c is its field number, which the switch below
            // dispatches on.
            FieldHeader header = protocol.e();
            byte b = header.b;
            boolean[] flags = this.isSetFlags;
            // A stop field ends the struct
            if(b == 0) {
                break;
            }
            switch(header.c) {
                case 1: {
                    // Type 10 is Thrift's i64. The flag records presence because a primitive 0
                    // cannot signal absence.
                    if(b == 10) {
                        this.currentTime = protocol.h();
                        flags[0] = true;
                        break;
                    }
                    // A field of the wrong type is given to ProtocolUtil.Q with its type instead
                    // of being stored, so the member keeps its previous value.
                    ProtocolUtil.Q(protocol, b);
                    break;
                }
                case 2: {
                    // Type 11 is Thrift's string.
                    if(b == 11) {
                        this.authenticationToken = protocol.k();
                        break;
                    }
                    ProtocolUtil.Q(protocol, b);
                    break;
                }
                case 3: {
                    if(b == 10) {
                        this.expiration = protocol.h();
                        flags[1] = true;
                        break;
                    }
                    ProtocolUtil.Q(protocol, b);
                    break;
                }
                case 4: {
                    // Type 12 is a nested struct. A fresh jn9 replaces any previous user before it
                    // is filled from the same protocol.
                    if(b == 12) {
                        jn9 user = new jn9();
                        this.user = user;
                        this.user.l(protocol);
                        break;
                    }
                    ProtocolUtil.Q(protocol, b);
                    break;
                }
                case 5: {
                    if(b == 12) {
                        j57 info = new j57();
                        this.publicUserInfo = info;
                        info.g(protocol);
                        break;
                    }
                    ProtocolUtil.Q(protocol, b);
                    break;
                }
                case 6: {
                    if(b == 11) {
                        this.noteStoreUrl = protocol.k();
                        break;
                    }
                    ProtocolUtil.Q(protocol, b);
                    break;
                }
                case 7: {
                    if(b == 11) {
                        this.webApiUrlPrefix = protocol.k();
                        break;
                    }
                    ProtocolUtil.Q(protocol, b);
                    break;
                }
                case 8: {
                    // Type 2 is Thrift's bool, and flags[2] records its presence for the same
                    // reason as the longs.
                    if(b == 2) {
                        this.secondFactorRequired = protocol.a();
                        flags[2] = true;
                        break;
                    }
                    ProtocolUtil.Q(protocol, b);
                    break;
                }
                case 9: {
                    if(b == 11) {
                        this.secondFactorDeliveryHint = protocol.k();
                        break;
                    }
                    ProtocolUtil.Q(protocol, b);
                    break;
                }
                // Unknown field numbers also go to ProtocolUtil.Q, so they do not throw here.
                default: {
                    ProtocolUtil.Q(protocol, b);
                    break;
                }
            }
        }
        // Required fields are checked in the order currentTime, authenticationToken, expiration,
        // and only the first missing one is reported. For example, a stream carrying only field 2
        // fails with the currentTime message. Fields 4 to 9 are optional.
        if(this.isSetFlags[0]) {
            if(this.isSetAuthenticationToken()) {
                if(this.isSetFlags[1]) {
                    return;
                }
                StringBuilder expirationMessage = new StringBuilder("Required field \'expiration\' is unset! Struct:");
                // The message ends with the partially read struct rendered by toString.
                expirationMessage.append(this.toString());
                throw new TProtocolException(expirationMessage.toString());
            }
            StringBuilder tokenMessage = new StringBuilder("Required field \'authenticationToken\' is unset! Struct:");
            tokenMessage.append(this.toString());
            throw new TProtocolException(tokenMessage.toString());
        }
        StringBuilder timeMessage = new StringBuilder("Required field \'currentTime\' is unset! Struct:");
        timeMessage.append(this.toString());
        throw new TProtocolException(timeMessage.toString());
    }

    @Override
    public final String toString() {
        // currentTime, authenticationToken and expiration always appear, with the longs shown as 0
        // when unset. The optional fields appear only when set. The label reads
        // AuthenticationResult, without the 2.
        StringBuilder builder = new StringBuilder("AuthenticationResult(currentTime:");
        builder.append(this.currentTime);
        builder.append(", authenticationToken:");
        String token = this.authenticationToken;
        if(token == null) {
            builder.append("null");
        }
        else {
            builder.append(token);
        }
        builder.append(", expiration:");
        builder.append(this.expiration);
        if(this.isSetUser()) {
            builder.append(", user:");
            jn9 user = this.user;
            if(user == null) {
                builder.append("null");
            }
            else {
                builder.append(user);
            }
        }
        if(this.isSetPublicUserInfo()) {
            builder.append(", publicUserInfo:");
            j57 publicUserInfo = this.publicUserInfo;
            if(publicUserInfo == null) {
                builder.append("null");
            }
            else {
                builder.append(publicUserInfo);
            }
        }
        if(this.isSetNoteStoreUrl()) {
            builder.append(", noteStoreUrl:");
            String noteStoreUrl = this.noteStoreUrl;
            if(noteStoreUrl == null) {
                builder.append("null");
            }
            else {
                builder.append(noteStoreUrl);
            }
        }
        if(this.isSetWebApiUrlPrefix()) {
            builder.append(", webApiUrlPrefix:");
            String webApiUrlPrefix = this.webApiUrlPrefix;
            if(webApiUrlPrefix == null) {
                builder.append("null");
            }
            else {
                builder.append(webApiUrlPrefix);
            }
        }
        // secondFactorRequired is shown whenever flags[2] is set, even when its value is false.
        if(this.isSetFlags[2]) {
            builder.append(", secondFactorRequired:");
            builder.append(this.secondFactorRequired);
        }
        if(this.isSetSecondFactorDeliveryHint()) {
            builder.append(", secondFactorDeliveryHint:");
            String hint = this.secondFactorDeliveryHint;
            if(hint == null) {
                builder.append("null");
            }
            else {
                builder.append(hint);
            }
        }
        builder.append(")");
        return builder.toString();
    }

    /**
     * A constant hash is consistent with equals for every pair of instances.
     */
    @Override
    public final int hashCode() {
        return 0;
    }
}
