/*
 * Decides which scans to send to the configured storage destinations and sends them. onEvent
 * receives bus commands and builds SyncRequest objects for checkStorage. checkStorage selects
 * sessions and scans per destination configuration, may run OCR, and checks that destinations and
 * connectivity exist. On its first pass it only queues the request for BSService. That foreground
 * service drains the queue on a worker thread and calls checkStorage again with fromService true.
 * This second pass runs every storage destination for each session and label, then cleanupSessions
 * reconciles session state with the files on disk.
 */
package com.rb.rocketbook.Core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.ServiceCompat;

import bolts.Task;

import settings.OcrSettingsStep;

import com.rb.rocketbook.Model.DestinationConfiguration;
import com.rb.rocketbook.Model.Label;
import com.rb.rocketbook.Model.ORM;
import com.rb.rocketbook.Model.Scan;
import com.rb.rocketbook.Model.Session;
import com.rb.rocketbook.R;
import com.rb.rocketbook.Storage.ArchiveStorage;
import com.rb.rocketbook.Storage.CloudStorageDestination;
import com.rb.rocketbook.Storage.DirectStorage;
import com.rb.rocketbook.Storage.DocumentStorage;
import com.rb.rocketbook.Storage.EmailStorage;
import com.rb.rocketbook.Storage.ExecutionResult;
import com.rb.rocketbook.Storage.FaxUSSenatorStorage;
import com.rb.rocketbook.Storage.FinalStorage;
import com.rb.rocketbook.Storage.FolderStorage;
import com.rb.rocketbook.Storage.ForegroundNotification;
import com.rb.rocketbook.Storage.FtpStorage;
import com.rb.rocketbook.Storage.NotebookStorage;
import com.rb.rocketbook.Storage.OCR;
import com.rb.rocketbook.Storage.OneDriveStorage;
import com.rb.rocketbook.Storage.OneNoteStorage;
import com.rb.rocketbook.Storage.ShareTask;
import com.rb.rocketbook.Storage.SlackStorage;
import com.rb.rocketbook.Storage.StandaloneStorage;
import com.rb.rocketbook.Storage.TranscriptionResult;
import com.rb.rocketbook.Storage.TrelloStorage;
import com.rb.rocketbook.Storage.ZipStorage;
import com.rb.rocketbook.Utilities.FileUtils;
import com.rb.rocketbook.Utilities.ListUtils;
import com.rb.rocketbook.Utilities.StringUtils;
import com.rb.rocketbook.Utilities.TaskUtils;
import compat.ColorResources;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * An instance receives bus events only between initialize and shutdown. The same instance is
 * locked by each queued check that BSService runs.
 */
public class BackgroundService {

    private final static String LOG_TAG = "BackgroundService";

    /**
     * Used for the database, notifier, OCR and event posting, which all go through this object.
     */
    private final App app;
    /**
     * Null when the object is built through the public no-argument constructor. checkStorage
     * declares a local with the same name taken from app.getAppContext(), so only the lines that
     * write this.context read this field.
     */
    private final Context context;

    /**
     * Describes the scope of one storage check. Empty id sets mean every matching scan or session.
     */
    public static class SyncRequest {
        /**
         * Read only when automatic is also set; scans that the database does not report as pending
         * are then skipped.
         */
        public boolean pendingOnly;

        /**
         * When non-empty, any session whose id is not in this set is skipped in checkStorage and
         * shareScans.
         */
        Set<String> sessionIds;
        /**
         * Ids of the scans to send. When empty, every scan a destination returns for a selected
         * session is counted.
         */
        public Set<Long> scanIds = new HashSet<>();
        public Set<Long> bundleIds = new HashSet<>();
        /**
         * Scans that are refreshed after a successful check. addScan does not fill this list, so
         * it stays empty unless a caller adds to it.
         */
        public List<Scan> scans = new ArrayList<>();

        /**
         * automatic limits sending to auto_send destinations and also reads "scanning" sessions.
         * singleScan takes only the first id in scanIds and skips the per-destination selection.
         */
        public boolean automatic,singleScan;

        {
            sessionIds = new HashSet<>();
        }

