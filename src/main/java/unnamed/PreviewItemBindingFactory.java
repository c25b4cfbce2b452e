/*
 * Provides a singleton function reference to the preview item binding's inflate method. It
 * inflates the preview item layout and attaches it to the parent only when asked. It then looks up
 * seven required child views in a fixed order and builds the binding from them. When a view is
 * missing it fails at the first one, naming that view's resource ID.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.rb.rocketbook.ui.custom.view.viewpager.ConstraintLayoutTransformerView;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import androidx.viewbinding.ViewBindings;

public final class PreviewItemBindingFactory extends FunctionReferenceImpl implements Function3 {
    /**
     * Shared instance used where a function that builds this binding is expected. Its arity of 3
     * matches invoke's three arguments.
     */
    public static final PreviewItemBindingFactory INSTANCE = new PreviewItemBindingFactory(3, FragmentPreviewItemBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/FragmentPreviewItemBinding;", 0);

    public PreviewItemBindingFactory(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object inflaterArg, Object parentArg, Object attachArg) {
        LayoutInflater layoutInflater = (LayoutInflater) inflaterArg;
        ViewGroup viewGroup = (ViewGroup) parentArg;
        boolean booleanValue = ((Boolean) attachArg).booleanValue();
        // Forces an immediate NullPointerException for a null inflater.
        layoutInflater.getClass();
        // Inflates without attaching, so the returned view is always the layout root. The parent
        // is only used for layout parameters here.
        View inflate = layoutInflater.inflate(com.rb.rocketbook.R.layout.fragment_preview_item, viewGroup, false);
        // When attachment is requested, the parent must be non-null because the view is added by
        // hand.
        if (booleanValue) {
            viewGroup.addView(inflate);
        }
        // i always holds the ID currently being looked up, so the failure message names the
        // missing view. Example: if the image is found but the shimmer is not, i is image_shimmer
        // when the failure is reached.
        int i = com.rb.rocketbook.R.id.image;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(inflate, com.rb.rocketbook.R.id.image);
        if (appCompatImageView != null) {
            i = com.rb.rocketbook.R.id.image_shimmer;
            ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(inflate, com.rb.rocketbook.R.id.image_shimmer);
            if (shimmerFrameLayout != null) {
                i = com.rb.rocketbook.R.id.loading_indicator;
                CircularProgressIndicator circularProgressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(inflate, com.rb.rocketbook.R.id.loading_indicator);
                if (circularProgressIndicator != null) {
                    i = com.rb.rocketbook.R.id.no_transcription_container;
                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(inflate, com.rb.rocketbook.R.id.no_transcription_container);
                    if (constraintLayout != null) {
                        i = com.rb.rocketbook.R.id.transcribe_button;
                        AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(inflate, com.rb.rocketbook.R.id.transcribe_button);
                        if (appCompatButton != null) {
                            i = com.rb.rocketbook.R.id.transcription;
                            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(inflate, com.rb.rocketbook.R.id.transcription);
                            if (appCompatTextView != null) {
                                i = com.rb.rocketbook.R.id.transcription_container;
                                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(inflate, com.rb.rocketbook.R.id.transcription_container);
                                if (frameLayout != null) {
                                    // The layout root must be a ConstraintLayoutTransformerView,
                                    // or this cast throws ClassCastException.
                                    return new FragmentPreviewItemBinding((ConstraintLayoutTransformerView) inflate, appCompatImageView, shimmerFrameLayout, circularProgressIndicator, constraintLayout, appCompatButton, appCompatTextView, frameLayout);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The null return follows the failure call.
        Failures.fail("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
        return null;
    }
}
