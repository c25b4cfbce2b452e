package unnamed

import android.content.res.Resources
import android.view.View
import androidx.annotation.DimenRes
import androidx.viewpager2.widget.ViewPager2

/**
 * Lets the neighbouring pages of a ViewPager2 peek in: each page keeps the margin on both sides and
 * is pulled towards the current one by the peek width plus the margin, per page of distance.
 */
class PeekPageTransformer(resources: Resources, @DimenRes peekRes: Int, @DimenRes marginRes: Int) :
    ViewPager2.PageTransformer {

    private val margin = resources.getDimensionPixelSize(marginRes)
    private val offset = resources.getDimension(peekRes) + margin

    override fun transformPage(page: View, position: Float) {
        if (page.paddingStart != margin) page.setPaddingRelative(margin, page.paddingTop, margin, page.paddingBottom)
        page.translationX = -offset * position
    }
}
