/*
 * Reduces two values to the larger by Firestore's value ordering, so it can serve as a fold step
 * that starts from null.
 */
package unnamed;

import com.google.firebase.firestore.model.Values;

import kotlin.jvm.functions.Function2;

public final class MaxValueComparator implements Function2 {

    public static final MaxValueComparator INSTANCE = new MaxValueComparator();

    @Override
    public final Object invoke(Object a, Object b) {
        ComparableValue a1 = (ComparableValue) a;
        ComparableValue b1 = (ComparableValue) b;
        b1.getClass();
        // A null accumulator takes b; ties keep a, since b wins only when compare returns a
        // negative number.
        if (a1 == null) {
            a1 = b1;
        } else if (((Number) ((Function2) Values.Enterprise.INSTANCE.getCompare$com_google_firebase_firebase_firestore()).invoke(a1, b1)).intValue() < 0) {
            a1 = b1;
        }
        return a1;
    }

}
