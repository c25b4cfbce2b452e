package unnamed;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintView extends ConstraintLayout implements ViewLayoutListener {

    public static final int DEFAULT_FLAG = VISIBLE;

    /**
     * The attribute set passed to ConstraintLayout is null.
     */
    protected BaseConstraintView(Context context) {
        super(context, null);
    }

}
