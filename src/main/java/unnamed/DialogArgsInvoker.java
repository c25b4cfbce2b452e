/*
 * Packs many small, unrelated callbacks into one Kotlin single-argument function, chosen by the
 * integer mode fixed at construction. invoke switches on mode and casts its argument to the type
 * that case expects. Depending on the case, it fills a dialog argument bundle with string resource
 * ids and flags, adjusts a view, or returns a derived value. Most cases return Unit.INSTANCE; a
 * few return a boolean, a page, a pipeline result or a fixed result, and cases 8, 9 and 15 always
 * throw. Any throwable raised inside is rethrown unchanged.
 */
package unnamed;

import android.os.BaseBundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.firestore.RealtimePipeline;
import com.google.firebase.firestore.pipeline.Stage;
import com.rb.rocketbook.store.model.Document;
import com.rb.rocketbook.store.model.Page;
import com.rb.rocketbook.ui.scan.ScanActivity;
import com.rb.rocketbook.ui.smartLists.SLDetectedActivity;

import java.lang.reflect.Field;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DialogArgsInvoker implements Function1 {
    /**
     * Selects the branch in invoke; values 0 to 28 have their own case, and any other value takes
     * the default, which returns Unit.
     */
    public final int mode;

    /**
     * Ignores the holder argument and fixes mode at 15, so invoke on an instance built this way
     * always throws NotSupportedError.
     */
    public DialogArgsInvoker(StateFlowHolder stateFlowHolder) {
        this.mode = 15;
    }

    public DialogArgsInvoker(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        // The try covers every case, so a wrong argument type surfaces as ClassCastException and
        // the reflection failures of case 11 keep their own checked types, all passed through
        // rethrow.
        try {
            switch (this.mode) {
                case 0: {
                    BundleFactory args = (BundleFactory) obj;
                    BaseBundle bundle = args.bundle;
                    // Writes only title and message resource ids; no button ids are set here,
                    // unlike cases 2, 6 and 17.
                    bundle.putInt("titleRes", com.rb.rocketbook.R.string.delete_scan_title);
                    bundle.putInt("messageRes", com.rb.rocketbook.R.string.delete_scan_message);
                    return Unit.INSTANCE;
                }
                case 1: {
                    ViewPager2 pager = (ViewPager2) obj;
                    // Runs b on the pager for its side effect only; the result handed back is
                    // always Unit.
                    pager.b();
                    return Unit.INSTANCE;
                }
                case 2: {
                    BundleFactory args = (BundleFactory) obj;
                    BaseBundle bundle = args.bundle;
                    // Sets title, confirm and cancel ids but no message id, then the showShare and
                    // showClose flags.
                    bundle.putInt("titleRes", com.rb.rocketbook.R.string.preset_picker_share_or_presets);
                    bundle.putInt("confirmRes", com.rb.rocketbook.R.string.preset_picker_update);
                    bundle.putInt("cancelRes", com.rb.rocketbook.R.string.cancel);
                    bundle.putBoolean("showShare", true);
                    bundle.putBoolean("showClose", false);
                    return Unit.INSTANCE;
                }
                case 3: {
                    BundleFactory args = (BundleFactory) obj;
                    // Only this flag is written; the rest of the bundle stays as the caller built
                    // it.
                    args.bundle.putBoolean("performedOcr", true);
                    return Unit.INSTANCE;
                }
                // Mode 4 does nothing with its argument, and mode 5 returns the TaskResults.NONE
                // constant instead of Unit.
                case 4:
                    return Unit.INSTANCE;
                case 5:
                    return TaskResults.NONE;
                case 6: {
                    BundleFactory args = (BundleFactory) obj;
                    BaseBundle bundle = args.bundle;
                    bundle.putInt("titleRes", com.rb.rocketbook.R.string.settings_app_details_logout_confirmation_title);
                    bundle.putInt("messageRes", com.rb.rocketbook.R.string.settings_app_details_logout_confirmation_text);
                    bundle.putInt("confirmRes", com.rb.rocketbook.R.string.settings_app_details_logout_button);
                    bundle.putInt("cancelRes", com.rb.rocketbook.R.string.cancel);
                    return Unit.INSTANCE;
                }
                case 7: {
                    StateFlag flag = (StateFlag) obj;
                    // Returns the inverse of isSet, boxed as a Boolean; for example, an unset flag
                    // yields true.
                    return !flag.isSet();
                }
                case 8:
                    // Modes 8 and 9 reject every argument with the same message, without
                    // inspecting it.
                    throw new IllegalArgumentException("Sets cannot contain other collections ");
                case 9:
                    throw new IllegalArgumentException("Sets cannot contain other collections ");
                case 10:
                    // Passes the stage straight to RealtimePipeline.a and returns whatever that
                    // call gives back.
                    return RealtimePipeline.a((Stage) obj);
                case 11: {
                    View view = (RecyclerView) obj;
                    // Scales the device's scaled paging touch slop by four and rounds it; for
                    // example, a slop of 16 px gives 64.
                    int slop = Rounding.roundToInt(ViewConfiguration.get(view.getContext()).getScaledPagingTouchSlop() * 4.0F);
                    // The touch slop field is private in RecyclerView, so it is set by reflection
                    Field declaredField = RecyclerView.class.getDeclaredField("K1");
                    // setAccessible must come before set; without it, writing a private field
                    // throws IllegalAccessException.
                    declaredField.setAccessible(true);
                    // The new value applies only to this one RecyclerView instance, not to other
                    // lists.
                    declaredField.set(view, slop);
                    return Unit.INSTANCE;
                }
                case 12: {
                    BundleFactory args = (BundleFactory) obj;
                    BaseBundle bundle = args.bundle;
                    // Uses the same title and message ids as mode 27.
                    bundle.putInt("titleRes", com.rb.rocketbook.R.string.send_discard_title);
                    bundle.putInt("messageRes", com.rb.rocketbook.R.string.send_discard_message);
                    return Unit.INSTANCE;
                }
                case 13: {
                    Document document = (Document) obj;
                    // Returns the page that ListHelpers.elementOf picks from the document's page
                    // list; the cast assumes that element is a Page.
                    return (Page) ListHelpers.elementOf(document.getPages());
                }
                case 14: {
                    String name = (String) obj;
                    // True only for names that start with the auth prefix and end with
                    // _SharedPref.xml, minus the single AuthStorage file. For example,
                    // com.box.androidsdk.content.auth.Tokens_SharedPref.xml yields true, while the
                    // AuthStorage name itself yields false.
                    return !name.equals("com.box.androidsdk.content.auth.BoxAuthentication.AuthStorage_SharedPref.xml")
                            && StringMatch.startsWith(name, "com.box.androidsdk.content.auth.", false)
                            && StringMatch.endsWith(name, "_SharedPref.xml", false);
                }
                case 15:
                    // Always throws; every instance built with the StateFlowHolder constructor
                    // reaches this branch.
                    throw new NotSupportedError(0);
                case 16: {
                    BundleFactory args = (BundleFactory) obj;
                    int initialFlag = SLDetectedActivity.INITIAL_FLAG;
                    args.bundle.putBoolean("showSeparator", true);
                    return Unit.INSTANCE;
                }
                case 17: {
                    BundleFactory args = (BundleFactory) obj;
                    LazyValue lazyValue = ScanActivity.lazyState;
                    BaseBundle bundle = args.bundle;
                    bundle.putInt("titleRes", com.rb.rocketbook.R.string.close_scan_delete_title);
                    bundle.putInt("messageRes", com.rb.rocketbook.R.string.close_scan_delete_message);
                    bundle.putInt("confirmRes", com.rb.rocketbook.R.string.close_scan_delete_yes);
                    bundle.putInt("cancelRes", com.rb.rocketbook.R.string.close_scan_delete_no);
                    // Besides the four resource ids, this sets reverseButtons true; no other case
                    // writes that flag.
                    bundle.putBoolean("reverseButtons", true);
                    return Unit.INSTANCE;
                }
                case 18: {
                    BundleFactory args = (BundleFactory) obj;
                    LazyValue lazyValue = ScanActivity.lazyState;
                    return Unit.INSTANCE;
                }
                case 19: {
                    // Modes 19 and 20 behave identically: the argument must be a
                    // PreferenceDialogArgs, and the preferences key is set to the text
                    // userPreferences.
                    BundleFactory args = (PreferenceDialogArgs) obj;
                    LazyValue lazyValue = ScanActivity.lazyState;
                    args.bundle.putString("preferences", "userPreferences");
                    return Unit.INSTANCE;
                }
                case 20: {
                    BundleFactory args = (PreferenceDialogArgs) obj;
                    LazyValue lazyValue = ScanActivity.lazyState;
                    args.bundle.putString("preferences", "userPreferences");
                    return Unit.INSTANCE;
                }
                case 21: {
                    BannerHolder holder = (BannerHolder) obj;
                    LazyValue lazyValue = ScanActivity.lazyState;
                    BannerBinding binding = holder.binding;
                    // Both colors are resolved through the binding's context: the container gets
                    // fg_tertiary and the message text gets text_reverse.
                    int color = binding.context.getColor(com.rb.rocketbook.R.color.fg_tertiary);
                    View container = binding.container;
                    container.setBackgroundColor(color);
                    int textColor = binding.context.getColor(com.rb.rocketbook.R.color.text_reverse);
                    TextView messageView = holder.getMessageView();
                    // The message view may be absent, in which case only the background changes.
                    if (messageView != null) {
                        messageView.setTextColor(textColor);
                    }
                    return Unit.INSTANCE;
                }
                case 22: {
                    BundleFactory args = (BundleFactory) obj;
                    LazyValue lazyValue = ScanActivity.lazyState;
                    BaseBundle bundle = args.bundle;
                    bundle.putInt("titleRes", com.rb.rocketbook.R.string.video_recording_upload_prompt_title);
                    bundle.putInt("messageRes", com.rb.rocketbook.R.string.video_recording_upload_prompt_message);
                    bundle.putInt("confirmRes", com.rb.rocketbook.R.string.upload);
                    // This is the only case that writes denyRes, alongside the confirm and cancel
                    // ids.
                    bundle.putInt("denyRes", com.rb.rocketbook.R.string.redo);
                    bundle.putInt("cancelRes", com.rb.rocketbook.R.string.cancel);
                    return Unit.INSTANCE;
                }
                case 23: {
                    BundleFactory args = (BundleFactory) obj;
                    LazyValue lazyValue = ScanActivity.lazyState;
                    BaseBundle bundle = args.bundle;
                    bundle.putInt("titleRes", com.rb.rocketbook.R.string.video_upload_failed_title);
                    bundle.putInt("messageRes", com.rb.rocketbook.R.string.error_video_upload_failed_message);
                    // Uses the same key set as mode 6: title, message, confirm and cancel.
                    bundle.putInt("confirmRes", com.rb.rocketbook.R.string.retry);
                    bundle.putInt("cancelRes", com.rb.rocketbook.R.string.cancel);
                    return Unit.INSTANCE;
                }
                case 24: {
                    BundleFactory args = (BundleFactory) obj;
                    LazyValue lazyValue = ScanActivity.lazyState;
                    BaseBundle bundle = args.bundle;
                    bundle.putInt("titleRes", com.rb.rocketbook.R.string.broadcast_rename_title);
                    // Writes hintRes in place of messageRes; no other case sets a hint id.
                    bundle.putInt("hintRes", com.rb.rocketbook.R.string.broadcast_rename_hint);
                    return Unit.INSTANCE;
                }
                case 25: {
                    BundleFactory args = (BundleFactory) obj;
                    LazyValue lazyValue = ScanActivity.lazyState;
                    BaseBundle bundle = args.bundle;
                    // Modes 25 and 26 write only title and message ids, like modes 0, 12, 27 and
                    // 28.
                    bundle.putInt("titleRes", com.rb.rocketbook.R.string.broadcast_clear_title);
                    bundle.putInt("messageRes", com.rb.rocketbook.R.string.broadcast_clear_message);
                    return Unit.INSTANCE;
                }
                case 26: {
                    BundleFactory args = (BundleFactory) obj;
                    LazyValue lazyValue = ScanActivity.lazyState;
                    BaseBundle bundle = args.bundle;
                    bundle.putInt("titleRes", com.rb.rocketbook.R.string.broadcast_offline_title);
                    bundle.putInt("messageRes", com.rb.rocketbook.R.string.broadcast_offline_message);
                    return Unit.INSTANCE;
                }
                case 27: {
                    BundleFactory args = (BundleFactory) obj;
                    LazyValue lazyValue = ScanActivity.lazyState;
                    BaseBundle bundle = args.bundle;
                    bundle.putInt("titleRes", com.rb.rocketbook.R.string.send_discard_title);
                    bundle.putInt("messageRes", com.rb.rocketbook.R.string.send_discard_message);
                    return Unit.INSTANCE;
                }
                case 28: {
                    BundleFactory args = (BundleFactory) obj;
                    LazyValue lazyValue = ScanActivity.lazyState;
                    BaseBundle bundle = args.bundle;
                    bundle.putInt("titleRes", com.rb.rocketbook.R.string.error_title);
                    bundle.putInt("messageRes", com.rb.rocketbook.R.string.error_unable_to_find_browser);
                    return Unit.INSTANCE;
                }
                default: {
                    // Any mode outside 0 to 28, including negatives, ends here and returns Unit
                    // without touching the argument.
                    LazyValue lazyValue = ScanActivity.lazyState;
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // rethrow never returns normally; writing throw lets this path end without a return
            // value.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked reflection exceptions without wrapping them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable, checked or
        // not, propagates with its type and stack trace intact.
        throw (T) thrown;
    }
}
