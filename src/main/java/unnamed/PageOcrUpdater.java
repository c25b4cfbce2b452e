/*
 * A suspend lambda that takes a Page and merges an OCR response into the page's existing OCR info,
 * honoring keepLayout and keepText. create copies the captured response and flags into a fresh
 * instance bound to the page. invoke builds that instance and runs it at once. invokeSuspend does
 * all the work in one step, since it never suspends.
 */
package unnamed;

import com.rb.rocketbook.ocr.model.OCRResponse;
import com.rb.rocketbook.store.model.OCRInfo;
import com.rb.rocketbook.store.model.Page;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PageOcrUpdater extends SuspendLambda implements Function2 {
    public Object page;
    public final OCRResponse response;
    public final boolean keepLayout;
    public final boolean keepText;

    public PageOcrUpdater(OCRResponse response, boolean keepLayout, boolean keepText, Continuation continuation) {
        super(2, continuation);
        this.response = response;
        this.keepLayout = keepLayout;
        this.keepText = keepText;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        PageOcrUpdater pageOcrUpdater = new PageOcrUpdater(this.response, this.keepLayout, this.keepText, continuation);
        pageOcrUpdater.page = value;
        return pageOcrUpdater;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((PageOcrUpdater) create((Page) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Page page = (Page) this.page;
        // The resume value is checked before the page is touched.
        RuntimeChecks.throwOnFailure(result);
        // The page's current OCR info decides how the converted response is applied, and the page
        // is then given the value that apply returns.
        page.setOcrInfo(page.getOcrInfo().apply(OCRInfo.Companion.toOcrInfo(this.response), this.keepLayout, this.keepText));
        return Unit.INSTANCE;
    }
}
