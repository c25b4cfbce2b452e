/*
 * One Function1 class that serves seven lambdas over a captured SmartList, chosen by kind. Kinds 0
 * to 5 receive a BundleFactory and write arguments into its bundle: dialog string resources with
 * the list title as format arguments, the list id, its title, or the whole list. These kinds
 * return Unit. Any other kind receives a SmartList and returns whether its id equals the captured
 * list's id.
 */
package unnamed;

import com.rb.rocketbook.model.SmartList;
import com.rb.rocketbook.ui.smartLists.SLDetectedActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SmartListActionCallback implements Function1 {

    public final int kind;
    public final SmartList smartList;

    public SmartListActionCallback(SmartList smartList, int kind) {
        this.kind = kind;
        this.smartList = smartList;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        SmartList smartList = this.smartList;
        switch (kind) {
            case 0:
                BundleFactory bundleFactory = (BundleFactory) obj;
                bundleFactory.getClass();
                // Kind 0 sets up the delete-list confirmation. The title fills the message
                // arguments, and R.string.no is the cancel label.
                bundleFactory.bundle.putInt("messageRes", com.rb.rocketbook.R.string.sl_category_action_delete_list_message);
                bundleFactory.putArgs("messageResArgs", smartList.getTitle());
                bundleFactory.bundle.putInt("confirmRes", com.rb.rocketbook.R.string.sl_category_action_delete_list_confirm);
                bundleFactory.bundle.putInt("cancelRes", com.rb.rocketbook.R.string.no);
                return kotlin.Unit.INSTANCE;
            // Kinds 1 and 3 write the same single entry, the list id under "smartListId".
            case 1:
                BundleFactory bundleFactory2 = (BundleFactory) obj;
                bundleFactory2.getClass();
                bundleFactory2.bundle.putString("smartListId", smartList.getId());
                return Unit.INSTANCE;
            case 2:
                BundleFactory bundleFactory3 = (BundleFactory) obj;
                bundleFactory3.getClass();
                bundleFactory3.bundle.putString("name", smartList.getTitle());
                return Unit.INSTANCE;
            case 3:
                BundleFactory bundleFactory4 = (BundleFactory) obj;
                bundleFactory4.getClass();
                bundleFactory4.bundle.putString("smartListId", smartList.getId());
                return Unit.INSTANCE;
            case 4:
                BundleFactory bundleFactory5 = (BundleFactory) obj;
                int flag = SLDetectedActivity.INITIAL_FLAG;
                bundleFactory5.getClass();
                // Kind 4 sets up the add-to-list confirmation, using the title as arguments for
                // both the message and the confirm label.
                bundleFactory5.bundle.putInt("messageRes", com.rb.rocketbook.R.string.sl_smart_list_detected_add_to_list_message);
                bundleFactory5.putArgs("messageResArgs", smartList.getTitle());
                bundleFactory5.bundle.putInt("confirmRes", com.rb.rocketbook.R.string.sl_smart_list_detected_add_to_list_confirm);
                bundleFactory5.putArgs("confirmResArgs", smartList.getTitle());
                bundleFactory5.bundle.putInt("cancelRes", com.rb.rocketbook.R.string.no);
                return Unit.INSTANCE;
            case 5:
                BundleFactory bundleFactory6 = (BundleFactory) obj;
                int flag2 = SLDetectedActivity.INITIAL_FLAG;
                bundleFactory6.getClass();
                // Kind 5 stores the whole SmartList under "smartList" through
                // BundleUtils.putValue.
                BundleUtils.putValue(bundleFactory6.bundle, "smartList", smartList);
                return Unit.INSTANCE;
            default:
                SmartList other = (SmartList) obj;
                other.getClass();
                // Compares the two ids through Equality.areEqual and returns the result boxed as a
                // Boolean.
                return Boolean.valueOf(Equality.areEqual(other.getId(), smartList.getId()));
        }
    }
}
