/*
 * Yields a root file and then its direct children, one per next() call, without recursing into
 * subdirectories. The flag, the lazily filled child array and the index together form the cursor
 * state.
 */
package unnamed;

import java.io.File;

public final class FileListIterator extends FileIteratorBase {

    public boolean rootReturned;
    public File[] children;
    public int index;

    // Returns the root first, then each of its direct children; null when none are left.
    @Override
    public final File next() {
        boolean z = this.rootReturned;
        File file = this.root;
        if (!z) {
            this.rootReturned = true;
            return file;
        }
        File[] fileArr = this.children;
        // Once the children are loaded, an index past the end means they are used up.
        if (fileArr != null && this.index >= fileArr.length) {
            return null;
        }
        if (fileArr == null) {
            // listFiles returns null for a non-directory or on an I/O error, so such a root yields
            // only itself.
            File[] listFiles = file.listFiles();
            this.children = listFiles;
            if (listFiles == null || listFiles.length == 0) {
                return null;
            }
        }
        File[] fileArr2 = this.children;
        fileArr2.getClass();
        int i = this.index;
        this.index = i + 1;
        return fileArr2[i];
    }

    public FileListIterator(File file) {
        super(file);
    }
}
