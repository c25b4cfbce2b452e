/*
 * Comparator whose order field selects a comparison for cases 0 to 28, and every other value
 * compares Page objects through Page.comparePages. Each branch casts both arguments to the type it
 * expects. Some branches delegate to library or model comparison methods. Others compute the
 * result directly: rank or score descending, a -1 sentinel first, byte arrays by length then
 * content, sizes by area, and longs descending. Cases 8 and 12 create nested SortComparator
 * instances with orders 11 and 12 to pick each list's best track candidate before comparing.
 */
package unnamed;

import android.util.Size;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;
import com.google.firebase.firestore.model.Document;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.FieldIndex;
import com.google.firebase.firestore.model.MutableDocument;
import com.google.firebase.firestore.util.AsyncQueue;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;
import com.rb.rocketbook.model.SmartListItem;
import com.rb.rocketbook.store.model.Page;
import com.rb.rocketbook.store.model.destination.Destination;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * A comparator for sorting.
 */
public final class SortComparator implements Comparator {
    /** The numerical ID of the sort order. */
    public final int order;

    /**
     * Constructs a sort comparator object.
     *
     * @param order The numerical ID of the sort order.
     */
    public SortComparator(int order) {
        this.order = order;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Passing elements of a type other than the one the chosen order casts to throws
        // ClassCastException.
        switch (this.order) {
            case 0:
                AsyncQueue.DelayedTask task1 = (AsyncQueue.DelayedTask) o1;
                AsyncQueue.DelayedTask task2 = (AsyncQueue.DelayedTask) o2;
                return AsyncQueue.a(task1, task2);
            case 1:
                FormatWrapper fw1 = (FormatWrapper) o1;
                FormatWrapper fw2 = (FormatWrapper) o2;
                // Higher rank sorts first: rank 5 against rank 3 gives 3 - 5 = -2.
                return fw2.rank - fw1.rank;
            case 2:
                SmartListItem item1 = (SmartListItem) o1;
                SmartListItem item2 = (SmartListItem) o2;
                return item1.compareTo(item2);
            case 3:
                ScoredItem shortcut1 = (ScoredItem) o1;
                ScoredItem shortcut2 = (ScoredItem) o2;
                // Arguments are swapped so a higher score sorts first.
                return Integer.compare(shortcut2.score, shortcut1.score);
            case 4:
                return CrashlyticsReportPersistence.d(
                        (File) o1,
                        (File) o2);
            case 5:
                return CrashlyticsReportPersistence.c(
                        (File) o1,
                        (File) o2);
            case 6:
                Integer int1 = (Integer) o1;
                Integer int2 = (Integer) o2;
                // -1 sorts before every other value: (-1, 4) gives -1, (4, -1) gives 1, (-1, -1)
                // gives 0, and otherwise the plain difference, so (2, 7) gives -5.
                if (int1 == -1) {
                    if (int2 == -1) {
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    if (int2 == -1) {
                        return 1;
                    }
                }
                return int1 - int2;
            case 7:
                // Only the first element of each list is compared, so an empty list throws.
                return Integer.compare(((PositionedCandidate) ((List<PositionedCandidate>) o1).get(0)).position, ((PositionedCandidate) ((List<PositionedCandidate>) o2).get(0)).position);
            case 8:
                List<TrackCandidate> ps1 = (List<TrackCandidate>) o1;
                List<TrackCandidate> ps2 = (List<TrackCandidate>) o2;
                // Chains three steps in order: each list's maximum under order 11, then list size,
                // then each list's maximum under order 12 compared with order 12. Collections.max
                // throws on an empty list.
                return ChainFactory.fromComparison(TrackCandidate.compareCandidates(
                        (TrackCandidate) Collections.max(ps1, new SortComparator(11)),
                        (TrackCandidate) Collections.max(ps2, new SortComparator(11))))
                        .compareInts(ps1.size(), ps2.size())
                        .compareWith(
                                (TrackCandidate) Collections.max(ps1, new SortComparator(12)),
                                (TrackCandidate) Collections.max(ps2, new SortComparator(12)),
                                new SortComparator(12)
                        )
                        .result();
            case 9:
                List workers1 = (List) o1;
                List workers2 = (List) o2;
                // Collections.max uses natural ordering here, so the elements must be Comparable;
                // only each list's best element is compared, by compareQuality.
                return ((QualityCandidate) Collections.max(workers1)).compareQuality((QualityCandidate) Collections.max(workers2));
            case 10:
                List<SelectionCandidate> stats1 = ((List<SelectionCandidate>) o1);
                List<SelectionCandidate> stats2 = ((List<SelectionCandidate>) o2);
                // Only the first element of each list is compared.
                return stats1.get(0).compareSelection(stats2.get(0));
            case 11:
                return TrackCandidate.compareCandidates(
                        (TrackCandidate) o1,
                        (TrackCandidate) o2);
            case 12:
                TrackCandidate monitorStats1 = (TrackCandidate) o1;
                TrackCandidate monitorStats2 = (TrackCandidate) o2;
                // The ordering depends only on o1: DEFAULT_ORDER when it is within both limits and
                // capabilities, otherwise the reversed order for both bitrate and pixel count.
                ValueOrdering tieBreakerOrdering = monitorStats1.withinLimits && monitorStats1.withinCapabilities ?
                        TrackOrderings.DEFAULT_ORDER :
                        TrackOrderings.DEFAULT_ORDER.reverse();
                // Fails with NullPointerException when o1 has no format, even though format is not
                // compared.
                Objects.requireNonNull(monitorStats1.format);
                return CompareChain.START
                        .compareWith(monitorStats1.bitrate, monitorStats2.bitrate, tieBreakerOrdering)
                        .compareWith(monitorStats1.pixelCount, monitorStats2.pixelCount, tieBreakerOrdering)
                        .result();
            case 13:
                Destination dest1 = (Destination) o1;
                Destination dest2 = (Destination) o2;
                return Destination.compareByIcon(dest1, dest2);
            case 14:
                String icon1 = (String) o1;
                String icon2 = (String) o2;
                return Destination.Icon.compareIcons(icon1, icon2);
            case 15:
                List iconList1 = (List) o1;
                List iconList2 = (List) o2;
                return Destination.Icon.compareIconLists(iconList1, iconList2);
            case 16:
                Document document1 = (Document) o1;
                Document document2 = (Document) o2;
                return document1.getKey().compareTo(document2.getKey());
            case 17:
                DocumentKey key1 = (DocumentKey) o1;
                DocumentKey key2 = (DocumentKey) o2;
                return key1.compareTo(key2);
            case 18:
                IndexEntry entry1 = (IndexEntry) o1;
                IndexEntry entry2 = (IndexEntry) o2;
                // Sorts by collection group, then by index id; case 19 uses the reverse priority.
                int collectionGroupCompare = entry1.collectionGroup.compareTo(entry2.collectionGroup);
                if (collectionGroupCompare == 0) {
                    return Integer.compare(entry1.indexId, entry2.indexId);
                } else {
                    return collectionGroupCompare;
                }
            case 19:
                IndexEntry entry3 = (IndexEntry) o1;
                IndexEntry entry4 = (IndexEntry) o2;
                int mapIdCompare = Integer.compare(entry3.indexId, entry4.indexId);
                if (mapIdCompare == 0) {
                    return entry3.collectionGroup.compareTo(entry4.collectionGroup);
                } else {
                    return mapIdCompare;
                }
            case 20:
                FieldIndex index1 = (FieldIndex) o1;
                FieldIndex index2 = (FieldIndex) o2;
                return FieldIndex.a(index1, index2);
            case 21:
                MutableDocument doc1 = (MutableDocument) o1;
                MutableDocument doc2 = (MutableDocument) o2;
                return FieldIndex.IndexOffset.a(doc1, doc2);
            case 22:
                byte[] bytes1 = (byte[]) o1;
                byte[] bytes2 = (byte[]) o2;
                // Shorter arrays sort first regardless of content. Equal lengths compare by the
                // first differing signed byte, so a byte above 127 read as unsigned counts as
                // negative and sorts before small positive bytes.
                if (bytes1.length != bytes2.length) {
                    return bytes1.length - bytes2.length;
                }
                for (int i = 0; i < bytes1.length; i++) {
                    if (bytes1[i] != bytes2[i]) {
                        return bytes1[i] - bytes2[i];
                    }
                }
                return 0;
            case 23:
                InAppMessageManager manager1 = (InAppMessageManager) o1;
                InAppMessageManager manager2 = (InAppMessageManager) o2;
                return InAppMessageStreamManager.u(manager1, manager2);
            case 24:
                TimedEntry release1 = (TimedEntry) o1;
                TimedEntry release2 = (TimedEntry) o2;
                // Equal timestamps are settled by compareTies; otherwise the earlier timestamp
                // sorts first.
                if (release1.timestamp - release2.timestamp == 0L) {
                    return release1.compareTies(release2);
                } else {
                    if (release1.timestamp < release2.timestamp) {
                        return -1;
                    } else if (release1.timestamp >= release2.timestamp) {
                        return 1;
                    }
                }
                return 0;
            case 25:
                Long v1 = (Long) o1;
                Long v2 = (Long) o2;
                // Arguments are reversed, so larger values sort first.
                return v2.compareTo(v1);
            case 26:
                Integer ver1 = (Integer) o1;
                Integer ver2 = (Integer) o2;
                return ver1.compareTo(ver2);
            case 27:
                Size size1 = (Size) o1;
                Size size2 = (Size) o2;

                // Widths and heights are multiplied as long because an area such as 50000 × 50000
                // = 2,500,000,000 exceeds Integer.MAX_VALUE; signum reduces the difference to -1,
                // 0 or 1.
                return Long.signum((long) size1.getWidth() * size1.getHeight() -
                        (long) size2.getWidth() * size2.getHeight());
            case 28:
                KeyedEntry entry5 = (KeyedEntry) o1;
                KeyedEntry entry6 = (KeyedEntry) o2;
                return entry5.key.compareTo(entry6.key);
        }
        // Reached for every order value outside 0 to 28.
        Page p1 = (Page) o1;
        Page p2 = (Page) o2;
        return Page.comparePages(p1, p2);
    }
}
