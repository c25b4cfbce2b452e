/*
 * Continuation state for UploaderActivity.uploadDocument: it stores the resumed result and calls
 * that function again with itself, passing null as the second argument. The remaining fields hold
 * the upload's working values, such as destination, document, file lists, iterators and page
 * index, so that they survive across suspensions.
 */
package unnamed;

import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.service.work.UploadWorker;
import com.rb.rocketbook.store.model.Document;
import com.rb.rocketbook.store.model.destination.Destination;
import com.rb.rocketbook.ui.UploaderActivity;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploaderContinuation2 extends ContinuationImpl {

	public Object result;

	public int label;

	/**
	 * The {@link UploaderActivity} whose upload function this continuation resumes.
	 */
	public final UploaderActivity activity;

	public UploaderContinuation2(final UploaderActivity activity, final Continuation completion) {
		super(completion);
		this.activity = activity;
	}

	@Override
	public final Object invokeSuspend(Object obj) {

		result = obj;
		// Marks the call as resumed from this continuation
		label |= Integer.MIN_VALUE;

		return UploaderActivity.uploadDocument(activity, null, this);
	}

	/**
	 * This class never reads these fields itself; they are only carried between suspensions.
	 */
	public Destination destination;

	public Document document;

	public String documentName;

	public List files;

	public List pendingFiles;

	public File file;

	public List pages;

	public Set fileNames;

	public String title;

	public int pageIndex;

	public Native.Color color;

	public PdfPageSizeProvider uploadState;

	public boolean finished;

	public UploadWorker.UploadInfo uploadInfo;

	public Iterator fileIterator;

	public Iterator iterator;
}
