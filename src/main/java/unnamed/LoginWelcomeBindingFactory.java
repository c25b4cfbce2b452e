/*
 * Inflates the login welcome layout and wraps its views in a LoginWelcomeFragmentBinding, offered
 * as a three-argument Kotlin function reference through INSTANCE. invoke takes a LayoutInflater, a
 * parent ViewGroup and a Boolean attach flag. It inflates without attaching, optionally adds the
 * root to the parent, then looks up each required child in a fixed order. If any child is missing,
 * it reports that ID through ErrorReporter and returns null.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager2.widget.ViewPager2;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.custom.view.CustomTabLayout;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class LoginWelcomeBindingFactory extends FunctionReferenceImpl implements Function3 {
    /**
     * The arguments describe the referenced function for Kotlin reflection: arity 3, owning class,
     * the name inflate and its JVM signature.
     */
    public static final LoginWelcomeBindingFactory INSTANCE = new LoginWelcomeBindingFactory(3, LoginWelcomeFragmentBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/LoginWelcomeFragmentBinding;", 0);

    public LoginWelcomeBindingFactory(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        LayoutInflater p0 = (LayoutInflater) obj;
        ViewGroup p1 = (ViewGroup) obj2;
        boolean booleanValue = ((Boolean) obj3).booleanValue();
        // Inflating with attachToRoot false returns the layout's own root, which the binding
        // needs. When the flag is true, p1 must be non-null for the addView below.
        View inflate = p0.inflate(R.layout.login_welcome_fragment, p1, false);
        if (booleanValue) {
            p1.addView(inflate);
        }
        // i always holds the ID being looked up, so on failure it names the missing view. For
        // example, if carousel_back is absent, i is R.id.carousel_back and its resource name is
        // appended to the message.
        int i = R.id.bottom_controls;
        // bottom_controls is checked only for presence and is not passed to the binding.
        if (((RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.bottom_controls)) != null) {
            i = R.id.carousel;
            ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(inflate, R.id.carousel);
            if (viewPager2 != null) {
                i = R.id.carousel_back;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.carousel_back);
                if (appCompatImageView != null) {
                    i = R.id.carousel_done;
                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.carousel_done);
                    if (appCompatTextView != null) {
                        i = R.id.carousel_forward;
                        AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.carousel_forward);
                        if (appCompatImageView2 != null) {
                            i = R.id.carousel_skip;
                            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.carousel_skip);
                            if (appCompatTextView2 != null) {
                                i = R.id.tab_dots;
                                CustomTabLayout customTabLayout = (CustomTabLayout) ViewBindings.findChildViewById(inflate, R.id.tab_dots);
                                if (customTabLayout != null) {
                                    // The layout's root must be a RelativeLayout.
                                    return new LoginWelcomeFragmentBinding((RelativeLayout) inflate, viewPager2, appCompatImageView, appCompatTextView, appCompatImageView2, appCompatTextView2, customTabLayout);
                                }
                            }
                        }
                    }
                }
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
        return null;
    }
}