        /**
         * For a bundle, it stores bundle_id and the ids of every scan in the bundle, but not the
         * outer scan's own id. For example, a bundle holding scans 5 and 6 adds bundle_id plus 5
         * and 6. A null scan is ignored.
         */
        public void addScan(Scan scan){
            if(scan ==null)return;
            if(scan.hasBundle()) {
                bundleIds.add(scan.bundle_id);
                for (Scan subscan : scan.bundle_scans) {
                	this.scanIds.add(subscan.id);
                }
            }else{
            	this.scanIds.add(scan.id);
            }
        }

        /**
         * onEvent uses this test to choose between running the request as given and running the
         * default automatic-then-manual pair. The scans list, pendingOnly and singleScan play no
         * part, so a request with automatic set is never empty.
         */
        boolean isEmpty(){
            return sessionIds.isEmpty()
                    && scanIds.isEmpty()
                    && bundleIds.isEmpty()
                    && !automatic;
        }

    }


    public interface SyncRequestListener {
        void accept(SyncRequest syncReport);
    }

    /**
     * Uses the shared App and leaves context null.
     */
    public BackgroundService() {
        this(App.getInstance(), null);
    }

    BackgroundService(App app, Context context) {
        this.app = app;
        this.context = context;
    }

    /**
     * Returns true if any of the three OCR settings is on. The email-transcription setting is
     * looked up for the given scan.
     */
    private boolean shouldTranscribe(Scan scan) {
        boolean autoTranscription = OcrSettingsStep.isAutoTranscriptionEnabled();
        boolean autoName = OcrSettingsStep.isAutoNameEnabled();
        boolean transcribing = OcrSettingsStep.isEmailTranscriptionEnabled(scan);

        return autoTranscription || autoName || transcribing;
    }

    /**
     * Runs after every check that is not handed to the service. It brings the database back in
     * line with the files and removes sessions and labels left without scans.
     */
    private void cleanupSessions() {


        // Sessions that are still scanning or already marked for deletion are left untouched.
        List<ORM.SessionSummary> summaries = app.getDatabase().getSessionSummaries();
        if (summaries != null) {
            for (ORM.SessionSummary summary : summaries) {

                // if to be deleted or scanning in progress, skip
                if ("scanning".equals(summary.state)
                        || "delete".equals(summary.state))
                    continue;

                // get the scans of session
                if (summary.scan_count > 0) {
                    // Any scan row whose image file is missing from the session folder is deleted.
                    // The count is reloaded only if at least one row was removed.
                    List<Scan> scans = app.getDatabase().getSessionScans(summary.id);
                    if (scans != null) {
                        boolean scans_list_updated = false;
                        for (Scan scan : scans) {
                            String path = app.getDatabase().getScanPath(summary.id, scan.scan_filename);
                            File file = new File(path);
                            if (!file.exists()) {
                                scans_list_updated = true;
                                app.getDatabase().deleteScan(scan);
                            }
                        }
                        if (scans_list_updated) {
                            List<Scan> scans2 = app.getDatabase().getSessionScans(summary.id);
                            summary.scan_count = scans2 != null ? scans2.size() : 0;
                        }
                    }
                }

                // A session left with zero scans is marked "delete". It is removed in this same
                // call, because the "delete" query below runs after this loop.
                if (summary.scan_count == 0) { // no more photos inside this session!! delete it
                    Session session = app.getDatabase().getSession(summary.id);
                    if (session != null) {
                        session.state = "delete";
                        app.getDatabase().updateSession(session);
                    }
                    continue;
                }

                /* not all scans sent while in state 'synched', revert the state */
                if (summary.scan_synch > 0  &&
                        "synched".equals(summary.state)) {
                    Session session = app.getDatabase().getSession(summary.id);
                    if (session != null) {
                        session.state = "scanned";
                        app.getDatabase().updateSession(session);
                    }
                }

                /* all scans sent while in state 'scanned', change the state to 'synched' */
                if (summary.scan_synch == 0 &&
                        "scanned".equals(summary.state)) {
                    Session session = app.getDatabase().getSession(summary.id);
                    if (session != null) {
                        session.state = "synched";
                        app.getDatabase().updateSession(session);
                    }
                }
            }
        }

        // Labels no longer attached to any scan are deleted.
        List<ORM.LabelSummary> summaries_labels = app.getDatabase().getLabelSummaries();
        if(summaries_labels !=null) {
            for(ORM.LabelSummary summary : summaries_labels) {
                if(summary.scan_count<=0) {
                    app.getDatabase().deleteLabel(summary.id);
                }
            }
        }

        List<Session> sessions = app.getDatabase().getSessionsByState("delete");
        for (Session session : sessions) {
            deleteSession(session);
        }

        // Lets the OCR component discard its stored data once per cleanup.
        OCR instance = app.getOcr();
        if(instance!=null) {
            instance.purge();
        }
    }

