// The app's own roles of ActionContinuation (R8-merged; one suspend block per role, told apart by
// `index`) whose classes are not in the build yet: moved here verbatim from ActionContinuation's
// create and invokeSuspend. Each role goes back into ActionContinuation once the classes it names
// compile. This file stays in build/excluded.txt.
package unnamed

import com.box.sdkgen.managers.users.GetUserMeQueryParams
import com.evernote.client.android.asyncclient.EvernoteUserStoreClient
import com.google.firebase.sessions.settings.SessionConfigs
import com.rb.rocketbook.common.Native
import com.rb.rocketbook.destination.AsanaAPI.ListWorkspacesResponse
import com.rb.rocketbook.destination.AsanaAPI.Workspace
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.ui.home.destinations.configuration.AsanaConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.BoxConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.DropBoxConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.EvernoteConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.TrelloConfigurationFragment
import com.rb.rocketbook.ui.home.history.HistoryFragment
import com.rb.rocketbook.ui.home.settings.SettingsFragment
import com.rb.rocketbook.ui.home.workflow.HowToCarouselFragment
import com.rb.rocketbook.ui.preview.FeedbackFragment
import com.rb.rocketbook.ui.scan.ScanActivity
import com.rb.rocketbook.ui.smartLists.CategoryFragment
import com.rb.rocketbook.ui.smartLists.DirectoryFragment
import com.rb.rocketbook.ui.smartLists.SLDetectedActivity

                /**
                 * Holds the bodies of ActionContinuation's suspend roles. The first `when` runs
                 * one role by casting `target` to that role's type and doing its work. The second
                 * `when` builds a new ActionContinuation with the same target and index and the
                 * given completion. The index chosen at construction picks the branch in both, so
                 * a continuation made with index n runs branch n. Roles that compute something
                 * return that value as the block's result, and the rest return Unit. Role 17
                 * reuses role 26 by building a continuation on the realm's notifier and running
                 * it.
                 */
                0 -> AnalyticsInfoLoader.load((target as AnalyticsReporter).context)
                1 -> {
                    val client = (target as AsanaConfigurationFragment).getOrCreateApiClient()
                    // Fetches the first page with a null cursor. When that page has no nextPage,
                    // the response is returned unchanged, so a single-page result keeps its
                    // original object.
                    var response = AsanaClient.listWorkspaces(client, null)
                    if (response.nextPage != null) {
                        val workspaces = response.data?.let { ArrayList(it) } ?: ArrayList()
                        // Follows nextPage until it is null, appending each page's data, and a
                        // page with null data adds nothing. Example: page one has [A, B] and
                        // cursor p2, and page two has [C] and no cursor, so workspaces ends as [A,
                        // B, C] after one extra call.
                        while (response.nextPage != null) {
                            response = AsanaClient.listWorkspaces(client, response.nextPage)
                            response.data?.let { workspaces.addAll(it) }
                        }
                        // An empty merged list becomes null, so the rebuilt response carries null
                        // data rather than an empty list.
                        val list: ArrayList<Workspace>? = if (workspaces.isEmpty()) null else workspaces
                        response = ListWorkspacesResponse(list)
                    }
                    response
                }
                2 -> {
                    // Asks Box for the current user, limited to the field list in
                    // BoxClient.userFields, and returns that user as the result.
                    val client = (target as BoxConfigurationFragment).boxClient.getClient()
                    val users = client.users
                    val fields = BoxClient.userFields
                    val params = GetUserMeQueryParams.Builder().fields(fields).build()
                    val userMe = users.getUserMe(params)
                    userMe
                }
                3 -> {
                    CategoryFragment.refreshList(target as CategoryFragment)
                    Unit
                }
                4 -> {
                    // Only logs, using the constant tag and the WorkBlock's string form.
                    val tag = ConstraintTrackingUtils.TAG
                    val block = target as WorkBlock
                    Logger2.get().debug(tag, "Constraints changed for $block")
                    Unit
                }
                5 -> {
                    DirectoryFragment.applyFilter(target as DirectoryFragment, null, null, 7)
                    Unit
                }
                6 -> {
                    // The API's delegate must be a CredentialLogger or the cast throws
                    // ClassCastException, and the loaded account is the role's result.
                    val api = (target as DropBoxConfigurationFragment).api
                    (api.delegate as CredentialLogger).loadAccount()
                }
                7 -> {
                    (target as EvernoteUserStoreClient).user
                }
                8 -> {
                    (target as EvernoteConfigurationFragment).oauthHelper.getAuthorizationUrl()
                }
                9 -> {
                    val fragment = target as FeedbackFragment
                    val adapter = fragment.adapter
                    // Same body as role 20, which does this for PageListFragment: the fragment's
                    // current pages are handed to its adapter.
                    adapter.submitPages(fragment.pages)
                    Unit
                }
                10 -> {
                    val cleaner = target as FilesCleaner
                    val action = WorkflowAdapter(19)
                    cleaner.clean(action)
                    Unit
                }
                11 -> {
                    (target as HistoryFragment).getSelectedDocuments(false)
                }
                12 -> {
                    val helper = (target as HowToCarouselFragment).mVideoTutorialHelper
                    // With no video helper the role does nothing. Otherwise prepare() runs only
                    // when the player reports state 1, and setPlayWhenReady(true) runs in every
                    // case.
                    if (helper != null) {
                        val player = (helper.playerView as TutorialPlayerView).player
                        if (player.currentState() == 1) {
                            player.prepare()
                        }
                        player.setPlayWhenReady(true)
                    }
                    Unit
                }
                13 -> {
                    // The handle must be a NativeHandle or the cast throws, and the call's return
                    // value is the role's result.
                    io.realm.kotlin.internal.interop.b.a(((target as FormatHolder).handle as NativeHandle).pointer())
                }
                14 -> {
                    // Reads the configuration's current value once and wraps it in a new
                    // RealmHandle, which is the result, so each run makes a separate handle.
                    val value = (target as LibraryStore).configuration.value
                    RealmHandle(value)
                }
                15 -> {
                    val monitor = target as NetworkStateMonitor
                    // Acts only on a change. Storing the new value in lastState before logging
                    // means repeated runs with the same connectivity log and notify nothing.
                    val available = monitor.connected.get()
                    if (monitor.lastState != available) {
                        monitor.lastState = available
                        val logger = AppLog.logger
                        // Example: available false gives prefix "un" and the message "Network
                        // state: unavailable". Available true gives a null prefix, replaced by "",
                        // so the message is "Network state: available".
                        val prefix = if (!available) "un" else null
                        logger.info(DictionaryHelper.concat("Network state: ", prefix ?: "", "available"))
                        // The notifier is launched on the monitor's scope and carries the new
                        // state.
                        CoroutineRunner.launchDefault(monitor.scope, null, null, NetworkStateNotifier(monitor, available, null, 0), 3)
                    }
                    Unit
                }
                16 -> {
                    val detector = target as ObjectDetector
                    val modelStore = detector.modelStore
                    // A null result, or one whose models list is null, yields an empty list.
                    // Otherwise each model maps to one detector, looked up by id in the detectors
                    // map first, so a model already set up is reused and not rebuilt.
                    val models = modelStore.loadModels()
                    val loaded = models?.models?.map { model ->
                        val detectors = detector.detectors
                        val id = model.id
                        detectors.get(id) ?: run {
                            val context = detector.context
                            // The runtime is the first DetectorRuntime whose key equals
                            // model.method, and an unmatched method falls back to TensorflowLite.
                            val runtime = DetectorRuntime.entries.firstOrNull { it.key == model.method } ?: DetectorRuntime.TensorflowLite
                            val created: ModelDetector
                            // Branches on the enum's ordinal, so reordering DetectorRuntime's
                            // entries changes which branch each runtime takes.
                            when (runtime.ordinal) {
                                0 -> {
                                    created = NativeModelDetector(model)
                                    val modelPath = modelStore.filePath(model, "model")
                                    val configPath = modelStore.filePath(model, "config")
                                    val labelMapPath = modelStore.filePath(model, "label_map")
                                    val url = model.url
                                    // A model with a null or empty url is initialised through the
                                    // context's AssetManager, and a model with a url is
                                    // initialised from the three file paths alone.
                                    if (url == null || url.length == 0) {
                                        val assets = context.assets
                                        Native.initializeObjectDetector(assets, modelPath, configPath, labelMapPath, model.id)
                                    } else {
                                        Native.initializeObjectDetector(modelPath, configPath, labelMapPath, model.id)
                                    }
                                }
                                1 -> {
                                    created = StoredModelDetector(context, modelStore, model)
                                }
                                else -> throw NoWhenBranchMatchedException()
                            }
                            // The new detector is cached under the model id before it is returned,
                            // so the next run finds it in the map.
                            detectors.put(id, created)
                            created
                        }
                    }
                    loaded ?: emptyList()
                }
                17 -> {
                    val realm = target as RealmHandle
                    val writer = realm.writer
                    // Throws if called inside a transaction block, before anything is closed.
                    writer.checkInTransaction("Cannot close in a transaction block")
                    // The writer step runs to completion first, then the realm's scope is
                    // cancelled, then role 26 runs on the notifier's dispatcher and blocks until
                    // it ends. Live references and the resource in resourceRef are closed only
                    // after that, and a null resource is skipped.
                    CoroutineUtils.blockingRun(WriterContinuation(writer, null, 2))
                    CloseableHelper.cancel(realm.scope, null)
                    val notifier = realm.notifier
                    val dispatcher = notifier.dispatcher
                    // Role 26 casts its target to ItemStateHolder, so the notifier must be one.
                    // That role closes the notifier's realm only if it was initialised.
                    val closeNotifier = ActionContinuation(notifier, null, 26)
                    CoroutineRunner.runBlockingOn(dispatcher, closeNotifier)
                    realm.liveReferences.closeAll()
                    realm.resourceRef.value?.close()
                    (realm.logger as RealmLogger).info("Realm closed: $realm")
                    Unit
                }
                18 -> {
                    val activity = target as SLDetectedActivity
                    val adapter = activity.pageDataAdapter
                    val pageDataList = activity.pageDataList
                    val items = ArrayList<PageData>()
                    for (item in pageDataList) {
                        // Builds a new list from each page's copy() and its label, so the adapter
                        // receives the Page objects returned by copy() rather than the ones held
                        // in pageDataList.
                        val page: Page = item.page.copy()
                        val label = item.label
                        items.add(PageData(page, label))
                    }
                    adapter.setItems(items)
                    Unit
                }
                19 -> {
                    val handler = (target as ScanActivity).cameraHandler
                    val activity = handler.activity
                    val controller = activity.overlayController
                    // Without an overlay controller the shutter effect and preview freeze are
                    // skipped, but the picture is still taken. The sound plays only when the
                    // activity allows it.
                    if (controller != null) {
                        val overlay = controller as ScanOverlayController
                        overlay.shutterEffect.play()
                        overlay.preview.freeze()
                    }
                    if (activity.isShutterSoundEnabled()) {
                        val sound = activity.mediaActionSound
                        sound.play(0)
                    }
                    // Capture starts last, after the visual and sound feedback. Its result goes on
                    // the handler's executor to a CaptureCallback holding the handler.
                    handler.imageCapture.takePicture(handler.executor, CaptureCallback(handler))
                    Unit
                }
                20 -> {
                    val fragment = target as PageListFragment
                    val adapter = fragment.adapter
                    adapter.submitPages(fragment.pages)
                    Unit
                }
                /**
                 * Returns the target itself, which create types as SessionConfigs.
                 */
                21 -> target
                22 -> {
                    val adapter = (target as SettingsFragment).adapter
                    adapter.observers.notifyRangeChanged(0, null, 1)
                    Unit
                }
                23 -> {
                    // Returns whatever the authorization request returns.
                    SlackAuthActions.request(target as SlackAuthManager)
                }
                25 -> {
                    (target as DestinationStore).state.update(ActionDispatcher(11))
                    Unit
                }
                26 -> {
                    val holder = target as ItemStateHolder
                    // Closes the current realm only when the initializer reports it is
                    // initialised, and otherwise does nothing.
                    if (holder.realmInitializer.isInitialized()) {
                        holder.currentRealm().close()
                    }
                    Unit
                }
                27 -> {
                    val viewModel = target as CaptureViewModel
                    // Same rule as role 26, applied to the view model's realm.
                    if (viewModel.realmInitializer.isInitialized()) {
                        viewModel.currentRealm().close()
                    }
                    Unit
                }
                else -> {
                    // Every index not matched above, including 28, runs this Trello authorization
                    // request with the fragment's API client and returns its result.
                    TrelloApi.requestAuthorization((target as TrelloConfigurationFragment).getOrCreateApiClient())
                }
                /**
                 * Each branch builds a new continuation with the same target and index and the
                 * given completion. It casts target to the role's type, so a mismatched target
                 * throws ClassCastException here. Any index not listed, including 28, falls to the
                 * last branch and becomes an index-28 continuation.
                 */
                0 -> ActionContinuation(target as AnalyticsReporter, completion, 0)
                1 -> ActionContinuation(target as AsanaConfigurationFragment, completion, 1)
                2 -> ActionContinuation(target as BoxConfigurationFragment, completion, 2)
                3 -> ActionContinuation(target as CategoryFragment, completion, 3)
                4 -> ActionContinuation(target as WorkBlock, completion, 4)
                5 -> ActionContinuation(target as DirectoryFragment, completion, 5)
                6 -> ActionContinuation(target as DropBoxConfigurationFragment, completion, 6)
                7 -> ActionContinuation(target as EvernoteUserStoreClient, completion, 7)
                8 -> ActionContinuation(target as EvernoteConfigurationFragment, completion, 8)
                9 -> ActionContinuation(target as FeedbackFragment, completion, 9)
                10 -> ActionContinuation(target as FilesCleaner, completion, 10)
                11 -> ActionContinuation(target as HistoryFragment, completion, 11)
                12 -> ActionContinuation(target as HowToCarouselFragment, completion, 12)
                13 -> ActionContinuation(target as FormatHolder, completion, 13)
                14 -> ActionContinuation(target as LibraryStore, completion, 14)
                15 -> ActionContinuation(target as NetworkStateMonitor, completion, 15)
                16 -> ActionContinuation(target as ObjectDetector, completion, 16)
                17 -> ActionContinuation(target as RealmHandle, completion, 17)
                18 -> ActionContinuation(target as SLDetectedActivity, completion, 18)
                19 -> ActionContinuation(target as ScanActivity, completion, 19)
                20 -> ActionContinuation(target as PageListFragment, completion, 20)
                21 -> ActionContinuation(target as SessionConfigs, completion, 21)
                22 -> ActionContinuation(target as SettingsFragment, completion, 22)
                23 -> ActionContinuation(target as SlackAuthManager, completion, 23)
                25 -> ActionContinuation(target as DestinationStore, completion, 25)
                26 -> ActionContinuation(target as ItemStateHolder, completion, 26)
                27 -> ActionContinuation(target as CaptureViewModel, completion, 27)
                else -> ActionContinuation(target as TrelloConfigurationFragment, completion, 28)
