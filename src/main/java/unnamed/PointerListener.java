package unnamed;

/**
 * Callback pair that receives an ol5, once to toggle it and once on a pointer hit.
 */
public interface PointerListener {

    void setEnabled(ol5 array, boolean enabled);

    boolean onPointerHit(ol5 array);
}
