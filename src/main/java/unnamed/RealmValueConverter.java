/*
 * Converts between Realm's native realm_value_t and plain Java or Kotlin values, with one shared
 * instance per value kind chosen by an integer tag. Reading checks the native type tag first, then
 * copies or rebuilds the value in the kind's Java form. Writing casts the object and hands it to a
 * TypedDelegate method or to NativeValues.SHARED. fromKotlin and toKotlin pass values through
 * unchanged, so all conversion happens in fromRealmValue and toRealmValue.
 */
package unnamed;

import io.realm.kotlin.internal.interop.realm_binary_t;
import io.realm.kotlin.internal.interop.realm_decimal128_t;
import io.realm.kotlin.internal.interop.realm_object_id_t;
import io.realm.kotlin.internal.interop.realm_uuid_t;
import io.realm.kotlin.internal.interop.realm_value_t;
import io.realm.kotlin.internal.interop.realmcJNI;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;

import org.mongodb.kbson.BsonObjectId$Companion;

public final class RealmValueConverter extends ValueConverterBase {
    public static final RealmValueConverter BOOLEAN = new RealmValueConverter(0);
    public static final RealmValueConverter BINARY = new RealmValueConverter(1);
    public static final RealmValueConverter DECIMAL128 = new RealmValueConverter(2);
    public static final RealmValueConverter DOUBLE = new RealmValueConverter(3);
    public static final RealmValueConverter FLOAT = new RealmValueConverter(4);
    public static final RealmValueConverter LONG = new RealmValueConverter(5);
    public static final RealmValueConverter OBJECT_ID = new RealmValueConverter(6);
    /**
     * Kind 7 reads and writes timestamps, through TimestampDecoder and toTimestampValue.
     */
    public static final RealmValueConverter OBJECT = new RealmValueConverter(7);
    public static final RealmValueConverter UUID = new RealmValueConverter(8);
    public static final RealmValueConverter STRING = new RealmValueConverter(9);
    /**
     * Set once at construction; selects the switch case in both conversion directions.
     */
    public final int kind;

    public RealmValueConverter(int i) {
        super();
        this.kind = i;
    }

    @Override
    public final Object fromKotlin(Object obj) {
        return obj;
    }

