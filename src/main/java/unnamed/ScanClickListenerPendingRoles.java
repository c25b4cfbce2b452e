package unnamed;

import android.content.Intent;
import android.view.View;

import com.rb.rocketbook.store.model.ScanMode;
import com.rb.rocketbook.ui.preview.PreviewActivity;
import com.rb.rocketbook.ui.scan.ScanActivity;

import java.util.LinkedList;

import kotlin.Unit;
import kotlin.Pair;

/**
 * The roles of the merged ScanClickListener whose classes do not compile yet, moved here verbatim
 * (actions 2 and 5 to 9); they go back when their classes compile.
 * One listener type serves several views. The action value picks the behaviour, and any value
 * outside 0 to 11 falls to the default branch, which proceeds with the scan.
 */
public final class ScanClickListenerPendingRoles implements View.OnClickListener {

    public final int action;
    public final ScanActivity activity;

    public ScanClickListenerPendingRoles(ScanActivity scanActivity, int action) {
        this.action = action;
        this.activity = scanActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ScanActivity scanActivity = this.activity;
        switch (action) {
            case 2:
                scanActivity.applyCaptureMode(scanActivity.getCaptureMode());
                return;
            case 5:
                ScanActivity.onActionClick(scanActivity);
                return;
            case 6:
                scanActivity.handleMenuClick();
                return;
            case 7:
                scanActivity.handleBackClick();
                return;
            case 8:
                // Actions 6 and 8 both go to the menu handler.
                scanActivity.handleMenuClick();
                return;
            case 9:
                ScanActivity.onSecondaryActionClick(scanActivity);
                return;
            default:
                // Actions 0, 1, 3, 4, 10, 11 and the default (proceed) are back in ScanClickListener.
                return;
        }
    }
}
