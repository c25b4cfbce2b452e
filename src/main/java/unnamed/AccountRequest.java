/*
 * Carries a version, a flag set, an account name and an Account through Android Parcels. The
 * constructor builds the Account from the name when only a name is given, and writeToParcel writes
 * the four values as fields 1 to 4 between an opening and a closing vb5 call.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class AccountRequest extends l4 {
    public static final Parcelable.Creator<AccountRequest> CREATOR = new pfa(27);
    public final int version;
    public final int flags;
    public final String accountName;
    public final Account account;

    public AccountRequest(int version, int flags, String accountName, Account account) {
        this.version = version;
        this.flags = flags;
        this.accountName = accountName;
        // Derive a Google account from the name when none was given
        if (account != null || TextUtils.isEmpty(accountName)) {
            this.account = account;
        } else {
            this.account = new Account(accountName, "com.google");
        }
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int headerPosition = vb5.y0(20293, dest);
        vb5.x0(dest, 1, 4);
        dest.writeInt(this.version);
        vb5.x0(dest, 2, 4);
        dest.writeInt(this.flags);
        vb5.s0(dest, 3, this.accountName, false);
        // The parameter flags, not this.flags, goes here, because this.flags was already written
        // as field 2.
        vb5.r0(dest, 4, this.account, flags, false);
        vb5.z0(headerPosition, dest);
    }
}
