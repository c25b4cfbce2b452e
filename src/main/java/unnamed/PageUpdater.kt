/*
 * Function object that either returns a copy of the page with a new order id or filter value, or
 * stores the page in a factory's bundle.
 */
package unnamed

import com.rb.rocketbook.store.model.Filter
import com.rb.rocketbook.store.model.Page

// mode picks the update applied to the page
class PageUpdater(val page: Page, val mode: Int) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any =
        when (mode) {
            0 -> {
                // The argument's cast must match the mode, or a ClassCastException is thrown.
                val value = p1 as Int
                page.copy(orderId = value)
            }

            1 -> {
                val value = (p1 as Filter).value
                page.copy(filterValue = value)
            }

            else -> {
                val factory = p1 as BundleFactory
                // This branch returns putParcelable's result, not a Page.
                factory.bundle.putParcelable("page", page)
            }
        }
}
