/*
 * Static helpers of three sorts: string building and code-to-name mapping, option reads, and
 * operations on native-backed dictionaries and lists. Most dictionary mutations check that the
 * realm is valid, call an entry method or native function, and then increment the collection's mod
 * count. Keys going to native code pass through the collection's ValueMapper as toStorage then
 * toNative. Values coming back pass through fromNative then fromStorage.
 */
package unnamed;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.box.sdkgen.serialization.json.EnumWrapper;

import io.realm.kotlin.internal.interop.LongPointerWrapper;
import io.realm.kotlin.internal.interop.NativePointer;
import io.realm.kotlin.internal.interop.realm_value_t;
import io.realm.kotlin.internal.interop.realmcJNI;

import j$.util.Optional;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.xmlpull.mxp1.MXParser;
import androidx.camera.core.DynamicRange;
import kotlin.Pair;

public abstract class CodeHelpers {
    /**
     * The prefix comes first in the result even though it is the second argument, so the output is
     * prefix followed by the file's toString.
     */
    public static String concatFile(File file, String prefix) {
        return new StringBuilder(prefix).append(file).toString();
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    public static String concat2(String a, String b) {
        return a + b;
    }

    public static String concat3(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    /**
     * Appends to the caller's builder, which stays modified, so the returned string includes
     * anything the builder already held.
     */
    public static String appendIntChar(StringBuilder sb, int i, char c) {
        sb.append(i);
        sb.append(c);
        return sb.toString();
    }

    public static String appendStrings(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    /**
     * Appends parser.printable(c) to the caller's buffer and returns the buffer's whole content,
     * not just the new part.
     */
    public static String appendPrintable(MXParser parser, char c, StringBuffer buffer) {
        buffer.append(parser.printable(c));
        return buffer.toString();
    }

    public static StringBuilder newBuilder(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /**
     * The tag is the last parameter: logDebug(3, "count=", "Sync") logs "count=3" under tag
     * "Sync".
     */
    public static void logDebug(int i, String prefix, String tag) {
        Log.d(tag, new StringBuilder(prefix).append(i).toString());
    }

    /**
     * Null input returns at once; any non-null object only triggers NonNullHandler.handle(), which
     * receives nothing about the object.
     */
    public static void closeIfNotNull(Object obj) {
        if (obj == null) {
            return;
        }
        NonNullHandler.handle();
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    /**
     * Unknown types yield the four-letter string "null", not a null reference.
     */
    public static String userTypeName(int type) {
        return type == 1 ? "USER" : type == 2 ? "TEAM" : "null";
    }

    public static String jsonTokenName(int token) {
        switch (token) {
            case 1: return "BEGIN_ARRAY";
            case 2: return "END_ARRAY";
            case 3: return "BEGIN_OBJECT";
            case 4: return "END_OBJECT";
            case 5: return "NAME";
            case 6: return "STRING";
            case 7: return "NUMBER";
            case 8: return "BOOLEAN";
            case 9: return "NULL";
            case 10: return "END_DOCUMENT";
            default: return "null";
        }
    }

    /**
     * Maps TTF, OTF and PFB to 1, 2 and 3, matching case by case. Null and unknown names are
     * reported and yield 0 if the reporter returns.
     */
    public static int parseFontFormat(String name) {
        if (name == null) {
            ErrorReporter.reportNull("Name is null");
            return 0;
        }

        switch (name) {
            case "TTF":
                return 1;
            case "OTF":
                return 2;
            case "PFB":
                return 3;
            default:
                CoroutineErrors.illegalArgument("No enum constant com.tom_roush.pdfbox.pdmodel.font.FontFormat.".concat(name));
                return 0;
        }
    }

    public static void clearDictionary(DictionaryOperations dict) {
        // Validity is checked before touching native memory. The mod count rises after the clear,
        // so it differs from any value read before it.
        dict.getRealm().checkValid();
        NativePointer nativePtr = dict.getNativePointer();
        nativePtr.getClass();
        long nativeValue = ((LongPointerWrapper) nativePtr).getPtr$cinterop_release();

        int nativeCode = NativeLoader.libraryState;
        realmcJNI.realm_dictionary_clear(nativeValue);
        dict.setModCount(dict.getModCount() + 1);
    }

    public static boolean dictionaryContainsKey(DictionaryOperations dict, Object key) {
        dict.getRealm().checkValid();
        // Scratch memory for the converted key; it is freed only after the native answer has been
        // read out of resultHolder.
        ValueAllocator allocator = new ValueAllocator(14);

        ValueMapper valueAdapter = dict.getValueMapper();

        NativePointer nativePtr = dict.getNativePointer();
        valueAdapter.getClass();
        realm_value_t keyValue = valueAdapter.toNative(allocator, valueAdapter.toStorage(key));
        nativePtr.getClass();

        // The native call reports its answer through this one-element array instead of a return
        // value.
        boolean[] resultHolder = new boolean[1];
        long ptr = ((LongPointerWrapper) nativePtr).getPtr$cinterop_release();

        int nativeCode = NativeLoader.libraryState;
        realmcJNI.realm_dictionary_contains_key(ptr, keyValue.swigCPtr, keyValue, resultHolder);

        boolean contains = resultHolder[0];
        allocator.free();
        return contains;
    }

    /**
     * Removes the key's entry through removeEntry, bumps the mod count, and returns removeEntry's
     * pair as is.
     */
    public static Pair upsertObject(DictionaryOperations dict, Object key) {
        dict.getRealm().checkValid();
        Pair result = dict.removeEntry(key);
        dict.setModCount(dict.getModCount() + 1);
        return result;
    }

    /**
     * A missing option falls back to DynamicRange.UNSPECIFIED; if retrieve yields null, getClass
     * throws NullPointerException.
     */
    public static DynamicRange readSubscription(OptionSource reader) {
        DynamicRange section = (DynamicRange) reader.retrieve(
            ConfigOptions.PROFILE_OPTION,
            DynamicRange.UNSPECIFIED
        );
        section.getClass();
        return section;
    }

    /**
     * No realm validity check here. The element at index is read into a fresh realm_value_t and
     * converted back through fromNative then fromStorage.
     */
    public static Object getResultAt(DictionaryOperations dict, NativePointer results, int index) {
        results.getClass();
        ValueMapper valueAdapter = dict.getValueMapper();

        realm_value_t value = new realm_value_t();
        long ptr = ((LongPointerWrapper) results).getPtr$cinterop_release();

        int nativeCode = NativeLoader.libraryState;
        realmcJNI.realm_results_get(ptr, index, value.swigCPtr, value);

        valueAdapter.getClass();
        return valueAdapter.fromStorage(valueAdapter.fromNative(value));
    }

    /**
     * Defaults to 0. The Integer result is unboxed, so a null from retrieve throws
     * NullPointerException.
     */
    public static int readIntOption(OptionSource reader) {
        return (Integer) reader.retrieve(ConfigOptions.INT_OPTION, 0);
    }

    public static int dictionarySize(DictionaryOperations dict) {
        dict.getRealm().checkValid();
        NativePointer nativePtr = dict.getNativePointer();
        nativePtr.getClass();

        long[] sizeHolder = new long[1];
        long ptr = ((LongPointerWrapper) nativePtr).getPtr$cinterop_release();

        int nativeCode = NativeLoader.libraryState;
        realmcJNI.realm_dictionary_size(ptr, sizeHolder);
        // The native size is a long, narrowed to int here.
        return (int) sizeHolder[0];
    }

    public static Pair copyOrUpdate(DictionaryOperations dict, Object key, Object value, LinkedHashMap cache) {
        dict.getRealm().checkValid();
        Pair result = dict.putEntry(key, value, ValueConverter.ALL, cache);
        dict.setModCount(dict.getModCount() + 1);
        return result;
    }

    public static boolean addAllToList(ListOperations list, int index, Collection source,
                                       ValueConverter converters, Map cache) {
        source.getClass();
        converters.getClass();
        cache.getClass();

        // Returns true exactly when source has at least one element. Elements go in iteration
        // order at index, index+1 and onward, so index 2 with [a, b] puts a at 2 and b at 3.
        boolean changed = false;
        for (Object element : source) {
            list.insertAt(index++, element, converters, cache);
            changed = true;
        }
        return changed;
    }

    public static Object insertValue(DictionaryOperations list, Object key, Object value,
                                     ValueConverter converters, Map cache) {
        converters.getClass();
        cache.getClass();

        list.getRealm().checkValid();
        // Returns only the first half of putEntry's pair; the mod count rises once per call.
        Object inserted = list.putEntry(key, value, converters, cache).first;
        list.setModCount(list.getModCount() + 1);
        return inserted;
    }

    public static void putAllMap(DictionaryOperations target, Map source, ValueConverter valueConverter, Map cache) {
        source.getClass();
        valueConverter.getClass();
        cache.getClass();

        // Validity is checked once before the loop, and this method does not change the mod count
        // itself.
        target.getRealm().checkValid();
        for (Map.Entry entry : (Set<Map.Entry>) source.entrySet()) {
            target.insertEntry(entry.getKey(), entry.getValue(), valueConverter, cache);
        }
    }

    public static ObjectQuery createObject(QuerySource parent, SelectableItem property,
                                           String valueName, Object... values) {
        property.getClass();

        // parent must be an ActionBase whose target is a QueryContext; otherwise the casts throw
        // ClassCastException.
        QueryContext context = (QueryContext) ((ActionBase) parent).target;
        // The property's companion supplies the class name, which selects the class key from the
        // parent reference's schema.
        String objectType = context.mediator.companionOf(property).getIo_realm_kotlin_className();

        return new ObjectQuery(parent.getReference(), parent.getReference().getSchema().getClassInfo(objectType).classKey,
            property, context.mediator, valueName, values);
    }

    public static Object copyValue(DictionaryOperations target, Object value) {
        target.getRealm().checkValid();
        // Removes the entry keyed by value and returns the first element of removeEntry's pair.
        Object copied = target.removeEntry(value).first;
        target.setModCount(target.getModCount() + 1);
        return copied;
    }

    public static boolean removeFromList(ListOperations list, Object value) {
        // Looks up the position first, then erases by position; -1 means absent and leaves the
        // list untouched. Neither realm validity nor the mod count is handled here.
        int idx = list.indexOf(value);
        if (idx == -1) {
            return false;
        } else {
            NativePointer nativePtr = list.getNativePointer();
            nativePtr.getClass();
            long listPtr = ((LongPointerWrapper) nativePtr).getPtr$cinterop_release();
            int nativeCode = NativeLoader.libraryState;
            realmcJNI.realm_list_erase(listPtr, idx);
            return true;
        }
    }

    /**
     * Inserts sep before each uppercase letter except at the very start: ("fooBarBaz", '_') gives
     * "foo_Bar_Baz", and ("ABc", '_') gives "A_Bc".
     */
    public static String separateCamelCase(String str, char sep) {
        StringBuilder sb = new StringBuilder();
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            if (Character.isUpperCase(c) && sb.length() != 0) {
                sb.append(sep);
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Leading non-letters are skipped. If the first letter is already uppercase, or there is no
     * letter, str is returned unchanged. Example: "_foo" becomes "_Foo".
     */
    public static String capitalizeFirst(String str) {
        int len = str.length();
        int i = 0;
        while (i < len) {
            char c = str.charAt(i);
            if (!Character.isLetter(c)) {
                i++;
                continue;
            }
            if (Character.isUpperCase(c)) {
                return str;
            }
            char upper = Character.toUpperCase(c);
            if (i == 0) {
                return upper + str.substring(1);
            }
            return str.substring(0, i) + upper + str.substring(i + 1);
        }
        return str;
    }

    /**
     * Types 1 and 2 give false, 3 and 4 give true, and any other value throws NullPointerException
     * through throw null.
     */
    public static boolean isOwnedKind(int type) {
        switch (type) {
            default:
                throw null;
            case 1:
            case 2:
                return false;
            case 3:
            case 4:
                return true;
        }
    }

    /**
     * Types 1 to 4 map to fixed collection names; any other value throws NullPointerException.
     */
    public static String typeToCollectionName(int type) {
        switch (type) {
            case 1: return "events";
            case 2: return "people";
            case 3: return "anonymous_people";
            default:
                throw null;
            case 4: return "groups";
        }
    }

    public static Pair copyObject(DictionaryOperations map, Object key, Object value) {
        // Each call gets a new empty cache, so nothing is shared between calls. No validity check
        // or mod count change happens here.
        return map.putEntryDefault(key, value, new LinkedHashMap());
    }

    public static boolean addAllList(ListOperations list, int index, Collection source) {
        LinkedHashMap cache = new LinkedHashMap();
        return list.insertAll(index, source, ValueConverter.ALL, cache);
    }

    public static int sumSizes(int widthA, int widthB, int marginLeft, int marginRight) {
        return SizeMath.toSize(widthA) + widthB + marginLeft + marginRight;
    }

    public static PropertyHandle buildProperty(Class targetClass, String propertyName,
                                               String getterName, int fieldId, PropertyRegistry schema) {
        return schema.register(new ReflectiveGetterProperty(
            targetClass, propertyName, getterName, fieldId
        ));
    }

    public static Object optionalOrEnum(String value, Optional fallback) {
        // orElse evaluates its argument first, so an EnumWrapper is built even when fallback holds
        // a value.
        return fallback.orElse(new EnumWrapper<>(value));
    }

    /**
     * Drops prefixLen characters from the front and suffixLen from the end: stripSuffix(1, 1,
     * "(abc)") gives "abc". It throws StringIndexOutOfBoundsException when prefixLen exceeds the
     * length minus suffixLen.
     */
    public static String stripSuffix(int suffixLen, int prefixLen, String input) {
        return input.substring(prefixLen, input.length() - suffixLen);
    }

    /**
     * The value sits between left and right: concatWithInt(5, "[", "]") gives "[5]".
     */
    public static String concatWithInt(int value, String left, String right) {
        return new StringBuilder(left).append(value).append(right).toString();
    }

    public static String concatLong(long value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }
}
