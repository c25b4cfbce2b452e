/*
 * Routes many unrelated callback interfaces through one class: each instance keeps one target
 * object and a kind number, and every override casts the target to the type it serves and forwards
 * the call. Methods shared by several callers (a, accept, e, handle, invoke) switch on kind, and
 * their else branch takes every kind not listed; the other methods ignore kind. Target and kind
 * are fixed at construction, so an override invoked on an instance built for another target type
 * fails at the cast.
 */
package unnamed

import android.app.Activity
import android.content.ClipData
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.util.Log
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.widget.AppCompatEditText

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.WriteBatch
import com.google.firebase.firestore.auth.FirebaseAppCheckTokenProvider
import com.google.firebase.firestore.auth.FirebaseAuthCredentialsProvider
import com.google.firebase.firestore.local.IndexBackfiller
import com.google.firebase.firestore.util.Supplier
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.internal.AnalyticsEventsManager
import com.google.firebase.inappmessaging.internal.TestDeviceHelper
import com.google.firebase.inappmessaging.model.TriggeredInAppMessage
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.messaging.FirebaseMessaging
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.destination.Details
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.home.destinations.configuration.GalleryConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.GoogleDriveConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.GoogleDriveSignIn
import com.rb.rocketbook.ui.home.destinations.configuration.NextcloudConfigurationFragment
import com.rb.rocketbook.ui.home.history.HistoryFragment
import com.rb.rocketbook.ui.preview.FeedbackFragment

import org.json.JSONObject
import com.google.common.util.concurrent.ListenableFuture

/**
 * target is the only state and is read again on every call; kind matters only where a method has
 * several branches, e.g. kind 15 in a sends menu clicks to HomeActivity tab navigation.
 */
