/*
 * Sends scanned pages and their transcripts to Evernote as notes. open checks the destination's
 * token, host and folder id and caches them, and connect empties the file queue. uploadPage queues
 * each page and, unless bundle mode is on, sends a note right away; in bundle mode finish sends
 * all queued files as one note and all transcript entries as a second note. Both note builders
 * write ENML content with attached resources and hand the note to createNoteFromFilesTags, which
 * picks a plain or linked notebook. Any failure goes to handleError, which records the error kind,
 * message and status code in the inherited store; open must have succeeded before any send, or the
 * send throws on the unset fields.
 */
package unnamed;

import android.content.Context;
import android.text.Html;

import com.evernote.client.android.EvernoteSession;
import com.evernote.client.android.EvernoteUtil;
import com.evernote.client.conn.mobile.FileData;
import com.evernote.edam.error.EDAMErrorCode;
import com.evernote.edam.error.EDAMNotFoundException;
import com.evernote.edam.error.EDAMSystemException;
import com.evernote.edam.error.EDAMUserException;
import com.evernote.edam.type.LinkedNotebook;
import com.evernote.edam.type.Note;
import com.evernote.edam.type.Resource;
import com.evernote.edam.type.ResourceAttributes;
import com.evernote.thrift.TException;
import com.evernote.thrift.transport.TTransportException;
import com.rb.rocketbook.R;
import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.util.FileUtil;
import com.rb.rocketbook.store.model.destination.Destination;
import com.rb.rocketbook.store.model.destination.Details;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Relies on inherited state from TranscriptSink: store for errors, entries for transcripts,
 * embedTranscripts, and name for analytics.
 */
public final class EvernoteShareDestination extends TranscriptSink {
    public final Context context;
    public final AnalyticsReporter callback;
    public EvernoteSession evernoteSession;
    /**
     * May hold a plain notebook guid, or a guid followed by linked notebook data joined with the
     * splitter token that createNoteFromFilesTags looks for.
     */
    public String folderId;
    public String token;
    /**
     * Filled from the destination's host. It is passed as the second argument to both
     * getNoteStoreClient and buildForSingleUser.
     */
    public String notebookUrl;
    /**
     * When true, uploads only queue their files and the notes are sent from finish; when false,
     * each upload sends at once.
     */
    public boolean bundle;

    /**
     * Queue of TransferItem objects. It is emptied by connect and by each non-bundled upload, and
     * in bundle mode it builds up until finish.
     */
    public final ArrayList pendingFiles;

    public EvernoteShareDestination(Context context, AnalyticsReporter callback) {
        super("Evernote");
        this.context = context;
        this.callback = callback;
        this.pendingFiles = new ArrayList();
    }

    @Override
    public final boolean open(Destination destination) {
        super.open(destination);
        Details details = destination.getDetails();
        String token = details.getToken();
        // Token, host and folder id must each be non-null and non-empty. If any of them fails, the
        // method records an authorization error and returns false, leaving the cached fields as
        // they were.
        if (token != null && token.length() != 0) {
            String host = details.getHost();
            if (host != null && host.length() != 0) {
                String folderId = details.getFolderId();
                if (folderId != null && folderId.length() != 0) {
                    this.evernoteSession = EvernoteSession.getInstance();
                    this.folderId = details.getFolderId();
                    this.token = details.getToken();
                    this.notebookUrl = details.getHost();
                    this.bundle = destination.getBundle();
                    return true;
                } else {
                    this.store.kind = ErrorKind.AUTHORIZATION;
                    this.store.setMessageId(R.string.error_authorization);
                    return false;
                }
            } else {
                this.store.kind = ErrorKind.AUTHORIZATION;
                this.store.setMessageId(R.string.error_authorization);
                return false;
            }
        } else {
            this.store.kind = ErrorKind.AUTHORIZATION;
            this.store.setMessageId(R.string.error_authorization);
            return false;
        }
    }

    @Override
    public final boolean connect() {
        super.connect();
        // Starts each connection with an empty queue, so files from an earlier session are not
        // sent again.
        this.pendingFiles.clear();
        return true;
    }

