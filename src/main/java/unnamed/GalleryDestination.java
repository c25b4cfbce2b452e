/*
 * Saves pages into a per-destination folder for the device gallery. open builds the target folder
 * from the app name and the destination detail, and chooses between writing plain files and
 * writing through the MediaStore. uploadPage then writes each page in that mode, and close asks
 * the media scanner to index the plain files written since connect. connect empties the pending
 * list, so call it before any uploads. open must run before uploadPage because it sets
 * outputFolder, outputSubPath and usesMediaStore. Each failure sets the inherited error to an
 * authorization kind and returns false.
 */
package unnamed;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.rb.rocketbook.R;
import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.store.model.destination.Destination;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import androidx.core.content.ContextCompat;
import android.content.pm.PackageManager;
import com.rb.rocketbook.util.FileUtil;
import kotlin.Result;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;

public final class GalleryDestination extends BaseDestinationHandler {

  public final Context context;

  /**
   * Holds the plain files written since connect, which close passes to the media scanner. Writes
   * made through the MediaStore are not added here.
   */
  public final ArrayList<File> pendingFiles;

  /**
   * Folder path relative to the storage root, such as "<app name>/Work" for a destination detail
   * of Work. It is reused as the MediaStore relative path under Pictures.
   */
  public String outputSubPath;

  public File outputFolder;

  /**
   * Set by open only on Android 10 or later, when the folder can't be made. uploadPage then
   * inserts through the ContentResolver.
   */
  public boolean usesMediaStore;

  public GalleryDestination(Context context) {
    super("Gallery");
    this.context = context;
    pendingFiles = new ArrayList<>();
  }

  @Override
  public final boolean open(Destination destination) {
    super.open(destination);
    outputSubPath = (context.getString(R.string.app_name)) + File.separator +
        destination.getDetails().getValue();
    String outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
        File.separator + outputSubPath;
    outputFolder = new File(outputPath);
    // Both permissions must be granted; allMatch fails if either one is missing.
    List<String> permissions = Arrays.asList(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    boolean success;
    String failureMessage;
    // Before Android 10 the folder can only be created with storage permissions
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
        !permissions.stream().allMatch(p -> ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED)) {
      failureMessage = "unable to create folder: Gallery access not granted for: ";
      success = false;
    } else {
      // mkdirs also returns false when the folder already exists; before Android 10 an existing
      // folder is used as is. On Android 10+ that case switches to the MediaStore as well.
      success = outputFolder.mkdirs() ||
          (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && outputFolder.isDirectory());
      failureMessage = "unable to create folder: ";
    }
    // On Android 10 and later a failed mkdirs is not an error. Writing moves to the MediaStore and
    // open still returns true.
    if (!success) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // Files are written through the MediaStore instead
        usesMediaStore = true;
        success = true;
      } else {
        error.kind = ErrorKind.AUTHORIZATION;
        error.setMessageId(R.string.error_authorization);
        AppLog.logger.warn(failureMessage + outputFolder);
      }
    }
    return success;
  }

  @Override
  public final boolean uploadPage(
      File inputFile, String hash, String outputName, List<String> tags, Native.Color color) {
    // Tags become a suffix such as " [a | b]" for the tags a and b. With no tags the suffix is
    // empty.
    String tagsPart = tags.isEmpty() ? "" :
        " [" + String.join(" | ", tags) + ']';
    // The input file's extension is added to outputName, and the candidate file is built from that
    // name and the tag suffix.
    File dstFile = CommonUtils2.buildCandidateFile(
        new File(outputFolder, outputName.concat(CommonUtils2.getExtension(inputFile))), tagsPart);
    // The name is taken before createUniqueFile runs, so the MediaStore entry uses this name,
    // while the plain-file path may get a different unique name.
    String filename = dstFile.getName();
    boolean success = true;
    // The version check also sends older Android to plain files, because the RELATIVE_PATH and
    // IS_PENDING columns only exist from Android 10.
    if (!usesMediaStore || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      dstFile = CommonUtils2.createUniqueFile(dstFile);
      FileUtils.copyFile(inputFile, dstFile);
      pendingFiles.add(dstFile);
    } else {
      ContentResolver resolver = context.getContentResolver();
      ContentValues values = new ContentValues();
      values.put(
          MediaStore.Images.Media.RELATIVE_PATH,
          Environment.DIRECTORY_PICTURES + File.separator + outputSubPath);
      values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
      values.put(MediaStore.Images.Media.MIME_TYPE, FileUtil.INSTANCE.getMimeType(inputFile));
      // IS_PENDING set to 1 keeps the entry hidden from other apps until the update after the copy
      // clears it to 0.
      values.put(MediaStore.Images.Media.IS_PENDING, 1);
      // insert returns null when no row could be made; that counts as a failure, and nothing is
      // written.
      Uri fileUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      if (fileUri != null) {
        Object callResult;
        try {
          FileInputStream inputStream = new FileInputStream(inputFile);
          try {
            OutputStream outputStream = resolver.openOutputStream(fileUri);
            // A null stream makes the result false without throwing.
            if (outputStream == null) {
              success = false;
            } else {
              try {
                CommonUtils2.copyStream(inputStream, outputStream);
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                resolver.update(fileUri, values, null, null);
              } catch (Throwable innerError) {
                // closeFinally closes the stream while keeping the original error as the one
                // thrown, so the outer catch still sees that error.
                CloseableKt.closeFinally(outputStream, innerError);
                throw innerError;
              }
              outputStream.close();
            }
          } catch (Throwable streamError) {
            CloseableKt.closeFinally(inputStream, streamError);
            throw streamError;
          }
          inputStream.close();
          callResult = success;
        } catch (Throwable writeError) {
          // Any error from opening, copying or updating lands here as a Failure, so this branch of
          // uploadPage does not throw.
          callResult = new Result.Failure(writeError);
        }
        Throwable unhandledError = callResult instanceof Result.Failure ? ((Result.Failure) callResult).exception : null;
        if (unhandledError != null) {
          AppLog.logger.error(unhandledError, "unable to write file");
          // Removes the half-written MediaStore entry so that no pending item is left behind.
          resolver.delete(fileUri, null, null);
        }
        // callResult is either the Boolean from the try block or a Failure, and a Failure maps to
        // false.
        success = (Boolean) (callResult instanceof Result.Failure ? Boolean.FALSE : callResult);
      } else {
        success = false;
      }
    }
    if (!success) {
      error.kind = ErrorKind.AUTHORIZATION;
      error.setMessageId(R.string.error_authorization);
    }
    return success;
  }

  @Override
  public final void close() {
    // No plain files were copied, so there is nothing to scan.
    if (pendingFiles.isEmpty()) {
      return;
    }
    // collectionSizeOrDefault only sets the initial capacity, which here is the file count.
    List<String> paths = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pendingFiles, 10));
    for (File file : pendingFiles) {
      paths.add(file.getAbsolutePath());
    }
    // The null MIME types and the null callback let the scanner work out the types itself and
    // report nothing back.
    MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null,
        null);
  }

  @Override
  public final boolean connect() {
    // Starts a new batch, so close only scans the files from this session.
    pendingFiles.clear();
    return true;
  }
}
