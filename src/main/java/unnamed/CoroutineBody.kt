/*
 * Holds the bodies of many small suspend lambdas in one class: caseId picks the body, and receiver
 * and argument supply the values it works on. invoke makes a fresh copy through create and runs
 * invokeSuspend on it with Unit. invokeSuspend then acts as a small state machine over label: it
 * does the work up to a suspending call, returns il1.COROUTINE_SUSPENDED if that call suspends,
 * and finishes when resumed with the call's value in result. Some bodies start further bodies, as
 * case 17 does with case 16, and cases 19 and 20 write to receiver so that a value outlives the
 * suspension.
 */
package unnamed

import android.net.Uri
import android.util.Log

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2

import com.google.firebase.datastorage.JavaDataStorage
import com.google.firebase.sessions.FirebaseSessions
import com.google.firebase.sessions.SessionsActivityLifecycleCallbacks
import com.google.firebase.sessions.api.FirebaseSessionsDependencies
import com.google.firebase.sessions.api.SessionSubscriber
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.Tag
import com.rb.rocketbook.ui.home.destinations.configuration.BoxConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.EvernoteConfigurationFragment
import com.rb.rocketbook.ui.home.history.HistoryFragment
import com.rb.rocketbook.ui.home.main.HomeFragment
import com.rb.rocketbook.ui.home.settings.ApiEndpointFragment
import com.rb.rocketbook.ui.smartLists.DirectoryFragment

import java.io.File
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.UUID

import kotlin.Unit

/**
 * Suspend lambda bodies of several call sites; [caseId] selects the body,
 * [receiver] and [argument] carry the captured values.
 */
