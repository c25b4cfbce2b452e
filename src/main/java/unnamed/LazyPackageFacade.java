/*
 * Lazily builds package-level data for the binary class supplied by owner, as a no-argument
 * function whose kind chooses the result. Kind 0 produces a member scope: it looks up a cached
 * scope by class id, and on a miss it gathers the class's parts (the parts listed by a multifile
 * facade, or the class alone). It then makes a scope for each part under a new PackageFragment,
 * chains those scopes, and stores the result with putIfAbsent. Any other kind reads the header's
 * data and strings into a PackageData with the header version. Without a binary class, kind 0
 * gives EmptyScopes.EMPTY and other kinds give null.
 */
package unnamed;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.Pair;

public final class LazyPackageFacade implements Function0 {
    public final int kind;
    public final PackagePartScope owner;

    public LazyPackageFacade(PackagePartScope owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        PackageData packageData = null;
        switch (kind) {
            case 0:
                {
                    BinaryClass binaryClass = (BinaryClass) owner.binaryClass.invoke();
                    ScopeView scope;
                    if (binaryClass != null) {
                        Object module = owner.moduleData.invoke();
                        ObjectBundle components = ((RuntimeModule) module).components;
                        // components is used as a triple: first the deserialization resolver,
                        // second the class finder, and third the scope cache keyed by class id.
                        DeserializationResolver resolver = (DeserializationResolver) components.first;
                        ConcurrentHashMap cache = (ConcurrentHashMap) components.third;
                        Class klass = binaryClass.klass;
                        ClassTypePair classId = ClassIdResolver.classIdOf(klass);
                        Object cached = cache.get(classId);
                        // On a cache hit the stored scope is returned without rebuilding anything.
                        if (cached == null) {
                            QualifiedName packageName = ClassIdResolver.classIdOf(klass).packageName;
                            ClassHeader header = binaryClass.header;
                            HeaderKind headerKind = header.kind;
                            HeaderKind multifile = HeaderKind.MULTIFILE_CLASS;
                            List parts;
                            if (headerKind == multifile) {
                                // a multifile facade is made of the parts named in its header data
                                String[] partNames = header.data;
                                if (headerKind != multifile) {
                                    partNames = null;
                                }
                                Iterable names;
                                if (partNames != null) {
                                    names = Arrays.asList(partNames);
                                } else {
                                    names = null;
                                }
                                // A multifile header with no data yields no parts, so the chained
                                // scope is built from an empty list.
                                Iterable partNameList = names == null ? EmptyList.INSTANCE : names;
                                ArrayList found = new ArrayList<>();
                                parts = found;
                                for (String partName : (Iterable<String>) partNameList) {
                                    InternalClassName className = InternalClassName.fromInternal(partName);
                                    // The part name uses slashes; replacing them with dots gives a
                                    // qualified name whose parent is the package and whose last
                                    // segment is the class's short name.
                                    QualifiedName fqName = new QualifiedName(className.internalName.replace('/', '.'));
                                    QualifiedName parent = fqName.parent();
                                    ClassId shortName = fqName.unsafe.shortName();
                                    RelativeName relative = ProtocolUtil.topLevelOf(shortName).relativeName;
                                    relative.ensureValid();
                                    ClassFinder finder = (ClassFinder) components.second;
                                    // Dots in the relative name become '$', so a relative name A.B
                                    // is looked up as A$B.
                                    String lookupName = StringHelpers.replaceChar(relative.value, '.', '$');
                                    // Classes in the root package get no package prefix, so the
                                    // lookup name has no leading dot.
                                    if (!parent.unsafe.isRoot()) {
                                        lookupName = parent + "." + lookupName;
                                    }
                                    ClassFinder result = finder.find(lookupName);
                                    BinaryClass part;
                                    if (result != null) {
                                        part = (BinaryClass) result.binaryClass;
                                    } else {
                                        part = null;
                                    }
                                    // Parts the finder cannot locate are left out rather than
                                    // failing the whole facade.
                                    if (part != null) {
                                        found.add(part);
                                    }
                                }
                            } else {
                                // A class that is not a multifile facade is its own single part.
                                parts = StdlibHelpers.listOfSingle(binaryClass);
                            }
                            PackageFragment fragment = new PackageFragment(resolver.components().module, packageName, 0);
                            ArrayList scopes = new ArrayList<>();
                            Iterator iterator = parts.iterator();
                            while (iterator.hasNext()) {
                                // Parts for which the resolver returns no scope are dropped from
                                // the chain.
                                PartScope partScope = resolver.createScope(fragment, (BinaryClass) iterator.next());
                                if (partScope != null) {
                                    scopes.add(partScope);
                                }
                            }
                            List scopeList = CollectionHelpers.toList(scopes);
                            // The label names both the package and the class, so the chained scope
                            // can be told apart from others.
                            ScopeView created = ProtocolUtil.chainedScope("package " + packageName + " (" + binaryClass + ")", scopeList);
                            // If two threads build a scope for the same class id at once,
                            // putIfAbsent keeps the first one stored, and the later builder
                            // returns that stored scope and discards its own.
                            cached = cache.putIfAbsent(classId, created);
                            if (cached == null) {
                                cached = created;
                            }
                        }
                        scope = (ScopeView) cached;
                    } else {
                        scope = EmptyScopes.EMPTY;
                    }
                    return scope;
                }
            default:
                {
                    BinaryClass binaryClass = (BinaryClass) owner.binaryClass.invoke();
                    if (binaryClass != null) {
                        ClassHeader header = binaryClass.header;
                        String[] data = header.data;
                        String[] strings = header.strings;
                        // Both arrays are needed; if either one is missing, the result stays null.
                        if (data != null && strings != null) {
                            // The reader returns a pair: the name table first, then the parsed
                            // package proto.
                            Pair pair = JvmProtoReader.readPackageData(data, strings);
                            ProtoNameTable nameTable = (ProtoNameTable) pair.first;
                            PackageProto packageProto = (PackageProto) pair.second;
                            packageData = new PackageData(nameTable, packageProto, header.version);
                        }
                    }
                    return packageData;
                }
        }
    }
}
