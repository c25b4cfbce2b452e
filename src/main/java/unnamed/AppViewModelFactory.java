/*
 * Builds view models in one of three ways, chosen by the integer kind fixed at construction. Kind
 * 0 takes the payload as a Context, resolves the application's component root and returns a
 * ScopedFactory over it. Kind 1 takes the payload as a holder of a component provider and picks
 * the model either from a five-entry name map or through an assisted factory plus a creation
 * callback from the extras. Any other kind takes the payload as an Initializer array and runs the
 * matching one. The class-only create always throws, so only the extras forms can build anything.
 */
package unnamed;

import android.content.Context;

import java.io.Closeable;
import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * ViewModel factory whose behaviour is selected by its kind.
 */
public final class AppViewModelFactory implements ViewModelFactory2 {
    public final int kind;
    /**
     * Read according to kind: a Context for 0, a TypedHolder for 1, an Initializer array
     * otherwise; any other type fails with ClassCastException at the cast.
     */
    public final Object payload;
    public AppViewModelFactory(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Component2 create(Class modelClass) {
        // Every branch throws the same exception, so callers must use an overload that takes
        // extras.
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.");
            case 1:
                throw new UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.");
            default:
                throw new UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.");
        }
    }

    @Override
    public final Component2 create(Class modelClass, Extras extras) {
        int k = this.kind;
        if (k == 0) {
            ExtrasWrapper savedStateHandleHolder = new ExtrasWrapper(extras, 8);
            Context context = (Context) this.payload;
            // A null payload fails here with NullPointerException, before any graph lookup.
            context.getClass();
            // The entry point is looked up on the application context's component, not on the
            // given context, so any context of the app reaches the same root.
            AppComponentProvider appGraphProvider = (AppComponentProvider) CoroutineUtils.entryPoint(BitmapConverter.componentOf(context.getApplicationContext()), AppComponentProvider.class);
            ComponentProvider provider = ((ComponentProvider) appGraphProvider).root;
            LazyOwner lazy = new LazyOwner(provider);
            return new ScopedFactory(lazy, savedStateHandleHolder);
        } else if (k == 1) {
            // Its close method is registered on the created model below, so it is released with
            // the model's other closeables.
            Closer releasableVariable = new Closer();
            TypedHolder viewModelComponentBuilderEntryPoint = (TypedHolder) this.payload;
            ExtrasChecks.check(extras);
            ComponentProvider activityRetainedCBuilder = (ComponentProvider) viewModelComponentBuilderEntryPoint.value;
            ProviderSet viewModelCBuilder = new ProviderSet();
            // All five factories share one component provider and differ only in the index 0 to 4;
            // they become the values of the name map built below.
            viewModelCBuilder.firstProvider = new ProviderFactory(activityRetainedCBuilder, 0, 1);
            viewModelCBuilder.secondProvider = new ProviderFactory(activityRetainedCBuilder, 1, 1);
            viewModelCBuilder.thirdProvider = new ProviderFactory(activityRetainedCBuilder, 2, 1);
            viewModelCBuilder.fourthProvider = new ProviderFactory(activityRetainedCBuilder, 3, 1);
            viewModelCBuilder.fifthProvider = new ProviderFactory(activityRetainedCBuilder, 4, 1);
            ProviderSet viewModelComponentBuilder = (ProviderSet) CoroutineUtils.entryPoint(viewModelCBuilder, ProviderEntryPoint.class);
            viewModelComponentBuilder.getClass();
            String modelClassName = modelClass.getName();
            // The map is keyed by class name, so a class whose getName matches none of the five
            // keys gives null here.
            ProviderSource2 viewModelProvider = (ProviderSource2) MapFactory.of("gg2", viewModelComponentBuilder.firstProvider, "vg2", viewModelComponentBuilder.secondProvider, "mg6", viewModelComponentBuilder.thirdProvider, "iy7", viewModelComponentBuilder.fourthProvider, "r4a", viewModelComponentBuilder.fifthProvider).get(modelClassName);
            DispatchAdapter key = ViewModelKeys.CREATION_CALLBACK;
            Function1 creationCallback = (Function1) extras.map.get(key);
            ProviderEntryPoint viewModelComponentBuilder2 = (ProviderEntryPoint) CoroutineUtils.entryPoint(viewModelCBuilder, ProviderEntryPoint.class);
            viewModelComponentBuilder2.getClass();
            // A non-null entry means the class is built through this assisted factory instead of
            // the name map.
            Object viewModelAssistedFactory = AssistedFactoryMap.FACTORIES.get(modelClass);
            Component2 viewModel;
            // Four cases: no factory and no callback uses the map provider; no factory but a
            // callback fails; a factory plus a map entry fails as a duplicate; a factory with no
            // callback fails. Every failure reports and returns null.
            if (viewModelAssistedFactory == null) {
                if (creationCallback != null) {
                    CoroutineErrors.fail(CodecHelpers.appendClassName(modelClass, new StringBuilder("Found creation callback but class "), " does not have an assisted factory specified in @HiltViewModel."));
                    return null;
                }
                if (viewModelProvider == null) {
                    CoroutineErrors.fail(CodecHelpers.appendClassName(modelClass, new StringBuilder("Expected the @HiltViewModel-annotated class "), " to be available in the multi-binding of @HiltViewModelMap but none was found."));
                    return null;
                }
                viewModel = (Component2) viewModelProvider.get();
            } else {
                if (viewModelProvider != null) {
                    CoroutineErrors.failDuplicate(CodecHelpers.appendClassName(modelClass, new StringBuilder("Found the @HiltViewModel-annotated class "), " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap."));
                    return null;
                }
                if (creationCallback == null) {
                    CoroutineErrors.fail(CodecHelpers.appendClassName(modelClass, new StringBuilder("Found @HiltViewModel-annotated class "), " using @AssistedInject but no creation callback was provided in CreationExtras."));
                    return null;
                }
                viewModel = (Component2) creationCallback.invoke(viewModelAssistedFactory);
            }
            Closeable toClose = releasableVariable::close;
            viewModel.getClass();
            // Close right away if already cleared, otherwise keep it for later
            CloseableHolder holder = viewModel.closeableHolder;
            if (holder != null) {
                if (holder.cleared) {
                    CloseableHolder.close(toClose);
                } else {
                    // The list changes only while the holder's lock object is held.
                    synchronized (holder.lock) {
                        holder.closeables.add(toClose);
                        Unit unit = Unit.INSTANCE;
                    }
                }
            }
            return viewModel;
        } else {
            Component2 entry = null;
            // Converts the Class into the SelectableItem form that each Initializer's modelClass
            // is compared with.
            SelectableItem projectionItem = NameFactory.INSTANCE.classFor(modelClass);
            Initializer[] a = (Initializer[]) this.payload;
            // The scan takes the first initializer whose class matches, so with duplicates the
            // earlier entry wins.
            Object[] clone = Arrays.copyOf(a, a.length);
            Initializer[] initializers = (Initializer[]) clone;
            int length = initializers.length;
            int index = 0;
            Initializer mylist = null;
            while (true) {
                if (index >= length) {
                    break;
                }
                Initializer element = initializers[index];
                if (ValueChecks.areEqual(element.modelClass, projectionItem)) {
                    mylist = element;
                    break;
                }
                index++;
            }
            if (mylist != null) {
                Function1 updater;
                updater = mylist.initializer;
                entry = (Component2) updater.invoke(extras);
            }
            // Null both when nothing matched and when the matching initializer returned null;
            // either way the class label is logged.
            if (entry == null) {
                Logger4.error(projectionItem.getLabel(), "No initializer set for given class ");
                return null;
            }
            return entry;
        }
    }

    @Override
    public final Component2 create(SelectableItem modelClass, Extras extras) {
        int kind = this.kind;
        // Hands the item and extras to CommonUtils.createFromClass together with this factory.
        return CommonUtils.createFromClass(this, modelClass, extras);
    }
}
