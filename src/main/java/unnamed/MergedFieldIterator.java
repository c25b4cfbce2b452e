/*
 * Iterates over a message's fields as one sequence: first the entries of the holder's field map,
 * then the entries of the message's unknownFields. next switches to the second iterator the first
 * time the primary runs out. primaryExhausted then routes remove to whichever iterator returned
 * the last element.
 */
package unnamed;

import java.util.Iterator;

public final class MergedFieldIterator implements Iterator {
    public boolean primaryExhausted;
    public final FieldMapIterator primary;
    public final Iterator secondary;

    public MergedFieldIterator(ExtendableMessage message, FieldSetHolder fieldSetHolder) {
        this.primary = new FieldMapIterator((FieldMap) fieldSetHolder.fields);
        this.secondary = message.unknownFields.entrySet().iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.primary.hasNext() || this.secondary.hasNext();
    }

    @Override
    public final Object next() {
        if (!this.primaryExhausted) {
            if (this.primary.hasNext()) {
                return this.primary.next();
            }
            // Once set, the flag never clears, so the primary iterator is not asked again.
            this.primaryExhausted = true;
        }
        return this.secondary.next();
    }

    @Override
    public final void remove() {
        if (this.primaryExhausted) {
            this.secondary.remove();
            return;
        }
        this.primary.remove();
    }
}
