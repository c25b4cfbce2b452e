/*
 * Bundles an unpacker, a store and a notifier under one shared log tag.
 */
package unnamed;

public final class ExtractionWorker {
    public static final Logger5 TAG = new Logger5("ExtractionWorker");
    public final Input5 unpacker;
    public final Input7 store;
    public final Input2 notifier;

    /**
     * Arguments come in the order unpacker, notifier, store, which differs from the field order.
     */
    public ExtractionWorker(Input5 input5, Input2 input2, Input7 input7) {
        this.unpacker = input5;
        this.notifier = input2;
        this.store = input7;
    }
}
