package unnamed;

import android.app.Application;

import com.rb.rocketbook.RocketBookApp;

import androidx.work.Configuration;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The injection base of the application: it owns the app component, built once on first use, and
 * injects the application's fields before its onCreate runs on. WorkManager builds the app's workers through
 * the component (AppWorkerFactory).
 */
public abstract class ApplicationHolder extends Application implements GeneratedComponentManager<Object>, Configuration.Provider {
    private final Object lock = new Object();
    private volatile AppComponent component;

    @Override
    public final Object generatedComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = new AppComponent(new ComponentModule(this, false));
                }
            }
        }
        return component;
    }

    @Override
    public void onCreate() {
        ((AppComponent) generatedComponent()).inject((RocketBookApp) this);
        super.onCreate();
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setWorkerFactory(new AppWorkerFactory((AppComponent) generatedComponent()))
                .setDefaultProcessName(getPackageName()).build();
    }
}
