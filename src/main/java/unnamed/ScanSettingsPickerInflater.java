/*
 * Kotlin function reference that lets code expecting a three-argument inflate function create
 * ScanSettingsItemPickerBinding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ScanSettingsPickerInflater extends FunctionReferenceImpl implements Function3 {
    /**
     * Arity 3 and the inflate signature describe the referenced static method for Kotlin
     * reflection; the single instance is shared.
     */
    public static final ScanSettingsPickerInflater INSTANCE = new ScanSettingsPickerInflater(3, ScanSettingsItemPickerBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/FragmentScanSettingsItemPickerBinding;", 0);

    public ScanSettingsPickerInflater(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object inflaterArg, Object parentArg, Object attachArg) {
        LayoutInflater layoutInflater = (LayoutInflater) inflaterArg;
        ViewGroup viewGroup = (ViewGroup) parentArg;
        // The flag is unboxed here, so a null third argument would fail at this point.
        boolean attachToParent = (Boolean) attachArg;
        layoutInflater.getClass();
        return ScanSettingsItemPickerBinding.inflate(layoutInflater, viewGroup, attachToParent);
    }
}
