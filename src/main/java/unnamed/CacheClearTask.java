/*
 * Runs one of two clean-up jobs as a Kotlin suspend lambda, chosen by kind. Kind 0 deletes a
 * session file and the explore folders under the app's files and cache directories, then drops a
 * named database. Any other kind clears storage reached through the Glide instance, but only when
 * not on the main thread. invoke builds a fresh task through create and runs its invokeSuspend
 * with Unit, so kind carries into every copy.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class CacheClearTask extends SuspendLambda implements Function2 {
    /**
     * 0 selects file and database removal; every other value selects the Glide clear, and create
     * turns it into 1.
     */
    public final int kind;
    public final Context context;

    public CacheClearTask(Context context, CoroutineContinuation continuation, int kind) {
        // Arity 2 matches the scope and continuation arguments that invoke receives.
        super(2, continuation);
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Both branches are identical: a copy made by create runs the body with Unit as
                // its resume value.
                return ((CacheClearTask)create((CoroutineScopeHandle)obj, (CoroutineContinuation)obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((CacheClearTask)create((CoroutineScopeHandle)obj, (CoroutineContinuation)obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                SharedUtils.throwOnFailure(obj);
                // Three targets are deleted in turn: the session file under filesDir, then explore
                // under filesDir, then explore under cacheDir.
                File file = new File(this.context.getFilesDir(), ".sessiondb");
                File file2 = new File(this.context.getFilesDir(), "explore");
                File file3 = new File(this.context.getCacheDir(), "explore");
                for (Object file4 : ArrayEquality.asList(new File[]{file, file2, file3})) {
                    CommonUtils2.deleteRecursively((File) file4);
                }
                // The database is removed through the context only after the three paths have been
                // passed to deleteRecursively.
                this.context.deleteDatabase("renberix_pending_requests.db");
                return Unit.INSTANCE;
            default:
                SharedUtils.throwOnFailure(obj);
                com.bumptech.glide.Glide glide = com.bumptech.glide.Glide.get(context);
                char[] charTable = TextUtil.CHAR_TABLE;
                Unit unit;
                // The clear runs whenever the current looper is not the main looper; a worker
                // thread with no looper also qualifies, since myLooper then returns null.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    glide.a.f.a().clear();
                    unit = Unit.INSTANCE;
                } else {
                    // On the main thread nothing is cleared and the task returns null instead of
                    // Unit.
                    Checks.fail("You must call this method on a background thread");
                    unit = null;
                }
                return unit;
        }
    }

    @Override
    public final CoroutineContinuation create(Object obj, CoroutineContinuation continuation) {
        switch (this.kind) {
            case 0:
                // Keeps the context and kind; any kind other than 0 becomes 1, which selects the
                // same branch as before.
                return new CacheClearTask(this.context, continuation,0);
            default:
                return new CacheClearTask(this.context, continuation,1);
        }
    }
}
