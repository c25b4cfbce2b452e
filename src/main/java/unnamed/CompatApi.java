/*
 * Static pass-through helpers that call Android platform and ICU APIs directly. Each takes the
 * object to act on as its first argument and returns the platform result unchanged. The methods
 * share no state, and the only field is a constant empty array. formatYearMonth alone checks the
 * running SDK level, choosing ICU skeleton formatting or a DateUtils fallback; the rest assume the
 * platform call exists on the device.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.icu.text.DateFormat;
import android.icu.text.DecimalFormatSymbols;
import android.icu.text.DisplayContext;
import android.icu.util.TimeZone;
import android.media.AudioRecord;
import android.media.AudioTimestamp;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.os.UserManager;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.view.PixelCopy;
import android.view.PointerIcon;
import android.view.Surface;
import android.view.SurfaceView;

import j$.util.stream.IntStream;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public abstract class CompatApi {
    /**
     * A zero-length array has no slots to change, so this one instance can be handed out wherever
     * an empty Object[] is needed.
     */
    public static final Object[] EMPTY_ARRAY = new Object[0];

    public static boolean notificationsEnabled(NotificationManager notificationManager) {
        return notificationManager.areNotificationsEnabled();
    }

    public static IntStream codePointStream(CharSequence charSequence) {
        return z49.q(charSequence);
    }

    public static IntStream codePointStreamParallel(CharSequence charSequence) {
        return z49.d(charSequence);
    }

    public static Context createDeviceProtectedContext(Context context) {
        return context.createDeviceProtectedStorageContext();
    }

    /**
     * Does exactly the same as createDeviceProtectedContext, so either can be called.
     */
    public static Context createDeviceProtectedStorage(Context context) {
        return context.createDeviceProtectedStorageContext();
    }

    public static LocaleList newLocaleList(Locale... localeArr) {
        return new LocaleList(localeArr);
    }

    public static Spanned fromHtml(String str) {
        return Html.fromHtml(str, 63);
    }

    /**
     * Takes the first entry of the adjusted default locale list, so a device set to French then
     * English yields the French tag; an empty list yields null, which callers must handle.
     */
    public static String defaultLanguageTag() {
        LocaleList adjustedDefault = LocaleList.getAdjustedDefault();
        if (adjustedDefault.size() > 0) {
            return adjustedDefault.get(0).toLanguageTag();
        }
        return null;
    }

    public static DecimalFormatSymbols decimalFormatSymbols(Locale locale) {
        return DecimalFormatSymbols.getInstance(locale);
    }

    public static LocaleList getLocaleList(Configuration configuration) {
        return configuration.getLocales();
    }

    public static PointerIcon systemPointerIcon(Context context) {
        return PointerIcon.getSystemIcon(context, 1002);
    }

    public static int getAudioTimestamp(AudioRecord audioRecord, AudioTimestamp audioTimestamp) {
        return audioRecord.getTimestamp(audioTimestamp, 0);
    }

    public static String[] triggeredAuthorities(JobParameters parameters) {
        return parameters.getTriggeredContentAuthorities();
    }

    public static Uri[] triggeredUris(JobParameters parameters) {
        return parameters.getTriggeredContentUris();
    }

    /**
     * Formats epoch milliseconds as a year plus full month name; on SDK 24 and above ICU orders
     * the fields for the default locale from the skeleton.
     */
    public static String formatYearMonth(long j) {
        if (Build.VERSION.SDK_INT >= 24) {
            Locale locale = Locale.getDefault();
            AtomicReference atomicReference = bo9.a;

            DateFormat instanceForSkeleton = DateFormat.getInstanceForSkeleton("yMMMM", locale);

            // UTC ties the month to the instant's UTC date: 0 ms formats as January 1970 in
            // English, whereas a zone west of UTC would turn it into December 1969.
            instanceForSkeleton.setTimeZone(TimeZone.getTimeZone("UTC"));

            // Standalone capitalization lets the locale capitalise the month name as it would when
            // shown on its own rather than mid-sentence.
            instanceForSkeleton.setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE);

            Date date = new Date(j);
            return instanceForSkeleton.format(date);
        }
        // Below SDK 24 the ICU skeleton API is absent, so the platform DateUtils formatter is used
        // with a fixed flag set and a null context.
        return DateUtils.formatDateTime(null, j, 8228);
    }

    public static boolean isDeviceProtected(Context context) {
        return context.isDeviceProtectedStorage();
    }

    public static boolean isUserUnlocked2(Context context) {
        return context.getSystemService(UserManager.class).isUserUnlocked();
    }

    public static void onCaptureBufferLost(CameraCaptureSession.CaptureCallback captureCallback, CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, Surface surface, long j) {
        captureCallback.onCaptureBufferLost(cameraCaptureSession, captureRequest, surface, j);
    }

    public static void requestPixelCopy(SurfaceView surfaceView, Bitmap bitmap, PixelCopyListener listener, Handler handler) {
        PixelCopy.request(surfaceView, bitmap, listener, handler);
    }

    public static final void registerDefaultNetwork(ConnectivityManager connectivityManager, ConnectivityManager.NetworkCallback networkCallback) {
        // Calling getClass on each argument throws NullPointerException at once for a null manager
        // or callback, before anything is registered.
        connectivityManager.getClass();
        networkCallback.getClass();
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }

    public static void setAllFrom(Object[] objArr, u31 function) {
        // Every slot i of the array is overwritten with the function's value for i; an empty array
        // is left untouched.
        Arrays.setAll(objArr, function);
    }

    public static void allowGeneratedReplies(Notification.Action.Builder builder, boolean z) {
        builder.setAllowGeneratedReplies(z);
    }

    public static void clearRemoteInputHistory(Notification.Builder builder) {
        // Passing null clears any remote input history previously set on the builder.
        builder.setRemoteInputHistory((CharSequence[]) null);
    }
}
