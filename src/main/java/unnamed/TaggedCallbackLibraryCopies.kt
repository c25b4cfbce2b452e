// Copies of library internals that R8 merged into TaggedCallback (one object per callback, told apart
// by `tag`): media3 (codec scoring, format events, track selection, analytics), CameraX effects frame
// output, Firebase In-App Messaging display/stream callbacks, Firestore LocalStore/Datastore/
// AggregateQuery tasks, realm-kotlin migration, fragment animator cancel, a scheduled release
// future. Moved here verbatim from TaggedCallback.kt; the served libraries (Firestore and In-App
// Messaging: not served) hold them; they reach internal members, so they can't compile outside
// the library's package. TaggedCallback keeps the app's role (the window insets listener of
// EdgeToEdgeBottomSheetDialog). This file stays in build/excluded.txt.
package unnamed

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.AggregateQuery
import com.google.firebase.firestore.bundle.BundleMetadata
import com.google.firebase.firestore.local.LocalStore
import com.google.firebase.firestore.local.LruGarbageCollector
import com.google.firebase.firestore.model.mutation.MutationBatchResult
import com.google.firebase.firestore.remote.Datastore
import com.google.firebase.firestore.remote.GrpcCallProvider
import com.google.firebase.firestore.util.Supplier
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.internal.CampaignCacheClient
import com.google.firebase.inappmessaging.internal.DisplayCallbacksImpl
import com.google.firebase.inappmessaging.internal.ImpressionStorageClient
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager
import com.google.firebase.inappmessaging.internal.InstallationIdResult
import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.InAppMessage
import com.rb.rocketbook.ui.custom.view.space.NavigationBarSpace
import com.rb.rocketbook.ui.custom.view.space.StatusBarSpace
import io.realm.kotlin.internal.interop.LongPointerWrapper
import io.realm.kotlin.internal.interop.MigrationCallback
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.realmcJNI
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One callback object whose behaviour is chosen by [tag].
 */
