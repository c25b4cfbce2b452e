/*
 * Backs a map whose values are Realm objects with a native dictionary. Lookups such as get,
 * getEntry, getEntryAt, containsValue and findKey call realmcJNI directly. They turn keys into
 * native values through the accessor, and turn native values back into objects using the context
 * class, realmSchema and realmHandle. put, remove, clear, size and similar calls pass this object
 * to CodeHelpers instead. Every field is typed Object and cast at each use, so the constructor
 * used decides what they hold. Two static helpers, which do not use the map state, test a string
 * or decimal value against a zzfr or zzfl filter and return null whenever the filter cannot be
 * applied.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzfl;
import com.google.android.gms.internal.measurement.zzfr;

import io.realm.kotlin.internal.interop.LongPointerWrapper;
import io.realm.kotlin.internal.interop.NativePointer;
import io.realm.kotlin.internal.interop.realm_value_t;
import io.realm.kotlin.internal.interop.realmcJNI;

import j$.util.DesugarCollections;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import kotlin.Pair;

public abstract class ManagedDictionary implements DictionaryBase {
    /**
     * Holds a TypedHolder from the first constructor and a String from the second; the map methods
     * cast it to TypedHolder.
     */
    public final Object realmSchema;
    /**
     * realmHandle, accessor, nativeDictionary and context are set only by the first constructor
     * and stay null after the second one.
     */
    public Object realmHandle;
    public Object accessor;
    public Object nativeDictionary;
    public Object context;
    /**
     * Only the second constructor, setVersion and getVersion touch this field here.
     */
    public int version;

    public ManagedDictionary(TypedHolder realmSchema, RealmHandle realmHandle, Accessor accessor, LongPointerWrapper nativeDictionary, SelectableItem context) {
        this.realmSchema = realmSchema;
        this.realmHandle = realmHandle;
        this.accessor = accessor;
        this.nativeDictionary = nativeDictionary;
        this.context = context;
    }

    /**
     * Returns null for a null value, otherwise value XOR invert: true with invert true gives
     * false, and false with invert true gives true.
     */
    public static Boolean negate(Boolean value, boolean invert) {
        if (value == null) {
            return null;
        }
        return Boolean.valueOf(value.booleanValue() != invert);
    }

    /**
     * Returns TRUE or FALSE, or null when it cannot decide. It cannot decide when value is null,
     * zza() is false, zzj() is 1, the match type is unknown, the expected text or list is missing,
     * or a pattern fails to compile. filter must not be null; zzj() picks the match type and zze()
     * is read into caseSensitive.
     */
    public static Boolean matchStringFilter(String value, zzfr filter, EventLogger logger) {
        String expected;
        NullChecks.checkNotNull(filter);
        if (value == null || !filter.zza() || filter.zzj() == 1) {
            return null;
        }
        // Type 7 needs a non-zero zzg(); every other type needs zzb() to be true.
        if (filter.zzj() == 7) {
            if (filter.zzg() == 0) {
                return null;
            }
        } else if (!filter.zzb()) {
            return null;
        }
        boolean caseSensitive = filter.zze();
        int matchType = filter.zzj();
        // The expected text is upper-cased only when the match is not case-sensitive and the type
        // is neither 2 nor 7; type 7 compares against the list instead.
        if (caseSensitive || matchType == 2 || matchType == 7) {
            expected = filter.zzc();
        } else {
            expected = filter.zzc().toUpperCase(Locale.ENGLISH);
        }
        List candidates;
        // The list from zzf() is read only when zzg() is non-zero. When the match is not
        // case-sensitive, it is upper-cased into a new unmodifiable list so both sides of the
        // later contains() use the same case.
        if (filter.zzg() == 0) {
            candidates = null;
        } else {
            candidates = filter.zzf();
            if (!caseSensitive) {
                ArrayList<String> upperCased = new ArrayList<>(candidates.size());
                for (String candidate : (List<String>) candidates) {
                    upperCased.add(candidate.toUpperCase(Locale.ENGLISH));
                }
                candidates = DesugarCollections.unmodifiableList(upperCased);
            }
        }
        // Only type 2 keeps a pattern; neither the pattern nor value is upper-cased for it, and
        // the compile flags vary with caseSensitive instead.
        String pattern = matchType == 2 ? expected : null;
        if (matchType == 7) {
            if (candidates == null) {
                return null;
            }
            if (candidates.isEmpty()) {
                return null;
            }
        } else if (expected == null) {
            return null;
        }
        // Upper-casing uses Locale.ENGLISH on both sides, so results do not depend on the device
        // locale.
        if (!caseSensitive && matchType != 2) {
            value = value.toUpperCase(Locale.ENGLISH);
        }
        // Subtracting one maps types 2 to 7 onto cases 1 to 6. For example, type 3, not
        // case-sensitive, with expected text abc and value abcdef compares ABCDEF against ABC with
        // startsWith and returns TRUE.
        int i = matchType - 1;
        if (i == 1) {
            if (pattern == null) {
                return null;
            }
            try {
                return Boolean.valueOf(Pattern.compile(pattern, true != caseSensitive ? 66 : 0).matcher(value).matches());
            } catch (PatternSyntaxException e) {
                if (logger != null) {
                    logger.warning.log(pattern, "Invalid regular expression in REGEXP audience filter. expression");
                }
                return null;
            }
        } else if (i == 2) {
            return Boolean.valueOf(value.startsWith(expected));
        } else {
            if (i == 3) {
                return Boolean.valueOf(value.endsWith(expected));
            }
            if (i == 4) {
                return Boolean.valueOf(value.contains(expected));
            }
            if (i == 5) {
                return Boolean.valueOf(value.equals(expected));
            }
            // Type 7 tests whole-value membership in the list, upper-cased when not
            // case-sensitive.
            if (i == 6) {
                if (candidates == null) {
                    return null;
                }
                return Boolean.valueOf(candidates.contains(value));
            }
            // Any other match type gives null.
            return null;
        }
    }

    /**
     * Returns TRUE, FALSE, or null when the filter cannot be applied; filter must not be null.
     * zzm() picks the comparison: type 5 reads a range from zzg() and zzi(), and other types read
     * one bound from zze(). Each bound must pass ValueParser.isDecimal and parse as a BigDecimal,
     * otherwise the result is null.
     */
    public static Boolean matchNumericFilter(BigDecimal value, zzfl filter, double epsilon) {
        BigDecimal max;
        BigDecimal min;
        // matched is never reassigned, so each branch below yields plain TRUE or FALSE.
        boolean matched = true;
        NullChecks.checkNotNull(filter);
        // Type 1 or a false zza() gives null; type 5 also needs zzf() and zzh(), and the other
        // types need zzd().
        if (!filter.zza() || filter.zzm() == 1) {
            return null;
        }
        if (filter.zzm() == 5) {
            if (!filter.zzf() || !filter.zzh()) {
                return null;
            }
        } else if (!filter.zzd()) {
            return null;
        }
        int comparisonType = filter.zzm();
        BigDecimal single = null;
        if (filter.zzm() == 5) {
            if (!ValueParser.isDecimal(filter.zzg()) || !ValueParser.isDecimal(filter.zzi())) {
                return null;
            }
            try {
                min = new BigDecimal(filter.zzg());
                max = new BigDecimal(filter.zzi());
            } catch (NumberFormatException e) {
                return null;
            }
        } else {
            if (!ValueParser.isDecimal(filter.zze())) {
                return null;
            }
            try {
                single = new BigDecimal(filter.zze());
                max = null;
                min = null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (comparisonType == 5) {
            if (min == null) {
                return null;
            }
        } else if (single == null) {
            return null;
        }
        // Subtracting one maps type 2 to case 1 (value below the bound), 3 to case 2 (value
        // above), 4 to case 3 (equality) and 5 to case 4 (inclusive range).
        int i = comparisonType - 1;
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    // Both ends of the range are inclusive: with min 1 and max 5, values 1 and 5
                    // give TRUE and 5.01 gives FALSE.
                    if (i == 4 && min != null) {
                        return Boolean.valueOf(value.compareTo(min) < 0 || value.compareTo(max) > 0 ? false : matched);
                    }
                    return null;
                } else if (single == null) {
                    return null;
                } else {
                    // With a non-zero epsilon, the match is a window open at both ends, reaching
                    // two epsilons each side: bound 10 and epsilon 0.5 give TRUE for 10.9 and
                    // FALSE for 11. A zero epsilon needs exact numeric equality, where compareTo
                    // treats 2.0 and 2.00 as equal.
                    if (epsilon != 0.0d) {
                        return Boolean.valueOf(value.compareTo(single.subtract(new BigDecimal(epsilon).multiply(new BigDecimal(2)))) <= 0
                                || value.compareTo(single.add(new BigDecimal(epsilon).multiply(new BigDecimal(2)))) >= 0 ? false : matched);
                    }
                    return Boolean.valueOf(value.compareTo(single) != 0 ? false : matched);
                }
            } else if (single == null) {
                return null;
            } else {
                return Boolean.valueOf(value.compareTo(single) <= 0 ? false : matched);
            }
        } else if (single == null) {
            return null;
        } else {
            return Boolean.valueOf(value.compareTo(single) >= 0 ? false : matched);
        }
    }

    @Override
    public Object put(Object key, Object value, ValueConverter converter, Map cache) {
        // The value must be a RealmEntity or the cast throws before CodeHelpers is reached.
        return CodeHelpers.insertValue(this, key, (RealmEntity) value, converter, cache);
    }

    @Override
    public void putAll(MutableRealmMap map, ValueConverter converter, Map cache) {
        CodeHelpers.putAllMap(this, map, converter, cache);
    }

    @Override
    public Pair insert(Object key, Object value, LinkedHashMap cache) {
        // Uses the same RealmEntity cast as put, and hands the LinkedHashMap to
        // CodeHelpers.copyOrUpdate with the entry.
        return CodeHelpers.copyOrUpdate(this, key, (RealmEntity) value, cache);
    }

    @Override
    public Object findKey(NativePointer pointer, int index) {
        realm_value_t value = new realm_value_t();
        long ptr = ((LongPointerWrapper) pointer).getPtr$cinterop_release();
        int status = NativeLoader.status;
        realmcJNI.realm_results_get(ptr, index, value.a, value);
        SelectableItem clazz = (SelectableItem) this.context;
        TypedHolder mediator = (TypedHolder) this.realmSchema;
        RealmHandle handle = (RealmHandle) this.realmHandle;
        if (realmcJNI.realm_value_t_type_get(value.a, value) == 0) {
            return null;
        }
        return RealmObjectConverter.toRealmObject(RealmValueFactory.create(value), clazz, mediator, handle);
    }

    @Override
    public boolean isSameKey(Object obj, Object obj2) {
        // Keys match by reference identity, so two equal but distinct objects count as different
        // keys.
        return obj == obj2;
    }

    @Override
    public Accessor getAccessor() {
        return (Accessor) this.accessor;
    }

    @Override
    public NativePointer getNativePointer() {
        return (LongPointerWrapper) this.nativeDictionary;
    }

    @Override
    public RealmHandle getRealmHandle() {
        return (RealmHandle) this.realmHandle;
    }

    @Override
    public void clear() {
        CodeHelpers.clearDictionary(this);
    }

    @Override
    public boolean containsKey(Object obj) {
        return CodeHelpers.dictionaryContainsKey(this, obj);
    }

    @Override
    public boolean containsValue(Object obj) {
        // Checks the realm is open first. A null value is looked up as is; an invalid object gives
        // false; an object with no object reference goes to CoroutineErrors.fail before any native
        // call.
        RealmEntity model = (RealmEntity) obj;
        ((RealmHandle) this.realmHandle).checkClosed();
        boolean found = false;
        if (model != null && !CommonChecks.isValid((RealmObjectReferenceOwner) model)) {
            return false;
        }
        TypedDelegate allocator = new TypedDelegate(14);
        LongPointerWrapper longPointerWrapper = (LongPointerWrapper) this.nativeDictionary;
        Map map = EmptyMapHolder.map;
        RealmObjectRef realmObjectRef = null;
        if (model != null) {
            RealmObjectRef io_realm_kotlin_objectReference = ((RealmObjectReferenceOwner) model).getIo_realm_kotlin_objectReference();
            if (io_realm_kotlin_objectReference != null) {
                realmObjectRef = io_realm_kotlin_objectReference;
            }
            if (realmObjectRef == null) {
                CoroutineErrors.fail("Cannot lookup unmanaged objects in realm");
                return false;
            }
        }
        // The native lookup writes a position into index, and -1 is taken as not found; the
        // allocator is freed after the call because value came from it.
        realm_value_t value = allocator.realmObjectValue(realmObjectRef);
        long[] index = new long[1];
        long ptr = longPointerWrapper.getPtr$cinterop_release();
        int status = NativeLoader.status;
        realmcJNI.realm_dictionary_contains_value(ptr, value.a, value, index);
        if (index[0] != -1L) {
            found = true;
        }
        allocator.free();
        return found;
    }

    @Override
    public Object get(Object obj) {
        // Checks the realm is open, converts the key with fromPublic then toRealmValue, and asks
        // the native dictionary for it; the returned value becomes an object, or null for type 0,
        // as in findKey.
        RealmHandle realmHandle = (RealmHandle) this.realmHandle;
        realmHandle.checkClosed();
        TypedDelegate allocator = new TypedDelegate(14);
        Accessor accessor = (Accessor) this.accessor;
        realm_value_t key = accessor.toRealmValue(allocator, accessor.fromPublic(obj));
        LongPointerWrapper longPointerWrapper = (LongPointerWrapper) this.nativeDictionary;
        boolean[] foundFlag = new boolean[1];
        realm_value_t value = new realm_value_t();
        long ptr = longPointerWrapper.getPtr$cinterop_release();
        int status = NativeLoader.status;
        realmcJNI.realm_dictionary_find(ptr, key.a, key, value.a, value, foundFlag);
        SelectableItem clazz = (SelectableItem) this.context;
        TypedHolder mediator = (TypedHolder) this.realmSchema;
        RealmObjectReferenceOwner result = realmcJNI.realm_value_t_type_get(value.a, value) == 0 ? null
                : RealmObjectConverter.toRealmObject(RealmValueFactory.create(value), clazz, mediator, realmHandle);
        // Freed only after the native find and the conversion, since key was built with this
        // allocator.
        allocator.free();
        return result;
    }

    @Override
    public Pair getEntry(Object obj) {
        // Unlike get, this does not call checkClosed. The key is converted as in get and passed to
        // b.b; the first part of the returned Pair becomes an object or null, and the second part
        // is returned unchanged.
        TypedDelegate allocator = new TypedDelegate(14);
        Accessor accessor = (Accessor) this.accessor;
        realm_value_t key = accessor.toRealmValue(allocator, accessor.fromPublic(obj));
        Pair pair2 = io.realm.kotlin.internal.interop.b.b(allocator, (LongPointerWrapper) this.nativeDictionary, key);
        realm_value_t previous = ((RealmValueHolder) pair2.first).value;
        SelectableItem clazz = (SelectableItem) this.context;
        TypedHolder mediator = (TypedHolder) this.realmSchema;
        RealmHandle handle = (RealmHandle) this.realmHandle;
        RealmObjectReferenceOwner object = realmcJNI.realm_value_t_type_get(previous.a, previous) == 0 ? null
                : RealmObjectConverter.toRealmObject(RealmValueFactory.create(previous), clazz, mediator, handle);
        Pair result = new Pair(object, pair2.second);
        allocator.free();
        return result;
    }

    @Override
    public Pair getEntryAt(int i) {
        // Reads the key and value at position i. The key goes the opposite way to get, through
        // fromRealmValue then toPublic, and the value becomes an object or null as in get; no
        // allocator is used, so nothing is freed.
        RealmHandle handle = (RealmHandle) this.realmHandle;
        handle.checkClosed();
        LongPointerWrapper longPointerWrapper = (LongPointerWrapper) this.nativeDictionary;
        realm_value_t key = new realm_value_t();
        realm_value_t value = new realm_value_t();
        long ptr = longPointerWrapper.getPtr$cinterop_release();
        int status = NativeLoader.status;
        realmcJNI.realm_dictionary_get(ptr, i, key.a, key, value.a, value);
        Accessor accessor = (Accessor) this.accessor;
        Object publicKey = accessor.toPublic(accessor.fromRealmValue(key));
        SelectableItem clazz = (SelectableItem) this.context;
        TypedHolder mediator = (TypedHolder) this.realmSchema;
        RealmObjectReferenceOwner object = realmcJNI.realm_value_t_type_get(value.a, value) == 0 ? null
                : RealmObjectConverter.toRealmObject(RealmValueFactory.create(value), clazz, mediator, handle);
        return new Pair(publicKey, object);
    }

    @Override
    public Pair getEntryFor(Object obj) {
        return CodeHelpers.upsertObject(this, obj);
    }

    @Override
    public Object remove(Object obj) {
        return CodeHelpers.copyValue(this, obj);
    }

    @Override
    public Object getValueFromResults(NativePointer nativePointer, int i) {
        return CodeHelpers.getResultAt(this, nativePointer, i);
    }

    @Override
    public void setVersion(int i) {
        this.version = i;
    }

    @Override
    public int getVersion() {
        return this.version;
    }

    @Override
    public int size() {
        // The count comes from CodeHelpers each time and is not cached in a field.
        return CodeHelpers.dictionarySize(this);
    }

    /**
     * Builds an instance carrying only a String in realmSchema and a version; getFilterId,
     * isEnabled and isScoped are left to subclasses.
     */
    public ManagedDictionary(String name, int version) {
        this.realmSchema = name;
        this.version = version;
    }

    public abstract int getFilterId();

    public abstract boolean isEnabled();

    public abstract boolean isScoped();
}
