/*
 * Pair of two PageRefs with order-sensitive equality and hashing; its string form shows the second
 * page only when it differs from the first.
 */
package unnamed;

public final class PagePair {

    public final PageRef first;

    public final PageRef second;

    public PagePair(PageRef pageRef, PageRef pageRef2) {
        this.first = pageRef;
        this.second = pageRef2;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class comparison rather than instanceof; both fields must be non-null or equals
        // and hashCode throw NullPointerException.
        if (obj == null || PagePair.class != obj.getClass()) {
            return false;
        }
        PagePair pagePair = (PagePair) obj;
        return this.first.equals(pagePair.first) && this.second.equals(pagePair.second);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.second.hashCode() + (this.first.hashCode() * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder builder = new StringBuilder("[");
        StringBuilder builder1 = builder.append(this.first);
        PageRef pageRef = this.second;
        // The middle text is empty when both halves are equal, otherwise ", " followed by the
        // second page; finish receives the builder, that text and the closing bracket.
        return StringBuilders.finish(builder1, this.first.equals(pageRef) ? "" : ", " + pageRef, "]");
    }
}
