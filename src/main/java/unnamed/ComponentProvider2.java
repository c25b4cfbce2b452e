/*
 * Builds a dependency graph of factories, each wrapped with LazyProvider.of, and exposes one
 * assembled object through get. The AppHolder constructor builds the whole graph and passes the
 * same provider instances, such as config, factory, repository and abi, to several factories so
 * that they share them. It ends by storing three providers in first, second and third. The
 * four-argument constructor takes the three providers directly and is used for the nested kind 1
 * and kind 2 instances. get reads the three providers and combines their values according to kind.
 */
package unnamed;

public final class ComponentProvider2 implements Provider2 {
    public final LazyProvider first;
    public final LazyProvider second;
    public final LazyProvider third;
    /**
     * Selects what get builds: 1 gives an ExtractionWorker and any other value gives a Result. The
     * AppHolder constructor sets 0.
     */
    public final int kind;

    public ComponentProvider2(AppHolder app) {
        this.kind = 0;
        ModuleHolder appModule = new ModuleHolder(app, 8);
        LazyProvider store = LazyProvider.of(new ServiceFactory(appModule, 1));
        LazyProvider patcher = LazyProvider.of(new Factory12(appModule, store, 7));
        LazyProvider config = LazyProvider.of(Defaults3.INSTANCE);
        LazyProvider factory = LazyProvider.of(new Factory12(patcher, store, 9));

        LazyProvider session = LazyProvider.of(new ProviderSwitch(appModule, config, factory, 0));

        LazyProvider context = LazyProvider.of(new Factory6(appModule, 1));
        // abi starts without a provider and is handed to factories below before its provider
        // exists. switchProvider is built from factoryProvider, which depends on factoryWrapper,
        // which takes abi. Binding abi at the end closes that cycle.
        Holder abi = new Holder();
        LazyProvider adi = LazyProvider.of(Factory7.INSTANCE);
        LazyProvider repository = LazyProvider.of(new Factory18(patcher, abi, config, adi));
        LazyProvider defaults = LazyProvider.of(Factory10.INSTANCE);
        LazyProvider particle = LazyProvider.of(new Factory3(patcher, abi, defaults, config, factory, 0));

        LazyProvider scheduler = LazyProvider.of(new ObjectAdapter(patcher, 15));
        LazyProvider patcherHolder = LazyProvider.of(new Holder(patcher));
        LazyProvider aggregate = LazyProvider.of(new Factory11(patcher, abi, repository, adi, config, factory));
        LazyProvider lifecycle = LazyProvider.of(new Factory12(patcher, abi, 10));

        LazyProvider observable = LazyProvider.of(new Factory3(patcher, abi, repository, adi, config, 1));
        LazyProvider moduleProvider = LazyProvider.of(new ModuleHolder(abi, 7));
        LazyProvider nestedProvider = LazyProvider.of(new ComponentProvider2(repository, patcher, moduleProvider, 2));

        LazyProvider assembled = LazyProvider.of(new ParameterContext(repository, abi, particle, scheduler, patcherHolder, aggregate, lifecycle, observable, nestedProvider, 6));

        LazyProvider weapon = LazyProvider.of(Factory2.INSTANCE);
        LazyProvider secondaryDefaults = LazyProvider.of(Factory14.INSTANCE);
        LazyProvider factoryWrapper = LazyProvider.of(new ParameterContext(appModule, repository, assembled, abi, config, weapon, adi, secondaryDefaults, factory, 5));

        LazyProvider factoryProvider = LazyProvider.of(new MultiFactory(context, factoryWrapper, config, appModule, store, adi, factory, 12));

        LazyProvider switchProvider = LazyProvider.of(new ProviderSwitch(appModule, session, factoryProvider, 1));
        // The holder may only be bound once.
        if (abi.provider != null) {
            Unreachable.fail();
            throw null;
        } else {
            abi.provider = switchProvider;
            LazyProvider facade = LazyProvider.of(new ServiceFactory(appModule, 0));
            // Builder2 is filled field by field and then wrapped as a provider itself, so it
            // shares the same patcher, abi, config and factory instances as the factories above.
            Builder2 builder = new Builder2();
            builder.patcher = patcher;
            builder.holder = abi;
            builder.factoryWrapper = factoryWrapper;
            builder.defaults = defaults;
            builder.facade = facade;
            builder.repository = repository;
            builder.config = config;
            builder.weapon = weapon;
            builder.adi = adi;
            builder.factory = factory;
            LazyProvider builderProvider = LazyProvider.of(builder);
            LazyProvider contextProvider = LazyProvider.of(new Factory6(appModule, 0));
            LazyProvider supplier = LazyProvider.of(new ProviderSupplier(appModule, 19));
            this.first = LazyProvider.of(new TokenResponse2(appModule, patcher, builderProvider, contextProvider, supplier));
            // A kind 1 instance, so getting second yields an ExtractionWorker built from the
            // repository, assembled and supplier values.
            this.second = LazyProvider.of(new ComponentProvider2(repository, assembled, supplier, 1));
            LazyProvider workerParams = LazyProvider.of(new WorkerParams(appModule, 14));
            Builder settings = new Builder();
            settings.repository = repository;
            settings.config = config;
            settings.factory = factory;
            settings.weapon = weapon;
            settings.workerParams = workerParams;
            settings.holder = abi;
            settings.defaults = defaults;
            settings.secondaryDefaults = secondaryDefaults;
            this.third = LazyProvider.of(settings);
        }
    }

    @Override
    public Object get() {
        // Both branches fetch first, second and third in that order before building the result,
        // and the casts throw ClassCastException if a provider yields another type. For the
        // AppHolder instance, second is the kind 1 provider, so its ExtractionWorker arrives as
        // the Input3 argument.
        switch (this.kind) {
            case 1: {
                Object firstValue = this.first.get();
                Object secondValue = this.second.get();
                Object thirdValue = this.third.get();
                return new ExtractionWorker((Input5) firstValue, (Input2) secondValue, (Input) thirdValue);
            }
            default: {
                Object firstValue = this.first.get();
                Object secondValue = this.second.get();
                Object thirdValue = this.third.get();
                return new Result((Input5) firstValue, (Input3) secondValue, (Input4) thirdValue);
            }
        }
    }

    public ComponentProvider2(LazyProvider first, LazyProvider second, LazyProvider third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
