/*
 * Builds a system share chooser for an outgoing intent and records which share happened in
 * analytics. On API 22 and later the chooser is given an IntentSender that broadcasts back to this
 * receiver. The broadcast carries the ShareType name set by the constructor and the component the
 * user picked. onReceive turns that component into an application label and passes it to
 * shareWithLabel. If the label cannot be resolved, the share is tracked without one. On older
 * versions no selection is reported back, and isLegacyChooser is true.
 */
package com.rb.rocketbook.Utilities;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.rb.rocketbook.Core.Analytics;
import com.rb.rocketbook.Core.App;
import com.rb.rocketbook.Core.AppLog;
import com.rb.rocketbook.R;

public class ApplicationSelectorReceiver extends BroadcastReceiver
{
    private final String logTag = this.getClass().getSimpleName();

    public enum ShareType
    {
        BROADCAST_INFO_SHARE,
        BROADCAST_IMAGE_SHARE,
        BROADCAST_DETAIL_SHARE,
        HISTORY_DETAIL_SHARE,
        HISTORY_SHARE,
        SCAN_PREVIEW_SHARE,
        SCAN_REVIEW_DETAIL_SHARE;

        /**
         * valueOf is case-sensitive and throws for an unknown or null name; both are caught here.
         * For example, "HISTORY_SHARE" gives HISTORY_SHARE, while "history_share" or null gives
         * defaultShareType.
         */
        public static ShareType parseOrDefault(String name, ShareType defaultShareType)
        {
            try
            {
                return ShareType.valueOf(name);
            }
            catch (Exception e)
            {
                return defaultShareType;
            }
        }
    }

    /**
     * Built once in the constructor. On API 22+ it includes the callback IntentSender.
     */
    private Intent chooserIntent;
    private int labelResId;
    private boolean legacyChooser;

    /**
     * The system creates the receiver through this constructor when the callback broadcast
     * arrives. That instance keeps its fields unset, so onReceive reads only the intent extras.
     */
    public ApplicationSelectorReceiver()
    {
    }

    public static void share(ShareType share)
    {
        shareWithLabel(share, null);
    }

    /**
     * label is null when called through share(). Each ShareType constant has its own case.
     * BROADCAST_INFO_SHARE goes to its own tracking call, and the others pass a per-screen string
     * to trackShare, so every call records exactly one event.
     */
    public static void shareWithLabel(ShareType share, String label)
    {
        App app = App.getInstance();
        Analytics target = app.getAnalytics();
        switch (share)
        {
            case BROADCAST_INFO_SHARE:
                target.trackBroadcastInfoShare(label);
                break;
            case BROADCAST_DETAIL_SHARE:
                target.trackShare(label,app.getString(R.string.as_broadcast_detail));
                break;
            case BROADCAST_IMAGE_SHARE:
                target.trackShare(label,app.getString(R.string.as_broadcast));
                break;
            case SCAN_REVIEW_DETAIL_SHARE:
                target.trackShare(label, app.getString(R.string.as_scan_review_detail));
                break;
            case SCAN_PREVIEW_SHARE:
                target.trackShare(label, app.getString(R.string.as_scan_preview));
                break;
            case HISTORY_DETAIL_SHARE:
                target.trackShare(label, app.getString(R.string.as_history_detail));
                break;
            case HISTORY_SHARE:
                target.trackShare(label, app.getString(R.string.as_history));
                break;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A broadcast without the chosen-component extra is ignored and nothing is tracked.
        if (intent.getExtras().keySet().contains("android.intent.extra.CHOSEN_COMPONENT"))
        {
            Bundle extras = intent.getExtras();
            // The constructor stored shareType.name() under "ShareType", so valueOf maps it back
            // to the same constant.
            ShareType shareType = ShareType.valueOf(extras.getString("ShareType"));

            try
            {
                ComponentName target = (ComponentName) extras.get("android.intent.extra.CHOSEN_COMPONENT");
                PackageManager packageManager = context.getPackageManager();
                // Resolving the package throws if it is no longer installed. That exception, like
                // any other in this block, falls to the catch below.
                ApplicationInfo info = packageManager.getApplicationInfo(target.getPackageName(), PackageManager.GET_META_DATA);
                String label = (String) packageManager.getApplicationLabel(info);

                AppLog.info(logTag, "Selected Application: " + label);
                shareWithLabel(shareType, label);
            }
            catch (Exception e)
            {
                AppLog.error(logTag, "ApplicationSelectorReceiver faulted: " + e.getMessage(), e);
                // Fallback so the share is still counted, only with a null label.
                share(shareType);
            }
        }
    }

    /**
     * labelResId must be set before getChooserTitle is called below, since the title is read from
     * it.
     */
    public ApplicationSelectorReceiver(Context context, Intent targetIntent, int id, ShareType shareType)
    {
        this.labelResId = id;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            // The chosen component is reported back to this receiver through the IntentSender
            Intent intent = new Intent(context, ApplicationSelectorReceiver.class);
            intent.putExtra("ShareType", shareType.name());
            // PendingIntents that differ only in extras are treated as the same one. With request
            // code 0 and FLAG_UPDATE_CURRENT, each new chooser replaces the ShareType extra of the
            // existing PendingIntent rather than creating a second one.
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The three-argument createChooser with an IntentSender exists only from API 22, which
            // is why it sits behind the version check.
            this.chooserIntent = Intent.createChooser(targetIntent, getChooserTitle(), sender.getIntentSender());
            this.legacyChooser = false;
        }
        else
        {
            // No IntentSender is attached here, so onReceive is never triggered for this chooser.
            this.chooserIntent = Intent.createChooser(targetIntent, getChooserTitle());
            this.legacyChooser = true;
        }
    }

    public Intent getChooserIntent()
    {
        return this.chooserIntent;
    }

    public String getChooserTitle()
    {
        return App.getInstance().getString(this.labelResId);
    }

    public boolean isLegacyChooser()
    {
        return this.legacyChooser;
    }

}
