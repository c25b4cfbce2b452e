package unnamed;

/**
 * Supplies the default view-model factory and creation extras.
 */
public interface DefaultViewModelOwner {

    /**
     * Factory used for view models created without an explicit one.
     */
    ViewModelFactory2 getDefaultViewModelProviderFactory();

    ViewModelCreationExtras getDefaultViewModelCreationExtras();

}
