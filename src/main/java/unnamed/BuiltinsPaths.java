/*
 * Builds one shared bundle of built-ins extension fields and works out the resource path of a
 * package's built-ins file. The constructor fills a new registry through
 * BuiltInsExtensions.registerAll and then copies the extension fields from BuiltInsExtensions into
 * final fields, so callers reach them through INSTANCE. getBuiltinsFileName is static and needs no
 * instance.
 */
package unnamed;

public final class BuiltinsPaths {
    public static final BuiltinsPaths INSTANCE = new BuiltinsPaths();
    public final KeyedRegistry builtInsPaths;
    public final ExtensionField annotations;
    public final ExtensionField classes;
    public final ExtensionField constructors;
    public final ExtensionField enumEntries;
    public final ExtensionField functions;
    public final ExtensionField packages;
    public final ExtensionField properties;
    public final ExtensionField typeAliases;
    public final ExtensionField typeParams;
    public final ExtensionField typeTable;
    public final ExtensionField valueParams;

    public BuiltinsPaths() {
        KeyedRegistry registry = new KeyedRegistry();
        // The registry is filled before it is stored in the final field, so builtInsPaths never
        // holds a registry that has not been through registerAll.
        BuiltInsExtensions.registerAll(registry);
        this.builtInsPaths = registry;
        this.annotations = BuiltInsExtensions.annotations;
        this.classes = BuiltInsExtensions.classes;
        this.constructors = BuiltInsExtensions.constructors;
        this.enumEntries = BuiltInsExtensions.enumEntries;
        this.functions = BuiltInsExtensions.functions;
        this.packages = BuiltInsExtensions.packages;
        this.properties = BuiltInsExtensions.properties;
        this.typeAliases = BuiltInsExtensions.typeAliases;
        this.typeParams = BuiltInsExtensions.typeParams;
        this.typeTable = BuiltInsExtensions.typeTable;
        this.valueParams = BuiltInsExtensions.valueParams;
    }

    public static String getBuiltinsFileName(PackageRef packageRef) {
        StringBuilder stringBuilder = new StringBuilder();
        QualifiedName fqName = packageRef.fqName;
        // Dots in the qualified name become slashes and a slash is appended, so the directory part
        // for package a.b is "a/b/".
        StringBuilder directory = stringBuilder.append(IntParser.replace(fqName.value, '.', '/')).append('/');
        String fileName;
        // The root package has no short name, so it gets a fixed file name instead; for a.b with
        // short name b the result is a/b/b.kotlin_builtins.
        if (fqName.isRoot()) {
            fileName = "default-package";
        } else {
            fileName = fqName.shortName().asString();
        }
        return directory.append(fileName.concat(".kotlin_builtins")).toString();
    }
}
