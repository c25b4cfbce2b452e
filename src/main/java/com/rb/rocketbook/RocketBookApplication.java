/*
 * Sets up shared app state before any activity runs. onCreate runs in a fixed order:
 * PreferenceUtils, ConfigSetup, ImageManager, CrashReporter and Clock setup; then the image
 * loader; then services and notification channels; then the activity lifecycle listener; and
 * finally App initialization with a first AppEvent posted to it. initServices is package-visible
 * so StartupActivity can repeat it on each resume. onTerminate shuts App down and removes the
 * lifecycle listener.
 */
package com.rb.rocketbook;

import android.app.Application;
import android.content.Context;

import c3.a_2;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.rb.rocketbook.Core.AppEvent;
import com.rb.rocketbook.Core.AppLog;
import com.rb.rocketbook.Core.App;
import com.rb.rocketbook.Core.ConfigSetup;
import com.rb.rocketbook.Manager.ActivityLifecycleManager;
import com.rb.rocketbook.Manager.ImageManager;
import com.rb.rocketbook.Utilities.PreferenceUtils;
import com.rb.rocketbook.Utilities.ServiceInitializer;
import com.rb.rocketbook.Utilities.Clock;
import com.rb.rocketbook.Utilities.NotificationChannelHelper;
import com.rb.rocketbook.Utilities.CrashReporter;

import wb.b_2;

public class RocketBookApplication extends Application {

    private static final String LOG_TAG = RocketBookApplication.class.getSimpleName();

    // load services
    static void initServices( Context context ) {
        ImageManager.refresh();
        ServiceInitializer.start( context );
        // The two notification channel ids are passed as plain strings. StartupActivity.onResume
        // calls this whole method again, so the same three steps run each time the splash screen
        // resumes.
        NotificationChannelHelper.createChannels( context, "com.rb.rocketbook.Storage.Progress", "com.rb.rocketbook.PushNotification" );
    }

    // load core
    private static void initCore( Context context ) {
        PreferenceUtils.init( context );
        ConfigSetup.init( context );
        ImageManager.init( context );
        CrashReporter.init( context );
        Clock.init();
    }

    // load image loader
    private static void initImageLoader( Context context ) {
        // Runs before the Fresco config is built. The built config then goes through a_2.k, and
        // the result is passed to z2.a_2.b.
        b_2.I( context );
        // image loader built on a Fresco pipeline config with downsampling
        ImagePipelineConfig config = ImagePipelineConfig
            .newBuilder( context )
            .setDownsampleEnabled( true )
            .build();
        z2.a_2.b( a_2.k( context,
            config
        ) );
    }

    // base attached
    @Override
    protected void attachBaseContext( Context base ) {
        super.attachBaseContext(base);
        // Runs right after super.attachBaseContext and before onCreate, so it precedes every init
        // call in this class.
        t0.a_2.l( this );
    }

    // application created
    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.debug( LOG_TAG, "Application onCreate" );
        // The order matters: the image loader and services start after the core setup, and the
        // lifecycle listener is registered before App.initialize, so activities started afterwards
        // are seen by ActivityLifecycleManager.
        initCore( this );
        initImageLoader( this );
        initServices( this );
        // register callbacks corresponding to life cyle activities
        registerActivityLifecycleCallbacks( ActivityLifecycleManager.getInstance() );
        AppLog.debug( LOG_TAG, "Application onCreate first" );
        App.initialize( getApplicationContext(), true );
        AppLog.debug( LOG_TAG, "Application onCreate Initialize" );
        // The event with code 1000 can only be posted after App.initialize, because it is sent
        // through App.getInstance().
        App.getInstance().post( new AppEvent( 1000 ) );
        AppLog.debug( LOG_TAG, "Application onCreate postBus" );
    }

    // terminate
    @Override
    public void onTerminate() {
        super.onTerminate();
        AppLog.debug( LOG_TAG, "Application onTerminate" );
        App.shutdown();
        // unregister callbacks corresponding to life cyle activities
        unregisterActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());
    }
}
