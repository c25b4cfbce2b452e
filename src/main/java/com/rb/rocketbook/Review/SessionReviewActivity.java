/*
 * A preview activity whose first step, id 200, shows SessionReviewFragment under the key
 * REVIEW_SESSION. Every other step id, both for keys and for fragments, is delegated to
 * ImagePreviewActivity. On a fresh start it copies the session id and merge flag from the
 * launching intent into getState(). Any navigation action closes the screen, and a merge request
 * leaves with a left-slide transition.
 */
package com.rb.rocketbook.Review;

import android.content.Intent;
import android.os.Bundle;

import com.rb.rocketbook.Core.BaseActivity;
import com.rb.rocketbook.Preview.ImagePreviewActivity;
import com.rb.rocketbook.R;

import onboarding.NavigationHost;

public class SessionReviewActivity extends ImagePreviewActivity
                                   implements NavigationHost.ActionListener
{
    private String  sessionId;
    private boolean isMergeRequest;

    @Override
    protected int initialStep()
    {
        // Step 200 is the entry step, and both stepKey and resolveStep handle it here instead of
        // passing it to the parent.
        return 200;
    }

    @Override
    public String getStepKey(int stepId)
    {
        return stepKey(stepId);
    }

    /**
     * A static method, so the key for an id can be looked up without an instance. Unknown ids fall
     * through to ImagePreviewActivity.stepKey.
     */
    public static String stepKey(int stepId)
    {
        switch(stepId)
        {
        case 200 :
            return "REVIEW_SESSION";
        default :
            return ImagePreviewActivity.stepKey(stepId);
        }
    }

    @Override
    public BaseActivity.Step resolveStep(BaseActivity.Step step)
    {
        switch(step.id)
        {
        case 200 :
            step.fragment = new SessionReviewFragment();
            break;

        default :
            return super.resolveStep(step);
        }

        // Only step 200 reaches this line, with its fragment filled in. Every other id returns the
        // parent's result from the default branch.
        return step;
    }

    @Override
    public void finish()
    {
        super.finish();
        if(isMergeRequest)
        {
            // The transition is set right after super.finish so it applies to this exit.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

    @Override
    public boolean onAction(NavigationHost.ActionType type)
    {
        // Every action type closes the review, and false is returned for all of them.
        finish();
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Only on a fresh start. A missing session id extra yields null, and a missing merge flag
        // defaults to false.
        if(savedInstanceState == null)
        {
            Intent intent  = getIntent();
            sessionId      = intent.getStringExtra("review_session_id");
            isMergeRequest = intent.getBooleanExtra("is_merge_request", false);

            getState().putString("review_session_id", sessionId);
            getState().putBoolean("is_merge_request", isMergeRequest);
        }

        app.getNavigationHost().addListener(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        app.getNavigationHost().removeListener(this);
    }

}
