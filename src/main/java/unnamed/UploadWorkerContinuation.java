/*
 * Keeps the suspended state of UploadWorker.sendUpload between suspension points. Its public
 * fields keep values such as the document, destination, page lists, iterators, files and error
 * tracker, state holds the resume point, and result holds the value delivered on resume. Resuming
 * goes through invokeSuspend, which calls sendUpload again with this object.
 */
package unnamed;

import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.destination.ErrorTracker;
import com.rb.rocketbook.service.work.UploadData;
import com.rb.rocketbook.service.work.UploadWorker;
import com.rb.rocketbook.store.model.Document;
import com.rb.rocketbook.store.model.destination.Destination;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadWorkerContinuation extends ContinuationImpl {

    public int pageIndex;

    public String documentName;

    public List pages;

    public List uploadedPages;

    public List pendingItems;

    public List errors;

    public Set seenIds;

    public Set selectedIds;

    public Iterator pageIterator;

    public boolean finished;

    public Document document;

    public UploadWorker.UploadInfo uploadInfo;

    public DocumentStore store;

    public Destination destination;

    public String uploadUrl;

    public Native.Color color;

    public File pageFile;

    public File uploadFile;

    public List pageFiles;

    public Iterator fileIterator;

    public ErrorTracker errorTracker;

    public UploadData workRequest;

    public List remainingPages;

    public UploadClient uploader;

    /**
     * The low bits hold the resume point, and the sign bit is set by invokeSuspend on each resume.
     */
    public int state;

    public Object result;

    public final UploadWorker worker;

    public UploadWorkerContinuation(UploadWorker worker, Continuation continuation) {
        super(continuation);
        this.worker = worker;
    }

    // Stores the resumed value, flags the continuation as resumed and re-enters the suspending call.
    @Override
    final public Object invokeSuspend(Object obj) {
        result = obj;
        // OR with Integer.MIN_VALUE sets only the sign bit and leaves the resume point in the low
        // bits intact, so a state of 2 becomes 0x80000002.
        state = state | Integer.MIN_VALUE;
        // Passing this as the last argument hands sendUpload the saved fields and result, while
        // the other parameters are given null.
        return this.worker.sendUpload(null, null, null, null, null, this);
    }
}
