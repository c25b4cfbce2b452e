/*
 * Dispatches one of several bound function references, picked by opcode, to the object held in
 * receiver, passing it the single argument. Each opcode fixes both the receiver's type and the
 * argument's type: a Page for the storage and page-cache opcodes, a Number for string-resource
 * lookups, and a Boolean or int for the atomic setters. Opcodes that only cause an effect return
 * Unit.INSTANCE; the others return the looked-up value. A receiver or argument of the wrong type
 * for the opcode fails with ClassCastException.
 */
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

public final class PageActionHandler extends FunctionReferenceImpl implements Function1 {
    /**
     * Selects the case in invoke; fixed at construction and kept apart from the arity, name and
     * signature handed to the superclass.
     */
    public final int opcode;

    public PageActionHandler(int arity, Object o, Class owner, String name, String signature, int flags, int opcode) {
        super(arity, o, owner, name, signature, flags);
        this.opcode = opcode;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (opcode) {
            // Cases 0, 20 and 28 start the same page job, differing only in which fragment
            // supplies the storage.
            case 0: {
                Page page = (Page) arg;
                HomeFragment fragment = (HomeFragment) this.receiver;
                StudyModeSupportKt.startPageJob(fragment.getStorage(), page);
                return Unit.INSTANCE;
            }
            // Returns the page's cache file from the fragment's storage, as case 21 and the
            // default do for their fragments.
            case 1: {
                Page page = (Page) arg;
                HomeFragment fragment = (HomeFragment) this.receiver;
                return ScanSupportKt.getPageCacheFile(fragment.getStorage(), page);
            }
            case 8: {
                // Unboxing a null argument here throws NullPointerException.
                boolean booleanValue = (Boolean) arg;
                ((AtomicBoolean) this.receiver).set(booleanValue);
                return Unit.INSTANCE;
            }
            // Cases 10 and 22 call updatePageInfo directly on a DestinationStore receiver, while
            // 19 and 27 reach it through a fragment's storage.
            case 10: {
                Page page = (Page) arg;
                ((DestinationStore) this.receiver).updatePageInfo(page);
                return Unit.INSTANCE;
            }
            case 11: {
                Page page = (Page) arg;
                return ScanSupportKt.getPageCacheFile((DestinationStore) this.receiver, page);
            }
            // Cases 12 to 15 treat the argument as a string resource id and return the receiver
            // fragment's string for it.
            case 12: {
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
            case 19: {
                Page page = (Page) arg;
                PreviewFragment fragment = (PreviewFragment) this.receiver;
                fragment.getStorage().updatePageInfo(page);
                return Unit.INSTANCE;
            }
            case 20: {
                Page page = (Page) arg;
                PreviewFragment fragment = (PreviewFragment) this.receiver;
                StudyModeSupportKt.startPageJob(fragment.getStorage(), page);
                return Unit.INSTANCE;
            }
            case 21: {
                Page page = (Page) arg;
                PreviewFragment fragment = (PreviewFragment) this.receiver;
                return ScanSupportKt.getPageCacheFile(fragment.getStorage(), page);
            }
            case 22: {
                Page page = (Page) arg;
                ((DestinationStore) this.receiver).updatePageInfo(page);
                return Unit.INSTANCE;
            }
            case 23: {
                Page page = (Page) arg;
                return ScanSupportKt.getPageCacheFile((DestinationStore) this.receiver, page);
            }
            case 24: {
                // ReAuthenticateActivity::onTokenSuccess, the token result that ReAuthTokenCallback hands on.
                OAuthRedirectConfig session = (OAuthRedirectConfig) arg;
                ReAuthenticateActivity activity = (ReAuthenticateActivity) this.receiver;
                CacheStore remoteApi = activity.remoteApi;
                // A null remoteApi throws Kotlin's uninitialized-property exception naming it; the
                // throw null after it is never reached and only marks the branch as ending.
                if (remoteApi == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("remoteApi");
                    throw null;
                }
                remoteApi.storeCached(session);
                // RESULT_OK is set only after storeCached returns normally.
                activity.setResult(android.app.Activity.RESULT_OK);
                return Unit.INSTANCE;
            }
            case 25: {
                boolean booleanValue = (Boolean) arg;
                ((AtomicBoolean) this.receiver).set(booleanValue);
                return Unit.INSTANCE;
            }
            case 26: {
                // intValue truncates any fractional part when the Number is not an Integer.
                int intValue = ((Number) arg).intValue();
                ((AtomicInteger) this.receiver).set(intValue);
                return Unit.INSTANCE;
            }
            case 27: {
                Page page = (Page) arg;
                ReviewFragment fragment = (ReviewFragment) this.receiver;
                fragment.getStorage().updatePageInfo(page);
                return Unit.INSTANCE;
            }
            case 28: {
                Page page = (Page) arg;
                ReviewFragment fragment = (ReviewFragment) this.receiver;
                StudyModeSupportKt.startPageJob(fragment.getStorage(), page);
                return Unit.INSTANCE;
            }
            // Every opcode not listed above, including 2 to 7, 9, 16 to 18 and anything past 28,
            // lands here and expects a ReviewFragment receiver.
            default: {
                Page page = (Page) arg;
                ReviewFragment fragment = (ReviewFragment) this.receiver;
                return ScanSupportKt.getPageCacheFile(fragment.getStorage(), page);
            }
        }
    }
}
