/*
 * Binder holding the ExtractionForegroundService it was built with, so whoever receives the binder
 * can reach that service.
 */
package unnamed;

import android.os.Binder;

import com.google.android.play.core.assetpacks.ExtractionForegroundService;

public final class ExtractionBinder extends Binder {
    public final ExtractionForegroundService service;

    public ExtractionBinder(ExtractionForegroundService extractionForegroundService) {
        service = extractionForegroundService;
    }
}
