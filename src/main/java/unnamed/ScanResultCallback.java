/*
 * Receives one scan result per onResult call.
 */
package unnamed;

public interface ScanResultCallback {
    void onResult(ScanResultData scanResult);
}
