/*
 * Stands for the type of an integer literal whose possible types are kept in a set. Its supertypes
 * come from a SupertypesSupplier, run through a LazyValue the first time getSupertypes is called.
 * It has no parameters, no declaration descriptor, is not denotable, and prints as its possible
 * types joined by commas.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class IntegerLiteralType implements TypeConstructor {
    public final LazyValue supertypesLazy;
    public final Set possibleTypes;

    public IntegerLiteralType(Set set) {
        // getClass on these objects fails fast with NullPointerException if either is null.
        TypeAttributesKey.COMPANION.getClass();
        TypeAttributesKey emptyAttributes = TypeAttributesKey.EMPTY;
        emptyAttributes.getClass();
        String[] formatArgs = {"unknown integer literal type"};
        SharedUtils.createSimpleType(ErrorScopeFactory.create(ScopeKind.INTEGER_LITERAL_TYPE_SCOPE, true, formatArgs), emptyAttributes, this, EmptyList.INSTANCE, false);
        // The supplier gets this instance, so supertypes can be worked out from possibleTypes when
        // they are first needed.
        this.supertypesLazy = new LazyValue(new SupertypesSupplier(this));
        this.possibleTypes = set;
    }

    @Override
    public final Collection getSupertypes() {
        // The lazy value holds a List, and the cast relies on that.
        return (List) this.supertypesLazy.getValue();
    }

    @Override
    public final ModuleDescriptor getBuiltIns() {
        throw null;
    }

    @Override
    public final DeclarationDescriptor getDeclarationDescriptor() {
        return null;
    }

    @Override
    public final List getParameters() {
        return EmptyList.INSTANCE;
    }

    @Override
    public final boolean isDenotable() {
        return false;
    }

    @Override
    public final String toString() {
        FunctionDispatch elementToString = FunctionDispatch.ELEMENT_TO_STRING;
        // Wraps the comma-joined possible types in brackets after the class name.
        return "IntegerLiteralType".concat("[" + CollectionUtils.joinToString(this.possibleTypes, ",", null, null, elementToString, 30) + "]");
    }
}
