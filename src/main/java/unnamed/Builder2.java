/*
 * Hands out one of 28 unrelated values, picked by the id given at construction: cases 0 to 26 plus
 * a default for every other id. Most cases build something new on each call: US-locale date
 * formatters, serialization modules and descriptors, Realm invalid-key wrappers, a UUID regex,
 * placeholder bitmaps and OkHttp clients. A few return constants or shared objects instead. The
 * HTTP cases share one base client from HttpClientHelper. Case 24 and the default change a builder
 * taken from that client, case 26 starts from the lazyHeaders client, and case 25 starts from a
 * fresh builder.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.model.SmartList;
import com.rb.rocketbook.ui.custom.view.ScaleImageView;
import com.rb.rocketbook.ui.scan.ScanActivity;

import io.realm.kotlin.internal.interop.realmcJNI;


import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.internal._UtilJvmKt;

/** Grouped suppliers: {@code $r8$classId} selects which value {@link #invoke()} creates. */
public final class Builder2 implements Function0 {
    /**
     * Final and set only by the constructors, so a given instance yields the same kind of value on
     * every call.
     */
    public final /* synthetic */ int $r8$classId;

    /**
     * Ids 0 to 26 select a named case; any other id, negative values included, falls through to
     * the default client.
     */
    public Builder2(int i) {
        this.$r8$classId = i;
    }

