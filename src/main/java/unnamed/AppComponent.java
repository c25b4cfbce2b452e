/*
 * Creates and holds the app-wide objects, each behind a Provider whose factory the constructor
 * sets up in dependency order. Most factories go through scoped, so an object is built on its
 * first get() and that same instance is returned afterwards. userPreferencesProvider and
 * notebookConfigurationsManagerProvider instead build a new object on every call. A factory pulls
 * what it needs from other providers, so a single get() can construct a chain of objects. The
 * inject methods copy provider results into fields of the application and of the uploader,
 * study-mode and review screens.
 */
package unnamed;

import android.content.Context;

import com.rb.rocketbook.RocketBookApp;
import com.rb.rocketbook.ui.UploaderActivity;
import com.rb.rocketbook.api.ChatGPT;
import com.rb.rocketbook.cv.NotebookConfigurationsManager;
import com.rb.rocketbook.manager.ExperimentsManager;
import com.rb.rocketbook.manager.ProfilePictureManager;
import com.rb.rocketbook.manager.UpdateManager;
import com.rb.rocketbook.store.model.Location;
import com.rb.rocketbook.util.FilesCleaner;

import dagger.internal.DoubleCheck;

import java.io.File;

import javax.inject.Provider;

import dagger.hilt.android.flags.FragmentGetContextFix;

/**
 * The singleton component of the app: one scoped provider per singleton, each built once from the
 * application context on its first get().
 */
public final class AppComponent implements FragmentGetContextFix.FragmentGetContextFixEntryPoint, dagger.hilt.internal.GeneratedComponent {
    public final ComponentModule module;
    public final Context context;
    public final Provider<AppPreferences> appPreferencesProvider;
    public final Provider<NotificationChannels> notificationChannelsProvider;
    public final Provider<UserSession> userAccountProvider;
    public final Provider<UserSession> localUserProvider;
    public final Provider<FirebaseSessionAuthenticator> firebaseAuthenticatorProvider;
    public final Provider<CloudFileSync> cloudFileSyncProvider;
    public final Provider<DestinationStore> storageProvider;
    public final Provider<DestinationStore> dataProviderProvider;
    public final Provider<BearerTokenAuthenticator> userClientProvider;
    public final Provider<ChatGPT> chatGPTProvider;
    public final Provider<OcrManager> ocrManagerProvider;
    public final Provider<SmartListRepository> smartListRepositoryProvider;
    public final Provider<ObjectDetectionModelRepository> objectDetectionModelRepositoryProvider;
    public final Provider<ObjectDetector> objectDetectorProvider;
    public final Provider<FirebaseWebDemo> firebaseWebDemoProvider;
    public final Provider<CastRepository> castRepositoryProvider;
    public final Provider<PasscodeManager> passcodeManagerProvider;
    public final Provider<PushTokenHandler> pushTokenHandlerProvider;
    public final Provider<EventBus> eventBusProvider;
    public final Provider<AnalyticsReporter> analyticsReporterProvider;
    public final Provider<AnalyticsReporter> analyticsProvider;
    public final Provider<FilesCleaner> filesCleanerProvider;
    public final Provider<UpdateManager> updateManagerProvider;

    // What StartupActivity's startupManager (AppInitializer) starts the app with.
    public final Provider<ListenerRegistry> listenerRegistryProvider;
    public final Provider<ExperimentsManager> experimentsManagerProvider;
    public final Provider<ProfilePictureManager> profilePictureManagerProvider;
    public final Provider<AppInitializer> appInitializerProvider;
    public final Provider<VideoCache> videoCacheProvider;
    public final Provider<onboarding.OnBoarding> onBoardingProvider;
    public final Provider<ExploreManager> exploreManagerProvider;
    public final Provider<NotebookConfigurationsManager> notebookConfigurationsManagerProvider;
    public final Provider<PreferenceReader> userPreferencesProvider;
    public final Provider<ShareFileManager> shareFileManagerProvider;