class MultiCallbackAdapter(
    private val target: Any?,
    private val kind: Int
) : l35, x98, Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?>, xi1, FirebaseInstanceIdInternal.NewTokenListener, WriteBatch.Function, t90, ri7, n8, fx8, px5, y64, Supplier<Any?>, hr, er0, en3, l84 {

    /**
     * For kind 15 a menu click switches the HomeActivity tab and always reports handled; for every
     * other kind it navigates through sw5 and returns true only when navigation succeeds and uo7.M
     * accepts the item id against b2.f() afterwards.
     */
    override fun a(item: MenuItem): Boolean{
        val b = target
        when(this.kind){
            15 -> {
                val homeActivity = b as HomeActivity
                HomeActivity.navigateToTab(homeActivity, item.itemId, 2)
                return true
            }
            else -> {
                val sw = b as sw5
                val b2 = sw.b
                val c3 = b2.f()!!.c!!
                val enterAnim: Int
                val exitAnim: Int
                val popEnterAnim: Int
                val popExitAnim: Int
                // The animation resources follow the node c3 finds for the item id: an h8 gets the
                // R.anim set, anything else gets the R.animator set.
                if (c3.m(item.itemId) is h8) {
                    enterAnim = R.anim.nav_default_enter_anim
                    exitAnim = R.anim.nav_default_exit_anim
                    popEnterAnim = R.anim.nav_default_pop_enter_anim
                    popExitAnim = R.anim.nav_default_pop_exit_anim
                } else {
                    enterAnim = R.animator.nav_default_enter_anim
                    exitAnim = R.animator.nav_default_exit_anim
                    popEnterAnim = R.animator.nav_default_pop_enter_anim
                    popExitAnim = R.animator.nav_default_pop_exit_anim
                }

                val popUpTo: Int
                val saveState: Boolean
                // Items whose order shares no bit with Menu.CATEGORY_SECONDARY pop up to a
                // destination taken from b2.g() and save state; all other items keep the back
                // stack, with popUpTo set to -1.
                if ((item.order and Menu.CATEGORY_SECONDARY) == 0) {
                    popUpTo = (u28.p0(u28.m0(b2.g(), tv5(9))) as nw5).b.a
                    saveState = true
                } else {
                    popUpTo = -1
                    saveState = false
                }
                val options = vw5(true, true, popUpTo, false, saveState, enterAnim, exitAnim, popEnterAnim, popExitAnim)
                try {
                    sw.c(item.itemId, null, options, null)

                    // b2.f() is read again after navigating, because the call may have changed it.
                    val newDestination = b2.f()
                    if (newDestination != null && uo7.M(item.itemId, newDestination)) {
                        return true
                    }
                } catch (e: IllegalArgumentException) {
                    val context = sw.a
                    val itemId = item.itemId
                    // ids up to 0xFFFFFF are not resource ids
                    val displayName = if (itemId <= 16777215) {
                        itemId.toString()
                    } else {
                        try {
                            context.resources.getResourceName(itemId)
                        } catch (e1: Resources.NotFoundException) {
                            itemId.toString()
                        }
                    }
                    Log.i(
                        "NavigationUI", "Ignoring onNavDestinationSelected for MenuItem " + displayName +
                                " as it cannot be found from the current destination " +
                                b2.f(),
                        e
                    )
                }
                return false
            }
        }
    }

    /**
     * Kind 7 hands a TriggeredInAppMessage to FirebaseInAppMessaging.a, kind 17 passes an f13
     * response to updateContextualTriggers, and every other kind passes it to
     * processCampaignFetch.
     */
    override fun accept(tModel: Any?) {
        when(this.kind){
            7 -> {
                val b = target as FirebaseInAppMessaging
                val message = tModel as TriggeredInAppMessage
                FirebaseInAppMessaging.a(b, message)
            }
            17 -> {
                val b = target as AnalyticsEventsManager
                val response = tModel as f13
                b.updateContextualTriggers(response)
            }
            else -> {
                val b = target as TestDeviceHelper
                val response = tModel as f13
                b.processCampaignFetch(response)
            }
        }
    }

    override fun apply(batch: WriteBatch) {
        // The target must be a function that takes the batch; the batch is passed through
        // unchanged.
        return (target as (WriteBatch) -> Unit).invoke(batch)
    }

    override fun b(){
        val b = target as HistoryFragment
        val block = lj(b, null, 20)
        // Hands kz4.RESUMED and a block built from the fragment to do9.h0.
        do9.h0(b, kz4.RESUMED, block)
    }

    override fun c(m: m84){
        val b = target as tn5
        // Only the counter increment is guarded by b.a; b.f(m) runs after the lock is released, so
        // it sees the incremented count but is not itself serialized.
        synchronized(b.a)
        {
            b.c++
        }
        b.f(m)
    }

    override fun d(time: Long): Long{
        val player = target as fa3
        // Scales time by player.e per million with truncating division, e.g. time 2_500_000 with e
        // 44_100 gives 110_250; vo9.i then gets 0 and player.j - 1 as its bounds.
        val scaledUs = (time * player.e / 1_000_000L)
        return vo9.i(scaledUs, 0.toLong(), player.j - 1.toLong())
    }


    override fun e(result: Any?) {
        when(this.kind){
            12 -> {
                val b = target as GalleryConfigurationFragment
                // An empty map leaves the fragment in place, because the check needs at least one
                // entry.
                val permissions = result as Map<String, Boolean>
                // runs when at least one permission was denied
                if(permissions.isNotEmpty() && permissions.values.any{ !it }){
                    b.navigateUp()
                }
            }
            13 -> {
                val b = target as GoogleDriveConfigurationFragment
                // A RESULT_OK code clears authenticating and finishes sign-in; any other code sets
                // it true and hands DrivePollingCoroutine to launchWhenCreated.
                val resultOk = (result as m8).a == Activity.RESULT_OK
                b.authenticating = !resultOk
                if(resultOk){
                    GoogleDriveSignIn.onSignedIn(b)
                }else{
                    b.launchWhenCreated(false, DrivePollingCoroutine(b, null))
                }
            }
            else -> {
                val b = target as NextcloudConfigurationFragment
                val loginResult = result as dy9
                // details starts as the fragment's current value, so a null loginResult.a writes
                // it back unchanged.
                var details: Details = b.details
                loginResult.a?.let{
                    val clientVersion = it.b as String
                    val clientName = it.c as String
                    val server = it.d as String
                    // server address without the scheme
                    val serverHost = Regex("^(https?://)?(.*)$").find(server)?.groupValues?.getOrNull(2) ?: server
                    details = details.copy(clientName = clientName, clientVersion = clientVersion, serverPath = server, serverHost = serverHost)
                }
                b.details = details
            }
        }

    }

    override fun f(x: Long, y: th6) {
        return as3.j(x, y, (target as jl3).I)
    }

    override fun g(s: x48) {
        // Forwards to the target as another y64 and adds no behaviour of its own.
        return (target as y64).g(s)
    }

    override fun get(): Any? {
        // Supplies whatever IndexBackfiller.a returns for the target.
        return IndexBackfiller.a(target as IndexBackfiller)
    }

    /**
     * Returns true when xt9.i gives back null for the built content, and returns false early when
     * the permission step fails.
     */
    fun onCommitContent(
        inputContentInfoCompat: gw2,
        flags: Int,
        opts: Bundle?
    ): Boolean {
        val b = target as AppCompatEditText
        var opts = opts
        // Flag bit 1 on SDK 25 and up triggers ac4.i(), whose failure is logged as a failed
        // requestPermission() and aborts with false; without it no content info is added.
        if (Build.VERSION.SDK_INT >= 25 && (flags and 1) != 0) {
            try {
                (inputContentInfoCompat.b as ac4).i()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val contentInfo = (inputContentInfoCompat.b as ac4).s() as Parcelable

            // The caller's Bundle is copied rather than modified before the content info is added.
            if (opts == null) {
                opts = Bundle()
            } else {
                opts = Bundle(opts)
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo)
        }

        val content = inputContentInfoCompat.b as ac4
        val clip = ClipData(content.description, ClipData.Item(content.g()))
        val builder: gj1

        // SDK 31 and up builds with fj1 from the clip and 2; older versions set the same two
        // values on an hj1 by hand.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = fj1(clip, 2)
        } else {
            val compatBuilder = hj1()
            builder = compatBuilder
            compatBuilder.b = clip
            compatBuilder.c = 2
        }

        builder.b(content.j())
        builder.setExtras(opts)
        return xt9.i(b, builder.build()) == null
    }

    override fun handle(provider: Provider<Any?>) {
        when(this.kind){
            // Kind 4 goes to the App Check token provider, every other kind to the auth
            // credentials provider.
            4 -> {
                val b = target as FirebaseAppCheckTokenProvider
                FirebaseAppCheckTokenProvider.a(b, provider)
            }
            else -> {
                val b = target as FirebaseAuthCredentialsProvider
                FirebaseAuthCredentialsProvider.b(b, provider)
            }
        }
    }

    fun postJsonMessage(data: JSONObject, origin: String){
        // The message is wrapped with its origin in a t0 and posted through b.f, which must be a
        // pe.
        val b = target as sw0
        (b.f as pe).post(t0(b, origin, data, 27))
    }

    override fun invoke(tModel: Any?) {
        when(this.kind){
            // Kind 0 passes b.a.T to the listener's s; every other kind passes the whole on5
            // target to B.
            0 -> {
                val b = target as cv2
                val listener = tModel as to6
                listener.s(b.a.T)
            }
            else -> {
                val b = target as on5
                val listener = tModel as to6
                listener.B(b)
            }
        }
    }

    fun setRatingLabel(rating: Float) {
        val b = target as FeedbackFragment
        val tvFeedbackRating = (b.binding as FeedbackBinding).ratingLabel
        // rating is truncated, so 4.9 shows label 4, and anything outside 1..5, such as 0, clears
        // the label with empty_string.
        tvFeedbackRating.setText(
            when(rating.toInt()){
                1 -> R.string.scan_feedback_label_1
                2 -> R.string.scan_feedback_label_2
                3 -> R.string.scan_feedback_label_3
                4 -> R.string.scan_feedback_label_4
                5 -> R.string.scan_feedback_label_5
                else -> R.string.empty_string
            }
        )

        // updateRatingViews runs on every call, including ratings that clear the label.
        b.updateRatingViews()
    }

    override fun onNewToken(token: String){
        val b = target as FirebaseMessaging
        FirebaseMessaging.d(b, token)
    }

    override fun t(completer: dr0): Any? {
        val b = target as hq2
        // The work runs on the executor from z40.J(); the returned label is built at once, so its
        // uptime stamp marks when the work was queued, not when it finished.
        z40.J().execute(np2(b, completer, 23))
        return b.toString() + " [fetch@" + SystemClock.uptimeMillis() + "]"
    }

    override fun then(task: Task<Any?>): Any? {
        val b = target as FirebaseFirestore
        // Forwards the task to FirebaseFirestore.b and returns its result.
        return FirebaseFirestore.b(b, task)
    }

    /**
     * Forwards to the ActionCallback target; its result must be a ListenableFuture, or the cast
     * fails.
     */
    override fun apply(o: Any?): ListenableFuture {
        val b = target as ActionCallback
        return b.invoke(o) as ListenableFuture
    }

    /**
     * Pass-through: value goes to b.b.m and is returned unchanged.
     */
    override fun apply_2(value: Any?): Any?{
        val b = target as m55
        b.b.m(value)
        return value
    }
}
