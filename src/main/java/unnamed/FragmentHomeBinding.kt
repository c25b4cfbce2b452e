/*
 * Binds the home screen as a tree of nested bindings. FragmentHomeBinding.inflate inflates
 * fragment_home and bind finds the main content and populated blocks. Each block goes to its own
 * bind, which in turn wraps the parallax and paper-clip blocks. Each bind casts its root to a
 * fixed layout class and finds children by id, so the nesting and root classes in the XML must
 * match this tree. A mismatch throws ClassCastException while binding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.CustomTabLayout
import com.rb.rocketbook.ui.custom.view.recyclerview.CustomRecyclerView

/** View binding of layout/fragment_home.xml: the workflow pager part and the recent documents part. */
class FragmentHomeBinding(
    private val rootView: NestedScrollView,
    val mainContent: HomeMainContentBinding,
    val homePopulated: HomePopulatedBinding,
) : ViewBinding {

    override fun getRoot(): NestedScrollView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHomeBinding {
            // Inflated without attaching, so the returned view is fragment_home's root and the
            // cast in bind applies to it.
            val root = inflater.inflate(R.layout.fragment_home, parent, false)
            // parent must be non-null when attachToParent is true; !! throws otherwise.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        /**
         * The root must be a NestedScrollView. Both child blocks are looked up under it by id and
         * bound before this binding is built.
         */
        @JvmStatic
        fun bind(root: View): FragmentHomeBinding = FragmentHomeBinding(
            root as NestedScrollView,
            HomeMainContentBinding.bind(root.findViewById(R.id.main_content)),
            HomePopulatedBinding.bind(root.findViewById(R.id.home_populated)),
        )
    }
}

/** View binding of layout/home_main_content.xml. */
class HomeMainContentBinding(
    private val rootView: FrameLayout,
    val pagerWorkflows: ViewPager2,
    val tabDots: CustomTabLayout,
    val btnCapture: AppCompatButton,
    val parallax: ParallaxBinding,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * The main content block's root must be a FrameLayout. The parallax block is found inside
         * it, not under the screen root.
         */
        @JvmStatic
        fun bind(root: View): HomeMainContentBinding = HomeMainContentBinding(
            root as FrameLayout,
            root.findViewById(R.id.pager_workflows),
            root.findViewById(R.id.tab_dots),
            root.findViewById(R.id.btn_capture),
            ParallaxBinding.bind(root.findViewById(R.id.parallax)),
        )
    }
}

/** View binding of layout/home_parallax.xml. */
class ParallaxBinding(private val rootView: FrameLayout, val parallaxEffect: View) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * parallaxEffect is typed as plain View, so any view class under that id is accepted
         * without a cast.
         */
        @JvmStatic
        fun bind(root: View): ParallaxBinding = ParallaxBinding(root as FrameLayout, root.findViewById(R.id.parallax_effect))
    }
}

/** View binding of layout/home_populated.xml. */
class HomePopulatedBinding(
    private val rootView: LinearLayout,
    val recentList: CustomRecyclerView,
    val btnCameraCtaBottom: AppCompatButton,
    val paperClip: PaperClipBinding,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The populated block's root must be a LinearLayout. The paper-clip block is looked up
         * inside it and bound in turn.
         */
        @JvmStatic
        fun bind(root: View): HomePopulatedBinding = HomePopulatedBinding(
            root as LinearLayout,
            root.findViewById(R.id.recent_list),
            root.findViewById(R.id.btn_camera_cta_bottom),
            PaperClipBinding.bind(root.findViewById(R.id.paper_clip)),
        )
    }
}

/** View binding of layout/home_paper_clip.xml. */
class PaperClipBinding(private val rootView: FrameLayout, val viewPaperClip: AppCompatButton) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * The paper-clip block's root must be a FrameLayout holding a button under
         * view_paper_clip.
         */
        @JvmStatic
        fun bind(root: View): PaperClipBinding = PaperClipBinding(root as FrameLayout, root.findViewById(R.id.view_paper_clip))
    }
}
