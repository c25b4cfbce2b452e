/*
 * Holds a revision counter, six lists that start empty, and one ContentSourceHandler for each
 * source returned by ContentSourceRegistry.all(). The provider argument is only null-checked and
 * is not stored.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class ContentHolder {
    public int revision;
    public final ArrayList pending;
    public final ArrayList observers;
    public final ArrayList queue;
    public final ArrayList tasks;
    public final ArrayList callbacks;
    public final ArrayList errors;
    public final ArrayList handlers;

    public ContentHolder(int revision, String provider) {
        // Throws NullPointerException when provider is null.
        provider.getClass();
        this.revision = revision;
        this.pending = new ArrayList(0);
        this.observers = new ArrayList(0);
        this.queue = new ArrayList(0);
        this.tasks = new ArrayList();
        this.callbacks = new ArrayList(0);
        this.errors = new ArrayList(0);
        Iterable delegates = ContentSourceRegistry.all();
        Collection destination = new ArrayList(CollectionSizeUtils.sizeOrDefault(delegates, 10));

        Iterator iterator = delegates.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            ((DefaultContentSource) ((ContentSource) item)).getClass();
            destination.add(new ContentSourceHandler());
        }
        this.handlers = (ArrayList) destination;
    }

}
