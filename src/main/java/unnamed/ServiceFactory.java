/*
 * Builds a new object on each get() from the module's app context: kind 0 gives a ServiceEntry,
 * and every other kind gives a ContextService that wraps that context.
 */
package unnamed;

import android.content.Context;

public final class ServiceFactory implements Provider2 {

    public final int kind;

    public final ModuleHolder module;

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                Context context = ((AppConfig) module.appConfig).context;
                ServiceEntry entry = new ServiceEntry();
                // A null context fails here with NullPointerException before the entry is
                // returned.
                context.getPackageName();
                return entry;
            }
        }
        Context context = ((AppConfig) module.appConfig).context;
        return new ContextService(context);
    }

    public ServiceFactory(ModuleHolder module, final int kind) {
        super();
        this.kind = kind;
        this.module = module;
    }
}
