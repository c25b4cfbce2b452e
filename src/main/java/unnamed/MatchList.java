/*
 * Exposes a regex match's groups as a list. Index 0 is the whole match, so size is groupCount + 1
 * and the list is never empty. getGroup returns null for a group that took no part in the match.
 * Otherwise it pairs the group's text with its start-to-end range.
 */
package unnamed;

import java.util.Iterator;
import java.util.regex.Matcher;

public final class MatchList extends AbstractList2 {
    public final RegexMatchResult matcher;

    public final RegexGroup getGroup(int i) {
        Matcher matcher = this.matcher.matcher;
        IntRangeSpan intRange = RangeUtils.until(matcher.start(i), matcher.end(i));
        // Matcher reports start -1 for a group that did not participate, so such a group yields
        // null.
        if (intRange.start < 0) {
            return null;
        }
        String group = matcher.group(i);
        group.getClass();
        return new RegexGroup(group, intRange);
    }

    public MatchList(RegexMatchResult matchResult) {
        this.matcher = matchResult;
    }

    @Override
    public final boolean contains(Object obj) {
        // Only null or a RegexGroup is searched for; any other type is reported absent without
        // scanning.
        return obj == null || obj instanceof RegexGroup ? super.contains((RegexGroup) obj) : false;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final Iterator iterator() {
        // The iterator walks indices 0 through size() - 1, mapping each through
        // MultiActionFunction(this, 1).
        IntRangeSpan range = new IntRangeSpan(0, size() - 1, 1);
        final ItemSequence map = SequenceUtils.mapIndexed(new IndexedSequence(range, 1), new MultiActionFunction(this, 1));
        return new ChildIterator(map);
    }

    @Override
    public final int size2() {
        return this.matcher.matcher.groupCount() + 1;
    }
}
