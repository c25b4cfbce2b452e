/*
 * Action built from a type string and a bundle that fails when the type is empty.
 */
package unnamed;

import android.os.Bundle;

public class TypedBundleAction extends a5 {
    public TypedBundleAction(String str, Bundle bundle) {
        super(str, bundle);
        if (str.length() <= 0) {
            ArgumentErrors.fail("type should not be empty");
            throw null;
        }
    }
}
