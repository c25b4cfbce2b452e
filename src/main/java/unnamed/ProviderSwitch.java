/*
 * Supplies one of two objects chosen by kind. Kind 0 builds a store client from the app context
 * and both providers; any other kind returns a config picked by whether the app manifest declares
 * local_testing_dir metadata.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

public final class ProviderSwitch implements Provider2 {
    public final ModuleHolder module;
    public final LazyProvider first;
    public final LazyProvider second;
    public final int kind;

    public ProviderSwitch(ModuleHolder module, LazyProvider first, LazyProvider second, int kind) {
        this.kind = kind;
        this.module = module;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object get() {

        int kind = this.kind;
        LazyProvider second = this.second;
        LazyProvider first = this.first;
        ModuleHolder module = this.module;

        switch (kind) {
            case 0:
                return new StoreClient(((AppHolder) module.appHolder).context,
                        (PrimaryStore) first.get(),
                        (SecondaryStore) second.get());

            default:
                Context context = ((AppHolder) module.appHolder).context;
                // Each provider is wrapped in a new LazyProvider, and only the chosen wrapper's
                // get is invoked.
                LazyProvider localTestingConfig = new LazyProvider(new ProviderSupplier(first, 18));
                LazyProvider productionConfig = new LazyProvider(new ProviderSupplier(second, 18));

                String string;
                try {
                    // Flag 128 is GET_META_DATA, which is needed for metaData to be filled in; a
                    // missing bundle or package is treated as no key.
                    BaseBundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
                    string = bundle == null ? null : bundle.getString("local_testing_dir");
                } catch (PackageManager.NameNotFoundException unused) {
                    string = null;
                }

                LocalTestingConfig req;
                // With no key, the value from first's wrapper is returned; with the key present,
                // the value from second's wrapper is returned.
                if (string == null) {
                    req = (LocalTestingConfig) localTestingConfig.get();
                } else {
                    req = (LocalTestingConfig) productionConfig.get();
                }
                Assertions.checkNotNull(req);
                return req;
        }
    }
}
