package unnamed;

import java.io.File;

/**
 * One page handed to a destination that sends transcripts: its image file (null unless the
 * transcripts are embedded beside the pages) and its transcript text.
 */
public final class TranscriptEntry {
    public final File file;
    public final String text;

    public TranscriptEntry(File file, String text) {
        this.file = file;
        this.text = text;
    }

    /** An entry with neither a file nor text adds nothing to a note. */
    public boolean isSkipped() {
        return file == null && (text == null || text.length() == 0);
    }
}
