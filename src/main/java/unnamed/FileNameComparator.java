package unnamed;

import java.io.File;
import java.util.Comparator;

/** Orders files by name (kind 28: the shared_prefs listing logged at start). */
public final class FileNameComparator implements Comparator<File> {
    public final int kind;

    public FileNameComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(File a, File b) {
        return a.getName().compareTo(b.getName());
    }
}
