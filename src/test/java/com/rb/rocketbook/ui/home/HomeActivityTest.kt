/*
 * Drives HomeActivity end to end under Robolectric. It signs up a fresh user, writes one page and
 * one document into the app's storage, turns the shake preference on and registers an
 * accelerometer, all before the activity is built so its creation finds them. It then reaches
 * HomeFragment through the NavHostFragment in R.id.container and waits until the recent list has
 * bound that single document. Five strong accelerometer readings are sent in real time, and the
 * started activities are drained from the shadow activity, where ScanActivity must be the only
 * component found.
 */
package com.rb.rocketbook.ui.home

import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.rb.rocketbook.ui.scan.ScanActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import com.rb.rocketbook.ui.home.main.HomeFragment
import dagger.hilt.internal.GeneratedComponentManager
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AppComponent
import unnamed.FragmentHomeBinding
import unnamed.UserSession

/**
 * Robolectric supplies the application, the shadowed system services and the main looper, which
 * the test drives by hand.
 */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    /**
     * A signed-in user opens the home screen: HomeFragment is shown and lists the scan saved in the
     * store; with shake to scan on, five hard shakes of the phone open the scan screen.
     */
    @Test
    fun signedInUserSeesRecentScanOnHomeAndShakesToScan() {
        val app = RuntimeEnvironment.getApplication()
        // The nanoTime suffix gives each run a new address; await blocks until sign-up finishes,
        // and getOrThrow turns a failed result into a thrown exception that fails the test.
        await { UserSession(app).signUp("home${System.nanoTime()}@mail.example", "first-Secret1").getOrThrow() }
        // The store comes from the app's own Hilt component, so what is written here is what
        // HomeFragment later loads.
        val store = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()
        // One page with empty OCR text and empty metadata, kept locally; it is written before the
        // document that lists it.
        val page = Page(UUID.randomUUID(), "scan.jpg", "f1", 0, OCRInfo("", "", null), PageMetadata.empty,
            analytics = emptyMap(), location = Location.LOCAL)
        await {
            store.updatePages(listOf(page))
            store.updateDocuments(listOf(Document(UUID.randomUUID(), "Meeting", listOf(page), emptyList(), location = Location.LOCAL)))
        }

        // commit() writes synchronously, unlike apply(), so the flag is stored before the activity
        // is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_key_shake_to_scan", true).commit()
        // Robolectric's SensorManager shadow returns no sensors until one is added, so the
        // accelerometer is added here for a listener to attach to.
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { sensors.addSensor(it) }

        // setup() runs create, start, postCreate, resume and visible, so the fragments are resumed
        // when get() returns.
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        // The child manager's primary navigation fragment is the destination on screen, here the
        // home screen.
        val home = host.childFragmentManager.primaryNavigationFragment as HomeFragment
        val list = (home.binding as FragmentHomeBinding).homePopulated.recentList
        // Documents load asynchronously, so each idle pass rechecks until the adapter has one item
        // and the list has laid out one child view; checking itemCount alone could pass before the
        // row exists.
        idleUntil { list.adapter!!.itemCount == 1 && list.childCount == 1 }

        assertEquals(Lifecycle.State.RESUMED, home.lifecycle.currentState)
        // Row 0 is the only row, and its title must match the document stored above.
        assertEquals("Meeting", list.getChildAt(0).findViewById<TextView>(R.id.document_name).text.toString())

        // Each reading is 2.5 times GRAVITY_EARTH on the z axis, 150 ms apart in real time; the
        // test expects these five readings to count as a shake.
        repeat(5) {
            Thread.sleep(150) // the shake timing reads the wall clock
            shadowOf(activity.getSystemService(SensorManager::class.java)).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(floatArrayOf(0f, 0f, 2.5f * SensorManager.GRAVITY_EARTH)).build())
        }
        // (the notification permission request was started first, on creation)
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.mapNotNull { it.component?.className }.toMutableList()
        // The scan launch can come on a later looper turn, so every pass drains new starts into
        // the same list; starts whose intent has no component are dropped.
        idleUntil { started.addAll(generateSequence { shadowOf(activity).nextStartedActivity }.mapNotNull { it.component?.className }); started.isNotEmpty() }
        // Exactly one component start is expected, ScanActivity, so a second launch from the shake
        // would fail here.
        assertEquals(listOf(ScanActivity::class.java.name), started)
    }
}
