/*
 * Shows the scans of one session that have smart-list results as a swipeable image pager, above a
 * horizontal row of the user's smart lists that ends with an "add new list" entry. Picking a list
 * asks for confirmation, then adds every shown scan to it through the smart-list service and
 * closes with RESULT_OK on success. The image adapter reaches back to the activity through a
 * listener for each scan's image URI and result files, and the activity sizes each image once it
 * has loaded. Lists reload on resume and on app events of type 9000, which arrive only between
 * onResume and onPause.
 */
package com.rb.rocketbook.SmartLists;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.piasy.biv.view.BigImageView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.reflect.TypeToken;
import com.rb.rocketbook.Core.AppEvent;
import com.rb.rocketbook.Core.AppLog;
import com.rb.rocketbook.Core.BaseActivity;
import com.rb.rocketbook.Model.Scan;
import com.rb.rocketbook.Model.SmartList;
import com.rb.rocketbook.Preview.ImageSizeCache;
import com.rb.rocketbook.R;
import com.rb.rocketbook.Utilities.ImageLoadCallback;
import com.rb.rocketbook.Utilities.JsonUtils;
import com.rb.rocketbook.Utilities.ListUtils;
import com.rb.rocketbook.Utilities.StringUtils;
import com.rb.rocketbook.Utilities.ViewUtils;
import com.rb.rocketbook.Utilities.YesNoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kb.ResultsImageViewFactory;
import kb.ResultsScaleImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wa.SpacingItemDecoration;
import wa.ToastUtils;

public class SLDetectedActivity extends BaseActivity
{
    private static final String TAG = "SLDetectedActivity";

    private RecyclerView smartListsView;
    private SmartListAdapter smartListAdapter;

    private ViewPager2 imagePager;
    private ImagePreviewAdapter imageAdapter;

    /**
     * The filtered scans; the same list object is handed to the image pager's adapter and later
     * saved into the chosen smart list.
     */
    private List<Scan> scans;
    /**
     * Filled by prefetch in onCreate and read by applyImageSize when an image finishes loading, so
     * both must use the same URI string as key.
     */
    private final ImageSizeCache sizeCache = new ImageSizeCache();

    /**
     * Read from the intent; it only changes the exit animation, and only when the result is
     * accepted.
     */
    public boolean continueAnimation = false;

