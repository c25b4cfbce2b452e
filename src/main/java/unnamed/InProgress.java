/*
 * Progress state holding the latest progress event; two instances are equal when
 * EqualityUtils.areEqual accepts their events.
 */
package unnamed;

public final class InProgress extends ProgressState {
    public final ProgressEvent latestEvent;

    public InProgress(final ProgressEvent latestEvent) {
        super();
        this.latestEvent = latestEvent;
    }

    public boolean equals(final Object o) {
        if (this != o) {
            // The exact-class check means no other ProgressState type is ever equal to this one,
            // even with the same event.
            if (o != null && InProgress.class == o.getClass()) {
                final InProgress that = (InProgress)o;
                if (EqualityUtils.areEqual(this.latestEvent, that.latestEvent)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        return this.latestEvent.hashCode() - 31;
    }

    public String toString() {
        return "InProgress(latestEvent=" + this.latestEvent + ", direction=-1)";
    }
}
