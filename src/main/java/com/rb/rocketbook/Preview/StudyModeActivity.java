/*
 * Presents scanned card pages as two-sided cards in a pager, one page per front/back pair, and
 * lets the user flip the current card and step between pages with buttons. loadScans reads scan
 * ids from the launching intent, resolves them to Scan entities, pairs each odd page with the
 * following even page and preloads image sizes. CardPagerAdapter then binds each pair's two
 * images, using those cached sizes to pick an image rotation and aspect. A rotation reported by
 * the orientation tracker re-anchors the side indicator, reorients and rotates the pager, swaps
 * which button means previous or next, and rebinds every page. Page moves go through goToPage,
 * which records currentPage before moving the pager, and flips are serialized per page by an
 * AtomicBoolean that the flip animation releases when it ends.
 */
package com.rb.rocketbook.Preview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.ImageLoader;
import com.github.piasy.biv.view.BigImageView;
import com.google.gson.reflect.TypeToken;
import com.rb.rocketbook.Core.AppLog;
import com.rb.rocketbook.Core.AssetReader;
import com.rb.rocketbook.Core.BaseActivity;
import com.rb.rocketbook.Core.App;
import com.rb.rocketbook.Model.Scan;
import com.rb.rocketbook.R;
import com.rb.rocketbook.Utilities.AnimationUtils2;
import com.rb.rocketbook.Utilities.EmulatorUtils;
import com.rb.rocketbook.Utilities.ImageLoadCallback;
import com.rb.rocketbook.Utilities.JsonUtils;
import com.rb.rocketbook.Utilities.ListUtils;
import com.rb.rocketbook.Utilities.Native;
import com.rb.rocketbook.Utilities.StringUtils;
import com.rb.rocketbook.Utilities.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class StudyModeActivity extends BaseActivity implements EmulatorUtils.OrientationListener {

    private static final String TAG = "StudyModeActivity";
    /**
     * Per-page flip guards keyed by pager position; an entry is created on the first flip of that
     * page and set back to false when its flip animation ends.
     */
    private final SparseArray<AtomicBoolean> animationLocks = new SparseArray<>();
    /**
     * One entry per pager page, filled by fillPairs; the adapter's item count and the navigation
     * bounds both read its size.
     */
    private final List<ScanPair> pagePairs = new ArrayList<>();
    /**
     * Filled by loadScans before any page is bound, so computeRotation can read image dimensions
     * synchronously.
     */
    private final ImageSizeCache imageSizeCache = new ImageSizeCache();
    private ViewPager2 pager;
    private CardPagerAdapter adapter;
    private View previousButton;
    private View nextButton;
    private View leftButton;
    private View flipButton;
    private View rightButton;
    private TextView pageSideIndicator;
    private EmulatorUtils.OrientationTracker orientationTracker;
    /**
     * Stays -1 until onCreate reaches its end, which onDestroy checks before logging a session
     * duration.
     */
    private long startTimeMillis = -1;
    /**
     * Page the activity wants shown; goToPage sets it before moving the pager, and the page-change
     * callback rejects any other selection.
     */
    private int currentPage = 0;

    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            // A selection that differs from currentPage did not come through goToPage, so the
            // pager is sent back without animation and the indicator and buttons are left alone.
            if (currentPage >= 0 && position != currentPage) {
                goToPage(currentPage, false);
                return;
            }

            updateIndicatorForPage(position);

            updateNavButtons(position);
        }
    };

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_study_mode);

        Intent intent = getIntent();
        // Scans are loaded before the adapter exists, so pagePairs is already filled when the
        // pager first asks for its item count.
        loadScans(intent);

        pager = findViewById(R.id.cloud_crads_view_pager);
        // Keeping two pages alive on each side lets neighbouring cards be bound, and their images
        // requested, before the user reaches them.
        pager.setOffscreenPageLimit(2);
        // Swiping is off; pages change only through the previous and next buttons, which call
        // goToPage.
        pager.setUserInputEnabled(false);

        adapter = new CardPagerAdapter();
        pager.setAdapter(adapter);

        leftButton = findViewById(R.id.left_button);
        flipButton = findViewById(R.id.flipButton);
        rightButton = findViewById(R.id.right_button);
        pageSideIndicator = findViewById(R.id.page_side_indicator);

        orientationTracker = new EmulatorUtils.OrientationTracker(this);
        orientationTracker.setListener(this);
        orientationTracker.setInterval(20);

        flipButton.setOnClickListener(this::onFlipClick);

        Analytics.logOpen();

        startTimeMillis = System.currentTimeMillis();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        long elapsedTimeMillis = System.currentTimeMillis() - startTimeMillis;
        // Logs only when onCreate completed and set a start time.
        if (startTimeMillis >= 0) {
            Analytics.logSession(elapsedTimeMillis);
        }

        // An IllegalStateException from cancelAll is logged at debug level and swallowed so
        // destruction still completes.
        try {
            BigImageViewer.imageLoader().cancelAll();
        }
        catch (IllegalStateException e) {
            AppLog.d(TAG, "BigImageViewer cancelAll", e);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();

        // Mirrors onResume, so the page callback and orientation tracking are active only while
        // the activity is in the foreground.
        pager.unregisterOnPageChangeCallback(pageChangeCallback);
        orientationTracker.disable();
        App.release();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setBackIconMode(BackIconMode.DisabledWithBackIcon);
        getToolbar().setNavigationOnClickListener(this::onNavigateBackClick);
    }

    @Override
    protected void onResume() {
        super.onResume();

        setToolbarTitle(null);

        orientationTracker.addListener(this);
        orientationTracker.enable();
        pager.registerOnPageChangeCallback(pageChangeCallback);

        // Re-applies the enabled state and alpha of the previous and next buttons for currentPage.
        refreshNavigation();
    }

    @Override
    public void onOrientationChanged(int rotation) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)pageSideIndicator.getLayoutParams();

        // All four parent-alignment rules are cleared first because each rotation anchors the
        // indicator to a different corner, and stale rules would pull it toward two edges.
        params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.removeRule(RelativeLayout.ALIGN_PARENT_START);
        params.removeRule(RelativeLayout.ALIGN_PARENT_END);

        // Rotations 0 and 360 anchor top-end, 90 bottom-end, 180 bottom-start and 270 top-start;
        // any other value falls to the default branch and is laid out like 0.
        switch (rotation) {

            default:
            case 0:
            case 360: {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                break;
            }
            case 90: {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                break;
            }
            case 180: {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_START);
                break;
            }
            case 270: {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_START);
                break;
            }
        }

        int normalMargin = StringUtils.dpToPx(22.0f);

        // The indicator rotates about its centre, so for sideways rotations its layout box and its
        // visible box differ; for example width 100px, height 40px gives left/right margins of
        // 22dp minus 30px and top/bottom margins of 22dp plus 30px, putting the visible edges 22dp
        // from the screen edges. Measured sizes are used, so this depends on the indicator having
        // been measured.
        if (rotation == 90 || rotation == 270) {
            int width = pageSideIndicator.getMeasuredWidth();
            int height = pageSideIndicator.getMeasuredHeight();

            params.rightMargin = params.leftMargin = normalMargin + (height - width) / 2;
            params.topMargin = params.bottomMargin = normalMargin + (width - height) / 2;
        }
        else {
            params.rightMargin = params.leftMargin = params.topMargin = params.bottomMargin = normalMargin;
        }

        pageSideIndicator.setLayoutParams(params);
        pageSideIndicator.setRotation(rotation);

        // Sideways rotations page vertically so the next card arrives along the screen's long
        // axis.
        if (rotation == 90 || rotation == 270) {
            pager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        }
        else {
            pager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        }

        // For 180 and 270 the whole pager is turned upside down so page content and order follow
        // the rotated screen.
        if (rotation == 180 || rotation == 270) {
            pager.setRotation(180.0f);
        }
        else {
            pager.setRotation(0.0f);
        }

        if (rotation == 90 || rotation == 270) {
            AnimationUtils2.rotateView(leftButton, 270);
            AnimationUtils2.rotateView(rightButton, 270);
        }
        else {
            AnimationUtils2.rotateView(leftButton, 0);
            AnimationUtils2.rotateView(rightButton, 0);
        }

        AnimationUtils2.rotateView(flipButton, rotation);

        // At 90 and 180 the physical left and right buttons trade roles so that previous still
        // points backward on the rotated screen; the click listeners are reassigned to match each
        // time.
        if (rotation == 90 || rotation == 180) {
            previousButton = rightButton;
            nextButton = leftButton;
        }
        else {
            previousButton = leftButton;
            nextButton = rightButton;
        }

        previousButton.setOnClickListener(this::onPreviousClick);
        nextButton.setOnClickListener(this::onNextClick);

        // Must follow the button reassignment, because updateNavButtons reads previousButton and
        // nextButton.
        refreshNavigation();

        // Rebinds every page so bind recomputes each image's rotation and aspect for the new
        // orientation.
        adapter.notifyDataSetChanged();

        /*! Animation */
        {
            // Hides the relayout by fading the pager in over 150ms.
            pager.setAlpha(0.0f);
            pager.animate().alpha(1.0f).setDuration(150);
        }
    }

    private static boolean isCloudCard(Scan item) {
        return Native.BookVersion.Cloud_Card.is(item.book_version) || Native.BookVersion.Cloud_Card_Green.is(item.book_version);
    }

    /**
     * A candidate matches only if it is not yet used as a back page, has the same book version and
     * carries exactly the expected page number.
     */
    private static boolean isUnpairedMatch(List<Scan> usedSet, int version, int expectedPage, Scan s) {
        return !usedSet.contains(s) && (s.book_version == version) && (s.page_number == expectedPage);
    }

    private void setIndicatorText(ScanPair scanPair) {
        // A null pair, as from an out-of-range position, leaves the indicator text unchanged.
        if (pageSideIndicator != null && scanPair != null) {
            pageSideIndicator.setText(scanPair.isFront() ? "Front" : "Back");
        }
    }

    /**
     * Runs an 800ms flip between the two views in the direction flipDirection picks for the
     * current rotation, and clears the guard for this position when the animation ends.
     */
    private void animateFlip(View fromView, View toView, int position, boolean shouldBeFront) {
        AnimationUtils2.FlipDirection direction = flipDirection(shouldBeFront);
        Animator anim = AnimationUtils2.createFlipAnimator(
                fromView,
                toView,
                800L,
                direction);

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Releases the guard taken in flipCurrentPage so this page can be flipped again.
                animationLocks.get(position).set(false);
            }
        });

        anim.start();
    }

    private void flipCurrentPage() {
        int currentItem = pager.getCurrentItem();

        final int position;
        AtomicBoolean atomicBoolean;
        // Lookup and insert happen together under the map's lock so two callers cannot install
        // different guards for the same position.
        synchronized (animationLocks) {
            position = currentItem;
            // The default AtomicBoolean is returned when no entry exists; the check below stores
            // it so later flips of this page share one guard.
            atomicBoolean = animationLocks.get(position, new AtomicBoolean(false));

            if (animationLocks.get(position) == null) {
                animationLocks.put(position, atomicBoolean);
            }
        }

        // Only the caller that moves the guard from false to true proceeds; taps during a running
        // flip are dropped until the animation end resets it.
        if (atomicBoolean.compareAndSet(false, true)) {
            ScanPair pair = pagePairs.get(currentItem);
            pair.reset();

            setIndicatorText(pair);
            pair.show();

            // !pair.isFront() is evaluated when the flip listener fires, not now, so the direction
            // follows the pair's side at that moment.
            pair.setFlipListener((fromView, toView) -> animateFlip(fromView, toView, position, !pair.isFront()));

            Analytics.logFlip();
        }
    }

    /**
     * Returns a fresh list and leaves pagePairs alone, so pairing can be done without an activity
     * instance.
     */
    static List<ScanPair> buildPairs(List<Scan> scans) {
        List<ScanPair> results = new ArrayList<>();
        fillPairs(scans, results);
        return results;
    }

    /**
     * Keeps only cloud-card scans, then pairs each positive odd page with an unused scan of the
     * same book version numbered one higher. For pages 1, 2, 3, 4 of one version this yields (1,2)
     * and (3,4); for pages 1, 1, 2 the second 1 finds 2 already used and forms no pair.
     */
    private static void fillPairs(List<Scan> scans, List<ScanPair> out) {
        List<Scan> filtered = new ArrayList<>();
        ListUtils.filterInto(scans, filtered, StudyModeActivity::isCloudCard);

        List<Scan> used = new ArrayList<>();

        for (Scan s : filtered) {
            int page = s.page_number;
            // The page <= 0 test also excludes negative odd pages, for which page % 2 is -1 rather
            // than 1.
            if (page % 2 == 0 || page <= 0) { continue; }

            int version = s.book_version;
            int expectedPage = page + 1;

            Scan match = ListUtils.find(filtered,
                    candidate -> isUnpairedMatch(used, version, expectedPage, candidate)
            );
            // Only back pages go into used, so each even page joins at most one pair, while an odd
            // page with no free match is simply dropped.
            if (match != null) {
                out.add(new ScanPair(s, match));
                used.add(match);
            }
        }
    }

    private void loadScans(Intent intent) {

        System.gc();

        pagePairs.clear();
        animationLocks.clear();

        String jsonIds = (intent == null) ? null : intent.getStringExtra("sm_scan_ids");
        List<Long> scanIds = JsonUtils.fromJson(jsonIds, new TypeToken<List<Long>>() {});

        if (scanIds == null || scanIds.isEmpty()) {
            finish();
        }

        // Resolve to entities
        AssetReader assetProvider = AssetProvider.getReader();

        // Ids become Scan entities in the intent's order, and pairing then walks that order.
        List<Scan> scans = ListUtils.map(scanIds, assetProvider::getScanById);

        pagePairs.clear();
        fillPairs(scans, pagePairs);

        List<String> allPaths = new ArrayList<>();
        // Each pair contributes its front path then its back path, the same paths bind later looks
        // up in imageSizeCache.
        for (ScanPair scanPair : pagePairs) {
            allPaths.add(assetProvider.resolvePath(scanPair.first.session_id, scanPair.first.scan_filename));
            allPaths.add(assetProvider.resolvePath(scanPair.second.session_id, scanPair.second.scan_filename));
        }

        imageSizeCache.preload(allPaths);
    }

    private void showNextPage() {
        int item = pager.getCurrentItem() + 1;
        // On the last page nothing moves and no analytics event is logged; showPreviousPage does
        // the same on the first page.
        if (item < pagePairs.size()) {
            goToPage(item, true);

            Analytics.logNext();
        }
    }

    private void showPreviousPage() {
        int item = pager.getCurrentItem() - 1;
        if (item >= 0) {
            goToPage(item, true);

            Analytics.logPrevious();
        }
    }

    private void goToPage(int position, boolean smoothScroll) {
        if (pager != null) {
            // currentPage must be set before setCurrentItem, because the page-change callback
            // compares the selection against it and would otherwise snap the pager back.
            this.currentPage = position;
            pager.setCurrentItem(position, smoothScroll);
        }
    }

    private AnimationUtils2.FlipDirection flipDirection(boolean shouldBeFront) {
        // Sideways rotations flip vertically and upright ones horizontally, with the opposite
        // direction when turning back to the front.
        switch (orientationTracker.getRotation()) {
            case 270:
            case 90:
                return shouldBeFront ? AnimationUtils2.FlipDirection.UP : AnimationUtils2.FlipDirection.DOWN;
            case 0:
            case 180:
            default:
                return shouldBeFront ? AnimationUtils2.FlipDirection.LEFT : AnimationUtils2.FlipDirection.RIGHT;
        }
    }

    /**
     * Decides the image's display rotation and aspect from its cached size. A 1000x1500 portrait
     * scan at rotation 90 swaps to 1500x1000, gives ratio 1.5 and returns 90; at rotation 0 it
     * keeps ratio 0.667 and returns 0; a 1500x1000 landscape scan always returns 0 with ratio 1.5.
     */
    private int computeRotation(View container, View image, String path, int currentRotation) {

        ImageSizeCache.ImageSize imageSize = imageSizeCache.get(path);

        int width = imageSize.width;
        int height = imageSize.height;
        boolean isLandscape = (((width * 1.0f) / height) > 1.0f);

        boolean shouldFlip = !isLandscape && (currentRotation == 90 || currentRotation == 270);

        int imageWidth = shouldFlip ? height : width;
        int imageHeight = shouldFlip ? width : height;

        float ratio = (float)imageWidth / (float)imageHeight;

        // Posted to the container's queue so sizing runs after the current bind rather than inside
        // it.
        container.post(() -> applyImageAspect(container, image, ratio));

        return isLandscape
                ? 0
                : (currentRotation == 90 || currentRotation == 270 ? 90 : 0);
    }

    private ImageLoader.Callback createImageLoaderCallback(BigImageView view, int orientation) {
        return new ImageLoadCallback() {
            @Override
            public void onSuccess(File image) {
                // Zoom and pan are turned off after load so the card stays fixed, and the rotation
                // from computeRotation is applied to the loaded image.
                view.getSSIV().setZoomEnabled(false);
                view.getSSIV().setPanEnabled(false);
                view.getSSIV().setOrientation(orientation);
            }
        };
    }

    private void refreshNavigation() {
        updateNavButtons(currentPage);
    }

    private void updateNavButtons(int position) {
        // With 3 pairs at position 2, previous is enabled and next is not, since 2 < 2 is false;
        // with no pairs both are disabled.
        boolean hasPrevious = position > 0;

        previousButton.setEnabled(hasPrevious);
        // Unavailable buttons stay visible but dimmed to 0.1875 alpha instead of being hidden.
        previousButton.setAlpha(hasPrevious ? 1.0f : 0.1875f);

        boolean hasNext = position < pagePairs.size() - 1;

        nextButton.setEnabled(hasNext);
        nextButton.setAlpha(hasNext ? 1.0f : 0.1875f);
    }

    private void updateIndicatorForPage(int position) {
        ScanPair pair = (position >= 0 && position < pagePairs.size()) ? pagePairs.get(position) : null;
        setIndicatorText(pair);
    }

    private static void applyImageAspect(View container, View image, float ratio) {

        // Fits the image inside the container: in a 1000x2000 container (ratio 0.5) an image of
        // ratio 0.75 gets full width and height 1333, while ratio 0.4 gets width 800 and full
        // height.
        float containerWidth = ViewUtils.getWidth(container);
        float containerHeight = ViewUtils.getHeight(container);

        ViewGroup.LayoutParams params = image.getLayoutParams();
        float containerRatio = containerWidth / containerHeight;

        if (ratio > containerRatio) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (int)(containerWidth / ratio);
        } else {
            params.width = (int)(containerHeight * ratio);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        image.setLayoutParams(params);
    }

    private String scanPath(Scan scan) {
        return AssetProvider.getReader().resolvePath(scan.session_id, scan.scan_filename);
    }

    private void onFlipClick(View view) {
        flipCurrentPage();
    }

    private void onPreviousClick(View view) {
        showPreviousPage();
    }

    private void onNextClick(View view) {
        showNextPage();
    }

    private void onNavigateBackClick(View view) {
        onBackPressed();
    }

    private class CardPagerAdapter extends RecyclerView.Adapter<CardPagerAdapter.CardViewHolder> {

        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cloud_card_pair_item, parent, false);

            return new CardViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CardPagerAdapter.CardViewHolder holder, int position) {
            // The position is passed along so flips started from this page use the guard for the
            // same position.
            holder.bind(pagePairs.get(position), position);
        }

        @Override
        public int getItemCount() {
            return pagePairs.size();
        }

        private class CardViewHolder extends RecyclerView.ViewHolder {
            private final View container;
            private final BigImageView frontImage;
            private final BigImageView backImage;

            public CardViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.image_container);
                frontImage = itemView.findViewById(R.id.front_image);
                backImage = itemView.findViewById(R.id.back_image);
            }

            private void bind(ScanPair scanPair, final int position) {

                String firstImageUriStr = scanPath(scanPair.first);
                String secondImageUriStr = scanPath(scanPair.second);

                // Rotation is read at bind time, which is why onOrientationChanged calls
                // notifyDataSetChanged.
                int currentRotation = orientationTracker.getRotation();

                int rotationFirst = computeRotation(container, frontImage, firstImageUriStr, currentRotation);
                frontImage.setImageLoaderCallback(createImageLoaderCallback(frontImage, rotationFirst));

                int rotationSecond = computeRotation(container, backImage, secondImageUriStr, currentRotation);
                backImage.setImageLoaderCallback(createImageLoaderCallback(backImage, rotationSecond));

                frontImage.showImage(Uri.parse(firstImageUriStr));
                backImage.showImage(Uri.parse(secondImageUriStr));

                scanPair.bindViews(frontImage, backImage);

                // Flips started from the card views take the same animateFlip path, whose end
                // listener clears the guard for this position.
                scanPair.attachFlipListener(frontImage, backImage, (cardIn, cardOut) -> onFlip(position, scanPair, cardIn, cardOut));
            }

            private void onFlip(int position, ScanPair scanPair, View cardIn, View cardOut) {
                animateFlip(cardIn, cardOut, position, !scanPair.isFront());
            }
        }
    }
}
