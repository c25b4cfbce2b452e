/*
 * Completion callback that closes a held resource once completion is reported.
 */
package unnamed;

import androidx.camera.core.ImageProcessingUtil;

public final class CloseableCallback implements CompletionCallback2 {
    public final CloseableResource closeable;

    public final int kind;


    /**
     * Only the second resource is stored; kind selects which close path runs.
     */
    public CloseableCallback(CloseableResource closeable, CloseableResource closeable2, int i) {
        this.kind = i;
        this.closeable = closeable2;
    }

    @Override
    public final void onComplete(CompletionHandle completionHandle) {
        try {
            // Kind 0 skips a null resource, while any other kind calls close directly, so a null
            // resource there throws NullPointerException.
            switch (this.kind) {
                case 0:
                int i = ImageProcessingUtil.a;
                CloseableResource closeable = this.closeable;
                if (closeable != null) {
                    closeable.close();
                }
                return;

                default:
                i = ImageProcessingUtil.a;
                this.closeable.close();
            }
        } catch (Throwable t) {
            // The generic cast lets checked exceptions from close leave onComplete unchanged
            // without being declared.
            throw rethrowUnchecked(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
