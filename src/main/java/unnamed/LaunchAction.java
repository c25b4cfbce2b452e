/*
 * Two-argument callback that starts a WebDavLoginContinuation on the view model's scope. Class id
 * 0 takes a UUID as second argument and builds the continuation with last argument 1; any other id
 * takes a String and uses 0. Both return Unit without waiting for the coroutine.
 */
package unnamed;

import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Launches a {@link WebDavLoginContinuation} on the view model's scope for a context and an id or a string.
 */
public final class LaunchAction implements Function2 {
    public final int $r8$classId;
    public final EnhancedImageCache viewModel;

    public LaunchAction(EnhancedImageCache enhancedImageCache, int classId) {
        this.$r8$classId = classId;
        this.viewModel = enhancedImageCache;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        ActionContext context = (ActionContext) obj;
        switch (i) {
            case 0:
                UUID uuid = (UUID) obj2;
                // The getClass calls fail fast on a null context or id.
                context.getClass();
                uuid.getClass();
                EnhancedImageCache enhancedImageCache = this.viewModel;
                // The launched coroutine's job is not kept.
                CoroutineRunner.launch(enhancedImageCache.scope, null, null, new WebDavLoginContinuation(context, uuid, enhancedImageCache, null, 1), 3);
                return Unit.INSTANCE;
            default:
                String str = (String) obj2;
                context.getClass();
                str.getClass();
                EnhancedImageCache cache = this.viewModel;
                CoroutineRunner.launch(cache.scope, null, null, new WebDavLoginContinuation(context, str, cache, null, 0), 3);
                return Unit.INSTANCE;
        }
    }
}
