package com.rb.rocketbook.service.work;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.rb.rocketbook.store.model.Document;
import com.rb.rocketbook.store.model.destination.Destination;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import unnamed.ActivityNavigator;
import unnamed.Analytics;
import unnamed.ArrayLists;
import unnamed.AsanaDestination;
import unnamed.AssetsHolder;
import unnamed.BoxUploader;
import unnamed.BundleFactory;
import unnamed.BundleInitializer;
import unnamed.CollectionUtils;
import unnamed.CollectionUtils2;
import unnamed.CollectionsKt;
import unnamed.CoroutineUtils;
import unnamed.DataBuilder;
import unnamed.DataMap;
import unnamed.DataSource;
import unnamed.DocumentStore2;
import unnamed.DocumentStoreKt;
import unnamed.DropboxDestination;
import unnamed.EmailSender;
import unnamed.EvernoteShareDestination;
import unnamed.ExistingWorkPolicy;
import unnamed.ExportDestination;
import kotlin.Result.Failure;
import unnamed.FileCacheProvider;
import unnamed.FileUtils2;
import unnamed.GalleryDestination;
import unnamed.GoogleDriveDestination;
import unnamed.IntRange;
import unnamed.JsonFactory2;
import unnamed.Logger;
import unnamed.Logger4;
import unnamed.NoopDestination;
import unnamed.NotificationHelper;
import unnamed.NotificationIds;
import unnamed.OneNoteDestination;
import unnamed.OneTimeWorkRequestBuilder;
import unnamed.ParentWriter;
import unnamed.PdfWriter;
import unnamed.PrefUtil;
import unnamed.ProcessorWrapper;
import unnamed.Result;
import unnamed.ShareDestination;
import unnamed.TodoistDestination;
import unnamed.TrelloDestination;
import unnamed.UploadCallback;
import unnamed.UploadInfoListType;
import unnamed.WorkContinuationImpl;
import unnamed.WorkRequest;
import unnamed.WorkSpec;
import unnamed.WorkerContext;
import unnamed.jv3;

public final class UploadWorkUtils {

    /**
     * Puts the bundle built from processors and flag on an Intent that sets no action or
     * component.
     */
    public static final Intent createUploadIntent(List processors, boolean flag) {
        Bundle bundle = new BundleFactory(null, new BundleInitializer(processors, flag)).create();
        return new Intent().putExtras(bundle);
    }

    /**
     * Only icons in the default icon set become destinations here, each adapted to the info's file
     * type. Other icons are dropped.
     */
    public static ArrayList getIconDestinations(UploadWorker.UploadInfo uploadInfo, DataSource dataSource) {
        Iterable iterable = uploadInfo.getIcons();
        ArrayList defaultIcons = new ArrayList<>();

        for (Object element : iterable) {
            String icon = (String) element;
            if (Destination.Icon.INSTANCE.getDefaults().contains(icon)) {
                defaultIcons.add(element);
            }
        }

        ArrayList destinations = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(defaultIcons, 10));
        for (String icon : (ArrayList<String>) defaultIcons) {
            destinations.add(DocumentStoreKt.getDestination(dataSource, icon, null, null, 6)
                    .forFileType(uploadInfo.getFileType()));
        }

