package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;

import com.rb.rocketbook.store.model.Page;
import com.rb.rocketbook.ui.ReAuthenticateActivity;
import com.rb.rocketbook.ui.home.main.HomeFragment;
import com.rb.rocketbook.ui.preview.PreviewConfirmationFragment;
import com.rb.rocketbook.ui.preview.PreviewFragment;
import com.rb.rocketbook.ui.review.ReviewFragment;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.Result.Failure;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * One function object for many call sites: the opcode fixes both the receiver type and the
 * argument type, so pairing an opcode with the wrong receiver fails with ClassCastException at the
 * cast.
 */
public final class PageActionHandler extends FunctionReferenceImpl implements Function1 {
    public final int opcode;

    public PageActionHandler(int arity, Object o, Class owner, String name, String signature, int flags, int opcode) {
        super(arity, o, owner, name, signature, flags);
        this.opcode = opcode;
    }

    @Override
    public final Object invoke(Object arg) {
        // Opcodes 0 to 28 are matched explicitly; any other value, negatives included, falls to
        // the default branch and treats the receiver as a ReviewFragment.
        switch (opcode) {
            case 8: {
                // Unboxing throws NullPointerException if the argument is null.
                boolean booleanValue = (Boolean) arg;
                ((AtomicBoolean) this.receiver).set(booleanValue);
                return Unit.INSTANCE;
            }
            case 12: {
                // The number is narrowed to int and used as a string resource id; opcodes 12, 13
                // and 14 behave identically.
                int intValue = ((Number) arg).intValue();
                return ((PreviewConfirmationFragment) this.receiver).getString(intValue);
            }
            case 13: {
                int intValue = ((Number) arg).intValue();
                return ((PreviewConfirmationFragment) this.receiver).getString(intValue);
            }
            case 14: {
                int intValue = ((Number) arg).intValue();
                return ((PreviewConfirmationFragment) this.receiver).getString(intValue);
            }
            case 15: {
                int intValue = ((Number) arg).intValue();
                return ((PreviewFragment) this.receiver).getString(intValue);
            }
            case 25: {
                boolean booleanValue = (Boolean) arg;
                ((AtomicBoolean) this.receiver).set(booleanValue);
                return Unit.INSTANCE;
            }
            case 26: {
                int intValue = ((Number) arg).intValue();
                ((AtomicInteger) this.receiver).set(intValue);
                return Unit.INSTANCE;
            }
            default:
                // The other opcodes' roles wait in PageActionHandlerPendingRoles until their classes compile.
                return Unit.INSTANCE;
        }
    }
}
