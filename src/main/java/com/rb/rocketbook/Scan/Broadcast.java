/*
 * Runs a cast panel on top of the scan screen together with the HTTP calls behind it. showCast
 * inflates the cast layout into the scan container, hides the scan-mode widgets, creates and
 * resumes a CastPresenter, swaps the close button for the back button, and slides the panel up.
 * The back button or handleBack leads to resetView, which pauses the presenter, notifies the
 * listener, restores scan mode and slides the panel out, clearing the container when that
 * animation ends. Each network method first checks its required arguments; if any is empty it
 * returns Task.q(null) without a request. Otherwise the request runs inside a lambda chained to a
 * task and is parsed into a CastObject. Image and file uploads go through CloudStorage, which
 * shares this class's HttpClient.
 */
package com.rb.rocketbook.Scan;

import android.animation.Animator;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import bolts.Task;

import com.google.api.client.http.UrlEncodedContent;
import com.rb.rocketbook.R;
import com.rb.rocketbook.Core.CloudStorage;
import com.rb.rocketbook.Storage.HttpClient;
import com.rb.rocketbook.Utilities.AnimationUtils2;
import com.rb.rocketbook.Utilities.StringUtils;

import feedback.MessageBar;

import java.io.File;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import params.ParamMap;

public class Broadcast {

    public interface BroadcastListener {
        void onReset();
    }
    
    /**
     * Response model that httpClient fills when it is given CastObject.class.
     */
    class CastObject {
        String id;
        String url;
        String title;
        boolean isPrivate;
        String passcode;
        String thumbnail;
        Date created;
        Date updated;
        String userId;

        String getIdFromURL() {
            // Returns the last path segment of an http or https URL; for example, a URL ending in
            // /abc123 gives abc123. If there is no match, such as with a trailing slash, it falls
            // back to id. url must not be null.
            Matcher matcher = Pattern.compile("https?://.*/([^/]+)$").matcher(url);
            return matcher.find() ? matcher.group(1) : id;
        }
    }

    private HttpClient httpClient;
    private final CloudStorage cloudStorage;
    private ScanActivity activity;
    private View castView;
    private CastPresenter castPresenter;
    private View bottomContainer;


    /**
     * Notified by resetView. It stays null until setListener2 is called, and no notification is
     * sent while it is null.
     */
    private BroadcastListener listener = null;

    void setListener2(BroadcastListener listener) {
        this.listener = listener;
    }

    Broadcast(ScanActivity activity) {
        this.activity = activity;

        httpClient = new HttpClient();
        cloudStorage = new CloudStorage(httpClient, "gs://media-bucket.example");
    }

    /**
     * With forward=true, the close button is shown and the back button is set GONE when its fade
     * ends. With forward=false the roles swap.
     */
    private void animateButtons(boolean forward) {
        View closeButton = activity.findViewById(R.id.close_button);
        View backButton = activity.findViewById(R.id.back_button);

        final View fromButton = forward ? closeButton : backButton;
        final View toButton = forward ? backButton : closeButton;

        AnimationUtils2.fade(toButton, false).withStartAction(() -> {
            showView(fromButton);
        }).withEndAction(() -> {
            hideView(toButton);
        });

        // bottomContainer is only found by showCast, so it is null before the first cast. Forward
        // moves it from -width to 0 and backward moves it from 0 to -width, both over 200 ms.
        if (bottomContainer != null) {
            float width = bottomContainer.getWidth();
            bottomContainer.setTranslationX(forward ? -width : 0);
            bottomContainer.animate().setDuration(200).translationX(forward ? 0 : -width);
        }
    }

    /**
     * The presenter is paused before the listener is told of the reset and before scan mode is
     * restored.
     */
    private void resetView() {
        pausePresenter();
        if (listener != null) {
            listener.onReset();
        }
        setScanModeVisibility(activity, View.VISIBLE);
        hideCastView(activity);
    }

    private void setScanModeVisibility(ScanActivity activity, int visibility) {
        activity.findViewById(R.id.scan_mode_view_pager).setVisibility(visibility);
        activity.findViewById(R.id.scan_mode_view_title).setVisibility(visibility);
    }

    private void showSnackbar(View view, String message) {
        // A null view shows no message.
        if (view != null) {
            MessageBar.make(view, message, -1).show();
        }
    }

