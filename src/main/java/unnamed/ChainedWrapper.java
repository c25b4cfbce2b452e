/*
 * Adds no behaviour to WrapperBase; it only hands the wrapped TiffImage to the base constructor.
 */
package unnamed;

public class ChainedWrapper extends WrapperBase {
    public ChainedWrapper(TiffImage wrapped) {
        super(wrapped);
    }
}