    /**
     * Called from the event handler with fromService false. Any actual sending is therefore queued
     * to BSService rather than done on the event thread.
     */
    private void checkStorageOnce(SyncRequest syncReport){
        checkStorage(syncReport, false);
    }

    /**
     * Runs in two passes. With fromService false it only selects scans; if there is anything to
     * send, it queues the request for BSService and returns without cleanup or the 2002 event. The
     * service then repeats the whole selection with fromService true, transcribes where needed,
     * runs the destination registry, cleans up and posts events.
     */
    private void checkStorage(SyncRequest syncReport, boolean fromService) {

        Context context = app.getAppContext();
        AppLog.debug(LOG_TAG, "checkStorage start");

        // Sessions that have at least one scan to send; each one is later run through the registry
        // once per label.
        List<Session> sessions_to_send = new ArrayList<>();
        // get all destinations
        List<DestinationConfiguration> dest_config = app.getDatabase().getDestinationConfigurations();
        // Total count across sessions and destinations. A scan matched by two destinations counts
        // twice, and this total becomes the progress maximum below.
        int scans = 0;

        // 1. get scans to be synched
            if(syncReport.singleScan && !StringUtils.isEmptyCollection(syncReport.scanIds)){
                // The single-scan path takes only the first id in the set. It adds that scan's
                // session without checking destinations and transcribes at once, whichever pass
                // this is.
                Scan buffer = app.getDatabase().getScan(syncReport.scanIds.iterator().next());
                sessions_to_send.add( app.getDatabase().getSession(buffer.session_id));
                ++scans;
                transcribeScan(buffer);
            }else {
                // 2. If automatic, is there any auto-destination? If not, then ignore the check command
                boolean has_auto_destinations = false;
                // An automatic request with no auto_send destination returns here, so neither
                // cleanup nor any event happens.
                if (syncReport.automatic) {
                    for (DestinationConfiguration config : app.getDestinations()) {
                        has_auto_destinations |= config.auto_send == 1;
                        if (has_auto_destinations) break;
                    }
                    if (!has_auto_destinations) return; // if no auto-sync to do, then ignore the command
                }

                // 3. no destinations means an empty list
                if (dest_config == null) dest_config = new ArrayList<>();

                // 4. get only the sessions with matching states
                boolean get_scanning = syncReport.automatic;
                boolean get_scanned = !syncReport.automatic;

                // 5. get all scans
                for (long id : syncReport.scanIds) {
                    Scan buffer = app.getDatabase().getScan(id);
                    if (buffer != null) {
                        Session session = app.getDatabase().getSession(buffer.session_id);
                        String state = session == null ? null : session.state;
                        get_scanning |= StringUtils.areEqual(state, "scanning");
                        get_scanned |= StringUtils.areEqual(state, "scanned");
                    }
                }

                // 3. get all sessions to be send
                List<Session> sessions = new ArrayList<>();
                if (get_scanning) sessions.addAll(app.getDatabase().getSessionsByState("scanning"));
                if (get_scanned) sessions.addAll(app.getDatabase().getSessionsByState("scanned"));

                // 4. for each session get the scans to be sent
                for (Session session : sessions) {
                    int session_scans = 0;

                    // 5. if a specied scans to send is specified, then intersect with it the destination scans
                    for (DestinationConfiguration config : dest_config) {

                        // Automatic runs skip destinations not marked auto_send.
                        if(syncReport.automatic && config.auto_send == 0) continue;

                        // This session filter does not depend on the configuration, but it is
                        // applied inside the loop, so a filtered session simply counts zero.
                        if (!syncReport.sessionIds.isEmpty() && !syncReport.sessionIds.contains(session.id))
                            continue;

                        List<Scan> list = app.getDatabase().getScansForDestination(session.id, config);
                        if (list != null) {
                            // With no scan ids requested, every scan the destination returns is
                            // counted. Unnamed scans are given their safe name.
                            if (syncReport.scanIds.isEmpty()) { // select all the session files
                                session_scans += list.size();
                                for(Scan scan : list) {
                                    if(StringUtils.isEmpty(scan.getName())) {
                                        app.getDatabase().setScanName(scan.getSafeName(), scan);
                                    }
                                }
                            } else {
                                for (Scan scan : list) { // select only the requested scans via scan id
                                    if (syncReport.scanIds.contains(scan.id)) {
                                        // For automatic pendingOnly requests, scans that the
                                        // database no longer reports as pending are skipped.
                                        if(syncReport.automatic && syncReport.pendingOnly) {
                                            boolean pending = app.getDatabase().isPending(scan);
                                            if(!pending) continue;
                                        }
                                        // 6. if auto send, hand over to the service or transcribe now
                                        if(syncReport.automatic) {
                                            // On the first pass, a scan that needs OCR sends the
                                            // whole request to the service and ends this call. The
                                            // else branch is reached either in the service pass or
                                            // when no OCR setting is on; in the latter case
                                            // transcribeScan does nothing, but the progress text
                                            // is still shown.
                                            if(!fromService && shouldTranscribe(scan)) {
								                BSService.enqueue(context, this, syncReport);
                                                return;
                                            }else{
                                                String msg = this.context.getString(R.string.ocr_transcribing);
                                                app.getNotifier().showProgress(msg, 0);
                                                transcribeScan(scan);
                                                if(StringUtils.isEmpty(scan.getName())) {
                                                    app.getDatabase().setScanName(scan.getSafeName(), scan);
                                                }
                                            }
                                        }
                                        // Counted once per destination that lists the scan.
                                        ++session_scans; // count session scans if registered
                                    }
                                }
                            }
                        }
                    }
                    if (session_scans > 0) sessions_to_send.add(session);
                    scans += session_scans;
                }
            }

        // 7. check that destinations are setup
            if(scans>0 && (dest_config == null || dest_config.isEmpty())){
                AppLog.debug(LOG_TAG, "Outputs have not been setup");
                String msg = context.getString(R.string.notification_error_destinations);
                app.getNotifier().showProgress(msg, 1);
                app.getNotifier().showError(msg);
                scans = 0; // nothing to send
            }

        // 8. check that connectivity is available
        AppEvent.EventPayload event_payload = null;
        if(scans>0 && !hasConnectivity2()){
            String msg = context.getString(R.string.notification_connectivity);
            // Automatic checks fail silently about connectivity; the message still travels in the
            // 2002 payload.
            if(!syncReport.automatic) { // notify only for manual requests
                app.getNotifier().showProgress(msg, 1);
                app.getNotifier().showError(msg);
            }
            event_payload = new AppEvent.EventPayload(msg, syncReport.automatic);
            scans = 0; // nothing to send
        }

        // 9. send to all destinations
        List<String> errors = new ArrayList<>();
        if(scans>0) {

            // First pass: queue the request and stop. The service pass reaches the code below.
            if(!fromService) {
		        BSService.enqueue(context, this, syncReport);
                return;
            }

            String msg = context.getString(R.string.notification_progress_starting);
            // Progress is sized by the scan count computed above. The 2001 event marks the start
            // of sending.
            this.app.getNotifier().showProgress(msg, scans);
            AppEvent event = new AppEvent(2001,
                    new AppEvent.EventPayload(syncReport.automatic));
	        app.postEvent(event);

            for(Session session : sessions_to_send) {
                // A null entry is added so each session is processed once per label and once
                // without a label. This requires getSessionLabels to return a mutable list.
                List<Label> labels = app.getDatabase().getSessionLabels(session.id, true);
                labels.add(null);
                for(Label label : labels) {
                    // One tracker per session and label pair. It is shared by every registry entry
                    // and finished after all of them have run.
                    CloudStorageDestination.StorageTracker tracker = new CloudStorageDestination.StorageTracker();

                    // Built anew for each pair, so no destination object carries state from one
                    // pair to the next. Entries run in list order, with FinalStorage last.
                    List<CloudStorageDestination> registry = new ArrayList<>();
                    registry.add(new DirectStorage());
                    registry.add(new StandaloneStorage());
                    registry.add(new FolderStorage());
                    registry.add(new DocumentStorage());
                    registry.add(new NotebookStorage());
                    registry.add(new ArchiveStorage());
                    registry.add(new OneNoteStorage());
                    registry.add(new SlackStorage());
                    registry.add(new OneDriveStorage());
                    registry.add(new TrelloStorage());
                    registry.add(new FaxUSSenatorStorage());

                    registry.add(new ZipStorage(new FolderStorage()));
                    registry.add(new ZipStorage(new DocumentStorage()));
                    registry.add(new ZipStorage(new NotebookStorage()));
                    registry.add(new ZipStorage(new ArchiveStorage()));
                    registry.add(new ZipStorage(new OneNoteStorage(false)));
                    registry.add(new ZipStorage(new SlackStorage()));
                    registry.add(new ZipStorage(new OneDriveStorage()));
                    registry.add(new ZipStorage(new TrelloStorage()));
                    registry.add(new ZipStorage(new FaxUSSenatorStorage()));

                    registry.add(new EmailStorage(new FolderStorage()));
                    registry.add(new EmailStorage(new DocumentStorage()));
                    registry.add(new EmailStorage(new NotebookStorage()));
                    registry.add(new EmailStorage(new ArchiveStorage()));
                    registry.add(new EmailStorage(new OneNoteStorage()));
                    registry.add(new EmailStorage(new SlackStorage()));
                    registry.add(new EmailStorage(new OneDriveStorage()));
                    registry.add(new EmailStorage(new TrelloStorage()));
                    registry.add(new EmailStorage(new FaxUSSenatorStorage()));

                    registry.add(new FtpStorage(new DirectStorage()));
                    registry.add(new FtpStorage(new FolderStorage()));
                    registry.add(new FtpStorage(new TrelloStorage()));

                    registry.add(new FinalStorage());

                    // An exception from one destination is logged and the next one still runs.
                    // Only errors reported through ExecutionResult are collected, so a crash does
                    // not change the final notification.
                    for (CloudStorageDestination dest : registry) {
                        try {
                            dest.setSession(session);
                            dest.setLabel(label);
                            dest.setTracker(tracker);
                            dest.setSyncConfig(syncReport);
                            dest.execute();
                            ExecutionResult d = dest.getExecutionResult();
                            if(d.hasError()){
                                errors.add(d.getError());
                            }
                        } catch (Exception ex) {
                            AppLog.report(LOG_TAG, "Storage crashed", ex);
                        }
                    }

                    tracker.finish();
                }
            }

            if(!errors.isEmpty()){
            	
            	msg = null;
            	
            	// If any collected error has text, the sending-error message is used; otherwise
            	// the generic error message is used.
            	for(String err : errors) if(!StringUtils.isEmpty(err)) {
                    msg = this.context.getString(R.string.error_sending_notification);
                    break;
                }
            	
            	if(StringUtils.isEmpty(msg)){
            		msg = context.getString(R.string.notification_error);
            	}
            	
                this.app.getNotifier().showError(msg);
                // This two-argument payload is the failure form. The refresh step below runs only
                // when the payload's failed flag is clear.
                event_payload = new AppEvent.EventPayload(true, syncReport.automatic);

            }else {
                // All destinations reported no error, so progress is shown as completed and the
                // notifier is finished.
                msg = context.getString(R.string.notification_progress_completed);
                this.app.getNotifier().showCompleted(msg);
                this.app.getNotifier().finish();
                event_payload = new AppEvent.EventPayload(syncReport.automatic);
            }
        }
        // Runs for every check that gets this far, including ones that sent nothing.
        cleanupSessions();

        // refresh the requested scans
        if(event_payload!=null && !event_payload.failed){
            // Only scans listed in syncReport.scans are refreshed, and their sessions are added to
            // the payload.
            for(Scan scan : syncReport.scans){
                event_payload.addSession(scan.session_id);
                app.getScanManager().refreshScan(scan);
            }
        }

        app.postEvent(new AppEvent(2002, event_payload));

        AppLog.debug(LOG_TAG, "checkStorage end");
    }

