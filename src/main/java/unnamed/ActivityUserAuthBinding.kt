/*
 * Inflates or binds the sign-in screen's layout and keeps its FrameLayout root, fragment
 * container, orbits view and toolbar. Every inflate ends in bind, which looks each view up by id
 * and passes it to the constructor.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.Custom.Layout.OrbitsView
import com.rb.rocketbook.R

/**
 * View binding of layout/activity_user_auth.xml: the planets behind, the toolbar and the container
 * of the sign-in navigation graph.
 */
class ActivityUserAuthBinding(
    private val rootView: FrameLayout,
    val container: FragmentContainerView,
    val orbits: OrbitsView,
    val toolbar: Toolbar,
) : ViewBinding {

    /**
     * Narrows the return type to FrameLayout so callers need no cast.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * The one-argument form inflates with no parent, so the root's layout_ attributes are not
         * resolved against any container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityUserAuthBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityUserAuthBinding {
            // Inflates detached so bind always receives the layout's root view and not the parent.
            val root = inflater.inflate(R.layout.activity_user_auth, parent, false)
            // With attachToParent true, a null parent throws NullPointerException at the !!
            // operator.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        /**
         * The root cast throws ClassCastException unless the layout root is a FrameLayout. Because
         * the constructor's parameters are non-null Kotlin types, a missing view fails with a
         * NullPointerException that does not name the id.
         */
        @JvmStatic
        fun bind(root: View): ActivityUserAuthBinding = ActivityUserAuthBinding(
            root as FrameLayout,
            root.findViewById(R.id.container),
            root.findViewById(R.id.orbits),
            root.findViewById(R.id.toolbar),
        )
    }
}
