/*
 * Wraps an Android AccessibilityAction with a numeric action id, an optional ViewCommand and a
 * Class, and builds a fixed table of standard actions once in the static initializer. Some table
 * entries are kept in public static fields. Equality and hashing use only the wrapped platform
 * object, so two wrappers around equal platform actions are equal even if their ids or classes
 * differ. toString prints a symbolic name looked up from actionId and falls back to the platform
 * action's label.
 */
package unnamed;

import android.os.Build.VERSION;
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;

public final class AccessibilityActionCompat {
    /**
     * Shared instances assigned once in the static block; because equals compares platform
     * actions, callers can test any wrapper against these constants with equals.
     */
    public static final AccessibilityActionCompat ACTION_CLICK;
    public static final AccessibilityActionCompat ACTION_COLLAPSE;
    public static final AccessibilityActionCompat ACTION_DISMISS;
    public static final AccessibilityActionCompat ACTION_EXPAND;
    public static final AccessibilityActionCompat ACTION_SCROLL_BACKWARD;
    public static final AccessibilityActionCompat ACTION_SCROLL_DOWN;
    public static final AccessibilityActionCompat ACTION_SCROLL_FORWARD;
    public static final AccessibilityActionCompat ACTION_SCROLL_IN_DIRECTION;
    public static final AccessibilityActionCompat ACTION_SCROLL_TO_POSITION;
    public static final AccessibilityActionCompat ACTION_SCROLL_UP;
    public static final AccessibilityActionCompat ACTION_SET_PROGRESS;
    /**
     * The id given to the constructor; toString looks its name up from this value, while
     * getPlatformId asks the platform object instead.
     */
    public final int actionId;
    /**
     * Stored as given and not read anywhere in this class.
     */
    public final ViewCommand argumentInfo;
    /**
     * Declared as Object but always treated as an AccessibilityAction: getPlatformId and toString
     * cast it, so any other type passed as obj throws ClassCastException there.
     */
    public final Object platformAction;
    /**
     * Class stored as given, for example ScanTaskBase for ids 256 and 512, and null for entries
     * built with a label.
     */
    public final Class viewClass;

    static {
        String str = null;
        // These ids double at each step, from 1 up to 2097152, and each entry gets a null label
        // through the String constructor.
        new AccessibilityActionCompat(1, str);
        new AccessibilityActionCompat(2, str);
        new AccessibilityActionCompat(4, str);
        new AccessibilityActionCompat(8, str);
        ACTION_CLICK = new AccessibilityActionCompat(16, str);
        new AccessibilityActionCompat(32, str);
        new AccessibilityActionCompat(64, str);
        new AccessibilityActionCompat(128, str);
        new AccessibilityActionCompat(256, ScanTaskBase.class);
        new AccessibilityActionCompat(512, ScanTaskBase.class);
        new AccessibilityActionCompat(1024, HtmlElementArguments.class);
        new AccessibilityActionCompat(2048, HtmlElementArguments.class);
        ACTION_SCROLL_FORWARD = new AccessibilityActionCompat(4096, str);
        ACTION_SCROLL_BACKWARD = new AccessibilityActionCompat(8192, str);
        new AccessibilityActionCompat(16384, str);
        new AccessibilityActionCompat(32768, str);
        new AccessibilityActionCompat(65536, str);
        new AccessibilityActionCompat(131072, SelectionArguments.class);
        ACTION_EXPAND = new AccessibilityActionCompat(262144, str);
        ACTION_COLLAPSE = new AccessibilityActionCompat(524288, str);
        ACTION_DISMISS = new AccessibilityActionCompat(1048576, str);
        new AccessibilityActionCompat(2097152, TextArguments.class);
        // From here on, a platform AccessibilityAction constant goes in as obj, so the constructor
        // keeps that object instead of building one; the int argument is the matching android.R.id
        // resource.
        new AccessibilityActionCompat(AccessibilityAction.ACTION_SHOW_ON_SCREEN, android.R.id.accessibilityActionShowOnScreen, null, null, null);
        ACTION_SCROLL_TO_POSITION = new AccessibilityActionCompat(AccessibilityAction.ACTION_SCROLL_TO_POSITION, android.R.id.accessibilityActionScrollToPosition, null, null, BaseEncodable.class);
        ACTION_SCROLL_UP = new AccessibilityActionCompat(AccessibilityAction.ACTION_SCROLL_UP, android.R.id.accessibilityActionScrollUp, null, null, null);
        new AccessibilityActionCompat(AccessibilityAction.ACTION_SCROLL_LEFT, android.R.id.accessibilityActionScrollLeft, null, null, null);
        ACTION_SCROLL_DOWN = new AccessibilityActionCompat(AccessibilityAction.ACTION_SCROLL_DOWN, android.R.id.accessibilityActionScrollDown, null, null, null);
        new AccessibilityActionCompat(AccessibilityAction.ACTION_SCROLL_RIGHT, android.R.id.accessibilityActionScrollRight, null, null, null);
        AccessibilityAction accessibilityAction = null;
        // On SDKs below 29 the ternary yields null, so the constructor falls back to new
        // AccessibilityAction(id, null) built from the resource id. The same pattern below uses
        // the thresholds 24, 26, 28, 30, 32, 33 and 34.
        new AccessibilityActionCompat(VERSION.SDK_INT >= 29 ? PlatformActions.pageUp() : null, android.R.id.accessibilityActionPageUp, null, null, null);
        new AccessibilityActionCompat(VERSION.SDK_INT >= 29 ? PlatformActions.pageDown() : null, android.R.id.accessibilityActionPageDown, null, null, null);
        new AccessibilityActionCompat(VERSION.SDK_INT >= 29 ? PlatformActions.pageLeft() : null, android.R.id.accessibilityActionPageLeft, null, null, null);
        new AccessibilityActionCompat(VERSION.SDK_INT >= 29 ? PlatformActions.pageRight() : null, android.R.id.accessibilityActionPageRight, null, null, null);
        new AccessibilityActionCompat(AccessibilityAction.ACTION_CONTEXT_CLICK, android.R.id.accessibilityActionContextClick, null, null, null);
        ACTION_SET_PROGRESS = new AccessibilityActionCompat(VERSION.SDK_INT >= 24 ? PlatformActions.setProgress() : null, android.R.id.accessibilityActionSetProgress, null, null, ProgressArguments.class);
        new AccessibilityActionCompat(VERSION.SDK_INT >= 26 ? PlatformActions.moveWindow() : null, android.R.id.accessibilityActionMoveWindow, null, null, AbstractBase2.class);
        new AccessibilityActionCompat(VERSION.SDK_INT >= 28 ? PlatformActions.showTooltip() : null, android.R.id.accessibilityActionShowTooltip, null, null, null);
        new AccessibilityActionCompat(VERSION.SDK_INT >= 28 ? PlatformActions.hideTooltip() : null, android.R.id.accessibilityActionHideTooltip, null, null, null);
        new AccessibilityActionCompat(VERSION.SDK_INT >= 30 ? PlatformActions.pressAndHold() : null, android.R.id.accessibilityActionPressAndHold, null, null, null);
        new AccessibilityActionCompat(VERSION.SDK_INT >= 30 ? PlatformActions.imeEnter() : null, android.R.id.accessibilityActionImeEnter, null, null, null);
        new AccessibilityActionCompat(VERSION.SDK_INT >= 32 ? PlatformActions.dragStart() : null, android.R.id.accessibilityActionDragStart, null, null, null);
        new AccessibilityActionCompat(VERSION.SDK_INT >= 32 ? PlatformActions.dragDrop() : null, android.R.id.accessibilityActionDragDrop, null, null, null);
        new AccessibilityActionCompat(VERSION.SDK_INT >= 32 ? PlatformActions.dragCancel() : null, android.R.id.accessibilityActionDragCancel, null, null, null);
        new AccessibilityActionCompat(VERSION.SDK_INT >= 33 ? PlatformActions.showTextSuggestions() : null, android.R.id.accessibilityActionShowTextSuggestions, null, null, null);
        ACTION_SCROLL_IN_DIRECTION = new AccessibilityActionCompat(VERSION.SDK_INT >= 34 ? ScrollActionHelper.scrollInDirection() : null, android.R.id.accessibilityActionScrollInDirection, null, null, null);
        int i = ApiLevelFlags.NONE;
        // Both the SDK level and the full-version check must pass to get a platform object;
        // otherwise accessibilityAction keeps its null and the next entry builds its action from
        // the raw id.
        if (VERSION.SDK_INT >= 36 && SdkVersion.getFullVersion() >= 3600001) {
            accessibilityAction = Api36Actions.action();
        }
        new AccessibilityActionCompat(accessibilityAction, 16908383, null, null, null);
    }

