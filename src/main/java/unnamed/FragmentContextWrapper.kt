package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import dagger.hilt.android.internal.managers.FragmentComponentManager

/** Hilt's fragment context wrapper, whose class is not public: made through Hilt's factory. */
fun FragmentContextWrapper(base: Context?, fragment: Fragment): ContextWrapper =
    FragmentComponentManager.createContextWrapper(base, fragment)

fun FragmentContextWrapper(inflater: LayoutInflater, fragment: Fragment): ContextWrapper =
    FragmentComponentManager.createContextWrapper(inflater, fragment)
