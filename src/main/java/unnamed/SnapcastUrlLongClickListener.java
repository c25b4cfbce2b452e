/*
 * Long-pressing the snapcast URL view opens a popup menu anchored to that view, inflated from
 * snapcast_url_long_press_menu, whose item clicks go to a ResultTransform built from the activity
 * and the cast object. Afterwards it logs a Copy_Snapcast_URL event to Mixpanel.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.rb.rocketbook.R;
import com.rb.rocketbook.scan.SnapcastManager$CastObject;
import com.rb.rocketbook.ui.scan.ScanActivity;

public final class SnapcastUrlLongClickListener implements View.OnLongClickListener {
   public final ScanActivity activity;
   public final ScanBinding binding;
   public final SnapcastManager$CastObject castObject;

   public SnapcastUrlLongClickListener(ScanActivity activity, ScanBinding binding, SnapcastManager$CastObject castObject) {
      super();
      this.activity = activity;
      this.binding = binding;
      this.castObject = castObject;
   }

   public final boolean onLongClick(View view) {
      ScanActivityCompanion companion = ScanActivity.Companion;
      Object defaultValue = BuilderHolder.defaultValue;
      AppCompatTextView urlView = (AppCompatTextView)this.binding.snapcastPanel.urlView;
      ScanActivity activity = this.activity;
      // The holder pairs the activity with the URL view and carries the menu, listener and popup
      // used below.
      BuilderHolder holder = new BuilderHolder(activity, urlView);
      (new MenuInflaterImpl(activity)).inflate(R.menu.snapcast_url_long_press_menu, (MenuModel)holder.menu);
      SnapcastManager$CastObject castObject = this.castObject;
      holder.listener = new ResultTransform(activity, castObject, 9);
      PopupMenuHelper popup = (PopupMenuHelper)holder.popup;
      // Gravity.TOP | Gravity.START
      popup.gravity = 8388659;
      // A popup that is already showing is left alone, yet the event is still logged and true is
      // returned.
      if(!popup.isShowing()) {
         // With no anchor, fail is called and false is returned, so the long press is not consumed
         // and nothing is logged.
         if(popup.anchorView == null) {
            CoroutineErrors.fail("MenuPopupHelper cannot be used without an anchor");
            return false;
         }

         popup.showAt(0, 0, false, false);
      }

      activity.getAnalytics().logEvent("Copy_Snapcast_URL", null, AnalyticsProvider.Mixpanel);
      return true;
   }
}
