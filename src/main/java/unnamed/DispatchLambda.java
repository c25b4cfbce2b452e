/*
 * Supplies small one-argument functions chosen by id at construction. Most cases fill a
 * BundleFactory's bundle with dialog arguments. Others are predicates over fields, views and
 * files, or string builders for regex matches and map entries. Several ids behave identically: 8
 * and 11 do, and so do 15 and 16.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentContainerView;

import com.rb.rocketbook.R;


import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import kotlin.Unit;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function1;

/**
 * One Function1 whose behavior is picked by id. Each case casts the argument to its own type, so a
 * wrong type throws ClassCastException. Ids above 28 fall to the default case (so do the ids whose
 * roles moved to DispatchLambdaLibraryCopies/DispatchLambdaPendingRoles). The getClass()
 * calls act as null checks.
 */
public final class DispatchLambda implements Function1 {
    public final int id;

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                Context context = (Context) obj;
                context.getClass();
                // Unwraps one level only; a Context that is not a ContextWrapper yields null.
                if (context instanceof ContextWrapper) {
                    return ((ContextWrapper) context).getBaseContext();
                }
                return null;

            case 1:
                MatchResult matchResult = (MatchResult) obj;
                matchResult.getClass();
                // getValue returns the whole matched text, not a capture group.
                String groupValue = matchResult.getValue();
                groupValue.getClass();
                return groupValue;

            case 3:
                BundleFactory bundleFactory = (BundleFactory) obj;
                bundleFactory.getClass();
                BaseBundle bundle = bundleFactory.bundle;
                // Fixed literal text, unlike the other dialog cases, which pass string resource
                // ids.
                bundle.putString("title", "Changing Endpoint");
                bundle.putString("message", "By continuing, you'll be logged out of the current session.\nDo you want to continue?");
                return Unit.INSTANCE;

            case 8:
                bundleFactory = (BundleFactory) obj;
                bundleFactory.getClass();
                // Same effect as case 11.
                bundleFactory.bundle.putBoolean("canceledOnTouchOutside", false);
                return Unit.INSTANCE;

            case 9:
                return Boolean.valueOf(((Field) obj).isAnnotationPresent(RuntimeMarker2.class));

            case 10:
                // True only for a primitive long field, since Long.TYPE is long.class. A field
                // typed as the Long wrapper gives false.
                return Boolean.valueOf(((Field) obj).getType().isAssignableFrom(Long.TYPE));

            case 11:
                bundleFactory = (BundleFactory) obj;
                bundleFactory.getClass();
                bundleFactory.bundle.putBoolean("canceledOnTouchOutside", false);
                return Unit.INSTANCE;

            case 14:

                View view = (View) obj;
                view.getClass();
                // True for every view except FragmentContainerView and its subclasses.
                return Boolean.valueOf(!(view instanceof FragmentContainerView));


            case 15:

                Window window = (Window) obj;
                window.getClass();
                // Window cases 15 and 16 only null-check the argument and return Unit.
                return Unit.INSTANCE;


            case 16:
                window = (Window) obj;
                window.getClass();
                return Unit.INSTANCE;

            case 17:
                bundleFactory = (BundleFactory) obj;
                bundleFactory.getClass();
                bundle = bundleFactory.bundle;
                // Resource ids are stored, not resolved text.
                bundle.putInt("titleRes", R.string.new_folder_dialog_title);
                bundle.putInt("hintRes", R.string.new_folder_dialog_hint);
                return Unit.INSTANCE;


            case 18:
                bundleFactory = (BundleFactory) obj;
                bundleFactory.getClass();
                // Adds nothing to the bundle.
                return Unit.INSTANCE;


            case 20:
                bundleFactory = (BundleFactory) obj;
                bundleFactory.getClass();
                bundle = bundleFactory.bundle;
                bundle.putBoolean("showSeparator", true);
                return Unit.INSTANCE;


            case 23:
                bundleFactory = (BundleFactory) obj;
                bundleFactory.getClass();
                bundle = bundleFactory.bundle;
                bundle.putInt("titleRes", R.string.destinations_reset_title);
                bundle.putInt("messageRes", R.string.destinations_reset_msg);
                bundle.putInt("confirmRes", R.string.okay);
                bundle.putInt("cancelRes", R.string.cancel);
                return Unit.INSTANCE;


            case 25:
                Map.Entry entry = (Map.Entry) obj;
                entry.getClass();
                String key = (String) entry.getKey();
                Object opt = entry.getValue();
                // A key "tags" with String[]{"a","b"} gives "tags : [a, b]". A null value appends
                // "null", and a null key throws NullPointerException in the StringBuilder
                // constructor.
                StringBuilder sb = new StringBuilder(key).append(" : ");
                if (opt instanceof Object[]) {
                    opt = Arrays.toString((Object[]) opt);
                    opt.getClass();
                }
                sb.append(opt);
                return sb.toString();

            case 28:
                File file = (File) obj;
                file.getClass();
                // Case-sensitive substring test on the file name only, not the full path.
                return Boolean.valueOf(StringsKt.contains(file.getName(), "com.box.androidsdk", false));

            default:
                // Differs from case 23 only in its title and message resources.
                bundleFactory = (BundleFactory) obj;
                bundleFactory.getClass();
                bundle = bundleFactory.bundle;
                bundle.putInt("titleRes", R.string.destinations_reset_all_title);
                bundle.putInt("messageRes", R.string.destinations_reset_all_msg);
                bundle.putInt("confirmRes", R.string.okay);
                bundle.putInt("cancelRes", R.string.cancel);
                return Unit.INSTANCE;
        }
    }

    public DispatchLambda(int id) {

        this.id = id;
    }


}
