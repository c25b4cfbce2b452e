package unnamed;

import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.store.model.destination.Destination;

import java.io.File;
import java.util.List;

/**
 * The base of the destinations that a scan is sent to: it handles the destinations whose output is
 * its name and that take JPG pages (the writers wrapped around it turn pages into PDF or GIF), keeps
 * the destination it was opened for, and collects the failure in error. Every step succeeds unless
 * the destination overrides it.
 */
public abstract class BaseDestinationHandler implements ParentWriter {
    public final String name;
    public final DestinationError error;
    public Destination destination;

    public BaseDestinationHandler(String name) {
        this.name = name;
        this.error = new DestinationError(name);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public DestinationError getResult() {
        return error;
    }

    @Override
    public boolean canHandle(Destination destination) {
        return name.equals(destination.getOutput()) && Destination.FileType.JPG.equals(destination.getFileType());
    }

    /** Keeps the destination and starts a fresh error for it. */
    @Override
    public boolean open(Destination destination) {
        this.destination = destination;
        error.clear(destination.getIcon());
        return true;
    }

    @Override
    public boolean connect() {
        return true;
    }

    @Override
    public boolean addPage(File file, String transcription) {
        return true;
    }

    @Override
    public boolean uploadPage(File file, String transcription, String name, List<String> tags, Native.Color color) {
        return true;
    }

    @Override
    public boolean finish(String name, List<String> tags, Native.Color color) {
        return true;
    }

    @Override
    public void close() {
    }
}
