/*
 * Sends scanned pages to a remote task service as one task whose attachments are the page files.
 * open must succeed first, since it builds the remoteApi client and reads the folder ID, kind and
 * bundle flag. uploadPage then queues each page in pendingItems and either sends it at once or, in
 * bundle mode, leaves it for finish. createTasksWithTags does the network work: it resolves a
 * label for each tag, creates the task, uploads each file and posts it as a comment on the task.
 * Failures are recorded in the inherited error.
 */
package unnamed;

import android.content.Context;

import com.rb.rocketbook.R;
import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.destination.ApiClient;
import com.rb.rocketbook.destination.TodoistAPI;
import com.rb.rocketbook.destination.TodoistAPI.TodoistColor;
import com.rb.rocketbook.store.model.destination.Destination;
import com.rb.rocketbook.store.model.destination.Details;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Result;

public final class TodoistDestination extends BaseDestinationHandler {
    public final Context context;
    public final AnalyticsReporter store;
    /**
     * Null until open succeeds; each use checks it and throws an uninitialized property exception,
     * which the catch blocks in createTasksWithTags turn into a failure result.
     */
    public ApiClient remoteApi;
    public String folderId;
    public String kind;
    public boolean useBundle;
    /**
     * Pages waiting to be sent; connect empties it at the start of each run.
     */
    public final ArrayList pendingItems;

    public TodoistDestination(Context context, AnalyticsReporter store) {
        super("Todoist");
        this.context = context;
        this.store = store;
        this.pendingItems = new ArrayList();
    }

    @Override
    public boolean open(Destination dest) {
        super.open(dest);
        Details details = dest.getDetails();
        // A null or empty token marks the handler as unauthorized and returns false, leaving the
        // other fields as they were.
        if (details.getToken() != null && details.getToken().length() != 0) {
            this.remoteApi = new ApiClient(this.context, new ApiClient.ApiAuthentication.TokenAuth(this.context, details.getToken(), ApiClient.BearerSigner.INSTANCE));
            this.folderId = details.getFolderId();
            this.kind = details.getKind();
            this.useBundle = dest.getBundle();
            return true;
        } else {
            DestinationError status = super.error;
            status.kind = ErrorKind.AUTHORIZATION;
            status.setMessageId(R.string.error_authorization);
            return false;
        }
    }

    @Override
    public boolean canHandle(Destination dest) {
        String destFolderId = dest.getDetails().getFolderId();
        // A destination with no folder ID is refused before the base check runs.
        return !(destFolderId == null || destFolderId.length() == 0) && super.canHandle(dest);
    }

    @Override
    public boolean connect() {
        this.pendingItems.clear();
        return true;
    }

    @Override
    public boolean uploadPage(File file, String description, String name, List tags, Native.Color color) {
        TransferItem it = new TransferItem(file, name);
        this.pendingItems.add(it);
        if (this.useBundle) {
            return true;
        } else {
            // Snapshots and clears the queue before sending, so the next page starts from an empty
            // list even if this send fails.
            List tempList = CollectionsKt.toList((Iterable) this.pendingItems);
            this.pendingItems.clear();
            return this.createTasksWithTags(tempList, name, tags, color);
        }
    }

    @Override
    public boolean finish(String title, List tags, Native.Color color) {
        if (!this.useBundle) {
            return true;
        } else {
            // Bundle mode sends every queued page as one task; the queue is left as is here.
            return this.createTasksWithTags(this.pendingItems, title, tags, color);
        }
    }

