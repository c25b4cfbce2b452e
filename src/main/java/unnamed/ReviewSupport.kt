package unnamed

import android.content.res.ColorStateList
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Runs [block] each time a fragment of this manager (or of its children) resumes. */
fun FragmentManager.doOnFragmentResumed(block: (Fragment) -> Unit) {
    registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) = block(f)
    }, true)
}

/** Tints the view's background with a colour resource. */
fun View.setBackgroundTintRes(colorRes: Int) {
    backgroundTintList = ColorStateList.valueOf(context.getColor(colorRes))
}

/** The view takes taps itself, so quick repeated taps on it don't reach the views beneath. */
fun View.preventDoubleClick() {
    isClickable = true
    setOnClickListener { }
}
