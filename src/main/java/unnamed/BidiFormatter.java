/*
 * Wraps text in Unicode direction marks and embeddings so it shows correctly inside a
 * left-to-right or right-to-left context. unicodeWrap picks one direction for the whole text, then
 * guards its edges using getEntryDirection and getExitDirection. Those two methods scan from the
 * start and from the end for the first strong character, tracking embedding depth as they go. They
 * return -1 for left-to-right, 1 for right-to-left and 0 when nothing decides.
 */
package unnamed;

import android.text.SpannableStringBuilder;

public final class BidiFormatter {

    /**
     * True when the surrounding text runs right to left; this decides whether LRM or RLM guards
     * the edges.
     */
    public final boolean isRtlContext;

    public static final String lrmString;

    public static final String rlmString;

    public static final BidiFormatter ltr;

    public static final BidiFormatter rtl;

    /**
     * Null input gives null. Otherwise the result is an optional entry mark, then the text (inside
     * an embedding when its direction differs from the context), then an optional exit mark.
     */
    public final SpannableStringBuilder unicodeWrap(CharSequence charSequence) {
        DirectionHeuristic strictHeuristic = NullabilityQualifiers.STRICT_NOT_NULL;
        if (charSequence == null) {
            return null;
        } else {
            boolean isRtl = strictHeuristic.isRtl(charSequence, charSequence.length());
            SpannableStringBuilder sb = new SpannableStringBuilder();
            DirectionHeuristic heuristic = isRtl ? NullabilityQualifiers.DEFAULT_NULLABLE : NullabilityQualifiers.DEFAULT_NOT_NULL;
            boolean entryRtl = heuristic.isRtl(charSequence, charSequence.length());
            String empty = "";
            String mark;
            // In a left-to-right context an LRM goes first when the text starts right to left; a
            // leading Hebrew letter makes getEntryDirection return 1 and so adds the prefix. The
            // right-to-left context mirrors this with RLM and -1.
            if (!isRtlContext && (entryRtl || getEntryDirection(charSequence) == 1)) {
                mark = lrmString;
            } else if (isRtlContext && (!entryRtl || getEntryDirection(charSequence) == -1)) {
                mark = rlmString;
            } else {
                mark = "";
            }
            sb.append(mark);
            // Text whose direction differs from the context is enclosed in RLE (U+202B) or LRE
            // (U+202A) and closed with PDF (U+202C).
            if (isRtl == isRtlContext) {
                sb.append(charSequence);
            } else {
                sb.append(isRtl ? '\u202b' : '\u202a');
                sb.append(charSequence);
                sb.append('\u202c');
            }

            DirectionHeuristic exitHeuristic = isRtl ? NullabilityQualifiers.DEFAULT_NULLABLE : NullabilityQualifiers.DEFAULT_NOT_NULL;
            boolean exitRtl = exitHeuristic.isRtl(charSequence, charSequence.length());
            // Same choice as the entry mark, but judged from the end of the text through
            // getExitDirection.
            if (!isRtlContext && (exitRtl || getExitDirection(charSequence) == 1)) {
                mark = lrmString;
            } else if (isRtlContext && (!exitRtl || getExitDirection(charSequence) == -1)) {
                mark = rlmString;
            } else {
                mark = empty;
            }
            sb.append(mark);
            return sb;
        }
    }

