/*
 * Splash activity that decides where the app goes at launch: to the login flow, to the home
 * screen, or to a permission dialog first. onStart and onNewIntent inspect the incoming intent for
 * one of two hard-coded link authorities, a passcode reset token or a Firebase dynamic link, and
 * fill isBranchLink and the three deep link fields. Navigation only happens through
 * loadStartupTasks, which chains a config fetch, a one-second minimum splash time and
 * navigateNext. navigateNext acts only while isBranchLink still equals the value its chain was
 * built with, and onPause clears that flag. Link results, the login screen result, the storage
 * permission answer and the update check callback can each build a new chain.
 */
package com.rb.rocketbook;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.parse.ParseInstallation;
import com.rb.rocketbook.API.ConfigApi;
import com.rb.rocketbook.Core.App;
import com.rb.rocketbook.Core.AppLog;
import com.rb.rocketbook.Core.AppUpdater;
import com.rb.rocketbook.Core.BaseActivity;
import com.rb.rocketbook.Custom.Layout.OrbitsView;
import com.rb.rocketbook.Home.HomeActivity;
import com.rb.rocketbook.Login.LoginMethod;
import com.rb.rocketbook.Login.ParseLoginActivity;
import com.rb.rocketbook.Utilities.AnimationEndListener;
import com.rb.rocketbook.Utilities.StringUtils;

import db.AdvancedSettingsStep;
import fb.AppState;
import fb.DisplaySettings;
import fb.UserProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Implements wb.b_2.g_2 through f. Whatever f receives, it ends by building a startup chain with
 * expectedBranch true.
 */
public class StartupActivity extends BaseActivity implements wb.b_2.g_2 {

    /**
     * Static, so the storage dialog is requested at most once per process rather than once per
     * activity instance.
     */
    private static boolean storagePermissionRequested = false;

    private View waterMarkView;
    private Animation waterMarkAnimation;
    private OrbitsView orbitsView;

    /**
     * Set by either link handler and cleared in onPause. navigateNext compares it with the flag
     * each chain was built with.
     */
    private boolean isBranchLink = false;
    /**
     * These deep link fields are filled from the Firebase query or the Branch result and forwarded
     * to HomeActivity as extras. A field stays null when its key is absent.
     */
    private String deepLinkPath = null;
    private String canonicalUrl = null;
    private String deepLinkId = null;
    /**
     * Becomes false only after a login result of 13. navigateNext passes its negation to
     * AppState.setDemoMode, so demo mode turns on only after that result.
     */
    private boolean isFirstRun = true;
    /**
     * Set when onStart has started startup since the last pause, so a login result arriving after
     * it does not start a second chain.
     */
    private final AtomicBoolean pendingLoginResult = new AtomicBoolean( false );
    // true between onStart and onStop
    private boolean isStarted = false;