    /**
     * Builds a transcriber from the same three settings that shouldTranscribe reads. It then
     * blocks the calling thread until OCR of this one scan finishes. If interrupted, it logs and
     * returns without waiting further.
     */
    private void transcribeScan(Scan scan) {
        boolean hasAutoTranscription = OcrSettingsStep.isAutoTranscriptionEnabled();
        boolean hasAutoName = OcrSettingsStep.isAutoNameEnabled();
        boolean hasTranscription = OcrSettingsStep.isEmailTranscriptionEnabled(scan);

        List<Scan> scanList = Collections.singletonList(scan);

        if (shouldTranscribe(scan)) {
            OCR.OCRTranscriber transcriber = (new OCR.OCRTranscriber())
                    .searchable(hasAutoTranscription)
                    .overrideTitle(hasAutoName)
                    .emailTranscription(hasTranscription)
                    .autoSend(true);

			Task<TranscriptionResult> task = app.getOcr()
					.withTranscriber(transcriber).transcribe(scanList);

            try {
                task.waitForCompletion();
            } catch (InterruptedException e) {
                final String error = "OCRTranscriber on AutoSendFile error: " + e.getMessage();
                AppLog.error(LOG_TAG, error);
            }
        }
    }


    /**
     * Returns true as soon as any reported network is connected, and false when none is or the
     * list is empty. It returns true when the connectivity manager is missing or any throwable
     * occurs, so in those cases sending goes ahead.
     */
    public static boolean hasConnectivity2() {
        try {
            ConnectivityManager connectivityManager = ColorResources.getSystemService(App.getInstance().getAppContext(), ConnectivityManager.class);
            if(connectivityManager==null) {
                AppLog.report(LOG_TAG, "ConnectivityManager is null. hasConnectivity() == true", new RuntimeException("getSystemService(Context.CONNECTIVITY_SERVICE) returned null ConnectivityManager"));
                return true; // if no connectivity manager exists, we can do nothing, assume the connectivity exists
            }
            boolean has_connectivity = false;

            // retrieve 'NetworkInfo' objects for all the available networks (wired, wifi, cellular, and possibly others)
            final NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if(allNetworkInfo.length > 0) {
                for(NetworkInfo networkInfo : allNetworkInfo) {
                    if(networkInfo.isConnected()) {
                        has_connectivity = true;
                        break;
                    }
                }
            }else {
                // getAllNetworkInfo() return an empty array: no networks available
                AppLog.report(LOG_TAG, "connectivityManager.getAllNetworkInfo() return an empty NetworkInfo array", new RuntimeException("connectivityManager.getAllNetworkInfo() return an empty NetworkInfo array"));
            }
            return has_connectivity;
        }catch (Throwable t){
            AppLog.report(LOG_TAG, "error getting connectivity state", t);
            return true;
        }
    }

