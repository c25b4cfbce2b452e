/*
 * Consumes a fixed record layout from a FieldStream when the tracked owner's state changes,
 * keeping only the second integer as the version and then flagging the tracker complete.
 */
package unnamed;

public final class FixedFieldsReader extends StateTracker {
    public int version;

    public FixedFieldsReader(StateOwner reader) {
        super(reader);
    }

    @Override // unnamed.StateTracker
    public final void onStateChanged(StateOwner owner, FieldStream input) {
        input.readHeader();
        input.readField();
        input.readField();
        input.readField();
        // This first integer is read only to advance past it.
        input.readInt();
        input.readField();
        input.readField();
        input.readField();
        input.readField();
        input.readField();
        input.readField();
        input.readField();
        input.readField();
        input.readField();
        input.readField();
        input.readField();
        this.version = input.readInt();
        this.complete = true;
    }
}
