package unnamed;

// The app's own roles of ValueFactory (R8-merged; one Function0 per role, told apart by `kind`) whose
// classes are not in the build yet: moved here verbatim from ValueFactory.invoke()'s switch so that
// the busy dialog roles (kinds 1 and 2, used by BusyDialogActivity and BaseBusyFragment) can build.
// No caller in the project constructs these kinds. Each case goes back into ValueFactory's switch
// once the classes it names compile. This file stays in build/excluded.txt.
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

public final class ValueFactoryPendingRoles implements Function0 {
    public final int kind;

    // ---- diff callbacks of the destinations tree and the page list (ItemDiffCallback in the left-out TreeDestinationConfigurationFragment.kt; PageDiffCallback)
            case 6:
                return new ItemDiffCallback();
            case 7:
                return new PageDiffCallback();

    // ---- file-name date formats (FallbackDateFormatter, PatternDateFormat, DispatchFunction, FeedbackFragment: left out or missing)
            case 12:
                LazyValue lazyValue = FeedbackFragment.timestampFormat;
                Locale locale = Locale.US;
                if (locale != null) {
                    // This pattern has underscores only, with no spaces or colons. Both formatters
                    // use Locale.US, so output does not vary with the device locale.
                    return new FallbackDateFormatter(new DispatchFunction(2, new PatternDateFormat("yyyy_MM_dd__HH_mm_ss", null, locale, 0)), new PatternDateFormat("yyyy_MM_dd__HH_mm_ss", null, locale, 1));
                }
                throw new NullPointerException();
            case 16:
                Locale locale2 = Locale.US;
                if (locale2 != null) {
                    // This is kind 12's pattern with milliseconds added.
                    return new FallbackDateFormatter(new DispatchFunction(2, new PatternDateFormat("yyyy_MM_dd__HH_mm_ss_SSS", null, locale2, 0)), new PatternDateFormat("yyyy_MM_dd__HH_mm_ss_SSS", null, locale2, 1));
                }
                throw new NullPointerException();

    // ---- Firebase Auth and Firestore instances (not served; their stand-ins and FirestoreDocumentRepository, DispatchFunction2 are not in the build)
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

    // ---- Gson setups written through GsonBuilder's private fields as R8 inlined them (JsonBuilder, JsonConfig, JsonFactory2, BuilderStrategy: missing)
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

    // ---- defaults of unidentified classes (PrimaryDefaults .. QuinaryDefaults: missing)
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

    // ---- the default role, the yyyy-MM-dd date format (as above)
                Locale locale3 = Locale.US;
                if (locale3 != null) {
                    return new FallbackDateFormatter(new DispatchFunction(2, new PatternDateFormat("yyyy-MM-dd", null, locale3, 0)), new PatternDateFormat("yyyy-MM-dd", null, locale3, 1));
                }
                throw new NullPointerException();

}
