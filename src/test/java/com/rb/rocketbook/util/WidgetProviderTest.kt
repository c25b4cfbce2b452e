/*
 * Makes a widget through Robolectric's AppWidgetManager shadow, taps its button and checks the
 * activity started: StartupActivity with the "scan" widget extra.
 */
package com.rb.rocketbook.util

import android.appwidget.AppWidgetManager
import com.rb.rocketbook.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The home-screen widget as the system updates it: its button starts the launcher with the scan
 * step that ui.StartupActivity follows.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetProviderTest {
    @Test
    fun updatedWidgetStartsAScanWhenTapped() {
        val context = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        // createWidget runs the provider's update for the new id, which sets up the view that is
        // tapped next.
        val id = widgets.createWidget(WidgetProvider::class.java, R.layout.widget)

        widgets.getViewFor(id).findViewById<android.view.View>(R.id.widget_button).performClick()

        // nextStartedActivity takes the earliest start that is not yet read, which is the one the
        // tap caused.
        val started = shadowOf(context).nextStartedActivity
        assertEquals("com.rb.rocketbook.ui.StartupActivity", started.component!!.className)
        assertEquals("scan", started.getStringExtra("widget"))
    }
}
