/*
 * Collects static helpers that build and throw specific exceptions, plus three interface
 * implementations. The first maps work-spec records to r2a info objects, the second is a finisher
 * that just completes its consumer, and the third parses XChaCha20Poly1305 key protos. Checked
 * exceptions created in the helpers are passed through rethrow, whose unchecked generic cast lets
 * them escape methods that declare no throws clause. The class has no fields, so no state is
 * shared between members.
 */
package unnamed;

import android.view.WindowInsets;

import com.google.android.gms.internal.fido.zzhf;
import com.google.android.gms.internal.measurement.zzmr;
import com.google.android.recaptcha.internal.zzce;
import com.google.android.recaptcha.internal.zznm;
import com.google.android.recaptcha.internal.zznn;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.io.FileNotFoundException;
import java.security.GeneralSecurityException;
import java.security.interfaces.XECPublicKey;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.bouncycastle.cert.CertIOException;

public final class ProtoUtils implements Finisher, ValueMapper, KeyParser {

    public static WindowInsets getConsumedInsets() {
        return WindowInsets.CONSUMED;
    }

    public static XECPublicKey asXECPublicKey(Object o) {
        return (XECPublicKey) o;
    }

    public static void throwInvalidWireType() throws zznm {
        throw new zznm("Protocol message tag had invalid wire type.");
    }

    public static void throwLengthTooLarge(int length, int limit) {
        String str = "Length too large: " + Integer.toString(length) + limit;
        throw new IllegalArgumentException(str);
    }

