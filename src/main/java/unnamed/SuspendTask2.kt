/*
 * Runs one of thirty suspending tasks chosen by caseId: folder and item creation in destination
 * configuration fragments, smart list updates, channel and flow plumbing, data store reads and
 * updates, cache refreshes, Firestore snapshot listeners, sharing scans, data migration, file
 * watching and network monitoring. invoke takes the argument and the caller's continuation, asks
 * create for a fresh copy carrying the same captured values, and starts that copy's invokeSuspend
 * with Unit, so the instance invoke is called on only serves as a template. invokeSuspend is
 * entered again on every resumption. label tells which suspending call the incoming result belongs
 * to, and values that must outlive a suspension are parked in firstArg and secondArg. Each branch
 * sets label before the call that may suspend and returns COROUTINE_SUSPENDED when the callee
 * does, so the next entry picks up at the right step.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.view.InputEvent
import android.view.View
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.util.Executors
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.ui.home.destinations.DestinationsFragment
import com.rb.rocketbook.ui.home.destinations.configuration.AsanaConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.BoxConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.DropBoxConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.EvernoteConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.GoogleDriveConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.NextcloudConfigurationFragment
import com.rb.rocketbook.ui.home.history.HistoryFragment
import com.rb.rocketbook.ui.login.LogInFragment
import com.rb.rocketbook.ui.smartLists.CategoryFragment
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.ClosedSendChannelException
import unnamed.CoroutineSingletons.COROUTINE_SUSPENDED
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer as FailureCallback
import kotlin.Pair

/**
 * Holds up to three captured values and the caseId that selects the task. The superclass is given
 * arity 2 to match Function2. firstArg and secondArg are var because create copies the invoke
 * argument into one of them and invokeSuspend reuses both as storage across suspensions. thirdArg
 * is fixed for the life of the copy.
 */
