package unnamed;

import androidx.fragment.app.Fragment;
import androidx.media3.datasource.AssetDataSource;
import androidx.media3.datasource.DataSource;

import com.rb.rocketbook.ui.login.WelcomeFragment;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Each method casts target to a different type. An instance only works for the interface that
 * matches the object it was built with; other methods throw ClassCastException. (Its library roles
 * are in MultiEventHandlerPendingRoles.)
 */
public final class MultiEventHandler implements DataSource.Factory, EventListener.Factory {
    public final Object target;

    public MultiEventHandler(Object target) {
       this.target = target;
     }

    // WelcomeFragment's carousel videos are read from the app's assets.
    @Override
    public final DataSource createDataSource() {
        Fragment fragment = (WelcomeFragment)this.target;
        return new AssetDataSource(fragment.requireContext());
    }

    @Override
    public final EventListener create(Call call) {
        // Every call gets the same listener instance, whatever the call.
        return (EventListener)this.target;
    }
}
