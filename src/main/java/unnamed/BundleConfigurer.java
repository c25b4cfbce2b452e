/*
 * Kotlin lambda that fills a dialog's argument bundle for an OCR transcription failure, taking the
 * message resource from the given OcrError. The ordinal picks the buttons. Ordinals 0 and 1 write
 * the same keys: title, message, okay and retry buttons, and reversed button order. Any other
 * ordinal writes only the title, the message and an okay button.
 */
package unnamed;

import android.os.BaseBundle;

import com.rb.rocketbook.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BundleConfigurer implements Function1 {
    public final int ordinal;
    public final OcrError messageHolder;

    public BundleConfigurer(OcrError errorCode, int priority) {
        this.ordinal = priority;
        this.messageHolder = errorCode;
    }

    /**
     * The argument must be a BundleFactory, and every branch returns Unit.
     */
    public final Object invoke(Object arg) {
        switch (this.ordinal) {
            case 0: {
                OcrError type = this.messageHolder;
                BaseBundle bundle = ((BundleFactory) arg).bundle;
                bundle.putInt("titleRes", R.string.ocr_transcription_failed_title);
                bundle.putInt("messageRes",type.messageRes);
                bundle.putInt("cancelRes", R.string.okay);
                bundle.putInt("confirmRes", R.string.retry);
                bundle.putBoolean("reverseButtons", true);
                return Unit.INSTANCE;
            }
            case 1: {
                OcrError type = this.messageHolder;
                BaseBundle bundle = ((BundleFactory) arg).bundle;
                bundle.putInt("titleRes", R.string.ocr_transcription_failed_title);
                bundle.putInt("messageRes", type.messageRes);
                bundle.putInt("cancelRes", R.string.okay);
                bundle.putInt("confirmRes", R.string.retry);
                bundle.putBoolean("reverseButtons", true);
                return Unit.INSTANCE;
            }
            // No confirmRes or reverseButtons key is written here, so the bundle names only the
            // cancel button resource.
            default: {
                OcrError type = this.messageHolder;
                BaseBundle bundle = ((BundleFactory) arg).bundle;
                bundle.putInt("titleRes", R.string.ocr_transcription_failed_title);
                bundle.putInt("messageRes", type.messageRes);
                bundle.putInt("cancelRes", R.string.okay);
                return Unit.INSTANCE;
            }
        }
    }

}
