/*
 * Holds one detector's output read from JSON keys, and derives the names of the result files
 * stored beside a scan. Each name is the scan file name without its extension, an optional
 * detector name, then "objects.json".
 */
package com.rb.rocketbook.Model;

import com.rb.rocketbook.Utilities.FileUtils;
import com.rb.rocketbook.Utilities.StringUtils;
import com.rb.rocketbook.Utilities.ListUtils;

import da.JsonKey;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

public class ObjectDetectionResults
{
    private static final String filenameSuffix = "objects.json";

    @JsonKey("detector_name")
    public String detectorName;

    @JsonKey("processing_time_ms")
    public long processingTimeMs;

    @JsonKey("results")
    public List<ObjectDetectionResult> objects;

    public static String filenameForScan(Scan scan)
    {
        // Passes no detector name, giving the base name followed by ".objects.json".
        return filenameForScan(scan, null);
    }

    /**
     * If removeExtension yields "scan1", the result is "scan1.objects.json", or
     * "scan1.v2.objects.json" for detector name "v2". The detector name follows the base name
     * after a dot.
     */
    public static String filenameForScan(Scan scan, String detectorVersionName)
    {
        String scanFileWithoutExtension = FileUtils.removeExtension(scan.scan_filename);

        String result = scanFileWithoutExtension;
        if (!StringUtils.isEmpty(detectorVersionName))
        {
            result += "." + detectorVersionName;
        }

        return String.format("%s.%s", result, filenameSuffix);
    }

    public static List<File> listAllFiles(File scanDir, Scan scan)
    {
        String scanFileWithoutExtension = FileUtils.removeExtension(scan.scan_filename);

        // Both fixed parts are quoted and joined by .*, and matches() tests the whole name, so for
        // base "scan1" a name must start with "scan1." and end with "objects.json":
        // "scan1.objects.json" and "scan1.v2.objects.json" both match, while "scan10.objects.json"
        // does not.
        Pattern pattern = Pattern.compile(
                String.format("%s.*%s",
                        Pattern.quote(scanFileWithoutExtension + "."),
                        Pattern.quote(filenameSuffix)));

        List<File> files = FileUtils.listFiles(scanDir);
        files = ListUtils.filter(files, file -> pattern.matcher(file.getName()).matches());

        return files;
    }
}
