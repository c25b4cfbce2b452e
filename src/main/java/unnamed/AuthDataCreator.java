package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Parcelable creator of ProviderAuthData (kind 21; R8 merged other classes' creators into this
 * one, whose classes are not in the build). Reads what ProviderAuthData.writeToParcel writes: the
 * provider's name, the entry count, then the key/value pairs.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class AuthDataCreator implements Parcelable.Creator {
    public final int kind;

    public AuthDataCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        AuthProvider provider = AuthProvider.valueOf(source.readString());
        int size = source.readInt();
        Map data = new LinkedHashMap(size);
        for (int i = 0; i < size; i++) {
            data.put(source.readString(), source.readString());
        }
        return new ProviderAuthData(provider, data);
    }

    @Override
    public Object[] newArray(int size) {
        return new ProviderAuthData[size];
    }
}
