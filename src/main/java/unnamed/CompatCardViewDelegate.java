/*
 * Keeps a card's RoundedDrawable and content padding in step with the CardView's compat-padding
 * and corner-overlap flags. setMaxElevation stores its value and the two flags on the drawable,
 * then calls updatePadding on every path. updatePadding turns the drawable's padding and radius
 * into whole-pixel insets.
 */
package unnamed;

import androidx.cardview.widget.CardView;

public final class CompatCardViewDelegate implements CardImpl {
    public final void setMaxElevation(CardDelegate card, float padding) {
        androidx.cardview.widget.a impl = (androidx.cardview.widget.a) card;
        RoundedDrawable drawable = impl.a;
        boolean useCompatPadding = impl.b.getUseCompatPadding();
        boolean preventCornerOverlap = ((androidx.cardview.widget.a) card).b.getPreventCornerOverlap();
        // Bounds are recomputed and the drawable invalidated only when the value or either flag
        // differs from what the drawable already holds.
        if (!(padding == drawable.padding && drawable.insetForPadding == useCompatPadding && drawable.insetForRadius == preventCornerOverlap)) {
            drawable.padding = padding;
            drawable.insetForPadding = useCompatPadding;
            drawable.insetForRadius = preventCornerOverlap;
            drawable.updateBounds(null);
            drawable.invalidateSelf();
        }
        updatePadding(card);
    }

    public final void updatePadding(CardDelegate card) {
        float horizontal;
        // Without compat padding, all four insets are 0.
        if (!((androidx.cardview.widget.a) card).b.getUseCompatPadding()) {
            ((androidx.cardview.widget.a) card).a(0, 0, 0, 0);
            return;
        }
        androidx.cardview.widget.a impl = (androidx.cardview.widget.a) card;
        RoundedDrawable drawable = impl.a;
        float padding = drawable.padding;
        float radius = drawable.radius;
        CardView cardView = impl.b;
        if (cardView.getPreventCornerOverlap()) {
            // Preventing corner overlap adds (1 - cos45) × radius to the inset.
            horizontal = (float) ((1.0d - ShadowMath.cos45) * radius + padding);
        } else {
            int cornerMode = ShadowMath.cornerMode;
            horizontal = padding;
        }
        // Insets are rounded up. With padding 4 and no overlap prevention, horizontal is ceil(4) =
        // 4 and vertical is ceil(4 × 1.5) = 6.
        int horizontalPadding = (int) Math.ceil(horizontal);
        int verticalPadding = (int) Math.ceil(cardView.getPreventCornerOverlap() ? (float) ((1.0d - ShadowMath.cos45) * radius + padding * 1.5f) : padding * 1.5f);
        // The values are passed in the order horizontal, vertical, horizontal, vertical.
        impl.a(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }
}
