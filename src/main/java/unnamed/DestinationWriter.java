package unnamed;

import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.store.model.destination.Destination;

import java.io.File;
import java.util.List;

/**
 * A writer wrapped around a destination (PdfWriter, ProcessorWrapper): it turns the pages into
 * another file type before handing them on. Every step it does not override goes straight to the
 * wrapped handler, and the handler's error is the result.
 */
public abstract class DestinationWriter implements ParentWriter {
    public final BaseDestinationHandler handler;

    public DestinationWriter(BaseDestinationHandler handler) {
        this.handler = handler;
    }

    @Override
    public String getName() {
        return handler.getName();
    }

    @Override
    public boolean canHandle(Destination destination) {
        return handler.canHandle(destination);
    }

    @Override
    public boolean open(Destination destination) {
        return handler.open(destination);
    }

    @Override
    public boolean connect() {
        return handler.connect();
    }

    @Override
    public boolean addPage(File file, String transcription) {
        return handler.addPage(file, transcription);
    }

    @Override
    public boolean uploadPage(File file, String transcription, String name, List<String> tags, Native.Color color) {
        return handler.uploadPage(file, transcription, name, tags, color);
    }

    @Override
    public boolean finish(String name, List<String> tags, Native.Color color) {
        return handler.finish(name, tags, color);
    }

    @Override
    public void close() {
        handler.close();
    }

    @Override
    public DestinationError getResult() {
        return handler.getResult();
    }
}