    /**
     * Predicate used to narrow the share list to the requested scan ids.
     */
    private static boolean isScanRequested(SyncRequest syncReport, Scan scan){
        return syncReport.scanIds.contains(scan.id);
    }

    /**
     * The session folder is deleted before the database row.
     */
    private void deleteSession(Session session){

        AppLog.debug(LOG_TAG, "performDelete " + session.id);

        // delete from physical storage
        FileUtils.deleteRecursive(app.getDatabase().getSessionFolder(session.id));

        // delete from database
        app.getDatabase().deleteSession(session);
    }

    /**
     * Runs synchronously on the calling thread, with no connectivity check and notifications
     * turned off. It returns null when there is no "Share" configuration, when the request is
     * automatic or single-scan, or when nothing is selected. Otherwise it returns the one
     * ShareTask that every wrapper was given.
     */
    ShareTask shareScans(SyncRequest syncReport) {
        List<Session> sessions_to_send = new ArrayList<>();
        DestinationConfiguration shareDest = app.getDatabase().getDestinationConfiguration("Share");

        if(shareDest==null) {
            return  null;
        }

        if(syncReport.singleScan || syncReport.automatic) return null;

        int scans = 0;
        {
            // 5. get all sessions to be send
            List<Session> sessions = new ArrayList<>();
            // Only "scanned" sessions are considered here, whatever the requested scans' states
            // are.
            sessions.addAll(app.getDatabase().getSessionsByState("scanned"));

            // 6. for each session get the scans to be sent
            for(Session session : sessions) {
                int session_scans = 0;

                // 7. if a specied scans to send is specified, then intersect with it the destination scans
                {
                    if(!syncReport.sessionIds.isEmpty() && !syncReport.sessionIds.contains(session.id)) continue;
                    List<Scan> shareScans = app.getDatabase().getScansForDestination(session.id, shareDest);
                    if(shareScans != null) {
                        if(syncReport.scanIds.isEmpty()) { // select all the session files
                            session_scans += shareScans.size();
                            for(Scan scan : shareScans) {
                                if(StringUtils.isEmpty(scan.getName())) {
                                    app.getDatabase().setScanName(scan.getSafeName(), scan);
                                }
                            }
                        }else{
                            // With scan ids requested, the share list is narrowed through
                            // ListUtils.filter and the isScanRequested predicate before it is
                            // counted.
                            ListUtils.filter(shareScans, scan -> isScanRequested(syncReport, scan));
                            session_scans += shareScans.size();
                        }
                    }
                }
                if(session_scans > 0) sessions_to_send.add(session);
                scans += session_scans;
            }
        }

        // 8. share the scans
        if(scans>0) {
            this.app.postEvent(new AppEvent(2001, new AppEvent.EventPayload(false)));
            // A single instance is used for every session and label, directly and inside the Zip,
            // Email and Ftp wrappers. The caller therefore gets the same object that all of them
            // were handed.
            ShareTask action = new ShareTask();
            for(Session session : sessions_to_send) {
                List<Label> labels = app.getDatabase().getSessionLabels(session.id, true);
                labels.add(null);
                for(Label label : labels) {
                    CloudStorageDestination.StorageTracker tracker = new CloudStorageDestination.StorageTracker();

                    List<CloudStorageDestination> registry = new ArrayList<>();
                    registry.add(action);

                    registry.add(new ZipStorage(action));

                    registry.add(new EmailStorage(action));

                    registry.add(new FtpStorage(action));

                    for (CloudStorageDestination dest : registry) {
                        try {
                            dest.setSession(session);
                            dest.setLabel(label);
                            dest.setTracker(tracker);
                            dest.setSyncConfig(syncReport);
                            // Suppresses each destination's own notifications for this pass.
                            dest.disableNotifications(true);
                            dest.execute();
                        } catch (Exception ex) {
                            AppLog.report(LOG_TAG, "Storage crashed", ex);
                        }
                    }

                    tracker.finish();
                }
            }

            // Always the success payload: execution results are not inspected on this path.
            AppEvent.EventPayload eventPayload = new AppEvent.EventPayload(syncReport.automatic);

            cleanupSessions();

            // refresh the requested scans
            for(Scan scan : syncReport.scans){
                eventPayload.addSession(scan.session_id);
                app.getScanManager().refreshScan(scan);
            }

            this.app.postEvent(new AppEvent(2002, eventPayload));

            return action;
        }
        return null;
    }


