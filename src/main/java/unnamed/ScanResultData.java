package unnamed;

/**
 * The result that a ScanResultCallback receives; no caller reads a member of it.
 */
public final class ScanResultData {
}