        return destinations;
    }

    /**
     * Most destinations appear in three forms: bare, behind PdfWriter and behind ProcessorWrapper.
     * Gallery has no PdfWriter form. Dropbox, Evernote, OneNote, Box, Share and Export have no
     * ProcessorWrapper form. Every entry gets its own fresh instance.
     */
    public static List createUploadProcessors(Context context,
                                              Analytics analytics, File pdfRoot, UploadCallback uploadCallback, FileCacheProvider fileCacheProvider) {
        return CollectionsKt.listOf(new ParentWriter[]{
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
                new PdfWriter(new NoopDestination(), pdfRoot, fileCacheProvider),
                new ProcessorWrapper(new EmailSender(context, uploadCallback, pdfRoot), pdfRoot),
                new ProcessorWrapper(new GalleryDestination(context), pdfRoot),
                new ProcessorWrapper(new GoogleDriveDestination(context, pdfRoot), pdfRoot),
                new ProcessorWrapper(new TrelloDestination(context, analytics), pdfRoot),
                new ProcessorWrapper(new AsanaDestination(context, analytics), pdfRoot),
                new ProcessorWrapper(new TodoistDestination(context, analytics), pdfRoot),
                new ProcessorWrapper(new NoopDestination(), pdfRoot)});
    }

    /**
     * Returns true as soon as any processor is ready for any destination of any upload. Returns
     * false when processors or uploads are empty.
     */
    public static boolean hasMatchingProcessor(List processors, List uploads, DataSource dataSource) {
        ArrayList allDestinations = ((DocumentStore2) dataSource).getDestinations();

        for (UploadWorker.UploadInfo uploadInfo : (List<UploadWorker.UploadInfo>) uploads) {
            ArrayList iconDestinations = getIconDestinations(uploadInfo, dataSource);
            ArrayList selectedDestinations = new ArrayList<>();

            for (Object element : allDestinations) {
                Destination destination = (Destination) element;
                // Stored destinations whose icon is among the upload's icons are added alongside
                // the default-icon destinations.
                if (uploadInfo.getIcons().contains(destination.getIcon())) {
                    selectedDestinations.add(element);
                }
            }

            ArrayList destinations = CollectionUtils.combine(iconDestinations, selectedDestinations);
            if (processors.isEmpty()) {
                continue;
            }

            for (ParentWriter processor : (List<ParentWriter>) processors) {
                if (destinations.isEmpty()) {
                    continue;
                }

                for (Destination destination : (ArrayList<Destination>) destinations) {
                    if (processor.isReady(destination)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static void handleUploadIntent(Context context, Intent intent) {
        if (intent != null) {
            // A missing extra reads as -1, and an id is cancelled only when it lies within
            // NotificationIds.range.
            int cancelNotificationId = intent.getIntExtra("cancelNotification", -1);
            IntRange range = NotificationIds.range;
            int first = range.first;
            if (cancelNotificationId <= range.last && first <= cancelNotificationId) {
                new NotificationHelper(context).notificationManager.cancel(null, cancelNotificationId);
            }
        }

        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String infoListJson = extras.getString("uploadInfoList");
                // A missing "uploadInfoList" extra is handed to the reader as "". Any parse
                // failure is logged together with the text.
                if (infoListJson == null) {
                    infoListJson = "";
                }

                jv3 reader = JsonFactory2.getReader(false);
                Object info;

                try {
                    info = reader.c(infoListJson, new UploadInfoListType());
                } catch (Throwable e) {
                    info = new Failure(e);
                }

                Throwable it = Result.exceptionOrNull(info);
                if (it != null) {
                    Logger.INSTANCE.error(it, "failed to get object: " + infoListJson);
                }

                // A parse failure or a null list enqueues nothing.
                List infoList = (List) (info instanceof Failure ? null : info);
                if (infoList != null) {
                    enqueueUploads(context, infoList);
                }
            }
        }

    }

    /**
     * Saves the info list as JSON in "UploadWorker" preferences under a random three-character id.
     * The work input holds only that id, under "uploadInfoList".
     */
    public static void enqueueUploads(Context context, List infoList) {
        DataBuilder dataBuilder = new DataBuilder(1);
        String jobId = FileUtils2.randomAlphanumeric(3);
        SharedPreferences prefs = ActivityNavigator.getPreferences(2, context, "UploadWorker");
        PrefUtil.putUploadInfo(prefs, jobId, JsonFactory2.toJson(new UploadWorker.UploadInfoData(infoList, 0L, 2, null)));

        Object result;
        // Errors building or size-checking the input are logged with the document count.
        // throwOnFailure then rethrows them, so no work is enqueued, but the JSON already saved
        // stays in preferences.
        try {
            LinkedHashMap map = new LinkedHashMap<>();
            map.put("uploadInfoList", new String[]{jobId});
            DataMap data = new DataMap(map);
            result = data;
            AssetsHolder.checkSize(data);
        } catch (Throwable e) {
            result = new Failure(e);
        }

        Throwable it = Result.exceptionOrNull(result);
        if (it != null) {
            Logger.INSTANCE.warn(it, "failed to get data for " + infoList.size() + " documents");
        }

        CoroutineUtils.throwOnFailure(result);
        dataBuilder.putAll(((DataMap) result).values);
        DataMap input = dataBuilder.build();

        OneTimeWorkRequestBuilder wrb = (OneTimeWorkRequestBuilder) new OneTimeWorkRequestBuilder(UploadWorker.class, 0).self();
        ((WorkSpec) wrb.workSpec).inputMergerClassName = UploadWorker.UploadInfoMerger.class.getName();
        ((WorkSpec) wrb.workSpec).input = input;
        WorkRequest request = wrb.build();

        WorkerContext wm = WorkerContext.getInstance(context);
        List wrl = CoroutineUtils.singletonList(request);
        if (!wrl.isEmpty()) {
            new WorkContinuationImpl(wm, null, ExistingWorkPolicy.KEEP, wrl, null).enqueue();
        } else {
            Logger4.error("enqueue needs at least one WorkRequest.");
        }

    }

    public static void enqueueDocuments(Context context, List<Document> documents, DataSource dataSource, boolean allowExport, boolean isBatch) {
        ArrayList<UploadWorker.UploadInfo> uploadInfosList = ArrayLists.copyToArrayList(documents);

        // Selection entries that are already page ids of the document are dropped. A document with
        // nothing left gets no UploadInfo.
        for (Document document : documents) {
            DocumentStore2 store = (DocumentStore2) dataSource;
            Iterable selection = store.getDocumentSelection(document);
            Set existingIds = store.getDocumentPageIds(document);
            ArrayList filteredSelection = new ArrayList<>();

            for (Object id : selection) {
                if (!existingIds.contains((String) id)) {
                    filteredSelection.add(id);
                }
            }
            UploadWorker.UploadInfo uploadInfo;

            if(filteredSelection.isEmpty()) {
                uploadInfo=null;
            }else{
                uploadInfo=new UploadWorker.UploadInfo(document.getId(), CollectionUtils.copyOf(filteredSelection),
                        allowExport, false, null, isBatch, null,
                        null, 216, null);
            }

            if (uploadInfo != null) {
                uploadInfosList.add(uploadInfo);
            }


        }
        // Called even when no document produced an UploadInfo.
        enqueueUploads(context, uploadInfosList);
    }

    /**
     * Every document is given the same icons set.
     */
    public static void enqueueDocumentsWithIcons(Context context, List<Document> documents, Set icons) {

        ArrayList uploads = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(documents, 10));

        for (Document document : documents) {
            uploads.add(new UploadWorker.UploadInfo(document.getId(), icons, false, false, null, false, null, null, 252, null));
        }

        enqueueUploads(context, uploads);
    }

    public static void enqueueDocumentsDefault(Context context, List<Document> documents, DataSource dataSource, int flags) {
        // When the 8 bit of flags is set, allowExport becomes false. isBatch is always false here.
        enqueueDocuments(context, documents, dataSource, (flags & 8) == 0, false);
    }

    public static void enqueueDocumentWithFileType(Context context, Document document, String fileType) {

        // An unknown fileType is retried as "PDF". The recursion ends only if "PDF" is among
        // FileType's values.
        if (!Destination.FileType.INSTANCE.getAll().contains(fileType)) {
            enqueueDocumentWithFileType(context, document, "PDF");
        } else {
            enqueueUploads(context, CoroutineUtils.singletonList(new UploadWorker.UploadInfo(document.getId(),
                    "Default", false, false, fileType, false, null, null, 236, null)));
        }

    }


}