    /**
     * Registers with the app's event bus so that onEvent starts receiving commands.
     */
    void initialize() {
	    app.register(this);

        AppLog.debug(LOG_TAG, "Initialize...");
    }

    void shutdown() {
	    app.unregister(this);
        AppLog.debug(LOG_TAG, "Shutdown...");
    }

    /**
     * ASYNC mode runs this on an EventBus background thread, so database work and single-scan OCR
     * stay off the main thread. Separate events may be handled at the same time.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(AppEvent appEvent) {
        if (appEvent.getCommand() == 1000) {
            AppLog.debug(LOG_TAG, "COMMAND_APP_LAUNCHED");
        } else if (appEvent.getCommand() == 2000) {

            AppLog.debug(LOG_TAG, "COMMAND_STORE_CHECK");

            SyncRequest syncRequest = (SyncRequest) appEvent.getPayload();
            // A non-empty request is run as given. Otherwise an automatic check runs first,
            // followed by a check built from a default request, which is manual.
            if(syncRequest != null && !syncRequest.isEmpty()){
                // run the requested check
                this.checkStorageOnce(syncRequest);
            }else {
                // run the automatic check first
                SyncRequest automaticSync = new SyncRequest();
                automaticSync.automatic = true;
                this.checkStorageOnce(automaticSync);
                // then the manual check
                SyncRequest manualSync = new SyncRequest();
                manualSync.automatic = false;
                this.checkStorageOnce(new SyncRequest());
            }

        } else if (appEvent.getCommand() == 4000) {
            AppLog.debug(LOG_TAG, "COMMAND_PAGE_SCANNED");
            // The payload is the scanned page. For example, scan 42 gives automatic with scanIds
            // {42}, which loads "scanning" sessions plus any session state that scan 42 is in.
            Scan scan = (Scan) appEvent.getPayload();
            SyncRequest syncRequest = new SyncRequest();
            syncRequest.automatic = true;
            syncRequest.scanIds.add(scan.id);
            this.checkStorageOnce(syncRequest);
        }
    }

    /**
     * Foreground service that runs queued checks one after another on a single background worker,
     * then stops itself.
     */
    public static class BSService extends Service implements Runnable {

