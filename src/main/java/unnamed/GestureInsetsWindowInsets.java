/*
 * Lazily converts the platform WindowInsets' mandatory gesture, system gesture and
 * tappable-element insets into InsetsValue objects, caching each one on first request.
 */
package unnamed;

import android.view.WindowInsets;

public class GestureInsetsWindowInsets extends WindowInsetsImpl {

  /**
   * Each cache stays null until its getter first runs; the fields are public, so setting one back
   * to null forces a fresh conversion on the next call.
   */
  public InsetsValue systemGestureInsetsCache = null;
  public InsetsValue mandatoryGestureInsetsCache = null;
  public InsetsValue tappableInsetsCache = null;

  public GestureInsetsWindowInsets(InsetsConfig config,
                            WindowInsets insets) {
    super(config, insets);
  }

  @Override
  public InsetsValue mandatoryGestureInsets() {
    if (mandatoryGestureInsetsCache == null) {
      mandatoryGestureInsetsCache = InsetsValue.of(platformInsets.getMandatorySystemGestureInsets());
    }
    return mandatoryGestureInsetsCache;
  }

  @Override
  public InsetsValue systemGestureInsets() {
    if (systemGestureInsetsCache == null) {
      systemGestureInsetsCache = InsetsValue.of(platformInsets.getSystemGestureInsets());
    }
    return systemGestureInsetsCache;
  }

  @Override
  public InsetsValue tappableInsets() {
    if (tappableInsetsCache == null) {
      tappableInsetsCache = InsetsValue.of(platformInsets.getTappableElementInsets());
    }
    return tappableInsetsCache;
  }

  @Override
  public InsetsConfig inset(int left, int top, int right, int bottom) {
    // Leaves this object unchanged and returns a new config built from the platform insets shrunk
    // by the four amounts, with null as the first argument.
    return InsetsConfig.create(null,
        platformInsets.inset(left, top, right, bottom));
  }

  @Override
  public void consumeStableInsets(InsetsValue stableInsets) {
    // Intentionally empty.
  }
}