class SuspendTask2(
    var firstArg: Any?, var secondArg: Any?, val thirdArg: Any?, completion: Continuation<*>?, val caseId: Int
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    // Resume point of the state machine run by invokeSuspend.
    var label: Int = 0

    /**
     * Fills the same fields as the primary constructor but in a different parameter order. create
     * uses it for cases 2, 12 and 24, whose third captured value is a String.
     */
    constructor(caseId: Int, completion: Continuation<*>?, firstArg: Any?, secondArg: Any?, thirdArg: String) :
        this(firstArg, secondArg, thirdArg, completion, caseId)

    /**
     * Leaves firstArg and secondArg null. Cases 5, 21 and 27 build through it, and create then
     * fills secondArg with the invoke argument.
     */
    constructor(thirdArg: Any?, completion: Continuation<*>?, caseId: Int) :
        this(null, null, thirdArg, completion, caseId)

    /**
     * Leaves firstArg null. Most cases built this way get firstArg from the invoke argument in
     * create. Cases 13, 14 and 15 write firstArg at label 0 before they ever read it.
     */
    constructor(secondArg: Any?, thirdArg: Any?, completion: Continuation<*>?, caseId: Int) :
        this(null, secondArg, thirdArg, completion, caseId)

    /**
     * Builds the fresh instance that invoke runs, with the same caseId and casts of the captured
     * values to the types the matching invokeSuspend branch expects, so a wrong argument fails
     * here, before any work starts. value is the invoke argument. It lands in firstArg for cases
     * 3, 4, 6, 7, 9, 16, 17, 19, 22, 23 and 28, in secondArg for 5, 21 and 27, and is dropped by
     * the others. Any caseId outside 0 to 28 yields a copy with caseId 29.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<*> = when (caseId) {
        0 -> SuspendTask2(
            firstArg as AsanaConfigurationFragment, secondArg as TreeItem, thirdArg as String, completion, 0
        )
        1 -> SuspendTask2(
            firstArg as BoxConfigurationFragment, secondArg as TreeItem, thirdArg as String, completion, 1
        )
        2 -> SuspendTask2(
            2, completion, firstArg as CategoryFragment, secondArg as List<*>, thirdArg as String
        )
        // The scope passed to invoke becomes firstArg; invokeSuspend uses it as the CoroutineScope
        // whose context the producer inherits.
        3 -> SuspendTask2(
            secondArg as FlowCollector<*>, thirdArg as FlowOperator<*>, completion, 3
        ).also { it.firstArg = value }
        4 -> SuspendTask2(
            secondArg as FlowLoader, thirdArg, completion, 4
        ).also { it.firstArg = value }
        5 -> SuspendTask2(
            thirdArg as DataStoreImpl, completion, 5
        ).also { it.secondArg = value }
        6 -> SuspendTask2(
            secondArg as DataStoreImpl, thirdArg as Function2<*, *, *>, completion, 6
        ).also { it.firstArg = value }
        7 -> SuspendTask2(
            secondArg as ServiceHub, thirdArg as ActionContinuation, completion, 7
        ).also { it.firstArg = value }
        8 -> SuspendTask2(
            firstArg as DestinationsFragment, secondArg as ArrayList<*>, thirdArg as MessageHost, completion, 8
        )
        9 -> SuspendTask2(
            secondArg as Function3<*, *, *, *>, thirdArg as View, completion, 9
        ).also { it.firstArg = value }
        10 -> SuspendTask2(
            firstArg as DropBoxConfigurationFragment, secondArg as TreeItem, thirdArg as String, completion, 10
        )
        11 -> SuspendTask2(
            firstArg as EvernoteConfigurationFragment, secondArg as TreeItem, thirdArg as String, completion, 11
        )
        12 -> SuspendTask2(
            12, completion, firstArg as StorageReference2, secondArg as String, thirdArg as String
        )
        // No invoke argument is kept here. The continuation to resume and the SuspendOwner are the
        // only values this task needs.
        13 -> SuspendTask2(
            secondArg as Continuation1<*>, thirdArg as SuspendOwner, completion, 13
        )
        14 -> SuspendTask2(
            secondArg as EnhancedImageCache, thirdArg as Collection<*>, completion, 14
        )
        15 -> SuspendTask2(
            secondArg as Continuation1<*>, thirdArg as EnhancedImageCache, completion, 15
        )
        16 -> SuspendTask2(
            secondArg as DocumentReference, thirdArg as MetadataChanges, completion, 16
        ).also { it.firstArg = value }
        17 -> SuspendTask2(
            secondArg as Query, thirdArg as MetadataChanges, completion, 17
        ).also { it.firstArg = value }
        18 -> SuspendTask2(
            firstArg as SyncRepository, secondArg as Set<*>, thirdArg as Set<*>, completion, 18
        )
        19 -> SuspendTask2(
            secondArg as FlowBlock, thirdArg as FlowCollector<*>, completion, 19
        ).also { it.firstArg = value }
        20 -> SuspendTask2(
            firstArg as GoogleDriveConfigurationFragment, secondArg as TreeItem, thirdArg as String, completion, 20
        )
        21 -> SuspendTask2(
            thirdArg as HistoryFragment, completion, 21
        ).also { it.secondArg = value }
        22 -> SuspendTask2(
            secondArg as Function2<*, *, *>, thirdArg as CoroutineScope, completion, 22
        ).also { it.firstArg = value }
        23 -> SuspendTask2(
            secondArg as Function2<*, *, *>, thirdArg as FailureCallback, completion, 23
        ).also { it.firstArg = value }
        24 -> SuspendTask2(
            24, completion, firstArg as LogInFragment, secondArg as String, thirdArg as String
        )
        25 -> SuspendTask2(
            firstArg as ShareAppReceiverHolder, secondArg as Uri, thirdArg as InputEvent, completion, 25
        )
        26 -> SuspendTask2(
            firstArg as DocumentMigrator, secondArg as DataProvider, thirdArg as DataProvider, completion, 26
        )
        27 -> SuspendTask2(
            thirdArg as File, completion, 27
        ).also { it.secondArg = value }
        28 -> SuspendTask2(
            secondArg as NetworkRequestHolder, thirdArg as NetworkHolder, completion, 28
        ).also { it.firstArg = value }
        else -> SuspendTask2(
            firstArg as NextcloudConfigurationFragment, secondArg as TreeItem, thirdArg as String, completion, 29
        )
    }

    /**
     * p2 must be the caller's Continuation. The copy starts at label 0, and its invokeSuspend
     * result is returned unchanged, either the task's value or COROUTINE_SUSPENDED.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as SuspendTask2).invokeSuspend(Unit)

    /**
     * result is Unit on the first call and the callee's outcome on each resumption. Branches pass
     * it to CoroutineUtils.throwOnFailure before using it, so a failed callee rethrows at the
     * point of resumption. Case 4 catches that throw and turns it into a closed result. A label a
     * branch never assigns goes to Logger4.fail, after which the branch returns out.
     */
    override fun invokeSuspend(result: Any?): Any? {
        // Stays null on the Logger4.fail paths. Otherwise it is set to the branch's value just
        // before returning.
        var out: Any? = null
        when (caseId) {
            // Single-step task: the fragment's createAndAddItem runs with the captured TreeItem
            // and name. Label 1 means that call suspended and has now finished, so only a failure
            // check remains before returning Unit.
            0 -> {
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    label = 1
                    // label becomes 1 before the call so that, if createAndAddItem suspends, the
                    // resumption enters the label 1 branch instead of calling it a second time.
                    if (AsanaConfigurationFragment.createAndAddItem(firstArg as AsanaConfigurationFragment, secondArg as TreeItem, thirdArg as String, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label != 1) {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                } else {
                    CoroutineUtils.throwOnFailure(result)
                }
                out = Unit
                return out
            }
            1 -> {
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    label = 1
                    if (BoxConfigurationFragment.createFolder(firstArg as BoxConfigurationFragment, secondArg as TreeItem, thirdArg as String, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label != 1) {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                } else {
                    CoroutineUtils.throwOnFailure(result)
                }
                out = Unit
                return out
            }
            2 -> {
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    // The smart lists manager is fetched from the fragment when the task runs
                    // rather than captured when the task is built.
                    val smartLists = (firstArg as CategoryFragment).getSmartListsManager()
                    label = 1
                    // updateSmartList receives thirdArg first and secondArg second, the reverse of
                    // the order in which they are captured.
                    if ((smartLists.updateSmartList(thirdArg as String, secondArg as List<*>, this)) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label != 1) {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                } else {
                    CoroutineUtils.throwOnFailure(result)
                }
                out = Unit
                return out
            }
            3 -> {
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    val scope = firstArg as CoroutineScope
                    val collector = secondArg as FlowCollector<*>
                    val op = thirdArg as FlowOperator<*>
                    val ctx = op.context
                    val size = op.capacity
                    // Only the value -3 is rewritten. For example, -3 becomes -2, while a capacity
                    // of 64 passes through to createChannel unchanged.
                    val capacity = if (size == -3) -2 else size
                    val overflow = op.onBufferOverflow
                    val mode = CoroutineStart.ATOMIC
                    // The producer body is SuspendTask case 4 built over the operator. It runs
                    // inside the ProducerJob started below.
                    val block = SuspendTask(op, null, 4)
                    // Produce the upstream into a channel and emit everything received from it.
                    val channel = KotlinHelpers.createChannel(capacity, 4, overflow)
                    // The producer's context merges the collecting scope's context with the
                    // operator's own context, so the upstream runs with the elements the operator
                    // carries.
                    val child = ContextUtils.newCoroutineContext(scope, ctx)
                    val flow = ProducerJob(child, channel)
                    // With CoroutineStart.ATOMIC the producer begins executing even if
                    // cancellation arrives before it is dispatched.
                    flow.start(mode, flow, block)
                    label = 1
                    // emitAll drains the producer's channel into the collector. This branch
                    // finishes only after that returns.
                    if (CoroutineUtils.emitAll(collector, flow, true, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label != 1) {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                } else {
                    CoroutineUtils.throwOnFailure(result)
                }
                out = Unit
                return out
            }
            4 -> {
                // Collects Unit for a send that completed and ResultFailure for one that threw.
                // The two cases are mapped to a channel result below.
                val outcome: Any?
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    val loader = secondArg as FlowLoader
                    val input: Any? = thirdArg
                    // Any Throwable from send is caught, including one rethrown on resumption in
                    // the label 1 branch. A failing send therefore reaches the caller as a closed
                    // result rather than an exception.
                    outcome = try {
                        // label is set inside the try, before send, so a resumption after
                        // suspension lands in the label 1 branch.
                        label = 1
                        if (loader.send(this, input) === COROUTINE_SUSPENDED)
                            return COROUTINE_SUSPENDED
                        Unit
                    } catch (th: Throwable) {
                        ResultFailure(th)
                    }
                } else if (label == 1) {
                    outcome = try {
                        CoroutineUtils.throwOnFailure(result)
                        Unit
                    } catch (th: Throwable) {
                        ResultFailure(th)
                    }
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                }
                // Example: a send that completed yields ChannelResultBox(Unit). A send that threw
                // X yields ChannelResultBox(ChannelClosed(X)), with X taken back out of the
                // ResultFailure.
                val channelResult: Any? = if (outcome !is ResultFailure) {
                    Unit
                } else {
                    ChannelClosed(ResultBox.exceptionOrNull(outcome))
                }
                out = ChannelResultBox(channelResult)
                return out
            }
            5 -> {
                // Reads the store's current state once, emits it when it holds a value, then
                // collects the store's update flow into the same collector. Label 1 is the state
                // read, label 2 the initial emit and label 3 the final collect.
                val store = thirdArg as DataStoreImpl
                val collector: FlowCollector<Any?>
                val startState: DataState
                val checkState: Boolean
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    collector = secondArg as FlowCollector<Any?>
                    // The collector is parked in secondArg so the label 1 and label 2 branches can
                    // recover it after a suspension.
                    secondArg = collector
                    label = 1
                    // The read runs through withContext on the coroutine context of store.c, with
                    // DataStoreTask case 2 as the block. Its value is the starting state.
                    val read = CoroutineBuilders.withContext(store.c.coroutineContext,
                        DataStoreTask(store, null, 2), this)
                    if (read === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    startState = read as DataState
                    // checkState marks that startState has not been examined yet. After the
                    // initial emit it is false, so a resumption at label 2 does not emit a second
                    // time.
                    checkState = true
                } else if (label == 1) {
                    collector = secondArg as FlowCollector<Any?>
                    CoroutineUtils.throwOnFailure(result)
                    startState = result as DataState
                    checkState = true
                } else if (label == 2) {
                    // firstArg kept the DataValue across the emit because startState is still
                    // needed to seed StateFilterTask.
                    startState = firstArg as DataValue
                    collector = secondArg as FlowCollector<Any?>
                    CoroutineUtils.throwOnFailure(result)
                    checkState = false
                } else if (label == 3) {
                    CoroutineUtils.throwOnFailure(result)
                    return Unit
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                }
                // The initial state is emitted first, later updates follow from the in-memory state flow.
                if (checkState) {
                    // Only a DataValue is emitted. A ReadErrorState throws its error and a
                    // FinalState ends the task without collecting. Any other state goes straight
                    // to the update pipeline with no initial emit.
                    if (startState is DataValue) {
                        secondArg = collector
                        firstArg = startState
                        label = 2
                        if (collector.emit(startState.value, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    } else {
                        if (startState is UninitializedState) {
                            Logger4.fail("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                            return out
                        }
                        if (startState is ReadErrorState) {
                            throw startState.error
                        }
                        if (startState is FinalState) {
                            return Unit
                        }
                    }
                }
                // The pipeline is built in this order: DataStoreTask case 0 over stateSource, then
                // DataStoreFilterTask, then StateFilterTask seeded with startState, then
                // MappedFlow. CompletionFlow wraps the result with DataStoreCompletionTask for
                // this store.
                val stateSource = store.h.b as StateFlowSource
                val reader = DataStoreTask(store, null, 0)
                val started = FlowTransform(reader, stateSource)
                val filter = DataStoreFilterTask(2, null, 0)
                val filtered = FlowTransform(started, filter, 5)
                val stateFilter = StateFilterTask(startState, null, 5)
                val dropped = FlowTransform(filtered, stateFilter, 4)
                val mapped = MappedFlow(dropped, 0)
                val onDone = DataStoreCompletionTask(store, null, 0)
                val ic = CompletionFlow(mapped, onDone)
                // Both slots are cleared before the final suspension. The label 3 branch needs
                // neither, and keeping them would hold the collector and state for the whole
                // collection.
                secondArg = null
                firstArg = null
                label = 3
                // A FailedCollector is never collected into. Its stored error is thrown instead,
                // after label has already been set to 3.
                if (collector is FailedCollector) {
                    throw collector.error
                }
                if (ic.collect(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                out = Unit
                return out
            }
            6 -> {
                val c = secondArg as DataStoreImpl
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    val e = firstArg as CoroutineScope
                    // ad goes inside the request and is awaited below, so this branch returns
                    // whatever value ad is completed with.
                    val ad = DeferredFactory.create()
                    val vj = c.h.w()
                    // The request bundles the transform from thirdArg, the deferred, the value
                    // returned by c.h.w() and the caller's coroutine context.
                    val rm = RunUpdateRequest(thirdArg as Function2<*, *, *>, ad, vj, e.coroutineContext)
                    val l = c.l
                    // The outcome of trySend is tested as closed first, then as not failed. The
                    // remaining failed case falls through to Logger4.fail.
                    val o2 = (l.third as BufferedQueue).trySend(rm)
                    if (o2 is ChannelClosed) {
                        val a1 = o2.cause
                        // A queue closed with a cause rethrows that cause. A queue closed without
                        // one yields ClosedSendChannelException with the fixed message.
                        throw if (a1 != null) a1 else ClosedSendChannelException("Channel was closed normally")
                    } else if (o2 !is ChannelFailed) {
                        // Only the sender that moves the counter away from 0 launches QueueTask.
                        // For example, with the counter at 0 getAndIncrement returns 0 and a
                        // consumer is launched. With the counter at 2 it returns 2, and the
                        // request is only counted.
                        if (((l.fourth as AtomicHolder).value as AtomicInteger).getAndIncrement() == 0) {
                            CoroutineBuilders.launch(l.first as CoroutineScope, null, null, QueueTask(l, null, 23), 3)
                        }
                        label = 1
                        // The value of this task is the deferred's result. It is returned directly
                        // here, or from the label 1 branch after a suspension.
                        out = ad.await(this)
                        if (out === COROUTINE_SUSPENDED) out = COROUTINE_SUSPENDED
                        return out
                    } else Logger4.fail("Check failed.")
                } else if (label == 1) {
                    CoroutineUtils.throwOnFailure(result)
                    // result is the awaited value itself, not a wrapper, so it is returned as is.
                    return result
                } else Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                out = null
                return out
            }
            7 -> {
                val c = secondArg as ServiceHub
                // The scope from invoke is read from firstArg on every entry, which is why label 0
                // writes it back before suspending.
                val e = firstArg as CoroutineScope?
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    val c1 = (c.pending as PendingWork)
                    firstArg = e
                    label = 1
                    // Waits for c.pending to finish before anything else in this task runs.
                    if (c1.join(this) === COROUTINE_SUSPENDED)
                        return COROUTINE_SUSPENDED
                } else if (label == 1) {
                    CoroutineUtils.throwOnFailure(result)
                } else if (label == 2) {
                    CoroutineUtils.throwOnFailure(result)
                    return Unit
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                }
                (c.active as AtomicBoolean).set(false)
                // Runs only after the join and after c.active has been set to false. firstArg is
                // cleared before this last suspension because the label 2 branch only returns
                // Unit.
                val d = thirdArg as ActionContinuation
                firstArg = null
                label = 2
                if (d.invoke(e, this) === COROUTINE_SUSPENDED)
                    return COROUTINE_SUSPENDED
                out = Unit
                return out
            }
            8 -> {
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    label = 1
                    // applyIconVisibility yields a Boolean that selects the message. On resumption
                    // the same value arrives as result and is copied into out, so both paths reach
                    // the cast below.
                    out = DestinationsFragment.applyIconVisibility(firstArg as DestinationsFragment, secondArg as ArrayList<*>, this)
                    if (out === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label != 1) {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                } else {
                    CoroutineUtils.throwOnFailure(result)
                    out = result
                }
                val booleanValue = out as Boolean
                // true shows destinations_check_ok and false shows destinations_check_failure,
                // through the MessageHost captured in thirdArg.
                DialogHelper.showMessage(thirdArg as MessageHost, if (booleanValue) R.string.destinations_check_ok else R.string.destinations_check_failure, null, 14)
                out = Unit
                return out
            }
            9 -> {
                val e = firstArg as CoroutineScope?
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    val c = (secondArg as Function3<*, *, *, *>)
                    val d = thirdArg as View
                    // firstArg is cleared before the call because the label 1 branch needs nothing
                    // but a failure check.
                    firstArg = null
                    label = 1
                    // The Function3 receives the scope, the View and this continuation as its
                    // three arguments.
                    if ((c as Function3<Any?, Any?, Any?, Any?>)
                            .invoke(e, d, this) === COROUTINE_SUSPENDED)
                        return COROUTINE_SUSPENDED
                } else if (label == 1) {
                    CoroutineUtils.throwOnFailure(result)
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                }
                out = Unit
                return out
            }
            10 -> {
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    label = 1
                    // Same single-step shape as case 0: createFolderItem on the fragment with the
                    // captured TreeItem and name.
                    if (DropBoxConfigurationFragment.createFolderItem(firstArg as DropBoxConfigurationFragment, secondArg as TreeItem, thirdArg as String, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label != 1) {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                } else {
                    CoroutineUtils.throwOnFailure(result)
                }
                out = Unit
                return out
            }
            11 -> {
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    label = 1
                    // Same single-step shape: createNotebook on the fragment with the captured
                    // TreeItem and name, then Unit.
                    if (EvernoteConfigurationFragment.createNotebook(firstArg as EvernoteConfigurationFragment, secondArg as TreeItem, thirdArg as String, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label != 1) {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                } else {
                    CoroutineUtils.throwOnFailure(result)
                }
                out = Unit
                return out
            }
            12 -> {
                var a1: Any? = null
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    val e = firstArg as StorageReference2
                    // Example: a thirdArg of "dir" gives the path "dir/feedback.txt".
                    val s = StringUtils.concat(thirdArg as String, "/feedback.txt")
                    // secondArg is the text itself. It is encoded with TextEncodings.primary into
                    // the bytes that putBytes stores.
                    val bytes = (secondArg as String).toByteArray(TextEncodings.primary)
                    label = 1
                    a1 = e.putBytes(s, bytes, this)
                    if (a1 === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label == 1) {
                    CoroutineUtils.throwOnFailure(result)
                    // On resumption the callee's value arrives inside a ResultBox. It is unwrapped
                    // here so both paths wrap the same kind of value at the end.
                    a1 = (result as ResultBox).value
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                }
                out = ResultBox(a1)
                return out
            }
            13 -> {
                var a1: Any? = null
                val e: Continuation1<Any?>
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    e = secondArg as Continuation1<Any?>
                    val d = thirdArg as SuspendOwner
                    // The continuation is parked in firstArg so it can still be resumed after load
                    // suspends.
                    firstArg = e
                    label = 1
                    a1 = SuspendOwner.load(d, this)
                    if (a1 === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label == 1) {
                    e = firstArg as Continuation1<Any?>
                    CoroutineUtils.throwOnFailure(result)
                    a1 = (result as ResultBox).value
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                }
                // load's value is forwarded to the waiting continuation wrapped in ResultBox. The
                // task's own result is just Unit.
                e.resumeWith(ResultBox(a1))
                out = Unit
                return out
            }
            14 -> {
                val c = secondArg as EnhancedImageCache
                val e: StringList
                // Label 2 is tested first because that resumption skips straight to filtering the
                // awaited map. Labels 0 and 1 share the code that lists keys and launches
                // refreshes.
                if (label == 2) {
                    e = firstArg as StringList
                    CoroutineUtils.throwOnFailure(result)
                    out = result
                } else {
                    val e2: StringListFactory
                    val a1: Any?
                    if (label == 1) {
                        e2 = firstArg as StringListFactory
                        CoroutineUtils.throwOnFailure(result)
                        a1 = (result as ResultBox).value
                    } else if (label == 0) {
                        CoroutineUtils.throwOnFailure(result)
                        e2 = StringList.factory
                        firstArg = e2
                        label = 1
                        a1 = EnhancedImageCache.listKeys(c, this)
                        if (a1 === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    } else {
                        Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                        return out
                    }
                    // A failed listing ends the task with that failure wrapped in ResultBox,
                    // before any refresh is launched.
                    val exceptionOrNull = ResultBox.exceptionOrNull(a1)
                    if (exceptionOrNull != null) return ResultBox(ResultFailure(exceptionOrNull))
                    val iterable = CollectionHelpers.asIterable(a1)
                    val c1 = thirdArg as Collection<*>
                    val a2 = ArrayList<Any?>()
                    // Keys found in thirdArg are excluded. Example: with listed keys a, b, c and
                    // thirdArg {b}, a2 becomes [a, c].
                    for (next in iterable) {
                        if (!c1.contains(next as String)) a2.add(next)
                    }
                    e = e2.create(a2)
                    firstArg = e
                    label = 2
                    val aList = ArrayList<Any?>(CollectionSizeUtils.collectionSizeOrDefault(e, 10))
                    // One async SuspendTask case 15 is started in the cache's scope for each
                    // remaining key. Each is paired with its key so awaitAllToMap can build a map
                    // from key to result.
                    for (s in e as Iterable<String>) {
                        val s1 = CoroutineBuilders.async(c.scope, SuspendTask(c, s, null, 15))
                        aList.add(Pair(s, s1))
                    }
                    val awaited = CollectionUtils2.awaitAllToMap(aList, this)
                    if (awaited === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    out = awaited
                }
                // Keep only the results of the keys that were requested.
                val map = out as Map<*, *>
                val map1 = LinkedHashMap<Any?, Any?>()
                for (entry in map.entries) {
                    val key = entry.key as String
                    if (e.items.contains(key)) {
                        map1[entry.key] = entry.value
                    }
                }
                val unit = Unit
                // The kept values are folded by CollectionHelpers.reduceResults with Unit as the
                // starting value, and the outcome is wrapped in ResultBox.
                out = ResultBox(CollectionHelpers.reduceResults(map1.values, unit))
                return out
            }
            15 -> {
                var a1: Any? = null
                val e: Continuation1<Any?>
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    e = secondArg as Continuation1<Any?>
                    val d = thirdArg as EnhancedImageCache
                    firstArg = e
                    label = 1
                    // Same shape as case 13, but it runs EnhancedImageCache.refresh and forwards
                    // that value to the continuation captured in secondArg.
                    a1 = EnhancedImageCache.refresh(d, this)
                    if (a1 === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label == 1) {
                    e = firstArg as Continuation1<Any?>
                    CoroutineUtils.throwOnFailure(result)
                    a1 = (result as ResultBox).value
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                }
                e.resumeWith(ResultBox(a1))
                out = Unit
                return out
            }
            16 -> {
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    val e = firstArg as ProducerJob
                    // The listener runs on Firestore's background executor and passes its events
                    // to SnapshotForwarder bound to the producer. The MetadataChanges in thirdArg
                    // decides whether metadata-only changes are delivered.
                    val registration: ListenerRegistration = (secondArg as DocumentReference)
                        .addSnapshotListener(Executors.BACKGROUND_EXECUTOR, thirdArg as MetadataChanges,
                            SnapshotForwarder(e, 0))
                    val g = ListenerRemover(registration, 0)
                    label = 1
                    // Suspends until the producer closes. After this point the registration is
                    // held only by the ListenerRemover handed to awaitClose.
                    if (ProtoJsonUtils.awaitClose(e, g, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label == 1) {
                    CoroutineUtils.throwOnFailure(result)
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                }
                out = Unit
                return out
            }
            17 -> {
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    val e = (firstArg as ProducerJob)
                    // Same as case 16, but the listener is on a Query, and the SnapshotForwarder
                    // and ListenerRemover are built with 1 instead of 0.
                    val registration: ListenerRegistration = (secondArg as Query)
                        .addSnapshotListener(Executors.BACKGROUND_EXECUTOR, thirdArg as MetadataChanges,
                            SnapshotForwarder(e, 1))
                    val g = ListenerRemover(registration, 1)
                    label = 1
                    if (ProtoJsonUtils.awaitClose(e, g, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label == 1) {
                    CoroutineUtils.throwOnFailure(result)
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                }
                out = Unit
                return out
            }
            18 -> {
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    val e = firstArg as SyncRepository
                    val c = secondArg as Set<*>
                    val d = thirdArg as Set<*>
                    label = 1
                    // applyChanges receives secondArg first and thirdArg second, both captured as
                    // sets. The task returns Unit once it completes.
                    if (e.applyChanges(c, d, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label == 1) {
                    CoroutineUtils.throwOnFailure(result)
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                }
                out = Unit
                return out
            }
            19 -> {
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    val e = firstArg as CoroutineScope
                    val c = secondArg as FlowBlock
                    val d = thirdArg as FlowCollector<*>
                    label = 1
                    // The FlowBlock gets the scope from invoke, the collector captured in thirdArg
                    // and this continuation.
                    if (c.invoke(e, d, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label == 1) {
                    CoroutineUtils.throwOnFailure(result)
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                }
                out = Unit
                return out
            }
            20 -> {
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    label = 1
                    // Same single-step shape: createDriveFolder on the fragment with the captured
                    // TreeItem and name, then Unit.
                    if (GoogleDriveConfigurationFragment.createDriveFolder(firstArg as GoogleDriveConfigurationFragment, secondArg as TreeItem, thirdArg as String, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label != 1) {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                } else {
                    CoroutineUtils.throwOnFailure(result)
                }
                out = Unit
                return out
            }
            21 -> {
                val d = thirdArg as HistoryFragment
                val c = secondArg as CoroutineScope
                // resumedAt freezes the label at entry. The if (resumedAt <= n) blocks below
                // therefore run every step on a first pass and skip the finished ones after a
                // resumption. Example: resumed at 3, step is the mapAsync result, and only the
                // last awaitAll and the share remain.
                val resumedAt = label
                var e: List<*>? = null
                var step: Any? = result
                if (resumedAt == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    val list = d.getSelectedDocuments(true)
                    // With nothing selected the task ends at once, launching no work and showing
                    // no chooser.
                    if (list.isEmpty()) return Unit
                    val c1 = HistoryTask(d, null, 0)
                    secondArg = c
                    label = 1
                    // Each selected document is handled by HistoryTask case 0 on
                    // WorkDispatcher.shared. mapAsync yields deferreds that are awaited in the
                    // next step.
                    step = CoroutineRunner2.mapAsync(WorkDispatcher.shared, list, c1, this)
                    if (step === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (resumedAt in 1..4) {
                    // Only labels 3 and 4 stored the list in firstArg. For label 2, the list is
                    // rebuilt from the awaited result below.
                    if (resumedAt >= 3) e = firstArg as List<*>
                    CoroutineUtils.throwOnFailure(result)
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                }
                if (resumedAt <= 1) {
                    secondArg = c
                    label = 2
                    step = DeferredUtils.awaitAll(step as Collection<*>, this)
                    if (step === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                if (resumedAt <= 2) {
                    // The awaited results become the document list used for naming. Its elements
                    // are later read as Pairs whose first is a Document.
                    e = step as List<*>
                    val x = ScanTask(d, null, 2)
                    secondArg = c
                    firstArg = e
                    label = 3
                    // ScanTask case 2 then maps each entry for the share, again through deferreds
                    // that are awaited next.
                    step = CoroutineRunner2.mapAsync(WorkDispatcher.shared, e, x, this)
                    if (step === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                if (resumedAt <= 3) {
                    secondArg = c
                    firstArg = e
                    label = 4
                    step = DeferredUtils.awaitAll(step as Collection<*>, this)
                    if (step === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                val documents = e as List<*>
                val list = CollectionSizeUtils.toArrayList(step as Iterable<*>)
                val m1 = d.shareManager
                // The share is built from the final awaited values. With a single document, its
                // safe filename is also written to the share's second field.
                val u = m1.createShare(list)
                if (documents.size == 1) {
                    u.second = ((ListHelpers.first(documents) as Pair).first as Document).getSafeFilename()
                }
                val safeFilename: String
                // Example: one document uses its getSafeFilename as the chooser title. Three
                // documents use share_multiple_files formatted with 3.
                if (documents.size == 1) {
                    safeFilename = ((ListHelpers.first(documents) as Pair).first as Document).getSafeFilename()
                } else {
                    val size = documents.size
                    safeFilename = d.getString(R.string.share_multiple_files, size)
                }
                // Starting the chooser is wrapped so that any Throwable, including a missing
                // context from requireContext, becomes a ResultFailure instead of escaping the
                // task.
                val shareResult: Any? = try {
                    val context: Context = d.requireContext()
                    // The IntentSender is built with the fixed tag "My_Scans_Page" and passed to
                    // createChooser as its third argument.
                    val sender: IntentSender = ShareSenderFactory.createIntentSender(context, "My_Scans_Page", null)
                    d.startActivity(Intent.createChooser(u.buildIntent(), safeFilename, sender))
                    Unit
                } catch (th: Throwable) {
                    ResultFailure(th)
                }
                val e2 = ResultBox.exceptionOrNull(shareResult)
                // A missing activity also shows error_unknown when the fragment has a screenHost.
                // Every failure is logged, and the task still ends with Unit.
                if (e2 != null) {
                    if (e2 is ActivityNotFoundException) {
                        val x = d.screenHost
                        if (x != null) {
                            DialogHelper.showMessage(x as MessageDisplay, R.string.error_unknown, null, 14)
                        }
                    }
                    ErrorLogger.instance.error(e2, "shareScans failed")
                }
                out = Unit
                return out
            }
            22 -> {
                val d = thirdArg as CoroutineScope
                val e = firstArg as CoroutineScope?
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    // Whether the block throws at once, fails on resumption or completes, the
                    // scope in thirdArg is cancelled. A failure is rethrown only after that
                    // cancel.
                    try {
                        val c = (secondArg as Function2<*, *, *>)
                        firstArg = null
                        label = 1
                        if ((c as Function2<Any?, Any?, Any?>).invoke(e,
                                this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    } catch (th: Throwable) {
                        ScopeUtils.cancel(d, null)
                        throw th
                    }
                } else if (label == 1) {
                    try {
                        CoroutineUtils.throwOnFailure(result)
                    } catch (th: Throwable) {
                        ScopeUtils.cancel(d, null)
                        throw th
                    }
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                }
                ScopeUtils.cancel(d, null)
                out = Unit
                return out
            }
            23 -> {
                val d = thirdArg as FailureCallback
                // The block's outcome goes to the callback and is never rethrown. A value goes to
                // onSuccess, a CancellationException to onCancel, and any other Throwable to
                // onError.
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    val e = firstArg as CoroutineScope
                    try {
                        val c = secondArg as Function2<*, *, *>
                        label = 1
                        out = (c as Function2<Any?, Any?, Any?>).invoke(e, this)
                        if (out === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    } catch (e2: CancellationException) {
                        d.onCancel()
                        return Unit
                    } catch (e2: Throwable) {
                        d.onError(e2)
                        return Unit
                    }
                } else if (label == 1) {
                    try {
                        CoroutineUtils.throwOnFailure(result)
                    } catch (e2: CancellationException) {
                        d.onCancel()
                        return Unit
                    } catch (e2: Throwable) {
                        d.onError(e2)
                        return Unit
                    }
                    out = result
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                }
                // A throw from onSuccess is routed the same way, so every path that gets here
                // returns Unit.
                try {
                    d.onSuccess(out)
                } catch (e2: CancellationException) {
                    d.onCancel()
                } catch (th3: Throwable) {
                    d.onError(th3)
                }
                out = Unit
                return out
            }
            24 -> {
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    label = 1
                    // logIn takes thirdArg before secondArg, the reverse of the order in which the
                    // two strings are captured.
                    if ((LogInFragment.logIn(firstArg as LogInFragment, thirdArg as String, secondArg as String,
                            this) === COROUTINE_SUSPENDED)) return COROUTINE_SUSPENDED
                } else if (label != 1) {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                } else {
                    CoroutineUtils.throwOnFailure(result)
                }
                out = Unit
                return out
            }
            25 -> {
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    // Registration goes to the holder's delegate, with the Uri and the InputEvent
                    // in that order.
                    val e = (firstArg as ShareAppReceiverHolder)
                        .delegate
                    val c = secondArg as Uri
                    val d = thirdArg as InputEvent
                    label = 1
                    if (e.register(c, d, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label != 1) {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                } else {
                    CoroutineUtils.throwOnFailure(result)
                }
                out = Unit
                return out
            }
            26 -> {
                val d = thirdArg as DataProvider
                val c = secondArg as DataProvider
                val e = firstArg as DocumentMigrator
                // Steps run in a fixed order: destinations are copied, then copyTags,
                // migrateDocuments, migratePages and mergeDocumentTags. Labels 1 to 4 mark which
                // step suspended. Example: resumed at 2, only migratePages and mergeDocumentTags
                // still run.
                val resumedAt = label
                if (resumedAt == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    // Destinations are copied one by one without suspending and only at label 0,
                    // so a resumption never copies them again.
                    for (destination in (c as DestinationStore).getDestinations() as ArrayList<Destination>) {
                        (d as DestinationStore).addDestination(destination)
                    }
                    label = 1
                    if (DocumentMigrator.copyTags(e, c, d, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (resumedAt in 1..4) {
                    CoroutineUtils.throwOnFailure(result)
                    // Label 4 means mergeDocumentTags has finished, so nothing is left to do.
                    if (resumedAt == 4) return Unit
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                }
                if (resumedAt <= 1) {
                    label = 2
                    if (DocumentMigrator.migrateDocuments(e, c, d, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                if (resumedAt <= 2) {
                    label = 3
                    if (DocumentMigrator.migratePages(e, c, d, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                label = 4
                if (DocumentMigrator.mergeDocumentTags(e, c, d, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                out = Unit
                return out
            }
            27 -> {
                val e: FileObserver2
                val c: ProducerJob
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    c = (secondArg as ProducerJob)
                    val d = (thirdArg as File)
                    // The callback binds file d to producer c. It is registered below with the
                    // watcher for the file's directory.
                    val ok = FileWatchCallback(d, c, 1)
                    // A file with no parent directory throws here, before any watcher is touched.
                    val parentFile = d.parentFile!!
                    // The canonical path is the map key, so different spellings of the same
                    // directory share one watcher.
                    val path = (parentFile.canonicalFile).path
                    // One watcher per directory, shared by all callbacks registered for it.
                    synchronized(FileWatcher.lock) {
                        val c2 = FileWatcher.watchers as MutableMap<String, Any?>
                        var o2 = c2.get(path)
                        if (o2 == null) {
                            o2 = FileWatcher(path)
                            c2.put(path, o2)
                        }
                        val ws = (o2 as FileWatcher)
                        ws.callbacks.add(ok)
                        // Watching starts only when the first callback is added. Example: a second
                        // file in the same directory brings the size to 2 and reuses the running
                        // watcher.
                        if (ws.callbacks.size == 1)
                            ws.startWatching()
                    }
                    e = FileObserver2(path, ok, 1)
                    val unit = Unit
                    secondArg = c
                    firstArg = e
                    label = 1
                    // Unit is sent once right after registration, before any change is observed.
                    if ((c.channel.send(this, unit)) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label == 1) {
                    e = (firstArg as FileObserver2)
                    c = (secondArg as ProducerJob)
                    CoroutineUtils.throwOnFailure(result)
                } else if (label == 2) {
                    CoroutineUtils.throwOnFailure(result)
                    return Unit
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                }
                // FileObserverCallback wraps e and is handed to awaitClose, which waits until the
                // producer closes. The slots are cleared first because the label 2 branch needs
                // neither.
                val w = FileObserverCallback(e, 7)
                secondArg = null
                firstArg = null
                label = 2
                if (ProtoJsonUtils.awaitClose(c, w, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                out = Unit
                return out
            }
            28 -> {
                val d = thirdArg as NetworkHolder
                val a1: ConnectivityManager = d.connectivityManager
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    val e = (firstArg as ProducerJob)
                    // Without a NetworkRequest the producer is closed with no cause and the task
                    // ends, before any callback is registered or any job is launched.
                    val request: NetworkRequest = (secondArg as NetworkRequestHolder)
                        .toNetworkRequest() ?: run {
                        e.close(null)
                        return Unit
                    }
                    // NetworkTask is launched in the producer's scope. Its Job goes into the
                    // DispatchLambda that serves as the network callback body.
                    val gi = CoroutineBuilders.launch(e, null, null,
                        NetworkTask(d, e, null), 3)
                    val ry1 = DispatchLambda(gi, e, 19)
                    val function: Function0<*>
                    // From API level 30, NetworkCallbacks.register returns the cleanup function
                    // directly. Below it, a wrapper is registered by hand and the cleanup is
                    // assembled afterwards.
                    if (Build.VERSION.SDK_INT >= 30) {
                        function = NetworkCallbacks.register(a1, request, ry1)
                    } else {
                        val hg1 = NetworkCallbackWrapper(ry1)
                        val zd = BooleanHolder()
                        try {
                            AppLog.get().debug(NetworkLogTags.tag, "NetworkRequestConstraintController register callback")
                            a1.registerNetworkCallback(request, hg1)
                            // zd records whether registration succeeded. It is passed to
                            // NetworkCallbackFunction together with the manager and the wrapper.
                            zd.value = true
                        } catch (e2: RuntimeException) {
                            // Only an exception whose class name ends in TooManyRequestsException
                            // is absorbed: it is logged and the callback is invoked with
                            // Failure2Holder(7). Any other RuntimeException propagates.
                            if (!NullableInt.endsWith((e2::class.java).name, "TooManyRequestsException", false)) {
                                throw e2
                            }
                            AppLog.get().error(NetworkLogTags.tag, "NetworkRequestConstraintController couldn't register callback", e2)
                            ry1.invoke(Failure2Holder(7))
                        }
                        function = NetworkCallbackFunction(zd, a1, hg1, 4)
                    }
                    val sx = SuspendFunction(1, function)
                    label = 1
                    // The cleanup function, wrapped in SuspendFunction, is passed to awaitClose,
                    // which suspends until the producer closes.
                    if (ProtoJsonUtils.awaitClose(e, sx, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label == 1) {
                    CoroutineUtils.throwOnFailure(result)
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                }
                out = Unit
                return out
            }
            else -> {
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(result)
                    label = 1
                    // Every caseId without its own branch runs here, including 29 from create. It
                    // loads the folder destination through the fragment in a single step.
                    if (NextcloudConfigurationFragment.loadFolderDestination(firstArg as NextcloudConfigurationFragment, secondArg as TreeItem, thirdArg as String, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label != 1) {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return out
                } else {
                    CoroutineUtils.throwOnFailure(result)
                }
                out = Unit
                return out
            }
        }
    }
}