    /**
     * Each field is assigned before any later factory that names it, because a lambda may read a
     * blank final field only after it is definitely assigned. Moving an assignment below a factory
     * that uses it stops compilation. Nothing is built at this point; each object is created on
     * its first get().
     */
    public AppComponent(ComponentModule module) {
        this.module = module;
        this.context = module.context;
        this.appPreferencesProvider = scoped(() -> new AppPreferences(context));
        this.notificationChannelsProvider = scoped(() -> new NotificationChannels(context));
        this.userAccountProvider = scoped(() -> new UserSession(context));
        // This is an alias, not a second scope: localUserProvider returns the same UserSession as
        // userAccountProvider.
        this.localUserProvider = userAccountProvider;
        // The BearerTokenAuthenticator built here belongs to this authenticator alone. It is a
        // separate instance from the one userClientProvider hands out, although both wrap the same
        // session and preferences.
        this.firebaseAuthenticatorProvider = scoped(() -> new FirebaseSessionAuthenticator(userAccountProvider.get(), new BearerTokenAuthenticator(userAccountProvider.get(), appPreferencesProvider.get())));
        // Each factory that needs a CoroutineScopeCache creates its own, so the file sync and the
        // storage manager do not share one.
        this.cloudFileSyncProvider = scoped(() -> new CloudFileSync(context, appPreferencesProvider.get(), firebaseAuthenticatorProvider.get(), new CoroutineScopeCache(context)));
        // One Room database per local location; REMOTE is the user's Firestore store. The network monitor (ListenerRegistry) is not in the build yet.
        this.storageProvider = scoped(() -> new RoomFirestoreStorageManager(context, new CoroutineScopeCache(context), new PreferenceReader(context), userAccountProvider.get(), cloudFileSyncProvider.get(), null,
                new FirestoreDocumentRepository(Location.REMOTE, appPreferencesProvider.get(), userAccountProvider.get(), firebaseAuthenticatorProvider.get()), roomStore(context, Location.LOCAL), roomStore(context, Location.LOOSE_ROCKETBOOK),
                roomStore(context, Location.LOOSE_BEACONS), roomStore(context, Location.LOOSE_SNAPCAST), roomStore(context, Location.LOOSE_MERGE)));
        // This alias makes both names return the same storage manager with its five Room stores.
        this.dataProviderProvider = storageProvider;
        this.userClientProvider = scoped(() -> new BearerTokenAuthenticator(userAccountProvider.get(), appPreferencesProvider.get()));
        this.chatGPTProvider = scoped(() -> new ChatGPT(appPreferencesProvider.get(), userAccountProvider.get(), userClientProvider.get()));
        // The first get() here also builds, if they do not exist yet, the preferences, session,
        // token client, Firebase authenticator, storage manager and the object from
        // chatGPTProvider.
        this.ocrManagerProvider = scoped(() -> new OcrManager(context, appPreferencesProvider.get(), userAccountProvider.get(), userClientProvider.get(),
                firebaseAuthenticatorProvider.get(), storageProvider.get(), chatGPTProvider.get()));
        this.smartListRepositoryProvider = scoped(() -> new SmartListRepository(appPreferencesProvider.get(), userAccountProvider.get(), new PreferenceReader(context),
                userClientProvider.get(), firebaseAuthenticatorProvider.get(), chatGPTProvider.get()));
        // Like the Firebase authenticator, the passcode manager gets its own
        // BearerTokenAuthenticator rather than userClientProvider's.
        this.passcodeManagerProvider = scoped(() -> new PasscodeManager(appPreferencesProvider.get(), userAccountProvider.get(), new PreferenceReader(context),
                new BearerTokenAuthenticator(userAccountProvider.get(), appPreferencesProvider.get())));
        // Getting the event bus first builds the smart-list repository and, through it, the token
        // client, the Firebase authenticator and chatGPTProvider's object.
        this.eventBusProvider = scoped(() -> new EventBus(smartListRepositoryProvider.get()));
        // The NotebookConfigurationsManager built here belongs to the reporter alone and is not
        // the one the app initializer uses.
        this.analyticsReporterProvider = scoped(() -> new AnalyticsReporter(context, appPreferencesProvider.get(), userAccountProvider.get(), new PreferenceReader(context),
                storageProvider.get(), eventBusProvider.get(), new NotebookConfigurationsManager(context, appPreferencesProvider.get(), userAccountProvider.get())));
        // This alias makes analyticsProvider and analyticsReporterProvider return one reporter.
        // The push-token handler, object detector and app initializer receive that same reporter.
        this.analyticsProvider = analyticsReporterProvider;
        this.filesCleanerProvider = scoped(() -> new FilesCleaner(context));
        this.pushTokenHandlerProvider = scoped(() -> new PushTokenHandler(context, analyticsReporterProvider.get()));
        this.updateManagerProvider = scoped(() -> new UpdateManager(context, appPreferencesProvider.get()));
        this.listenerRegistryProvider = scoped(() -> new ListenerRegistry(context));
        this.experimentsManagerProvider = scoped(() -> new ExperimentsManager(context, appPreferencesProvider.get(), userAccountProvider.get(), userClientProvider.get()));
        this.profilePictureManagerProvider = scoped(() -> new ProfilePictureManager(context, appPreferencesProvider.get(), userAccountProvider.get(),
                new PreferenceReader(context), firebaseAuthenticatorProvider.get()));
        // The local variable makes AppInitializer and NotebookConfigSync receive the same
        // NotebookConfigurationsManager. userAccountProvider.get() appears twice in the argument
        // list, and because that provider is scoped, both positions get one UserSession.
        this.appInitializerProvider = scoped(() -> {
            NotebookConfigurationsManager notebookConfigs = new NotebookConfigurationsManager(context, appPreferencesProvider.get(), userAccountProvider.get());
            return new AppInitializer(context, listenerRegistryProvider.get(), filesCleanerProvider.get(), appPreferencesProvider.get(), userAccountProvider.get(),
                    new PreferenceReader(context), experimentsManagerProvider.get(), storageProvider.get(), profilePictureManagerProvider.get(), ocrManagerProvider.get(),
                    userAccountProvider.get(), notebookConfigs, analyticsReporterProvider.get(), pushTokenHandlerProvider.get(),
                    new SyncRunner(userAccountProvider.get(), new PreferenceReader(context), experimentsManagerProvider.get(), storageProvider.get()),
                    new NotebookConfigSync(profilePictureManagerProvider.get(), smartListRepositoryProvider.get(), notebookConfigs), new MigrationManager(), new MongoDBDataStore());
        });
        // Not scoped: every get() creates a new PreferenceReader, just as the direct new
        // PreferenceReader(context) calls in the other factories do.
        this.userPreferencesProvider = () -> new PreferenceReader(context);
        this.objectDetectionModelRepositoryProvider = scoped(() -> new ObjectDetectionModelRepository(context, new PreferenceReader(context), firebaseAuthenticatorProvider.get()));
        this.castRepositoryProvider = scoped(() -> new CastRepository(appPreferencesProvider.get(), userAccountProvider.get(), userClientProvider.get(), firebaseAuthenticatorProvider.get()));
        this.firebaseWebDemoProvider = scoped(() -> new FirebaseWebDemo(context, appPreferencesProvider.get(), firebaseAuthenticatorProvider.get(), storageProvider.get()));
        this.objectDetectorProvider = scoped(() -> new ObjectDetector(context, objectDetectionModelRepositoryProvider.get(), storageProvider.get(), analyticsReporterProvider.get()));
        this.videoCacheProvider = scoped(() -> new VideoCache(context));
        this.onBoardingProvider = scoped(() -> new onboarding.OnBoarding(context, userAccountProvider.get()));
        this.exploreManagerProvider = scoped(() -> new ExploreManager(context, userAccountProvider.get()));
        // Not scoped: each get() returns a new manager, distinct from the ones built inside the
        // analytics and initializer factories.
        this.notebookConfigurationsManagerProvider = () -> new NotebookConfigurationsManager(context, appPreferencesProvider.get(), userAccountProvider.get());
        // The share manager owns a FilesCleaner built here, separate from filesCleanerProvider's
        // instance.
        this.shareFileManagerProvider = scoped(() -> new ShareFileManager(context, new FilesCleaner(context)));
    }