    /**
     * If obj is null, the label and id are turned into a new AccessibilityAction; otherwise obj is
     * used as is and the label is ignored. Either way platformAction ends up non-null.
     */
    public AccessibilityActionCompat(Object obj, int i, CharSequence charSequence, ViewCommand viewCommand, Class cls) {
        this.actionId = i;
        this.argumentInfo = viewCommand;
        if (obj == null) {
            this.platformAction = new AccessibilityAction(i, charSequence);
        } else {
            this.platformAction = obj;
        }
        this.viewClass = cls;
    }

    /**
     * For actions that carry a class and have no label.
     */
    public AccessibilityActionCompat(int i, Class cls) {
        this(null, i, null, null, cls);
    }

    /**
     * For labelled actions; every call in the static block passes a null label.
     */
    public AccessibilityActionCompat(int i, String str) {
        this(null, i, str, null, null);
    }

    /**
     * Reads the id from the wrapped platform object, not from actionId, so it reflects whatever
     * object was passed in.
     */
    public final int getPlatformId() {
        return ((AccessibilityAction) this.platformAction).getId();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AccessibilityActionCompat)) {
            return false;
        }
        // Only the platform actions are compared; actionId, argumentInfo and viewClass play no
        // part in equality.
        Object otherAction = ((AccessibilityActionCompat) obj).platformAction;
        Object ownAction = this.platformAction;
        if (ownAction == null) {
            if (otherAction != null) {
                return false;
            }
        } else if (!ownAction.equals(otherAction)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object obj = this.platformAction;
        // Matches equals by hashing the same platform object, so equal wrappers land in the same
        // hash bucket.
        return obj != null ? obj.hashCode() : 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AccessibilityActionCompat: ");
        String d = ActionNames.nameOf(this.actionId);
        // When the id has no known name, the platform label, if not null, is used instead; for
        // example, a custom action labelled "Archive" prints "AccessibilityActionCompat: Archive".
        if (d.equals("ACTION_UNKNOWN")) {
            Object obj = this.platformAction;
            if (((AccessibilityAction) obj).getLabel() != null) {
                d = ((AccessibilityAction) obj).getLabel().toString();
            }
        }
        sb.append(d);
        return sb.toString();
    }
}