        /**
         * True while a worker is draining the queue. It is set in onStartCommand and cleared by
         * the worker when it finds the queue empty.
         */
        private final AtomicBoolean isRunning = new AtomicBoolean(false);
        /**
         * Static so that the static enqueue can add to it without a service instance. It is
         * guarded by its own monitor.
         */
        private static final Deque<PendingCheck> pendingChecks = new ArrayDeque<>();

        private static class PendingCheck {
            private final BackgroundService service;
            private final SyncRequest request;

            private void execute(){
                // Holds the BackgroundService instance's monitor for the whole check. Checks
                // queued from the same instance therefore never overlap.
                synchronized (this.service) {
                    this.service.checkStorage(this.request, true);
                }
            }

            private PendingCheck(BackgroundService service, SyncRequest request) {
                this.service = service;
                this.request = request;
            }
        }

        private App app = null;

        /**
         * Adds the check and asks for a service start every time. onStartCommand makes sure only
         * one worker runs.
         */
        private static void enqueue(Context context, BackgroundService service, SyncRequest request){
            synchronized (pendingChecks) {
                pendingChecks.add(new PendingCheck(service, request));
                ColorResources.startForegroundService(context, new Intent(context, BSService.class));
                AppLog.debug(LOG_TAG, "BSService: startService");
            }
        }