@Suppress("UNCHECKED_CAST")
class CoroutineBody(
    @JvmField var receiver: Any?,
    @JvmField val argument: Any?,
    completion: yj1?,
    @JvmField val caseId: Int,
) : nw8(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * Holds the resume point. 0 means the body has not run yet, and 1 (or 2 in case 14) means it
     * is resuming after a suspending call. Each body sets label before that call, so a later
     * resume skips the work already done.
     */
    @JvmField var label: Int = 0

    /**
     * Leaves receiver null. create uses this form for the cases where receiver is either filled in
     * from the invocation value or, in cases 19 and 20, used as storage across a suspension.
     */
    constructor(argument: Any?, completion: yj1?, caseId: Int) : this(null, argument, completion, caseId)

    /**
     * Builds the instance that actually runs. The receiver given at construction is carried over
     * only for caseIds outside the two lists below.
     */
    override fun create(
        value: Any?,
        completion: yj1,
    ): yj1 =
        when (caseId) {
            // For these cases the lambda's first parameter becomes the receiver, so case 4, for
            // example, reads value as its xy6 rather than any receiver captured earlier.
            1, 2, 4, 5, 9 -> {
                val continuation = CoroutineBody(argument, completion, caseId)
                continuation.receiver = value
                continuation
            }
            // These start with receiver null because their bodies write into receiver before
            // suspending and read it back when label is 1.
            19, 20 -> CoroutineBody(argument, completion, caseId)
            else -> CoroutineBody(receiver, argument, completion, caseId)
        }

    /**
     * p2 must be the completion yj1. Each call runs a fresh copy from create with Unit as the
     * first result, so repeated invokes never share a label.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? = (create(p1, p2 as yj1) as CoroutineBody).invokeSuspend(Unit)

    /**
     * Every case follows one pattern. On label 0 it sets label and makes the suspending call. If
     * the call returns COROUTINE_SUSPENDED, that marker is passed up; otherwise the code falls
     * through to the steps after the call. A later resume enters with the call's value in result.
     */
    override fun invokeSuspend(result: Any?): Any? {
        when (caseId) {
            0 -> {
                val c = receiver as ApiEndpointFragment
                val d = argument as ApiEndpoint
                if (label == 0) {
                    label = 1
                    // label is set to 1 before the call, so a resume after a suspension lands in
                    // the else-if branch and does not call logOutUser a second time.
                    if (ApiEndpointFragment.logOutUser(c, d, this) ==
                        il1.COROUTINE_SUSPENDED
                    ) {
                        return il1.COROUTINE_SUSPENDED
                    }
                } else if (label != 1) {
                    // Reached only when label is neither 0 nor 1. In that case null is returned
                    // after the failure log.
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                return Unit
            }
            1 -> {
                if (label == 0) {
                    val c = receiver as xy6
                    val d = argument as c60
                    val b1 = b60(d, c)
                    val a1 = d.a
                    // The add, the size check and the initial-state steps run inside one
                    // synchronized block on a1.c, so they form a single step for any other code
                    // that locks the same object.
                    synchronized(a1.c) {
                        if (a1.d.add(b1)) {
                            // The first listener starts tracking from the current state.
                            if (a1.d.size == 1) {
                                a1.e = a1.a()
                                c95.h().d(ai1.a, a1.javaClass.simpleName + ": initial state = " + a1.e)
                                a1.c()
                            }
                            // c.g receives qi1(d.d()) when d.e(a1.e) is true, and pi1.a otherwise.
                            // This happens only when b1 was newly added.
                            val ri: ri1 = if (d.e(a1.e)) qi1(d.d()) else pi1.a
                            c.g(ri)
                        }
                    }
                    // a2 is built from the same argument and b1 and handed, together with c, to
                    // mf4.h. This runs even when the add above returned false.
                    val a2 = a60(argument as c60, b1, 0)
                    label = 1
                    if (mf4.h(c, a2, this) == il1.COROUTINE_SUSPENDED) {
                        return il1.COROUTINE_SUSPENDED
                    }
                } else if (label != 1) {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                return Unit
            }
            2 -> {
                val d = argument as p37
                if (label == 0) {
                    val c = receiver as hl1
                    val z1 = z35(d.a as cl1, c.f())
                    label = 1
                    // d.a and c.f() go into a z35, which d.b is called with. Whether that call
                    // completes at once or resumes later, d.d is invoked afterwards, before Unit
                    // is returned.
                    if ((d.b as ec3).invoke(z1, this) == il1.COROUTINE_SUSPENDED) {
                        return il1.COROUTINE_SUSPENDED
                    }
                } else if (label != 1) {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                (d.d as xj).invoke()
                return Unit
            }
            3 -> {
                val c = receiver as BoxConfigurationFragment
                val o2: Any?
                if (label == 0) {
                    // Runs ContextBody case 3 with the fragment and the string argument through
                    // zga.f0 on cz1.c. The value arrives directly on the first pass, or as field a
                    // of result after a resume.
                    val nq1 = ContextBody(c, argument as String, null, 3)
                    label = 1
                    o2 = zga.f0(cz1.c, nq1, this)
                    if (o2 == il1.COROUTINE_SUSPENDED) return il1.COROUTINE_SUSPENDED
                } else if (label == 1) {
                    o2 = (result as jl7).a
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // A non-null jl7.a(o2) is only logged with "failed to extract token". The code
                // goes on to check the session either way.
                jl7.a(o2)?.let { n49.a.e(it, "failed to extract token") }
                // If the session holds a value, the client's access token is copied into the
                // details and authentication restarts with false. If not, the fragment navigates
                // up.
                if (c.boxClient.session.value.get() != null) {
                    c.setDetails(
                        c.getDetails().copy(
                            c.boxClient.accessToken,
                        ),
                    )
                    c.startAuthentication(false)
                } else {
                    c.navigateUp()
                }
                return Unit
            }
            4 -> {
                val c = receiver as xy6
                val d = argument as q21
                if (label == 0) {
                    label = 1
                    // d.c receives the xy6 receiver. Unit is the result once that call finishes.
                    if (d.c(c, this) == il1.COROUTINE_SUSPENDED) {
                        return il1.COROUTINE_SUSPENDED
                    }
                } else if (label != 1) {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                return Unit
            }
            5 -> {
                val c = receiver as vb3
                val d = argument as q21
                if (label == 0) {
                    label = 1
                    // d.e must be a tb3, and its values are collected into the vb3 receiver.
                    if ((d.e as tb3).collect(c, this) == il1.COROUTINE_SUSPENDED) {
                        return il1.COROUTINE_SUSPENDED
                    }
                } else if (label != 1) {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                return Unit
            }
            6 -> {
                val o2: Any?
                if (label == 0) {
                    label = 1
                    // Cases 6 to 8 return o2 without testing it, because handing
                    // COROUTINE_SUSPENDED back up is itself the suspension. A resume then returns
                    // result as the final value.
                    o2 = (receiver as Function2<Any?, Any?, Any?>).invoke(argument as mq6, this)
                } else if (label == 1) {
                    o2 = result
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                return o2
            }
            7 -> {
                val o2: Any?
                if (label == 0) {
                    label = 1
                    // Same as case 6, except that the function receives field a of the de7
                    // argument.
                    o2 = (receiver as Function2<Any?, Any?, Any?>).invoke((argument as de7).a, this)
                } else if (label == 1) {
                    o2 = result
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                return o2
            }
            8 -> {
                val o2: Any?
                if (label == 0) {
                    label = 1
                    // Same as case 6, except that the function receives field b of the it1
                    // argument.
                    o2 = (receiver as Function2<Any?, Any?, Any?>).invoke((argument as it1).b, this)
                } else if (label == 1) {
                    o2 = result
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                return o2
            }
            9 -> {
                val c = receiver as rm5
                val d = argument as ev1
                if (label == 0) {
                    label = 1
                    // ev1.c takes the argument first and the rm5 receiver second.
                    if (ev1.c(d, c, this) == il1.COROUTINE_SUSPENDED) {
                        return il1.COROUTINE_SUSPENDED
                    }
                } else if (label != 1) {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                return Unit
            }
            10 -> {
                val c = receiver as DirectoryFragment
                val d = argument as String
                if (label == 0) {
                    label = 1
                    if (DirectoryFragment.addNewSmartList(c, d, this) ==
                        il1.COROUTINE_SUSPENDED
                    ) {
                        return il1.COROUTINE_SUSPENDED
                    }
                } else if (label != 1) {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                return Unit
            }
            11 -> {
                if (label == 0) {
                    val d = (receiver as StorageOwner).store
                    val d1 = argument as Page
                    label = 1
                    // The receiver's store must be a LocalStorage. The page is passed as is, and
                    // Unit is returned once savePage finishes.
                    if ((d as LocalStorage).savePage(d1, this) == il1.COROUTINE_SUSPENDED) {
                        return il1.COROUTINE_SUSPENDED
                    }
                } else if (label != 1) {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                return Unit
            }
            12 -> {
                val c = receiver as EvernoteConfigurationFragment
                // session is read on every entry, including the resume, so the auth result used
                // below is the one held when the body finishes.
                val session = c.evernoteSession
                val o2: Any?
                if (label == 0) {
                    // ContextBody case 9 runs through as3.T on cz1.c, and its result must be a
                    // Boolean.
                    val nq1 = ContextBody(c, argument as String, null, 9)
                    label = 1
                    o2 = as3.T(cz1.c, nq1, this)
                    if (o2 == il1.COROUTINE_SUSPENDED) return il1.COROUTINE_SUSPENDED
                } else if (label == 1) {
                    o2 = result
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                val authenticated = o2 as Boolean
                // authenticating is cleared on both outcomes, before the branch.
                c.authenticating = false
                if (authenticated) {
                    // Either value is null when authenticationResult is null. Both are copied into
                    // the details as they are.
                    val authToken = session.authenticationResult?.authToken
                    val notestoreUrl = session.authenticationResult?.noteStoreUrl
                    c.setDetails(
                        c.getDetails().copy(authToken, noteStoreUrl = notestoreUrl),
                    )
                    c.refreshAuthState(false)
                } else {
                    c.navigateUp()
                }
                return Unit
            }
            13 -> {
                val d = argument as List<String>
                val o2: Any?
                if (label == 0) {
                    val c = receiver as StringBatchLoader
                    // ids is what nb1.N1 yields for the requested list. Each id gets its own
                    // AsyncBody case 1, started in c.scope through as3.e, and the id and its
                    // started job are paired in an rg6.
                    val ids = nb1.N1(d)
                    label = 1
                    val deferredList = ArrayList<rg6<*, *>>(qb1.I0(ids, 10))
                    for (s1 in ids) {
                        val s2 = as3.e(c.scope, AsyncBody(c, s1, null, 1))
                        deferredList.add(rg6(s1, s2))
                    }
                    // awaitMap takes all the pairs, and its result is read below as a map keyed by
                    // id.
                    o2 = TaskDispatcher.awaitMap(deferredList, this)
                    if (o2 == il1.COROUTINE_SUSPENDED) {
                        return il1.COROUTINE_SUSPENDED
                    }
                } else if (label == 1) {
                    o2 = result
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // Keeps only the requested keys.
                val map1 = LinkedHashMap<Any?, Any?>()
                // Example: d = ["a", "c"] and an awaited map {a=1, b=2, c=3} give map1 {a=1, c=3}.
                // Because map1 is a LinkedHashMap, its values keep the awaited map's order, not
                // the order of d. Each contains check is a linear search of the list.
                for ((key, value) in o2 as Map<*, *>) {
                    if (d.contains(key as String)) {
                        map1[key] = value
                    }
                }
                // The filtered values go to t21.Q with Unit, and that result is wrapped in a new
                // jl7.
                return jl7(t21.Q(map1.values, Unit))
            }
            14 -> {
                val c = receiver as FirebaseSessions
                // Labels 0 and 1 share this block because the subscriber map is needed both after
                // a direct return and after a resume. Label 2 skips straight to finishSessions.
                if (label == 0 || label == 1) {
                    val o2: Any?
                    if (label == 0) {
                        label = 1
                        o2 = FirebaseSessionsDependencies.`getRegisteredSubscribers$com_google_firebase_firebase_sessions`(this)
                        if (o2 == il1.COROUTINE_SUSPENDED) return il1.COROUTINE_SUSPENDED
                    } else {
                        o2 = result
                    }
                    val dataCollectors = (o2 as Map<*, *>).values
                    // Neither early return updates settings or registers the lifecycle listener.
                    // Both log the same message, whether there are no subscribers at all or only
                    // ones with data collection turned off.
                    if (dataCollectors.isEmpty()) {
                        AppLog.record(
                            Log.d(
                                "FirebaseSessions",
                                "No Sessions subscribers. Not listening to lifecycle events.",
                            ),
                        )
                        return Unit
                    }
                    if (!dataCollectors.any { (it as SessionSubscriber).isDataCollectionEnabled }) {
                        AppLog.record(
                            Log.d(
                                "FirebaseSessions",
                                "No Sessions subscribers. Not listening to lifecycle events.",
                            ),
                        )
                        return Unit
                    }
                    // Set to 2 so that a resume after updateSettings skips the subscriber checks
                    // and goes straight to finishSessions.
                    label = 2
                    if (c.settings.updateSettings(this) == il1.COROUTINE_SUSPENDED) {
                        return il1.COROUTINE_SUSPENDED
                    }
                } else if (label != 2) {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                return finishSessions(c)
            }
            15 -> {
                val d = argument as String
                val o2: Any?
                if (label == 0) {
                    label = 1
                    // Loads one string key through keyLoader. The loaded value is the body's
                    // result on both paths.
                    o2 = (receiver as UuidBatchLoader).keyLoader.load(d, this)
                    if (o2 == il1.COROUTINE_SUSPENDED) return il1.COROUTINE_SUSPENDED
                } else if (label == 1) {
                    o2 = result
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                return o2
            }
            16 -> {
                val d = argument as UUID
                val o2: Any?
                if (label == 0) {
                    label = 1
                    // Case 17 starts one of these bodies per UUID, each loading a single id
                    // through uuidLoader.
                    o2 = (receiver as UuidBatchLoader).uuidLoader.load(d, this)
                    if (o2 == il1.COROUTINE_SUSPENDED) return il1.COROUTINE_SUSPENDED
                } else if (label == 1) {
                    o2 = result
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                return o2
            }
            17 -> {
                val d = argument as Collection<UUID>
                val o2: Any?
                if (label == 0) {
                    val c = receiver as UuidBatchLoader
                    // Same shape as case 13, but each id is loaded by a case 16 CoroutineBody and
                    // the pairs are awaited through DeferredAwaiter.
                    val ids = nb1.N1(d)
                    label = 1
                    val fileDeferredLoadingList = ArrayList<rg6<*, *>>(qb1.I0(ids, 10))
                    for (uuid in ids) {
                        val s1 = as3.e(c.scope, CoroutineBody(c, uuid, null, 16))
                        fileDeferredLoadingList.add(rg6(uuid, s1))
                    }
                    o2 = DeferredAwaiter.awaitMap(fileDeferredLoadingList, this)
                    if (o2 == il1.COROUTINE_SUSPENDED) {
                        return il1.COROUTINE_SUSPENDED
                    }
                } else if (label == 1) {
                    o2 = result
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // Keeps only the requested ids.
                val map1 = LinkedHashMap<Any?, Any?>()
                // Keeps only entries whose UUID is in d. For example, d = {u1} and an awaited map
                // {u1=f1, u2=f2} leave only f1.
                for ((key, value) in o2 as Map<*, *>) {
                    if (d.contains(key as UUID)) {
                        map1[key] = value
                    }
                }
                return jl7(t21.Q(map1.values, Unit))
            }
            18 -> {
                val o2: Any?
                if (label == 0) {
                    val fm = (receiver as HistoryFragment).getStorage()
                    val d = argument as List<Document>
                    val pages = ArrayList<Page>()
                    for (document in d) {
                        // Each document's pages are passed, together with the shared pages list,
                        // to nb1.P0, so a single pageFiles call covers all documents.
                        nb1.P0(document.pages, pages)
                    }
                    label = 1
                    o2 = LocalStorage.pageFiles(fm as LocalStorage, pages, this)
                    if (o2 == il1.COROUTINE_SUSPENDED) {
                        return il1.COROUTINE_SUSPENDED
                    }
                } else if (label == 1) {
                    o2 = result
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // True only if every returned File exists. An empty result, such as for documents
                // with no pages, also yields true.
                return (o2 as Iterable<*>).all { (it as File).exists() }
            }
            19 -> {
                val d = argument as HistoryFragment
                val c: LinkedList<Document>
                if (label == 0) {
                    // Works on a snapshot of the view model's current documents, and each document
                    // is replaced by its fresh form before any comparison.
                    val iterable = nb1.s1(d.historyViewModel.documents.a.value as Iterable<*>)
                    val list = ArrayList<Document>(qb1.I0(iterable, 10))
                    for (document in iterable) {
                        list.add((document as Document).fresh)
                    }
                    // A scan whose noId was already seen is a possible duplicate.
                    val set = HashSet<Any?>()
                    c = LinkedList()
                    for (document in list) {
                        // Only repeats are kept. For example, noIds [A, B, A, A] put the second
                        // and third A into c, so the message below reports 2.
                        if (!set.add(document.noId)) {
                            c.add(document)
                        }
                    }
                    if (c.isNotEmpty()) {
                        // c is kept in receiver so that it survives the suspension; label 1 reads
                        // it back.
                        receiver = c
                        label = 1
                        // ContextBody case 11 receives the duplicates and runs on nb5.a. When c is
                        // empty this step is skipped and the dialog shows at once.
                        if (as3.T(nb5.a, ContextBody(d, c, null, 11), this) ==
                            il1.COROUTINE_SUSPENDED
                        ) {
                            return il1.COROUTINE_SUSPENDED
                        }
                    }
                } else if (label == 1) {
                    c = receiver as LinkedList<Document>
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                val message: String =
                    if (c.isEmpty()) {
                        "We weren't able to detect any duplicate scans."
                    } else {
                        "We detected ${c.size} scan(s) that might be duplicate of other(s)."
                    }
                // The dialog is shown on both outcomes, with the fragment as its host.
                val dialog = MessageDialog()
                val content = MessageDialogContent(0, "Search for Duplicate Scans", message)
                dialog.arguments = DialogArgs(null, content).toBundle()
                dialog.showFrom(d, true)
                return Unit
            }
            20 -> {
                val d = argument as HistoryFragment
                val c: SwipeRefreshLayout
                if (label == 0) {
                    c = (d.binding as HistoryBinding).swipeRefresh
                    // The refresh indicator is turned on before the refresh and is turned off on
                    // each exit path below.
                    c.isRefreshing = true
                    val o2: Any?
                    try {
                        val fm = d.getStorage()
                        // The layout is stored before the call so that the resume path can turn
                        // off the same layout's indicator.
                        receiver = c
                        label = 1
                        o2 = LocalStorage.refresh(fm as LocalStorage, this)
                    } catch (e: Throwable) {
                        c.isRefreshing = false
                        throw e
                    }
                    if (o2 == il1.COROUTINE_SUSPENDED) return il1.COROUTINE_SUSPENDED
                } else if (label == 1) {
                    c = receiver as SwipeRefreshLayout
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // Runs both when refresh returned at once and after a resume.
                c.isRefreshing = false
                return Unit
            }
            21 -> {
                val c = receiver as HistoryFragment
                if (label == 0) {
                    val fm = c.getStorage()
                    val d = argument as Tag
                    label = 1
                    // The tag is wrapped by xq1.R before deleteTags. The analytics event is logged
                    // only after that call has completed.
                    if ((fm as LocalStorage).deleteTags(xq1.R(d), this) == il1.COROUTINE_SUSPENDED) {
                        return il1.COROUTINE_SUSPENDED
                    }
                } else if (label != 1) {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                c.getAnalytics().logEvent("Tag_Deleted", null, AnalyticsProvider.Mixpanel)
                return Unit
            }
            22 -> {
                if (label == 0) {
                    label = 1
                    // The pager advances only after the ai9.o call, built from 20 and fj2.SECONDS,
                    // completes.
                    if (ai9.o(uo7.j0(20, fj2.SECONDS), this) == il1.COROUTINE_SUSPENDED) return il1.COROUTINE_SUSPENDED
                } else if (label != 1) {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // Moves the workflow pager one page on, wrapping around at the end.
                val f = (receiver as WorkflowClickHandler).workflowPager as ViewPager2
                val d = argument as HomeFragment
                // Example: with 3 items and currentItem 2, (2 + 1) % 3 = 0, which moves back to
                // the first page. An itemCount of 0 makes the % throw ArithmeticException.
                f.setCurrentItem(
                    (f.currentItem + 1) % d.workflowAdapter.itemCount,
                    true,
                )
                return Unit
            }
            23 -> {
                val o2: Any?
                if (label == 0) {
                    val data = (receiver as JavaDataStorage).dataStore.data
                    label = 1
                    // The store's data is passed through t21.v, and its value is read below as a
                    // nullable ts6.
                    o2 = t21.v(data, this)
                    if (o2 == il1.COROUTINE_SUSPENDED) {
                        return il1.COROUTINE_SUSPENDED
                    }
                } else if (label == 1) {
                    o2 = result
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                val preferences = o2 as ts6?
                var contains = false
                if (preferences != null) {
                    // With no preferences the answer is false. Otherwise the argument, cast to
                    // rs6, is looked up in the map held by the mt5.
                    contains = (preferences as mt5).a.containsKey(argument as rs6)
                }
                return contains
            }
            24 -> {
                val c = receiver as JavaDataStorage
                val o2: Any?
                if (label == 0) {
                    // Nested edit() calls would deadlock.
                    if (c.editLock.get() == true) {
                        // This failure path returns null without changing editLock, so the outer
                        // edit still owns it.
                        Logger4.fail("Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. ")
                        return null
                    }
                    // editLock stays true for the whole time this body is suspended inside
                    // dataStore.a, so a nested edit made during that window takes the failure path
                    // above.
                    c.editLock.set(true)
                    try {
                        val dataStore = c.dataStore
                        val transform = argument as Function1<mt5, mt5>
                        label = 1
                        // The transform is wrapped in br1 and then in ds6 before being passed to
                        // dataStore.a. The call's result is what this body returns.
                        o2 =
                            dataStore.a(
                                ds6(br1(transform, null), null, 1),
                                this,
                            )
                        if (o2 == il1.COROUTINE_SUSPENDED) {
                            return il1.COROUTINE_SUSPENDED
                        }
                    } catch (e: Throwable) {
                        // A synchronous throw clears the lock before the exception is rethrown, so
                        // a failed edit does not block the next one.
                        c.editLock.set(false)
                        throw e
                    }
                } else if (label == 1) {
                    o2 = result
                } else {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // The lock is cleared both after a direct return and after a resume.
                c.editLock.set(false)
                return o2
            }
            25 -> {
                if (label == 0) {
                    val c = receiver as b05
                    label = 1
                    // argument must itself be a CoroutineBody. It is passed as the block to xga.Y,
                    // together with the b05 receiver and kz4.RESUMED.
                    if (xga.Y(
                            c,
                            kz4.RESUMED,
                            argument as CoroutineBody,
                            this,
                        ) ==
                        il1.COROUTINE_SUSPENDED
                    ) {
                        return il1.COROUTINE_SUSPENDED
                    }
                } else if (label != 1) {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                return Unit
            }
            26 -> {
                val c = receiver as z35
                if (label == 0) {
                    label = 1
                    // c.a.j receives the argument only after c.a.m has completed, whether that
                    // happens at once or after a resume.
                    if (c.a.m(this) == il1.COROUTINE_SUSPENDED) {
                        return il1.COROUTINE_SUSPENDED
                    }
                } else if (label != 1) {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                c.a.j(argument)
                return Unit
            }
            27 -> {
                if (label == 0) {
                    label = 1
                    // The argument must be a non-null Uri. The body's result is Unit, whatever
                    // handleUri returns.
                    if ((receiver as UriHandlerHost).uriHandler.handleUri(argument as Uri, this) ==
                        il1.COROUTINE_SUSPENDED
                    ) {
                        return il1.COROUTINE_SUSPENDED
                    }
                } else if (label != 1) {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                return Unit
            }
            else -> {
                if (label == 0) {
                    val c = receiver as ListenerRegistry
                    label = 1
                    // Every caseId not matched above lands here, including negative values and
                    // values above 27. The registry's enabled flag is read at the moment the body
                    // first runs.
                    if (ListenerRegistry.register(
                            c,
                            argument as RegistryEntry,
                            c.enabled,
                            this,
                        ) ==
                        il1.COROUTINE_SUSPENDED
                    ) {
                        return il1.COROUTINE_SUSPENDED
                    }
                } else if (label != 1) {
                    Logger4.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                return Unit
            }
        }
    }

    private fun finishSessions(c: FirebaseSessions): Any {
        // Called only after updateSettings has finished. When sessions are enabled, the argument
        // is wrapped in a w63 and added as a lifecycle event listener on the Firebase app;
        // otherwise only a debug message is logged.
        if (!c.settings.sessionsEnabled) {
            AppLog.record(Log.d("FirebaseSessions", "Sessions SDK disabled. Not listening to lifecycle events."))
        } else {
            c.firebaseApp.addLifecycleEventListener(
                w63(argument as SessionsActivityLifecycleCallbacks),
            )
        }
        return Unit
    }
}
