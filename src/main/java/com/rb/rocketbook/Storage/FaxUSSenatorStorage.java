/*
 * Sends a scanned PDF as a fax to a US senator through the app's own server. A static initializer
 * loads the senator list from a bundled JSON asset into a map keyed by state, and dev builds get
 * one extra test entry. beforeProcessOutput creates the HTTP client that transfer later uses, so
 * it must run first. transfer finds the senator whose fax number equals the destination's
 * folder_id, counts the PDF's pages, posts a multipart request and reports the outcome to
 * analytics on every path except a missing folder_id or an unknown number.
 */
package com.rb.rocketbook.Storage;

import com.google.api.client.http.FileContent;
import com.parse.ParseUser;
import com.rb.rocketbook.Core.App;
import com.rb.rocketbook.Core.AppLog;
import com.rb.rocketbook.Core.AssetReader;
import com.rb.rocketbook.Core.CloudStorage;
import com.rb.rocketbook.Utilities.JsonUtils;
import com.rb.rocketbook.Utilities.PdfGenerator;
import com.rb.rocketbook.Utilities.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FaxUSSenatorStorage extends CloudStorageDestination {

    private final String TAG = getClass().getSimpleName();

    /**
     * Static, so it is shared by every instance. The TreeMap keeps states in natural String order,
     * so callers that iterate it see states alphabetically and senators in the order they appear
     * in the JSON.
     */
    private static TreeMap<String, List<Senator>> mMapOfSenatorsFinal = new TreeMap<>();
    /**
     * Null until beforeProcessOutput assigns it.
     */
    private HttpClient mParseServerRemoteApi;

    private static final String US_COUNTRY_PHONE_CODE = "+1";

    static {
        // If parsing yields null, the loop is skipped and the map holds only the dev entry, if
        // any.
        final Senator[] senators = JsonUtils.fromJson(AssetReader.readAsset(App.get().getContext(), "us_senators.json"), Senator[].class);
        if (senators != null) {
            for (Senator senator : senators) {
                List<Senator> senatorList = mMapOfSenatorsFinal.get(senator.state);
                if (senatorList == null) {
                    senatorList = new ArrayList<>();
                    mMapOfSenatorsFinal.put(senator.state, senatorList);
                }
                senatorList.add(senator);
            }
        }
        // put replaces any list already stored under that state key, and the singleton list cannot
        // be added to later.
        if (App.get().isDevBuild()) {
            final Senator senator = new Senator();
            senator.name = "ExampleCo";
            senator.party = "Republican";
            senator.state = "AAA ExampleCo";
            senator.faxNumber = "5555550100";
            mMapOfSenatorsFinal.put(senator.state, Collections.singletonList(senator));
        }
    }

    public static class Senator {
        public String name;
        public String party;
        public String state;
        public String faxNumber;
        public String localOfficeCity;
        public String localFaxNumber;
        public String federalFaxNumber;
    }

    public FaxUSSenatorStorage() {
        mOutputType = "Fax US Senator";
    }

    public class Response {
        String status;
        String sid;
    }

    /**
     * Fields come from the logged-in user and the senator. The "+1" prefix is joined directly to
     * the stored digits, so a ten-digit faxNumber becomes "+1" followed by those ten digits. The
     * file goes in as a single part named faxFileName, with a MIME type derived from its path.
     */
    private MultipartContent generateFaxRequestData(File file, int pages, String faxFileName , Senator senator) {

        final App app = App.get();
        final MultipartContent content = new MultipartContent();
        final ParseUser loggedUser = app.getCurrentUser();
        content.addField("userId", loggedUser.getObjectId());
        content.addField("fax", US_COUNTRY_PHONE_CODE + senator.faxNumber);
        content.addField("to", senator.name);
        content.addField("from", loggedUser.getString("name"));
        content.addField("email", loggedUser.getEmail());
        content.addField("numberOfPages", String.valueOf(pages));
        final String mimeType = StringUtils.getMimeType(file.getPath());
        final MultipartContent.MultipartPart part = new MultipartContent.MultipartPart();
        part.setName(faxFileName);
        part.setContent(new FileContent(mimeType, file));
        content.addPart(part);
        return content;
    }

    /**
     * Linear scan over every state's list, returning the first match in state order, or null when
     * no senator has that number.
     */
    private Senator getSenatorByFaxNumber(final String faxNumber) {
        for (Map.Entry<String, List<Senator>> entry : mMapOfSenatorsFinal.entrySet()) {
            for (Senator senator : entry.getValue()) {
                if (StringUtils.isEqual(senator.faxNumber, faxNumber)) {
                    return senator;
                }
            }
        }
        return null;
    }

    /**
     * Returns the static map itself rather than a copy, so changes a caller makes are seen by
     * every instance.
     */
    public static TreeMap<String, List<Senator>> getSenatorsMap() {
        return mMapOfSenatorsFinal;
    }

    @Override
    protected boolean beforeProcessOutput() {
        mParseServerRemoteApi = new HttpClient();
        return true;
    }

    /**
     * Any IOException from the post is left for transfer's catch block.
     */
    private Response sendFax(HttpClient client, File file, int pages, String faxFileName, Senator senator) throws IOException {
        final String requestUrl = CloudStorage.buildUrl("scans/sendFax");
        final MultipartContent requestData = generateFaxRequestData(file, pages, faxFileName, senator);
        return client.post(requestUrl, requestData, Response.class);
    }

    @Override
    protected boolean transfer(String inputFile, String faxFileName, List<String> pageList) {

        boolean result;
        final String folderId = mCurrentDestinationOutput.folder_id;
        // With no fax number configured, nothing is sent, nothing is tracked, and the transfer
        // still counts as successful.
        if (StringUtils.isEmpty(folderId)) {
            return true;
        }

        // For this destination, folder_id holds a senator's fax number rather than a folder id.
        final Senator senator = getSenatorByFaxNumber(folderId);
        if (senator == null) {
            final String error = "Error getting senator with fax number: " + folderId;
            AppLog.error(TAG, error, new RuntimeException("folderId=[" + folderId + "]"));
            return false;
        }
        // Starts at 0 so that analytics after an early exception, such as one from getPageCount,
        // report zero pages.
        int pages = 0;
        try {
            final File file = new File(inputFile);
            pages = PdfGenerator.getPageCount(file);
            AppLog.info(TAG, "Uploading " + faxFileName + " ...");
            final Response response = sendFax(mParseServerRemoteApi, file, pages, faxFileName, senator);
            // This branch tracks the failure itself and returns early, so the trackFax call at the
            // end is not reached a second time.
            if (response == null) {
                final String message = "Fax response was null\nfolderId: " + folderId + " \nname: " + faxFileName;
                AppLog.error(TAG, "Uploaded Failed!", new RuntimeException(message));
                mAnalytics.trackFax(senator, pages, false);
                return false;
            } else {
                AppLog.info(TAG, "Uploaded: " + faxFileName);
                result = true;
            }
        } catch (Exception e) {
            AppLog.error(TAG, "error: " + e, e);
            result = false;
        }
        // Reached after a successful send or after an exception, each tracked exactly once.
        mAnalytics.trackFax(senator, pages, result);
        return result;
    }
}
