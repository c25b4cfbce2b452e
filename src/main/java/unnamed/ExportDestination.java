package unnamed;

import android.content.Context;

import com.rb.rocketbook.common.Native;

import java.io.File;
import java.util.List;

/**
 * The "Export" destination: the scan's files are copied, under their page names, into the app's
 * Export folder on the device's external storage, next to the files exported before them.
 */
public final class ExportDestination extends BaseDestinationHandler {
    public final Context context;
    public File outputFolder;

    public ExportDestination(Context context) {
        super("Export");
        this.context = context;
    }

    @Override
    public boolean connect() {
        outputFolder = context.getExternalFilesDir("Export");
        if (outputFolder == null || !(outputFolder.isDirectory() || outputFolder.mkdirs())) {
            error.setCategory(ErrorKind.PREPARE).setMessage("unable to create folder: " + outputFolder);
            return false;
        }
        return true;
    }

    @Override
    public boolean uploadPage(File file, String transcription, String name, List<String> tags, Native.Color color) {
        File target = CommonUtils2.createUniqueFile(new File(outputFolder, name + CommonUtils2.getExtension(file)));
        FileUtils.copyFile(file, target);
        return true;
    }
}
