/*
 * Adapts a Kotlin Function1 to java.util.function.Predicate. The integer kind chosen at
 * construction decides which concrete lambda type the stored function is cast to when test runs.
 * The and, negate and or methods build composed predicates through the desugared default-method
 * helpers.
 */
package unnamed;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

public final class FunctionPredicate implements Predicate {
    @Override
    public final boolean test(Object object) {
        // Kind 0 casts to LambdaFilter and kind 1 to DestinationBundleWriter; any other value,
        // including a negative one, falls to LambdaTest. The cast fails if the function does not
        // match its kind, and the boolean cast unboxes the result, so a null result throws.
        switch (kind) {
            case 0:
                return (boolean)((LambdaFilter)this.function).invoke((Object)object);
            case 1:
                return (boolean)((DestinationBundleWriter)this.function).invoke((Object)object);
            default:
                return (boolean)((LambdaTest)this.function).invoke((Object)object);
        }
    }

    /**
     * Every branch gives the same composed predicate, so kind does not affect and, or or negate.
     */
    public Predicate and(final Predicate other) {
        switch (this.kind) {
            case 0:
                return Predicate$_CC.$default$and(this, other);
            case 1:
                return Predicate$_CC.$default$and(this, other);
            default:
                return Predicate$_CC.$default$and(this, other);
        }
    }

    public Predicate negate() {
        switch (this.kind) {
            case 0: {
                return Predicate$_CC.$default$negate(this);
            }
            case 1: {
                return Predicate$_CC.$default$negate(this);
            }
            default: {
                return Predicate$_CC.$default$negate(this);
            }
        }
    }

    public Predicate or(final Predicate other) {
        switch (this.kind) {
            case 0: {
                return Predicate$_CC.$default$or(this, other);
            }
            case 1: {
                return Predicate$_CC.$default$or(this, other);
            }
            default: {
                return Predicate$_CC.$default$or(this, other);
            }
        }
    }

    /**
     * Selects the cast in test and must match the runtime type of function.
     */
    public final int kind;

    public final Function1 function;

    public FunctionPredicate(int kind, Function1 function) {
        this.kind = kind;
        this.function = function;
    }
}
