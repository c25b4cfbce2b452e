package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A single Function1 whose behaviour is chosen by branch. receiver and argument are the captured
 * values, and input is the call's argument. Branch 5 sets a text field's hint (HintTextFragment),
 * branch 14 writes the sync error dialog's arguments (HomeActivity); the other branches wait in
 * DispatchLambda2PendingRoles.
 */
public final class DispatchLambda2 implements Function1
{
    public final int branch;
    public final Object receiver;
    public final Object argument;

    @Override
    public final Object invoke(Object input)
    {
        switch(branch)
        {
            case 5:
            {
                AppCompatEditText fragmentPassword = (AppCompatEditText) receiver;
                TypedHolder2 res = (TypedHolder2) argument;
                int passwordHintFormat = (int) input;

                // The bare resource is set first, so the hint stays unformatted when the bundle
                // has no "hintResArgs".
                fragmentPassword.setHint(passwordHintFormat);

                Collection notificationUids = PresetPickerSupportKt.readStringList("hintResArgs", (Bundle) res.value);
                if (notificationUids != null)
                {
                    // Every element must be a String, or toArray throws ArrayStoreException.
                    fragmentPassword.setHint(fragmentPassword.getResources().getString(passwordHintFormat, notificationUids.toArray(new String[0])));
                }

                return Unit.INSTANCE;
            }
            case 14:
            {
                String errorTracker = (String) receiver;
                Intent errorIntent = (Intent) argument;
                BundleFactory bundleFactory = (BundleFactory) input;

                bundleFactory.getClass();
                bundleFactory.bundle.putString("errorTracker", errorTracker);
                bundleFactory.bundle.putParcelable("errorIntent", errorIntent);

                return Unit.INSTANCE;
            }
            default:
                return Unit.INSTANCE;
        }
    }

    /**
     * General constructor.
     */
    public DispatchLambda2(Object receiver, Object argument, int branch)
    {
        this.branch = branch;
        this.receiver = receiver;
        this.argument = argument;
    }
}
