/*
 * Holds one value whose type is chosen by the integer kind tag, with constructors that set that
 * value up for each kind. It also provides a lazily created shared instance. Bundle-backed holders
 * pass typed extras to callbacks only when a usable value exists. A property map can be filtered
 * by destination and rekeyed by name.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.Result.Failure;

public final class TypedHolder2 {
    public static TypedHolder2 instance;
    public static final Object LOCK = new Object();
    public final int kind;
    public Object value;

    public TypedHolder2(int kind) {
        this.kind = kind;
        // Kind 10 starts with an empty AtomicReference and kind 23 with an empty HashSet; any
        // other kind leaves value null.
        switch (kind) {
            case 10:
                this.value = new AtomicReference<>(null);
                return;
            case 23:
                {
                    HashSet set = new HashSet<>();
                    this.value = set;
                    return;
                }
            default:
                return;
        }
    }

    public TypedHolder2(Object client) {
        this.kind = 6;
        this.value = client;
    }

    public TypedHolder2(Bundle bundle) {
        this.kind = 14;
        // Copying keeps later changes to the caller's bundle out of this holder, and a null
        // argument yields an empty bundle.
        this.value = bundle != null ? new Bundle(bundle) : new Bundle();
    }

    public TypedHolder2(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Synchronization lets concurrent first calls create only one instance; kind 0 takes the
     * default branch, so its value stays null.
     */
    public static synchronized TypedHolder2 getInstance() {
        if (instance == null) {
            instance = new TypedHolder2(0);
        }
        return instance;
    }

    public final void readBooleanExtra(String key, Function1 callback) {
        Bundle bundle = (Bundle) this.value;
        // The two reads with opposite defaults agree only when a boolean is really stored. A
        // missing key gives false versus true, so the callback is skipped.
        if (bundle.getBoolean(key, false) == bundle.getBoolean(key, true)) {
            callback.invoke(Boolean.valueOf(bundle.getBoolean(key)));
        }
    }

    public final void readIntExtra(String key, Function1 callback) {
        Bundle bundle = (Bundle) this.value;
        // Same check with defaults 0 and 1, so an absent key never reports a fabricated 0.
        if (bundle.getInt(key, 0) == bundle.getInt(key, 1)) {
            callback.invoke(Integer.valueOf(bundle.getInt(key)));
        }
    }

    public final void readIntegerListExtra(String key, Function1 callback) {
        Bundle bundle = (Bundle) this.value;
        Object result;
        try {
            ArrayList<Integer> integerArrayList = bundle.getIntegerArrayList(key);
            if (integerArrayList != null) {
                ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(integerArrayList, 10));
                result = list;
                for (Integer integer : integerArrayList) {
                    list.add(integer);
                }
            } else {
                result = null;
            }
        } catch (Throwable error) {
            // Any throwable becomes a Failure marker, which the next line turns into null, so the
            // callback only ever gets a fresh copy of a present list.
            result = new Failure(error);
        }
        List copy = (List) (!(result instanceof Failure) ? result : null);
        if (copy != null) {
            callback.invoke(copy);
        }
    }

    public final void readStringExtra(String key, Function1 callback) {
        String string = ((Bundle) this.value).getString(key);
        if (string != null) {
            callback.invoke(string);
        }
    }

    /**
     * Null input returns null rather than an empty map.
     */
    public final LinkedHashMap toLinkedHashMap(Map properties) {
        if (properties == null) {
            return null;
        }
        LinkedHashMap kept = new LinkedHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) properties.entrySet()) {
            AnalyticsProvider destination = ((PropertyKey) entry.getKey()).getDestination();
            // Only entries for this one provider or for All survive, in their original order.
            if (AnalyticsProvider.Mixpanel == destination || destination == AnalyticsProvider.All) {
                kept.put(entry.getKey(), entry.getValue());
            }
        }
        LinkedHashMap byName = new LinkedHashMap<>(MapsKt.mapCapacity(kept.size()));
        for (Map.Entry entry : (Set<Map.Entry>) kept.entrySet()) {
            // Keys sharing a name collapse: the later value wins but keeps the first entry's
            // position.
            byName.put(((PropertyKey) entry.getKey()).getName(), entry.getValue());
        }
        return byName;
    }

}