    // Hilt's fragment getContext fix stays on: no binding disables it.
    @Override
    public java.util.Set<Boolean> getDisableFragmentGetContextFix() {
        return java.util.Collections.emptySet();
    }

    private static StoreRepository roomStore(Context context, Location location) {
        // Each location's database sits in the store folder of the files directory and is named
        // after the enum constant; for example, Location.LOCAL gives store/LOCAL.db. Each call
        // creates a new store object, so the storage factory's five calls build five stores, once
        // per storage manager.
        return new RoomDocumentStore(location, context, new File(context.getFilesDir(), "store"), location.name() + ".db");
    }

    /** Sets the application's injected fields. */
    public void inject(RocketBookApp app) {
        // Any of these get() calls may construct its object on first use. The PasscodeManager is
        // assigned to the field named appSyncState.
        app.appPreferences = appPreferencesProvider.get();
        app.localUser = localUserProvider.get();
        app.appSyncState = passcodeManagerProvider.get();
        app.notificationChannels = notificationChannelsProvider.get();
    }

    /** Sets the uploader screen's injected fields. */
    public void inject(UploaderActivity activity) {
        // The uploader receives the shared scoped instances, the same ones every other injected
        // class gets.
        activity.storage = storageProvider.get();
        activity.filesCleaner = filesCleanerProvider.get();
        activity.analytics = analyticsReporterProvider.get();
        activity.appPreferences = appPreferencesProvider.get();
        activity.localUser = userAccountProvider.get();
        activity.userClient = userClientProvider.get();
    }

    /** StudyModeActivity's injector (its inject). */
    public void inject(com.rb.rocketbook.ui.preview.StudyModeActivity activity) {
        activity.analytics = analyticsReporterProvider.get();
        activity.storage = storageProvider.get();
        activity.passcodeManager = passcodeManagerProvider.get();
    }

    /** ReviewActivity's injector (its onInject). */
    public void inject(com.rb.rocketbook.ui.review.ReviewActivity activity) {
        // Sets only passcodeManager, the same scoped instance the study-mode screen receives.
        activity.passcodeManager = passcodeManagerProvider.get();
    }

    private static <T> Provider<T> scoped(dagger.internal.Provider<T> factory) {
        // DoubleCheck caches the factory's first result and returns it on every later get(), and
        // concurrent first calls are synchronized so only one result is kept. If the factory
        // throws, nothing is cached, and the next get() runs the factory again.
        return DoubleCheck.provider(factory);
    }
}
