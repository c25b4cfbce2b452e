package unnamed;

/**
 * mainDispatcher is chosen once, when the class is initialised. Changing the property later has no
 * effect.
 */
public abstract class MainDispatcher2
{
    public static final Dispatcher mainDispatcher;

    static
    {
        boolean useDefault;
        int flag = DispatchFlags.flags;
        String scheduler = null;
        try
        {
            scheduler = System.getProperty("kotlinx.coroutines.main.delay");
        }
        catch (SecurityException e)
        {
            // Property not readable; treated as unset
        }
        // The default dispatcher is used unless the property is set to true
        if (scheduler != null)
        {
            // Only "true", in any letter case, selects the main dispatcher. "1", "yes" or an empty
            // value keep the default.
            useDefault = !Boolean.parseBoolean(scheduler);
        }
        else
        {
            useDefault = true;
        }

        if (useDefault)
        {
            mainDispatcher = DefaultDispatchers.DEFAULT_DISPATCHER;
        }
        else
        {
            CoroutineContextType options = ConfigDefaults.DEFAULT_OPTIONS;
            HandlerDispatcher dispatcher = MainDispatchers.MAIN;
            HandlerDispatcher mainDispatcher2 = dispatcher != null ? dispatcher.immediate : null;
            // Falls back to the default dispatcher if the main one does not pass the check
            if (CodeHelpers.isNotNull(dispatcher))
            {
                mainDispatcher = dispatcher;
            } else {
                mainDispatcher = DefaultDispatchers.DEFAULT_DISPATCHER;
            }
        }
    }
}
