/*
 * A visitor over declaration nodes with one method per node kind, thirteen in all. Each takes the
 * node plus a parameter supplied by the caller and returns an Object, so an implementation can
 * pass context down and build a result for each node.
 */
package unnamed;

public interface TypedVisitor {
    Object visitPackage(PackageDeclaration node, Object param);

    Object visitClass(ClassDeclaration node, Object param);

    Object visitFunction(FunctionDeclaration node, Object param);

    Object visitProperty(PropertyDeclaration node, Object param);

    Object visitConstructor(ConstructorDeclaration node, Object param);

    Object visitParameter(ParameterDeclaration node, Object param);

    Object visitTypeParameter(TypeParameterDeclaration node, Object param);

    Object visitTypeAlias(TypeAliasDeclaration node, Object param);

    Object visitVariable(VariableDeclaration node, Object param);

    Object visitGetter(GetterDeclaration node, Object param);

    Object visitSetter(SetterDeclaration node, Object param);

    Object visitModule(ModuleDeclaration node, Object param);

    Object visitReceiver(ReceiverDeclaration node, Object param);
}
