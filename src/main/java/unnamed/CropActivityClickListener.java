/*
 * Handles clicks on the crop screen by action code. Code 0 closes the activity. Any other code
 * refreshes the options menu and starts cropping and saving the image with the activity's compress
 * format and quality.
 */
package unnamed;

import android.view.View;

import com.rb.rocketbook.ui.custom.activity.RBCropActivity;

public final class CropActivityClickListener implements View.OnClickListener {
    public final int action;
    public final RBCropActivity activity;

    public CropActivityClickListener(RBCropActivity rBCropActivity, int action) {
        this.action = action;
        this.activity = rBCropActivity;
    }

    @Override
    public final void onClick(View view) {
        RBCropActivity rBCropActivity = this.activity;
        switch (this.action) {
            case 0:
                rBCropActivity.finish();
                return;
            default:
                // The crop result goes to a TypedDelegate built around the activity with code 28.
                rBCropActivity.supportInvalidateOptionsMenu();
                ((CropBinding) rBCropActivity.binding).cropView.getCropImageView().cropAndSaveImage(rBCropActivity.compressFormat, rBCropActivity.compressQuality, new TypedDelegate(rBCropActivity, 28));
                return;
        }
    }
}
