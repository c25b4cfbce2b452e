/*
 * Wraps a SerialDescriptor to describe the nullable form of the same type. It always reports
 * isNullable as true and appends "?" to the serial name, so a delegate named "Foo" yields "Foo?".
 * Element queries, kind, annotations and inline status all pass straight to the delegate. Equality
 * and hashing depend only on the delegate.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public final class NullableType implements SerialDescriptor, CachedNames {
    /**
     * Every call except getSerialName, getSerialNames, isNullable, equals, hashCode and toString
     * is forwarded to this descriptor.
     */
    public final SerialDescriptor delegate;
    public final String nullableName;
    public final Set<String> supertypes;

    public NullableType(SerialDescriptor serialDescriptor) {
        // getClass() throws NullPointerException on a null descriptor, so construction fails early
        // instead of on a later call.
        serialDescriptor.getClass();
        this.delegate = serialDescriptor;
        this.nullableName = serialDescriptor.getSerialName() + "?";
        // Computed once here and returned as it is by getSerialNames.
        this.supertypes = SharedHelpers.cachedSerialNames(serialDescriptor);
    }

    @Override // unnamed.SerialDescriptor
    public final String getSerialName() {
        return this.nullableName;
    }

    @Override // unnamed.CachedNames
    public final Set getSerialNames() {
        return this.supertypes;
    }

    @Override // unnamed.SerialDescriptor
    public final int getElementIndex(String str) {
        str.getClass();
        return this.delegate.getElementIndex(str);
    }

    @Override // unnamed.SerialDescriptor
    public final boolean isNullable() {
        return true;
    }

    @Override // unnamed.SerialDescriptor
    public final int getElementsCount() {
        return this.delegate.getElementsCount();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Two wrappers are equal when their delegates are equal, so wrapping the same descriptor
        // twice gives equal objects.
        return obj instanceof NullableType ? SharedHelpers.areEqual(this.delegate, ((NullableType) obj).delegate) : false;
    }

    @Override // unnamed.SerialDescriptor
    public final String getElementName(int i) {
        return this.delegate.getElementName(i);
    }

    @Override // unnamed.SerialDescriptor
    public final List getElementAnnotations(int i) {
        return this.delegate.getElementAnnotations(i);
    }

    @Override // unnamed.SerialDescriptor
    public final List getAnnotations() {
        return this.delegate.getAnnotations();
    }

    @Override // unnamed.SerialDescriptor
    public final SerialKind getKind() {
        return this.delegate.getKind();
    }

    @Override
    public final int hashCode() {
        // Derived only from the delegate, which keeps it consistent with equals; for example, a
        // delegate hash of 7 gives 217.
        return this.delegate.hashCode() * 31;
    }

    @Override // unnamed.SerialDescriptor
    public final SerialDescriptor getElementDescriptor(int i) {
        return this.delegate.getElementDescriptor(i);
    }

    @Override // unnamed.SerialDescriptor
    public final boolean isInline() {
        return this.delegate.isInline();
    }

    @Override // unnamed.SerialDescriptor
    public final boolean isElementOptional(int i) {
        return this.delegate.isElementOptional(i);
    }

    @Override
    public final String toString() {
        // Uses the delegate's toString, not its serial name, before the "?".
        return this.delegate + "?";
    }
}