    public static int getEntryDirection(CharSequence str) {
        DirectionIterator iterator = new DirectionIterator(str);
        int isolateCount = 0;
        int firstNestedLevel = 0;
        int direction = 0;

        iterator.index = 0;

        while (iterator.index < iterator.length && firstNestedLevel == 0) {

            CharSequence text = iterator.text;

            boolean isHighSurrogate = Character.isHighSurrogate(iterator.curChar = text.charAt(iterator.index));

            byte directionality;
            if (isHighSurrogate) {
                int codePoint = Character.codePointAt(text, iterator.index);
                iterator.index += Character.charCount(codePoint);
                directionality = Character.getDirectionality(codePoint);
            } else {
                iterator.index++;
                char curChar = iterator.curChar;
                // Characters below U+0700 read their directionality from a table; others, and
                // supplementary code points, use Character.getDirectionality.
                directionality = curChar < '\u0700' ? DirectionIterator.directionalityTable[curChar] : Character.getDirectionality(curChar);
            }

            switch (directionality) {
                case 0:
                    if (isolateCount == 0) {
                        return -1;
                    }
                    firstNestedLevel = isolateCount;
                    break;
                case 1:
                case 2:
                    if (isolateCount == 0) {
                        return 1;
                    }
                    firstNestedLevel = isolateCount;
                    break;
                case 9:
                    break;

                // LRE and LRO (14, 15) open a left-to-right level, RLE and RLO (16, 17) a
                // right-to-left one, and PDF (18) closes one.
                case 14:
                case 15:
                    ++isolateCount;
                    direction = -1;
                    break;
                case 16:
                case 17:
                    ++isolateCount;
                    direction = 1;
                    break;
                case 18:
                    --isolateCount;
                    direction = 0;
                    break;
                // Other characters end the scan only inside an embedding; at depth 0
                // firstNestedLevel stays 0 and the loop goes on.
                default:
                    firstNestedLevel = isolateCount;
                    break;
            }
        }

        // Empty text, or text with no strong character at depth 0 and nothing nested, gives 0.
        if (firstNestedLevel == 0) {
            return 0;
        } else if (direction != 0) {
            return direction;
        } else {
            // Walk back to the isolate that holds the first strong character.
            while (iterator.index > 0) {
                switch (iterator.previousDirectionality()) {
                    case 14:
                    case 15:
                        if (firstNestedLevel == isolateCount) {
                            return -1;
                        }
                        --isolateCount;
                        break;
                    case 16:
                    case 17:
                        if (firstNestedLevel == isolateCount) {
                            return 1;
                        }
                        --isolateCount;
                        break;
                    case 18:
                        ++isolateCount;
                        break;
                    default:
                        break;
                }
            }

            return 0;
        }
    }

    public static int getExitDirection(CharSequence str) {
        DirectionIterator iterator = new DirectionIterator(str);

        int isolateCount = 0;
        int lastNonEmptyLevel = 0;

        iterator.index = iterator.length;

        while (iterator.index > 0) {
            switch (iterator.previousDirectionality()) {
                case 0:
                    if (isolateCount == 0) {
                        return -1;
                    }
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = isolateCount;
                    }
                    break;
                case 1:
                case 2:
                    if (isolateCount == 0) {
                        return 1;
                    }
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = isolateCount;
                    }
                    break;
                case 9:
                    break;

                case 14:
                case 15:
                    if (lastNonEmptyLevel == isolateCount) {
                        return -1;
                    }

                    --isolateCount;
                    break;
                case 16:
                case 17:
                    if (lastNonEmptyLevel == isolateCount) {
                        return 1;
                    }

                    --isolateCount;
                    break;
                case 18:
                    ++isolateCount;
                    break;
                default:
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = isolateCount;
                    }
                    break;
            }
        }

        return 0;
    }

    static {
        DirectionHeuristic strictHeuristic = NullabilityQualifiers.STRICT_NOT_NULL;
        // LRM (U+200E) and RLM (U+200F) as one-character strings shared by every instance.
        lrmString = Character.toString('\u200e');
        rlmString = Character.toString('\u200f');
        ltr = new BidiFormatter(false);
        rtl = new BidiFormatter(true);
    }

    public BidiFormatter(final boolean isRtlContext) {
        DirectionHeuristic defaultHeuristic = NullabilityQualifiers.DEFAULT_NOT_NULL;
        this.isRtlContext = isRtlContext;
    }
}
