/*
 * A function that applies a list of Integer ids to a TextView, together with a resource id,
 * through ObjectsUtil. Modes 1, 2 and 3 call applyViewIdsWithLayout; mode 0 and any other mode
 * call applyViewIds. Every branch returns Unit.
 */
package unnamed;

import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TextViewIdsApplier implements Function1 {

    /**
     * Chooses the ObjectsUtil call; any value outside 0 to 3 acts like 0.
     */
    public final int mode;

    public final TextView view;

    /**
     * Passed through unchanged as the second argument of each ObjectsUtil call.
     */
    public final int resId;

    public TextViewIdsApplier(TextView view, int resId, int mode) {
        this.mode = mode;
        this.view = view;
        this.resId = resId;
    }

    @Override
    public final Object invoke(Object o) {
        switch (mode) {
            case 0: {
                List components = (List) o;
                // A null list fails here with NullPointerException, and toArray throws
                // ArrayStoreException if any element is not an Integer. An empty list passes a
                // zero-length array.
                components.getClass();
                Integer[] ids = (Integer[]) components.toArray(new Integer[0]);
                // Arrays.copyOf with the full length hands over a fresh array holding the same
                // ids.
                ObjectsUtil.applyViewIds(view, resId, Arrays.copyOf(ids, ids.length));
                return Unit.INSTANCE;
            }
            case 1: {
                List components = (List) o;
                components.getClass();
                Integer[] ids = (Integer[]) components.toArray(new Integer[0]);
                ObjectsUtil.applyViewIdsWithLayout(view, resId, Arrays.copyOf(ids, ids.length));
                return Unit.INSTANCE;
            }
            case 2: {
                List components = (List) o;
                components.getClass();
                Integer[] ids = (Integer[]) components.toArray(new Integer[0]);
                ObjectsUtil.applyViewIdsWithLayout(view, resId, Arrays.copyOf(ids, ids.length));
                return Unit.INSTANCE;
            }
            case 3: {
                List components = (List) o;
                components.getClass();
                Integer[] ids = (Integer[]) components.toArray(new Integer[0]);
                ObjectsUtil.applyViewIdsWithLayout(view, resId, Arrays.copyOf(ids, ids.length));
                return Unit.INSTANCE;
            }
        }
        List components = (List) o;
        components.getClass();
        Integer[] ids = (Integer[]) components.toArray(new Integer[0]);
        ObjectsUtil.applyViewIds(view, resId, Arrays.copyOf(ids, ids.length));
        return Unit.INSTANCE;
    }
}
