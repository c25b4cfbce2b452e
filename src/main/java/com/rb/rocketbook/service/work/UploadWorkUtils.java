/*
 * Builds and schedules document upload work. The enqueueDocuments variants turn documents and
 * destination icons into UploadWorker.UploadInfo entries and pass them to enqueueUploads.
 * enqueueUploads stores the list as JSON in the "UploadWorker" preferences file under a new job
 * id. It then enqueues one UploadWorker request whose input carries only that id.
 * handleUploadIntent takes the same path for a JSON list carried in an intent, after cancelling a
 * notification if the intent names one. createUploadProcessors builds the processors, and
 * hasMatchingProcessor uses their canHandle to check whether any processor serves the destinations
 * an upload selects.
 */
package com.rb.rocketbook.service.work;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.rb.rocketbook.store.model.Document;
import com.rb.rocketbook.store.model.destination.Destination;
import com.rb.rocketbook.uploader.NextcloudUploader;
import com.rb.rocketbook.uploader.OneDriveUploader;
import com.rb.rocketbook.uploader.SlackUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import unnamed.PrefsFactory;
import unnamed.AnalyticsReporter;
import unnamed.AsanaDestination;
import unnamed.BoxUploader;
import unnamed.BundleFactory;
import unnamed.BundleInitializer;
import kotlin.collections.CollectionsKt;
import java.util.Collections;
import androidx.work.Data;
import unnamed.DestinationStore;
import unnamed.DocumentStoreKt;
import unnamed.DropboxDestination;
import unnamed.EmailSender;
import unnamed.EvernoteShareDestination;
import unnamed.ExportDestination;
import kotlin.Result.Failure;
import unnamed.FileCacheProvider;
import com.rb.rocketbook.util.IdGenerator;
import unnamed.GalleryDestination;
import unnamed.GoogleDriveDestination;
import kotlin.ranges.IntRange;
import unnamed.JsonFactory;
import unnamed.AppLog;
import unnamed.NoopDestination;
import unnamed.NotificationHelper;
import unnamed.NotificationIds;
import unnamed.OneNoteDestination;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import unnamed.ParentWriter;
import unnamed.PdfWriter;
import unnamed.ProcessorWrapper;
import unnamed.ShareDestination;
import unnamed.TodoistDestination;
import unnamed.TrelloDestination;
import unnamed.UploadRequest;
import unnamed.UploadInfoListType;
import androidx.work.WorkRequest;
import com.google.gson.Gson;

public final class UploadWorkUtils {

    /**
     * BundleFactory packs the processors and flag into a Bundle, which is returned as extras on a
     * new Intent. That Intent has no action or component set.
     */
    public static final Intent createUploadIntent(List processors, boolean flag) {
        Bundle bundle = new BundleFactory(null, new BundleInitializer(processors, flag)).create();
        return new Intent().putExtras(bundle);
    }

    /**
     * Keeps only the icons listed in Destination.Icon defaults. Each kept icon is mapped to its
     * stored destination, adapted to the upload's file type. Icons that are not defaults are
     * ignored here.
     */
    public static ArrayList<Destination> getIconDestinations(UploadWorker.UploadInfo uploadInfo, DestinationStore dataSource) {
        Iterable iterable = uploadInfo.getIcons();
        ArrayList defaultIcons = new ArrayList<>();

        for (Object element : iterable) {
            String icon = (String) element;
            if (Destination.Icon.INSTANCE.getDefaults().contains(icon)) {
                defaultIcons.add(element);
            }
        }

        // With icons {A, B} where only A is a default, one destination results: A looked up in the
        // store and passed through forFileType.
        ArrayList destinations = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(defaultIcons, 10));
        for (String icon : (ArrayList<String>) defaultIcons) {
            destinations.add(DocumentStoreKt.getDestination(dataSource, icon)
                    .forFileType(uploadInfo.getFileType()));
        }

