/*
 * Keeps a list of navigation handlers and lets a toolbar's navigation button navigate up only when
 * none of them is enabled. addHandler puts a handler at the front after dropping any earlier entry
 * for it. A handler given with a lifecycle owner is wrapped so that it counts only while the owner
 * is started, and it leaves the list when the owner is destroyed. Access to the list is
 * synchronized.
 */
package com.rb.rocketbook.ui.custom

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import java.util.LinkedList

class NavigationDispatcher {

    companion object {
        /**
         * True for the handler itself or for a lifecycle wrapper around it, so removal works
         * however the handler was added.
         */
        private fun matchesHandler(handler: NavigationHandler, candidate: NavigationHandler): Boolean =
            (candidate == handler) ||
                    ((candidate is LifecycleNavigationHandler) && (candidate.getHandler() == handler))

        // Navigates up only when no registered handler takes the click.
        private fun onNavigationClick(dispatcher: NavigationDispatcher, navController: NavController, configuration: AppBarConfiguration, it: View?) {
            if (!dispatcher.hasActiveHandler())
                NavigationUI.navigateUp(navController, configuration)
        }
    }

    private val handlers: LinkedList<NavigationHandler> = LinkedList()

    // Acts only while the owner is started and unregisters itself once the owner is destroyed.
    private class LifecycleNavigationHandler(
        private val lifecycleOwner: LifecycleOwner,
        private val handler: NavigationHandler,
        private val dispatcher: NavigationDispatcher,
    ) : LifecycleEventObserver, NavigationHandler {
        // Starts false. Adding an observer replays lifecycle events up to the owner's current
        // state, so a handler added to an already started owner is enabled right away.
        private var started = false

        init {
            lifecycle().addObserver(this)
        }

        private fun lifecycle(): Lifecycle = lifecycleOwner.lifecycle

        override fun isEnabled(): Boolean = (started && handler.isEnabled())

        fun getHandler(): NavigationHandler = handler

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_START -> started = true
                Lifecycle.Event.ON_STOP -> started = false
                Lifecycle.Event.ON_DESTROY -> started = false
                else -> {}
            }
            // The wrapper leaves the dispatcher's list and then detaches from the lifecycle, so
            // the owner stops referencing it.
            if (event == Lifecycle.Event.ON_DESTROY) {
                dispatcher.removeHandler(this)
                lifecycle().removeObserver(this)
            }
        }
    }

    @Synchronized
    private fun hasActiveHandler(): Boolean = handlers.any{it.isEnabled()}

    @Synchronized
    fun addHandler(lifecycleOwner: LifecycleOwner?, handler: NavigationHandler) {
        // Removing any earlier registration keeps one entry per handler, and adding it again moves
        // it to the front. The nested call reuses the monitor that is already held.
        removeHandler(handler)
        if (lifecycleOwner == null)
            handlers.addFirst(handler)
        else
            handlers.addFirst(LifecycleNavigationHandler(lifecycleOwner, handler, this))
    }

    @Synchronized
    fun removeHandler(handler: NavigationHandler) {
        handlers.removeAll { matchesHandler(handler,it) }
    }

    fun attachToolbar(toolbar: Toolbar, navController: NavController, configuration: AppBarConfiguration) {
        toolbar.setNavigationOnClickListener { onNavigationClick(this,navController, configuration, it) }
    }

}