    // a value whose type is 0 converts to null
    @Override
    public final Object fromRealmValue(realm_value_t value) {
        int kind = this.kind;
        // Loop counter shared by the object-id and UUID copies; the switch runs only one of them
        // per call, so it starts at 0.
        int i = 0;
        Object result = null;
        switch (kind) {
            case 0:
                return realmcJNI.realm_value_t_type_get(value.a, value) != 0
                        ? Boolean.valueOf(realmcJNI.realm_value_t__boolean_get(value.a, value)) : result;
            case 1:
                if (realmcJNI.realm_value_t_type_get(value.a, value) != 0) {
                    realm_binary_t binary = value.a();
                    result = realmcJNI.realm_binary_t_data_get(binary.a, binary);
                    // getClass throws NullPointerException if the native side returned null data,
                    // rather than letting null be returned.
                    result.getClass();
                }
                return result;
            case 2:
                if (realmcJNI.realm_value_t_type_get(value.a, value) != 0) {
                    realm_decimal128_t decimal = value.c();
                    long[] words = realmcJNI.realm_decimal128_t_w_get(decimal.a, decimal);
                    words.getClass();
                    // The words are copied before reading; fewer than two words would throw
                    // ArrayIndexOutOfBoundsException at the index reads below.
                    long[] wordsCopy = Arrays.copyOf(words, words.length);
                    DecimalValueCompanion companion = DecimalValue.Companion;
                    long word1 = wordsCopy[1];
                    long word0 = wordsCopy[0];
                    companion.getClass();
                    // Word order is swapped: element 1 goes first and element 0 second, so words
                    // {5, 9} become fromLongs(9, 5).
                    result = DecimalValueCompanion.fromLongs(word1, word0);
                }
                return result;
            case 3:
                return realmcJNI.realm_value_t_type_get(value.a, value) != 0
                        ? Double.valueOf(realmcJNI.realm_value_t_dnum_get(value.a, value)) : result;
            case 4:
                return realmcJNI.realm_value_t_type_get(value.a, value) != 0
                        ? Float.valueOf(realmcJNI.realm_value_t_fnum_get(value.a, value)) : result;
            case 5:
                return realmcJNI.realm_value_t_type_get(value.a, value) != 0
                        ? Long.valueOf(realmcJNI.realm_value_t_integer_get(value.a, value)) : result;
            case 6:
                if (realmcJNI.realm_value_t_type_get(value.a, value) != 0) {
                    BsonObjectId$Companion companion = ObjectIdValue.Companion;
                    // Fixed at 12 bytes: more than 12 native shorts would run past the buffer and
                    // throw, and fewer leave trailing zeros.
                    byte[] bytes = new byte[12];
                    realm_object_id_t objectId = value.d();
                    short[] shorts = realmcJNI.realm_object_id_t_bytes_get(objectId.a, objectId);
                    shorts.getClass();
                    ArrayList mapped = new ArrayList<>(shorts.length);
                    int length = shorts.length;
                    int byteIndex = 0;
                    while (i < length) {
                        // The byte cast keeps only the low 8 bits, so a short of 200 becomes byte
                        // -56 and 255 becomes -1.
                        bytes[byteIndex] = (byte) shorts[i];
                        mapped.add(Unit.INSTANCE);
                        i++;
                        byteIndex++;
                    }
                    companion.getClass();
                    result = BsonObjectId$Companion.a(bytes);
                }
                return result;
            case 7:
                // TimestampDecoder reads the raw value and RealmTimestampImpl wraps the result.
                return realmcJNI.realm_value_t_type_get(value.a, value) != 0
                        ? new RealmTimestampImpl(TimestampDecoder.decode(value)) : result;
            case 8:
                if (realmcJNI.realm_value_t_type_get(value.a, value) != 0) {
                    // Same narrowing as the object-id case but into 16 bytes, with the same
                    // overflow and zero-fill behaviour.
                    byte[] bytes = new byte[16];
                    realm_uuid_t uuid = value.e();
                    short[] shorts = realmcJNI.realm_uuid_t_bytes_get(uuid.a, uuid);
                    shorts.getClass();
                    ArrayList mapped = new ArrayList<>(shorts.length);
                    int length = shorts.length;
                    int byteIndex = 0;
                    while (i < length) {
                        bytes[byteIndex] = (byte) shorts[i];
                        mapped.add(Unit.INSTANCE);
                        i++;
                        byteIndex++;
                    }
                    result = new UuidImpl(bytes);
                }
                return result;
            default:
                // Covers STRING and any unlisted kind; a null string from JNI fails at getClass
                // with NullPointerException.
                if (realmcJNI.realm_value_t_type_get(value.a, value) != 0) {
                    result = realmcJNI.realm_value_t_string_get(value.a, value);
                    result.getClass();
                }
                return result;
        }
    }

    @Override // unnamed.ValueConverterBase
    public final Object toKotlin(Object obj) {
        return obj;
    }

    @Override
    public final realm_value_t toRealmValue(TypedDelegate typedDelegate, Object obj) {
        // Each case casts obj to its kind's Java type, so an object of another type throws
        // ClassCastException, while null casts succeed and are passed on.
        switch (this.kind) {
            case 0:
                return typedDelegate.toBooleanValue((Boolean) obj);
            case 1:
                return typedDelegate.toBinaryValue((byte[]) obj);
            case 2:
                return typedDelegate.toDecimalValue((DecimalValue) obj);
            case 3:
                return typedDelegate.toDoubleValue((Double) obj);
            case 4:
                return typedDelegate.toFloatValue((Float) obj);
            case 5:
                return typedDelegate.toLongValue((Long) obj);
            case 6: {
                ObjectIdValue objectIdValue = (ObjectIdValue) obj;
                // Object ids and UUIDs bypass typedDelegate and go through NativeValues.SHARED as
                // raw bytes, with a null value becoming a null array.
                byte[] bytes = objectIdValue != null ? objectIdValue.toByteArray() : null;
                return NativeValues.SHARED.toObjectIdValue(bytes);
            }
            case 7: {
                RealmTimestamp timestamp = (RealmTimestamp) obj;
                // A timestamp must be a TimestampValue for the cast to succeed; null passes
                // through as null.
                return typedDelegate.toTimestampValue(timestamp != null ? (TimestampValue) timestamp : null);
            }
            case 8: {
                UuidValue uuidValue = (UuidValue) obj;
                // Reads the bytes field directly, so the UUID must be a UuidImpl or the cast
                // throws.
                byte[] bytes = uuidValue != null ? ((UuidImpl) uuidValue).bytes : null;
                return NativeValues.SHARED.toUuidValue(bytes);
            }
            default:
                // Covers STRING and every other unlisted kind, mirroring the default on the read
                // side.
                return typedDelegate.toStringValue((String) obj);
        }
    }
}
