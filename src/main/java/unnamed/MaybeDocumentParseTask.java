/*
 * Runnable that decodes one serialized MaybeDocument and stamps it with a read time given as
 * seconds and nanos. It may also cache the document, and it adds it to a shared result map if it
 * passes the filter. Writes to the result map are synchronized on the map itself, so code that
 * reads the map while tasks run needs the same lock. The parsed cache is a concurrent map that is
 * written without a lock.
 */
package unnamed;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.MutableDocument;
import com.google.firebase.firestore.model.SnapshotVersion;
import com.google.firebase.firestore.proto.MaybeDocument;
import com.google.firebase.firestore.util.Assert;
import com.google.firebase.firestore.util.Function;
import com.google.protobuf.InvalidProtocolBufferException;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.HashMap;

public final class MaybeDocumentParseTask implements Runnable {

    public final LocalSerializer2 serializer;
    public final byte[] bytes;
    public final int seconds;
    public final int nanos;
    public final boolean shouldCache;
    public final String documentPath;
    public final Function<MutableDocument, Boolean> filter;
    public final HashMap<DocumentKey, MutableDocument> results;

    public MaybeDocumentParseTask(LocalSerializer2 serializer, byte[] bytes,
                                  int seconds, int nanos, boolean shouldCache,
                                  String documentPath, Function<MutableDocument, Boolean> filter,
                                  HashMap<DocumentKey, MutableDocument> results) {
        this.serializer = serializer;
        this.bytes = bytes;
        this.seconds = seconds;
        this.nanos = nanos;
        this.shouldCache = shouldCache;
        this.documentPath = documentPath;
        this.filter = filter;
        this.results = results;
    }

    @Override
    public void run() {
        MutableDocument doc;
        try {
            doc =
                    serializer
                            .localSerializer
                            .decodeMaybeDocument(MaybeDocument.parseFrom(bytes))
                            .setReadTime(new SnapshotVersion(new Timestamp(seconds, nanos)));
        } catch (InvalidProtocolBufferException e) {
            // A parse failure is rethrown as the error built by Assert.fail, ending the task
            // before anything is cached or stored.
            throw Assert.fail("MaybeDocument failed to parse: %s", e);
        }
        if (shouldCache) {
            ParsedDocumentCache cache = serializer.parsedCache;
            ParsedDocumentKey key = new ParsedDocumentKey(documentPath, seconds, nanos);
            ParsedDocumentEntry entry = ParsedDocumentEntry.of(doc);
            ((ConcurrentHashMap) cache.entries).putIfAbsent(key, entry);
        }
        // A null filter accepts every document.
        if (filter == null || filter.apply(doc)) {
            synchronized (results) {
                results.put(doc.getKey(), doc);
            }
        }
    }
}
