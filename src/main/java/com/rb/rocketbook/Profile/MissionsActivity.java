/*
 * Shows the onboarding missions as a list beside a circular meter of overall completion. onResume
 * refreshes the app, redraws progress from NavigationHost, and then refetches the current user in
 * the background so progress is redrawn again once that finishes. updateProgress animates the bar
 * and rebinds the list. The bar's change listener, onProgressChanged, keeps the percentage text
 * and the done thumb in step with each animated value. The activity registers as a navigation
 * action listener in onCreate and unregisters in onDestroy, and closes itself on any action other
 * than MISSIONS.
 */
package com.rb.rocketbook.Profile;

import compat.FontLoader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.parse.boltsinternal.Task;
import com.rb.rocketbook.Core.BaseActivity;
import com.rb.rocketbook.R;

import common.EmptyResult;
import onboarding.MissionFormatter;
import onboarding.NavigationHost;

import java.util.List;

public class MissionsActivity extends BaseActivity
                              implements NavigationHost.ActionListener
{
    private CircularProgressBar progressBar;
    private TextView progressIndicator;
    private View doneThumb;
    private TextView doneText;
    private RecyclerView recyclerView;
    private MissionsAdapter adapter;

    /**
     * Progress last pushed to the bar. It starts at 0 to match setProgress(0.0f) in onCreate, so
     * the first real update animates up from zero.
     */
    private float lastProgress = 0.0f;

    /**
     * Row adapter over the configured missions. Each row shows a title and a description, plus
     * either a start button or a check icon depending on completion.
     */
    private static class MissionsAdapter extends RecyclerView.Adapter<MissionsAdapter.MissionItemHolder> {
        private final List<NavigationHost.Mission> missions;
        private final NavigationHost profile;

        private MissionsAdapter(@NonNull NavigationHost profile)
        {
            this.profile = profile;
            // The mission list is read once, when the adapter is built. Completion state is not
            // cached here; bind asks NavigationHost each time a row is bound.
            missions = NavigationHost.getConfig().getMissions();
        }

        @Override
        public int getItemCount()
        {
            return missions.size();
        }

        @NonNull
        @Override
        public MissionItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.mission_screen_item, parent, false);

            return new MissionItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MissionItemHolder holder, int position)
        {
            holder.bind(missions.get(position), position);
        }

        private class MissionItemHolder extends RecyclerView.ViewHolder
        {
            private final TextView titleView;
            private final TextView descriptionView;
            private final View startButton;
            private final View checkedIcon;
            private final View topSeparator;

            private MissionItemHolder(View view)
            {
                super(view);
                titleView = (TextView) view.findViewById(R.id.mission_item_title);
                descriptionView = (TextView) view.findViewById(R.id.mission_item_description);
                startButton = view.findViewById(R.id.mission_item_start_button);
                checkedIcon = view.findViewById(R.id.mission_item_checked_icon);
                topSeparator = view.findViewById(R.id.mission_item_top_separator);
            }

            private void bind(NavigationHost.Mission mission, int position)
            {
                titleView.setText(MissionFormatter.getTitle(mission));
                descriptionView.setText(MissionFormatter.getDescription(mission));
                boolean isDone = NavigationHost.isCompleted(mission);
                // A done row keeps the start button's space (INVISIBLE), while a pending row drops
                // the check icon's space entirely (GONE).
                startButton.setVisibility(isDone ? View.INVISIBLE : View.VISIBLE);
                checkedIcon.setVisibility(isDone ? View.VISIBLE : View.GONE);

                // The click listener is set again on every bind because holders are recycled
                // across positions, so the lambda must capture the mission now shown.
                startButton.setOnClickListener(view -> onStartClicked(mission, view));
                // Only the first row (position 0) omits its top separator.
                topSeparator.setVisibility(position <= 0 ? View.GONE : View.VISIBLE);
            }

            private void onStartClicked(NavigationHost.Mission mission, View view)
            {
                profile.startMission(mission);
            }
        }
    }

    private void fetchMissions()
    {
        // With no signed-in user there is nothing to refetch, and progress stays as onResume drew
        // it.
        if(app.getCurrentUser() == null) return;
        // onMissionsFetched ignores the task it receives, so progress is redrawn whether the fetch
        // succeeded or failed.
        app.getCurrentUser().fetchInBackground().continueWith(this::onMissionsFetched, bolts.Task.k);
    }

    private Object onMissionsFetched(Task task) throws Exception
    {
        updateProgress();
        return null;
    }

    private void onCloseClicked(View view)
    {
        onBackPressed();
    }

    /**
     * Runs for each value the bar reports while animating. The text shows the rounded value, so
     * 66.6 displays as 67.
     */
    private EmptyResult onProgressChanged(Float newValue)
    {
        int progressText = Math.round(newValue);
        progressIndicator.setText(getString(R.string.missions_screen_progress_text, progressText));

        // Reaching 100 switches the text to the semi-bold font and grows the thumb from 0 to full
        // size over 300 ms. Below 100 the thumb snaps back to scale 0.
        if(newValue >= 100.0f)
        {
            progressIndicator.setTypeface(FontLoader.getFont(this, R.font.raleway_semi_bold));
            doneThumb.animate().setInterpolator(new DecelerateInterpolator())
                               .scaleX(1.0f)
                               .scaleY(1.0f)
                               .setDuration(300)
                               .start();
        }
        else
        {
            doneThumb.setScaleX(0.0f);
            doneThumb.setScaleY(0.0f);
        }

        return null;
    }

    private void updateProgress()
    {
        // Locks on the activity because both onResume and the fetch continuation call this method,
        // and lastProgress is read, compared and written as one step.
        synchronized(this)
        {
            float newProgress = NavigationHost.getProgress();
            // Visibility is set before the early return so the done text matches the current
            // progress even when the value is unchanged.
            doneText.setVisibility(newProgress >= 100.0f ? View.VISIBLE : View.GONE);

            // An unchanged value skips both the animation and the row rebinding.
            if(newProgress == lastProgress)
            {
                return;
            }

            float progressDifference = Math.abs(newProgress - lastProgress);
            lastProgress = newProgress;
            // The duration is 250 ms plus 7.5 ms per point of change. For example, moving from 20
            // to 60 gives 250 + 40 × 7.5 = 550 ms. The animation starts after a 500 ms delay.
            long duration = (long) (250 + progressDifference * 7.5);
            progressBar.setProgressWithAnimation(newProgress,
                            duration,
                            new AccelerateDecelerateInterpolator(),
                            500L);

            adapter.t(0, adapter.getItemCount());
        }
    }

    @Override
    public boolean onAction(NavigationHost.ActionType type)
    {
        // The MISSIONS action keeps this screen and returns true. Any other action finishes the
        // activity and returns false.
        if(type == NavigationHost.ActionType.MISSIONS) return true;
        else finish();
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_missions);

        findViewById(R.id.close_button).setOnClickListener(this::onCloseClicked);
        recyclerView = (RecyclerView) findViewById(R.id.mission_items);
        // The adapter is given the navigation host so start clicks can call its startMission.
        adapter = new MissionsAdapter(app.getNavigationHost());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        progressBar = (CircularProgressBar) findViewById(R.id.missions_progress);
        progressIndicator = (TextView) findViewById(R.id.missions_progress_indicator);
        doneThumb = findViewById(R.id.missions_done_thumb);
        doneText = (TextView) findViewById(R.id.missions_done_text);
        // A maximum of 100 makes every progress value a percentage.
        progressBar.setProgressMax(100.0f);
        // The thumb starts collapsed and only onProgressChanged grows it.
        doneThumb.setScaleX(0.0f);
        doneThumb.setScaleY(0.0f);

        progressBar.setOnProgressChangeListener(this::onProgressChanged);
        progressBar.setProgress(0.0f);

        // Paired with removeListener in onDestroy.
        app.getNavigationHost().addListener(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        app.getNavigationHost().removeListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Drawing progress right after refresh shows local state immediately. fetchMissions then
        // redraws it once the server copy of the user arrives.
        app.refresh();
        updateProgress();
        fetchMissions();
    }
}
