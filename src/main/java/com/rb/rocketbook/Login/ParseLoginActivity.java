/*
 * Runs the login and signup flow as a series of numbered steps, choosing the first step from the
 * launching intent and building each step's fragment on demand. createFragment turns a step id
 * into a fragment, onCreate picks and shows the start step, and animateContent scales the back
 * button in or out. Each resume refreshes the session through SessionManager. A new AppLifecycle
 * is registered in onCreate, and AppLifecycle.unregister is called in onDestroy.
 */
package com.rb.rocketbook.Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rb.rocketbook.Core.BaseActivity;
import com.rb.rocketbook.R;
import com.rb.rocketbook.Utilities.AppLifecycle;

import fb.InfoStep;
import fb.ConfirmStep;
import fb.ErrorStep;
import fb.FinishStep;
import fb.RecoveryStep;
import fb.SignupFlowStep;
import fb.WelcomeStep;

public class ParseLoginActivity extends BaseActivity
{
    /**
     * Assigned in onCreate; showContent, hideContent and animateContent must not run before that.
     */
    private View backButton;

    private void onBackButtonClick(View v)
    {
        onBackPressed();
    }

    private void showContent()
    {
        backButton.setVisibility(View.VISIBLE);
    }

    private void hideContent()
    {
        backButton.setVisibility(View.GONE);
    }

    @Override
    public Step createFragment(Step step)
    {
        if(step == null)
            return null;

        switch(step.stepId)
        {
            case 900:
                step.fragment = new WelcomeStep();
                break;
            case 901:
                step.fragment = new ProfileStep();
                // Only step 901 also gets flag 1.
                step.setFlags(1);
                break;
            case 902:
                step.fragment = new LoginStep();
                break;
            case 903:
                step.fragment = new SignupStep();
                break;
            case 904:
                step.fragment = new PasswordStep();
                break;
            case 905:
                step.fragment = new VerifyStep();
                break;
            case 906:
                step.fragment = new SignupFlowStep();
                break;
            case 907:
                step.fragment = new RecoveryStep();
                break;
            case 908:
                step.fragment = new ConfirmStep();
                break;
            case 909:
                step.fragment = new InfoStep();
                break;
            case 910:
                step.fragment = new ErrorStep();
                break;
            case 911:
                step.fragment = new FinishStep();
                break;
        }

        // Unknown ids leave the fragment untouched, so such a step is returned only if it already
        // carried a fragment; otherwise the result is null.
        if(step.fragment != null)
        {
            return step;
        }

        return null;
    }

    void animateContent(boolean show)
    {
        if (show)
        {
            // The button is made visible when the 200 ms scale-up starts, so the growth can be
            // seen.
            backButton.animate()
                      .setDuration(200)
                      .withStartAction(() -> {
                          showContent();
                      })
                      .scaleX(1)
                      .scaleY(1);
        }
        else
        {
            // Hiding waits until the 150 ms shrink to zero has ended before setting GONE, so the
            // shrink stays visible.
            backButton.animate()
                      .setDuration(150)
                      .withEndAction(() -> {
                          hideContent();
                      })
                      .scaleX(0)
                      .scaleY(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_parse_login);
        x0(true);
        new AppLifecycle().register();

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(v -> onBackButtonClick(v));

        int startStep;
        Intent intent = getIntent();
        // A missing intent starts at 902; an intent without the extra starts at 901.
        if(intent == null)
        {
            startStep = 902;
        } else
        {
            startStep = intent.getIntExtra("start_step_intent_extra", 901);
        }

        // When the welcome step applies, 901 is replaced by 900.
        if(startStep == 901 && WelcomeStep.shouldShowWelcome())
        {
            startStep = 900;
        }

        Step initialStep = new Step(startStep);
        // Only reachable with a non-null intent, because a null intent starts at 902; the flag
        // defaults to true when the extra is absent.
        if(startStep == 906)
        {
            initialStep.arguments = new Bundle();
            initialStep.arguments.putBoolean("signup_flow_bundle_extra",
                    intent.getBooleanExtra("signup_flow_intent_extra", true));
        }
        showStep(initialStep);
    }

    @Override
    protected void onDestroy()
    {
        AppLifecycle.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        SessionManager.getInstance().refreshSession();
    }
}
