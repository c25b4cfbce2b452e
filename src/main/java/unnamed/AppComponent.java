package unnamed;

import android.content.Context;

import com.rb.rocketbook.RocketBookApp;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The singleton component of the app: one scoped provider per singleton, each built once from the
 * application context on its first get().
 */
public final class AppComponent {
    public final ComponentModule module;
    public final Context context;
    public final Provider<AppPreferences> appPreferencesProvider;
    public final Provider<NotificationChannels> notificationChannelsProvider;
    public final Provider<UserSession> userAccountProvider;
    public final Provider<UserSession> localUserProvider;

    public AppComponent(ComponentModule module) {
        this.module = module;
        this.context = module.context;
        this.appPreferencesProvider = scoped(() -> new AppPreferences(context));
        this.notificationChannelsProvider = scoped(() -> new NotificationChannels(context));
        this.userAccountProvider = scoped(() -> new UserSession(context));
        this.localUserProvider = userAccountProvider;
    }

    /** Sets the application's injected fields. */
    public void inject(RocketBookApp app) {
        app.appPreferences = appPreferencesProvider.get();
        app.localUser = localUserProvider.get();
        app.notificationChannels = notificationChannelsProvider.get();
    }

    private static <T> Provider<T> scoped(dagger.internal.Provider<T> factory) {
        return DoubleCheck.provider(factory);
    }
}
