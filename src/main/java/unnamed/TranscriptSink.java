/*
 * Collects per-page transcript entries for a destination between connect and close. open decides
 * from the destination's settings whether transcripts are sent and whether files are embedded, and
 * addPage then records entries under those flags.
 */
package unnamed;

import com.rb.rocketbook.store.model.destination.Destination;

import java.io.File;
import java.util.ArrayList;

public abstract class TranscriptSink extends BaseDestinationHandler {

    /**
     * The base class's error object is captured once at construction and returned unchanged by
     * getStore.
     */
    public final DestinationError store;
    public boolean sendTranscriptions;
    public final ArrayList entries;
    public boolean embedTranscripts;

    public TranscriptSink(String dest) {
        super(dest);
        this.store = this.error;
        this.entries = new ArrayList();
    }

    @Override
    public boolean open(Destination destination) {
        boolean sendTranscriptions = destination.getSendTranscriptions();
        boolean embedTranscripts = false;
        if (sendTranscriptions) {
            // getOutput is only switched on when transcriptions are requested, and there it must
            // not be null, since a switch on a null String throws.
            switch (destination.getOutput()) {
                case "Email":
                case "OneNote":
                case "Evernote":
                case "Google Drive":
                    sendTranscriptions = true;
                    break;
                default:
                    sendTranscriptions = false;
                    break;
            }
        }
        this.sendTranscriptions = sendTranscriptions;
        if (sendTranscriptions && destination.getEmbedTranscriptions()) {
            embedTranscripts = true;
        }
        this.embedTranscripts = embedTranscripts;
        // Both flags are set before the base open runs, so they are already in place when it is
        // called.
        super.open(destination);
        return true;
    }

    @Override
    public final boolean addPage(File file, String fileName) {
        if (this.sendTranscriptions) {
            this.entries.add(new TranscriptEntry(this.embedTranscripts ? file : null, fileName));
        }
        return true;
    }

    @Override
    public boolean connect() {
        this.entries.clear();
        return true;
    }

    @Override
    public void close() {
        this.entries.clear();
    }

    public final DestinationError getStore() {
        return this.store;
    }
}
