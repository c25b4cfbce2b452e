/*
 * Window insets implementation that answers bounding-rectangle queries by mapping the inset type
 * to its platform type and asking the wrapped platform WindowInsets; resetCutout does nothing.
 */
package unnamed;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.util.List;

public final class DisplayCutoutApi28 extends WindowInsetsImpl {
  public DisplayCutoutApi28(InsetsConfig insetsConfig, WindowInsets windowInsets) {
    super(insetsConfig, windowInsets);
  }

  @Override
  public List<Rect> boundingRects(int i) {
    return this.platformInsets.getBoundingRects(InsetsTypeMapper.toPlatformType(i));
  }

  @Override
  public List<Rect> boundingRectsIgnoringVisibility(int i) {
    return this.platformInsets.getBoundingRectsIgnoringVisibility(InsetsTypeMapper.toPlatformType(i));
  }

  @Override
  public void resetCutout() {}
}
