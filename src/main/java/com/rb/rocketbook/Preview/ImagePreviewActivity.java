/*
 * Shows a scan preview flow: on a fresh launch it copies intent extras (scan ids, session, mode
 * flags, bundle id) into shared step data and starts the initial step. While resumed it listens
 * for app events and shares the scan carried by event 8001. A preview helper bound to the
 * container view resumes after each resume, runs any pending action, and pauses in onPause.
 */
package com.rb.rocketbook.Preview;

import android.content.Intent;
import android.os.Bundle;

import com.rb.rocketbook.Core.AppEvent;
import com.rb.rocketbook.Core.BaseActivity;
import com.rb.rocketbook.Model.Scan;
import com.rb.rocketbook.R;
import com.rb.rocketbook.Scan.ScanPreviewHelper;
import com.rb.rocketbook.Storage.ShareHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImagePreviewActivity extends BaseActivity {
  public static final int PREVIEW_SCAN = 100;
  public static final int STEP_SCAN_FEEDBACK = 101;

  private ScanPreviewHelper previewView;
  private ShareHelper scanHandler;

  @Override
  public Step resolveStep(Step step) {
    switch (step.id) {
      case PREVIEW_SCAN:
        step.fragment = new PreviewScanFragment();
        break;

      case STEP_SCAN_FEEDBACK:
        step.fragment = new ScanFeedbackFragment();
        return step;
    }

    return step.fragment == null ? null : step;
  }

  @Override
  public String getStepName(int stepId) {
    return stepKey(stepId);
  }

  /**
   * Protected so a subclass can start the flow on a different step.
   */
  protected int initialStep() {
    return PREVIEW_SCAN;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_image_preview);

    // Skipped when restoring state, so extras are not copied again and the step is not restarted.
    if (savedInstanceState == null){
      Intent intent = getIntent();
      long[] scanIds = intent.getLongArrayExtra("scan_ids");
      // The key stays unset when the array is absent or empty.
      if (scanIds != null && scanIds.length > 0){
        getStepData().putLongArray("scan_ids", scanIds);
      }

      // Both scan_id and bundle_id fall back to 0 when the extra is missing.
      long scanId = intent.getLongExtra("scan_id", 0);
      String sessionId = intent.getStringExtra("session_id");
      getStepData().putLong("scan_id", scanId);
      getStepData().putString("session_id", sessionId);
      getStepData().putBoolean("preview_mode_only", intent.getBooleanExtra("preview_mode_only", false));
      getStepData().putBoolean("preview_single_share_option_mode", intent.getBooleanExtra("preview_single_share_option_mode", false));
      getStepData().putBoolean("allow_name_edit", intent.getBooleanExtra("allow_name_edit", false));
      getStepData().putBoolean("from_history", intent.getBooleanExtra("from_history", false));
      getStepData().putString("previous_screen_share_type_info", intent.getStringExtra("previous_screen_share_type_info"));
      long bundleId = intent.getLongExtra("bundle_id", 0);
      getStepData().putLong("bundle_id", bundleId);

      Step step = new Step(initialStep());
      step.setTransition(0);
      startStep(step);
    }

    // Created on every creation, including restores, because the resume, pause and event methods
    // use them.
    scanHandler = new ShareHelper(this);
    previewView = new ScanPreviewHelper(this, findViewById(R.id.container));
  }

  @Override
  protected void onPostResume() {
    super.onPostResume();

    // The helper is resumed before any pending action runs.
    previewView.resume();
    if (previewView.hasPendingAction()){
      previewView.runPendingAction();
    }
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    setToolbarVisible(true);
    setBackIconMode(BaseActivity.BackIconMode.DisabledWithBackIcon);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // start receiving events while visible
    app.registerEvents(this);
  }

  @Override
  protected void onPause() {
    super.onPause();

    // Unregistering here stops onEvent from firing while the screen is not in front.
    app.unregisterEvents(this);
    previewView.pause();
  }

  public static String stepKey(int step) {
    switch (step) {
      case PREVIEW_SCAN: return "PREVIEW_SCAN";
      case STEP_SCAN_FEEDBACK: return "STEP_SCAN_FEEDBACK";
    }
    return "UNKNOWN";
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(AppEvent event) {
    // Other event ids, or data that is not a Scan, are ignored.
    if (event.getId() == 8001 && event.getData() instanceof Scan) {
      scanHandler.share((Scan) event.getData());
    }
  }
}
