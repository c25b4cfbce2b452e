package com.rb.rocketbook.ui.custom

/**
 * A handler registered with [NavigationDispatcher]: while any handler is enabled, the toolbar's
 * navigation click does not navigate up.
 */
interface NavigationHandler {
    fun isEnabled(): Boolean
}
