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
 * One listener type serves several views. The action value picks the behaviour, and any value
 * outside 0 to 11 falls to the default branch, which proceeds with the scan.
 */
public final class ScanClickListener implements View.OnClickListener {

    public final int action;
    public final ScanActivity activity;

    public ScanClickListener(ScanActivity scanActivity, int action) {
        this.action = action;
        this.activity = scanActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ScanActivity scanActivity = this.activity;
        switch (action) {
            case 10:
                scanActivity.exitScan(true);
                return;
            case 11:
                // Clicks that arrive before the activity is ready are ignored.
                if (scanActivity.isReady()) {
                    scanActivity.getAnalytics().track("Quick_Check_Clicked", null, AnalyticsProvider.Mixpanel);
                    Intent intent = new Intent(scanActivity, PreviewActivity.class);
                    intent.putExtra("quick", true);
                    scanActivity.runTask(true, new DocumentCreationJob(scanActivity, intent, null));
                }
                return;
            default:
                if (scanActivity.isReady()) {
                    scanActivity.proceedWithScan();
                }
                return;
        }
    }
}
