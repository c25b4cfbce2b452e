/*
 * Builds a Custom Tabs intent with the app's colours, close icon, animations and referrer, then
 * starts it and shows an error dialog if starting fails. `buildCustomTabIntent` assembles the
 * intent and `launchCustomTab` starts it. `launchCustomTab` reports the outcome as `Unit.INSTANCE`
 * or a `kotlin.Result.Failure` wrapping the thrown exception. `exceptionOrNull` turns that result
 * back into a `Throwable`, so both public launchers can decide whether to fall back to the
 * `MessageDialog`. The builder binds to the shared session in `sessionHolder` whenever that
 * session is non-null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableKt;

import com.rb.rocketbook.R;
import dialog.MessageDialog;
import com.rb.rocketbook.ui.custom.drawable.RoundedDrawerArrowDrawable;

import java.util.List;

import kotlin.Unit;

public final class CustomTabsHelper {

  public static final List<String> videoPlayerPackages = CustomTabsSessionHolder.excludedPackages;
  public static final CustomTabsSessionHolder sessionHolder = CustomTabsSessionHolder.connection;

  public static CustomTabsIntent buildCustomTabIntent(Context context,
                                                      int closeIconResId,
                                                      int heightPx) {
    // Close button is white in both day & night modes
    final Integer closeIconRes = closeIconResId != 0 ? closeIconResId : null;
    Drawable closeIcon;
    // The short-circuit means `getDrawable` runs only for a non-zero resource id. A zero id, or a
    // resource that resolves to null, falls through to the arrow drawable.
    if (closeIconRes == null || (closeIcon = ContextCompat.getDrawable(context, closeIconRes.intValue())) == null) {
      final RoundedDrawerArrowDrawable arrow = new RoundedDrawerArrowDrawable(context);
      closeIcon = arrow;
      arrow.setProgress(1F);
    }
    closeIcon.setTint(Color.WHITE);
    // The bitmap takes the drawable's intrinsic size, so the icon keeps its own dimensions after
    // the white tint.
    final Bitmap closeIconBitmap = DrawableKt.toBitmap(closeIcon, closeIcon.getIntrinsicWidth(), closeIcon.getIntrinsicHeight(), null);
    final int background = context.getColor(R.color.bg_primary);
    final int navBar = context.getColor(R.color.primary_brand_400);
    // Setting the alpha byte to FF makes the toolbar colour opaque whatever alpha `bg_primary`
    // has. For example, 0x80FFFFFF becomes 0xFFFFFFFF.
    final int toolbar = 0xFF000000 | background;
    final CustomTabsSessionHolder holder = sessionHolder;
    // With a live session the tab is tied to that session; without one an unbound builder is used,
    // and the tab still opens.
    final CustomTabsIntent.Builder b = holder.session != null ? new CustomTabsIntent.Builder(holder.session) : new CustomTabsIntent.Builder();
    b.setShowTitle(true);
    b.setCloseButtonIcon(closeIconBitmap);
    b.setShareState(CustomTabsIntent.SHARE_STATE_OFF);
    b.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder()
        .setToolbarColor(toolbar)
        .setSecondaryToolbarColor(background)
        .setNavigationBarColor(toolbar)
        .setNavigationBarDividerColor(navBar)
        .build());
    // The enter pair plays when the tab opens; the exit pair plays when it closes.
    b.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_right);
    b.setExitAnimations(context, R.anim.slide_in_left, R.anim.slide_out_left);
    // Only a positive height gives a fixed-height partial tab that blocks interaction with the app
    // behind it. Zero or a negative value opens the tab at full height.
    if (heightPx > 0) {
      b.setInitialActivityHeightPx(heightPx, CustomTabsIntent.ACTIVITY_HEIGHT_FIXED);
      b.setBackgroundInteractionEnabled(false);
    }
    final CustomTabsIntent launch = b.build();
    final Intent i = launch.intent;
    i.putExtra(
        Intent.EXTRA_REFERRER,
        Uri.parse("android-app://" + context.getPackageName())
    );
    i.putExtra(Intent.EXTRA_REFERRER_NAME, context.getString(R.string.app_name));
    return launch;
  }

  public static void launchUrl(BusyDialogActivity activity, String url, int closeIconResId,
                               int heightPx, DialogPayload payload, int defaultsMask) {
    // Each set bit in `defaultsMask` replaces one argument with its default. Bit 8 resets the icon
    // to 0, which selects the arrow. Bit 0x10 resets the height to full height. Bit 0x20 replaces
    // the payload. For example, a mask of 0x18 resets the icon and the height and keeps the
    // caller's payload.
    if ((defaultsMask & 8) != 0) {
      closeIconResId = 0;
    }
    if ((defaultsMask & 0x10) != 0) {
      heightPx = 0;
    }
    if ((defaultsMask & 0x20) != 0) {
      payload = new DialogPayload(0L, 7);
    }
    // Falls back to a dialog when the custom tab could not be opened
    if (exceptionOrNull(launchCustomTab(activity, url, closeIconResId, heightPx)) != null) {
      final MessageDialog dialog = new MessageDialog();
      // The payload's tag becomes the dialog's tag.
      dialog.setup(payload.tag, browserNotFoundArgs(activity));
      dialog.show(activity);
    }
  }

  /**
   * Uses default icon, height and payload, and shows the fallback dialog on the fragment's host
   * activity. `requireContext` and `requireActivity` throw if the fragment is not attached.
   */
  public static void launchUrlFromFragment(final androidx.fragment.app.Fragment fragment, final String url) {
    final DialogPayload payload = new DialogPayload(0L, 7);
    final Context context = fragment.requireContext();
    if (exceptionOrNull(launchCustomTab(context, url, 0, 0)) != null) {
      final MessageDialog dialog = new MessageDialog();
      dialog.setup(payload.tag, browserNotFoundArgs(context));
      dialog.show(fragment.requireActivity());
    }
  }

  /** The no-browser dialog's title and message. */
  private static Bundle browserNotFoundArgs(Context context) {
    final Bundle args = new Bundle();
    args.putString("title", context.getString(R.string.error_title));
    args.putString("message", context.getString(R.string.error_unable_to_find_browser_login));
    return args;
  }

  private static Throwable exceptionOrNull(Object result) {
    return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
  }

  public static Object launchCustomTab(Context context, String url, int closeIconResId, int heightPx) {
    // A null URL is treated as success and returns `Unit.INSTANCE`, so no dialog appears.
    if (url == null) {
      return Unit.INSTANCE;
    }
    final CustomTabsIntent customTabIntent = buildCustomTabIntent(
        context,
        closeIconResId,
        heightPx
    );
    final Intent launchIntent = customTabIntent.intent;
    // `SINGLE_TOP` together with `CLEAR_TOP` reuses an existing instance of the target activity
    // instead of stacking another copy.
    launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

    Object result;
    // Both parsing and starting sit inside the try. Any `Throwable`, such as
    // `ActivityNotFoundException` when no browser can handle the intent, becomes a `Failure`
    // instead of propagating.
    try {
      launchIntent.setData(Uri.parse(url));
      context.startActivity(launchIntent, customTabIntent.startAnimationBundle);
      result = Unit.INSTANCE;
    } catch (Throwable e) {
      result = new kotlin.Result.Failure(e);
    }
    final Throwable error = exceptionOrNull(result);
    if (error != null) {
      AppLog.log.error(error, "CustomTabs: activity not found");
    }
    return result;
  }
}
