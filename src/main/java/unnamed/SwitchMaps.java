/*
 * Builds static lookup tables that map enum ordinals to switch case numbers, for ScanStage and
 * NotebookPage.ErrorCode.
 */
package unnamed;

import com.rb.rocketbook.common.NotebookPage;
import com.rb.rocketbook.store.model.ScanMode;

public abstract class SwitchMaps {
    public static final int[] $SwitchMap$unnamed$ScanStage;
    public static final int[] $SwitchMap$com$rb$rocketbook$common$NotebookPage$ErrorCode;

    // Ordinal lookup tables used by enum switches.
    static {
        // The ScanStage table is filled at fixed indices 0 and 1, not through ordinal() calls.
        int[] scanStageMap = new int[ScanStage.values().length];
        // Each write is guarded separately. A NoSuchFieldError leaves that slot at 0, which no
        // case uses, so that constant falls to the default branch.
        try {
            scanStageMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            scanStageMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        int[] scanModeMap = new int[ScanMode.values().length];
        try {
            scanModeMap[ScanMode.BEACONS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            scanModeMap[ScanMode.ROCKETBOOK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            scanModeMap[ScanMode.SNAPCAST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ScanStage = scanStageMap;
        // PAGE_MOVING maps to case 1, EC_QR_NOT_FOUND to case 2 and PAGE_ALREADY_SCANNED to case
        // 3, and every other error code stays 0.
        int[] errorCodeMap = new int[NotebookPage.ErrorCode.values().length];
        try {
            errorCodeMap[NotebookPage.ErrorCode.PAGE_MOVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeMap[NotebookPage.ErrorCode.EC_QR_NOT_FOUND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeMap[NotebookPage.ErrorCode.PAGE_ALREADY_SCANNED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$rb$rocketbook$common$NotebookPage$ErrorCode = errorCodeMap;
    }
}
