package unnamed;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.ActivityOptionsCompat;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.custom.drawable.RoundedDrawerArrowDrawable;

import java.util.List;

import kotlin.Unit;

/**
 * Builds and launches Custom Tabs intents; if a tab cannot be started, the launchUrl methods fall
 * back to a dialog.
 */
public final class CustomTabsHelper {

  public static final List<String> videoPlayerPackages = CustomTabsSessionHolder.excludedPackages;
  /**
   * Shared session state. When its client holds a session, built intents are pinned to that
   * session's browser package.
   */
  public static final CustomTabsSessionHolder sessionHolder = CustomTabsSessionHolder.connection;

  public static CustomTabsLaunch buildCustomTabIntent(Context context,
                                                      int closeIconResId,
                                                      int heightPx) {
    // Close button is white in both day & night modes
    final Integer closeIconRes = closeIconResId != 0 ? closeIconResId : null;
    Drawable closeIcon;
    if (closeIconRes == null || (closeIcon = AtomicHelper.getDrawable(context, closeIconRes.intValue())) == null) {
      final RoundedDrawerArrowDrawable arrow = new RoundedDrawerArrowDrawable(context);
      closeIcon = arrow;
      // Progress 1 makes the arrow draw its end state rather than its starting shape.
      arrow.setProgress(1F);
    }
    // The tint is applied after the choice, so both a loaded icon and the fallback arrow come out
    // white.
    closeIcon.setTint(Color.WHITE);
    final Bitmap closeIconBitmap = CharUtils.toBitmap(closeIcon);
    final int background = context.getColor(R.color.bg_primary);
    final int navBar = context.getColor(R.color.primary_brand_400);
    // Alpha is forced to fully opaque, e.g. 0x00112233 becomes 0xFF112233. The secondary toolbar
    // still gets the raw background value.
    final int toolbar = 0xFF000000 | background;
    final CustomTabsIntentBuilder b = new CustomTabsIntentBuilder();
    final Intent it = b.intent;
    it.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
    it.putExtra("android.support.customtabs.extra.CLOSE_BUTTON_ICON", closeIconBitmap);
    b.shareState = 2;
    it.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", false);
    final Bundle bundle = new Bundle();
    bundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbar);
    bundle.putInt("android.support.customtabs.extra.SECONDARY_TOOLBAR_COLOR", background);
    bundle.putInt("androidx.browser.customtabs.extra.NAVIGATION_BAR_COLOR", toolbar);
    bundle.putInt("androidx.browser.customtabs.extra.NAVIGATION_BAR_DIVIDER_COLOR", navBar);
    b.colorParams = bundle;
    final int mode = ColorScheme.mode;
    // Any mode other than 1 or 2 is sent as 0, so only those three values reach the browser.
    it.putExtra(
        "androidx.browser.customtabs.extra.COLOR_SCHEME",
        mode == 1 ? 1 : (mode == 2 ? 2 : 0));
    // The enter pair plays when the tab opens; the exit bundle below plays when it closes.
    b.animationOptions = ActivityOptions.makeCustomAnimation(
        context,
        R.anim.slide_in_right,
        R.anim.slide_out_right
    );
    it.putExtra(
        "android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE",
        ActivityOptionsCompat.makeCustomAnimation(
            context,
            R.anim.slide_in_left,
            R.anim.slide_out_left
        ).toBundle()
    );
    final TabsClient client = sessionHolder.client;
    final TabsSession session = client != null ? client.getSession() : null;
    // Without a session the intent stays unpinned and no session binder is attached.
    if (session != null) {
      it.setPackage(session.componentName.getPackageName());
      final TabsSessionBinder sessionBinder = session.sessionBinder;
      final Bundle args = new Bundle();
      args.putBinder("android.support.customtabs.extra.SESSION", sessionBinder);
      it.putExtras(args);
    }
    // A positive height opens the tab as a partial-height sheet. A height of 0 or less keeps it
    // full screen.
    if (heightPx > 0) {
      if (heightPx <= 0) {
        ExceptionHelper.illegalArgument("Invalid value for the initialHeightPx argument");
        return null;
      }
      it.putExtra("androidx.browser.customtabs.extra.INITIAL_ACTIVITY_HEIGHT_PX", heightPx);
      it.putExtra("androidx.browser.customtabs.extra.ACTIVITY_HEIGHT_RESIZE_BEHAVIOR", 2);
      it.putExtra("androidx.browser.customtabs.extra.DISABLE_BACKGROUND_INTERACTION", true);
      it.putExtra("androidx.browser.customtabs.extra.ACTIVITY_SIDE_SHEET_DECORATION_TYPE", 1);
    }
    final CustomTabsLaunch launch = b.build();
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
    // Bits 0x8, 0x10 and 0x20 reset closeIconResId, heightPx and payload to their defaults. For
    // example, a mask of 0x18 resets the icon and height but keeps the caller's payload.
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
    if (RunResult.exceptionOrNull(launchCustomTab(activity, url, closeIconResId, heightPx)) != null) {
      final HelpPropertyDialogFragment dialog = new HelpPropertyDialogFragment();
      final DispatchLambda argsBlock = new DispatchLambda(payload, 15);
      final Bundle args = new BundleFactory(null, argsBlock).build();
      FragmentArgs.attach(dialog, payload.tag, args, null, 4);
      dialog.showOnActivity(activity);
    }
  }

  public static void launchUrlFromFragment(final androidx.fragment.app.m fragment, final String url) {
    final DialogPayload payload = new DialogPayload(0L, 7);
    final Context context = fragment.requireContext();
    if (RunResult.exceptionOrNull(launchCustomTab(context, url, 0, 0)) != null) {
      final HelpPropertyDialogFragment dialog = new HelpPropertyDialogFragment();
      final DispatchLambda argsBlock = new DispatchLambda(payload, 15);
      final Bundle args = new BundleFactory(null, argsBlock).build();
      FragmentArgs.attach(dialog, payload.tag, args, null, 4);
      dialog.showOnFragment(fragment, true);
    }
  }

  /**
   * Returns Unit.INSTANCE on success or for a null url, and a RunFailure wrapping the thrown error
   * otherwise. It never throws from the launch itself.
   */
  public static Object launchCustomTab(Context context, String url, int closeIconResId, int heightPx) {
    if (url == null) {
      return Unit.INSTANCE;
    }
    final CustomTabsLaunch customTabIntent = buildCustomTabIntent(
        context,
        closeIconResId,
        heightPx
    );
    final Intent launchIntent = customTabIntent.intent;
    // SINGLE_TOP with CLEAR_TOP reuses an existing tab activity instead of stacking a new one.
    launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

    Object result;
    try {
      // The data is set inside the try block, so any throwable from parsing or starting the
      // activity becomes a RunFailure.
      launchIntent.setData(Uri.parse(url));
      context.startActivity(launchIntent, customTabIntent.options);
      result = Unit.INSTANCE;
    } catch (Throwable e) {
      result = new RunFailure(e);
    }
    final Throwable error = RunResult.exceptionOrNull(result);
    if (error != null) {
      AppLog.log.error(error, "CustomTabs: activity not found");
    }
    return result;
  }
}