    public static void throwWrapped(int flags, int length, Throwable message) {
        // zzce is thrown and caught here so that rethrow can pass it on. The outer throw is never
        // reached; it only lets the method end in a throw statement.
        try {
            throw new zzce(flags, length, message);
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    public static void throwNullSubfield(int index, Object message) {
        String str = "Source subfield " + index + " is present but null: " + message.toString();
        throw new IllegalStateException(str);
    }

    public static void throwIntegerValueError(long value, Object message) throws zzhf {
        throw new zzhf("Integer value " + value + message);
    }

    public static void throwConcatenated(Object flags, Object length, Object message) {
        String str = "" + flags + length + message;
        throw new IllegalArgumentException(str);
    }

    public static void throwMalformedData(Object message, RuntimeException exception) {
        try {
            String str = "malformed data: " + message;
            // CertIOException is a checked exception, so it goes through the same
            // catch-and-rethrow route and leaves the method unchanged.
            throw new CertIOException(exception, str);
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    public static void throwFileNotFound(Object flags, String message) {
        try {
            StringBuilder builder = new StringBuilder(message);
            builder.append(flags);
            // The message is the given text followed by flags; for example, "missing: " with 7
            // gives "missing: 7".
            throw new FileNotFoundException(builder.toString());
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    public static void throwFormatError(String message) throws zznn {
        throw new zznn(message);
    }

    public static void throwNegativeSize(int flags, int length) {
        StringBuilder builder = new StringBuilder(flags);
        builder.append("serialized size must be non-negative, was ");
        builder.append(length);

        String str = builder.toString();
        throw new IllegalStateException(str);
    }

    public static void throwMeasurementError(String message) throws zzmr {
        throw new zzmr(message);
    }


    @Override
    public Object apply(Object object) {
        List output = (List) object;
        ArrayList result = null;
        // A null input list yields null rather than an empty list.
        if (output != null) {
            List workSpecs = output;
            // The result list is presized from CollectionSizeUtils.sizeOrDefault, with 10 as the
            // fallback.
            int size = CollectionSizeUtils.sizeOrDefault(output, 10);
            result = new ArrayList<>(size);
            for (WorkSpecRecord record : (Iterable<WorkSpecRecord>) workSpecs) {
                List outputs = record.outputs;
                WorkState workState = record.state;
                // Only the first output map is used. When there are no outputs, DataMap.EMPTY is
                // passed instead.
                DataMap output2 = !outputs.isEmpty() ? (DataMap) outputs.get(0) : DataMap.EMPTY;
                String id = record.id;
                // UUID.fromString throws IllegalArgumentException when the record's id is not in
                // UUID form.
                UUID uuid = UUID.fromString(id);
                uuid.getClass();
                List tags = record.tags;
                HashSet tagsSet = new HashSet<>(tags);
                DataMap input = record.input;
                int runAttemptCount = record.runAttemptCount;
                int generation = record.generation;
                ni1 constraints = record.constraints;
                long initialDelay = record.initialDelay;
                long periodStartTime = record.periodStartTime;
                PeriodInfo periodInfo = null;
                // A zero periodStartTime leaves periodInfo null and passes false as the periodic
                // flag below. Any other value builds a PeriodInfo from the start time and the flex
                // duration.
                if (periodStartTime != 0) {
                    long flexDuration = record.flexDuration;
                    PeriodInfo periodInfo2 = new PeriodInfo(periodStartTime, flexDuration);
                    periodInfo = periodInfo2;
                }
                // Only ENQUEUED work gets a value from computeNextRetryDelay; every other state
                // gets Long.MAX_VALUE. The first flag is true only for enqueued work that has
                // already been attempted at least once.
                long l2 = WorkState.ENQUEUED == workState ?
                        CommonUtils2.computeNextRetryDelay(workState == WorkState.ENQUEUED && runAttemptCount > 0, runAttemptCount, record.backoffPolicy, record.backoffDelay, record.lastEnqueueTime, record.periodCount, periodStartTime != 0, initialDelay, record.flexDuration, record.periodStartTime, record.nextScheduleTimeOverride) :
                        Long.MAX_VALUE;
                r2a info = new r2a(uuid, workState, tagsSet, input, output2, runAttemptCount, generation, constraints, initialDelay, periodInfo, l2, record.stopReason);
                result.add(info);
            }
        }
        return result;
    }

    @Override
    public void finish(Completer completeConsumer) {
        completeConsumer.complete();
    }

    @Override
    public ScanLauncher parseKey(Factory11 keyData) throws GeneralSecurityException {
        Logger5 variant;
        // A key whose type URL is not the XChaCha20Poly1305 one is logged and answered with null
        // rather than an exception.
        if (!((String) keyData.typeUrl).equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
            Logger4.log("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
            return null;
        }
        try {
            VersionedKeyValue2 versionedKeyValue = VersionedKeyValue2.parseFrom((ProtoBytes) keyData.value, uw2.a());
            // A successfully parsed key with any version other than 0 is rejected.
            if (versionedKeyValue.getVersion() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            ic6 prefixType = (ic6) keyData.prefixType;
            int ordinal = prefixType.ordinal();
            // Maps the prefix type ordinal to a variant: 1 gives TINK, 2 and 4 give CRUNCHY, and 3
            // gives NO_PREFIX. Any other ordinal, including 0, throws.
            switch (ordinal) {
                case 3:{
                    variant = Logger5.NO_PREFIX;
                    break;
                }
                case 4: {
                    variant = Logger5.CRUNCHY;
                    break;
                }
                case 2: {
                    variant = Logger5.CRUNCHY;
                    break;
                }
                case 1: {
                    variant = Logger5.TINK;
                    break;
                }
                default: {
                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.b());
                }
            }
            // The raw key bytes are wrapped as a secret through BytesUtil.toSecret and
            // SecretKeyWrapper tag 25, then combined with the chosen variant and the optional id
            // requirement.
            return XChaCha20Poly1305Factory.create(variant,
                    new SecretKeyWrapper(BytesUtil.toSecret(versionedKeyValue.getKeyValue().toByteArray()), 25),
                    (Integer) keyData.idRequirement);
        }
        catch (InvalidProtocolBufferException e) {
            // An unparsable key value throws GeneralSecurityException.
            throw new GeneralSecurityException("Parsing XChaCha20Poly1305Key failed", e);
        }
    }

      /**
       * T is erased at run time, so this cast lets any Throwable, checked ones included, be thrown
       * from a method without a throws clause. Callers throw its return value only so that their
       * code ends in a throw.
       */
      private static <T extends Throwable> RuntimeException rethrow(
              Throwable throwable) throws T {
        throw (T) throwable;
    }
}
