/*
 * Lazily supplies one of several lookups over a DescriptorScope, chosen by the selector fixed at
 * construction. Selector 0 gathers the scope's descriptors: class names resolved to classifiers,
 * then the functions and variables found for each collected name, returned as a list in discovery
 * order. Selectors 1 to 3 return the scope's member index, its function names and its variable
 * names; any other selector returns its class names.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;

public final class IndexedSupplier implements Function0 {

    public final int selector;

    public final DescriptorScope target;

    public IndexedSupplier(final DescriptorScope target, final int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                KindFilter kindFilter = KindFilter.all;
                ScopeCompanion.INSTANCE.getClass();
                NameFilterLambda nameFilter = NameFilterLambda.acceptAll;
                kindFilter.getClass();
                List excludedClasses = kindFilter.excludes;
                // LinkedHashSet drops duplicate descriptors while keeping discovery order:
                // classifiers first, then functions, then variables.
                LinkedHashSet result = new LinkedHashSet();
                // Each category is gathered only when the filter's kind mask accepts it.
                if (kindFilter.acceptsKinds(KindFilter.classifiersMask)) {
                    Set classNames = target.collectClassNames(kindFilter, nameFilter);
                    Iterator classIterator = classNames.iterator();
                    while (classIterator.hasNext()) {
                        MemberName className = (MemberName) classIterator.next();
                        nameFilter.invoke(className);
                        // Names that resolve to no classifier are skipped rather than added as
                        // null.
                        Classifier descriptor = this.target.findClassifier(className, LookupReason.WHEN_GET_ALL_DESCRIPTORS);
                        if (descriptor != null) {
                            result.add(descriptor);
                        }
                    }
                }
                // Functions and variables are also skipped when the filter's exclusion list
                // contains PackagesExclusion; classifiers are not subject to this check.
                if (kindFilter.acceptsKinds(KindFilter.functionsMask) &&
                        !excludedClasses.contains(PackagesExclusion.INSTANCE)) {
                    Set classNames = target.collectFunctionNames(kindFilter, nameFilter);
                    Iterator functionIterator = classNames.iterator();
                    while (functionIterator.hasNext()) {
                        MemberName className = (MemberName) functionIterator.next();
                        nameFilter.invoke(className);
                        result.addAll(target.findFunctions(className, LookupReason.WHEN_GET_ALL_DESCRIPTORS));
                    }
                }
                if (kindFilter.acceptsKinds(KindFilter.variablesMask) &&
                        !excludedClasses.contains(PackagesExclusion.INSTANCE)) {
                    Set packages = target.collectVariableNames(kindFilter);
                    Iterator variableIterator = packages.iterator();
                    while (variableIterator.hasNext()) {

                        MemberName className = (MemberName) variableIterator.next();
                        nameFilter.invoke(className);
                        result.addAll(target.findVariables(className, LookupReason.WHEN_GET_ALL_DESCRIPTORS));
                    }
                }
                return CollectionUtils.toList(result);
            case 1:
                return target.createMemberIndex();
            case 2:
                // A null name filter is passed here, unlike the acceptAll filter used in case 0.
                return target.collectFunctionNames(KindFilter.functions, null);
            case 3:
                return target.collectVariableNames(KindFilter.variables);
            default:
                return target.collectClassNames(KindFilter.classifiers, null);
        }
    }

}
