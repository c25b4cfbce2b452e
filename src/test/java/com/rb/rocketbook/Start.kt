package com.rb.rocketbook

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper

/**
 * The README's start command (not a test: surefire's default includes leave it out). It boots
 * RocketBookApp and the launcher activity as the manifest declares them, drives the main looper,
 * follows the activities that the program starts, prints the screen reached and saves a PNG of it
 * to target/start.png. The device's part (Device) is done first, before the app's classes run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Start {

    @Test
    fun start() {
        Device.install()
        val activity = launch()
        println("Screen reached: ${activity.javaClass.name}${destination(activity)}")

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("start.png", "target/start.png"))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${png.absolutePath}")
    }

    companion object {
        /** Starts the launcher activity and follows each activity that the current one starts, as the system would; returns the last. */
        fun launch(): Activity {
            val app = RuntimeEnvironment.getApplication()
            val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            var activity: Activity = Robolectric.buildActivity(
                Class.forName(launcher.component!!.className).asSubclass(Activity::class.java), launcher
            ).setup().get()
            while (true) {
                val next = nextStarted(app, activity)?.takeIf { it.component != null } ?: break // another app's screen isn't followed
                val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
                activity = Robolectric.buildActivity(cls, next).setup().get()
            }
            return activity
        }

        /** Drives the main looper (its clock too: the start screen waits before it routes) for up to 10 s. */
        private fun nextStarted(app: android.app.Application, activity: Activity): Intent? {
            repeat(200) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
                Device.reportNetwork()
                (shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity)?.let { return it }
                Thread.sleep(20) // work on the IO dispatcher
            }
            return null
        }
    }

    private fun destination(activity: Activity): String {
        val fragments = (activity as? FragmentActivity)?.supportFragmentManager?.fragments ?: return ""
        val host = fragments.filterIsInstance<NavHostFragment>().firstOrNull()
        val shown = host?.childFragmentManager?.primaryNavigationFragment ?: fragments.lastOrNull() ?: return ""
        return " showing ${shown.javaClass.name}"
    }
}
