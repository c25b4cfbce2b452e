/*
 * Decides whether to send the user to a newer app build. checkForUpdate downloads a JSON list of
 * versions on a background task and picks the highest entry that applies to this build. If that
 * entry's priority meets the caller's minimum, it hands off to the Play in-app update API on
 * Lollipop and later, or shows a blocking store dialog on older systems. Both results are handled
 * on the UI thread. onDecline runs whenever no update flow or dialog is started, including when
 * the lookup yields no result.
 */
package com.rb.rocketbook.Core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.annotation.Keep;

import bolts.Task;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.rb.rocketbook.R;
import com.rb.rocketbook.Utilities.InfoDialog;
import com.rb.rocketbook.Utilities.JsonUtils;
import com.rb.rocketbook.Utilities.ListUtils;
import com.rb.rocketbook.Utilities.NetworkUtils;
import com.rb.rocketbook.Utilities.SafeFileOutputStream;
import com.rb.rocketbook.Utilities.StreamUtils;
import com.rb.rocketbook.Utilities.TaskUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import http.HttpRequest;

public class AppUpdater
{
    private static final String logTag = AppUpdater.class.getSimpleName();

    /**
     * One entry of the downloaded JSON, filled by field name: versionCode is the build offered,
     * priority is compared with UpdatePriority levels, and specificVersions, when non-empty,
     * limits the entry to those installed builds.
     */
    @Keep
    public static class UpdateInfo
    {
        private int versionCode;
        private int priority;
        private List<Integer> specificVersions;
    }

    /**
     * The JSON root is itself an entry, with any further entries listed under updates.
     */
    @Keep
    public static class BulkUpdateInfo extends UpdateInfo
    {
        private List<UpdateInfo> updates;

        /**
         * Returns the root plus its nested entries so ListUtils.find yields the highest applicable
         * version; codes 3019000, 3022000 and 3021000 come out as 3022000, 3021000, 3019000.
         */
        private List<UpdateInfo> getUpdates()
        {
            List<UpdateInfo> ret = new ArrayList<>();
            ret.add( this );

            if( updates != null )
            {
                ret.addAll( updates );
            }

            // Highest version code first
            Collections.sort( ret, ( a, b ) ->
                    -Integer.compare( a.versionCode, b.versionCode ) );
            return ret;
        }
    }

    /**
     * A minimum priority: isAtLeast passes values at or above the level, so RECOMMENDED accepts 3,
     * 4 and 5 but not 2, and ANY accepts every value from 0 up.
     */
    public enum UpdatePriority
    {
        ANY( 0 ),
        RECOMMENDED( 3 ),
        CRITICAL( 5 );

        private final int level;

        UpdatePriority( int level )
        {
            this.level = level;
        }

        private boolean isAtLeast( int value )
        {
            return value >= level;
        }
    }

    public static void checkForUpdate( Activity context, UpdatePriority minPriority, Runnable onDecline )
    {
        checkForBulkUpdate( context, minPriority, onDecline );
    }

    /**
     * Second stage, reached only after the downloaded list already justified an update; the Play
     * service then decides whether it can actually deliver one.
     */
    private static void requestAppUpdate( Activity context, UpdatePriority minPriority, Runnable onDecline )
    {
        AppUpdateManager appUpdateManager = getAppUpdateManager( context );

        Task<AppUpdateInfo> appUpdateInfoTask = TaskUtils.toBoltsTask( appUpdateManager.getAppUpdateInfo() );
        appUpdateInfoTask.continueWith( task -> handleAppUpdateTask( minPriority, appUpdateManager, context, onDecline, task ), Task.UI_THREAD_EXECUTOR );
    }

    private static void checkForBulkUpdate( Activity activity, UpdatePriority minPriority, Runnable onDecline )
    {
        Task<BulkUpdateInfo> loadBulkUpdateInfoTask = loadBulkUpdateInfo( activity );
        loadBulkUpdateInfoTask.continueWith( task -> handleBulkUpdateTask( minPriority, activity, onDecline, task ), Task.UI_THREAD_EXECUTOR );
    }

    private static AppUpdateManager getAppUpdateManager( Context context )
    {
        return AppUpdateManagerFactory.create( context );
    }

    private static Task<BulkUpdateInfo> loadBulkUpdateInfo( Context context )
    {
        File cacheFile = new File( context.getCacheDir(), "android-version.json" );

        // Runs the download and parse off the UI thread; the file in the cache directory is
        // rewritten on each check.
        Task<BulkUpdateInfo> loadBulkUpdateInfoTask = Task.callInBackground( () -> downloadBulkUpdateInfo( cacheFile ) );
        return loadBulkUpdateInfoTask;
    }

    private static Uri getMarketUri( Context context )
    {
        // The market scheme is handled by an installed store app; getWebStoreUri gives the browser
        // fallback for the same details path.
        String path = "market://" + getStorePath( context );
        return Uri.parse( path );
    }

    private static Uri getWebStoreUri( Context context )
    {
        String path = "https://play.google.com/store/apps/" + getStorePath( context );
        return Uri.parse( path );
    }

    private static String getStorePath( Context context )
    {
        return "details?id=" + context.getPackageName();
    }

