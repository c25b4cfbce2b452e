package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintView extends ConstraintLayout implements ViewLayoutListener {

    public static final int DEFAULT_FLAG = VISIBLE;

    /**
     * Both the context and the attribute set passed to ConstraintLayout are null.
     */
    protected BaseConstraintView() {
        super(null, null);
    }

}
