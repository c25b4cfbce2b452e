package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Function reference to ScanSettingsItemPickerBinding.inflate, exposed as a three-argument
 * function (inflater, parent, attachToParent) so it can be passed wherever an inflate factory is
 * expected.
 */
public final class ScanSettingsPickerInflater extends FunctionReferenceImpl implements Function3 {
    public static final ScanSettingsPickerInflater INSTANCE = new ScanSettingsPickerInflater(3, ScanSettingsItemPickerBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/FragmentScanSettingsItemPickerBinding;", 0);

    public ScanSettingsPickerInflater(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object layoutInflater, Object viewGroup, Object bool) {
        LayoutInflater layoutInflater2 = (LayoutInflater) layoutInflater;
        ViewGroup viewGroup2 = (ViewGroup) viewGroup;
        boolean booleanValue = (Boolean) bool;
        // The inflater must not be null; the parent may be.
        layoutInflater2.getClass();
        return ScanSettingsItemPickerBinding.inflate(layoutInflater2, viewGroup2, booleanValue);
    }
}
