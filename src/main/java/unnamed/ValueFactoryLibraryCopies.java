package unnamed;

// Copies of library internals that R8 merged into ValueFactory (one Function0 per role, told apart by
// `kind`): moved here verbatim from ValueFactory.java (constructor, and the cases of invoke()'s
// switch), grouped by the library they copy. The served libraries hold them; they reach private
// members of those libraries (or names missing from the app), so they can't compile outside the
// library's package. This file stays in build/excluded.txt.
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

public final class ValueFactoryLibraryCopies implements Function0 {
    public final int kind;

    // ---- androidx.activity (ActivityResultRegistry's random request code; ImmLeaksCleaner's InputMethodManager fields)
            case 0:
                // If nextInt(n) returns 0..n-1, the result is 65536..2147483647. For example,
                // 2147418111 + 65536 = Integer.MAX_VALUE, so the sum never overflows.
                return Integer.valueOf(RandomSource.DEFAULT.nextInt(2147418112) + 65536);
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

    // ---- Firebase Crashlytics (CrashlyticsWorkers thread checks)
            case 3:
                return CrashlyticsWorkers.Companion.c();
            case 4:
                return CrashlyticsWorkers.Companion.a();
            case 5:
                return CrashlyticsWorkers.Companion.b();

    // ---- androidx.sqlite (FrameworkSQLiteDatabase's getThreadSession / beginTransaction reflection)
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

    // ---- Room (InvalidationTracker's refresh and fetch tasks)
    public ValueFactory(InvalidationTracker tracker, int kind) {
        this.kind = kind;
    }

            case 22:
                return Unit.INSTANCE;
            case 23:
                return Unit.INSTANCE;

}
