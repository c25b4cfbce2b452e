/*
 * Static wrappers over Android platform APIs that choose between API-level variants or copy
 * platform objects into the app's own types. The Parcel and Bundle readers, the Google ID
 * credential builder, the photo-picker limit, the encoder and audio capability snapshots, the
 * preferred audio device lookup, own-package info and the accessibility node accessors each stand
 * alone, and no state is shared. Several call APIs added in API 33 (EncoderProfiles in 31) without
 * checking the version themselves, so callers must guard those calls.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioProfile;
import android.media.EncoderProfiles;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ext.SdkExtensions;
import android.provider.MediaStore;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import androidx.camera.core.DynamicRange;

public abstract class PlatformHelpers {

    public static Parcelable readNotificationParcelable(
            Parcel parcel
    ) {
        // Notification's class loader is used to unmarshal; API 33 and later use the typed
        // overload, older releases the deprecated untyped one.
        ClassLoader cl = Notification.class.getClassLoader();
        Parcelable t;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            t = parcel.readParcelable(cl, Notification.class);
        } else {
            //noinspection deprecation
            t = parcel.readParcelable(cl);
        }
        return t;
    }

    public static DynamicRange getDynamicRangeProfile(
            hv0 chars
    ) {

        // Reads the recommended ten-bit profile through chars.a. The result is null when the
        // characteristic is absent or when valueToProfile has no entry for the value.
        Long profile = (Long) chars.a(CameraCharacteristics.REQUEST_RECOMMENDED_TEN_BIT_DYNAMIC_RANGE_PROFILE);

        if (profile == null) return null;

        return (DynamicRange) DynamicRangeMappings.valueToProfile.get(profile);
    }

    /**
     * These three call the typed overloads from API 33 directly, with no version branch.
     */
    public static Object getParcelableExtraCompat(Intent intent, String name, Class clazz) {
        return intent.getParcelableExtra(name, clazz);
    }

    public static Object getParcelableCompat(Bundle bundle, String key, Class clazz) {
        return bundle.getParcelable(key, clazz);
    }

    public static ArrayList getParcelableArrayListCompat(Bundle bundle, String key, Class clazz) {
        return bundle.getParcelableArrayList(key, clazz);
    }

    public static iu3 credentialFromBundle(Bundle bundle) {
        try {
            bundle.getClass();
            try {
                // Only the id and the id token are required. A missing one makes requireNonNull
                // throw, which the catch below wraps as GoogleIdTokenParsingException, while the
                // other fields may stay null.
                String id = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID");
                String idToken = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN");
                String displayName = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_DISPLAY_NAME");
                String familyName = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_FAMILY_NAME");
                String givenName = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_GIVEN_NAME");
                Uri profilePictureUri;
                // API 33 and later use the typed getParcelable for the picture URI.
                if (Build.VERSION.SDK_INT >= 33) {
                    profilePictureUri = bundle.getParcelable("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI", Uri.class);
                } else {
                    //noinspection deprecation
                    profilePictureUri = bundle.getParcelable("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI");
                }
                String phoneNumber = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PHONE_NUMBER");
                return new iu3(Objects.requireNonNull(id), Objects.requireNonNull(idToken), displayName, familyName, givenName, profilePictureUri, phoneNumber);
            } catch (Exception e) {
                throw new GoogleIdTokenParsingException(e);
            }
        } catch (Throwable th) {
            // rethrowUnchecked throws the caught throwable as-is, so the wrapped parsing exception
            // escapes without a throws clause.
            throw rethrowUnchecked(th);
        }
    }

    public static int getPickImagesMaxLimit() {
        // The platform limit exists on API 33, or on API 30 and later when the SDK extension for
        // 30 is at least 2; otherwise Integer.MAX_VALUE is reported.
        if (Build.VERSION.SDK_INT >= 33 || (Build.VERSION.SDK_INT >= 30 && SdkExtensions.getExtensionVersion(30) >= 2)) {
            return MediaStore.getPickImagesMaxLimit();
        } else {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Copies every audio and video profile field by field, then passes duration, file format and
     * both lists to qz.e. pz takes the mime type before the codec, while rz takes the codec first.
     */
    public static qz encoderCapabilities(EncoderProfiles profiles) {

        int avgDurationS = profiles.getDefaultDurationSeconds();

        int mediaType = profiles.getRecommendedFileFormat();

        ArrayList<pz> audioProfiles = new ArrayList<pz>();

        for (EncoderProfiles.AudioProfile profile : profiles.getAudioProfiles()) {
            int codec = profile.getCodec();
            String mime = profile.getMediaType();
            int bitRate = profile.getBitrate();
            int sampleRate = profile.getSampleRate();
            int channelCount = profile.getChannels();
            int profileLevel = profile.getProfile();

            audioProfiles.add(
                    new pz(
                            mime,
                            codec,
                            bitRate,
                            sampleRate,
                            channelCount,
                            profileLevel
                    )
            );

        }

        ArrayList<rz> videoProfiles = new ArrayList<rz>();

        for (EncoderProfiles.VideoProfile profile : profiles.getVideoProfiles()) {
            int codec = profile.getCodec();
            String mime = profile.getMediaType();
            int bitRate = profile.getBitrate();
            int frameRate = profile.getFrameRate();
            int width = profile.getWidth();
            int height = profile.getHeight();
            int profileLevel = profile.getProfile();
            int bitDepth = profile.getBitDepth();
            int chromaSubsampling = profile.getChromaSubsampling();
            int hdrFormat = profile.getHdrFormat();

            videoProfiles.add(
                    new rz(
                            codec,
                            mime,
                            bitRate,
                            frameRate,
                            width,
                            height,
                            profileLevel,
                            bitDepth,
                            chromaSubsampling,
                            hdrFormat
                    )
            );
        }

        return qz.e(avgDurationS, mediaType, audioProfiles, videoProfiles);
    }

    public static xt audioCapabilities(AudioManager madMan, AudioAttributesCache attributes) {

        // Asks for direct-playback profiles matching the cached attributes; this call needs API
        // 33.
        List<AudioProfile> profiles = madMan.getDirectProfilesForAttributes(attributes.getAudioAttributes());

        // Create a map for channel mask sets

        Map<Integer, Set<Integer>> channelMasks = new HashMap<>();

        // PCM 16-bit stereo is always present, even when no profile reports it.
        channelMasks.put(
                AudioFormat.ENCODING_PCM_16BIT,
                new HashSet<>(
                        ViewBindings.asList(
                                AudioFormat.CHANNEL_OUT_STEREO
                        )
                )
        );

        for (int i = 0; i < profiles.size(); ++i) {
            AudioProfile profile = profiles.get(i);

            // Profiles with IEC61937 encapsulation are skipped entirely.
            if (profile.getEncapsulationType() == AudioProfile.AUDIO_ENCAPSULATION_TYPE_IEC61937) {
                continue;
            }


            int encoding = profile.getFormat();

            // An encoding is kept when vo9.E accepts it or xt.e has it as a key. A repeated
            // encoding merges its channel masks into the existing set. Example: PCM 16-bit with
            // masks {stereo, 5.1} grows the seeded {stereo} to {stereo, 5.1}.
            if (vo9.E(encoding)
                    || xt.e.containsKey(encoding)) {
                if (channelMasks.containsKey(encoding)) {
                    Set<Integer> counts =
                            channelMasks.get(encoding);

                    assert counts != null;

                    counts.addAll(ViewBindings.asList(profile.getChannelMasks()));

                } else {
                    channelMasks.put(
                            encoding,
                            new HashSet<>(
                                    ViewBindings.asList(profile.getChannelMasks())
                            )
                    );
                }
            }
        }

        // Build the configuration profile

        e94 profilesBuilder = g94.m();

        // Each encoding and its mask set becomes one wt; HashMap iteration means their order is
        // unspecified.
        for (Map.Entry<Integer, Set<Integer>> channelCounts : channelMasks.entrySet()) {
            wt temp =
                    new wt(
                            channelCounts.getKey(),
                            channelCounts.getValue()
                    );

            profilesBuilder.b(temp);
        }

        rg7 builtProfiles = profilesBuilder.g();

        return new xt(builtProfiles);

    }

    public static AudioDeviceInfo preferredAudioDevice(AudioManager audioManager, AudioAttributesCache config) {

        audioManager.getClass();
        List<AudioDeviceInfo> preferredDevices = audioManager.getAudioDevicesForAttributes(config.getAudioAttributes());

        // Returns the first device the platform lists for these attributes, or null when none is
        // listed.
        return preferredDevices.isEmpty()
                ? null : preferredDevices.get(0);
    }

    public static PackageInfo getOwnPackageInfo(
            PackageManager packageManager,
            Context context
    ) throws PackageManager.NameNotFoundException {
        // Uses zero flags; a NameNotFoundException propagates to the caller.
        PackageInfo info = packageManager.getPackageInfo(
                context.getPackageName(), PackageManager.PackageInfoFlags.of(0)
        );
        return info;
    }

    public static String getNodeUniqueId(AccessibilityNodeInfo info) {
        return info.getUniqueId();
    }

    public static boolean isNodeTextSelectable(AccessibilityNodeInfo info) {
        return info.isTextSelectable();
    }

    /**
     * Because of erasure the cast to T has no effect at runtime, so any Throwable is thrown
     * unchanged; the RuntimeException return type lets callers write "throw rethrowUnchecked(th)".
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
