/*
 * Holds four untyped values and acts as the callback for six unrelated interfaces, with each
 * method casting the fields to the types it needs. apply and t form one path: apply, under the
 * session lock, builds a second BoundCallback whose fields are ordered as session, surface list,
 * state callback and h48, which is exactly how t reads them, and passes it to ai9.A. f checks each
 * format of a track group against a viewport size and marks which formats fit. get, onCancel and
 * onValue only unpack the fields and forward them. Because every field is an Object, constructing
 * an instance with an argument order that does not match the method later invoked fails with
 * ClassCastException at the casts.
 */
package unnamed;

import android.graphics.Point;
import android.hardware.camera2.CameraDevice;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.core.impl.DeferrableSurface;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.auth.User;
import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.local.LocalStore;
import com.google.firebase.firestore.util.AsyncQueue;
import com.google.firebase.firestore.util.Listener;
import com.google.firebase.firestore.util.Supplier;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;
import com.google.common.util.concurrent.ListenableFuture;

public final class BoundCallback implements jy0, b12, Listener, Supplier, er0, hr {
    /**
     * Each field means something different depending on which method runs; the casts at the top of
     * each method give the type expected at each position.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public BoundCallback(Object first, Object second, Object third, Object fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public ListenableFuture apply(Object ts) {
        sy8 session = (sy8) this.first;
        CameraDevice cameraDevice = (CameraDevice) this.second;
        h48 sharedAttributes = (h48) this.third;
        List deferrableSurfaces = (List) this.fourth;
        List list = (List) ts;
        // When session.v.b is set, i() is called on every sy8 returned by session.b.u() before
        // this session starts opening.
        if (session.v.b) {
            for (sy8 other : (ArrayList<sy8>) session.b.u()) {
                other.i();
            }
        }
        session.k("start openCaptureSession");
        y84 openCaptureSession;
        // The m check and the setup of session.h both happen under session.a, the same lock t
        // takes, so no other thread holding that lock can run between them.
        synchronized (session.a) {
            // When m is set the session is not opened, and a y84 wrapping a CancellationException
            // is returned instead of a future from ai9.A.
            if (!session.m) {
                session.b.G(session);
                Handler handler = session.c;
                cfa sessionStateCallback = new cfa(cameraDevice, handler);
                // The new instance gets its fields in the order t casts them: session, deferrable
                // surfaces, the cfa state callback, then the h48 attributes.
                session.h = ai9.A(new BoundCallback(session, deferrableSurfaces, sessionStateCallback, sharedAttributes));
                d8a.b(session.h, new uc7(session, 8), z40.q());
                return d8a.W(session.h);
            }
            openCaptureSession = new y84(new CancellationException("Opener is disabled"), 1);
        }
        return openCaptureSession;
    }

    @Override
    public rg7 f(int i, g99 trackGroup, int[] supports) {
        x02 parameters = (x02) this.first;
        String id = (String) this.second;
        int[] recommendedEncoderIds = (int[]) this.third;
        Point point = (Point) this.fourth;
        // i selects this track group's entry in recommendedEncoderIds, so the array needs at least
        // i+1 entries.
        int recommendedEncoderId = recommendedEncoderIds[i];
        // A non-null point overrides the viewport size taken from parameters.e and parameters.f.
        int width = point != null ? point.x : parameters.e;
        int height = point != null ? point.y : parameters.f;
        boolean swapOrientation = parameters.h;
        int maxPixels;
        // An unbounded width or height means there is no size limit: maxPixels stays
        // Integer.MAX_VALUE and every format is later marked as within the viewport.
        if (width != Integer.MAX_VALUE && height != Integer.MAX_VALUE) {
            maxPixels = Integer.MAX_VALUE;
            for (int index = 0; index < trackGroup.a; index++) {
                jg3 format = trackGroup.d[index];
                int formatWidth = format.u;
                int formatHeight = format.v;
                // Formats with no positive size take no part in the search for the limit.
                if (formatWidth > 0 && formatHeight > 0) {
                    int viewportWidth;
                    int viewportHeight;
                    // With swapping on, a format whose orientation differs from the viewport's is
                    // compared against the rotated viewport; for example, a 1920x1080 format
                    // against a 1080x1920 viewport is measured against 1920x1080.
                    if (swapOrientation && (formatWidth > formatHeight) != (width > height)) {
                        viewportWidth = height;
                        viewportHeight = width;
                    } else {
                        viewportHeight = height;
                        viewportWidth = width;
                    }
                    // Cross-multiplying compares aspect ratios without division:
                    // formatWidth/formatHeight >= viewportWidth/viewportHeight exactly when
                    // scaledWidth >= scaledHeight.
                    int scaledWidth = formatWidth * viewportHeight;
                    int scaledHeight = formatHeight * viewportWidth;
                    // Largest size of the format's aspect ratio that fits into the viewport
                    Point fitted;
                    // A relatively wider format is pinned to the viewport width, with its height
                    // derived through vo9.e; a relatively taller one is pinned to the viewport
                    // height.
                    if (scaledWidth >= scaledHeight) {
                        fitted = new Point(viewportWidth, vo9.e(scaledHeight, formatWidth));
                    } else {
                        fitted = new Point(vo9.e(scaledWidth, formatHeight), viewportHeight);
                    }
                    int pixels = format.u * formatHeight;
                    // A format qualifies when both of its sides reach 98% of the fitted size, and
                    // the smallest qualifying pixel count becomes the limit. With a fit 1920 wide,
                    // a 1280x720 format fails because 1280 < (int)(1920*0.98) = 1881.
                    if (format.u >= (int) (fitted.x * 0.98F) && formatHeight >= (int) (fitted.y * 0.98F) && pixels < maxPixels) {
                        maxPixels = pixels;
                    }
                }
            }
        } else {
            maxPixels = Integer.MAX_VALUE;
        }
        e94 builder = g94.m();
        for (int index = 0; index < trackGroup.a; index++) {
            jg3 format = trackGroup.d[index];
            int formatWidth = format.u;
            int formatHeight;
            int pixelCount;
            // A width or height of -1 marks an unknown size, which gives pixelCount -1.
            if (formatWidth != -1 && (formatHeight = format.v) != -1) {
                pixelCount = formatWidth * formatHeight;
            } else {
                pixelCount = -1;
            }
            // Formats at or below the limit pass; formats of unknown size pass only when no limit
            // was found.
            boolean withinViewport = maxPixels == Integer.MAX_VALUE || pixelCount != -1 && pixelCount <= maxPixels;
            // One d12 is added per format index, carrying that format's supports entry and this
            // group's encoder ID.
            builder.b(new d12(i, trackGroup, index, parameters, supports[index], id, recommendedEncoderId, withinViewport));
        }
        return builder.g();
    }

    /**
     * Forwards the four fields, in order, to LocalStore.d and returns its result unchanged.
     */
    @Override
    public Object get() {
        return LocalStore.d((LocalStore) this.first, (HashSet) this.second, (List) this.third, (Timestamp) this.fourth);
    }

