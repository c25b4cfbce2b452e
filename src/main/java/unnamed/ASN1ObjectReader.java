/*
 * Builds ASN.1 values from the elements that a FragmentLifecycleHelper reads, with the kind code
 * choosing the result: 0 a ParsedSequence, 1 a ParsedSet, 2 a DerObjectView, 3 a value from
 * DerValues.fromVector, and any other code a VectorValue. open does the build and lets IOException
 * through, while toPrimitive runs the same builds but turns failures into unchecked errors or
 * reports them. source must be set before either call, since the int constructor leaves it null.
 */
package unnamed;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Exception;
import org.bouncycastle.asn1.ASN1ParsingException;

public final class ASN1ObjectReader implements PrimitiveConvertible, StreamOpener {
    public final int kind;
    public FragmentLifecycleHelper source;

    public ASN1ObjectReader(FragmentLifecycleHelper source) {
        this.kind = 2;
        this.source = source;
    }

    public ASN1ObjectReader(int kind) {
        this.kind = kind;
    }

    /**
     * Wraps the read elements in a PayloadWrapper and then a DerObjectView, each built with 1 as
     * its second argument; an IllegalArgumentException from reading or wrapping becomes an
     * ASN1Exception, which the declared IOException covers.
     */
    public static DerObjectView readDerObject(FragmentLifecycleHelper fragmentLifecycleHelper) throws IOException {
        try {
            ElementVector elements = fragmentLifecycleHelper.readElements();
            PayloadWrapper fakeStateHolder = new PayloadWrapper(elements, 1);
            fakeStateHolder.cachedLength = -1;
            DerObjectView fakeState = new DerObjectView(fakeStateHolder, 1);
            return fakeState;
        } catch (IllegalArgumentException e) {
            String message = e.getMessage();
            throw new ASN1Exception(message, e);
        }
    }

    @Override
    public final EncodedValue toPrimitive() {
        EncodedValue derObject = null;
        // Kinds 1, 2 and the default rethrow read failures as ASN1ParsingException with the
        // original as cause; kinds 0 and 3 pass the message to CoroutineErrors.fail and then
        // return derObject, which is still null if the read failed and fail returns.
        switch (this.kind) {
            case 0:
                try {
                    derObject = new ParsedSequence(this.source.readElements());
                } catch (IOException e) {
                    CoroutineErrors.fail(e.getMessage());
                }
                return derObject;
            case 1:
                try {
                    return new ParsedSet(this.source.readElements());
                } catch (IOException e2) {
                    throw new ASN1ParsingException(e2.getMessage(), e2);
                }
            case 2:
                try {
                    // Checked and argument errors from the DER read get the same fixed message,
                    // with the original exception kept as cause.
                    return readDerObject(this.source);
                } catch (IOException e3) {
                    throw new ASN1ParsingException("unable to get DER object", e3);
                } catch (IllegalArgumentException e4) {
                    throw new ASN1ParsingException("unable to get DER object", e4);
                }
            case 3:
                try {
                    derObject = open();
                } catch (IOException e5) {
                    CoroutineErrors.fail(e5.getMessage());
                }
                return derObject;
            default:
                try {
                    return open();
                } catch (IOException e6) {
                    throw new ASN1ParsingException(e6.getMessage(), e6);
                }
        }
    }

    @Override
    public final EncodedValue open() throws IOException {
        switch (this.kind) {
            case 0:
                return new ParsedSequence(this.source.readElements());
            case 1:
                return new ParsedSet(this.source.readElements());
            case 2:
                return readDerObject(this.source);
            case 3:
                return DerValues.fromVector(this.source.readElements());
            default: {
                ElementVector elements = this.source.readElements();
                PayloadWrapper emptyPayload = DerValues.EMPTY_PAYLOAD;
                VectorValue vectorValue;
                // No elements gives the shared DerValues.EMPTY_VECTOR rather than a new object, so
                // every empty read can return the same instance; a non-empty vector gets a fresh
                // VectorValue with cachedLength reset to -1.
                if (elements.count < 1) {
                    vectorValue = DerValues.EMPTY_VECTOR;
                } else {
                    vectorValue = new VectorValue(elements);
                    vectorValue.cachedLength = -1;
                }
                return vectorValue;
            }
        }
    }
}
