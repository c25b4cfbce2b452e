package unnamed

/** A fragment's component: it holds the app's singleton component, whose providers inject the fragment. */
class FragmentComponentImpl(@JvmField val singletonComponent: AppComponent)
