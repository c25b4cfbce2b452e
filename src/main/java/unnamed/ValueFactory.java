package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.CancellationSignal;
import android.view.inputmethod.InputMethodManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirestoreKt;
import com.google.firebase.firestore.PersistentCacheIndexManager;
import com.google.firebase.firestore.Source;
import com.rb.rocketbook.ui.preview.FeedbackFragment;

import j$.util.Objects;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import com.google.gson.Gson;

/**
 * Each kind yields a different value. Kind 29 and any unlisted kind fall to the default yyyy-MM-dd
 * formatter. Most kinds build a new instance on every call.
 */
public final class ValueFactory implements Function0 {
    // Selects which value invoke() produces.
    public final int kind;

    public ValueFactory(int kind) {
        this.kind = kind;
    }

    public ValueFactory(InvalidationTracker tracker, int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // If nextInt(n) returns 0..n-1, the result is 65536..2147483647. For example,
                // 2147418111 + 65536 = Integer.MAX_VALUE, so the sum never overflows.
                return Integer.valueOf(RandomSource.DEFAULT.nextInt(2147418112) + 65536);
            case 1:
                BusyDialogFragment busyDialogFragment = new BusyDialogFragment();
                // Kinds 1 and 2 differ only in the DispatchLambda argument. Both dialogs cannot be
                // dismissed by the user.
                busyDialogFragment.setCancelable(false);
                busyDialogFragment.setArguments(new BundleFactory(null, new DispatchLambda(8)).build());
                return busyDialogFragment;
            case 2:
                BusyDialogFragment busyDialogFragment2 = new BusyDialogFragment();
                busyDialogFragment2.setCancelable(false);
                busyDialogFragment2.setArguments(new BundleFactory(null, new DispatchLambda(11)).build());
                return busyDialogFragment2;
            case 3:
                return CrashlyticsWorkers.Companion.c();
            case 4:
                return CrashlyticsWorkers.Companion.a();
            case 5:
                return CrashlyticsWorkers.Companion.b();
            case 6:
                return new ItemDiffCallback();
            case 7:
                return new PageDiffCallback();
            case 8:
                // Kinds 8, 22 and 23 all return Unit.
                return Unit.INSTANCE;
            case 9:
                return new Path();
            case 10:
                return new Path();
            case 11:
                return new Paint(1);
            case 12:
                LazyValue lazyValue = FeedbackFragment.timestampFormat;
                Locale locale = Locale.US;
                if (locale != null) {
                    // This pattern has underscores only, with no spaces or colons. Both formatters
                    // use Locale.US, so output does not vary with the device locale.
                    return new FallbackDateFormatter(new DispatchFunction(2, new PatternDateFormat("yyyy_MM_dd__HH_mm_ss", null, locale, 0)), new PatternDateFormat("yyyy_MM_dd__HH_mm_ss", null, locale, 1));
                }
                throw new NullPointerException();
            case 13:
                return FirebaseAuth.getInstance();
            case 14:
                // Firestore accepts settings only before the instance is otherwise used, so this
                // must run first. The index manager is null when the persistent cache is off, and
                // then the index calls are skipped.
                FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance("rocketbook-cloud");
                Source source = FirestoreDocumentRepository.CACHE_SOURCE;
                firebaseFirestore.setFirestoreSettings(FirestoreKt.firestoreSettings(new DispatchFunction2(23)));
                PersistentCacheIndexManager persistentCacheIndexManager = firebaseFirestore.getPersistentCacheIndexManager();
                if (persistentCacheIndexManager != null) {
                    // Auto-creation is turned off before existing indexes are deleted, so none are
                    // rebuilt afterwards.
                    persistentCacheIndexManager.disableIndexAutoCreation();
                    persistentCacheIndexManager.deleteAllIndexes();
                }
                return firebaseFirestore;
            case 15:
                // This is kind 14 with another database name. Keep the two setups identical.
                FirebaseFirestore firebaseFirestore2 = FirebaseFirestore.getInstance("rocketbook-cloud-staging");
                Source source2 = FirestoreDocumentRepository.CACHE_SOURCE;
                firebaseFirestore2.setFirestoreSettings(FirestoreKt.firestoreSettings(new DispatchFunction2(23)));
                PersistentCacheIndexManager persistentCacheIndexManager2 = firebaseFirestore2.getPersistentCacheIndexManager();
                if (persistentCacheIndexManager2 != null) {
                    persistentCacheIndexManager2.disableIndexAutoCreation();
                    persistentCacheIndexManager2.deleteAllIndexes();
                }
                return firebaseFirestore2;
            case 16:
                Locale locale2 = Locale.US;
                if (locale2 != null) {
                    // This is kind 12's pattern with milliseconds added.
                    return new FallbackDateFormatter(new DispatchFunction(2, new PatternDateFormat("yyyy_MM_dd__HH_mm_ss_SSS", null, locale2, 0)), new PatternDateFormat("yyyy_MM_dd__HH_mm_ss_SSS", null, locale2, 1));
                }
                throw new NullPointerException();
            case 17:
                try {
                    // Reflection on a non-public method. Any failure gives null, so callers must
                    // handle null.
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", new Class[0]);
                    declaredMethod.setAccessible(true);
                    return declaredMethod;
                } catch (Throwable ignored) {
                    return null;
                }
            case 18:
                try {
                    String[] names = SqlDatabase.NAMES;
                    // Looks up beginTransaction(int, SQLiteTransactionListener, int,
                    // CancellationSignal) on the thread-session method's return type. It gives
                    // null if either lookup fails.
                    Method method = (Method) SqlDatabase.threadSessionMethod.getValue();
                    if (method != null) {
                        Class<?> returnType = method.getReturnType();
                        if (returnType != null) {
                            try {
                                return returnType.getDeclaredMethod("beginTransaction", Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class);
                            } catch (Throwable ignored) {
                                return null;
                            }
                        }
                        return null;
                    }
                    return null;
                } catch (Throwable ignored) {
                    return null;
                }
            case 19:
                JsonBuilder builder = new JsonBuilder();
                JsonConfig default_serializer = JsonFactory2.DEFAULT_CONFIG;
                builder.addConfig(default_serializer);
                builder.addConfig(default_serializer);
                // Validates the pattern before it is stored.
                try {
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                } catch (IllegalArgumentException e) {
                    throw new IllegalArgumentException("The date pattern 'yyyy-MM-dd'T'HH:mm:ss.SSSZ' is not valid", e);
                }
                // This must stay the same literal that was checked just above.
                builder.datePattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
                builder.escaping = false;
                builder.dateStyle = 1;
                return builder.build();
            case 20:
                JsonConfig default_serializer2 = JsonFactory2.DEFAULT_CONFIG;
                Gson jsonParser2 = (Gson) JsonFactory2.DEFAULT_PARSER.getValue();
                jsonParser2.getClass();
                JsonBuilder builder2 = new JsonBuilder(jsonParser2);
                BuilderStrategy strategy = BuilderStrategy.DEFAULT;
                Objects.requireNonNull(strategy);
                builder2.strategy = strategy;
                return builder2.build();
            case 21:
                try {
                    // Three non-public InputMethodManager fields are read. If any is missing, a
                    // no-op accessor is returned. Other reflection errors are not caught and
                    // propagate.
                    Field mServedViewField = InputMethodManager.class.getDeclaredField("mServedView");
                    mServedViewField.setAccessible(true);
                    Field mNextServedViewField = InputMethodManager.class.getDeclaredField("mNextServedView");
                    mNextServedViewField.setAccessible(true);
                    Field mHField = InputMethodManager.class.getDeclaredField("mH");
                    mHField.setAccessible(true);
                    return new ReflectiveServedViewAccessor(mHField, mServedViewField, mNextServedViewField);
                } catch (NoSuchFieldException e) {
                    return NoOpServedViewAccessor.INSTANCE;
                }
            case 22:
                return Unit.INSTANCE;
            case 23:
                return Unit.INSTANCE;
            case 24:
                return PrimaryDefaults.DEFAULT;
            case 25:
                return SecondaryDefaults.DEFAULT;
            case 26:
                return TertiaryDefaults.DEFAULT;
            case 27:
                return QuaternaryDefaults.DEFAULT;
            case 28:
                return QuinaryDefaults.DEFAULT;
            default:
                Locale locale3 = Locale.US;
                if (locale3 != null) {
                    return new FallbackDateFormatter(new DispatchFunction(2, new PatternDateFormat("yyyy-MM-dd", null, locale3, 0)), new PatternDateFormat("yyyy-MM-dd", null, locale3, 1));
                }
                throw new NullPointerException();
        }
    }
}
