package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.io.FilesKt;
import kotlin.sequences.SequencesKt;

/** File helpers. */
public final class FileUtils {

    /**
     * Lists the files under dir, walking down into its folders (the mask is the default-argument
     * mask of the walk). An unreadable folder gives an empty list.
     */
    public static List<File> listFiles(File dir, int mask) {
        List<File> files = new ArrayList<>();
        for (File file : SequencesKt.asIterable(FilesKt.walkTopDown(dir))) {
            if (file.isFile()) {
                files.add(file);
            }
        }
        return files;
    }

    /** Deletes a file or a whole folder; returns false if something was left. */
    public static boolean delete(File file) {
        return FilesKt.deleteRecursively(file);
    }

    /** Copies source over target, making target's folder. */
    public static File copyFile(File source, File target) {
        return FilesKt.copyTo(source, target, true, 8192);
    }
}
