/*
 * Firestore FieldValue that holds a Number operand and reports "FieldValue.increment" as its
 * method name.
 */
package unnamed;

import com.google.firebase.firestore.FieldValue;

public final class FieldIncrement extends FieldValue {
    public final Number operand;

    public FieldIncrement(Number number) {
        this.operand = number;
    }

    @Override
    public final String getMethodName() {
        return "FieldValue.increment";
    }
}
