/*
 * Pairs an AuthProvider with a map and makes the pair Parcelable, with value-based equals and
 * hashCode. Equality needs the same provider object and an equal map. The hash is 31 times the
 * provider hash plus the map hash.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;
import java.util.Set;

public final class ProviderAuthData implements Parcelable {
    public final AuthProvider provider;
    public final Map<String, Object> data;

    public ProviderAuthData(AuthProvider provider, Map<String, Object> data) {
        provider.getClass();
        this.provider = provider;
        this.data = data;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ProviderAuthData) {
                ProviderAuthData that = (ProviderAuthData) other;
                return this.provider == that.provider && this.data.equals(that.data);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return data.hashCode() + (provider.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "ProviderAuthData(provider=" + provider + ", data=" + data + ")";
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.getClass();
        // Written as the provider name, the entry count, then a key and value string per entry;
        // for example, one entry token=x gives name, 1, "token", "x". Every key and value must be
        // a String, or the cast throws ClassCastException.
        dest.writeString(provider.name());
        Map data = this.data;
        dest.writeInt(data.size());
        for (Map.Entry entry : (Set<Map.Entry>) data.entrySet()) {
            dest.writeString((String) entry.getKey());
            dest.writeString((String) entry.getValue());
        }
    }

    public static final Parcelable.Creator<ProviderAuthData> CREATOR = new AuthDataCreator(21);
}
