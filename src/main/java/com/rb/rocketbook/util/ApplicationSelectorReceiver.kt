/*
 * Builds share-chooser intents that, on API 22 and later, carry an IntentSender pointing back at
 * this receiver, so the system broadcasts which app the user picked. The share type travels as the
 * enum's name in a "ShareType" extra. onReceive reads it back with fromName, resolves the chosen
 * component's app label and passes both to recordShareType. Below API 22 no callback is attached,
 * and the constructor marks this through legacyChooser.
 */
package com.rb.rocketbook.util

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import extensions.getParcelableCompat
import intents.PendingIntents
import logging.Logger

class ApplicationSelectorReceiver() : BroadcastReceiver() {
    private var chooserTitle = ""
    /**
     * True when the chooser was built without a callback sender, so no onReceive should be
     * expected for it.
     */
    var legacyChooser = true
        private set

    var chooserIntent: Intent? = null
        private set

    enum class ShareType {
        BROADCAST_INFO_SHARE,
        BROADCAST_IMAGE_SHARE,
        BROADCAST_DETAIL_SHARE,
        HISTORY_DETAIL_SHARE,
        HISTORY_SHARE,
        SCAN_PREVIEW_SHARE,
        SCAN_REVIEW_DETAIL_SHARE
        ;
        companion object {
            /**
             * Unknown or null names give the default, which is null unless a caller passes one.
             */
            fun fromName(name: String?, default: ShareType? = null): ShareType? = entries.find { it.name == name } ?: default
        }
    }

    // none of the share types records anything
    fun recordShareType(shareType: ShareType?, appName: String? = null) {
        when(shareType) {
            ShareType.BROADCAST_INFO_SHARE -> {
            }
            ShareType.BROADCAST_IMAGE_SHARE -> {
            }
            ShareType.BROADCAST_DETAIL_SHARE -> {
            }
            ShareType.HISTORY_DETAIL_SHARE -> {
            }
            ShareType.HISTORY_SHARE -> {
            }
            ShareType.SCAN_PREVIEW_SHARE -> {
            }
            ShareType.SCAN_REVIEW_DETAIL_SHARE -> {
            }
            else -> {}
        }
    }

    constructor(context: Context, intent: Intent, titleResId: Int, shareType: ShareType) : this() {
        chooserTitle = context.getString(titleResId)

        // The createChooser overload taking an IntentSender exists only from LOLLIPOP_MR1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val receiver = Intent(context, ApplicationSelectorReceiver::class.java).apply {
                putExtra("ShareType", shareType.name)
            }
            val pending = PendingIntents.pendingIntentFor(
                context,
                0,
                receiver,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            // The !! makes a null PendingIntent throw here rather than build a chooser without a
            // callback.
            chooserIntent = Intent.createChooser(intent, chooserTitle, pending!!.intentSender)
            legacyChooser = false
        } else {
            chooserIntent = Intent.createChooser(intent, chooserTitle)
            legacyChooser = true
        }
    }

    override fun onReceive(context: Context, intent: Intent) {

        // Broadcasts without extras, or without the chosen component, are ignored.
        val extras = intent.extras ?: return
        if (!extras.keySet().contains(Intent.EXTRA_CHOSEN_COMPONENT)) return

        val pm = context.packageManager
        // A missing or unrecognised extra leaves shareType null, which recordShareType accepts.
        val shareType = ShareType.fromName(extras.getString("ShareType"))

        val selectedComponent = extras.getParcelableCompat(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class)
        val selectedPackage: String? = selectedComponent?.packageName

        // A null package makes the !! throw, and an unknown package makes getApplicationInfo
        // throw. Either way the failure branch records the raw package name, possibly null,
        // instead of the label.
        runCatching {
            val applicationInfo = pm.getApplicationInfo(selectedPackage!!, PackageManager.GET_META_DATA)
            val appName = pm.getApplicationLabel(applicationInfo).toString()
            Logger.info("Selected Application: %s", appName)
            recordShareType(shareType, appName);
        }.onFailure {
            Logger.error(it, "ApplicationSelectorReceiver faulted")
            recordShareType(shareType, selectedPackage);
        }
    }

    companion object {
        fun createChooserIntent(context: Context, intent: Intent, shareType: ShareType): Intent {
            val receiver = Intent(context, ApplicationSelectorReceiver::class.java).apply {
                putExtra("ShareType", shareType.name)
            }
            val pending = PendingIntents.pendingIntentFor(
                context,
                0,
                receiver,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            val intentSender = pending?.intentSender
            // An intent that is already a chooser gets the sender added to it directly instead of
            // being wrapped in a second chooser.
            if (Intent.ACTION_CHOOSER == intent.action) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    intent.putExtra(Intent.EXTRA_CHOSEN_COMPONENT_INTENT_SENDER, intentSender)
                }
                return intent
            } else {
            // No title is given here, and a null sender from a null PendingIntent is passed along
            // as is.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    Intent.createChooser(intent, null, intentSender)
                } else {
                    Intent.createChooser(intent, null)
                }
            }
        }
    }
}
