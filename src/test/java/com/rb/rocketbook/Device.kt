package com.rb.rocketbook

import android.Manifest
import android.app.Application
import android.net.ConnectivityManager
import androidx.test.platform.app.InstrumentationRegistry
import java.util.Collections
import java.util.IdentityHashMap
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.shadows.ShadowStatFs

/**
 * The device's part that a phone does by itself and Robolectric doesn't, for the start and the tests
 * that need it. [install] runs before the app's classes: its caller's class is
 * @LazyApplication(LazyLoad.ON), so that the application is created here, after the install.
 */
object Device {
    /** The manifest's normal-protection permissions, which a phone grants at install (CAMERA is asked at run time). */
    private val NORMAL_PERMISSIONS = listOf(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC)

    private val reported = Collections.newSetFromMap(IdentityHashMap<ConnectivityManager.NetworkCallback, Boolean>())

    /** Installs the app (permissions granted, a disk with room, Google sign-in), starts it and reports the network up. */
    fun install(): Application {
        val automation = InstrumentationRegistry.getInstrumentation().uiAutomation
        NORMAL_PERMISSIONS.forEach { automation.grantRuntimePermission("com.rb.rocketbook", it) }
        ShadowStatFs.registerStats("/", 4_000_000, 2_000_000, 2_000_000) // 4 KB blocks: 16 GB, half free
        // Robolectric's system credential service never answers: Credential Manager asks the provider that the manifest declares
        ShadowServiceManager.setServiceAvailability("credential", false)
        reported.clear()
        return RuntimeEnvironment.getApplication().also { reportNetwork() }
    }

    /** Calls each network callback that the app has registered and not yet heard from, as a phone does while a network is up. */
    fun reportNetwork() {
        val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        val network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java).activeNetwork!!
        connectivity.networkCallbacks.filter { reported.add(it) }.forEach { it.onAvailable(network) }
    }
}