        return destinations;
    }

    /**
     * Arrays.asList gives a fixed-size list, so adding or removing entries throws. It holds 41 new
     * instances: 16 plain destinations, 15 PdfWriter wrappers (every plain one except
     * GalleryDestination) and 10 ProcessorWrapper wrappers (none for Dropbox, Evernote, OneNote,
     * Box, Share or Export).
     */
    public static List<ParentWriter> createUploadProcessors(Context context,
                                              AnalyticsReporter analytics, File pdfRoot, UploadRequest uploadCallback, FileCacheProvider fileCacheProvider) {
        return Arrays.asList(new ParentWriter[]{
                new EmailSender(context, uploadCallback, pdfRoot),
                new GalleryDestination(context),
                new GoogleDriveDestination(context, pdfRoot),
                new DropboxDestination(),
                new EvernoteShareDestination(context, analytics),
                new OneNoteDestination(context),
                new BoxUploader(context, analytics),
                new ShareDestination(context),
                new ExportDestination(context),
                new TrelloDestination(context, analytics),
                new AsanaDestination(context, analytics),
                new TodoistDestination(context, analytics),
                new SlackUploader(context),
                new OneDriveUploader(context),
                new NextcloudUploader(),
                new NoopDestination(),
                new PdfWriter(new EmailSender(context, uploadCallback, pdfRoot), pdfRoot, fileCacheProvider),
                new PdfWriter(new GoogleDriveDestination(context, pdfRoot), pdfRoot, fileCacheProvider),
                new PdfWriter(new DropboxDestination(), pdfRoot, fileCacheProvider),
                new PdfWriter(new EvernoteShareDestination(context, analytics), pdfRoot, fileCacheProvider),
                new PdfWriter(new OneNoteDestination(context), pdfRoot, fileCacheProvider),
                new PdfWriter(new BoxUploader(context, analytics), pdfRoot, fileCacheProvider),
                new PdfWriter(new ShareDestination(context), pdfRoot, fileCacheProvider),
                new PdfWriter(new ExportDestination(context), pdfRoot, fileCacheProvider),
                new PdfWriter(new TrelloDestination(context, analytics), pdfRoot, fileCacheProvider),
                new PdfWriter(new AsanaDestination(context, analytics), pdfRoot, fileCacheProvider),
                new PdfWriter(new TodoistDestination(context, analytics), pdfRoot, fileCacheProvider),
                new PdfWriter(new SlackUploader(context), pdfRoot, fileCacheProvider),
                new PdfWriter(new OneDriveUploader(context), pdfRoot, fileCacheProvider),
                new PdfWriter(new NextcloudUploader(), pdfRoot, fileCacheProvider),
                new PdfWriter(new NoopDestination(), pdfRoot, fileCacheProvider),
                new ProcessorWrapper(new EmailSender(context, uploadCallback, pdfRoot), pdfRoot),
                new ProcessorWrapper(new GalleryDestination(context), pdfRoot),
                new ProcessorWrapper(new GoogleDriveDestination(context, pdfRoot), pdfRoot),
                new ProcessorWrapper(new TrelloDestination(context, analytics), pdfRoot),
                new ProcessorWrapper(new AsanaDestination(context, analytics), pdfRoot),
                new ProcessorWrapper(new TodoistDestination(context, analytics), pdfRoot),
                new ProcessorWrapper(new SlackUploader(context), pdfRoot),
                new ProcessorWrapper(new OneDriveUploader(context), pdfRoot),
                new ProcessorWrapper(new NextcloudUploader(), pdfRoot),
                new ProcessorWrapper(new NoopDestination(), pdfRoot)});
    }

    /**
     * Returns true as soon as any processor canHandle any destination of any upload. An upload's
     * destinations are its default-icon destinations followed by every stored destination whose
     * icon it selected. With no processors or no uploads it returns false.
     */
    public static boolean hasMatchingProcessor(List processors, List uploads, DestinationStore dataSource) {
        List allDestinations = dataSource.getAllDestinations();

        for (UploadWorker.UploadInfo uploadInfo : (List<UploadWorker.UploadInfo>) uploads) {
            ArrayList iconDestinations = getIconDestinations(uploadInfo, dataSource);
            ArrayList selectedDestinations = new ArrayList<>();

            for (Object element : allDestinations) {
                Destination destination = (Destination) element;
                // Selection is by icon membership, so a stored destination is picked whenever its
                // icon is among the upload's icons, default or not.
                if (uploadInfo.getIcons().contains(destination.getIcon())) {
                    selectedDestinations.add(element);
                }
            }

            List destinations = CollectionsKt.plus(iconDestinations, selectedDestinations);
            if (processors.isEmpty()) {
                continue;
            }

            for (ParentWriter processor : (List<ParentWriter>) processors) {
                if (destinations.isEmpty()) {
                    continue;
                }

                for (Destination destination : (List<Destination>) destinations) {
                    if (processor.canHandle(destination)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static void handleUploadIntent(Context context, Intent intent) {
        if (intent != null) {
            // A missing extra gives -1. The notification is cancelled only when the id lies within
            // NotificationIds.range, ends included.
            int cancelNotificationId = intent.getIntExtra("cancelNotification", -1);
            IntRange range = NotificationIds.range;
            int first = range.getFirst();
            if (cancelNotificationId <= range.getLast() && first <= cancelNotificationId) {
                new NotificationHelper(context).notificationManager.cancel(null, cancelNotificationId);
            }
        }

        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String infoListJson = extras.getString("uploadInfoList");
                // A missing list becomes an empty string. That string yields no list, either by
                // failing and being logged or by parsing to null, so nothing is enqueued.
                if (infoListJson == null) {
                    infoListJson = "";
                }

                Gson reader = JsonFactory.create(false);
                Object info;

                // Parse errors are caught, wrapped in Failure and logged with the raw JSON. A
                // failure then becomes null, so a bad intent is dropped without throwing.
                try {
                    info = reader.fromJson(infoListJson, new UploadInfoListType());
                } catch (Throwable e) {
                    info = new Failure(e);
                }

                Throwable it = info instanceof Failure ? ((Failure) info).exception : null;
                if (it != null) {
                    AppLog.logger.error(it, "failed to get object: " + infoListJson);
                }

                List infoList = (List) (info instanceof Failure ? null : info);
                if (infoList != null) {
                    enqueueUploads(context, infoList);
                }
            }
        }

    }

    public static void enqueueUploads(Context context, List infoList) {
        Data.Builder dataBuilder = new Data.Builder();
        // Only this job id goes into the work input. The full UploadInfo list, stamped with the
        // current time, is first committed synchronously to preferences so the worker can load it
        // by the id.
        String jobId = IdGenerator.newId(3);
        SharedPreferences prefs = PrefsFactory.open(2, context, "UploadWorker");
        prefs.edit().putString(jobId, JsonFactory.toJson(new UploadWorker.UploadInfoData(infoList, System.currentTimeMillis()))).commit();

        Object result;
        try {
            LinkedHashMap map = new LinkedHashMap<>();
            // The value is a one-element array holding the job id, under the same key name that
            // the intent extra uses for the JSON list itself.
            map.put("uploadInfoList", new String[]{jobId});
            Data data = new Data.Builder().putAll(map).build();
            result = data;
        } catch (Throwable e) {
            result = new Failure(e);
        }

        // A failure to build the Data is logged with the document count and then rethrown by
        // throwOnFailure. The caller then sees the exception and no work is enqueued, but the
        // preferences entry has already been written.
        Throwable it = result instanceof Failure ? ((Failure) result).exception : null;
        if (it != null) {
            AppLog.logger.warn(it, "failed to get data for " + infoList.size() + " documents");
        }

        kotlin.ResultKt.throwOnFailure(result);
        dataBuilder.putAll((Data) result);
        Data input = dataBuilder.build();

        OneTimeWorkRequest.Builder wrb = new OneTimeWorkRequest.Builder(UploadWorker.class);
        wrb.setInputMerger(UploadWorker.UploadInfoMerger.class);
        wrb.setInputData(input);
        WorkRequest request = wrb.build();

        WorkManager wm = WorkManager.getInstance(context);
        List wrl = Collections.singletonList(request);
        if (!wrl.isEmpty()) {
            wm.beginWith(wrl).enqueue();
        } else {
            AppLog.logger.error("enqueue needs at least one WorkRequest.");
        }

    }

    public static void enqueueDocuments(Context context, List<Document> documents, DestinationStore dataSource, boolean allowExport, boolean isBatch) {
        ArrayList<UploadWorker.UploadInfo> uploadInfosList = new ArrayList<>(documents.size());

        for (Document document : documents) {
            DestinationStore store = dataSource;
            Iterable selection = store.getDocumentSelection(document);
            Set existingIds = store.getUploadedIcons(document);
            ArrayList filteredSelection = new ArrayList<>();

            // Icons the document was already uploaded to are removed from its selection, so only
            // new destinations are requested.
            for (Object id : selection) {
                if (!existingIds.contains((String) id)) {
                    filteredSelection.add(id);
                }
            }
            UploadWorker.UploadInfo uploadInfo;

            if(filteredSelection.isEmpty()) {
                uploadInfo=null;
            }else{
                // forceUpload is false, and file type, OCR language and phone name stay null.
                // toSet keeps the order of the filtered selection.
                uploadInfo=new UploadWorker.UploadInfo(document.getId(), CollectionsKt.toSet(filteredSelection),
                        allowExport, false, null, isBatch, null,
                        null);
            }

            if (uploadInfo != null) {
                uploadInfosList.add(uploadInfo);
            }


        }
        // Documents with nothing left to upload add no entry, but enqueueUploads still runs, even
        // when the list is empty.
        enqueueUploads(context, uploadInfosList);
    }

    public static void enqueueDocumentsWithIcons(Context context, List<Document> documents, Set icons) {

        ArrayList uploads = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(documents, 10));

        for (Document document : documents) {
            // Every document gets the same icon set, with no filtering against past uploads and
            // every flag false.
            uploads.add(new UploadWorker.UploadInfo(document.getId(), icons, false, false, null, false, null, null));
        }

        enqueueUploads(context, uploads);
    }

    /**
     * The flag with value 8 turns export off. Flags 8 or 12 give allowExport false, while 0 or 4
     * give true. isBatch is false here in every case.
     */
    public static void enqueueDocumentsDefault(Context context, List<Document> documents, DestinationStore dataSource, int flags) {
        enqueueDocuments(context, documents, dataSource, (flags & 8) == 0, false);
    }

    /**
     * An unsupported file type is replaced with "PDF" through a recursive call, which takes the
     * enqueue branch when "PDF" is in the FileType list.
     */
    public static void enqueueDocumentWithFileType(Context context, Document document, String fileType) {

        if (!Destination.FileType.INSTANCE.getAll().contains(fileType)) {
            enqueueDocumentWithFileType(context, document, "PDF");
        } else {
            // This UploadInfo is given the single string "Default" as its icon, together with the
            // requested file type and every flag false.
            enqueueUploads(context, Collections.singletonList(new UploadWorker.UploadInfo(document.getId(),
                    "Default", false, false, fileType, false, null, null)));
        }

    }


}
