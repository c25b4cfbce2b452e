/*
 * Hosts a step-based screen flow started from the MODERN_STEP intent extra and finishes at once
 * when that extra is missing. Step ids become fragments in resolveStep, while names come from the
 * home screen's step naming. Titles are written into this layout's own title and top-title views
 * rather than the default ones, and the toolbar's navigation button acts as a back press.
 */
package com.rb.rocketbook.Modern;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rb.rocketbook.Core.BaseActivity;
import com.rb.rocketbook.Home.HomeActivity;
import com.rb.rocketbook.R;
import com.rb.rocketbook.Scan.ScanActivity;
import com.rb.rocketbook.SmartLists.SmartListsDetailFragment;
import com.rb.rocketbook.SmartLists.SmartListsOverviewFragment;

public class ModernActivity extends BaseActivity {
  private TextView titleView;
  private TextView topTitleView;

  private void onNavigationClick(View view) {
    onBackPressed();
  }

  @Override
  public void setTopTitle(CharSequence text) {
    if (topTitleView != null) {
      topTitleView.setText(text);
      topTitleView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * Ids 700, 701 and 800 get fresh fragments; any other id resolves only if the step already
   * carried a fragment, otherwise null.
   */
  @Override
  public Step resolveStep(Step step) {
    // Id 100 opens the scan screen as a separate activity, and the switch below gives it no
    // fragment.
    if (step.id == 100) {
      startActivity(new Intent(this, ScanActivity.class));
    }
    switch (step.id) {
      case 700:
        step.fragment = new SmartListsOverviewFragment();
        break;
      case 701:
        step.fragment = new SmartListsDetailFragment();
        break;
      case 800:
        step.fragment = new ModernFragment();
        break;
    }
    return step.fragment == null ? null : step;
  }

  @Override
  public String getStepName(int stepId) {
    return HomeActivity.stepToString(stepId);
  }

  @Override
  public void finish() {
    // The slide animation is set after finishing so it applies to this exit.
    super.finish();
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modern);
    setToolbarVisible(true);
    titleView = findViewById(R.id.activity_title);
    topTitleView = findViewById(R.id.activity_top_title);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Called after the toolbar exists, which the navigation listener on the next line also needs.
    setBackIconMode(BackIconMode.DisabledWithBackIcon);
    getToolbar().setNavigationOnClickListener(this::onNavigationClick);
    Intent intent = getIntent();
    if(intent != null && intent.hasExtra("MODERN_STEP")){
      // Since the extra is known to exist, 800 is used only if it cannot be read as an int.
      int startScreen = intent.getIntExtra("MODERN_STEP", 800);
      startStep(new Step(startScreen));
    }else {
      finish();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Calls the base implementation, bypassing this class's override, so topTitleView is left
    // untouched here.
    super.setTopTitle(null);
  }

  protected void setBelowToolbar(boolean below) {
    View container = findViewById(R.id.container);
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)container.getLayoutParams();
    // Clearing the rule first lets false detach the container from the toolbar, while true
    // re-anchors it below the toolbar.
    params.removeRule(RelativeLayout.BELOW);
    if(below){
      params.addRule(RelativeLayout.BELOW, R.id.toolbar);
    }
    container.setLayoutParams(params);
  }


  @Override
  public void setTitle(int titleRes){
    // Resolves the resource to text so both overloads end in titleView.
    setTitle(getString(titleRes));
  }

  public void setTopTitleRes(int titleId){
    setTopTitle(getString(titleId));
  }

  @Override
  public void setTitle(CharSequence title){
    // titleView is null until onCreate sets it, so earlier calls are ignored.
    if(titleView != null){
      titleView.setText(title);
    }
  }
}
