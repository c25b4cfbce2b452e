package unnamed;

import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.store.model.destination.Destination;

import java.io.File;
import java.util.List;

/**
 * One way of sending a scanned document to a destination. UploadWorker asks each one whether it
 * handles the destination, then opens it for that destination, connects, hands it every page,
 * finishes the document and closes it; a failure is read back from getResult().
 */
public interface ParentWriter {
    String getName();

    boolean canHandle(Destination destination);

    boolean open(Destination destination);

    boolean connect();

    boolean addPage(File file, String transcription);

    boolean uploadPage(File file, String transcription, String name, List<String> tags, Native.Color color);

    boolean finish(String name, List<String> tags, Native.Color color);

    void close();

    DestinationError getResult();
}