    // 3020904 is the version code of this build
    private static boolean isApplicable( UpdateInfo update )
    {
        if( update == null )
        {
            return false;
        }

        boolean versionApplicable = true;
        // For example, an entry with versionCode 3021000 and specificVersions [3020800] is
        // skipped, while a null or empty list offers it to every older build.
        if( update.specificVersions != null && !update.specificVersions.isEmpty() )
        {
            versionApplicable =
                    update.specificVersions.contains( 3020904 );
        }

        return update.versionCode > 3020904 && versionApplicable;
    }

    private static boolean isUpdateAvailable( AppUpdateInfo appUpdateInfo )
    {
        if( appUpdateInfo == null )
        {
            return false;
        }

        int status = appUpdateInfo.updateAvailability();
        // An update already in progress also counts, so an immediate update left in progress is
        // started again.
        return status == UpdateAvailability.UPDATE_AVAILABLE ||
                status == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS;
    }


    private static Object handleAppUpdateTask( UpdatePriority minPriority, AppUpdateManager appUpdateManager, Activity context, Runnable onDecline, Task<AppUpdateInfo> task ) throws Exception
    {
        AppUpdateInfo appUpdateInfo = task.getResult();
        // The Play priority must reach minPriority, and only IMMEDIATE updates are started; 6543
        // is the request code the activity receives with the flow's result.
        if( isUpdateAvailable( appUpdateInfo ) &&
                minPriority.isAtLeast( appUpdateInfo.updatePriority() ) &&
                appUpdateInfo.isUpdateTypeAllowed( AppUpdateType.IMMEDIATE ) )
        {
            appUpdateManager.startUpdateFlowForResult( appUpdateInfo, AppUpdateType.IMMEDIATE, context, 6543 );
        }
        else if( onDecline != null )
        {
            onDecline.run();
        }

        // A faulted task has no result, so the branch above has already taken the onDecline path
        // before the error is logged.
        if( task.isFaulted() )
        {
            AppLog.error( logTag, "failed to get update", task.getError() );
        }

        return null;
    }

    private static Object handleBulkUpdateTask( UpdatePriority minPriority, Activity activity, Runnable onDecline, Task<BulkUpdateInfo> task ) throws Exception
    {
        BulkUpdateInfo bulkUpdateInfo = task.getResult();
        UpdateInfo nextUpdate = bulkUpdateInfo != null ? ListUtils.find(
                bulkUpdateInfo.getUpdates(), AppUpdater::isApplicable ) : null;

        if( nextUpdate != null &&
                minPriority.isAtLeast( nextUpdate.priority ) )
        {
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
            {
                // ANY is passed because the downloaded priority already met minPriority, so the
                // Play-side priority cannot block it a second time.
                requestAppUpdate( activity, UpdatePriority.ANY, onDecline );
            }
            else
            {
                // Below Lollipop the in-app update API is not used, so the dialog sends the user
                // to the store instead.
                showUpdateRequiredDialog( activity );
            }
        }
        else if( onDecline != null )
        {
            onDecline.run();
        }

        return null;
    }

    private static void copyStreamToFile( File file, InputStream stream ) throws IOException
    {
        // try-with-resources closes the file even when the copy throws.
        try( OutputStream output = new SafeFileOutputStream( file ) )
        {
            StreamUtils.copy( stream, output );
        }
    }

    private static BulkUpdateInfo downloadBulkUpdateInfo( File file ) throws Exception
    {
        HttpRequest request = NetworkUtils.buildRequest( "https://firebasestorage.googleapis.com/v0/b/rocket-app-version/o/android-version.json?alt=media" );
        // The response body is streamed into the cache file first and then parsed back from that
        // file.
        NetworkUtils.download( NetworkUtils.client, request, s -> copyStreamToFile( file, s ) );
        return JsonUtils.fromJson( file, BulkUpdateInfo.class );
    }

    private static void openStoreOnConfirm( Activity context, InfoDialog dialog, View v )
    {
        openStore( context );
        dialog.dismiss();
    }

    public static void openStore( Context context  )
    {
        try
        {
            // If no app handles the market scheme, the same store page is opened as a web link.
            context.startActivity( new Intent( Intent.ACTION_VIEW, getMarketUri( context ) ) );
        }
        catch( ActivityNotFoundException ex )
        {
            AppLog.warn( logTag, "not able to open market, using web uri" );
            context.startActivity( new Intent( Intent.ACTION_VIEW, getWebStoreUri( context ) ) );
        }
    }

    private static void finishOnDismiss( Activity context, DialogInterface dialog )
    {
        context.finish();
    }

    private static void showUpdateRequiredDialog( Activity context )
    {
        InfoDialog builder = new InfoDialog( context, R.layout.dialog_info );
        // The button at dialog_cancel_button opens the store and dismisses, and any dismissal
        // finishes the activity, so the user cannot carry on in it.
        builder.setCancelable( false );

        builder.setText( R.id.title, "Update required" );
        builder.setText( R.id.message, "To use this app, download the latest version." );
        builder.setOnClickListener( R.id.dialog_cancel_button,
                v -> openStoreOnConfirm( context, builder, v ) );
        builder.setOnDismissListener( dialog -> finishOnDismiss( context, dialog ) );
        builder.show();
    }
}
