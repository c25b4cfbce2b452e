/*
 * Packs many unrelated zero-argument actions into one Function0 type. The constructor stores a
 * target object and a kind number, and invoke() switches on kind, casts the target to the type
 * that branch expects and does that branch's work. Branches that only have side effects return
 * Unit.INSTANCE. Kinds 0 to 28 have their own branches, and any other kind builds a
 * BackCallbackDispatcher. The match between kind and target type is set when the instance is
 * built, and a mismatch fails with ClassCastException only when invoke runs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.credentials.playservices.controllers.identityauth.beginsignin.CredentialProviderBeginSignInController;
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController;
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController;
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController;
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.firebase.firestore.pipeline.DocumentsSource;
import com.google.firebase.storage.FirebaseStorage;
import com.rb.rocketbook.ui.home.history.HistoryFragment;
import com.rb.rocketbook.ui.home.main.HomeFragment;
import com.rb.rocketbook.ui.home.test.DeveloperFragment;
import com.rb.rocketbook.ui.home.workflow.HowToCarouselFragment;

import io.realm.kotlin.internal.interop.LongPointerWrapper;
import io.realm.kotlin.internal.interop.realmcJNI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

public final class LambdaDispatcher2 implements Function0 {
    /**
     * Selects the branch that invoke() takes; it is final and set only in the constructor.
     */
    public final int kind;
    /**
     * Its runtime type depends on kind, and each branch casts it to the type it needs.
     */
    public final Object target;

    public LambdaDispatcher2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((AuthorizationBaseFragment) this.target).performAction();
                return Unit.INSTANCE;
            case 1:
                // Wraps the target array as a list through ParcelWriter.asList.
                return ParcelWriter.asList((Object[]) this.target);
            case 2: {
                // The pair's first and second values must both be Views; the result is the first
                // view from the second view's traversal that also appears in the first view's
                // traversal.
                TokenResponse2 tokenResponse2 = (TokenResponse2) this.target;
                View firstView = (View) tokenResponse2.first;
                View secondView = (View) tokenResponse2.second;
                Iterator iterator = SequenceBuilders.iterate(new ViewTraversal(firstView, null));
                List firstViews;
                // The first traversal is collected into a list so that membership can be checked
                // many times: no views give EmptyList, one view gives a singleton list, and two or
                // more an ArrayList in traversal order.
                if (!iterator.hasNext()) {
                    firstViews = EmptyList.INSTANCE;
                } else {
                    Object next = iterator.next();
                    if (!iterator.hasNext()) {
                        firstViews = CoroutineUtils.singletonList(next);
                    } else {
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(next);
                        while (iterator.hasNext()) {
                            arrayList.add(iterator.next());
                        }
                        firstViews = arrayList;
                    }
                }
                // First view of the second traversal that also occurs in the first one
                SequenceIterator secondIterator = SequenceBuilders.iterate(new ViewTraversal(secondView, null));
                while (secondIterator.hasNext()) {
                    Object candidate = secondIterator.next();
                    if (firstViews.contains((View) candidate)) {
                        return (View) candidate;
                    }
                }
                // null means the two traversals have no view in common.
                return null;
            }
            case 3:
                // Returns a new iterator over the target on each call.
                return ((Iterable) this.target).iterator();
            case 4:
                // Passes the name ":memory:" to the host's open and returns whatever it opens.
                return ((ActionModeHost) this.target).open(":memory:");
            case 5:
                ((CancellableMaybeRunner) this.target).jobState = null;
                return Unit.INSTANCE;
            case 6:
                // Kinds 6 to 10 each pass the target to a static helper on the matching credential
                // controller class and return that helper's result.
                return CreateDigitalCredentialController.$r8$lambda$EIycsJbttbS8hWCd888mRl0gc0A((CreateDigitalCredentialController) this.target);
            case 7:
                return CredentialProviderBeginSignInController.$r8$lambda$vMZdvLj2M7U_B3OleHc0rnE7_c0((CredentialProviderBeginSignInController) this.target);
            case 8:
                return CredentialProviderCreatePasswordController.$r8$lambda$_O_dXPhs_otElnO47Yul8WNmcx0((CredentialProviderCreatePasswordController) this.target);
            case 9:
                return CredentialProviderCreatePublicKeyCredentialController.$r8$lambda$IA8rfGhjMhX8r7bC67B0_BEHVmY((CredentialProviderCreatePublicKeyCredentialController) this.target);
            case 10:
                return CredentialProviderGetSignInIntentController.$r8$lambda$u7wv2kswaBWXEwBpH6EydosU28g((CredentialProviderGetSignInIntentController) this.target);
            case 11:
                // Returns the value the camera settings, taken from the hub's source, hold for key
                // 34.
                return ((CameraSettings) ((ServiceHub) this.target).source).valueFor(34);
            case 12: {
                DeveloperFragment developerFragment = (DeveloperFragment) this.target;
                List hapticTypes = DeveloperFragment.HAPTIC_TYPES;
                // appPreferences may not be initialized yet; if it is null,
                // throwUninitializedPropertyAccessException is called and the throw null after it
                // marks the branch as never completing normally.
                AppPreferences appPreferences = developerFragment.appPreferences;
                if (appPreferences != null) {
                    // The result reports only whether the key keepScanningTooltipDismissed is
                    // present in the preferences, whatever its stored value.
                    return Boolean.valueOf(appPreferences.getPrefs().contains("keepScanningTooltipDismissed"));
                }
                Intrinsics.throwUninitializedPropertyAccessException("appPreferences");
                throw null;
            }
            case 13:
                // Obtains a value from AtomicHelper with mode 2 for the view model's context,
                // under the tag "DocumentViewModel".
                return AtomicHelper.obtain(2, ((DocumentSyncViewModel) this.target).context, "DocumentViewModel");
            case 14:
                return DocumentsSource.createValue((DocumentsSource) this.target);
            case 15:
                // Hands the repository's path string to FirebaseStorage.getInstance(String) and
                // returns that storage instance.
                return FirebaseStorage.getInstance(((StorageRepository) this.target).path);
            case 16: {
                SQLiteHelperConfig config = (SQLiteHelperConfig) this.target;
                String name = config.name;
                SQLiteOpenHelper helper;
                // The database file goes in the no-backup directory only when a name is set and
                // useNoBackupDirectory is true; otherwise config.name is passed through unchanged,
                // including when it is null.
                if (name != null && config.useNoBackupDirectory) {
                    Context context = config.context;
                    File noBackupFilesDir = context.getNoBackupFilesDir();
                    // requireNonNull fails at once if getNoBackupFilesDir returns null, instead of
                    // building a path on a null parent.
                    File databasePath = new File(Objects.requireNonNull(noBackupFilesDir), name);
                    helper = new OpenHelper(config.context, databasePath.getAbsolutePath(), new DatabaseRefHolder(5), config.callback, config.allowDataLossOnRecovery);
                } else {
                    helper = new OpenHelper(config.context, config.name, new DatabaseRefHolder(5), config.callback, config.allowDataLossOnRecovery);
                }
                // The write-ahead logging setting is applied before the helper is returned to the
                // caller.
                helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled);
                return helper;
            }
            case 17: {
                // Maps the first four ordinals of the target's kind to the numbers 0 to 3, so
                // ordinal 2 returns Integer 2; any other ordinal reaches Branches.unreachable and
                // the branch returns null.
                int ordinal = ((FeatureBase) this.target).getKind().ordinal();
                int resultValue;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                Branches.unreachable();
                                return null;
                            }
                            resultValue = 3;
                        } else {
                            resultValue = 2;
                        }
                    } else {
                        resultValue = 1;
                    }
                } else {
                    resultValue = 0;
                }
                return Integer.valueOf(resultValue);
            }
            case 18:
                // Returns the target itself, cast to List.
                return (List) this.target;
            case 19:
                ((HistoryFragment) this.target).handleAction();
                return Unit.INSTANCE;
            case 20:
                ((HomeFragment) this.target).handleAction();
                return Unit.INSTANCE;
            case 21:
                // Returns whatever HowToCarouselFragment.handleCompletion gives for the target
                // fragment.
                return HowToCarouselFragment.handleCompletion((HowToCarouselFragment) this.target);
            case 22: {
                Http2Connection http2Connection = (Http2Connection) this.target;
                Http2Connection.Companion companion = Http2Connection.Companion;
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    // Sends a ping with the arguments 2 and 0 through the connection's writer; an
                    // IOException closes the connection with PROTOCOL_ERROR as both error codes
                    // and the exception as the cause, and the branch still returns Unit.
                    http2Connection.writer.ping(2, 0, false);
                } catch (IOException e) {
                    ErrorCode errorCode = ErrorCode.PROTOCOL_ERROR;
                    http2Connection.close(errorCode, errorCode, e);
                }
                return Unit.INSTANCE;
            }
            case 23: {
                ReadWriteSharedCounter readWriteSharedCounter = ((InvalidationMonitor) this.target).database;
                // True when the database is closed or is inside a transaction; an open database
                // with no transaction gives false.
                return Boolean.valueOf(!readWriteSharedCounter.isOpen() || readWriteSharedCounter.inTransaction());
            }
            case 24: {
                BackStackEntryImpl entryImpl = ((BackStackEntryHandle) this.target).entryImpl;
                // The saved-state handle is only available once the entry is initialized and not
                // yet destroyed; each failure goes through Checks.illegalState with its own
                // message.
                if (!entryImpl.initialized) {
                    Checks.illegalState("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).");
                    return null;
                }
                if (entryImpl.lifecycleEntry.currentState == LifecycleState.DESTROYED) {
                    Checks.illegalState("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.");
                    return null;
                }
                // In the allowed state, the handle comes from an EntryStateViewModel fetched
                // through the entry's store with the lazily created factory.
                return ((EntryStateViewModel) ViewModelProviders.create(entryImpl.entry, (ViewModelFactory2) entryImpl.viewModelLazy.getValue()).getViewModel(ReflectionAccess.factory.classOf(EntryStateViewModel.class))).handle;
            }
            case 25:
                // Builds a RouteRequest from the target string, with null for the other two
                // arguments.
                return new RouteRequest((String) this.target, null, null);
            case 26: {
                NavHostFragment navHostFragment = (NavHostFragment) this.target;
                Context context = navHostFragment.getContext();
                // The fragment has a context only once it is attached; without one the branch ends
                // in Checks.illegalState.
                if (context != null) {
                    HostNavController navController = new HostNavController(context);
                    NavControllerCore core = navController.core;
                    NavLifecycleObserver lifecycleObserver = core.lifecycleObserver;
                    NavigatorRegistry navigatorProvider = core.navigatorProvider;
                    // Moves the controller's lifecycle observer from any previous owner to this
                    // fragment, and skips the move when the fragment is already the owner, so the
                    // observer is not added twice.
                    if (!navHostFragment.equals(core.lifecycleOwner)) {
                        LifecycleOwner2 previousOwner = core.lifecycleOwner;
                        if (previousOwner != null) {
                            LifecycleHandle lifecycle = previousOwner.getLifecycle();
                            if (lifecycle != null) {
                                lifecycle.removeObserver(lifecycleObserver);
                            }
                        }
                        core.lifecycleOwner = navHostFragment;
                        navHostFragment.getLifecycle().addObserver(lifecycleObserver);
                    }
                    ModelStore viewModelStore = navHostFragment.getViewModelStore();
                    NavControllerModel currentModel = core.viewModel;
                    ModelFactory modelFactory = NavControllerModelFactories.factory;
                    NullResultProvider extras = NullResultProvider.INSTANCE;
                    BuilderHolder provider = new BuilderHolder(viewModelStore, modelFactory, extras);
                    ClassFactory classFactory = ReflectionAccess.factory;
                    SelectableItem modelClass = classFactory.classOf(NavControllerModel.class);
                    String label = modelClass.getLabel();
                    if (label != null) {
                        // The NavControllerModel is looked up in the fragment's ViewModelStore
                        // under the default key built from the class label; when it differs from
                        // the current model it is replaced only while the back stack is empty,
                        // otherwise Checks.illegalState stops the setup.
                        if (!Intrinsics.areEqual(currentModel, (NavControllerModel) provider.getModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(label)))) {
                            if (!core.backStack.isEmpty()) {
                                Checks.illegalState("ViewModelStore should be set before setGraph call");
                                return null;
                            }
                            BuilderHolder newProvider = new BuilderHolder(viewModelStore, modelFactory, extras);
                            SelectableItem newModelClass = classFactory.classOf(NavControllerModel.class);
                            String newLabel = newModelClass.getLabel();
                            if (newLabel == null) {
                                Checks.illegalArgument("Local and anonymous classes can not be ViewModels");
                                return null;
                            }
                            core.viewModel = (NavControllerModel) newProvider.getModel(newModelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(newLabel));
                        }
                        // Registers a dialog navigator and a fragment navigator, both working on
                        // the fragment's child fragment manager.
                        Context dialogContext = navHostFragment.requireContext();
                        androidx.fragment.app.FragmentManager dialogFragmentManager = navHostFragment.getChildFragmentManager();
                        navigatorProvider.addNavigator(new DialogScreenNavigator(dialogContext, dialogFragmentManager));
                        Context fragmentContext = navHostFragment.requireContext();
                        androidx.fragment.app.FragmentManager childFragmentManager = navHostFragment.getChildFragmentManager();
                        int id = navHostFragment.getId();
                        // Ids 0 and -1 (View.NO_ID) mean the fragment has no usable id, so
                        // nav_host_fragment_container is the container; a fragment with id 0
                        // therefore places destinations in that default container.
                        int containerId = id == 0 || id == -1 ? com.rb.rocketbook.R.id.nav_host_fragment_container : id;
                        navigatorProvider.addNavigator(new FragmentScreenNavigator(fragmentContext, childFragmentManager, containerId));
                        // Consuming the restored bundle takes it out of the registry; null means
                        // there is nothing to restore, so the whole restore block is skipped.
                        Bundle savedState = navHostFragment.getSavedStateRegistry()
                                .consumeRestoredStateForKey("android-support-nav:fragment:navControllerState");
                        if (savedState != null) {
                            savedState.setClassLoader(context.getClassLoader());
                            LinkedHashMap backStackStates = core.backStackStates;
                            Bundle navigatorState;
                            if (savedState.containsKey("android-support-nav:controller:navigatorState")) {
                                navigatorState = savedState.getBundle("android-support-nav:controller:navigatorState");
                                // A key that is present but maps to null is reported through
                                // SavedStateErrors.keyNotFound, and the throw null marks the
                                // branch as ending there.
                                if (navigatorState == null) {
                                    SavedStateErrors.keyNotFound("android-support-nav:controller:navigatorState");
                                    throw null;
                                }
                            } else {
                                navigatorState = null;
                            }
                            // The navigator state and the back stack bundles are only stored in
                            // core here; nothing in this branch applies them.
                            core.navigatorStateToRestore = navigatorState;
                            Bundle[] backStack;
                            if (savedState.containsKey("android-support-nav:controller:backStack")) {
                                Class bundleClass = AtomicHelper.javaClassOf(classFactory.classOf(Bundle.class));
                                Collection savedBackStack;
                                // On API 34 and above the typed getParcelableArrayList with a
                                // class argument is used; older versions use the untyped call.
                                if (Build.VERSION.SDK_INT >= 34) {
                                    savedBackStack = PlatformHelpers.getParcelableArrayList(savedState, "android-support-nav:controller:backStack", bundleClass);
                                } else {
                                    savedBackStack = savedState.getParcelableArrayList("android-support-nav:controller:backStack");
                                }
                                if (savedBackStack == null) {
                                    SavedStateErrors.keyNotFound("android-support-nav:controller:backStack");
                                    throw null;
                                }
                                backStack = (Bundle[]) savedBackStack.toArray(new Bundle[0]);
                            } else {
                                backStack = null;
                            }
                            core.backStackToRestore = backStack;
                            // backStackStates is cleared before saved entries are put in, so
                            // entries from before the restore do not remain.
                            backStackStates.clear();
                            // Both lists must be present, and they are paired by position:
                            // destination ids [5, 7] with back stack ids ["a", ""] map 5 to "a"
                            // and 7 to null.
                            if (savedState.containsKey("android-support-nav:controller:backStackDestIds")
                                    && savedState.containsKey("android-support-nav:controller:backStackIds")) {
                                int[] intArray = savedState.getIntArray("android-support-nav:controller:backStackDestIds");
                                if (intArray == null) {
                                    SavedStateErrors.keyNotFound("android-support-nav:controller:backStackDestIds");
                                    throw null;
                                }
                                List stringArrayList = savedState.getStringArrayList("android-support-nav:controller:backStackIds");
                                if (stringArrayList == null) {
                                    SavedStateErrors.keyNotFound("android-support-nav:controller:backStackIds");
                                    throw null;
                                }
                                int index = 0;
                                for (int destinationId : intArray) {
                                    int nextIndex = index + 1;
                                    Integer destination = destinationId;
                                    // An empty id was saved for entries without a back stack id
                                    core.backStackMap.put(destination,
                                            !Intrinsics.areEqual(stringArrayList.get(index), "") ? (String) stringArrayList.get(index)
                                            : null);
                                    index = nextIndex;
                                }
                            }
                            if (savedState.containsKey("android-support-nav:controller:backStackStates")) {
                                Iterable stateIds = savedState.getStringArrayList("android-support-nav:controller:backStackStates");
                                if (stateIds == null) {
                                    SavedStateErrors.keyNotFound("android-support-nav:controller:backStackStates");
                                    throw null;
                                }
                                // Each saved back stack id that has its own entry list under the
                                // prefixed key gets a deque of BackStackEntryState in saved order;
                                // ids with no such key are skipped.
                                for (String backStackId : (Iterable<String>) stateIds) {
                                    if (savedState.containsKey("android-support-nav:controller:backStackStates:" + backStackId)) {
                                        String stateKey = CodecHelpers.concatPair("android-support-nav:controller:backStackStates:", backStackId);
                                        Class bundleClass = AtomicHelper.javaClassOf(ReflectionAccess.factory.classOf(Bundle.class));
                                        List entries;
                                        if (Build.VERSION.SDK_INT >= 34) {
                                            entries = PlatformHelpers.getParcelableArrayList(savedState, stateKey, bundleClass);
                                        } else {
                                            entries = savedState.getParcelableArrayList(stateKey);
                                        }
                                        if (entries == null) {
                                            SavedStateErrors.keyNotFound(stateKey);
                                            throw null;
                                        }
                                        EntryDeque entryDeque = new EntryDeque(entries.size());
                                        for (Bundle entry : (List<Bundle>) entries) {
                                            entryDeque.addLast(new BackStackEntryState(entry));
                                        }
                                        backStackStates.put(backStackId, entryDeque);
                                    }
                                }
                            }
                            boolean deepLinkHandled = savedState.getBoolean("android-support-nav:controller:deepLinkHandled", false);
                            Boolean handled;
                            // Both defaults disagree only when the key is absent
                            if (!deepLinkHandled && savedState.getBoolean("android-support-nav:controller:deepLinkHandled", true)) {
                                handled = null;
                            } else {
                                handled = deepLinkHandled;
                            }
                            // An absent key gives handled null and so false, while a stored true
                            // or false is kept as it is.
                            navController.deepLinkHandled = handled != null ? handled.booleanValue() : false;
                        }
                        // The provider is registered under the same key that was just consumed, so
                        // the controller state is saved where this code reads it back.
                        navHostFragment.getSavedStateRegistry()
                                .registerSavedStateProvider("android-support-nav:fragment:navControllerState", new StateSaver(navController, 2));
                        BaseBundle graphState = navHostFragment.getSavedStateRegistry()
                                .consumeRestoredStateForKey("android-support-nav:fragment:graphId");
                        // A restored graph id replaces the fragment's field before a provider is
                        // registered to save it again.
                        if (graphState != null) {
                            navHostFragment.graphId = graphState.getInt("android-support-nav:fragment:graphId");
                        }
                        navHostFragment.getSavedStateRegistry()
                                .registerSavedStateProvider("android-support-nav:fragment:graphId", new StateSaver(navHostFragment, 3));
                        int graphId = navHostFragment.graphId;
                        LazyValue lazyValue = navController.navInflater;
                        // A non-zero graph id is inflated and set with no start arguments;
                        // otherwise the graph id and start arguments come from the fragment
                        // arguments, and when those hold no id no graph is set.
                        if (graphId != 0) {
                            core.setGraph(((GraphInflater) lazyValue.getValue()).inflate(graphId), null);
                        } else {
                            Bundle arguments = navHostFragment.getArguments();
                            int argumentGraphId = arguments != null ? arguments.getInt("android-support-nav:fragment:graphId") : 0;
                            Bundle startDestinationArgs = arguments != null
                                    ? arguments.getBundle("android-support-nav:fragment:startDestinationArgs")
                                    : null;
                            if (argumentGraphId != 0) {
                                core.setGraph(((GraphInflater) lazyValue.getValue()).inflate(argumentGraphId), startDestinationArgs);
                            }
                        }
                        return navController;
                    }
                    // Reached only when the NavControllerModel class has no label.
                    Checks.illegalArgument("Local and anonymous classes can not be ViewModels");
                } else {
                    Checks.illegalState("NavController cannot be created before the fragment is attached");
                }
                return null;
            }
            case 27: {
                LongPointerWrapper queryPtr = ((RealmQueryHandle) this.target).queryPtr;
                long pointer = queryPtr.getPtr$cinterop_release();
                int status = NativeInit.status;
                // Runs the native find-all on the query pointer and wraps the returned results
                // pointer in a new LongPointerWrapper.
                long resultsPtr = realmcJNI.realm_query_find_all(pointer);
                return new LongPointerWrapper<>(resultsPtr, false, 2, null);
            }
            case 28: {
                SlackAuthManager slackAuthManager = (SlackAuthManager) this.target;
                // The contextHolder value is lazy; it gives the SharedPreferences that the
                // credential store is built on, together with the manager's config.
                SharedPreferences preferences = (SharedPreferences) slackAuthManager.contextHolder.getValue();
                CredentialOptions credentialOptions = slackAuthManager.config;
                return new LegacyCredentialStore(preferences, credentialOptions);
            }
            default:
                // Every kind not listed above, including negative numbers, lands here and wraps
                // the target in a BackCallbackDispatcher.
                return new BackCallbackDispatcher((BackPressedCallbackHelper) this.target);
        }
    }
}
