/*
 * Detaches chosen camera use cases from the shared provider, on the main thread only. unbind
 * copies its arguments and opens a trace section. It then reads the current mode from the
 * background worker's session and passes the use cases, with the builder's key set, to the
 * repository's removeUseCases.
 */
package unnamed;

import android.os.Trace;

import java.util.Arrays;
import java.util.HashSet;

import kotlin.Unit;

public final class CameraUnbinder implements UseCaseUnbinder {
    public final CameraProviderHolder holder;

    public CameraUnbinder(CameraProviderHolder holder) {
        this.holder = holder;
    }

    public final void unbind(CameraUseCase... useCases) {
        CameraProviderHolder providerHolder = this.holder;
        providerHolder.getClass();
        Builder builder = providerHolder.builder;
        // Arrays.copyOf makes the selection built below independent of the caller's array.
        CameraUseCase[] useCaseCopies = Arrays.copyOf(useCases, useCases.length);
        Trace.beginSection(Preconditions2.traceLabel("CX:unbind"));
        try {
            ThreadChecks.checkMainThread();
            BackgroundWorker backgroundWorker = (BackgroundWorker) builder.worker;
            // Mode stays 0 when no worker exists yet; a worker without a session state throws
            // instead.
            int mode = 0;
            if (backgroundWorker != null) {
                SessionState sessionState = backgroundWorker.state;
                if (sessionState != null) {
                    mode = sessionState.coordinator.getMode();
                } else {
                    throw new IllegalStateException("CameraX not initialized yet.");
                }
            }
            // Mode 2 is refused, and the exception message names it concurrent camera mode;
            // callers must unbind all use cases first.
            if (mode != 2) {
                ((TokenResponse2) builder.repository).removeUseCases(new UseCaseSelection(ArrayEquality.asList(useCaseCopies), null, EmptyValues.EMPTY_LIST), (HashSet) builder.keys);
                Unit unit = Unit.INSTANCE;
                return;
            }
            throw new UnsupportedOperationException("Unbind UseCase is not supported in concurrent camera mode, call unbindAll() first.");
        } finally {
            Trace.endSection();
        }
    }
}