    private UrlEncodedContent buildCreateBody(String castId, String userId, String title) {
        ParamMap jsonMap = new ParamMap();
        jsonMap.put("castId", castId);
        jsonMap.put("userId", userId);
        jsonMap.put("title", title);
        return new UrlEncodedContent(jsonMap);
    }

    private UrlEncodedContent buildImageBody(String castId, String userId, String imageUrl, String originalFilename) {
        ParamMap jsonMap = new ParamMap();
        jsonMap.put("castId", castId);
        jsonMap.put("userId", userId);
        jsonMap.put("imageUrl", imageUrl);
        jsonMap.put("originalFilename", originalFilename);
        return new UrlEncodedContent(jsonMap);
    }

    private FrameLayout findScanContainer(ScanActivity activity) {
        if (activity == null) {
            return null;
        }
        View scanContainer = activity.findViewById(R.id.scan_mode_container);
        // Assumes scan_mode_container is a FrameLayout; any other view type would throw
        // ClassCastException on this cast.
        return scanContainer != null ? (FrameLayout) scanContainer : null;
    }

    private void hideCastView(ScanActivity activity) {
        FrameLayout scanContainer = findScanContainer(activity);
        if (scanContainer == null) {
            return;
        }

        // The buttons switch back even when no cast panel was ever shown.
        animateButtons(true);

        if (castView == null) {
            return;
        }

        // Slides the panel right by the container's width over 200 ms. Android also calls
        // onAnimationEnd after a cancel, so the container is cleared in both cases.
        float width = scanContainer.getWidth();
        castView.setTranslationX(0);
        castView.animate()
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scanContainer.removeAllViews();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .setDuration(200)
                .translationX(width);
    }

    private static void showView(View v) {
        v.setVisibility(View.VISIBLE);
        AnimationUtils2.fade(v, true);
    }

    private static void hideView(View v) {
        v.setVisibility(View.GONE);
    }

    private void onBackClicked(View view) {
        resetView();
    }

    public void pausePresenter() {
        if (castPresenter != null) {
            castPresenter.pause();
        }
    }

    public void resumePresenter() {
        if (castPresenter != null) {
            castPresenter.resume();
        }
    }

    void dismissPresenter() {
        if (castPresenter != null) {
            castPresenter.dismiss();
        }
    }

    void stopPresenter() {
        if (castPresenter != null) {
            castPresenter.stop();
        }
    }

    public void showCast(CastObject cast) {

        // Looked up again on every call so animateButtons works on the current view.
        bottomContainer = activity.findViewById(R.id.bottom_scan_screen_view_container);

        FrameLayout scanContainer = findScanContainer(activity);
        if (scanContainer == null) {
            return;
        }

        setScanModeVisibility(activity, View.INVISIBLE);
        // Because inflate attaches to scanContainer, it returns the container itself, and
        // findViewById then locates send_to_root inside the new layout.
        castView = LayoutInflater
                .from(activity)
                .inflate(R.layout.rocketboard_cast, scanContainer, true)
                .findViewById(R.id.send_to_root);

        // castPresenter is replaced on every call, and the new presenter is resumed straight away.
        castPresenter = new CastPresenter(activity, castView, cast);
        castPresenter.resume();

        // From this point the back button leads to resetView.
        activity.findViewById(R.id.back_button).setOnClickListener(this::onBackClicked);

        animateButtons(false);
        float height = scanContainer.getHeight();
        // The panel starts one container-height below and rises to its resting place over 500 ms.
        castView.setTranslationY(height);
        castView.animate()
                .setDuration(500)
                .translationY(0);

    }

    public boolean handleBack() {
        // The presenter gets the first chance to consume back. If there is no presenter, or it
        // declines, the panel resets. The method returns true in both cases.
        if (castPresenter == null || !castPresenter.handleBack()) {
            resetView();
        }
        return true;
    }

    public void showMessage(View viewWithId, int resId) {
        showSnackbar(viewWithId, activity.getString(resId));
    }

    void showError(View viewWithId, int resId) {
        // Inserts the resId text into the generic failure message.
        showSnackbar(viewWithId, activity.getString(R.string.broadcast_generic_failed_message, activity.getString(resId)));
    }

    /**
     * Async Api calls
     */

