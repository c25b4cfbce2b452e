/*
 * Three possible results of a scan: success, skipped, or false positive.
 */
package unnamed;

public enum ScanOutcome {
    SUCCESS,
    SKIPPED,
    FALSE_POSITIVE;

    ScanOutcome() {
    }
}
