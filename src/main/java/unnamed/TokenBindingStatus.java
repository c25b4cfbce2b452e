/*
 * Parcelable pair of a binding status and an optional token. The constructor turns the status
 * string into a BindingStatus and ends with an exception on an unknown one; equality and hash use
 * both fields, and writeToParcel stores the status text and the token as fields 2 and 3.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.TokenBinding;
import com.google.android.gms.internal.fido.zzbk;

import java.util.Arrays;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class TokenBindingStatus extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TokenBindingStatus> CREATOR;
    public final BindingStatus status;
    public final String token;

    static {
        CREATOR = new IndexedParcelCreator(24);
        // Building these at class load runs the constructor's checks on both strings; the objects
        // are discarded.
        new TokenBindingStatus("supported", null);
        new TokenBindingStatus("not-supported", null);
    }

    public TokenBindingStatus(String status, String token) {
        ResultKt.checkNotEmpty(status);
        try {
            // The lookup may throw this checked exception without declaring it.
            if (false) {
                // Never runs; it only lets the catch clause below compile.
                throw (TokenBinding.UnsupportedTokenBindingStatusException) null;
            }
            this.status = BindingStatus.fromString(status);
        } catch (TokenBinding.UnsupportedTokenBindingStatusException e) {
            // An unknown status ends construction with an exception, so the fields are never set.
            ErrorPropagation.propagate(e);
            throw null;
        }
        this.token = token;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (!(obj instanceof TokenBindingStatus)) {
            return false;
        }
        TokenBindingStatus other = (TokenBindingStatus) obj;
        BindingStatus otherStatus = other.status;
        BindingStatus ownStatus = this.status;
        // Status is compared first; the token only if the status matches.
        if (!zzbk.zza(ownStatus, otherStatus)) {
            return false;
        }
        String otherToken = other.token;
        String ownToken = this.token;
        if (!zzbk.zza(ownToken, otherToken)) {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.status, this.token});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = BundleCompat.beginObjectHeader(20293, parcel);
        // Status goes out as its string value, not as the enum.
        BundleCompat.writeString(parcel, 2, this.status.value, false);
        BundleCompat.writeString(parcel, 3, this.token, false);
        BundleCompat.finishObjectHeader(header, parcel);
    }
}
