package unnamed;

/**
 * Callback that receives errors.
 */
public interface ErrorListener extends Callback3 {

    /**
     * Receives the throwable describing a failure; implementations decide the handling.
     */
    void onError(Throwable throwable);

}