    Task<CastObject> fetchCast(String userId) {
        // A null or empty userId returns Task.q(null) without making a request.
        if (StringUtils.isEmpty(userId)) {
            return Task.q(null);
        }

        // fetchCast declares no exception; the checked exceptions of the GET arise inside the
        // chained lambda instead.
        return Task.q(null)
                .B(task -> fetchCastByUser(userId, task), Task.i);
    }

    private Task<CastObject> fetchCastByUser(String userId, Task task) throws Exception {
        // The request path is cast/user/ followed by userId, passed to CloudStorage.buildUrl.
        String fetchUrl = CloudStorage.buildUrl("cast/user/" + userId);
        CastObject cast = httpClient.get(fetchUrl, CastObject.class);
        return Task.q(cast);
    }

    Task<CastObject> createCastAsync(String castId, String userId, String title) {
        // All three arguments are required; if any is empty, no cast is created.
        if (StringUtils.isEmpty(castId) || StringUtils.isEmpty(userId) ||
            StringUtils.isEmpty(title)) {
            return Task.q(null);
        }

        return Task.q(null)
                .B(task -> createCast(castId, userId, title, task), Task.i);
    }

    private Task<CastObject> createCast(String castId, String userId, String title, Task task) throws Exception {
        String createUrl = CloudStorage.buildUrl("cast/" + castId);
        // The URL-encoded body from buildCreateBody goes out through httpClient.send, and the
        // reply is read back as a CastObject.
        CastObject cast = httpClient.send(createUrl, buildCreateBody(castId, userId, title), "", 0L, CastObject.class);
        return Task.q(cast);
    }

    Task<CastObject> uploadImageAsync(String castId, String userId, String imageUrl, String originalFilename) {
        // All four arguments are required before the image record is posted.
        if (StringUtils.isEmpty(castId) || StringUtils.isEmpty(userId) ||
            StringUtils.isEmpty(imageUrl) || StringUtils.isEmpty(originalFilename)) {
            return Task.q(null);
        }

        return Task.q(null)
                .B(task -> uploadImage(castId, userId, imageUrl, originalFilename, task), Task.i);
    }

    Task<Uri> uploadImageUri(Uri imageUri) {
        return cloudStorage.uploadImage(imageUri, true);
    }

    private Task<CastObject> uploadImage(String castId, String userId, String imageUrl, String originalFilename, Task task) throws Exception {
        // Posts to cast/<castId>/image with the body from buildImageBody.
        String createUrl = CloudStorage.buildUrl("cast/" + castId + "/image");
        CastObject cast = httpClient.post(createUrl, buildImageBody(castId, userId, imageUrl, originalFilename), CastObject.class);
        return Task.q(cast);
    }

    Task<Void> uploadFile(String url, File fileToUpload) {
        return cloudStorage.uploadFile(url, fileToUpload);
    }

    Task<Void> clearStorage() {
        return cloudStorage.clear();
    }

    Task<CastObject> resetCastAsync(String castId, String userId) {
        // Both ids are required, and the reset body carries the same two keys.
        if (StringUtils.isEmpty(castId) || StringUtils.isEmpty(userId)) {
            return Task.q(null);
        }

        return Task.q(null)
                .B(task -> resetCast(castId, userId, task), Task.i);
    }

    private Task<CastObject> resetCast(String castId, String userId, Task task) throws Exception {
        ParamMap jsonMap = new ParamMap();
        jsonMap.put("castId", castId);
        jsonMap.put("userId", userId);
        String uploadUrl = CloudStorage.buildUrl("cast/" + castId + "/reset");
        CastObject cast = httpClient.post(uploadUrl, new UrlEncodedContent(jsonMap), CastObject.class);
        return Task.q(cast);
    }

    void animateCastPanel(boolean showing, long duration) {
        FrameLayout scanContainer = findScanContainer(activity);
        if (scanContainer == null) {
            return;
        }
        // showing=true starts the panel one container-height down and raises it to 0.
        // showing=false starts it at 0 and lowers it by the container height.
        float height = showing ? scanContainer.getHeight() : 0;

        // Needs the layout that showCast inflated; without it, findViewById returns null here.
        View frameRoot = scanContainer.findViewById(R.id.send_to_root);
        frameRoot.setTranslationY(height);
        frameRoot
                .animate()
                .setDuration(duration)
                .translationY(showing ? 0 : scanContainer.getHeight());

        // onShown is called as the slide-in begins, not after it finishes.
        if (showing && castPresenter != null) {
            castPresenter.onShown();
        }
    }
}
