/*
 * Kotlin Function1 that casts its argument to SignatureBuilder and makes the parameter, returns or
 * returnsPrimitive calls chosen by kind, always returning Unit.INSTANCE. Every call passes the
 * stored name, except returnsPrimitive, which passes only a primitive kind. Cases cover kinds 0 to
 * 28, and any other kind falls through to the sequence after the switch. Several kinds produce
 * identical calls. For example, kinds 1, 2, 5, 6 and 25 each make a single parameter call with one
 * NOT_NULL qualifier, and kinds 3, 4, 7, 8, 9 and 10 each make a single NOT_NULL returns call.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Applies a fixed sequence of parameter and return calls for the stored name
 * to the builder it is invoked with.
 */
public final class ActionInvoker implements Function1 {
    /** Selects which sequence of calls is applied. */
    public final int kind;

    /** The name passed to every call. */
    public final String name;

    /**
     * Constructs the function.
     *
     * @param name The name passed to every call.
     * @param kind Selects which sequence of calls is applied.
     */
    public ActionInvoker(String name, int kind) {
        this.kind = kind;
        this.name = name;
    }

    @Override
    public final Object invoke(Object o1) {
        // A ClassCastException is thrown here if the function is applied to anything other than a
        // SignatureBuilder.
        SignatureBuilder infix = (SignatureBuilder)o1;
        switch(this.kind) {
            case 0:
                // Kind 0 passes two qualifiers in one parameter call, which differs from kind 27,
                // where two separate parameter calls each get one qualifier.
                infix.parameter(this.name, Qualifiers.NOT_NULL, Qualifiers.NOT_NULL);
                return Unit.INSTANCE;
            case 1:
                infix.parameter(this.name, Qualifiers.NOT_NULL);
                return Unit.INSTANCE;
            case 2:
                infix.parameter(this.name, Qualifiers.NOT_NULL);
                return Unit.INSTANCE;
            case 3:
                infix.returns(this.name, Qualifiers.NOT_NULL);
                return Unit.INSTANCE;
            case 4:
                infix.returns(this.name, Qualifiers.NOT_NULL);
                return Unit.INSTANCE;
            case 5:
                infix.parameter(this.name, Qualifiers.NOT_NULL);
                return Unit.INSTANCE;
            case 6:
                infix.parameter(this.name, Qualifiers.NOT_NULL);
                return Unit.INSTANCE;
            case 7:
                infix.returns(this.name, Qualifiers.NOT_NULL);
                return Unit.INSTANCE;
            case 8:
                infix.returns(this.name, Qualifiers.NOT_NULL);
                return Unit.INSTANCE;
            case 9:
                infix.returns(this.name, Qualifiers.NOT_NULL);
                return Unit.INSTANCE;
            case 10:
                infix.returns(this.name, Qualifiers.NOT_NULL);
                return Unit.INSTANCE;
            case 11:
                // Kinds 11 and 15 put three and four NOT_NULL qualifiers into a single parameter
                // call.
                infix.parameter(this.name, Qualifiers.NOT_NULL, Qualifiers.NOT_NULL, Qualifiers.NOT_NULL);
                return Unit.INSTANCE;
            case 12:
                infix.parameter(this.name, Qualifiers.NOT_NULL);
                infix.parameter(this.name, Qualifiers.NOT_NULL);
                // Kinds 12, 13, 16 and 18 all make the same three calls: two single-qualifier
                // parameter calls, then a return marked NOT_PLATFORM.
                infix.returns(this.name, Qualifiers.NOT_PLATFORM);
                return Unit.INSTANCE;
            case 13:
                infix.parameter(this.name, Qualifiers.NOT_NULL);
                infix.parameter(this.name, Qualifiers.NOT_NULL);
                infix.returns(this.name, Qualifiers.NOT_PLATFORM);
                return Unit.INSTANCE;
            case 14:
                infix.parameter(this.name, Qualifiers.NOT_NULL);
                infix.parameter(this.name, Qualifiers.NOT_NULL);
                infix.parameter(this.name, Qualifiers.NOT_NULL);
                // Kinds 14, 17, 23 and 24 end with returnsPrimitive(BOOLEAN) and differ only in
                // how many parameter calls, or how many qualifiers, come before it.
                infix.returnsPrimitive(PrimitiveKind.BOOLEAN);
                return Unit.INSTANCE;
            case 15:
                infix.parameter(this.name, Qualifiers.NOT_NULL, Qualifiers.NOT_NULL, Qualifiers.NOT_NULL, Qualifiers.NOT_NULL);
                return Unit.INSTANCE;
            case 16:
                infix.parameter(this.name, Qualifiers.NOT_NULL);
                infix.parameter(this.name, Qualifiers.NOT_NULL);
                infix.returns(this.name, Qualifiers.NOT_PLATFORM);
                return Unit.INSTANCE;
            case 17:
                infix.parameter(this.name, Qualifiers.NOT_NULL, Qualifiers.NOT_NULL);
                infix.returnsPrimitive(PrimitiveKind.BOOLEAN);
                return Unit.INSTANCE;
            case 18:
                infix.parameter(this.name, Qualifiers.NOT_NULL);
                infix.parameter(this.name, Qualifiers.NOT_NULL);
                infix.returns(this.name, Qualifiers.NOT_PLATFORM);
                return Unit.INSTANCE;
            case 19:
                // Kinds 19, 20 and 21 are the only ones that use NULLABLE, and in each of them it
                // is the last qualifier given.
                infix.returns(this.name, Qualifiers.NOT_NULL, Qualifiers.NULLABLE);
                return Unit.INSTANCE;
            case 20:
                infix.returns(this.name, Qualifiers.NULLABLE);
                return Unit.INSTANCE;
            case 21:
                infix.parameter(this.name, Qualifiers.NOT_NULL, Qualifiers.NULLABLE);
                return Unit.INSTANCE;
            case 22:
                // Kind 22 is the only branch that makes just a NOT_PLATFORM return call without
                // any parameter calls.
                infix.returns(this.name, Qualifiers.NOT_PLATFORM);
                return Unit.INSTANCE;
            case 23:
                infix.parameter(this.name, Qualifiers.NOT_NULL);
                infix.returnsPrimitive(PrimitiveKind.BOOLEAN);
                return Unit.INSTANCE;
            case 24:
                infix.parameter(this.name, Qualifiers.NOT_NULL);
                infix.parameter(this.name, Qualifiers.NOT_NULL);
                infix.returnsPrimitive(PrimitiveKind.BOOLEAN);
                return Unit.INSTANCE;
            case 25:
                infix.parameter(this.name, Qualifiers.NOT_NULL);
                return Unit.INSTANCE;
            case 26:
                infix.returns(this.name, Qualifiers.NOT_NULL, Qualifiers.NOT_NULL);
                return Unit.INSTANCE;
            case 27:
                infix.parameter(this.name, Qualifiers.NOT_NULL);
                infix.parameter(this.name, Qualifiers.NOT_NULL);
                return Unit.INSTANCE;
            case 28:
                infix.parameter(this.name, Qualifiers.NOT_NULL);
                infix.returns(this.name, Qualifiers.NOT_NULL);
                return Unit.INSTANCE;
        }
        // Fallback for every kind outside 0 to 28. It makes two NOT_NULL parameter calls and then
        // one NOT_NULL return, which is the same as kind 28 with an extra parameter call.
        infix.parameter(this.name, Qualifiers.NOT_NULL);
        infix.parameter(this.name, Qualifiers.NOT_NULL);
        infix.returns(this.name, Qualifiers.NOT_NULL);
        return Unit.INSTANCE;
    }
}