    /**
     * Builds a new list on every call. navigateNext passes it to checkPermissions and continues
     * only on Granted or Request_Accepted.
     */
    private List<String> getRequiredPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add( Manifest.permission.INTERNET );
        permissions.add( Manifest.permission.WAKE_LOCK );
        permissions.add( Manifest.permission.VIBRATE );
        permissions.add( Manifest.permission.RECEIVE_BOOT_COMPLETED );
        return permissions;
    }

    /**
     * Returns null whenever the lookup throws, for example when the key is absent, so callers get
     * null instead of an exception.
     */
    private static String getJsonString( JSONObject json, String key ) {
        try {
            return json.getString( key );
        } catch ( Exception e ) { }
        return null;
    }

    // handle firebase dynamic link
    private void handleFirebaseLink( Intent intent ) {
        // Registers a success listener and a failure listener, both bound to this activity.
        // Success parses the link query and calls loadStartupTasks(true); failure only writes a
        // debug log.
        g9.a_2
            .b()
            .a(intent)
            .h( this, new b7.e_2<g9.b_2>() {
                @Override
                public void a(g9.b_2 firebase_link) {
                    if ( firebase_link == null )
                        return;
                    Uri deep_link = firebase_link.a();
                    if ( deep_link == null )
                        return;
                    String query = deep_link.getQuery();
                    // nothing to do without a query
                    if ( TextUtils.isEmpty( query ) )
                        return;
                    // Example: the query "id=42&flag&a=b=c" splits into three pieces. Only "id=42"
                    // has exactly two parts, so deepLinkId becomes "42", while "flag" and "a=b=c"
                    // are skipped.
                    String[] arguments = query.split( ( "&" ) );
                    if ( arguments.length == 0)
                        return;
                    AppLog.info( logTag, "Starting firebase deeplink" );
                    for ( String args : arguments ) {
                        String[] expression = args.split( "=" );
                        if ( expression.length == 2 ) {
                            String key = expression[ 0 ];
                            String value = expression[ 1 ];
                            if ( TextUtils.equals( "$deeplink_path", key ) )
                                deepLinkPath = value;
                            if ( TextUtils.equals( "id", key ) )
                                deepLinkId = value;
                            if ( TextUtils.equals( "$canonical_url", key ) )
                                canonicalUrl = value;
                        }
                    }
                    // Set even when no recognised key was found. The chain built next with
                    // expectedBranch true can then navigate, and any chain built with false stops
                    // in navigateNext.
                    isBranchLink = true;
                    AppLog.debug(logTag, "onSuccess " + firebase_link);
                    loadStartupTasks(true);
                }
            }).e( this, new b7.d_2() {
                @Override
                public void onFailure(Exception e) {
                    AppLog.debug( logTag, "fail " + e.getLocalizedMessage() );
                }
            });
    }

    // handle deep linking intent and check that app is able to handle it or not
    private boolean handleBranchIntent(Intent intent) {
        // Returns true when the intent was consumed, either as a link on one of the two listed
        // authorities or as a matching passcode reset token. Callers try handleFirebaseLink only
        // when this returns false.
        if ( intent == null )
            return false;
        String intent_action = intent.getAction();
        Uri intent_data = intent.getData();
        // if intent - viewing data
        // and if URI isn't empty
        if ( Intent.ACTION_VIEW.equals( intent_action ) &&
                intent_data != null ) {
            String domain = intent_data.getAuthority();
            if ( StringUtils.isEqual(
                    domain,
                    "links.example"
            ) ||
                    StringUtils.isEqual(
                        domain,
                        "links-alternate.example"
            ) ) {
                AppLog.info( logTag, "Starting Branch deeplink" );
                // Must be set before initBranchSession, which returns at once while isBranchLink
                // is false.
                isBranchLink = true;
                initBranchSession( intent );
                return true;
            }
            // other links may carry a passcode reset token
            String query = intent_data.getEncodedQuery();
            // Example: the query "token=abc" splits into "token" and "abc", and "abc" is compared
            // with the stored reset_passcode_token.
            if ( query != null &&
                    query.startsWith(
                        "token" ) ) {
                // verify the token
                String[] split = query.split( "=" );
                if ( split.length > 1 ) {
                    String receiveToken = split[ 1 ];
                    String authToken = AdvancedSettingsStep.getString(
                            "reset_passcode_token",
                            null
                    );
                    if ( receiveToken != null && StringUtils.isEqual(
                            authToken,
                            receiveToken
                    ) ) {
                        // consume the token and require a passcode reset
                        AdvancedSettingsStep.putString( "reset_passcode_token", null );
                        // navigateNext reads this flag together with AppState.isPasscodeEnabled
                        // and sends a logged-in user to login step 908.
                        AdvancedSettingsStep.putBoolean(
                                "must_reset_passcode",
                                true
                        );
                        // clean intent data
                        setIntent( null );
                        // Returning true also skips handleFirebaseLink for this intent.
                        // isBranchLink is left unchanged, so the non-link chain can still
                        // navigate.
                        return true;
                    }
                }
            }
        }
        // Reached by non-view intents, intents without data, queries not starting with "token",
        // and tokens that do not match.
        return false;
    }

    /**
     * Returns true only when the dialog was actually requested; navigateNext then stops, and
     * onRequestPermissionsResult builds the next chain. Below Android M the flag is still set, so
     * the check never repeats, and returning false lets navigation continue.
     */
    private boolean requestStoragePermission() {
        if ( SessionPrefs.getInstance().needsStoragePermission() &&
            !storagePermissionRequested ) {
            storagePermissionRequested = true;
            // runtime permissions exist from marshmallow on
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                // Request code 9753 routes the answer to the matching case in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(
                    this,
                    new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                        9753
                );
                return true;
            }
        }
        return false;
    }

    /**
     * Static, so only the first initBranchSession in the process calls a() on the built session
     * object; every later call uses c().
     */
    private static boolean branchSessionStarted;

    // start branch session
    private void initBranchSession( Intent intent ) {
        // Guards callers other than handleBranchIntent, which sets isBranchLink right before
        // calling this method.
        if (!isBranchLink)
            return;
        if ( intent != null )
            intent.putExtra( "branch_force_new_session", true );
        // build a Branch session for this activity and the intent's data
        wb.b_2.k_2 session = wb.b_2.x0( null )
            .d( this )
            .e( intent != null ? intent.getData() : null );
        if ( branchSessionStarted ) {
            session.c();
        } else {
            session.a();
            branchSessionStarted = true;
        }
    }

    /**
     * The incoming init task is not inspected. The method returns the task from ConfigApi.fetch as
     * the next link of the chain in loadStartupTasks.
     */
    private static bolts.d_2 fetchApiState(bolts.d_2 task) throws Exception {
        return ConfigApi.fetch();
    }

    // keeps the splash screen up for at least one second
    private static Object ensureMinimumDelay(long start, bolts.d_2 task) throws Exception {
        // Example: reached 300 ms after start, the method sleeps 700 ms; reached after 1200 ms, it
        // returns at once. start is captured when the chain is built, so the second counts from
        // then.
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed < 1000L) {
            StringUtils.sleep(1000L - elapsed);
        }
        return null;
    }

    /**
     * Forwards the expectedBranch value captured when the chain was built. The task argument is
     * not read.
     */
    private Object continueStartup(boolean expectedBranch, bolts.d_2 task) throws Exception {
        navigateNext(expectedBranch);
        return null;
    }

    /**
     * Used as the AppUpdater callback in onStart. It builds a chain that navigates only while no
     * link is pending.
     */
    private void retryStartup() {
        loadStartupTasks(false);
    }

    /**
     * Synchronized, so two chains that finish together run these checks one at a time. Returns at
     * once when isBranchLink changed after the chain was built, for example when a chain built
     * with false meets a link that has since set the flag to true.
     */
    private synchronized void navigateNext(boolean expectedBranch) {
        if ( isBranchLink != expectedBranch )
            return;
        List<String> permissions = getRequiredPermissions();
        BaseActivity.PermissionResult result = checkPermissions(permissions,
                0,
                true,
                true
        );
        // On any other permission result this method does nothing further.
        if ( result == BaseActivity.PermissionResult.Request_Accepted || result == BaseActivity.PermissionResult.Granted ) {
            // After a dialog request it returns here, and the next attempt comes from
            // onRequestPermissionsResult.
            if ( requestStoragePermission() )
                return;
            // no logged-in user, a pending passcode reset or an empty profile name
            boolean missingSession = SessionPrefs.getCurrentUser() == null;
            // The reset flag counts only while the passcode is enabled in AppState.
            boolean missingPassword = AppState.isPasscodeEnabled() && AdvancedSettingsStep.getBoolean("must_reset_passcode", false);
            boolean missingName = StringUtils.isEmpty(UserProfile.getName());
            // any of these leads to the login screen
            if ( missingSession || missingPassword || missingName ) {
                Intent intent = new Intent(this, ParseLoginActivity.class);
                // a logged-in user resumes at the pending step
                if ( !missingSession ) {
                    if ( missingPassword ) {
                        intent.putExtra(
                            "start_step_intent_extra",
                            908
                        );
                    } else if ( missingName ) {
                        intent.putExtra(
                            "start_step_intent_extra",
                            906
                        );
                        intent.putExtra(
                            "signup_flow_intent_extra",
                            false
                        );
                    }
                }
                // Every path below uses request code 10, so the login result comes back in
                // onActivityResult case 10.
                if ( DisplaySettings.isAnimationEnabled() ) {
                    // load transition anim based on whether animating or not
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                        // On Lollipop and later, login starts at once with a shared element
                        // transition from waterMarkView named water_mark, and waterMarkAnimation
                        // is not played.
                        Bundle bundle;
                        // shared element transition of the water mark
                        ActivityOptionsCompat option = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            this,
                            waterMarkView,
                            "water_mark"
                        );
                        bundle = option.toBundle();
                        startActivityForResult(
                            intent,
                            10,
                            bundle
                        );
                        // saveState is called after login starts in both animated paths. The
                        // non-animated path below does not call it.
                        orbitsView.saveState();
                        return;
                    }
                    // wait for animation to end
                    waterMarkAnimation.setAnimationListener(
                        new AnimationEndListener() {
                            @Override
                            public void onAnimationEnd( Animation animation ) {
                                // Below Lollipop, login starts only when the water mark animation
                                // ends, using the appear_in and appear_out pair.
                                Bundle loadAnim = getTransitionBundle(
                                        R.anim.appear_in,
                                        R.anim.appear_out
                                );
                                // start login activity with animation
                                startActivityForResult(
                                        intent,
                                        10,
                                        loadAnim );
                                orbitsView.saveState();
                            }
                        });
                    // start animation
                    waterMarkView.startAnimation(waterMarkAnimation);
                } else {
                    // perform transition without the water mark animation
                    startActivityForResult(
                            intent,
                            10,
                            // load transition
                            getTransitionBundle( R.anim.appear_in, R.anim.appear_out )
                    );
                }
            }
            else {
                // Reached when a user exists, the name is not empty, and no passcode reset is
                // pending while the passcode is enabled.
                SessionPrefs.prepare();
                // isFirstRun is false only after a login result of 13 in this activity instance,
                // so demo mode is turned on then and off otherwise.
                AppState.setDemoMode(!isFirstRun);
                //start activity
                Intent homeIntent = new Intent(this, HomeActivity.class);
                // create step extra key
                homeIntent.putExtra(
                    "startup_step_intent_extra",
                        500
                );
                // if branch intent
                if ( isBranchLink ) {
                    // The three link extras may be null, for example when the link query lacked a
                    // key or the Branch result reported an error.
                    homeIntent.putExtra(
                            "branch_step_intent_extra",
                            deepLinkPath
                    );
                    homeIntent.putExtra(
                        "branch_canonical_url_intent_extra",
                        canonicalUrl
                    );
                    homeIntent.putExtra(
                        "branch_id_argument_intent_extra",
                        deepLinkId
                    );
                }
                // attach listener to water-mark animation
                waterMarkAnimation.setAnimationListener(
                    new AnimationEndListener() {

                        // on run - end
                        @Override
                        public void onAnimationEnd( Animation animation ) {
                            // Home starts only after the water mark animation ends, and
                            // supportFinishAfterTransition then closes this splash activity.
                            Bundle transitions_anim = getTransitionBundle(
                                    R.anim.appear_in,
                                    R.anim.appear_out
                            );

                            // end activity
                            // and start new activity
                            startActivity(
                                    homeIntent,
                                    transitions_anim
                            );
                            supportFinishAfterTransition();
                        }
                    });
                // start anim
                waterMarkView.startAnimation(waterMarkAnimation);
            }
        }
    }

    // loads task for initial navigation from startup component
    private void loadStartupTasks( boolean expectedBranch ) {
        // remember when startup began
        long start = System.currentTimeMillis();
        // Each call builds a new chain from App.getInitTask: fetchApiState, then
        // ensureMinimumDelay counted from start, then continueStartup with expectedBranch. Nothing
        // here cancels an earlier chain, so the isBranchLink check in navigateNext decides which
        // chains still navigate.
        App.getInitTask()
            .n(task -> StartupActivity.fetchApiState(task), bolts.d_2.i)
            .k(task -> StartupActivity.ensureMinimumDelay(start, task), bolts.d_2.i)
            .k(task -> continueStartup(expectedBranch, task), bolts.d_2.k);
    }

    // Branch session callback
    @Override
    public void f( JSONObject jsonObject, wb.e_2 error ) {
        // a missing result counts as an error
        if ( error == null && jsonObject == null )
            error = new wb.e_2(
                    "referringParams is null ;",
                    -104
            );
        // if session was started successfully
        if ( error == null ) {
            // retrieve various session parameters
            deepLinkPath = getJsonString(jsonObject, "$deeplink_path");
            // canonicalUrl and deepLinkId are read the same way as deepLinkPath, and each is null
            // when its key is missing from the result.
            canonicalUrl = getJsonString( jsonObject, "$canonical_url");
            deepLinkId = getJsonString( jsonObject, "id" );
        } else {
            // Codes -118, -113, -112 and -111 are logged with an AppLog.SilentException. Any other
            // code, including the -104 built above for a missing result, is logged with a
            // RuntimeException.
            Exception exception;
            int error_code = error.a();
            String error_message = error.b();
            switch (error_code) {
                case -118:
                case -113:
                case -112:
                case -111:
                    exception = new AppLog.SilentException(error_message);
                    break;
                default:
                    exception = new RuntimeException(error_message);
                    break;
            }
            // Errors are only logged. Startup still continues below with expectedBranch true, and
            // the link fields keep whatever values they already had.
            AppLog.error(
                logTag,
                "BRANCH SDK error with code [" + error_code
                    + "] & message [" + error_message + "]"
                    + "& JSONObject [" + jsonObject + "]",
                exception
            );
        }
        // check user authentication and redirect system accordingly
        loadStartupTasks(true);
    }

    /**
     * Request 10 comes from the login starts in navigateNext. Codes not handled here go to the
     * superclass.
     */
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        switch ( requestCode ) {
            case 10:
                switch ( resultCode ) {
                    // -1 is RESULT_OK. 13 is handled the same way, but it is tracked as a demo
                    // login and clears isFirstRun.
                    case -1:
                    case 13:
                        // retrieve current login method
                        String methodName = LoginMethod.current().name();
                        // load current user
                        if ( SessionPrefs.getCurrentUser() != null ) {
                            SessionPrefs.getInstance().onLogin();
                            // call to store user installation
                            ParseInstallation installation = ParseInstallation.getCurrentInstallation();
                            // save installation in the background
                            installation.saveInBackground();
                        }
                        if ( resultCode == 13 ) {
                            AnalyticsTracker.trackDemoLogin( methodName );
                            isFirstRun = false;
                        } else {
                            AnalyticsTracker.trackLogin( methodName );
                        }
                        // An onStart since the last pause has already started startup, so only
                        // start a chain when it has not.
                        if ( !pendingLoginResult.compareAndSet( true, false ) )
                            loadStartupTasks(false );
                        break;
                    // 14 is only logged and builds no chain.
                    case 14:
                        AppLog.error(logTag, "User become null after signup", new Exception( "empty user" ) );
                        break;
                    // 0 is RESULT_CANCELED, so backing out of login also closes the splash.
                    case 0:
                        finish();
                        break;
                }
                break;
            // For 6543, any result other than RESULT_OK closes the activity.
            case 6543:
                if ( resultCode != -1 ) {
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only looks up views and loads the animation. Link handling and navigation start in onStart,
     * so these fields are set before any chain can reach navigateNext.
     */
    @Override
    protected void onCreate( Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_startup);
        // initialise and get instance for water mark
        waterMarkView = findViewById( R.id.water_mark );
        waterMarkAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_screen_water_mark);
        orbitsView = findViewById(R.id.orbit_view);
    }

    @Override
    protected void onNewIntent( Intent intent ) {
        super.onNewIntent(intent);
        // handle branched firebase intent
        setIntent(intent);
        // While stopped, the following onStart handles the new intent.
        if ( !isStarted )
            return;
        // setIntent above keeps getIntent pointing at the newest intent for the next onStart. When
        // started, the intent gets the same link handling as in onStart, followed by a non-link
        // chain; if handleBranchIntent has just set isBranchLink, that chain stops in
        // navigateNext.
        if ( !handleBranchIntent( intent ) )
            handleFirebaseLink(intent);
        loadStartupTasks(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any link chain still running then stops in navigateNext, and the next onStart evaluates
        // the intent again.
        isBranchLink = false;
        // While the flag is false, a login result arriving before the next onStart builds its own
        // chain.
        pendingLoginResult.set( false );
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] results ) {
        // Only request 9753 from requestStoragePermission is handled here.
        // storagePermissionRequested stays true, so the next navigateNext passes the storage step
        // whether or not access was granted.
        switch ( requestCode ) {
            case 9753:
                // Only the storage entry is checked, and a denial does not stop startup.
                for ( int i = 0; i < permissions.length; i++ ) {
                    if ( StringUtils.isEqual(
                                permissions[i],
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                    ) {
                        if ( results[ i ] == PackageManager.PERMISSION_GRANTED )
                            SessionPrefs.getInstance().onStoragePermissionGranted();
                        break;
                    }
                }
                // restart the navigation stopped for the dialog
                loadStartupTasks(false);
                break;
            default:
                super.onRequestPermissionsResult( requestCode, permissions, results );
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stops any water mark animation left over from before the pause.
        waterMarkView.clearAnimation();
        // Repeats the service setup from Application.onCreate each time the splash resumes.
        RocketBookApplication.initServices(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStarted = true;
        Intent intent = getIntent();
        // Reads getIntent, which onNewIntent may have replaced while the activity was stopped. Any
        // intent not consumed by handleBranchIntent goes to the Firebase lookup, even one with no
        // link data.
        if ( !handleBranchIntent(intent) )
            handleFirebaseLink(intent);
        // A login result arriving after this start uses the chain started here.
        pendingLoginResult.set( true );
        // Apart from the link callbacks, startup from onStart runs only through this callback,
        // which calls retryStartup with expectedBranch false if AppUpdater invokes it.
        AppUpdater.checkForUpdate(this, AppUpdater.UpdatePriority.CRITICAL, () -> retryStartup());
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStarted = false;
    }
}
