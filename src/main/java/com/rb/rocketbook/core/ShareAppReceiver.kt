/*
 * Handles share-target broadcasts by recording which app the user picked and passing that choice
 * to in-process listeners. onReceive first calls injectIfNeeded, which fetches the analytics
 * reporter from the Hilt application component once per receiver instance, so analytics is set
 * before it is used. With a package name read from the chosen-component extra, it tracks a
 * Share_Scan event when a screen extra is present. It also emits an identifier and package pair on
 * shareEvents when an identifier extra is present. Listeners collect sharedEvents, the read-only
 * view of the same flow.
 */
package com.rb.rocketbook.core

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import unnamed.AnalyticsEvent
import unnamed.AnalyticsProvider
import unnamed.AnalyticsReporter
import unnamed.AppComponent
import unnamed.getParcelableCompat
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.internal.Contexts

class ShareAppReceiver : BroadcastReceiver() {
    companion object {
        // Pairs of share identifier and the package name of the chosen app
        @JvmField
        val shareEvents = MutableSharedFlow<Pair<String, String>>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
        @JvmField
        val sharedEvents = shareEvents.asSharedFlow();
    }

    @JvmField val lock = Object()
    @JvmField @Volatile var injected: Boolean = false
    lateinit var analytics: AnalyticsReporter

    fun injectIfNeeded(context: Context?, intent: Intent?)
    {
        // The volatile flag lets later calls skip the lock. The second check inside the lock stops
        // two threads that both passed the first check from injecting twice.
        if (injected == false) {
            synchronized(lock) {
                if (injected == false) {
                    // Throws if context is null; require throws if the application is not a
                    // GeneratedComponentManager.
                    val hiltApplication = Contexts.getApplication(context!!.applicationContext)

                    require(hiltApplication is GeneratedComponentManager<*>) {
                        "Hilt BroadcastReceiver must be attached to an @HiltAndroidApp Application. Found: ${hiltApplication::class.java}"
                    }

                    val componentManager = hiltApplication.generatedComponent()
                    val hiltWrapper = componentManager as AppComponent
                    analytics = hiltWrapper.analyticsReporterProvider.get()
                    // Set last, so a thread that sees the volatile flag as true also sees
                    // analytics assigned.
                    injected = true
                }
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        injectIfNeeded(context, intent)
        if (intent.action == "com.rb.rocketbook.action.SHARE_TARGET") {
            val extras = intent.extras
            val componentName = extras?.let {
                it.getParcelableCompat("android.intent.extra.CHOSEN_COMPONENT",
                    ComponentName::class
                )
            }
            if (componentName != null) {
                val appName = componentName.packageName
                if (appName != null) {
                    val flutterScreen = intent.getStringExtra("com.rb.rocketbook.share.APP_SCREEN")
                    if (flutterScreen != null) {
                        // The event goes only to Mixpanel, while both properties are marked for
                        // all providers.
                        analytics.track("Share_Scan", AnalyticsEvent().apply {
                            add("Application", appName, AnalyticsProvider.All)
                            add("App_Screen", flutterScreen, AnalyticsProvider.All)
                        },
                            AnalyticsProvider.Mixpanel)
                    }
                    val identifier = intent.getStringExtra("com.rb.rocketbook.share.IDENTIFIER")
                    if (identifier != null) {
                        shareEvents.tryEmit(Pair(identifier, appName))
                    }
                }
            }
        }
    }
}
