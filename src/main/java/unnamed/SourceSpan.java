/*
 * Immutable text span with start and end positions and a group index. The three-argument
 * constructor takes the text first and sets groupIndex to -1; the four-argument constructor takes
 * the text last.
 */
package unnamed;

public final class SourceSpan {
    public final String text;
    public final int start;
    public final int end;
    public final int groupIndex;

    public SourceSpan(String text, int start, int end) {
        this.text = text;
        this.start = start;
        this.end = end;
        this.groupIndex = -1;
    }

    public SourceSpan(int start, int end, int groupIndex, String text) {
        this.text = text;
        this.start = start;
        this.end = end;
        this.groupIndex = groupIndex;
    }

}
