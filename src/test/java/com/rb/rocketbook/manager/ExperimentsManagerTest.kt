package com.rb.rocketbook.manager

import com.rb.rocketbook.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppPreferences
import unnamed.BearerTokenAuthenticator
import unnamed.UserSession
import unnamed.cloudBackupPreference
import unnamed.ocrEnginePreference

/**
 * The experiments that the backend keeps for a user (users/{id}/experiments on the stand-in server)
 * reach the user's settings that the code branches on: cloud backup and the recognition engine.
 */
@RunWith(RobolectricTestRunner::class)
class ExperimentsManagerTest {


    @Test
    fun experimentsOfTheUserAreLoadedIntoHisSettings() {
        val context = RuntimeEnvironment.getApplication()
        val session = UserSession(context)
        await { session.signUp("exp${System.nanoTime()}@mail.example", "first-Secret1") }.getOrThrow()
        await {
            session.getCurrentUser()!!.apply { put("experiments", mapOf("cloudBackup" to true, "ocrEngine" to "chatgpt")) }.save()
        }

        val preferences = AppPreferences(context)
        val manager = ExperimentsManager(context, preferences, session, BearerTokenAuthenticator(session, preferences))
        await { manager.loadExperiments() }

        assertTrue(session.cloudBackupPreference.isEnabled())
        assertEquals("chatgpt", session.ocrEnginePreference.toString())
    }
}
