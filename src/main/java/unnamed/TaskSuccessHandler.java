/*
 * Task success listener that, depending on action, either resumes a pending continuation with the
 * result or prunes a VersionedFileStore.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class TaskSuccessHandler implements OnSuccessListener<Object> {
    public final int action;
    public final Object target;

    public TaskSuccessHandler(Object target, int i) {
        this.action = i;
        this.target = target;
    }

    public final void onSuccess(Object obj) {
        int i = this.action;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                ((PendingContinuation) obj2).resumeWith(obj);
                return;
            default:
                // The result is read as a list of file names to keep. Any other file is deleted
                // only when its version differs from the current one: with version 3 and ["a"],
                // file "a" stays, "b" at version 3 stays, and "b" at version 2 is deleted.
                VersionedFileStore store = (VersionedFileStore) obj2;
                List list = (List) obj;
                int version = store.versionProvider.getVersion();
                for (File file : (ArrayList<File>) store.listFiles()) {
                    if (!list.contains(file.getName()) && VersionedFileStore.versionOf(file) != version) {
                        VersionedFileStore.deleteFile(file);
                    }
                }
                return;
        }
    }
}
