/*
 * A parcelable FIDO error response that holds an error code, an optional message and an integer
 * code. The constructor turns the raw code value into a FidoErrorCode. Equality and hashing use
 * all three fields, and the parcel form writes them as fields 2, 3 and 4 inside one header block.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.ErrorCode;
import com.google.android.gms.internal.fido.zzbi;
import com.google.android.gms.internal.fido.zzbj;

import java.util.Arrays;

public final class ErrorResponse extends ParcelableResponse {
    public static final Parcelable.Creator<ErrorResponse> CREATOR = new IndexedParcelCreator(0);
    public final FidoErrorCode errorCode;
    public final String errorMessage;
    public final int code;

    public ErrorResponse(int errorCodeValue, String errorMessage, int code) {
        try {
            // An unsupported value makes fromCode throw, and the exception goes to
            // ExceptionHelper.rethrow. The throw null after it only ends this branch, so the final
            // field never stays unassigned.
            this.errorCode = FidoErrorCode.fromCode(errorCodeValue);
        } catch (ErrorCode.UnsupportedErrorCodeException e) {
            ExceptionHelper.rethrow(e);
            throw null;
        }
        this.errorMessage = errorMessage;
        this.code = code;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ErrorResponse)) {
            return false;
        }
        ErrorResponse errorResponse = (ErrorResponse) obj;
        // The int code is boxed for ObjectsUtil.equal, and the message may be null on either side.
        return ObjectsUtil.equal(this.errorCode, errorResponse.errorCode) && ObjectsUtil.equal(this.errorMessage, errorResponse.errorMessage) && ObjectsUtil.equal(this.code, errorResponse.code);
    }

    @Override
    public final int hashCode() {
        Integer num = this.code;
        // The hash uses the same three fields as equals, so equal responses hash alike.
        return Arrays.hashCode(new Object[]{this.errorCode, this.errorMessage, num});
    }

    @Override
    public final String toString() {
        zzbi helper = zzbj.zza(this);
        helper.zza("errorCode", this.errorCode.code);
        String str = this.errorMessage;
        // A null message is left out of the string entirely.
        if (str != null) {
            helper.zzb("errorMessage", str);
        }
        return helper.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The header returned here goes back to z0 at the end, and the field writes in between
        // keep the order 2, 3, 4.
        int header = vb5.y0(20293, parcel);
        int errorCodeValue = this.errorCode.code;
        vb5.x0(parcel, 2, 4);
        parcel.writeInt(errorCodeValue);
        vb5.s0(parcel, 3, this.errorMessage, false);
        vb5.x0(parcel, 4, 4);
        parcel.writeInt(this.code);
        vb5.z0(header, parcel);
    }
}
