// The app's own roles of SuspendTask (R8-merged; one suspend lambda per role, told apart by `kind`)
// whose classes are not in the build yet: moved here verbatim from SuspendTask.invokeSuspend's `when`
// (and kind 10's constructor). Each branch goes back into SuspendTask once the classes it names
// compile. This file stays in build/excluded.txt.
package unnamed

import com.rb.rocketbook.ui.home.profile.ProfileFragment

import android.content.Context
import android.os.Bundle
import android.os.IInterface
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.google.api.client.auth.oauth2.TokenResponse
import com.google.firebase.sessions.settings.RemoteSettings
import com.google.firebase.sessions.settings.SessionConfigs
import com.parse.ParseObject
import com.parse.ParseUser
import com.rb.rocketbook.R
import com.rb.rocketbook.model.SmartList
import com.rb.rocketbook.scan.SnapcastManager
import com.rb.rocketbook.service.work.WorkScheduler
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.ScanMode
import com.rb.rocketbook.store.model.destination.Details
import com.rb.rocketbook.ui.custom.view.recyclerview.CustomRecyclerView
import com.rb.rocketbook.ui.home.destinations.configuration.SlackConfigurationFragment
import com.rb.rocketbook.ui.login.login.ResetPasswordFragment
import com.rb.rocketbook.ui.login.signup.OptInEmailFragment
import com.rb.rocketbook.ui.preview.PreviewFragment
import com.rb.rocketbook.ui.preview.PreviewTranscriptionFragment
import com.rb.rocketbook.ui.scan.ScanActivity
import com.rb.rocketbook.ui.smartLists.SLDetectedActivity
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject

            /**
             * Kind 0 runs a token extraction on the IO dispatcher, then either closes the
             * configuration fragment or writes new details into it. The fragment comes from
             * `captured` and the string handed to the extraction action comes from `target`.
             * `label` records where the task resumes after a suspension.
             */
            0 -> {
                val fragment = captured as SlackConfigurationFragment
                val outcome: Any?
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // The extraction action is built from the fragment and the string in
                        // `target`. withContext runs it on IoDispatcher.INSTANCE, and its value
                        // becomes `outcome`.
                        val extractToken = SuspendAction(fragment, target as String, null, 15)
                        // `label` is set to 1 before the call. If withContext suspends, the task
                        // then re-enters at the label 1 branch below instead of starting the
                        // extraction again.
                        label = 1
                        // When withContext finishes without suspending, its value is used right
                        // away, and control goes straight to the shared handling after the `when`.
                        outcome = CoroutineCalls.withContext(IoDispatcher.INSTANCE, extractToken, this)
                        if (outcome === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        result.throwOnFailure()
                        // On resumption the value arrives as a boxed Result. It is unwrapped so
                        // both paths leave the same kind of value in `outcome`.
                        outcome = (result.value as Result<*>).value
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // `outcome` is wrapped in a Result only to ask it for an exception. A failure is
                // logged here and not rethrown, so handling goes on to the null check below.
                Result<Any?>(outcome).exceptionOrNull()?.let {
                    AppLog.tree.error(it, "failed to extract token")
                }
                // A failed extraction counts as no token and closes the fragment.
                val response = (if (outcome is Result.Failure) null else outcome) as TokenResponse?
                if (response == null) {
                    // Without a token there is nothing to store, so the fragment is closed and its
                    // details stay as they were.
                    fragment.close()
                } else {
                    // The workspace id is stored first. The team name is added by a second copy
                    // only when the response carries one.
                    fragment.setDetails(
                        Details.`copy$default`(
                            fragment.getDetails(), fragment.getViewModel().workspace.id,
                            null, null, null, null, null, null, 126, null
                        )
                    )
                    // "team_name" is read from the token response's own fields. A missing key
                    // gives null, which leaves the workspace-id update as the only change.
                    val teamName = response.get("team_name")
                    if (teamName != null) {
                        fragment.setDetails(
                            Details.`copy$default`(
                                fragment.getDetails(), null, teamName.toString(),
                                null, null, null, null, null, 125, null
                            )
                        )
                    }
                    // Reapplies the current state so the updated details take effect.
                    fragment.applyState(fragment.getState())
                }
                // Both the close path and the update path end here with Unit.
                return Unit
            }
            /**
             * Kind 1 makes sure the ParseUser in `captured` exists, then refreshes the session for
             * the fragment's local user, then closes the OptInEmailFragment in `target`. It can
             * suspend twice, resuming at label 1 after ensureUser and at label 2 after
             * refreshSession.
             */
            1 -> {
                val fragment = target as OptInEmailFragment
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val user = captured as ParseUser
                        label = 1
                        // The session is refreshed only after ensureUser finishes. An exception
                        // from either call skips close.
                        if (UploadWorkUtils.ensureUser(user, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    // Label 1 is the resume after ensureUser. It checks the delivered result and
                    // falls through to the session refresh below.
                    1 -> result.throwOnFailure()
                    2 -> {
                        result.throwOnFailure()
                        fragment.close()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The user for the refresh is read from the fragment at this point, not taken from
                // `captured`.
                val localUser = fragment.getLocalUser()
                label = 2
                // If refreshSession suspends, the resume enters label 2, which does the same close
                // and returns Unit.
                if (UserSession.refreshSession(localUser, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                fragment.close()
                return Unit
            }
            /**
             * Kind 2 passes the ParseUser in `captured` and the ParseObject in `target` to
             * UserProfileHelper.addBookVersion, then returns Unit once that call completes.
             */
            2 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val helper = UserProfileHelper.INSTANCE
                        val parseUser = captured as ParseUser
                        val parseObject = target as ParseObject
                        label = 1
                        // The last argument is true only when both references are the very same
                        // object.
                        if (helper.addBookVersion(parseUser, parseObject, parseObject === parseUser, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            /**
             * Kind 3 runs the two-argument function stored in `captured` with `target` and this
             * task as its arguments. Unlike most kinds, it returns whatever that function produces
             * instead of Unit.
             */
            3 -> {
                return when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val fn = captured as Function2<Any?, Any?, Any?>
                        label = 1
                        // The function's return value is passed straight through, including
                        // COROUTINE_SUSPENDED, so no separate check is needed.
                        fn.invoke(target, this)
                    }
                    // On resume, the value delivered by the function is returned unchanged.
                    1 -> {
                        result.throwOnFailure()
                        result.value
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            /**
             * Kind 4 hands the preview fragment in `captured` and a set built from the id list in
             * `target` to PreviewFragment.shareAndConfirm, then waits for it to finish.
             */
            4 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val previewFragment = captured as PreviewFragment
                        // Duplicate ids in the list collapse into one entry.
                        val documentIds = CollectionUtils.toSet(target as ArrayList<*>)
                        label = 1
                        // A suspension resumes at label 1. Both paths end with Unit.
                        if (PreviewFragment.shareAndConfirm(previewFragment, documentIds, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            /**
             * Kind 5 cleans up the Document in `target` through the preview fragment's storage,
             * then records an analytics event. The fragment is read before the `when` because both
             * labels need it after the cleanup.
             */
            5 -> {
                val previewFragment = captured as PreviewFragment
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val storage = previewFragment.getStorage()
                        val document = target as Document
                        label = 1
                        // The storage is cast to DocumentStore2 here. Any other storage type
                        // throws before cleanup starts.
                        if ((storage as DocumentStore2).cleanup(document, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Tracked only when cleanup completes without throwing.
                val analytics = previewFragment.getAnalytics()
                val event = AnalyticsEvent()
                // The "Method" property is added for AnalyticsProvider.All, while the
                // "Tag_Removed" event is tracked only through Mixpanel.
                event.add("Method", "Detail_Screen", AnalyticsProvider.All)
                analytics.track("Tag_Removed", event, AnalyticsProvider.Mixpanel)
                return Unit
            }
            /**
             * Kind 6 runs OCR on the pages carried in the Bundle held in `captured`, using the
             * PreviewFragment in `target`.
             */
            6 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // Missing arguments or a missing "pages" list end the task without running
                        // OCR.
                        val arguments = captured as Bundle?
                        if (arguments == null) {
                            return Unit
                        }
                        val pages = BundleUtils.getParcelableList(arguments, "pages", Page::class)
                        if (pages == null) {
                            return Unit
                        }
                        // The fragment is read from `target` only after both null checks have
                        // passed.
                        val previewFragment = target as PreviewFragment
                        label = 1
                        if (previewFragment.runOcr(pages, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            /**
             * Kind 7 asks the preview fragment in `captured` to transcribe pages for the UUID in
             * `target`. It returns Unit once that call completes.
             */
            7 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val previewFragment = captured as PreviewFragment
                        val uuid = target as UUID
                        label = 1
                        if (previewFragment.transcribePages(uuid, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            /**
             * Kind 8 starts a transcription for one page. Only the id of the Page in `target` is
             * passed on, not the page itself.
             */
            8 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val previewFragment = captured as PreviewFragment
                        val pageId = (target as Page).id
                        label = 1
                        if (previewFragment.startTranscription(pageId, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            /**
             * Kind 9 updates the Page in `target` through StorageExtensions.updatePage, passing an
             * action built from the transcription fragment, and closes the fragment afterwards.
             * The fragment is read before the `when` so the close can use it on both paths.
             */
            9 -> {
                val transcriptionFragment = captured as PreviewTranscriptionFragment
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val storage = transcriptionFragment.storage
                        val page = target as Page
                        // The action is built from the transcription fragment and is passed to
                        // updatePage along with the page and the store.
                        val onUpdated = SuspendAction(transcriptionFragment, null, 21)
                        label = 1
                        if (StorageExtensions.updatePage(storage as DocumentStore2, page, onUpdated, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The fragment closes only after the page update has completed.
                transcriptionFragment.close()
                return Unit
            }
            /**
             * Kind 10 asks for a password reset email for the address in `target`. On success it
             * logs and tracks an event. On failure it logs the error and may show a message. The
             * kind 10 constructor at the end stores the email and the ProfileFragment this branch
             * casts.
             */
            10 -> {
                val profileFragment = captured as ProfileFragment
                val outcome: Any?
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val helper = UserProfileHelper.INSTANCE
                        val email = target as String
                        label = 1
                        // requestPasswordReset returns its outcome directly when it does not
                        // suspend. After a suspension, label 1 unwraps the boxed Result into the
                        // same `outcome` variable.
                        outcome = helper.requestPasswordReset(email, this)
                        if (outcome === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        result.throwOnFailure()
                        outcome = (result.value as Result<*>).value
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Exactly one of these two blocks runs for a given outcome. The error message
                // needs a message host, and is skipped without one.
                if (outcome !is Result.Failure) {
                    // Success path: an info line is logged and a "Reset_Password" event is tracked
                    // through Mixpanel with no properties.
                    AppLog.tree.info("Email to reset password was sent.")
                    profileFragment.getAnalytics().track("Reset_Password", null, AnalyticsProvider.Mixpanel)
                }
                // A failure is logged with its cause and is never rethrown, so the task still
                // returns Unit.
                Result<Any?>(outcome).exceptionOrNull()?.let {
                    AppLog.tree.error(it, "Parse email reset request failed")
                    val host = profileFragment.messageHost
                    if (host != null) {
                        // The message host is cast to SnackbarHost, and the server-error string
                        // resource is shown.
                        CommonViewUtils.showMessage(host as SnackbarHost, R.string.error_contacting_server, null, 14)
                    }
                }
                return Unit
            }
            /**
             * Kind 11 processes the profile picture File in `target` under the manager's lock,
             * then calls UploadWorkUtils.tryCreateFile on the same file. The file is read before
             * the `when` so both labels can use it.
             */
            11 -> {
                val file = target as File
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // The profile picture manager comes from the ProfileFragment in
                        // `captured`.
                        val manager = (captured as ProfileFragment).getProfilePictureManager()
                        label = 1
                        if (manager.processWithLock(file, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Runs only after processWithLock has finished with the file.
                UploadWorkUtils.tryCreateFile(file)
                return Unit
            }
            /**
             * Kind 12 feeds a CustomRecyclerView's vertical scroll offsets into the producer
             * channel in `captured`. It sends the current offset, adds a scroll listener, and then
             * suspends in awaitClose until the channel closes.
             */
            12 -> {
                val recyclerView: RecyclerView = target as CustomRecyclerView
                val producer = captured as ProducerChannel
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val listener = ScrollListener(producer, 1)
                        // The current offset is sent before the listener is added, so collectors
                        // get a value before any scrolling.
                        producer.send(recyclerView.computeVerticalScrollOffset())
                        // The listener is registered only after the first send has returned.
                        recyclerView.addOnScrollListener(listener)
                        // This callback is built from the same view and listener that were just
                        // registered, and it is what awaitClose runs once the channel closes.
                        val removeListener = ViewCallback(recyclerView, listener, 2)
                        captured = null
                        label = 1
                        // Suspends until the channel closes, then runs `removeListener`.
                        if (ChannelUtils.awaitClose(producer, removeListener, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            /**
             * Kind 13 runs the okhttp Request in `target` through the HttpClientWrapper in
             * `captured`, used as a RequestExecutor. It returns the outcome wrapped in a Result.
             */
            13 -> {
                val outcome: Any?
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val executor: RequestExecutor = captured as HttpClientWrapper
                        val request = target as Request
                        label = 1
                        // execute returns its outcome directly unless it suspends. After a
                        // suspension, label 1 unwraps the boxed value so both paths wrap the same
                        // kind of value.
                        outcome = executor.execute(request, this)
                        if (outcome === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        result.throwOnFailure()
                        outcome = (result.value as Result<*>).value
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Failures are returned inside the Result, not thrown.
                return Result<Any?>(outcome)
            }
            /**
             * Kind 14 binds to a service through the ServiceFuture in `captured`, then runs the
             * RemoteDispatcher in `target` against the bound IInterface. Label 0 starts the bind,
             * label 1 resumes with the bound service, and label 2 resumes with the remote call's
             * result.
             */
            14 -> {
                if (label == 2) {
                    result.throwOnFailure()
                    // Label 2 only has to hand back the remote call's value, after checking it for
                    // failure.
                    return result.value
                }
                // Any label outside 0, 1 and 2 means the task was resumed without having been
                // started.
                if (label != 0 && label != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (label == 0) {
                    // A failure passed in at label 0 is thrown before the try, so it is not
                    // logged.
                    result.throwOnFailure()
                }
                val service = try {
                    val awaited: Any?
                    if (label == 0) {
                        // `label` becomes 1 before awaiting. A suspended awaitService therefore
                        // resumes in the else branch below.
                        val future = captured as ServiceFuture
                        label = 1
                        awaited = UploadWorkUtils.awaitService(future, this)
                        if (awaited === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        // On resume, a failure delivered by awaitService is thrown inside the try.
                        // Unlike a failure at label 0, it reaches the catch and is logged.
                        result.throwOnFailure()
                        awaited = result.value
                    }
                    // The awaited value must implement IInterface. Because this cast sits inside
                    // the try, a wrong type is also logged and rethrown by the catch below.
                    awaited as IInterface
                } catch (e: Throwable) {
                    // Cancellation is rethrown without logging. Every other bind failure is logged
                    // and then rethrown.
                    if (e !is CancellationException) {
                        WorkLogger.get().error(ServiceBinder.TAG, "Unable to bind to service", e)
                    }
                    throw e
                }
                // The dispatcher is read from `target` only after the service has been bound.
                val dispatcher = target as RemoteDispatcher
                label = 2
                // Returned directly. If this suspends, label 2 later returns the resumed value.
                return RemoteCalls.execute(service, dispatcher, this)
            }
            /**
             * Kind 15 parses the fetched settings JSON in `captured`, builds SessionConfigs from
             * it, and stores them in the settings cache of the RemoteSettings in `target`.
             */
            15 -> {
                val settings = target as RemoteSettings
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val json = captured as JSONObject
                        // The whole fetched object is logged at debug level under the
                        // "FirebaseSessions" tag before any parsing.
                        Log.d("FirebaseSessions", "Fetched settings: $json")
                        var sessionsEnabled: Boolean? = null
                        var samplingRate: Double? = null
                        var sessionTimeout: Int? = null
                        var cacheDuration: Int? = null
                        // Any key that is missing stays null. A JSONException stops parsing at
                        // that key, and values read before it are kept.
                        if (json.has("app_quality")) {
                            // When "app_quality" is present it must be a nested JSONObject. Keys
                            // at the top level other than this one are ignored.
                            val appQuality = json.get("app_quality") as JSONObject
                            try {
                                if (appQuality.has("sessions_enabled")) {
                                    sessionsEnabled = appQuality.get("sessions_enabled") as Boolean
                                }
                                if (appQuality.has("sampling_rate")) {
                                    samplingRate = appQuality.get("sampling_rate") as Double
                                }
                                if (appQuality.has("session_timeout_seconds")) {
                                    sessionTimeout = appQuality.get("session_timeout_seconds") as Int
                                }
                                if (appQuality.has("cache_duration")) {
                                    cacheDuration = appQuality.get("cache_duration") as Int
                                }
                            } catch (e: JSONException) {
                                Log.e("FirebaseSessions", "Error parsing the configs remotely fetched: ", e)
                            }
                        }
                        val cache = settings.settingsCache
                        // For example, {"app_quality":{"sampling_rate":0.5}} yields only a
                        // sampling rate of 0.5, with the default cache duration.
                        val duration = cacheDuration ?: RemoteSettings.defaultCacheDuration
                        // The fetch time is stored in seconds.
                        val seconds = settings.timeProvider.currentTime().seconds
                        // Any of the first three values may be null, while the cache duration
                        // always has a value because of the default above. The fetch time in
                        // seconds comes last.
                        val configs = SessionConfigs(sessionsEnabled, samplingRate, sessionTimeout, duration, seconds)
                        label = 1
                        // updateConfigs is a suspend function; it is started with this task as its completion.
                        val update: suspend () -> Unit = { cache.updateConfigs(configs) }
                        if (update.startCoroutineUninterceptedOrReturn(this as Continuation<Unit>) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    // Label 1 is the resume after updateConfigs. Only the failure check remains
                    // before returning Unit.
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            /**
             * Kind 16 hands the email in `target` to ResetPasswordFragment.resetPassword for the
             * fragment in `captured`, and returns Unit when it completes.
             */
            16 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val fragment = captured as ResetPasswordFragment
                        val email = target as String
                        label = 1
                        if (ResetPasswordFragment.resetPassword(fragment, email, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            /**
             * Kind 17 saves the scanned list items of the SmartList in `target` through
             * SLDetectedActivity.saveScannedListItems, using the activity in `captured`.
             */
            17 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val activity = captured as SLDetectedActivity
                        val smartList = target as SmartList
                        label = 1
                        if (SLDetectedActivity.saveScannedListItems(activity, smartList, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            /**
             * Kind 18 adds a list named by the string in `target` and refreshes the
             * SLDetectedActivity in `captured`.
             */
            18 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val activity = captured as SLDetectedActivity
                        val name = target as String
                        label = 1
                        if (SLDetectedActivity.addListAndRefresh(activity, name, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            /**
             * Kind 19 loads every page from the scan activity's storage, sorts them, and runs a
             * sync on the sorted list. `scanActivity` and `pages` are assigned in both label 0 and
             * label 1, so the code after the `when` can use them on either path.
             */
            19 -> {
                val scanActivity: ScanActivity
                val pages: Any?
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        scanActivity = target as ScanActivity
                        val storage = scanActivity.getStorage()
                        // Keeps the activity in a field, because label 1 needs it after the
                        // suspension.
                        captured = scanActivity
                        label = 1
                        // `label` is set to 1 before getPages. A suspension therefore resumes in
                        // the branch that restores the activity from `captured`.
                        pages = DocumentStore2.getPages(storage as DocumentStore2, this)
                        if (pages === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        // On resume the activity is read back from the field before the delivered
                        // result is checked.
                        scanActivity = captured as ScanActivity
                        result.throwOnFailure()
                        pages = result.value
                    }
                    2 -> {
                        result.throwOnFailure()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Pages are sorted before the sync runs.
                val sortedPages = CollectionUtils.sortedWith(PageComparator(29), pages as Iterable<*>)
                // Label 2 needs nothing from `captured`.
                captured = null
                label = 2
                // runSync gets the activity, the sorted pages and true. A suspension resumes at
                // label 2, which only checks for failure and returns Unit.
                if (ScanActivity.runSync(scanActivity, sortedPages, true, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
            /**
             * Kind 20 renames a cast through the cast repository, using the title in `target`. It
             * then reports a failure to the user or passes the updated cast object to the
             * ScanActivity in `captured`. Like kinds 0 and 10, it unwraps a boxed Result on
             * resume.
             */
            20 -> {
                val scanActivity = captured as ScanActivity
                val outcome: Any?
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val repository = scanActivity.getCastRepository()
                        val title = target as String
                        label = 1
                        // updateTitle's outcome comes back directly, or after a suspension it
                        // arrives boxed at label 1.
                        outcome = repository.updateTitle(title, this)
                        if (outcome === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        result.throwOnFailure()
                        outcome = (result.value as Result<*>).value
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // A failed rename is logged, and a message is shown only when a message host
                // exists.
                Result<Any?>(outcome).exceptionOrNull()?.let {
                    AppLog.tree.error(it, "Cast object was not updated! Faulted")
                    // The failure text is built by filling the rename label into the generic
                    // failure string resource.
                    val rename = scanActivity.getString(R.string.broadcast_rename)
                    val message = scanActivity.getString(R.string.broadcast_generic_failed_message, rename)
                    val host = scanActivity.messageHost
                    if (host != null) {
                        // The message host is cast to ToastHost for a plain text message.
                        CommonViewUtils.showText(host as ToastHost, message)
                    }
                }
                // Only a successful result reaches the cast, the analytics event and the callback.
                if (outcome !is Result.Failure) {
                    // On success the outcome is the renamed SnapcastManager.CastObject itself, so
                    // it can be passed on without unwrapping.
                    val castObject = outcome as SnapcastManager.CastObject
                    scanActivity.getAnalytics().track("Rename_Snapcast", null, AnalyticsProvider.Mixpanel)
                    scanActivity.onCastRenamed(castObject)
                }
                return Unit
            }
            /**
             * Kind 21 passes the ScanMode in `captured` to the ScanActivity in `target` through
             * onScanMode, then returns Unit.
             */
            21 -> {
                val scanMode = captured as ScanMode
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val scanActivity = target as ScanActivity
                        captured = null
                        label = 1
                        if (scanActivity.onScanMode(scanMode, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            /**
             * Kind 22 keeps publishing the player's position and duration into the view model's
             * progress while the CoroutineScope in `captured` stays active. The view model and
             * player are read again each time the task is resumed.
             */
            22 -> {
                val viewModel = target as ScanPreviewViewModel
                val player = viewModel.player
                val scope = captured as CoroutineScope
                if (label != 0 && label != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Labels 0 and 1 share one path, so a resume after the delay re-enters the loop.
                result.throwOnFailure()
                // Publishes the playback position every 30 ms while the scope is active.
                do {
                    // The loop, and the task with it, ends once the scope is no longer active.
                    if (!scope.isActive) {
                        return Unit
                    }
                    val progress = viewModel.progress
                    val position = player.getCurrentPosition()
                    val duration = player.getDuration()
                    // Each update carries the position and duration read just above as one
                    // ValuePair. The first argument passed to update is null.
                    progress.update(null, ValuePair(position, duration))
                    captured = scope
                    // Keeps the scope in a field for the next pass, then waits before the next
                    // update.
                    label = 1
                } while (Delays.delay(30L, this) !== COROUTINE_SUSPENDED)
                // Reached only when the delay suspends. The resume comes back through label 1 into
                // the same loop.
                return COROUTINE_SUSPENDED
            }
            /**
             * Kind 23 drives the ChannelWorker in `target`. It receives elements from the worker's
             * channel, passes each to the worker's handler, and decrements the shared
             * AtomicInteger after each one. The task ends when the counter reaches zero. Label 0
             * checks the counter first, label 1 resumes with a received element, and label 2
             * resumes after a handler that suspended.
             */
            23 -> {
                val worker = target as ChannelWorker
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // The counter must already be positive when processing starts. A count of
                        // zero or less fails here.
                        if (((worker.counter as CounterHolder).count as AtomicInteger).get() <= 0) {
                            throw IllegalStateException("Check failed.")
                        }
                    }
                    1 -> {
                        // At label 1 the handler saved before the receive suspended is read back
                        // from `captured`, and the delivered element is in `result.value`.
                        val handler = captured as SuspendHandler
                        result.throwOnFailure()
                        captured = null
                        label = 2
                        // A handler that suspends resumes at label 2, which performs the same
                        // decrement.
                        if (handler.invoke(result.value, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        // Reaching zero ends the task. Any other count goes back to receive
                        // another element.
                        if (((worker.counter as CounterHolder).count as AtomicInteger).decrementAndGet() == 0) {
                            return Unit
                        }
                    }
                    2 -> {
                        result.throwOnFailure()
                        // Label 2 follows a handler that suspended. Only the decrement and the
                        // zero check remain before the next element is sought.
                        if (((worker.counter as CounterHolder).count as AtomicInteger).decrementAndGet() == 0) {
                            return Unit
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Consumes the worker's channel until the counter reaches zero. Each received
                // element is passed to the handler, and the counter is decremented once per
                // element handled.
                processing@ while (true) {
                    (worker.scope as CoroutineScope).coroutineContext.ensureActive()
                    // Before this, ensureActive has thrown if the worker's scope is no longer
                    // active, so the loop stops between elements. The handler and channel are read
                    // from the worker again on every pass.
                    val handler = worker.handler as SuspendHandler
                    val channel = worker.channel as BufferedQueue
                    // The handler is kept in `captured` and `label` is set to 1 before receiving.
                    // A receive that suspends then resumes at label 1 with the handler available.
                    captured = handler
                    label = 1
                    // Receives the next element from the channel, suspending when none is ready.
                    var segment = BufferedQueue.RECEIVE_SEGMENT.get(channel) as QueueSegment
                    // Each attempt claims a new index. Retries go on until the channel reports it
                    // is closed for receive.
                    while (!channel.isClosedForReceive()) {
                        // Claims the next receive index. Each index names one cell, so no two
                        // receivers read the same cell.
                        val index = BufferedQueue.RECEIVERS.getAndIncrement(channel)
                        val segmentSize = QueueMarkers.SEGMENT_SIZE
                        // The index splits into a segment id and a cell within it. For example,
                        // with a segment size of 32, index 70 gives segment 2 and cell 6.
                        val segmentId = index / segmentSize
                        val cell = (index % segmentSize).toInt()
                        val current: QueueSegment
                        // A null from findSegmentReceive makes the loop claim a fresh index
                        // instead of using this one.
                        if (segment.id != segmentId) {
                            current = channel.findSegmentReceive(segmentId, segment) ?: continue
                        } else {
                            current = segment
                        }
                        // With no waiter passed, the code expects FAILED, SUSPEND_NO_WAITER or an
                        // element, and treats any result that is not one of the markers as the
                        // element.
                        var element = channel.updateCellReceive(current, cell, index, null)
                        val suspendMarker = QueueMarkers.SUSPEND
                        // No waiter was passed in this call, so SUSPEND cannot be a valid answer
                        // here.
                        if (element === suspendMarker) {
                            throw IllegalStateException("unexpected")
                        }
                        val failedMarker = QueueMarkers.FAILED
                        // FAILED means this cell gives no element. The loop moves on to the next
                        // index.
                        if (element !== failedMarker) {
                            if (element === QueueMarkers.SUSPEND_NO_WAITER) {
                                // No element is ready yet. A waiter is registered and the same
                                // cell is tried again with it.
                                val waiter = CancellableSupport.getOrCreate(ContinuationUtils.intercepted(this))
                                try {
                                    val updated = channel.updateCellReceive(current, cell, index, waiter)
                                    // The waiter now sits in the cell and will be resumed when a
                                    // sender fills it.
                                    if (updated === suspendMarker) {
                                        waiter.prepareReceive(current, cell)
                                    } else if (updated === failedMarker) {
                                        // Indexes below the senders counter were already claimed
                                        // by senders, so earlier segments can be released.
                                        if (index < channel.getSendersCounter()) {
                                            current.cleanPrev()
                                        }
                                        // The cell failed even with a waiter. Receiving restarts
                                        // at the current receive segment, this time always passing
                                        // the waiter.
                                        var retrySegment = BufferedQueue.RECEIVE_SEGMENT.get(channel) as QueueSegment
                                        while (true) {
                                            if (channel.isClosedForReceive()) {
                                                // If the channel closes while retrying, the close
                                                // cause is delivered through the waiter instead of
                                                // being thrown here.
                                                val cause = channel.getReceiveException()
                                                waiter.resumeWith(Result.failure<Any?>(cause))
                                                break
                                            }
                                            val retryIndex = BufferedQueue.RECEIVERS.getAndIncrement(channel)
                                            val retrySize = QueueMarkers.SEGMENT_SIZE
                                            val retryId = retryIndex / retrySize
                                            val retryCell = (retryIndex % retrySize).toInt()
                                            val retryCurrent: QueueSegment
                                            if (retrySegment.id != retryId) {
                                                // As in the first loop, a null segment lookup moves
                                                // on to a newly claimed index.
                                                retryCurrent = channel.findSegmentReceive(retryId, retrySegment) ?: continue
                                            } else {
                                                retryCurrent = retrySegment
                                            }
                                            val retryElement = channel.updateCellReceive(retryCurrent, retryCell, retryIndex, waiter)
                                            if (retryElement === QueueMarkers.SUSPEND) {
                                                waiter.prepareReceive(retryCurrent, retryCell)
                                                break
                                            }
                                            // A failed cell moves on to the next index, starting
                                            // the next lookup from this cell's segment.
                                            if (retryElement === QueueMarkers.FAILED) {
                                                if (retryIndex < channel.getSendersCounter()) {
                                                    retryCurrent.cleanPrev()
                                                }
                                                retrySegment = retryCurrent
                                                continue
                                            }
                                            // A waiter was passed in this attempt, so
                                            // SUSPEND_NO_WAITER is not an acceptable answer.
                                            if (retryElement === QueueMarkers.SUSPEND_NO_WAITER) {
                                                throw IllegalStateException("unexpected")
                                            }
                                            // An element was found. The segments before this one
                                            // are released, and the waiter is resumed with the
                                            // element.
                                            retryCurrent.cleanPrev()
                                            waiter.resume(retryElement, null)
                                            break
                                        }
                                    } else {
                                        // The second attempt found an element directly, so the
                                        // waiter is resumed with it at once.
                                        current.cleanPrev()
                                        waiter.resume(updated, null)
                                    }
                                } catch (e: Throwable) {
                                    // The waiter is released before the exception leaves, so it is
                                    // not left claimed by a failed receive.
                                    waiter.releaseClaimedReusable()
                                    throw e
                                }
                                // Either the element itself or COROUTINE_SUSPENDED when the waiter
                                // has not been resumed yet.
                                element = waiter.getResult()
                            } else {
                                // The element was taken without waiting, so the segments before
                                // this one are released.
                                current.cleanPrev()
                            }
                            // When resumed, label 1 runs the handler on the delivered element.
                            if (element === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            captured = null
                            label = 2
                            // The handler runs on the element. If it suspends, label 2 performs
                            // the decrement on resume.
                            if (handler.invoke(element, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            if (((worker.counter as CounterHolder).count as AtomicInteger).decrementAndGet() == 0) {
                                return Unit
                            }
                            // Goes back to the outer loop, which checks the scope again and claims
                            // the next element.
                            continue@processing
                        }
                        // A FAILED cell without a waiter releases earlier segments only once
                        // senders have passed this index. Scanning then goes on from this segment.
                        if (index < channel.getSendersCounter()) {
                            current.cleanPrev()
                        }
                        segment = current
                    }
                    // The channel closed before an element arrived, so the close cause is thrown
                    // to the caller.
                    throw channel.getReceiveException()
                }
            }
            /**
             * Kind 25 clears the cache for the ids in `captured` through the StoreRepository's
             * DocumentSource, and returns whatever clearCache produces instead of Unit.
             */
            25 -> {
                val documentIds = captured as List<*>
                return when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val repository = target as StoreRepository
                        captured = null
                        label = 1
                        val source = repository.source as DocumentSource
                        DocumentStoreAdapter.clearCache(source, documentIds, this)
                    }
                    1 -> {
                        result.throwOnFailure()
                        result.value
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            /**
             * Kind 26 removes the entries for the documents in `target` from the store's
             * destinations map and its destination index, then saves the store. The store is read
             * before the `when` so both labels share it.
             */
            26 -> {
                val store = captured as DocumentStore2
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // The ids are gathered into a HashSet, so duplicate documents and their
                        // order make no difference to what is removed.
                        val uuids = (target as List<Document>).map { it.id }
                        val filter = IdFilter(CollectionUtils.toHashSet(uuids))
                        // Both removals use the same id set, built from the given documents.
                        store.getAllDestinations().removeWhere(StorePredicate(filter, 2))
                        store.getDestinationIndex().removeWhere(StorePredicate(filter, 3))
                        label = 1
                        // Saves only after both removals have run.
                        if (store.save(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            /**
             * Kind 27 runs the SyncSession in `captured` and then calls the Function0 in `target`,
             * whether the run succeeds or fails.
             */
            27 -> {
                val onComplete = target as Function0<*>
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // `onComplete` runs exactly once, whether the session succeeds or throws.
                        // The exception is rethrown after the call.
                        try {
                            val session = captured as SyncSession
                            label = 1
                            if (SyncSession.run(session, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } catch (error: Throwable) {
                            onComplete()
                            throw error
                        }
                    }
                    1 -> {
                        // On resume, a failed session surfaces here, and the callback still runs
                        // before the failure is rethrown.
                        try {
                            result.throwOnFailure()
                        } catch (error: Throwable) {
                            onComplete()
                            throw error
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Success path: the callback runs after SyncSession.run has returned or resumed
                // normally.
                onComplete()
                return Unit
            }
            /**
             * Kind 28 emits the value in `captured` to the ValueCollector in `target`. The value
             * is passed uncast, so it may be null.
             */
            28 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val value = captured
                        val collector = target as ValueCollector
                        label = 1
                        if (collector.emit(value, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            else -> {
                // Every kind without a branch of its own comes here. It treats `captured` as a
                // DataSource backed by DocumentStore2, merges page updates for destinations whose
                // index is complete, and schedules work for the merged pages.
                val dataSource = captured as DataSource
                val pages: Any?
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // `label` is set to 1 before the work, so a suspension in mergePageUpdates
                        // resumes at label 1 with the merged pages.
                        label = 1
                        val store = dataSource as DocumentStore2
                        // Only destinations present in both maps are considered.
                        val destinationIds = SetUtils.intersect(
                            CollectionUtils.toSet(store.getDestinationIndex().byId.keys),
                            CollectionUtils.toSet(store.getAllDestinations().byId.keys)
                        )
                        // Keeps only destinations whose index covers every known entry.
                        val complete = ArrayList<Any?>()
                        for (destinationId in destinationIds as Iterable<*>) {
                            val uuid = destinationId as UUID
                            // For example, entries {p1, p2} with index {p1, p2, p3} keep the
                            // destination. An index of {p1} drops it.
                            if (store.getDestinationIndex().valuesFor(uuid).containsAll(store.getAllDestinations().valuesFor(uuid))) {
                                complete.add(destinationId)
                            }
                        }
                        // mergePageUpdates gets a list copy of the kept destination ids. Its value
                        // becomes `pages`, on this path or on the resume path.
                        pages = DocumentStore2.mergePageUpdates(store, CollectionUtils.toList(complete), this)
                        if (pages === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        result.throwOnFailure()
                        pages = result.value
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // `target` must be a Context. The merged pages are scheduled together with this
                // data source.
                WorkScheduler.schedule(target as Context, pages as List<*>, dataSource, 24)
                return Unit
            }

    // kind 10 (ProfileFragment)
    constructor(email: String, fragment: ProfileFragment, completion: Continuation<Any?>?) : super(2, completion) {
        // Kind 10 keeps the email in `target` and the ProfileFragment in `captured`, matching the
        // casts in its branch of invokeSuspend.
        kind = 10
        target = email
        captured = fragment
    }

            // create()
            10 -> SuspendTask(target as String, captured as ProfileFragment, next)
