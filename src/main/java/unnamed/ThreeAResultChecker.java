/*
 * Waits for a camera capture result that passes the 3A check chosen by a config, and exposes the
 * outcome through a future. Each capture result goes to onCaptureResult; the first one that
 * passes, or the first one of all when config is null, completes the future and the listener
 * reports true.
 */
package unnamed;

import android.hardware.camera2.TotalCaptureResult;

public final class ThreeAResultChecker implements CaptureResultListener
{
    public final ThreeAConfig config;
    public final ResultFuture future;
    public final ResultCompleter completer;

    /**
     * Links completer and future to each other before either is used, so setting the completer
     * later resolves this.future; the tag names the operation.
     */
    public ThreeAResultChecker(final ThreeAConfig config) {
        final ResultCompleter completer = new ResultCompleter();
        completer.cancellationFuture = new SettableResult();
        final ResultFuture future = new ResultFuture(completer);
        completer.future = future;
        this.completer = completer;
        try {
            this.completer.tag = "waitFor3AResult";
        }
        catch (final Exception e) {
            future.setException(e);
        }
        this.future = future;
        this.config = config;
    }

    /**
     * Returning false keeps the listener waiting for later results; true means this result has
     * been handed to the completer.
     */
    @Override
    public final boolean onCaptureResult(final TotalCaptureResult totalCaptureResult) {
        final ThreeAConfig config = this.config;
        if (config != null) {
            boolean converged = false;
            Label_0196: {
                // Modes 0 and 2 check with the flag false and every other mode with true; mode 0
                // reaches its check by leaving the switch, mode 2 directly. For example, mode 1
                // calls isConverged(result, true).
                switch (config.mode) {
                    case 2: {
                        converged = CaptureResultChecks.isConverged(totalCaptureResult, false);
                        break Label_0196;
                    }
                    default: {
                        converged = CaptureResultChecks.isConverged(totalCaptureResult, true);
                        break Label_0196;
                    }
                    case 0:
                }
                converged = CaptureResultChecks.isConverged(totalCaptureResult, false);
            }
            if (!converged) {
                return false;
            }
        }
        // Reached both when the check passed and when no config was given, so a null config
        // accepts the first result.
        this.completer.set(totalCaptureResult);
        return true;
    }
}
