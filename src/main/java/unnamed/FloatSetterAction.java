/*
 * Action holding one float; invoking it casts the argument to TransitionTarget and sets that value
 * on it.
 */
package unnamed;

public final class FloatSetterAction implements ValueAction {

    public final float value;

    public FloatSetterAction(float value) {
        this.value = value;
    }

    @Override
    public final void invoke(Object transition) {
        ((TransitionTarget) transition).setValue(value);
    }
}
