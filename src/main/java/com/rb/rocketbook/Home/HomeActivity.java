/*
 * Hosts the app's main screen as a stack of numbered steps: each step ID either becomes a fragment
 * in prepareStep or starts another activity, and stepToString names the same IDs. onPostCreate
 * picks the first steps in one of three ways: from a single-step intent extra, from a deep-link
 * route in handleStartupIntent, or by resyncing after a restore. onResume falls back to history
 * (500) when no step is showing. Drawer menu taps, home actions, the floating button and shake
 * gestures all end in showStep, whose override drops the notification center while notifications
 * are disabled. syncNavigationState keeps the drawer's checked item, back icon mode and button in
 * line with the current step. The badge methods mirror notification and explore unread counts on
 * the menu and drawer indicator, refreshed on resume and on app events.
 */
package com.rb.rocketbook.Home;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import base.BaseStepActivity;

import settings.AboutStep;
import settings.DeleteAccountStep;
import settings.EmailSubjectSettingsStep;
import settings.NamingTemplateSettingsStep;
import settings.OcrSettingsStep;
import settings.SettingsStep;
import settings.ValuePickerStep;

import com.google.android.material.navigation.NavigationView;
import com.parse.ParseUser;
import com.rb.rocketbook.R;
import com.rb.rocketbook.Core.AppEvent;
import com.rb.rocketbook.Core.BaseActivity;
import com.rb.rocketbook.Core.BaseActivity.BackIconMode;
import com.rb.rocketbook.Core.BaseActivity.Step;
import com.rb.rocketbook.Core.StepFragment;
import com.rb.rocketbook.DestinationConfiguration.BoxConfigureStep;
import com.rb.rocketbook.DestinationConfiguration.DestinationAccountTypeStep;
import com.rb.rocketbook.DestinationConfiguration.DestinationConfigureStep;
import com.rb.rocketbook.DestinationConfiguration.DestinationsListStep;
import com.rb.rocketbook.DestinationConfiguration.DriveConfigureStep;
import com.rb.rocketbook.DestinationConfiguration.DropboxConfigureStep;
import com.rb.rocketbook.DestinationConfiguration.EvernoteConfigureStep;
import com.rb.rocketbook.DestinationConfiguration.FaxSenatorConfigureStep;
import com.rb.rocketbook.DestinationConfiguration.OneDriveConfigureStep;
import com.rb.rocketbook.DestinationConfiguration.OneNoteConfigureStep;
import com.rb.rocketbook.DestinationConfiguration.SlackConfigureStep;
import com.rb.rocketbook.DestinationConfiguration.TrelloConfigureStep;
import com.rb.rocketbook.Modern.ModernActivity;
import com.rb.rocketbook.NotificationCenter.NotificationBadgeDrawable;
import com.rb.rocketbook.NotificationCenter.NotificationBadgeIcon;
import com.rb.rocketbook.NotificationCenter.NotificationCenterHelper;
import com.rb.rocketbook.NotificationCenter.NotificationCenterStep;
import com.rb.rocketbook.OnBoarding.RocketTheVote.RTVActivity;
import com.rb.rocketbook.Profile.EditProfileActivity;
import com.rb.rocketbook.Profile.MissionsActivity;
import com.rb.rocketbook.Profile.ProfileSetupDialog;
import com.rb.rocketbook.Profile.ProfileStep;
import com.rb.rocketbook.Scan.ScanActivity;
import com.rb.rocketbook.Utilities.CrashReporter;
import com.rb.rocketbook.Utilities.InfoDialog;
import com.rb.rocketbook.Utilities.StringUtils;

import db.AdvancedSettingsStep;
import db.ApiEndpointSettingsStep;
import db.LanguageSettingsStep;
import db.ObjectDetectionSettingsStep;
import db.RemoteNotebookConfigsStep;
import db.ShakeDetectorSettingsStep;

import navigation.NavigationHost;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import destinations.DestinationChooseStep;
import destinations.EmailDestinationStep;
import destinations.GalleryDestinationStep;

import explore.ExploreCategoryStep;
import explore.ExploreSectionBadgeIcon;
import explore.ExploreSectionStep;

public class HomeActivity extends BaseStepActivity implements NavigationHost.ActionListener {
    /**
     * Compared with the stored open counter after it is incremented. The counter defaults to 1, so
     * the first counted open with nothing stored reaches 2, and that is the open that may show the
     * profile setup dialog.
     */
    private static final int PROFILE_SETUP_OPEN_COUNT = 2;

