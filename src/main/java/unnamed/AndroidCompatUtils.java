/*
 * Groups static wrappers over Android platform calls and value conversions. The
 * notification-channel helpers each set a single channel property. Others start foreground
 * services, register receivers, request and abandon audio focus, probe for an API 34 bitmap issue,
 * detect Dolby Vision HDR, and merge bit fields of a Configuration. The only mutable shared state
 * is cachedAudioManager, guarded by the class lock in getAudioManager. The conversion pairs map
 * Date and UUID to the stored instant and UUID types and back; UUIDs round-trip exactly, while
 * dates keep millisecond precision.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.display.DisplayManager;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;

import io.realm.kotlin.types.RealmInstant$Companion;

import j$.time.Instant;
import j$.util.DateRetargetClass;
import j$.util.DesugarDate;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public abstract class AndroidCompatUtils {

    public static void setChannelDescription(
            NotificationChannel notificationChannel, String s) {
        notificationChannel.setDescription(s);
    }

    public static void clearChannelGroup(NotificationChannel notificationChannel) {
        notificationChannel.setGroup(null);
    }

    public static void disableLights(NotificationChannel notificationChannel) {
        notificationChannel.enableLights(false);
    }

    public static void resetLightColor(NotificationChannel  notificationChannel) {
        notificationChannel.setLightColor(0);
    }

    public static void showBadge(NotificationChannel  notificationChannel) {
        notificationChannel.setShowBadge(true);
    }

    public static void setDefaultSound(NotificationChannel  notificationChannel) {
        notificationChannel.setSound(
                Settings.System.DEFAULT_NOTIFICATION_URI,
                Notification.AUDIO_ATTRIBUTES_DEFAULT);
    }

    public static void disableVibration(NotificationChannel  notificationChannel) {
        notificationChannel.enableVibration(false);
    }

    public static void clearVibrationPattern(NotificationChannel  notificationChannel) {
        notificationChannel.setVibrationPattern(null);
    }

    public static void startForegroundServiceCompat(Context context, Intent intent) {
        // A service started this way must call startForeground shortly after it starts, as the
        // platform requires.
        context.startForegroundService(intent);
    }

    public static final LazyDiskCacheHolder executor = new LazyDiskCacheHolder(
            new Diagnostics(4)
    );

    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver,
                                                IntentFilter intentFilter, int i) {

        // Only the RECEIVER_NOT_EXPORTED bit of i is tested. When set, the receiver is guarded by
        // the permission from CameraLauncher; otherwise no permission and flags 0 are used.
        // Neither call passes i itself, and both return the sticky intent the platform reports, or
        // null.
        if ((i & Context.RECEIVER_NOT_EXPORTED) != 0){
            return context.registerReceiver(
                    receiver,
                    intentFilter, CameraLauncher.getReceiverPermission(context),
                    null);
        } else {
            return context.registerReceiver(
                    receiver, intentFilter, (String) null, null, 0);
        }
    }

    /**
     * Written either on the caller's thread or by the task queued in getAudioManager. After the
     * wait, this field is what the caller receives.
     */
    public static AudioManager cachedAudioManager;

    public static synchronized AudioManager getAudioManager(Context context) {
        final Context appContext = context.getApplicationContext();
        // The cache is dropped whenever an application context exists, so a cached manager is
        // reused only when getApplicationContext() yields null.
        if (appContext != null) {
            cachedAudioManager = null;
        }

        if (cachedAudioManager != null) {
            return cachedAudioManager;
        }

        Looper looper = Looper.myLooper();
        // A thread with no Looper takes the direct path like the main thread. Only a thread
        // running its own non-main Looper hands the lookup off.
        if (looper != null && looper != Looper.getMainLooper()) {
            // Off the main thread: fetch the service on the executor and wait for it
            final BlockingCondition future = new BlockingCondition();
            Executors2.backgroundExecutor().execute(
                    new ItemSelectionCallback(
                            appContext,
                            (BlockingCondition) future,
                            13));
            // Because the method is synchronized, the class lock stays held for the whole wait, so
            // no other caller can change the cache meanwhile.
            future.block();
            return cachedAudioManager;
        } else {
            cachedAudioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        }
        return cachedAudioManager;
    }

    public static Boolean needsGainmapDecodeWorkaround() {
        // The probe runs only on API level 34; every other level returns false without allocating.
        if (Build.VERSION.SDK_INT == 34) {
            Boolean value;
            final Bitmap source = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
            final Bitmap copy = source.copy(Bitmap.Config.HARDWARE, false);
            source.recycle();
            // If copy returns null, it's an indication that the bug is present
            value = copy == null;
            if (Log.isLoggable("GainmapWorkaroundCalc", Log.VERBOSE)) {
                Log.v("GainmapWorkaroundCalc",
                        "calculateNeedsGainmapDecodeWorkaround=" + value);
            }
            // The copy is recycled only if it was created, and only after its presence has decided
            // the result.
            if (copy != null) {
                copy.recycle();
            }
            return value;
        }
        return false;
    }

    public static List getNotificationChannels(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannels();
    }

    public static int requestAudioFocus(AudioManager audioManager,
                                        AudioFocusRequestHolder request) {
        if (Build.VERSION.SDK_INT >= 26) {
            Object obj = request.platformRequest;
            // getClass() is called only to fail fast with a NullPointerException when the platform
            // request is missing.
            obj.getClass();
            return audioManager.requestAudioFocus((AudioFocusRequest) obj);
        }

        final AudioManager.OnAudioFocusChangeListener listener = request.changeListener;
        request.audioAttributes.getClass();
        // Stream type 3 is AudioManager.STREAM_MUSIC. The attributes are null-checked above but
        // not passed to this older API.
        return audioManager.requestAudioFocus(
                listener,
                3,
                request.focusGain
        );
    }

    /**
     * Pass the same holder used for requestAudioFocus, since the platform matches that request
     * object or listener when releasing focus.
     */
    public static void abandonAudioFocus(AudioManager audioManager, AudioFocusRequestHolder request) {
        if (Build.VERSION.SDK_INT >= 26) {
            Object e = request.platformRequest;
            e.getClass();
            audioManager.abandonAudioFocusRequest((AudioFocusRequest) e);
        } else {
            audioManager.abandonAudioFocus(request.changeListener);
        }
    }

    public static void notifyCaptureQueueEmpty(
            CameraCaptureSession.StateCallback stateCallback,
            CameraCaptureSession cameraCaptureSession
    ) {
        stateCallback.onCaptureQueueEmpty(cameraCaptureSession);
    }

    public static void deleteFileIfExists(File file) throws IOException {
        try {
            // A missing file is not an error. Any IOException is handed to Unreachable.warn with
            // the file and is not rethrown here, despite the declared throws.
            Files.deleteIfExists(file.toPath());
        } catch (IOException e) {
            Unreachable.warn(
                    "Failed to delete file ",
                    file,
                    ": ",
                    e);
        }
    }

    public static boolean isHdrSupported(Context context) {
        final DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        final Display display = displayManager != null ? displayManager.getDisplay(Display.DEFAULT_DISPLAY) : null;
        // The result is true only if the default display is HDR and lists Dolby Vision. A display
        // offering only HDR10, or a missing manager, display or capabilities, gives false.
        if (display != null && display.isHdr()) {
            Display.HdrCapabilities hdrCapabilities = display.getHdrCapabilities();
            if (hdrCapabilities == null) {
                return false;
            }

            int[] supportedHdrTypes = hdrCapabilities.getSupportedHdrTypes();
            for (final int type : supportedHdrTypes) {
                if (type == Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The parameter order differs from the platform constructor, which takes id, name, importance.
     */
    public static NotificationChannel newNotificationChannel(int importance, String NOTIFICATION_CHANNEL_ID, String name) {
        return new NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                name,
                importance
        );
    }

    public static void registerNotificationChannel(NotificationManager notificationManager, NotificationChannel notificationChannel) {
        notificationManager.createNotificationChannel(notificationChannel);
    }

    public static void mergeConfigChanges(Configuration source, Configuration copyFrom, Configuration other) {
        // ORIENTATION_SQUARE (3) masks the low two bits, and 0xc masks the bits worth 4 and 8.
        // Where source and copyFrom differ, copyFrom's bits are ORed into other without clearing
        // bits already there. For example, source 1 and copyFrom 2 in the low field make other |=
        // 2.
        int orientation = CoroutineErrors.getMode(source) & Configuration.ORIENTATION_SQUARE;
        int orientation2 = CoroutineErrors.getMode(copyFrom) & Configuration.ORIENTATION_SQUARE;
        if (orientation != orientation2) {
            CoroutineErrors.setMode(other, CoroutineErrors.getMode(other) | orientation2);
        }
        int layout = CoroutineErrors.getMode(source) & 0xc;
        int layout2 = CoroutineErrors.getMode(copyFrom) & 0xc;
        if (layout != layout2) {
            CoroutineErrors.setMode(other, CoroutineErrors.getMode(other) | layout2);
        }
    }

    public static Date toJavaDate(StoredInstant realmInstant) {
        realmInstant.getClass();
        StoredInstantImpl storedInstant = (StoredInstantImpl) realmInstant;

        // Date.from truncates to whole milliseconds. For example, 1 s plus 999,999 ns becomes 1000
        // ms.
        final Instant instant = Instant.ofEpochSecond(
                storedInstant.epochSeconds,
                storedInstant.nanos
        );
        instant.getClass();
        final Date date = DesugarDate.from(instant);
        date.getClass();
        return date;
    }

    public static StoredInstant toRealmInstant(Date date) {
        date.getClass();
        // Instant splits the date into whole epoch seconds and a non-negative nano part, always a
        // multiple of 1,000,000. For example, -0.5 s becomes -1 s plus 500,000,000 ns.
        final Instant instant = DateRetargetClass.toInstant(date);
        instant.getClass();
        return RealmInstant$Companion.a(
                instant.getNano(),
                instant.getEpochSecond()
        );
    }

    public static StoredUuidImpl toRealmUuid(UUID uuid) {
        uuid.getClass();
        final ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[16]);
        // ByteBuffer is big-endian by default, so the 16 bytes hold the most significant half
        // first; toJavaUuid reads them in the same order.
        byteBuffer.putLong(uuid.getMostSignificantBits());
        byteBuffer.putLong(uuid.getLeastSignificantBits());
        byte[] array = byteBuffer.array();
        array.getClass();
        return new StoredUuidImpl(array);
    }

    public static UUID toJavaUuid(StoredUuid realmUuid) {
        realmUuid.getClass();
        // Only the first 16 bytes are read; a shorter array throws BufferUnderflowException.
        final ByteBuffer wrap = ByteBuffer.wrap(((StoredUuidImpl) realmUuid).bytes);
        return new UUID(wrap.getLong(), wrap.getLong());
    }
}