class TaggedCallbackLibraryCopies(
    private val first: Any?,
    private val second: Any?,
    private val tag: Int
) : Continuation<Any?, Any?>, FrameSpecListener, ValueConsumer, RunAction, MigrationCallback,
    CodecScorer, ListenerEvent, CancelListener, InsetsListener, IterationListener,
    FirebaseInAppMessagingDisplay, FormatFilter, Supplier<Any?>, AsyncTransform, ValueMapper {

    /**
     * Works as a pass or fail score rather than a ranking. A codec scores 1 only when two things
     * hold. First, its MIME type equals the format's sample MIME type or the alternative type from
     * CodecLookup. Second, it reports support for both the format (checked with false as the third
     * argument) and the format's metadata. Every other codec scores 0. For example, a codec of the
     * right type that rejects the metadata still scores 0.
     */
    override fun score(candidate: Any?): Int {
        val context = first as Context
        val format = second as TrackFormat
        val codec = candidate as CodecEntry
        val mimeType = codec.mimeType
        if (mimeType != format.sampleMimeType && mimeType != CodecLookup.alternativeMimeType(format)) {
            return 0
        }
        if (codec.supportsFormat(context, format, false) && codec.supportsMetadata(format)) {
            return 1
        }
        return 0
    }

    /**
     * Forwards a format change to the listener passed in as the value. The window index and period
     * id come from the event context in first, and the load info comes from second.
     */
    override fun accept(value: Any?) {
        val eventContext = first as SourceEventContext
        val info = second as MediaLoadInfo
        (value as SourceEventListener).onFormatChanged(eventContext.windowIndex, eventContext.periodId, info)
    }

    /**
     * Decides whether a track format stays selectable under the channel-count rule. The rule
     * applies only when the parameters constrain the channel count and the selector has not set
     * channelCountUnconstrained to true; a null there counts as constrained. With 6 channels and
     * "audio/ac3" below SDK 32, the format passes at once. With 6 channels and "audio/aac" below
     * SDK 32, it is dropped.
     */
    override fun test(value: Any?): Boolean {
        val selector = first as TrackSelectorState
        val parameters = second as SelectorParameters
        val format = value as TrackFormat
        if (parameters.constrainChannelCount) {
            if (selector.channelCountUnconstrained != true) {
                val channelCount = format.channelCount
                // A channel count of -1 skips this block and passes. So do formats with one or two
                // channels. Only formats with more than two channels face the spatializer checks.
                if (channelCount != -1 && channelCount > 2) {
                    val mimeType = format.sampleMimeType
                    if (mimeType != null) {
                        when (mimeType) {
                            "audio/eac3-joc", "audio/ac3", "audio/ac4", "audio/eac3" -> {
                                // Surround formats pass unless a supporting spatializer decides below.
                                if (Build.VERSION.SDK_INT < 32) {
                                    return true
                                }
                                // From SDK 32, a surround MIME type still passes when there is no
                                // spatializer or it is unsupported. With a supported spatializer
                                // it falls through to the general check below, like any other
                                // multichannel format.
                                val spatializer = selector.spatializer
                                if (spatializer == null || !spatializer.supported) {
                                    return true
                                }
                            }
                        }
                    }
                    // A multichannel format passes here only when the spatializer exists and is
                    // supported, available and enabled. It must also report that it can spatialize
                    // this format under the selector's audio attributes. Failing any one of these
                    // drops the format.
                    if (Build.VERSION.SDK_INT >= 32) {
                        val spatializer = selector.spatializer
                        if (spatializer != null && spatializer.supported && spatializer.isAvailable()
                                && spatializer.isEnabled()
                                && spatializer.canSpatialize(selector.audioAttributes, format)) {
                            return true
                        }
                    }
                    return false
                }
            }
        }
        return true
    }

    /**
     * Picks YUV output only when the output config's features support YUV and the frame spec asks
     * for it. Otherwise it picks DEFAULT.
     */
    override fun onFrameSpec(spec: FrameSpec) {
        val source = first as FrameSource
        val format = if ((second as OutputConfig).features.supportsYuv() && spec.wantsYuv) {
            OutputFormat.YUV
        } else {
            OutputFormat.DEFAULT
        }
        val processor = source.processor
        // The processor's initialized flag and GL thread go to GlPreconditions before any output
        // setting is changed.
        GlPreconditions.requireFlag(processor.initialized as AtomicBoolean, true)
        GlPreconditions.requireThread(processor.glThread as Thread)
        // The output is re-applied to the current output surface only when the chosen format
        // differs from the stored one. A repeated spec with the same format leaves the processor
        // untouched.
        if (processor.outputFormat as OutputFormat? != format) {
            processor.outputFormat = format
            processor.applyOutput(processor.outputSurface)
        }
    }

    /**
     * Wraps the flags together with the analytics' event times into one PlaybackEvents. That
     * object goes to the listener along with the player from second.
     */
    override fun onIterationFinished(listener: Any?, flags: EventFlags) {
        val analytics = first as PlaybackAnalytics
        val player = second as PlayerRef
        val events = PlaybackEvents(flags, analytics.eventTimes)
        (listener as MetricsListener).onEvents(player, events)
    }

    /**
     * Delegates to the static a of the display-side class, passing first as its instance and
     * second as the Activity, along with the message and callbacks unchanged.
     */
    override fun displayMessage(message: InAppMessage, callbacks: FirebaseInAppMessagingDisplayCallbacks) {
        com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay.a(
            first as com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay?,
            second as Activity?, message, callbacks
        )
    }

    /**
     * The tag picks the LocalStore static, and second is cast to the type that static takes. Tags
     * 24, 25 and 26 each have their own branch. Any other tag treats second as BundleMetadata, so
     * the tag and the type held in second must match.
     */
    override fun get(): Any? {
        val store = first as LocalStore?
        return when (tag) {
            24 -> LocalStore.n(store, second as String?)
            25 -> LocalStore.m(store, second as MutationBatchResult?)
            26 -> LocalStore.s(store, second as LruGarbageCollector?)
            else -> LocalStore.f(store, second as BundleMetadata?)
        }
    }

    /**
     * Records a loaded format as pending on the metrics listener, keyed by the session of the
     * event's timeline and period. Nothing happens when the event has no period id.
     */
    override fun invoke(listener: Any?) {
        val eventMoment = first as EventMoment
        val info = second as MediaLoadInfo
        val metrics = listener as MetricsListener
        val periodId = eventMoment.periodId
        if (periodId != null) {
            val format = info.trackFormat
            val sessionId = metrics.sessionTracker.sessionIdFor(eventMoment.timeline, periodId)
            val update = PendingFormat(format, sessionId, 4)
            // Track types 0 and 2 both set the pending video format. Type 1 sets audio and type 3
            // sets text. Any other type is ignored, and nothing is recorded.
            when (info.trackType) {
                0, 2 -> metrics.pendingVideoFormat = update
                1 -> metrics.pendingAudioFormat = update
                3 -> metrics.pendingTextFormat = update
            }
        }
    }

    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    override fun migrate(oldRealm: NativePointer<*>, newRealm: NativePointer<*>, schema: NativePointer<*>) {
        val configuration = first as RealmSetup
        val migration = second as RealmMigrationStep?
        val oldRealmPointer = (oldRealm as LongPointerWrapper<*>).ptr
        val marker = InteropState.marker
        realmcJNI.realm_begin_read(oldRealmPointer)
        realmcJNI.realm_begin_read((newRealm as LongPointerWrapper<*>).ptr)
        MigrationRealmView(configuration, oldRealm, 1)
        MigrationRealmView(configuration, newRealm, 0)
        migration!!
    }

    /**
     * Tag 10 ends the animator, which jumps it to its final values rather than leaving it mid-way.
     * It logs the cancel only when androidx.fragment.app.v.I(2) returns true. Any other tag
     * cancels the operation first and then runs the completion task.
     */
    override fun onCancel() {
        when (tag) {
            10 -> {
                val animator = first as Animator
                val operation = second as androidx.fragment.app.b0?
                animator.end()
                if (androidx.fragment.app.v.I(2)) {
                    Log.v("FragmentManager", "Animator from operation $operation has been canceled.")
                }
            }
            else -> {
                val operation = first as CancelableOperation
                val completion = second as CompletionTask
                operation.cancel()
                completion.run()
            }
        }
    }

    /**
     * The tag picks which static runs, and second must hold the type that the branch casts to. Tag
     * 4 goes to CampaignCacheClient. Tags 13 and 14 and all others go to DisplayCallbacksImpl,
     * with a dismiss type, an Action or an error reason respectively.
     */
    override fun run() {
        when (tag) {
            4 -> CampaignCacheClient.e(first as CampaignCacheClient?, second as FetchedCampaigns?)
            13 -> DisplayCallbacksImpl.d(
                first as DisplayCallbacksImpl?,
                second as FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType?
            )
            14 -> DisplayCallbacksImpl.f(first as DisplayCallbacksImpl?, second as Action?)
            else -> DisplayCallbacksImpl.j(
                first as DisplayCallbacksImpl?,
                second as FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason?
            )
        }
    }

    /**
     * Acts as a task continuation, passing the finished task on with first and second. Whatever
     * the chosen static returns becomes the result of the continued task. Tag 0 goes to
     * AggregateQuery and tag 7 to Datastore; any other tag goes to GrpcCallProvider.
     */
    override fun then(task: Task<Any?>): Any? {
        return when (tag) {
            0 -> AggregateQuery.a(first as AggregateQuery?, second as TaskCompletionSource<*>?, task)
            7 -> Datastore.b(first as Datastore?, second as HashMap<*, *>?, task)
            else -> GrpcCallProvider.f(first as GrpcCallProvider?, second as RpcMethod?, task)
        }
    }

    /**
     * Tag 2 calls prepareRelease on the session, then releases the resource, then returns the
     * session's release future, in that order. Any other tag returns the future of a
     * TimeoutResolver. That resolver is built from the listener and the controller's scheduler.
     */
    override fun apply(input: Any?): PendingResult {
        return when (tag) {
            2 -> {
                val session = first as SessionController
                val resource = second as ReleasableHandle
                session.prepareRelease()
                resource.release()
                session.releaseFuture()
            }
            else -> {
                val controller = first as ScheduledController
                val listener = second as CompletionListener
                val scheduler = controller.scheduler
                FutureBridge.getFuture(TimeoutResolver(listener, scheduler, 3000L, 1))
            }
        }
    }

    /**
     * The mapped value always arrives as the last argument, but the roles differ by branch. Tags
     * 19, 20 and 21 take the value as StoredImpressions. The default branch instead expects
     * StoredImpressions in second and an InstallationIdResult as the value.
     */
    override fun map(value: Any?): Any? {
        return when (tag) {
            19 -> ImpressionStorageClient.d(
                first as ImpressionStorageClient?, second as ImpressionEntry?, value as StoredImpressions?
            )
            20 -> ImpressionStorageClient.b(
                first as ImpressionStorageClient?, second as HashSet<*>?, value as StoredImpressions?
            )
            21 -> InAppMessageStreamManager.a(
                first as InAppMessageStreamManager?, second as CampaignContext?, value as StoredImpressions?
            )
            else -> InAppMessageStreamManager.E(
                first as InAppMessageStreamManager?, second as StoredImpressions?, value as InstallationIdResult?
            )
        }
    }

}