        @Override
        public void onCreate() {

            // Done in onCreate, before any queued check runs, so the service shows its
            // notification as soon as startForegroundService creates it.
            ForegroundNotification.start(this);

            AppLog.debug(LOG_TAG, "BSService: startForeground");

            if(app==null){
                app = App.getInstance();
            }

        }

        /**
         * Below API 24 the notifier re-shows its last notification. From API 24, the foreground
         * notification is detached so it stays visible after the service stops.
         */
        private void finishService(){
            AppLog.debug(LOG_TAG, "BSService: finishing");
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                AppLog.debug(LOG_TAG, "BSService: showLastNotification");
                this.app.getNotifier().showLastNotification();
            }else{
                AppLog.debug(LOG_TAG, "BSService: stopForeground");
                ServiceCompat.stopForeground(this, Service.STOP_FOREGROUND_DETACH);
            }
            AppLog.debug(LOG_TAG, "BSService: stopSelf");
            stopSelf();
        }

        @Override
        public synchronized void run() {
            AppLog.debug(LOG_TAG, "BSService: run");
            // Called once per worker run, before the first check.
            this.app.getNotifier().begin();
            while (true) {
                PendingCheck pending;
                synchronized (isRunning) {
                    synchronized (pendingChecks) {
                        pending = pendingChecks.poll();
                        if (pending == null) {
                            isRunning.set(false);
                            finishService();
                            break;
                        }
                    }
                }
                // A throwable from one check is reported and shown as an error, and the loop goes
                // on to the next check.
                try {
                    pending.execute();
                } catch (Throwable e) {
                    // a failed check must not stop the remaining ones
                    AppLog.report(LOG_TAG, "BSService: storage check failed", e);
                    this.app.getNotifier().showError(getString(R.string.notification_error));
                }
            }
        }

        @Override
        public void onDestroy() {
            AppLog.debug(LOG_TAG, "BSService: onDestroy");
            super.onDestroy();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            AppLog.debug(LOG_TAG, "BSService: onStartCommand");
            // compareAndSet lets only the first start launch a worker. Later starts return while
            // the worker already drains the shared queue.
            synchronized (isRunning) {
                if (!isRunning.compareAndSet(false, true)) {
                    // service is already running - nothing to do
                    return Service.START_STICKY;
                }
                TaskUtils.runInBackground(this);
            }
            return Service.START_STICKY;
        }

        /** Return the communication channel to the service. */
        @Override
        public IBinder onBind(Intent intent) {
            // Binding is not supported; the service is only started.
            return null;
        }

    }

}