    public Builder2(Object obj, int i) {
        this.$r8$classId = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            // Cases 0 to 3, 9 and 19 differ only in the pattern. Each wraps one PatternFormat in a
            // FormatWrapper, pairs it with a second PatternFormat of the same pattern, and hands
            // both to FallbackDateFormatter, all in Locale.US with no time zone given.
            case 0:
                Locale locale = Locale.US;
                locale.getClass();
                FormatWrapper formatWrapper = new FormatWrapper(2, new PatternFormat("yyyy", (TimeZone) null, locale, 0));
                PatternFormat patternFormat = new PatternFormat("yyyy", (TimeZone) null, locale, 1);
                return new FallbackDateFormatter(formatWrapper, patternFormat);
            case 1:
                Locale locale2 = Locale.US;
                locale2.getClass();
                FormatWrapper formatWrapper3 = new FormatWrapper(2, new PatternFormat("MM", (TimeZone) null, locale2, 0));
                PatternFormat patternFormat2 = new PatternFormat("MM", (TimeZone) null, locale2, 1);
                return new FallbackDateFormatter(formatWrapper3, patternFormat2);
            case 2:
                Locale locale3 = Locale.US;
                locale3.getClass();
                FormatWrapper formatWrapper5 = new FormatWrapper(2, new PatternFormat("dd", (TimeZone) null, locale3, 0));
                PatternFormat patternFormat3 = new PatternFormat("dd", (TimeZone) null, locale3, 1);
                return new FallbackDateFormatter(formatWrapper5, patternFormat3);
            case 3:
                Locale locale4 = Locale.US;
                locale4.getClass();
                FormatWrapper formatWrapper7 = new FormatWrapper(2, new PatternFormat("HH.mm.ss", (TimeZone) null, locale4, 0));
                PatternFormat patternFormat4 = new PatternFormat("HH.mm.ss", (TimeZone) null, locale4, 1);
                return new FallbackDateFormatter(formatWrapper7, patternFormat4);
            case 4:
                // Cases 4 and 5 return whatever the Native start and stop calls give back, and
                // they repeat that native call on every invoke.
                return Native.runStartProcessing();
            case 5:
                return Native.runStopProcessing();
            case 6:
                return new LazyComponent();
            case 7:
                // Builds a module with one registration, PolymorphicBase's Kotlin class mapped to
                // the serializer lambdas.
                ModuleBuilder moduleBuilder = new ModuleBuilder(0);
                SerializerLambdas serializerLambdas = new SerializerLambdas(0);
                moduleBuilder.register(Reflections.factory.kotlinClass(PolymorphicBase.class), serializerLambdas);
                return moduleBuilder.build();
            case 8:
                // Descriptor for kotlin.Unit, which has no elements.
                DescriptorKind kind = DescriptorKind.OBJECT;
                // The empty type-parameter array gives the descriptor an empty parameter list. The
                // element count comes from the builder, and no elements are added to it here.
                TypeDescriptor[] typeParameters = new TypeDescriptor[0];
                // Stays null unless both the blank-name check and the kind check pass; that null
                // is what reaches the return if Failures.raise comes back.
                BuiltSerialDescriptor descriptor = null;
                if (!TextChecks.isBlank("kotlin.Unit")) {
                    if (kind != DescriptorKind.CLASS) {
                        DescriptorBuilder descriptorBuilder = new DescriptorBuilder("kotlin.Unit");
                        Unit unit = Unit.INSTANCE;
                        int size = descriptorBuilder.elements.size();
                        List list = ArrayHelpers.toList(typeParameters);
                        descriptor = new BuiltSerialDescriptor("kotlin.Unit", kind, size, list, descriptorBuilder);
                    } else {
                        Failures.raise("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                    }
                } else {
                    Failures.raise("Blank serial names are prohibited");
                }
                return descriptor;
            case 9:
                Locale locale5 = Locale.US;
                locale5.getClass();
                FormatWrapper formatWrapper9 = new FormatWrapper(2, new PatternFormat("yyyy-MM-dd'T'HH:mmZ", (TimeZone) null, locale5, 0));
                PatternFormat patternFormat5 = new PatternFormat("yyyy-MM-dd'T'HH:mmZ", (TimeZone) null, locale5, 1);
                return new FallbackDateFormatter(formatWrapper9, patternFormat5);
            case 10:
                // Reading a static field of RealmBridge makes the JVM initialize that class before
                // the native key getter is called; case 11 does the same.
                int realmInit = RealmBridge.$r8$clinit;
                return new RealmInvalidClassKey(realmcJNI.RLM_INVALID_CLASS_KEY_get());
            case 11:
                int realmInit2 = RealmBridge.$r8$clinit;
                return new RealmInvalidPropertyKey(realmcJNI.RLM_INVALID_PROPERTY_KEY_get());
            case 12:
                // Matches hex digits in groups of 8, 4, 4, 4 and 12 joined by hyphens, with each
                // group captured separately.
                return new RegexPattern("([0-9a-fA-F]{8})-([0-9a-fA-F]{4})-([0-9a-fA-F]{4})-([0-9a-fA-F]{4})-([0-9a-fA-F]{12})");
            case 13:
                return Unit.INSTANCE;
            case 14:
                return FirebaseCrashlytics.getInstance();
            case 15:
                // Unlike the other formatters here, this one pins the time zone to UTC, and its
                // pattern carries milliseconds and a literal Z.
                TimeZone timeZone = TimeZone.getTimeZone("UTC");
                Locale locale6 = Locale.US;
                return new FallbackDateFormatter(new FormatWrapper(2, new PatternFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timeZone, locale6, 0)), new PatternFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timeZone, locale6, 1));
            case 16:
                return new LazyDependency(0);
            case 17:
                int i = ScaleImageView.$r8$clinit;
                // A 240 by 320 ARGB_8888 bitmap filled with color 0, which is fully transparent;
                // case 18 fills it with -1, which is opaque white.
                Bitmap createBitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
                new Canvas(createBitmap).drawColor(0);
                ImageSource bitmap = ImageSource.bitmap(createBitmap);
                bitmap.getClass();
                return bitmap;
            case 18:
                int i2 = ScaleImageView.$r8$clinit;
                Bitmap createBitmap2 = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
                new Canvas(createBitmap2).drawColor(-1);
                ImageSource bitmap2 = ImageSource.bitmap(createBitmap2);
                bitmap2.getClass();
                return bitmap2;
            case 19:
                ScanActivityCompanion companion = ScanActivity.Companion;
                Locale locale7 = Locale.US;
                locale7.getClass();
                return new FallbackDateFormatter(new FormatWrapper(2, new PatternFormat("yyyy-MM-dd-HHmmss", (TimeZone) null, locale7, 0)), new PatternFormat("yyyy-MM-dd-HHmmss", (TimeZone) null, locale7, 1));
            case 20:
                return SmartList.dateFormatDelegate();
            case 21:
                // Reads PoolHolder.pool before returning FALSE; case 22 returns TRUE.
                BoundedPool pool = PoolHolder.pool;
                return Boolean.FALSE;
            case 22:
                return Boolean.TRUE;
            case 23:
                HttpClientHelper helper = HttpClientHelper.INSTANCE;
                // Wraps the shared client as it is, with no builder changes.
                return new HttpClientWrapper(HttpClientHelper.getClient());
            case 24:
                HttpClientHelper helper2 = HttpClientHelper.INSTANCE;
                // Starts from the shared client's b() builder, not a new Builder as case 25 does.
                OkHttpClient.Builder b = HttpClientHelper.getClient().b();
                b.j = false;
                b.a(CollectionHelpers.listOf(ConnectionSpec.h));
                return new HttpClientWrapper(new OkHttpClient(b));
            case 25:
                OkHttpClient.Builder b2 = new OkHttpClient.Builder();
                b2.f = true;
                b2.j = true;
                b2.i = true;
                return new OkHttpClient(b2);
            case 26:
                // Starts from the client held by lazyHeaders and sets x, y and z from 30, 45 and
                // 45 seconds, each converted by DurationHelpers and then _UtilJvmKt.c.
                OkHttpClient.Builder b3 = ((OkHttpClient) HttpClientHelper.lazyHeaders.getValue()).b();
                int i3 = DurationSupport.$r8$clinit;
                b3.x = _UtilJvmKt.c(DurationHelpers.toDuration(30, TimeSpanUnit.SECONDS));
                b3.y = _UtilJvmKt.c(DurationHelpers.toDuration(45, TimeSpanUnit.SECONDS));
                b3.z = _UtilJvmKt.c(DurationHelpers.toDuration(45, TimeSpanUnit.SECONDS));
                return new OkHttpClient(b3);
            default:
                // Reached by any id other than 0 to 26. It uses 3, 7 and 7 seconds, the shortest
                // durations here, and sets f to false where case 25 sets it to true.
                HttpClientHelper helper3 = HttpClientHelper.INSTANCE;
                OkHttpClient.Builder b4 = HttpClientHelper.getClient().b();
                int i4 = DurationSupport.$r8$clinit;
                b4.x = _UtilJvmKt.c(DurationHelpers.toDuration(3, TimeSpanUnit.SECONDS));
                b4.y = _UtilJvmKt.c(DurationHelpers.toDuration(7, TimeSpanUnit.SECONDS));
                b4.z = _UtilJvmKt.c(DurationHelpers.toDuration(7, TimeSpanUnit.SECONDS));
                b4.f = false;
                return new OkHttpClient(b4);
        }
    }
}
