/*
 * Runs a two-step onboarding flow whose first step comes from the rtv_step_intent_extra intent
 * extra, defaulting to onboarding. Ids map to fragments in resolveStep and to names in stepKey,
 * and back presses are swallowed on every step except get-Rocketbook.
 */
package com.rb.rocketbook.OnBoarding.RocketTheVote;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.rb.rocketbook.Core.BaseActivity;
import com.rb.rocketbook.R;

import rtv.RtvGetRocketbookFragment;
import rtv.RtvOnboardingFragment;

public class RTVActivity extends BaseActivity {

  public static final int STEP_RTV_ONBOARDING = 101;
  public static final int STEP_RTV_GET_ROCKETBOOK = 102;

  @Override
  public Step resolveStep(Step step) {
    switch (step.id) {
      case STEP_RTV_ONBOARDING:
        step.fragment = new RtvOnboardingFragment();
        break;
      case STEP_RTV_GET_ROCKETBOOK:
        step.fragment = new RtvGetRocketbookFragment();
        break;
    }
    return step.fragment == null ? null : step;
  }

  @Override
  public String getStepName(int stepId) {
    return stepKey(stepId);
  }

  @Override
  public void onBackPressed() {
    // Compares names, so any unrecognised current step maps to UNKNOWN and its back press is
    // ignored too.
    if (stepKey(getCurrentStep()).equals(stepKey(STEP_RTV_GET_ROCKETBOOK))) super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, since Android rejects window feature requests once content
    // is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_rtv);
    int initialStep = STEP_RTV_ONBOARDING;
    Intent intent = getIntent();
    if (intent != null) {
      initialStep = intent.getIntExtra("rtv_step_intent_extra", STEP_RTV_ONBOARDING);
    }
    startStep(new Step(initialStep));
  }

  public static String stepKey(int step) {
    switch (step) {
      case RTVActivity.STEP_RTV_ONBOARDING: return "STEP_RTV_ONBOARDING";
      case RTVActivity.STEP_RTV_GET_ROCKETBOOK: return "STEP_RTV_GET_ROCKETBOOK";
    }
    return "UNKNOWN";
  }
}
