/*
 * Sends pages to Asana as tasks with file attachments. open reads the token, folder, host, kind
 * and bundle setting from the Destination and builds remoteApi, so it must succeed before anything
 * is submitted. connect empties the pending queue, and uploadPage queues each page. Without
 * bundling, each page is submitted at once as its own task; with bundling, finish submits the
 * whole queue as one task. submitTask maps the color, finds or creates tags, creates the task
 * under the parent chosen by kind, uploads every attachment, and records failures in the shared
 * error object.
 */
package unnamed;

import android.content.Context;

import com.rb.rocketbook.R;
import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.destination.ApiClient;
import com.rb.rocketbook.destination.AsanaAPI;
import com.rb.rocketbook.destination.AsanaAPI.AsanaColor;
import com.rb.rocketbook.store.model.destination.Destination;
import com.rb.rocketbook.store.model.destination.Details;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Result.Failure;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AsanaDestination extends BaseDestinationHandler {
  public ApiClient remoteApi;
  public String folderId;
  public String host;
  public String kind;
  /**
   * When true, pages wait in pending until finish; when false, each upload becomes its own task.
   */
  public boolean bundle;
  public final Context context;
  public final AnalyticsReporter uploader;
  /**
   * TransferItem entries waiting to be submitted; only connect clears it in bundle mode.
   */
  public final ArrayList pending;

  @Override
  public boolean open(Destination destination) {
    super.open(destination);

    Details details = destination.getDetails();
    String token = details.getToken();
    // A null or empty token marks an authorization error and returns false before any other
    // setting is read.
    if (token != null && token.length() != 0) {
      CredentialConfig credentials = CredentialFactory.create(this.context, details.getToken());
      this.remoteApi = new AsanaClient(this.context, credentials).api();
    } else {
      DestinationError error = this.error;
      error.kind = ErrorKind.AUTHORIZATION;
      error.setMessageId(R.string.error_authorization);

      return false;
    }

    this.folderId = details.getFolderId();
    this.host = details.getHost();
    this.kind = details.getKind();
    this.bundle = destination.getBundle();

    return true;
  }

  @Override
  public boolean connect() {
    this.pending.clear();

    return true;
  }

  @Override
  public boolean finish(String text, List tags, Native.Color color) {
      // Without bundling, every page was already sent by uploadPage, so this just returns true.
      return !this.bundle || this.submitTask(this.pending, text, tags, color);
  }

  @Override
  public boolean uploadPage(File file, String text, String name, List tags, Native.Color color) {
    TransferItem entry = new TransferItem(file, name);
    this.pending.add(entry);

    if (this.bundle) return true;

    // The queue is copied and then cleared, so when not bundling the list holds just the page
    // added above.
    List entries = CollectionsKt.toList((Iterable) this.pending);
    this.pending.clear();
    return this.submitTask(entries, name, tags, color);
  }

  @Override
  public boolean canHandle(Destination destination) {
    String folderId = destination.getDetails().getFolderId();
      // A destination without a folder id is rejected before the base class check runs.
      if (folderId != null && folderId.length() != 0) {
        return super.canHandle(destination);
      } else {
        return false;
      }
  }

  public final boolean submitTask(List files, String name, List tags, Native.Color color) {
    // An empty file list, folder id or host counts as success with nothing sent.
    if (!files.isEmpty()) {
      if (this.folderId == null || this.folderId.length() == 0) {
        return true;
      }

      if (this.host == null || this.host.length() == 0) {
        return true;
      }

      AsanaColor colorResult;
      if (color == null) colorResult = null;
      else {
          switch(color) {
              case BLACK:
                  colorResult = AsanaColor.DarkWarmGray;
                  break;
              case GREEN:
                  colorResult = AsanaColor.DarkGreen;
                  break;
              case RED:
                  colorResult = AsanaColor.DarkRed;
                  break;
              case ORANGE:
                  colorResult = AsanaColor.DarkOrange;
                  break;
              case BLUE:
                  colorResult = AsanaColor.LightBlue;
                  break;
              case PURPLE:
                  colorResult = AsanaColor.LightPurple;
                  break;
              case PINK:
                  colorResult = AsanaColor.LightPink;
                  break;
              default:
                  // Any color not listed above throws, and nothing in this method catches that.
                  throw new NoWhenBranchMatchedException();
          }
      }

      // Each step keeps either its value or a Failure wrapping the thrown error.
      Object temp;
      try {
          List found = new ArrayList<>();
          temp = found;

          for (Object o : tags) {
              String s = (String) o;
              ApiClient client = this.remoteApi;
              if (client == null) {
                  // A missing client throws here, and the surrounding catch turns it into a
                  // Failure, so tags are skipped.
                  Intrinsics.throwUninitializedPropertyAccessException("remoteApi");
                  throw null;
              }

              AsanaAPI.Tag tag = AsanaAPI.INSTANCE.findOrCreateTag(client, this.host, s, colorResult).getData();
              if (tag != null) {
                  found.add(tag);
              }
          }
      } catch (Throwable error) {
          temp = new Failure(error);
      }

      Throwable throwable = temp instanceof Failure ? ((Failure) temp).exception : null;
      // Tag errors are only logged; the task is still created without tags.
      if (throwable != null) {
          AppLog.logger.e(throwable, "failed to list or create tags");
      }

      List taskTags = (List) (temp instanceof Failure ? null : temp);
      // An empty tag list is passed as null.
      if (taskTags == null || taskTags.isEmpty()) {
          taskTags = null;
      }

      Object task;
      try {
          ApiClient client = this.remoteApi;
          if (client == null) {
              Intrinsics.throwUninitializedPropertyAccessException("remoteApi");
              throw null;
          }

          // kind picks the one parent slot that gets folderId; for example, "project" passes null,
          // folderId, null. Any other kind leaves all three null.
          task = AsanaAPI.INSTANCE.createTask(client,
                  Intrinsics.areEqual(this.kind, "workspace") ? this.folderId : null,
                  Intrinsics.areEqual(this.kind, "project") ? this.folderId : null,
                  Intrinsics.areEqual(this.kind, "task") ? this.folderId : null,
                  name, taskTags).getData();
          // A null task is turned into a Failure, so attachments are never uploaded without a
          // task.
          if (task == null) {
              throw new RuntimeException("task is null");
          }
      } catch (Throwable error) {
          task = new Failure(error);
      }

      if (!(task instanceof Failure)) {
          try {
              AsanaAPI.Task createdTask = (AsanaAPI.Task) task;
              List fileSchemas = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(files, 10));

              for (Object file : files) {
                  TransferItem fileEntry = (TransferItem) file;
                  // The attachment name is the entry name followed by the extension of its file.
                  String fileName = fileEntry.name + CommonUtils2.getExtension(fileEntry.file);

                  ApiClient client = this.remoteApi;
                  if (client == null) {
                      Intrinsics.throwUninitializedPropertyAccessException("remoteApi");
                      throw null;
                  }

                  fileSchemas.add(AsanaAPI.INSTANCE.uploadAttachment(client, fileEntry.file, createdTask.getGid(), fileName).getData());
              }

              // Succeeds only if every attachment was uploaded.
              boolean uploaded = true;
              if (!fileSchemas.isEmpty()) {
                  for (Object att : fileSchemas) {
                      if (att != null) {
                          continue;
                      }
                      uploaded = false;
                      break;
                  }
              }
              task = uploaded;
          } catch (Throwable error) {
              task = new Failure(error);
          }
      }

      boolean failure = task instanceof Failure;
      // Tag usage is tracked only when every attachment uploaded and at least one tag was
      // attached.
      if (!failure && (Boolean) task && taskTags != null && !taskTags.isEmpty()) {
          this.uploader.trackTagSent(this.name);
      }

      throwable = task instanceof Failure ? ((Failure) task).exception : null;
      if (throwable != null) {
          // Errors from task creation or attachment upload go into this.error; tag errors were
          // only logged above.
          AsanaAPI.INSTANCE.reportError(this.error, throwable);
      }

      Boolean fallback = Boolean.FALSE;
      // Returns false on any failure, otherwise whether all attachments uploaded.
      return failure ? fallback : (Boolean) task;
    } else {
      return true;
    }
  }

  public AsanaDestination(Context context, AnalyticsReporter uploader) {
    super("Asana");
    this.context = context;
    this.uploader = uploader;
    this.pending = new ArrayList();
  }
}