    @Override
    public void onCancel() {
        View viewToAnimate = (View) this.first;
        androidx.fragment.app.f animationInfo = (androidx.fragment.app.f) this.second;
        androidx.fragment.app.e listener = (androidx.fragment.app.d) this.third;
        androidx.fragment.app.b0 operation = (androidx.fragment.app.b0) this.fourth;
        // On cancel the view's animation is stopped and its transition ended on animationInfo.a
        // before listener.a() is notified.
        viewToAnimate.clearAnimation();
        animationInfo.a.endViewTransition(viewToAnimate);
        listener.a();
        // The verbose log line is gated by v.I(2).
        if (androidx.fragment.app.v.I(2)) {
            Log.v("FragmentManager", "Animation from operation " + operation + " has been cancelled.");
        }
    }

    @Override
    public void onValue(Object obj) {
        // The User delivered to the listener is passed as the last argument, after the four
        // fields.
        FirestoreClient.a((FirestoreClient) this.first, (AtomicBoolean) this.second, (TaskCompletionSource) this.third, (AsyncQueue) this.fourth, (User) obj);
    }

    @Override
    public Object t(dr0 completer) throws CameraAccessExceptionCompat, DeferrableSurface.SurfaceClosedException {
        sy8 session = (sy8) this.first;
        List deferrableSurfaces = (List) this.second;
        cfa sessionStateCallback = (cfa) this.third;
        h48 captureConfig = (h48) this.fourth;
        // This runs under session.a, the lock apply holds while it creates session.h.
        synchronized (session.a) {
            // session.l receives the deferrable surface list before the completer is recorded.
            session.l(deferrableSurfaces);
            // The completer may be recorded only once per session; bl3.l checks this before
            // session.i is assigned.
            bl3.l(session.i == null, "The openCaptureSessionCompleter can only set once!");
            session.i = completer;
            ((xn0) sessionStateCallback.b).z(captureConfig);
            // The returned string, which names the session, is this method's only result.
            return "openCaptureSession[session=" + session + "]";
        }
    }
}
