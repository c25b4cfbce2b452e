/*
 * One Function1 class serves many small callbacks, each chosen by a selector fixed at
 * construction. Most selectors fill a BundleFactory's bundle with dialog arguments: string
 * resource ids under keys such as titleRes and messageRes, or a boolean deleteAll flag. Others
 * test a Character, build a descriptor that lists JSON element kinds, render a map entry as
 * key:value text, or pass a list to helper functions. Several only check their argument and return
 * Unit.
 */
package unnamed;

import android.os.BaseBundle;

import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.firestore.pipeline.evaluation.GenericsKt;
import com.google.firebase.firestore.pipeline.evaluation.LogicalKt;
import com.google.firebase.firestore.pipeline.evaluation.MapsKt;
import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.home.HomeActivity;
import com.rb.rocketbook.ui.home.destinations.configuration.GoogleDriveConfigurationFragment;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UiCallback implements Function1 {
    /**
     * Read only in invoke. Values 0 to 28 have their own branch, and every other value takes the
     * default, which behaves like 28.
     */
    public final int selector;

    public UiCallback(int selector) {
        this.selector = selector;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Each branch casts obj to the type it expects, so passing the wrong type throws
        // ClassCastException.
        switch (this.selector) {
            case 0:
                // getClass() here only forces a NullPointerException on a null argument before
                // Unit is returned; case 11 does the same.
                InclusiveExclusiveBase inclusiveExclusiveBase = (InclusiveExclusiveBase) obj;
                Unit unit = Unit.INSTANCE;
                inclusiveExclusiveBase.getClass();
                return unit;
            case 1:
                return GenericsKt.a((List) obj);
            case 2:
                BundleFactory preparationAdapter = (BundleFactory) obj;
                ConfigurationHelper configurationHelper = GoogleDriveConfigurationFragment.helper;
                Unit unit2 = Unit.INSTANCE;
                preparationAdapter.getClass();
                // Bundle puts replace any earlier value under the same key, so when several
                // callbacks fill one factory, the last write wins.
                BaseBundle bundle = preparationAdapter.bundle;
                // This dialog's confirm label is a literal string under key confirm, unlike case
                // 4, which passes a resource id under confirmRes.
                bundle.putInt("titleRes", R.string.error_permission_required);
                bundle.putInt("messageRes", R.string.destinations_drive_permission_required_message);
                bundle.putString("confirm", "Re-authorize");
                bundle.putInt("cancelRes", R.string.cancel);
                return unit2;
            case 3:
                BundleFactory preparationAdapter2 = (BundleFactory) obj;
                ConfigurationHelper configurationHelper2 = GoogleDriveConfigurationFragment.helper;
                Unit unit3 = Unit.INSTANCE;
                preparationAdapter2.getClass();
                BaseBundle bundle2 = preparationAdapter2.bundle;
                // Only title and hint are set, with no message or button labels.
                bundle2.putInt("titleRes", R.string.new_folder_dialog_title);
                bundle2.putInt("hintRes", R.string.new_folder_dialog_hint);
                return unit3;
            case 4:
                BundleFactory preparationAdapter3 = (BundleFactory) obj;
                ConfigurationHelper configurationHelper3 = GoogleDriveConfigurationFragment.helper;
                Unit unit4 = Unit.INSTANCE;
                preparationAdapter3.getClass();
                BaseBundle bundle3 = preparationAdapter3.bundle;
                // Across these dialog cases, titleRes, messageRes, confirmRes, cancelRes and
                // hintRes always hold int resource ids; confirm in case 2 is the only string.
                bundle3.putInt("titleRes", R.string.destinations_drive_where_are_folders_title);
                bundle3.putInt("messageRes", R.string.destinations_drive_where_are_folders_message);
                bundle3.putInt("confirmRes", R.string.re_authorize);
                bundle3.putInt("cancelRes", R.string.cancel);
                return unit4;
            case 5:
                BundleFactory preparationAdapter4 = (BundleFactory) obj;
                Unit unit5 = Unit.INSTANCE;
                preparationAdapter4.getClass();
                BaseBundle bundle4 = preparationAdapter4.bundle;
                bundle4.putInt("titleRes", R.string.settings_ocr);
                bundle4.putInt("messageRes", R.string.ocr_settings_confirmation_text);
                bundle4.putInt("confirmRes", R.string.allow);
                bundle4.putInt("cancelRes", R.string.cancel);
                return unit5;
            case 6:
                BundleFactory preparationAdapter5 = (BundleFactory) obj;
                Unit unit6 = Unit.INSTANCE;
                preparationAdapter5.getClass();
                BaseBundle bundle5 = preparationAdapter5.bundle;
                bundle5.putInt("titleRes", R.string.history_delete_selected_confirm_title);
                bundle5.putInt("messageRes", R.string.history_delete_selected_confirm_message);
                return unit6;
            case 7:
                BundleFactory preparationAdapter6 = (BundleFactory) obj;
                Unit unit7 = Unit.INSTANCE;
                preparationAdapter6.getClass();
                BaseBundle bundle6 = preparationAdapter6.bundle;
                // Case 6 sets the delete-selected texts and case 8 the delete-all texts, and cases
                // 7 and 9 set deleteAll to false and true to match.
                bundle6.putBoolean("deleteAll", false);
                return unit7;
            case 8:
                BundleFactory preparationAdapter7 = (BundleFactory) obj;
                Unit unit8 = Unit.INSTANCE;
                preparationAdapter7.getClass();
                BaseBundle bundle7 = preparationAdapter7.bundle;
                bundle7.putInt("titleRes", R.string.history_delete_all_confirm_title);
                bundle7.putInt("messageRes", R.string.history_delete_all_confirm_message);
                return unit8;
            case 9:
                BundleFactory preparationAdapter8 = (BundleFactory) obj;
                Unit unit9 = Unit.INSTANCE;
                preparationAdapter8.getClass();
                BaseBundle bundle8 = preparationAdapter8.bundle;
                bundle8.putBoolean("deleteAll", true);
                return unit9;
            case 10:
                BundleFactory preparationAdapter9 = (BundleFactory) obj;
                int homeInstance = HomeActivity.INSTANCE;
                Unit unit10 = Unit.INSTANCE;
                preparationAdapter9.getClass();
                BaseBundle bundle9 = preparationAdapter9.bundle;
                // Case 13 reuses this title with a different message resource.
                bundle9.putInt("titleRes", R.string.shake_to_scan_issues_title);
                bundle9.putInt("messageRes", R.string.shake_to_scan_issues_message);
                return unit10;
            case 11:
                InclusiveExclusiveBase inclusiveExclusiveBase3 = (InclusiveExclusiveBase) obj;
                int homeInstance2 = HomeActivity.INSTANCE;
                Unit unit11 = Unit.INSTANCE;
                inclusiveExclusiveBase3.getClass();
                return unit11;
            case 12:
                ((ViewPager2) obj).b();
                return Unit.INSTANCE;
            case 13:
                BundleFactory preparationAdapter10 = (BundleFactory) obj;
                Unit unit12 = Unit.INSTANCE;
                preparationAdapter10.getClass();
                BaseBundle bundle10 = preparationAdapter10.bundle;
                bundle10.putInt("titleRes", R.string.shake_to_scan_issues_title);
                bundle10.putInt("messageRes", R.string.shake_to_scan_issue_solved);
                return unit12;
            case 14:
                // Selectors 14 to 19 are Character predicates that return a Boolean: 14 and 15
                // match '-', 16 matches T in either case, and 17 and 18 match ':'. A null argument
                // throws NullPointerException on unboxing.
                return Boolean.valueOf(((Character) obj).charValue() == '-');
            case 15:
                return Boolean.valueOf(((Character) obj).charValue() == '-');
            case 16:
                char cCharValue = ((Character) obj).charValue();
                return Boolean.valueOf(cCharValue == 'T' || cCharValue == 't');
            case 17:
                return Boolean.valueOf(((Character) obj).charValue() == ':');
            case 18:
                return Boolean.valueOf(((Character) obj).charValue() == ':');
            case 19:
                char cCharValue1 = ((Character) obj).charValue();
                // ':' is the code point right after '9', so this accepts exactly '0' to '9'; for
                // example, '5' gives true and ':' gives false.
                return Boolean.valueOf('0' <= cCharValue1 && cCharValue1 < ':');
            case 20:
                DescriptorBuilder builder = (DescriptorBuilder) obj;
                builder.getClass();
                // Element names and supplier selectors pair up in order, from 24 for JsonPrimitive
                // through 28 for JsonArray.
                SerializersModuleBuilderPolyBase primitiveSupplier = new SerializersModuleBuilderPolyBase(24);
                DescriptorBuilder.addElement(builder, "JsonPrimitive", new LazyDescriptor(primitiveSupplier));
                SerializersModuleBuilderPolyBase nullSupplier = new SerializersModuleBuilderPolyBase(25);
                DescriptorBuilder.addElement(builder, "JsonNull", new LazyDescriptor(nullSupplier));
                SerializersModuleBuilderPolyBase literalSupplier = new SerializersModuleBuilderPolyBase(26);
                DescriptorBuilder.addElement(builder, "JsonLiteral", new LazyDescriptor(literalSupplier));
                SerializersModuleBuilderPolyBase objectSupplier = new SerializersModuleBuilderPolyBase(27);
                DescriptorBuilder.addElement(builder, "JsonObject", new LazyDescriptor(objectSupplier));
                SerializersModuleBuilderPolyBase arraySupplier = new SerializersModuleBuilderPolyBase(28);
                DescriptorBuilder.addElement(builder, "JsonArray", new LazyDescriptor(arraySupplier));
                return Unit.INSTANCE;
            case 21:
                Map.Entry entry = (Map.Entry) obj;
                entry.getClass();
                // Renders one object member: the key quoted by JsonStringEscaper, a colon, then
                // the value's toString, or the text null for a null value. Keys must be Strings
                // and values JsonValue, or the casts throw.
                StringBuilder sb = new StringBuilder();
                JsonStringEscaper.appendQuoted(sb, (String) entry.getKey());
                sb.append(':');
                sb.append((JsonValue) entry.getValue());
                return sb.toString();
            case 22:
                // Selectors 22 to 25 and 27 hand the list to helpers in LogicalKt and MapsKt and
                // return their result unchanged; selector 1 does the same with GenericsKt.
                return LogicalKt.g((List) obj);
            case 23:
                return LogicalKt.h((List) obj);
            case 24:
                return LogicalKt.e((List) obj);
            case 25:
                return LogicalKt.f((List) obj);
            case 26:
                BundleFactory preparationAdapter11 = (BundleFactory) obj;
                preparationAdapter11.getClass();
                BaseBundle bundle11 = preparationAdapter11.bundle;
                // Sets title and message only, with no button labels.
                bundle11.putInt("titleRes", R.string.title_account_already_registered);
                bundle11.putInt("messageRes", R.string.message_account_already_registered);
                return Unit.INSTANCE;
            case 27:
                return MapsKt.b((List) obj);
            // Selector 28 and the default only null-check the Set and return Unit.
            case 28:
                ((Set) obj).getClass();
                return Unit.INSTANCE;
            default:
                ((Set) obj).getClass();
                return Unit.INSTANCE;
        }
    }
}
