/*
 * Each explore screen's refreshOnResume is called on every content change the manager reports,
 * from onCreate until onDestroy, so subclasses only override it; the default does nothing, and
 * showEmptyState does nothing once the binding is gone.
 */
package com.rb.rocketbook.ui.home.explore

import android.os.Bundle
import android.view.View
import dagger.hilt.internal.GeneratedComponentManager
import unnamed.AppComponent
import unnamed.ExploreManager
import unnamed.FragmentExploreSectionBinding
import unnamed.TypedBindingFragment

/**
 * The explore screens' base: their view binding, the empty state, and a refresh (refreshOnResume)
 * whenever the explore manager has stored new content.
 */
abstract class BaseExploreFragment : TypedBindingFragment<FragmentExploreSectionBinding>(0) {
    /**
     * The same lambda instance is added and later removed, so onDestroy drops exactly this
     * listener.
     */
    private val onContentChanged: () -> Unit = { refreshOnResume() }
    private var manager: ExploreManager? = null

    open fun refreshOnResume() {
    }

    fun showEmptyState() {
        _binding?.emptyView?.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The application context must be a GeneratedComponentManager whose component is an
        // AppComponent, or these casts throw.
        val app = (requireContext().applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        manager = app.exploreManagerProvider.get().also { it.addContentListener(onContentChanged) }
    }

    override fun onDestroy() {
        manager?.removeContentListener(onContentChanged)
        super.onDestroy()
    }
}
