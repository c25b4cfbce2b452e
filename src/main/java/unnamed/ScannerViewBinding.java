/*
 * Holds a layout's root ViewGroup plus either one child view or a nested binding. The kind field
 * records which factory or constructor made the object, and so which root class getRoot casts to.
 * Each bind method looks up its required children by resource ID. When a child is missing, the
 * method reports the resource name through ErrorReporter and returns null instead of throwing, so
 * callers must check for null.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.custom.view.Switch;

public final class ScannerViewBinding implements ViewBinding {
  /**
   * Set to 1 by bindScanningIndicator, 5 by bindScannerButton, 4 by bindContainer and 2 by the
   * CoordinatorLayout constructor. Values 0 and 3 come only from direct callers of the
   * three-argument constructor.
   */
  public final int kind;
  /**
   * Holds either one child view or a TagBinding, so callers must cast it according to kind.
   */
  public final Object bindings;
  public final ViewGroup rootView;

  /**
   * The bottom app bar argument is not stored; only the root and the frame layout are kept.
   */
  public ScannerViewBinding(CoordinatorLayout rootView, BottomAppBar bottomAppBar, FrameLayout bindings) {
    this.kind = 2;
    this.rootView = rootView;
    this.bindings = bindings;
  }

  public static ScannerViewBinding bindScanningIndicator(View rootView) {
    int id = R.id.scanning_indicator_text;
    AppCompatTextView scanningIndicatorText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
    if (scanningIndicatorText == null) {
      ErrorReporter.report("Missing required view with ID: "
      .concat(rootView.getResources().getResourceName(id)));
      return null;
    }
    // Assumes the root is a RelativeLayout; any other root class throws ClassCastException here.
    RelativeLayout root = (RelativeLayout) rootView;
    ScannerViewBinding result = new ScannerViewBinding((ViewGroup) root, scanningIndicatorText, 1);
    return result;
  }
  public static ScannerViewBinding bindScannerButton(View rootView) {
    int id = R.id.scanner_button;
    AppCompatButton scannerButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
    if (scannerButton == null) {
      ErrorReporter.report("Missing required view with ID: "
      .concat(rootView.getResources().getResourceName(id)));
      return null;
    }
    // Requires a ConstraintLayout root, which matches the ConstraintLayout cast that getRoot's
    // default branch makes for kind 5.
    ConstraintLayout root = (ConstraintLayout) rootView;
    ScannerViewBinding result = new ScannerViewBinding((ViewGroup) root, scannerButton, 5);
    return result;
  }

  public static ScannerViewBinding bindContainer(View rootView) {
    int id = R.id.container;
    View container = ViewBindings.findChildViewById(rootView, id);
    if (container == null) {
      ErrorReporter.report("Missing required view with ID: "
      .concat(rootView.getResources().getResourceName(id)));
      return null;
    }
    // The text and toggle views are searched under container, not rootView, so both must be
    // descendants of container.
    id = R.id.text;
    View textView = ViewBindings.findChildViewById(container, id);
    if (textView == null) {
      ErrorReporter.report("Missing required view with ID: "
      .concat(container.getResources().getResourceName(id)));
      return null;
    }
    DestinationSettingViewBinding destinationSettingViewBinding = DestinationSettingViewBinding.bindTextToggle(textView);
    id = R.id.toggle;
    Switch aSwitch = (Switch) ViewBindings.findChildViewById(container, id);
    if (aSwitch == null) {
      ErrorReporter.report("Missing required view with ID: "
      .concat(container.getResources().getResourceName(id)));
      return null;
    }
    // Container must be a LinearLayout for this cast. The resulting TagBinding is what bindings
    // holds for kind 4.
    TagBinding tagBinding = new TagBinding((LinearLayout) container, destinationSettingViewBinding, aSwitch);
    LinearLayout root = (LinearLayout) rootView;
    ScannerViewBinding scannerViewBinding = new ScannerViewBinding(root, tagBinding, 4);
    return scannerViewBinding;
  }

  public ScannerViewBinding(ViewGroup rootView, Object bindings, int kind) {
    this.kind = kind;
    this.rootView = rootView;
    this.bindings = bindings;
  }

  // kind tells which layout root type this binding wraps
  @Override
  public final View getRoot() {
    switch (kind) {
      case 0:
        return (LinearLayout) rootView;
      case 1:
        return (RelativeLayout) rootView;
      case 2:
        return (CoordinatorLayout) rootView;
      case 3:
        return (LinearLayout) rootView;
      case 4:
        return (LinearLayout) rootView;
      default:
        return (ConstraintLayout) rootView;
    }
  }
}