    /**
     * Back counts as a cancel and goes through finishWithResult so the slide-out animation is
     * applied too.
     */
    @Override
    public void onBackPressed()
    {
        finishWithResult(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sl_detected);

        final Intent intent = getIntent();
        // A missing intent or session ID ends the screen before any view or adapter is set up.
        if (intent == null)
        {
            finishWithResult(false);
            return;
        }

        final String sessionId = intent.getStringExtra("session_id");
        if (sessionId == null)
        {
            finishWithResult(false);
            return;
        }

        // A null ID list is allowed: matchesScan then keeps every scan of the session that has a
        // smart list.
        final List<Long> scanIds = JsonUtils.fromJson(intent.getStringExtra("scan_ids"), new TypeToken<List<Long>>() {});
        continueAnimation = intent.getBooleanExtra("continue_animation", false);

        scans = services.getScanService().getScansForSession(sessionId);
        // The returned value is not used, so the filtering acts on scans itself; for IDs [3, 5]
        // and session scans 3, 4, 5 where only 3 and 4 have smart lists, only scan 3 is kept.
        ListUtils.filter(scans, scan -> matchesScan(scanIds, scan));
        // Nothing left to show after filtering is treated as a cancel.
        if (StringUtils.isEmpty(scans))
        {
            finishWithResult(false);
            return;
        }
        // getScanUrl builds the same URI as the listener's getImageUrl, so the sizes fetched here
        // are found again in applyImageSize.
        sizeCache.prefetch(ListUtils.map(scans, this::getScanUrl));

        imagePager = findViewById(R.id.image_preview_pager);
        imageAdapter = new ImagePreviewAdapter(scans, new ImagePreviewAdapter.ImagePreviewListener()
        {
            @Override
            public List<File> loadFiles(Scan scan)
            {
                return services.getSmartListService().getResultFiles(scan);
            }

            @Override
            public String getImageUrl(Scan scan)
            {
                return services.getScanService().getImageUri(scan.session_id, scan.scan_filename);
            }

            @Override
            public void onImageReady(ImagePreviewAdapter.ImagePreviewHolder holder, String imageUrl)
            {
                applyImageSize(holder, imageUrl);
            }
        });
        imagePager.setAdapter(imageAdapter);

        final TabLayout tabDots = findViewById(R.id.tab_dots);
        // The mediator pairs the dot tabs with the pager pages and calls selectTab for each tab.
        new TabLayoutMediator(tabDots, imagePager, SLDetectedActivity::selectTab).a();
        // Dots are hidden for a single scan since there is nothing to page through.
        tabDots.setVisibility(scans.size() > 1 ? View.VISIBLE : View.GONE);

        smartListsView = findViewById(R.id.smart_lists_items);
        smartListsView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        smartListsView.h(new SpacingItemDecoration(StringUtils.dpToPx(24.0f), 0));
        smartListAdapter = new SmartListAdapter(smartListListener);
        smartListsView.setAdapter(smartListAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.close_menu, menu);
        // Unlike the toolbar navigation, the close item finishes with RESULT_OK.
        setMenuAction(R.id.close, this::finishAccepted);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppEvent event)
    {
        // Only events of type 9000 reload the lists; all other events are ignored.
        if (event.getType() == 9000)
        {
            refreshLists();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Pairs with the registration in onResume, so no events are handled while paused.
        services.unregisterEvents(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        setTitle(null);
        // The toolbar's navigation button cancels, in contrast to the close menu item.
        getToolbar().setNavigationOnClickListener(this::finishCancelled);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Lists are shown from current data at once, before registering and asking the service to
        // refresh.
        refreshLists();
        services.registerEvents(this);
        services.getSmartListService().refresh();
    }

    private void applyImageSize(ImagePreviewAdapter.ImagePreviewHolder holder, String imageUrl)
    {
        final ImageSizeCache.ImageSize size = sizeCache.getSize(imageUrl);
        final float imageHeight = size.height;
        final float imageWidth = size.width;
        // Posting defers the scaling to a later main-thread message, giving the container time to
        // be laid out before its size is read.
        holder.image.post(() -> scaleImage(holder, imageWidth, imageHeight));
    }

    private void finishAccepted()
    {
        finishWithResult(true);
    }

    private void finishCancelled(View view)
    {
        finishWithResult(false);
    }

    /**
     * setResult must come before finish; overridePendingTransition then sets the exit animation,
     * sliding right only when accepted and continueAnimation is set, and sliding left in every
     * other case.
     */
    private void finishWithResult(boolean result)
    {
        setResult(result ? RESULT_OK : RESULT_CANCELED);
        finish();

        final boolean animateRightToLeft = result && continueAnimation;
        overridePendingTransition(
                animateRightToLeft ? R.anim.slide_in_right : R.anim.slide_in_left,
                animateRightToLeft ? R.anim.slide_out_right : R.anim.slide_out_left);
    }

    /**
     * Fits the image inside the container while keeping its aspect ratio. For a 1000x1500
     * container (ratio 0.667) and a 2000x1000 image (ratio 2), the image is wider, so width
     * matches the parent and height is 1000 / 2 = 500; for a 1000x2000 image (ratio 0.5), width is
     * 1500 * 0.5 = 750 and height matches the parent.
     */
    private static void scaleImage(ImagePreviewAdapter.ImagePreviewHolder holder, float imageWidth, float imageHeight)
    {
        final float containerHeight = ViewUtils.getViewHeight(holder.container);
        final float containerWidth = ViewUtils.getViewWidth(holder.container);

        final float containerRatio = containerWidth / containerHeight;
        final float imageRatio = imageWidth / imageHeight;

        final ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        if (imageRatio > containerRatio)
        {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (int) (containerWidth / imageRatio);
        }
        else
        {
            params.width = (int) (containerHeight * imageRatio);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        holder.image.setLayoutParams(params);
        // Fades in from the zero alpha set in bindScan, so the image never shows at its unscaled
        // size.
        holder.image.animate().setDuration(200).alpha(1.0f);
    }

    private boolean matchesScan(List<Long> scanIds, Scan scan)
    {
        return (scanIds == null || scanIds.contains(scan.id)) && services.getSmartListService().hasSmartList(scan);
    }

    /**
     * Continuation for the save started in addToList. Progress is hidden on both branches; when
     * task.w() holds, task.r() is logged and shown as an error and the screen stays open.
     * Otherwise the SmartList from task.s() is compared with the item count taken before the save:
     * a list of 4 that comes back with 6 queues the prompt, and the screen finishes accepted
     * either way.
     */
    private Object onSaveResult(int itemCount, bolts.Task<SmartList> task) throws Exception
    {
        showProgress(false);

        if (task.w())
        {
            AppLog.d(TAG, "save into smart lists", task.r());
            SmartListOps.showSaveError(this, task.r());
        }
        else
        {
            final SmartList result = task.s();
            if (result.items.size() >= itemCount)
            {
                prompts.queuePrompt(R.string.slam_ocr);
            }
            finishWithResult(true);
        }

        return null;
    }

    /**
     * Every tab gets the same setup; the position is not used.
     */
    private static void selectTab(TabLayout.Tab tab, int position)
    {
        tab.r(null);
    }

    private String getScanUrl(Scan scan)
    {
        return services.getScanService().getImageUri(scan.session_id, scan.scan_filename);
    }

    /**
     * Replaces the adapter contents with every list from SmartListOps.
     */
    private void refreshLists()
    {
        smartListAdapter.setLists(SmartListOps.getAllLists());
    }

    /**
     * The list title fills both the message and the confirm button label; confirm saves, cancel
     * only closes the dialog.
     */
    private void showAddDialog(SmartList list)
    {
        final YesNoDialog dialog = new YesNoDialog(SLDetectedActivity.this, R.layout.dialog_sl_yes_no);
        dialog.setFormattedText(
                R.id.message,
                R.string.sl_smart_list_detected_add_to_list_message,
                list.title);
        dialog.setFormattedText(
                R.id.yes_no_dialog_confirm_button,
                R.string.sl_smart_list_detected_add_to_list_confirm,
                list.title);
        dialog.setText(R.id.yes_no_dialog_cancel_button, R.string.no);
        dialog.setOnClickListener(R.id.yes_no_dialog_confirm_button, view -> addToList(dialog, list, view));
        dialog.setOnClickListener(R.id.yes_no_dialog_cancel_button, view -> dismissDialog(dialog, view));
        dialog.show();
    }

    private void addToList(YesNoDialog dialog, SmartList list, View view)
    {
        dialog.dismiss();
        showProgress(true);
        // Taken before the save so onSaveResult can compare it with the list returned afterwards.
        final int itemCount = list.items.size();
        // Adds every filtered scan to the chosen list at once, with the result handled by
        // onSaveResult.
        services.getSmartListService().addScansToList(list.id, scans).k(result -> onSaveResult(itemCount, result), bolts.Task.k);
    }

    /**
     * The view argument only matches the click listener's signature.
     */
    private static void dismissDialog(YesNoDialog dialog, View view)
    {
        dialog.cancel();
    }

    /**
     * Progress is shown when the add dialog starts work and hidden on cancel; on success the lists
     * are reloaded and the last position, which is always the trailing add-new entry, is scrolled
     * to.
     */
    private void addNewList()
    {
        final SmartListOps.AddListCallback callback = new SmartListOps.AddListCallback()
        {
            @Override
            public void onError(Exception e)
            {
                ToastUtils.show(SLDetectedActivity.this, "Failed to add new list.", Toast.LENGTH_LONG);
                AppLog.d(TAG, "failed to add list", e);
            }

            @Override
            public void onCancel()
            {
                showProgress(false);
            }

            @Override
            public void onSuccess(SmartList list)
            {
                prompts.showPrompt(R.string.slam_mid_scan);
                refreshLists();
                smartListsView.x1(smartListAdapter.getItemCount() - 1); // scroll to the last item
            }

            @Override
            public void onStart()
            {
                showProgress(true);
            }
        };

        SmartListOps.showAddListDialog(this, services.getSmartListService(), callback);
    }

    /**
     * Field initialisers run during construction, so this listener already exists when onCreate
     * passes it to SmartListAdapter.
     */
    private final SmartListAdapter.SmartListListener smartListListener = new SmartListAdapter.SmartListListener()
    {
        @Override
        public void onListSelected(SmartList list)
        {
            showAddDialog(list);
        }

        @Override
        public void onAddNewList()
        {
            addNewList();
        }
    };

    /**
     * Shows each smart list followed by one extra entry for creating a new list, so the item count
     * is always one more than the number of lists.
     */
    private static class SmartListAdapter extends RecyclerView.Adapter<SmartListAdapter.SmartListHolder>
    {
        private static class SmartListHolder extends RecyclerView.ViewHolder
        {
            private final SmartListListener listener;
            private final TextView textView;

            public SmartListHolder(View itemView, SmartListListener listener)
            {
                super(itemView);
                this.listener = listener;
                this.textView = itemView.findViewById(R.id.text);
            }

            private void bindList(SmartList list)
            {
                // The activated state marks the add-new entry; resetting it for real lists keeps a
                // recycled holder from keeping that look.
                itemView.setActivated(list == null);
                if (list != null)
                {
                    textView.setText(list.title);
                    // The click listener is replaced on every bind so a recycled holder never acts
                    // on a list it showed before.
                    itemView.setOnClickListener(view -> onItemClicked(list, view));
                }
                else
                {
                    textView.setText(R.string.sl_smart_list_detected_add_new_list);
                    itemView.setOnClickListener(this::onAddClicked);
                }
            }

            private void onItemClicked(SmartList list, View view)
            {
                listener.onListSelected(list);
            }

            private void onAddClicked(View view)
            {
                listener.onAddNewList();
            }
        }

        public interface SmartListListener
        {
            void onListSelected(SmartList list);

            void onAddNewList();
        }

        private final List<SmartList> lists = new ArrayList<>();
        private final SmartListListener listener;

        private SmartListAdapter(SmartListListener listener)
        {
            this.listener = listener;
        }

        /**
         * Copies the given lists into the adapter's own list and redraws everything.
         */
        private void setLists(List<SmartList> lists)
        {
            this.lists.clear();
            this.lists.addAll(lists);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(SmartListAdapter.SmartListHolder holder, int i)
        {
            // The position just past the last list is the add-new entry, bound as null.
            final SmartList list = (i >= lists.size()) ? null : lists.get(i);
            holder.bindList(list);
        }

        @Override
        public SmartListAdapter.SmartListHolder onCreateViewHolder(ViewGroup viewGroup, int i)
        {
            final View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.sl_detected_smart_lists_item, viewGroup, false);
            return new SmartListAdapter.SmartListHolder(view, listener);
        }

        @Override
        public int getItemCount()
        {
            return lists.size() + 1; // lists.size + add list
        }
    }

    /**
     * One page per scan, reading from the activity's scans list.
     */
    private static class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.ImagePreviewHolder>
    {
        private static class ImagePreviewHolder extends RecyclerView.ViewHolder
        {
            private final ImagePreviewListener listener;
            private final View container;
            private final BigImageView image;
            /**
             * Set in bindScan and passed back in onImageReady so the activity can look up the
             * loaded image's size.
             */
            private String imageUrl;

            public ImagePreviewHolder(View itemView, ImagePreviewListener listener)
            {
                super(itemView);
                this.listener = listener;

                container = itemView.findViewById(R.id.image_container);
                image = itemView.findViewById(R.id.image);
                image.setImageViewFactory(new ResultsImageViewFactory());
                image.setImageLoaderCallback(new ImageLoadCallback()
                {
                    @Override
                    public void onSuccess(File image)
                    {
                        // Zoom and pan are switched off once loaded, keeping each preview fixed
                        // inside its page.
                        ImagePreviewHolder.this.image.getSSIV().setZoomEnabled(false);
                        ImagePreviewHolder.this.image.getSSIV().setPanEnabled(false);

                        listener.onImageReady(ImagePreviewHolder.this, imageUrl);

                        // Draws the result files gathered in bindScan over the loaded image.
                        applyResults(files);
                    }
                });
            }

            /**
             * Result files for the scan currently bound; it is filled before the image load
             * finishes and read by the load callback.
             */
            private final List<File> files = new ArrayList<>();

            private void bindScan(Scan scan)
            {
                imageUrl = listener.getImageUrl(scan);
                image.setAlpha(0.0f);
                image.showImage(Uri.parse(imageUrl));

                // Clearing first stops a recycled holder from drawing the previous scan's results.
                files.clear();

                final List<File> loaded = listener.loadFiles(scan);
                files.addAll(loaded);
            }

            void applyResults(List<File> files)
            {
                final SubsamplingScaleImageView view = image.getSSIV();
                // Results are drawn only when the view is a ResultsScaleImageView; any other view
                // type is left without results.
                if (view instanceof ResultsScaleImageView)
                {
                    ((ResultsScaleImageView) view).setResults(SmartListOps.readResults(files));
                }
            }
        }

        private interface ImagePreviewListener
        {
            List<File> loadFiles(Scan scan);
            String getImageUrl(Scan scan);
            void onImageReady(ImagePreviewHolder holder, String imageUrl);
        }

        private final List<Scan> scans;
        private final ImagePreviewListener listener;

        private ImagePreviewAdapter(List<Scan> scans, ImagePreviewListener listener)
        {
            this.scans = scans;
            this.listener = listener;
        }

        @Override
        public ImagePreviewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
        {
            final View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.fragment_image_preview_item, viewGroup, false);
            return new ImagePreviewHolder(view, listener);
        }

        @Override
        public void onBindViewHolder(ImagePreviewAdapter.ImagePreviewHolder holder, int position)
        {
            final Scan scan = scans.get(position);
            holder.bindScan(scan);
        }

        @Override
        public int getItemCount()
        {
            return scans.size();
        }
    }
}