    /**
     * Maps a step ID to a readable name for stepName. Any ID not listed, including 0, yields
     * "UNKNOWN". Some named IDs, such as 600 or 1100, get no fragment in prepareStep and only
     * start an activity.
     */
    public static String stepToString(int i) {
        switch (i) {
            case 500:
                return "HISTORY";
            case 200:
                return "DESTINATIONS";
            case 201:
                return "DESTINATION_CONFIGURE";
            case 230:
                return "STEP_DESTINATION_CHOOSE";
            case 231:
                return "STEP_DESTINATION_CHOOSE_ACCOUNT_TYPE";
            case 202:
                return "DESTINATION_CONFIGURE_EMAIL";
            case 203:
                return "DESTINATION_CONFIGURE_GALLERY";
            case 204:
                return "DESTINATION_CONFIGURE_DRIVE";
            case 205:
                return "DESTINATION_CONFIGURE_DROPBOX";
            case 206:
                return "DESTINATION_CONFIGURE_EVERNOTE";
            case 207:
                return "DESTINATION_CONFIGURE_ONENOTE";
            case 208:
                return "DESTINATION_CONFIGURE_BOX";
            case 209:
                return "DESTINATION_CONFIGURE_SLACK";
            case 210:
                return "STEP_DESTINATION_CONFIGURE_ONEDRIVE";
            case 211:
                return "STEP_DESTINATION_CONFIGURE_TRELLO";
            case 212:
                return "STEP_DESTINATION_CONFIGURE_FAX_US_SENATOR";

            case 100:
                return "SCAN";
            case 600:
                return "STEP_RTV_ONBOARDING";

            case 300:
                return "SETTINGS";
            case 301:
                return "ADVANCED_SETTINGS";
            case 302:
                return "PDF_PREVIEW";
            case 303:
                return "STEP_ABOUT";
            case 304:
                return "STEP_PROFILE";
            case 1100:
                return "STEP_EDIT_PROFILE";
            case 306:
                return "STEP_PASSCODE_SETTINGS";
            case 305:
                return "STEP_VALUES_PREFERENCE_PICKER";
            case 400:
                return "DEVELOPER_BOARD";
            case 312:
                return "STEP_DELETE_ACCOUNT";
            case 313:
                return "STEP_DELETE_ACCOUNT_CONFIRM";
            case 700:
                return "STEP_SMART_LISTS";

            case 800:
                return "STEP_HOW_TO";
            case 307:
                return "STEP_NAMING_TEMPLATE_SETTINGS";
            case 310:
                return "STEP_LANGUAGE_SETTINGS";
            case 311:
                return "STEP_API_ENDPOINT_SETTINGS";
            case 900:
                return "STEP_TIPS_AND_TRICKS";
            case 1000:
                return "STEP_MISSIONS_SCREEN";
            case 1200:
                return "STEP_NOTIFICATION_CENTER";
            case 801:
                return "STEP_HOW_TO_CAROUSEL";
            case 1300:
                return "STEP_EXPLORE_SECTION";
            case 1301:
                return "STEP_EXPLORE_SECTION_CATEGORY";
            case 308:
                return "STEP_OCR_SETTINGS";
            case 309:
                return "STEP_EMAIL_SUBJECT_SETTINGS";
            case 314:
                return "STEP_OBJECT_DETECTION_SETTINGS";
            case 315:
                return "STEP_SHAKE_DETECTOR_SETTINGS";
            case 316:
                return "STEP_REMOTE_NOTEBOOK_CONFIGS";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Wraps the notification center menu icon. It is created in onPostCreate, so it is null before
     * then, and updateNotificationBadge checks for that.
     */
    private NotificationBadgeIcon notificationBadge;
    /**
     * Wraps the explore menu icon. It is created alongside notificationBadge and is likewise null
     * until onPostCreate.
     */
    private ExploreSectionBadgeIcon exploreBadge;

    /**
     * When true, the floating button is kept off even on steps that allow it. Set by setFabHidden
     * and by a single-step launch.
     */
    private boolean fabHidden = false;
    /**
     * Set only for a single-step launch. It stops syncNavigationState from checking a drawer item
     * and from choosing the enabled back icon mode.
     */
    private boolean launchedFromIntent = false;

    /**
     * Start of the shake window, stamped in onResume before super.onResume.
     */
    private long lastResumeTime = 0;
    /**
     * Counts shakes that land within 2500 ms of a resume. Resuming does not clear it; only a shake
     * outside the window or the opening of the shake dialog does.
     */
    private long shakeCount = 0;
    /**
     * Blocks further shake handling while the shake issue dialog is open. Cleared by that dialog's
     * dismiss listener.
     */
    private boolean shakeDialogShowing = false;

    /**
     * Turns the launch intent into a step stack. With no intent or no step extra, the base step is
     * history (500). A deep link is reduced to a route: any link containing "settings" becomes the
     * settings route, and every other link is matched as is. The base step is still what gets
     * shown for resumeMissions, and for notifications when neither the notification center nor
     * explore is usable.
     */
    private void handleStartupIntent(Intent intent) {
        int startupStep = intent == null ? 500 : intent.getIntExtra("startup_step_intent_extra", 500);
        String deepLink = intent == null ? null : intent.getStringExtra("branch_step_intent_extra");
        String helpLink = intent == null ? null : intent.getStringExtra("branch_canonical_url_intent_extra");
        String linkArgument = intent == null ? null : intent.getStringExtra("branch_id_argument_intent_extra");

        // Without a canonical URL from the intent, the help center route opens a fixed fallback
        // help link.
        if (StringUtils.isEmpty(helpLink)) {
            helpLink = "https://vendor.example/apphelp";
        }

        String route;
        if (StringUtils.isEmpty(deepLink)) {
            route = "";
        } else if (deepLink.contains("settings")) {
            route = "settings";
        } else {
            route = deepLink;
        }

        // The target shown at the end when no route applies or a route leaves it unchanged.
        Step launch = new Step(startupStep);

        if (!StringUtils.isEmpty(route)) {
            switch (route) {
                case "scan":
                    // The base step is pushed first, so leaving the scan step lands on it.
                    // prepareStep turns 100 into an activity start.
                    showStep(new Step(startupStep));
                    launch = new Step(100);
                    break;
                case "destinations":
                    launch = new Step(200);
                    break;
                case "settings":
                    try {
                        // The sub-route is the text after "settings/". For example,
                        // "app/settings/ocr" splits into "app/" and "ocr", launching OCR settings
                        // (308) above settings (300). A link containing "settings" but not
                        // "settings/" makes params[1] throw before settings is shown; the catch
                        // swallows it and the base step is launched instead.
                        String[] params = deepLink.split("settings/");
                        String settingsStep = params[1];
                        showStep(new Step(300));
                        switch (settingsStep) {
                            // For the help center, settings stays on screen and the help link
                            // opens; returning here skips the final showStep. An unknown sub-route
                            // leaves launch as the base step, which is then shown over settings.
                            case "helpCenter":
                                CrashReporter.openUrl(this, helpLink);
                                return;
                            case "filename":
                                launch = new Step(307);
                                break;
                            case "emailSubject":
                                launch = new Step(309);
                                break;
                            case "ocr":
                                launch = new Step(308);
                                break;
                        }
                    } catch (Exception e) {
                    }
                    break;
                case "profile":
                    showStep(new Step(startupStep));
                    launch = new Step(304);
                    break;
                case "missionsScreen":
                    showStep(new Step(startupStep));
                    // Builds the base step, then profile (304), then missions (1000), so backing
                    // out of missions goes through profile.
                    showStep(new Step(304));
                    launch = new Step(1000);
                    break;
                case "notifications":
                    // The link argument goes into the step arguments together with the chosen
                    // step. When neither branch applies, launch keeps the base step and the
                    // argument is not stored.
                    if (app.notifications().canShowNotification()) {
                        launch = new Step(1200);
                        //Show notification
                        stepArguments().put("nc_show_notification", linkArgument);
                    } else if (app.explore().isAvailable() && !app.explore().isHidden()) {
                        launch = new Step(1300);
                        //Show article
                        stepArguments().put("explore_show_article", linkArgument);
                    }
                    break;
                case "resumeMissions":
                    // Only triggers the engagement call; launch stays the base step.
                    app.engagement().resumeMissions();
                    break;
                case "history":
                // Unrecognized routes also land on history.
                default:
                    launch = new Step(500);
                    break;
            }
        }

        showStep(launch);
    }

    /**
     * Wired to the floating button in onCreate; opens the scan step.
     */
    private void onFabClick(View view) {
        showStep(new Step(100));
    }

    /**
     * Resets the shake detector and logs the fix. It then replaces the yes/no dialog with an info
     * dialog saying the issue is solved.
     */
    private void onShakeIssueConfirmed(InfoDialog dialog, View view) {
        BaseStepActivity.resetShakeDetector();
        Analytics.logShakeIssueSolved();
        dialog.dismiss();

        InfoDialog dia = new InfoDialog(this, R.layout.dialog_info);
        dia.setText(R.id.title, R.string.shake_to_scan_issues_title);
        dia.setText(R.id.message, R.string.shake_to_scan_issue_solved);
        dia.show();
    }

    /**
     * Lets shakes be handled again once the issue dialog closes.
     */
    private void onShakeDialogDismissed(DialogInterface di) {
        shakeDialogShowing = false;
    }

    /**
     * Only the scan shake ID is handled. For example, three shakes each within 2.5 s of the latest
     * resume raise shakeCount to 1, 2 and 3. The first two open scan with a 25 ms vibration; the
     * third shows the issue dialog and zeroes the count. A shake after the window resets the count
     * to 0 and still opens scan.
     */
    private void onShakeDetected(int shakeID) {
        if (shakeID == BaseStepActivity.getScanShakeId()) {
            if (shakeDialogShowing) return;

            long now = System.currentTimeMillis();
            if (now - lastResumeTime < 2500) {
                shakeCount++;
            } else {
                shakeCount = 0;
            }

            if (shakeCount >= 3) {
                shakeDialogShowing = true;
                shakeCount = 0;
                InfoDialog dia = new InfoDialog(this, R.layout.dialog_yes_no);
                dia.setText(R.id.title, R.string.shake_to_scan_issues_title);
                dia.setText(R.id.message, R.string.shake_to_scan_issues_message);
                dia.setButtonListener(R.id.yes_no_dialog_confirm_button, v -> onShakeIssueConfirmed(dia, v));
                dia.setOnDismissListener(di -> onShakeDialogDismissed(di));
                dia.show();
            } else {
                Analytics.logShakeToScan();
                showStep(new Step(100));
                StringUtils.vibrate(this, 25L);
            }
       }
    }

    /**
     * Drawer selection listener; it always reports the item as handled.
     */
    private boolean onNavItemSelected(MenuItem item) {
        navigateFromMenu(item);
        return true;
    }

    /**
     * Dismisses the dialog, then opens profile editing with the EDIT_PROFILE_FLOW extra set to
     * true.
     */
    private void onProfileSetupConfirmed(ProfileSetupDialog dialog, View view) {
        dialog.dismiss();
        Analytics.logProfileSetupAccepted();

        Intent intent = new Intent(this, EditProfileActivity.class);
        intent.putExtra("EDIT_PROFILE_FLOW", true);
        startActivity(intent);
    }

    /**
     * Logs the refusal. Only cancellation reaches it, because it is registered through
     * setOnCancelListener rather than as a dismiss listener.
     */
    private void onProfileSetupCancelled(DialogInterface di) {
        Analytics.logProfileSetupDismissed();
    }

    /**
     * Logs which network was tapped by its title string ID, then opens the link.
     */
    private void onFollowClicked(int titleID, String link, View view) {
        Analytics.logFollowClicked(titleID);
        CrashReporter.openUrl(this, link);
    }

    /**
     * A header tap opens profile (304) with option 2, whereas menu navigation uses option 1.
     */
    private void onProfileHeaderClick(View view) {
        showStep(new Step(304).withOption(2));
    }

    // Hides the follow button when there is no link for it
    private void bindFollowButton(int id, String link, int title) {
        // Layouts without this view skip it silently.
        View v = findViewById(id);
        if (v == null) return;

        if (link == null) {
            v.setVisibility(View.GONE);
            return;
        }

        // Title and link are captured per button, so each listener logs and opens its own pair.
        v.setOnClickListener(view -> onFollowClicked(title, link, view));
    }

    private void setupFollowButtons() {
        // All four links are non-null literals, so bindFollowButton hides none of these buttons.
        bindFollowButton(R.id.follow_facebook, "https://vendor.example/3jbu0u", R.string.flw_facebook);
        bindFollowButton(R.id.follow_instagram, "https://vendor.example/3o795w", R.string.flw_instagram);
        bindFollowButton(R.id.follow_twitter, "https://vendor.example/mjnuvo", R.string.flw_twitter);
        bindFollowButton(R.id.follow_youtube, "https://vendor.example/0auopm", R.string.flw_youtube);
    }

    @Override
    public void showStep(Step step) {
        // Gate for all showStep calls in this activity, including deep links and menu taps. A
        // notification center request (1200) is dropped while notifications are disabled, so the
        // current step stays.
        if (step != null && step.id == 1200 && !app.notifications().isEnabled()) return;
        super.showStep(step);
    }

    @Override
    public void syncNavigationState() {

        if (drawerLayout != null) {
            if (drawerLayout.C(GravityCompat.START)) {
                drawerLayout.h();
            }
        }

        // Top-level steps map to a drawer item ID. Any other step leaves navigationStepID at 0,
        // which later selects the back icon mode without checking an item.
        int stepID = currentStepId();
        if (navigationView != null) {
            int navigationStepID = 0;
            switch (stepID) {
                case 200:
                    navigationStepID = R.id.nav_destinations;
                    break;
                case 300:
                    navigationStepID = R.id.nav_settings;
                    break;
                case 400:
                    navigationStepID = R.id.nav_developer_board;
                    break;
                case 500:
                    navigationStepID = R.id.nav_scans;
                    break;
                case 1200:
                    navigationStepID = R.id.nav_notification_center;
                    break;
                case 1300:
                    navigationStepID = R.id.nav_explore_section;
                    break;
            }

            // The button may appear only on these steps. Explore (1300) has a drawer item but is
            // not in this set.
            boolean fabAllowed = stepID == 200 ||
                    stepID == 201 ||
                    stepID == 300 ||
                    stepID == 400 ||
                    stepID == 500 ||
                    stepID == 1200;

            // Opening the notification center clears the pending flag, so updateNotificationBadge
            // stops the drawer indicator animation.
            if (stepID == 1200) {
                NotificationCenterHelper.setPendingBadge(false);
                updateNotificationBadge();
            }

            // For example, history (500) in a normal launch gets its item checked and
            // BackIconMode.Enabled. A settings sub-step such as 307, or any step after a
            // single-step launch, gets DisabledWithBackIcon.
            boolean showBackButton = navigationStepID != 0 && !launchedFromIntent;
            if (showBackButton) {
                navigationView.setCheckedItem(navigationStepID);
            }
            setBackIconMode(showBackButton ? BackIconMode.Enabled : BackIconMode.DisabledWithBackIcon);

            if (fab != null) {
                // One call is used when the button is wanted (not hidden and allowed), the other
                // otherwise.
                if (!fabHidden && fabAllowed) {
                    fab.t();
                } else {
                    fab.l();
                }
            }
        } else {
            // Without a navigation view, the button takes the same path as on a disallowed step.
            if (fab != null) {
                fab.l();
            }
        }
    }

    @Override
    public Step prepareStep(final Step step) {
        // Steps that live in other activities are started here first. Scan, RTV onboarding, edit
        // profile and missions start directly. Smart lists, how-to and tips go through
        // ModernActivity, which receives the ID as MODERN_STEP and slides in.
        Intent newActivity = null;
        switch (step.id) {
            case 100:
                newActivity = new Intent(this, ScanActivity.class);
                break;
            case 600:
                newActivity = new Intent(this, RTVActivity.class);
                break;
            case 1100:
                newActivity = new Intent(this, EditProfileActivity.class);
                break;
            case 1000:
                newActivity = new Intent(this, MissionsActivity.class);
                break;
        }

        if (newActivity != null) {
            startActivity(newActivity);
        }

        if (newActivity == null) {
            Intent modernIntent = null;
            switch (step.id) {
                case 700:
                    modernIntent = new Intent(this, ModernActivity.class);
                    modernIntent.putExtra("MODERN_STEP", step.id);
                    break;
                case 800:
                    modernIntent = new Intent(this, ModernActivity.class);
                    modernIntent.putExtra("MODERN_STEP", step.id);
                    break;
                case 900:
                    modernIntent = new Intent(this, ModernActivity.class);
                    modernIntent.putExtra("MODERN_STEP", step.id);
                    break;
            }
            if (modernIntent != null) {
                startActivity(modernIntent, animationOptions(R.anim.slide_in_right, R.anim.slide_out_right));
            }
        }

        // Fragment-backed steps get a fresh fragment instance on every call, keyed by the same IDs
        // stepToString names.
        switch (step.id) {
            case 500:
                step.fragment = new HistoryStep();
                break;
            case 200:
                step.fragment = new DestinationsListStep();
                break;
            case 201:
                step.fragment = new DestinationConfigureStep();
                break;
            case 202:
                step.fragment = new EmailDestinationStep();
                break;
            case 203:
                step.fragment = new GalleryDestinationStep();
                break;
            case 231:
                step.fragment = new DestinationAccountTypeStep();
                break;

            case 300:
                step.fragment = new SettingsStep();
                break;
            case 305:
                step.fragment = new ValuePickerStep();
                break;
            case 306:
                step.fragment = new PasscodeSettingsStep();
                break;
            case 400:
                step.fragment = new DeveloperBoardStep();
                break;
            case 301:
                step.fragment = new AdvancedSettingsStep();
                break;
            case 302:
                step.fragment = new PdfPreviewStep();
                break;
            case 303:
                step.fragment = new AboutStep();
                break;
            case 304:
                step.fragment = new ProfileStep();
                break;
            case 312:
                step.fragment = new DeleteAccountStep();
                break;
            case 313:
                step.fragment = new DeleteAccountConfirmStep();
                break;

            case 204:
                step.fragment = new DriveConfigureStep();
                break;
            case 205:
                step.fragment = new DropboxConfigureStep();
                break;
            case 206:
                step.fragment = new EvernoteConfigureStep();
                break;
            case 207:
                step.fragment = new OneNoteConfigureStep();
                break;
            case 208:
                step.fragment = new BoxConfigureStep();
                break;
            case 209:
                step.fragment = new SlackConfigureStep();
                break;
            case 211:
                step.fragment = new TrelloConfigureStep();
                break;
            case 212:
                step.fragment = new FaxSenatorConfigureStep();
                break;
            case 210:
                step.fragment = new OneDriveConfigureStep();
                break;
            case 230:
                step.fragment = new DestinationChooseStep();
                break;

            case 1300:
                step.fragment = new ExploreSectionStep();
                break;
            case 1301:
                step.fragment = new ExploreCategoryStep();
                break;
            case 1200:
                step.fragment = new NotificationCenterStep();
                break;
            case 307:
                step.fragment = new NamingTemplateSettingsStep();
                break;
            case 308:
                step.fragment = new OcrSettingsStep();
                break;
            case 309:
                step.fragment = new EmailSubjectSettingsStep();
                break;
            case 310:
                step.fragment = new LanguageSettingsStep();
                break;
            case 311:
                step.fragment = new ApiEndpointSettingsStep();
                break;
            case 314:
                step.fragment = new ObjectDetectionSettingsStep();
                break;
            case 315:
                step.fragment = new ShakeDetectorSettingsStep();
                break;
            case 316:
                step.fragment = new RemoteNotebookConfigsStep();
                break;
        }

        // Only a step that carries a fragment is returned. An ID handled purely by starting an
        // activity, such as 100, comes back null unless the caller already attached a fragment.
        return step.fragment == null ? null : step;
    }

    @Override
    public String stepName(int step) {
        return stepToString(step);
    }

    @Override
    public boolean onHomeActionSelected(NavigationHost.ActionType actionType) {
        int targetStep = 0;
        boolean restartStack = false;
        switch (actionType) {
            case SCAN:
                targetStep = 100;
                restartStack = false;
                break;
            case HISTORY:
                targetStep = 500;
                restartStack = true;
                break;
            case DESTINATIONS:
                targetStep = 200;
                restartStack = true;
                break;
            case MISSIONS:
                showStep(new Step(1000));
                targetStep = 500;
                restartStack = true;
                break;
        }

        Step host = null;
        if (targetStep != 0) {
            host = new Step(targetStep);
            if (restartStack) {
                host.restartStack = true;
                host.transition = BaseActivity.ROOT_TRANSITION;
                host.withOption(1);
            }
            showStep(host);
        }

        return true;
    }

    /**
     * Resyncs at once so the floating button reflects the new flag.
     */
    public void setFabHidden(boolean hidden) {
        fabHidden = hidden;

        syncNavigationState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // These four request codes go to the fragment tagged with the drive configuration step ID
        // (204). It is looked up through the fragment manager rather than taken as the current
        // step; if that fragment is not attached, nothing receives the result.
        if (requestCode == 2001 ||
                requestCode == 2003 ||
                requestCode == 2002 ||
                requestCode == 2004) {
            Fragment driveFragment = getFragmentManager().findFragmentByTag(Integer.toString(204));
            if (driveFragment != null) {
                driveFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 14390) {
            // This request code goes to whichever step fragment is current, if any.
            StepFragment step = currentStepFragment();
            if (step != null) {
                step.onActivityResult(requestCode, resultCode, data);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before setupNavigation and the fab lookup so that those views can
        // be found.
        setContentView(R.layout.activity_home);

        setupNavigation(true);

        fab = findViewById(R.id.fab);
        if (fab != null) {
            fab.setOnClickListener(v -> onFabClick(v));
        }

        // Shake events go through onShakeDetected, which filters by the scan shake ID.
        setOnShakeListener(shakeID -> onShakeDetected(shakeID));

        // setup social follow buttons
        setupFollowButtons();

        // Paired with the unregister call in onDestroy.
        app.engagement().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        app.engagement().unregister(this);
    }

    /**
     * Receives AppEvents on the main thread, where the view updates must run. Each of the three
     * handled types refreshes one part of the drawer; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SwitchIntDef")
    public void onEvent(AppEvent event) {
        switch (event.getType()) {
            case 7000:
                refreshDrawerHeader();
                break;
            case 7001:
                updateNotificationBadge();
                break;
            case 7002:
                updateExploreBadge();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle gets first chance at the item.
        if (drawerToggle != null) {
            if (drawerToggle.g(item)) {
                return true;
            }
        }

        // The home button is consumed here even when drawerLayout is null.
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout != null) {
                drawerLayout.K(GravityCompat.START);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Reports the pause to the app after the framework pause; onPostResume does the same for
        // resume.
        app.onActivityPaused(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after onCreate, so the navigation view from setupNavigation can take the item
        // listener.
        super.onPostCreate(savedInstanceState);

        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(item -> onNavItemSelected(item));
        }

        int singleStep = -1;
        Intent intent = getIntent();
        // A single-step launch skips app-open analytics, the open counter and the profile dialog.
        if (intent != null && intent.hasExtra("single_step_intent_extra")) {
            singleStep = intent.getIntExtra("single_step_intent_extra", -1);
        } else {
            Analytics.logAppOpen();

            // For example, the first normal open with nothing stored reads 1, stores 2 and may
            // show the profile dialog. The next open reads 2 and stores 3, so this path never
            // offers the dialog again.
            long open = AdvancedSettingsStep.getLong("APP_OPEN_COUNT", 1L);
            open++;
            AdvancedSettingsStep.putLong("APP_OPEN_COUNT", open);

            boolean dialogShown = false;
            if (open == PROFILE_SETUP_OPEN_COUNT) {
                // The dialog is built so it can check completeness. It is shown, with its
                // listeners, only when the profile is incomplete.
                ProfileSetupDialog dialog = new ProfileSetupDialog(this);
                if (!dialog.isProfileComplete()) {
                    dialogShown = true;

                    dialog.setButtonListener(R.id.button, v -> onProfileSetupConfirmed(dialog, v));
                    dialog.setOnCancelListener(di -> onProfileSetupCancelled(di));

                    dialog.show();

                    Analytics.logProfileSetupShown();
                }
            }

            // App-open engagement runs only when the profile dialog did not take the screen on
            // this open.
            if (!dialogShown) {
                app.engagement().onAppOpened();
            }
        }

        // Steps are chosen only on a fresh start. On a restore, no step is shown here and only the
        // navigation UI is resynced.
        if (savedInstanceState == null) {
            if (singleStep > 0) {
                launchedFromIntent = true;
                fabHidden = true;

                // The single step becomes the root; launchedFromIntent and fabHidden make the
                // drawer show no checked item, no enabled back icon mode and no button.
                Step s = new Step(singleStep);
                s.transition = BaseActivity.ROOT_TRANSITION;

                showStep(s);
            } else {
                handleStartupIntent(intent);
            }
        } else {
            syncNavigationState();
        }

        if (navigationView != null) {

            // The notification center and explore menu icons are wrapped in badge icons built
            // around their original icons. The badge fields then point at these wrappers.
            Menu menu = navigationView.getMenu();
            int count = menu.size();
            for (int i = 0; i < count; i++) {
                MenuItem item = menu.getItem(i);
                if (item != null) {
                    if (item.getItemId() == R.id.nav_notification_center) {
                        Drawable navIcon = item.getIcon();
                        notificationBadge = new NotificationBadgeIcon(this, navIcon);
                        item.setIcon(notificationBadge);
                    } else if (item.getItemId() == R.id.nav_explore_section) {
                        Drawable navIcon = item.getIcon();
                        exploreBadge = new ExploreSectionBadgeIcon(this, navIcon);
                        item.setIcon(exploreBadge);
                    }
                }
            }
        }

        //  Update badge after nav menu items are set
        updateNotificationBadge();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        app.onActivityPostResumed(this);
    }

    @Override
    protected void onResume() {
        lastResumeTime = System.currentTimeMillis();

        super.onResume();

        refreshDrawerHeader();

        // With nothing on screen (ID 0), history is shown as the root.
        if (currentStepId() == 0) {
            Step first = new Step(500);
            first.transition = BaseActivity.ROOT_TRANSITION;
            showStep(first);
        }

        // Smart lists, how-to and tips open ModernActivity rather than a fragment, so their drawer
        // item can still be checked after returning. syncNavigationState then checks the item of
        // the step actually showing, when that step is a top-level one.
        MenuItem checkedItem = navigationView.getCheckedItem();
        if (checkedItem != null) {
            int checkedItemID = checkedItem.getItemId();
            if (checkedItemID == R.id.nav_smart_lists || checkedItemID == R.id.nav_how_to || checkedItemID == R.id.nav_tips_tricks) {
                drawerLayout.e(GravityCompat.START, false);
                syncNavigationState();
            }
        }

        // After the app hooks run, notification and explore data are refreshed.
        app.onHomeResumed();

        app.notifications().refresh();
        app.explore().refresh();
    }

    /**
     * Every unmatched item, including nav_scans, falls back to history (500). The chosen step
     * becomes the root with option 1. Smart lists, how-to and tips reach prepareStep, which starts
     * ModernActivity for them.
     */
    public void navigateFromMenu(MenuItem item) {
        int clickedID = item.getItemId();

        Step host = null;

        int step = 500;
        if (clickedID == R.id.nav_destinations) {
            step = 200;
        } else if (clickedID == R.id.nav_smart_lists) {
            step = 700;
        } else if (clickedID == R.id.nav_how_to) {
            step = 800;
        } else if (clickedID == R.id.nav_tips_tricks) {
            step = 900;
        } else if (clickedID == R.id.nav_notification_center) {
            step = 1200;
        } else if (clickedID == R.id.nav_explore_section) {
            step = 1300;
        } else if (clickedID == R.id.nav_settings) {
            step = 300;
        } else if (clickedID == R.id.nav_developer_board) {
            step = 400;
        }

        host = new Step(step);
        host.transition = BaseActivity.ROOT_TRANSITION;
        host.withOption(1);

        showStep(host);
    }

    void refreshDrawerHeader() {

        NavigationView navigationView = this.navigationView;
        if (navigationView == null) return;

        View header = navigationView.f(0);

        ParseUser user = app.currentUser();

        // Name, email and initials come from ProfileStep helpers for the current Parse user.
        TextView name = header.findViewById(R.id.drawer_name);
        name.setText(ProfileStep.getDisplayName(user));

        TextView email = header.findViewById(R.id.drawer_email);
        email.setText(ProfileStep.getEmail(user));

        TextView userLetter = header.findViewById(R.id.user_name_letter);
        userLetter.setText(ProfileStep.getInitials(user));

        ImageView userProfile = header.findViewById(R.id.user_image);
        Uri imageUri = app.profile().getImageUri();
        // Clearing first makes the ImageView reload even when the URI is unchanged, since setting
        // the same URI again is skipped.
        userProfile.setImageURI(null);
        userProfile.setImageURI(imageUri);

        // Initials show only when there is no profile image; INVISIBLE keeps their layout space.
        userLetter.setVisibility(imageUri == null ? View.VISIBLE : View.INVISIBLE);

        // Set again on every refresh; each call replaces the previous listener.
        header.setOnClickListener(this::onProfileHeaderClick);

        // The developer board item is only ever hidden here; this method never makes it visible
        // again.
        if (!app.isDeveloperMode()) {
            this.navigationView.getMenu().findItem(R.id.nav_developer_board).setVisible(false);
        }

        //  Re-update badges after menu items are set
        updateNotificationBadge();
        // Both badges are updated again after the header and menu visibility change.
        updateExploreBadge();
    }

    void updateExploreBadge() {
        NavigationView navigationView = this.navigationView;
        // The item hides whenever explore is hidden. Only the badge's visibility is set, with no
        // count, and it shows for any unread count above zero.
        MenuItem exploreItem = navigationView.getMenu().findItem(R.id.nav_explore_section);

        exploreItem.setVisible(!app.explore().isHidden());
        boolean showBadge = app.explore().getUnreadCount() > 0;

        if (exploreBadge != null) {
            exploreBadge.setBadgeVisible(showBadge);
        }
    }

    void updateNotificationBadge() {
        NavigationView navigationView = this.navigationView;
        // Item visibility follows the enabled flag on every call.
        navigationView.getMenu().findItem(R.id.nav_notification_center).setVisible(app.notifications().isEnabled());

        int notificationCount = app.notifications().getUnreadCount();
        // For example, 0 unread gives the text "0" with the menu badge hidden; 5 unread gives "5"
        // with a visible badge.
        String badgeText = Integer.toString(notificationCount);
        boolean showNotificationBadge = notificationCount > 0;

        if (notificationBadge != null) {
            notificationBadge.setCount(badgeText);
            notificationBadge.setBadgeVisible(showNotificationBadge);
            notificationBadge.setBadgePadding(StringUtils.dpToPx(3.0F));
        }

        // The drawer indicator animates only when there are unread items, a pending badge flag is
        // set, and the current step is not the notification center.
        boolean animateBadge = showNotificationBadge && NotificationCenterHelper.hasPendingBadge() && currentStepId() != 1200;

        if (drawerIndicator != null) {
            // A new badge drawable is built on each call, with 5 dp padding versus 3 dp on the
            // menu badge. Its count is set even when it is 0.
            NotificationBadgeDrawable myNotificationDrawable = new NotificationBadgeDrawable(this);
            myNotificationDrawable.setCount(badgeText);
            myNotificationDrawable.setBadgePadding(StringUtils.dpToPx(5.0F));
            drawerIndicator.setBadge(myNotificationDrawable);
            drawerIndicator.setAnimating(animateBadge);
        }
    }
}