    public final boolean createTasksWithTags(List items, String title, List tags, Native.Color color) {
        // Nothing to send, or no folder to send to, counts as success with no network calls.
        if (items.isEmpty()) {
            return true;
        } else {
            String folder = this.folderId;
            if (folder == null || folder.length() == 0) {
                return true;
            }

            TodoistColor noteColor;
            // The page color picks the label color: a null color leaves it null, and a color
            // outside these cases throws before any request is made.
            if (color == null) {
                noteColor = null;
            } else {
                switch (color) {
                    case BLACK:
                        noteColor = TodoistColor.Charcoal;
                        break;
                    case BLUE:
                        noteColor = TodoistColor.LightBlue;
                        break;
                    case GREEN:
                        noteColor = TodoistColor.MintGreen;
                        break;
                    case ORANGE:
                        noteColor = TodoistColor.Orange;
                        break;
                    case PINK:
                        noteColor = TodoistColor.Lavender;
                        break;
                    case PURPLE:
                        noteColor = TodoistColor.Violet;
                        break;
                    case RED:
                        noteColor = TodoistColor.Red;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            }
            Object labelResult;

            try {
                int size = tags.size();
                ArrayList labels = new ArrayList(size);
                List list = tags;


                // One label lookup or creation per tag; the first failure abandons the remaining
                // tags and is logged, but task creation still goes ahead.
                for (Object o : list) {
                    ApiClient api = this.remoteApi;
                    if (api == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("remoteApi");
                        throw null;
                    }

                    labels.add(TodoistAPI.INSTANCE.getOrCreateLabel(api, (String) o, noteColor));
                }

                labelResult = labels;
            } catch (Throwable t) {
                labelResult = new Result.Failure(t);
            }

            Throwable error = labelResult instanceof Result.Failure ? ((Result.Failure) labelResult).exception : null;
            if (error != null) {
                AppLog.logger.e(error, "failed to list or create tags");
            }

            Object labelValue;
            if (labelResult instanceof Result.Failure) {
                labelValue = null;
            } else {
                labelValue = labelResult;
            }

            List createdLabels = (List) labelValue;
            if (createdLabels != null) {
                createdLabels.isEmpty();
            }

            Object taskResult;
            try {
                ApiClient api = this.remoteApi;
                if (api == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("remoteApi");
                    throw null;
                }
                String currentKind = this.kind;
                // kind decides where the folder goes: "project" passes it as the second argument,
                // "task" as the fourth, and any other kind passes neither; e.g. kind "task" with
                // folder "7" calls createTask(api, null, null, "7", title, tags).
                String folderParam = Intrinsics.areEqual(currentKind, "project") ? folder : null;
                currentKind = this.kind;
                String taskParam = Intrinsics.areEqual(currentKind, "task") ? folder : null;
                taskResult = TodoistAPI.INSTANCE.createTask(api, folderParam, null, taskParam, title, tags);
            } catch (Throwable t) {
                taskResult = new Result.Failure(t);
            }

            // Files are uploaded only after the task exists, and each upload is posted as a
            // comment on it. A failure stops the loop, leaving earlier comments in place.
            if (!(taskResult instanceof Result.Failure)) {
                Object uploadResult;
                try {
                    TodoistAPI.Task task = (TodoistAPI.Task) taskResult;
                    Iterator iterator = items.iterator();

                    while (iterator.hasNext()) {
                        TransferItem item = (TransferItem) iterator.next();
                        String itemName = item.name;
                        File itemFile = item.file;
                        // The upload name is the page name followed by the file's extension
                        // string.
                        String fileName = itemName + CommonUtils2.getExtension(itemFile);
                        ApiClient uploadApi = this.remoteApi;
                        if (uploadApi == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("remoteApi");
                            throw null;
                        }

                        TodoistAPI.Upload upload = TodoistAPI.INSTANCE.uploadFile(uploadApi, item.file, fileName);
                        uploadApi = this.remoteApi;
                        if (uploadApi == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("remoteApi");
                            throw null;
                        }

                        TodoistAPI.INSTANCE.createComment(uploadApi, null, task.getId(), item.name, upload);
                    }

                    uploadResult = Unit.INSTANCE;
                } catch (Throwable t) {
                    uploadResult = new Result.Failure(t);
                }
                taskResult = uploadResult;
            }

            if (!(taskResult instanceof Result.Failure)) {
                Unit unitResult = (Unit) taskResult;
                taskResult = Boolean.TRUE;
            }

            boolean failed = taskResult instanceof Result.Failure;
            // Tag use is tracked only when the whole send succeeded and at least one tag was
            // given.
            if (!failed && (Boolean) taskResult && !tags.isEmpty()) {
                this.store.trackTagSent(this.name);
            }

            Throwable failure;
            // A task or upload failure is written into the inherited error, and the method returns
            // false.
            if ((failure = taskResult instanceof Result.Failure ? ((Result.Failure) taskResult).exception : null) != null) {
                TodoistAPI.INSTANCE.reportError(super.error, failure);
            }

            Boolean fallback = Boolean.FALSE;
            return (Boolean) (failed ? fallback : taskResult);
        }
    }
}