    @Override
    public final boolean finish(String book, List tags, Native.Color color) {
        // Both notes are attempted before either result is checked, so a failed file note does not
        // stop the transcript note. The method returns false if either send failed. In non-bundled
        // mode the uploads have already sent everything, so the result is true.
        if (this.bundle) {
            boolean filesSent = this.createNoteFromFiles(this.pendingFiles, tags, book);
            boolean transcriptsSent = this.createNoteFromItems(this.entries, tags, book);
            if (!filesSent) {
                return false;
            }

            if (!transcriptsSent) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final boolean uploadPage(File file, String location, String book, List tags, Native.Color color) {
        // The item's name, not the file's own name, becomes the attachment file name in
        // createNoteFromFiles.
        TransferItem sourceFile = new TransferItem(file, book);
        ArrayList pendingFiles = this.pendingFiles;
        pendingFiles.add(sourceFile);
        if (!this.bundle) {
            // Snapshots are taken and the live lists cleared before sending, so the next page
            // starts with empty lists even if this send fails.
            List copyOfPendingFiles = CollectionsKt.toList(pendingFiles);
            pendingFiles.clear();
            ArrayList entries = this.entries;
            List copyOfEntries = CollectionsKt.toList(entries);
            entries.clear();
            // Transcripts are sent as their own note when any entry carries text.
            boolean hasTranscript;
            // Only true when embedding is enabled and at least one entry has non-empty text. For
            // example, entries with texts "" and "hello" give true, while "" and null give false.
            if (this.embedTranscripts && !copyOfEntries.isEmpty()) {
                Iterator iterator = copyOfEntries.iterator();

                while (true) {
                    if (!iterator.hasNext()) {
                        hasTranscript = false;
                        break;
                    }

                    TranscriptEntry entry = (TranscriptEntry) iterator.next();
                    String transcript = entry.text;
                    if (transcript != null && transcript.length() != 0) {
                        hasTranscript = true;
                        break;
                    }
                }
            } else {
                hasTranscript = false;
            }

            // Only one note kind goes out per upload: the transcript note, which carries its
            // entries' own files, or a plain note of the queued files. For example, when
            // hasTranscript is true the file snapshot is dropped and only createNoteFromItems
            // runs.
            boolean filesSent = hasTranscript ? true : this.createNoteFromFiles(copyOfPendingFiles, tags, book);
            boolean result = hasTranscript ? this.createNoteFromItems(copyOfEntries, tags, book) : true;
            if (!filesSent) {
                return false;
            }

            if (!result) {
                return false;
            }
        }

        return true;
    }

    public final void handleError(Throwable throwable) {
        // FileNotFoundException is tested before IOException because it is a subclass. Both file
        // errors are only logged and leave the store unchanged.
        if (throwable instanceof FileNotFoundException) {
            AppLog.logger.error(throwable, "File not found");
        } else if (throwable instanceof IOException) {
            AppLog.logger.error(throwable, "Failed to read file");
        } else {
            if (throwable instanceof EDAMUserException) {
                EDAMUserException error = (EDAMUserException) throwable;
                AppLogger logger = AppLog.logger;
                // A missing error code reads as 0 and is then forced to 1, so the lookup below
                // always gets a code of at least 1.
                int code = error.getErrorCode() != null ? error.getErrorCode().getValue() : 0;
                if (code == 0) {
                    code = 1;
                }

                String details = error.getMessage();
                // The message combines the enum constant's name and the exception text, for
                // example "NAME : text". It is used both in the log and as the stored detail.
                String message = EDAMErrorCode.findByValue(code) + " : " + details;
                logger.error(throwable, "Send failed ".concat(message));
                int statusCode;
                // Values 1 through 19 map unchanged to the status code, and any other value throws
                // a NullPointerException from throw null.
                switch (code) {
                    case 1:
                        statusCode = 1;
                        break;
                    case 2:
                        statusCode = 2;
                        break;
                    case 3:
                        statusCode = 3;
                        break;
                    case 4:
                        statusCode = 4;
                        break;
                    case 5:
                        statusCode = 5;
                        break;
                    case 6:
                        statusCode = 6;
                        break;
                    case 7:
                        statusCode = 7;
                        break;
                    case 8:
                        statusCode = 8;
                        break;
                    case 9:
                        statusCode = 9;
                        break;
                    case 10:
                        statusCode = 10;
                        break;
                    case 11:
                        statusCode = 11;
                        break;
                    case 12:
                        statusCode = 12;
                        break;
                    case 13:
                        statusCode = 13;
                        break;
                    case 14:
                        statusCode = 14;
                        break;
                    case 15:
                        statusCode = 15;
                        break;
                    case 16:
                        statusCode = 16;
                        break;
                    case 17:
                        statusCode = 17;
                        break;
                    case 18:
                        statusCode = 18;
                        break;
                    case 19:
                        statusCode = 19;
                        break;
                    default:
                        throw null;
                }

                // This switch uses the enum constant's ordinal, not the numeric code used above,
                // to group errors. Ordinals 2, 7 and 8 are authorization errors; 5, 6, 17 and 18
                // each have their own message; 12 through 15 share the data model limit message;
                // all others fall to the default.
                switch (EDAMErrorCode.findByValue(code).ordinal()) {
                    case 2:
                    case 7:
                    case 8:
                        this.store.kind = ErrorKind.AUTHORIZATION;
                        this.store.messageRes = R.string.error_authorization;
                        // The detail is cleared and then set to the combined message, so the
                        // stored detail is always that message.
                        this.store.detail = null;
                        this.store.statusCode = statusCode;
                        this.store.detail = message;
                        break;
                    case 5:
                        this.store.kind = ErrorKind.INVALID;
                        this.store.messageRes = R.string.error_limit;
                        this.store.detail = null;
                        this.store.statusCode = statusCode;
                        this.store.detail = message;
                        break;
                    case 6:
                        this.store.kind = ErrorKind.INVALID;
                        this.store.messageRes = R.string.error_quota;
                        this.store.detail = null;
                        this.store.statusCode = statusCode;
                        this.store.detail = message;
                        break;
                    case 17:
                        this.store.kind = ErrorKind.INVALID;
                        this.store.messageRes = R.string.error_evernote_taken_down;
                        this.store.detail = null;
                        this.store.statusCode = statusCode;
                        this.store.detail = message;
                        break;
                    case 18:
                        this.store.kind = ErrorKind.INVALID;
                        this.store.messageRes = R.string.error_rate_limit;
                        this.store.detail = null;
                        this.store.statusCode = statusCode;
                        this.store.detail = message;
                        break;
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        this.store.kind = ErrorKind.INVALID;
                        this.store.messageRes = R.string.error_data_model_limit;
                        this.store.detail = null;
                        this.store.statusCode = statusCode;
                        this.store.detail = message;
                        break;
                    default:
                        logger.error(throwable, "Undefined error: ".concat(message));
                        this.store.kind = ErrorKind.INVALID;
                        // The formatted string is replaced by the raw message a few steps later.
                        // With messageRes set to 0 there is no message resource, so the detail
                        // text is all the store holds for this case.
                        this.store.detail = this.context.getString(R.string.error_evernote_taken_down, new Object[]{message});
                        this.store.messageRes = 0;
                        this.store.statusCode = statusCode;
                        this.store.detail = message;
                        break;
                }
            } else if (throwable instanceof EDAMSystemException) {
                AppLog.logger.error(throwable, "EDAMSystemException Evernote");
            } else if (throwable instanceof TTransportException) {
                AppLog.logger.error(throwable, "TTransportException Evernote " + throwable.getMessage());
                this.store.kind = ErrorKind.TIMEOUT;
                this.store.messageRes = R.string.error_internet_connection;
                this.store.detail = null;
                this.store.detail = throwable.getMessage();
            } else if (throwable instanceof TException) {
                AppLog.logger.error(throwable, "TException Evernote");
            } else if (throwable instanceof EDAMNotFoundException) {
                AppLog.logger.error(throwable, "EDAMNotFoundException Evernote: Notebook not found or not writable on Evernote");
                this.store.kind = ErrorKind.INVALID;
                this.store.messageRes = R.string.error_folder_not_found;
                this.store.detail = null;
                this.store.detail = "EDAMNotFoundException Evernote: Notebook not found or not writable on Evernote";
            } else {
                // Any other throwable, including runtime errors from building the note, is
                // recorded as an unknown error.
                this.store.kind = ErrorKind.UNKNOWN;
                this.store.setMessageId(R.string.error_unknown);
            }
        }
    }

    /**
     * Builds one ENML note titled with the book name and sends it. An empty list returns true
     * without any network call. Skipped entries are left out. Each remaining entry adds an
     * en-media tag for its file, if it has one, then its transcript text.
     */
    public final boolean createNoteFromItems(List items, List tags, String book) {
        if (items.isEmpty()) {
            return true;
        } else {
            try {
                boolean first = true;
                Note note = new Note();
                note.setTitle(book);
                StringBuilder content = new StringBuilder();
                content.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\"><en-note>");
                Iterator iterator = items.iterator();

                while (iterator.hasNext()) {
                    TranscriptEntry item = (TranscriptEntry) iterator.next();
                    boolean skipped = item.isSkipped();
                    String transcript = item.text;
                    File file = item.file;
                    if (skipped) {
                        continue;
                    }

                    if (!first) {
                        content.append("");
                    }

                    if (file != null) {
                        // The stream is read only to compute the body hash; FileData is given the
                        // File itself.
                        BufferedInputStream resource = new BufferedInputStream(new FileInputStream(file));
                        try {
                            byte[] bodyHash = EvernoteUtil.hash(resource);
                            FileData data = new FileData(bodyHash, file);
                            String mime = FileUtil.INSTANCE.getMimeType(file);
                            Resource noteResource = new Resource();
                            noteResource.setData(data);
                            noteResource.setMime(mime);
                            ResourceAttributes attributes = new ResourceAttributes();
                            attributes.setFileName(file.getName());
                            noteResource.setAttributes(attributes);
                            if (note.getResources() == null) {
                                note.setResources(new ArrayList());
                            }

                            note.getResources().add(noteResource);
                            // The hash in the tag must be the hex form of the resource's body
                            // hash, so the tag links to the attached resource.
                            content.append("<en-media width=\"460\" hash=\"");
                            content.append(EvernoteUtil.bytesToHex(noteResource.getData().getBodyHash()));
                            content.append("\" type=\"");
                            content.append(noteResource.getMime());
                            content.append("\"/>");
                        } catch (Throwable cause) {
                            CloseableKt.closeFinally(resource, cause);
                            throw cause;
                        }

                        resource.close();
                    }

                    first = false;
                    if (transcript != null && transcript.length() != 0) {
                        content.append("");
                        if (file != null) {
                            content.append("");
                        }

                        // Each line is HTML-escaped, so characters such as < and & do not break
                        // the ENML. For example, "a<b\nc" becomes "a&lt;b" and then "c".
                        String[] text = StringsKt.split(transcript, new String[]{"\n"}, false, 0).toArray(new String[0]);
                        int lineCount = text.length;

                        for (int line = 0; line < lineCount; ++line) {
                            if (line != 0) {
                                content.append("");
                            }

                            content.append(Html.escapeHtml(text[line]));
                        }

                        content.append("");
                    }
                }

                content.append("</en-note>");
                note.setContent(content.toString());
                // Any exception from building or sending is caught below, passed to handleError,
                // and turned into a false result.
                this.createNoteFromFilesTags(note, tags);
                return true;
            } catch (Throwable throwable) {
                this.handleError(throwable);
                return false;
            }
        }
    }

    /**
     * Builds one note holding every queued file as an attachment and sends it. An empty list
     * returns true without sending anything.
     */
    public final boolean createNoteFromFiles(List items, List tags, String book) {
        if (items.isEmpty()) {
            return true;
        } else {
            try {
                Note note = new Note();
                note.setTitle(book);
                StringBuilder content = new StringBuilder();
                content.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\"><en-note>");
                int index = 0;
                Iterator iterator = items.iterator();

                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    int position = index++;
                    // The position counter is checked for int overflow before use, following the
                    // indexed-iteration pattern of the Kotlin library.
                    if (position < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }

                    TransferItem sourceFile = (TransferItem) item;
                    File file = sourceFile.file;
                    String mime = FileUtil.INSTANCE.getMimeType(file);
                    AppLogger logger = AppLog.logger;
                    logger.debug("Source [" + position + "] File " + file);
                    logger.debug("Source [" + position + "] Size " + file.length());
                    logger.debug("Source [" + position + "] Book " + book);
                    logger.debug("Source [" + position + "] Mime " + mime);
                    BufferedInputStream resource = new BufferedInputStream(new FileInputStream(file));
                    try {
                        byte[] bodyHash = EvernoteUtil.hash(resource);
                        FileData data = new FileData(bodyHash, file);
                        Resource noteResource = new Resource();
                        noteResource.setData(data);
                        noteResource.setMime(mime);
                        ResourceAttributes attributes = new ResourceAttributes();
                        attributes.setFileName(sourceFile.name);
                        noteResource.setAttributes(attributes);
                        if (note.getResources() == null) {
                            note.setResources(new ArrayList());
                        }

                        note.getResources().add(noteResource);
                        // EvernoteUtil builds the en-media tag from the resource itself, so its
                        // hash and mime type match the attachment.
                        content.append(EvernoteUtil.createEnMediaTag(noteResource));
                    } catch (Throwable cause) {
                        CloseableKt.closeFinally(resource, cause);
                        throw cause;
                    }

                    resource.close();
                }

                content.append("</en-note>");
                note.setContent(content.toString());
                this.createNoteFromFilesTags(note, tags);
                return true;
            } catch (Throwable throwable) {
                this.handleError(throwable);
                return false;
            }
        }
    }

    /**
     * Puts the note in the cached notebook with the given tag names and creates it on Evernote.
     * Exceptions are rethrown for the caller's catch to handle. If open never succeeded, the unset
     * fields make this throw before any network call.
     */
    public final void createNoteFromFilesTags(Note evernoteNote, List tags) {
        try {
            String notebookName = this.notebookUrl;
            if (notebookName == null) {
                Intrinsics.throwUninitializedPropertyAccessException("notebookUrl");
                throw null;
            }
            String token = this.token;
            if (token == null) {
                Intrinsics.throwUninitializedPropertyAccessException("token");
                throw null;
            }
            String folderId = this.folderId;
            if (folderId == null) {
                Intrinsics.throwUninitializedPropertyAccessException("folderId");
                throw null;
            }
            // A linked notebook id carries its share key and note store URL after the splitter.
            boolean notebookInfoExists = StringsKt.contains(folderId, "<RB_NOTEBOOK_INFO_SPLITTER>", false);
            String notebookInfoSplit = "";
            String notebookInfoLinkedNotebookUrl = "";
            if (notebookInfoExists) {
                String splitFolderId = this.folderId;
                if (splitFolderId == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("folderId");
                    throw null;
                }
                // The parts are the guid, the share key and the note store URL, in that order. For
                // example, "G<RB_NOTEBOOK_INFO_SPLITTER>K<RB_NOTEBOOK_INFO_SPLITTER>U" gives guid
                // G, key K and URL U. With only two parts, the URL stays empty.
                List result = StringsKt.split(splitFolderId, new String[]{"<RB_NOTEBOOK_INFO_SPLITTER>"}, false, 0);
                if (!result.isEmpty()) {
                    folderId = (String) result.get(0);
                }

                if (result.size() > 1) {
                    notebookInfoSplit = (String) result.get(1);
                }

                if (result.size() > 2) {
                    notebookInfoLinkedNotebookUrl = (String) result.get(2);
                }
            }

            String notebookGuid = folderId;
            if (notebookGuid == null) {
                Intrinsics.throwUninitializedPropertyAccessException("folderId");
                throw null;
            }
            evernoteNote.setNotebookGuid(notebookGuid);
            evernoteNote.setTagNames(tags);
            // An empty share key means an ordinary notebook reached through the cached session.
            // Otherwise a LinkedNotebook is built from the parsed parts, and the note is created
            // through a new single-user session.
            if (notebookInfoSplit.length() == 0) {
                EvernoteSession session = this.evernoteSession;
                if (session == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("evernoteSession");
                    throw null;
                }
                session.getEvernoteClientFactory()
                        .getNoteStoreClient(notebookName, token).createNote(evernoteNote);
            } else {
                LinkedNotebook notebook = new LinkedNotebook();
                String linkedFolderId = folderId;
                if (linkedFolderId == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("folderId");
                    throw null;
                }
                notebook.setGuid(linkedFolderId);
                notebook.setShareKey(notebookInfoSplit);
                notebook.setNoteStoreUrl(notebookInfoLinkedNotebookUrl);
                (new EvernoteSession.Builder(this.context)).buildForSingleUser(token, notebookName).getEvernoteClientFactory().getLinkedNotebookHelper(notebook).createNoteInLinkedNotebook(evernoteNote);
            }

            // Tag usage is reported only after the note was created without an exception, and only
            // when at least one tag was sent.
            if (!tags.isEmpty()) {
                this.callback.trackTagSent(this.name);
            }
        } catch (Throwable throwable) {
            // Checked Evernote and thrift exceptions pass through unchanged, so the callers' catch
            // blocks can classify them in handleError.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions from the Evernote client without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
