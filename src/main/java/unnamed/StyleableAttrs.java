/*
 * Table of styleable attribute arrays grouped by component. Some are literal lists of attribute
 * resource ids; others point at arrays from the app's R.styleable. An id's position in its array
 * is the index of that attribute in the values read with it.
 */
package unnamed;

public abstract class StyleableAttrs {
    /**
     * Every literal array here lists its ids in ascending order. Keep that order and the existing
     * positions when adding entries, since each position stands for one attribute.
     */
    public static final int[] Button = {2130969062, 2130969071, 2130970221};
    public static final int[] Card = {2130969213, 2130969269, 2130970082, 2130970100};
    public static final int[] Chip = {2130968652, 2130969355};
    public static final int[] ChipGroup = {2130968643, 2130969306};
    public static final int[] Fab = {2130969444};
    /**
     * Insets, Menu, Popup and Spinner are empty, so reading attributes with them yields no values.
     */
    public static final int[] Insets = new int[0];
    /**
     * Twenty consecutive ids, one for each index from 0 to 19.
     */
    public static final int[] List = {2130969908, 2130969909, 2130969910, 2130969911, 2130969912, 2130969913, 2130969914,
            2130969915, 2130969916, 2130969917, 2130969918, 2130969919, 2130969920, 2130969921, 2130969922, 2130969923,
            2130969924, 2130969925, 2130969926, 2130969927};
    public static final int[] Menu = new int[0];
    public static final int[] Popup = new int[0];
    public static final int[] ShapeAppearance = {2130969004};
    public static final int[] Slider = {2130969103, 2130969863, 2130970191};
    public static final int[] Spinner = new int[0];
    public static final int[] Switch = {2130968668, 2130969051};
    public static final int[] Tab = {2130969876};
    public static final int[] TextAppearance = {2130968858, 2130969039, 2130969660, 2130969661, 2130969701, 2130969702, 2130969894};
    // The custom views' own styleables (res/values/sweepui.xml).
    public static final int[] SliderAttrs = com.rb.rocketbook.R.styleable.TrackTextSwitch;
    public static final int[] FabAttrs = com.rb.rocketbook.R.styleable.ShutterEffect;
    public static final int[] CardAttrs = com.rb.rocketbook.R.styleable.SearchBarView;
    public static final int[] SwitchAttrs = com.rb.rocketbook.R.styleable.HudView;
    public static final int[] Toolbar = {2130968718, 2130968721, 2130969291, 2130969553, 2130969567, 2130969571, 2130969849};
    public static final int[] ToolbarView = com.rb.rocketbook.R.styleable.ToolbarView;
    public static final int[] MenuAttrs = com.rb.rocketbook.R.styleable.ToolbarHeader;
    public static final int[] CustomRecyclerView = com.rb.rocketbook.R.styleable.CustomRecyclerView;
    // The older Custom/Layout views' styleables (res/values/sweep3.xml).
    public static final int[] FrameLayoutAspectRatio = com.rb.rocketbook.R.styleable.FrameLayoutAspectRatio;
    public static final int[] CustomListView = com.rb.rocketbook.R.styleable.CustomListView;
    public static final int[] RoundedImageView = com.rb.rocketbook.R.styleable.RoundedImageView;
    public static final int[] waveOverlayImage = com.rb.rocketbook.R.styleable.WaveOverlayImage;
    public static final int[] tintableImageView = com.rb.rocketbook.R.styleable.TintableImageView;
    public static final int[] ExtraSpaceLinearLayoutManager = com.rb.rocketbook.R.styleable.ExtraSpaceLinearLayoutManager;
    // ui/custom/view Slider and Toolbar (res/values/live.xml).
    public static final int[] NoAttrsSecond = com.rb.rocketbook.R.styleable.CustomSlider;
    public static final int[] NoAttrsThird = com.rb.rocketbook.R.styleable.CustomToolbar;
    public static final int[] streakProgressBar = com.rb.rocketbook.R.styleable.StreakProgressBar;
}
