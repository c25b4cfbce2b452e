/*
 * Input filter that keeps an edited filename within the sanitizer's rules and a length cap. It
 * rebuilds the text the edit would produce, sanitizes it, trims leading whitespace and caps it at
 * maxLength, then accepts the edit only if nothing changed. When the inserted text alone passes
 * the sanitizer, it retries with one fewer trailing character until the edit fits or nothing is
 * left. When the inserted text has characters the sanitizer removes, it reports them to onRejected
 * and retries with the sanitized insertion.
 */
package unnamed;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class FilenameInputFilter implements InputFilter {

    public final int maxLength;

    /**
     * Called with the text and "" and must return a String; it is applied both to the whole edited
     * text and to the inserted text alone.
     */
    public final Function2 sanitizer;

    /**
     * Receives the set of characters the sanitizer removed from an insertion, in ascending order
     * without repeats.
     */
    public final Function1 onRejected;

    public FilenameInputFilter(Function1 onRejected) {
        // Defaults to a 236-character limit with TemplateFormatter.validFilename as the sanitizer.
        this(236,
                (Function2<String, String, String>) TemplateFormatter::validFilename, onRejected);
    }

    public FilenameInputFilter(int maxLength, Function2 sanitizer, Function1 onRejected) {
        this.maxLength = maxLength;
        this.sanitizer = sanitizer;
        this.onRejected = onRejected;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        source.getClass();
        dest.getClass();
        String sourceString = source.subSequence(start, end).toString();

        StringBuilder destStringBuilder = new StringBuilder(dest);
        destStringBuilder.replace(dstart, dend, sourceString);
        String fullString = destStringBuilder.toString();

        String sanitized = (String) sanitizer.invoke(fullString, "");
        sanitized.getClass();
        CharSequence trimmed;
        int leadingIdx = 0;
        while (true) {
            if (leadingIdx >= sanitized.length()) {
                trimmed = "";
                break;
            } else if (!Character.isWhitespace(sanitized.charAt(leadingIdx))) {
                trimmed = sanitized.subSequence(leadingIdx, sanitized.length());
                break;
            } else {
                leadingIdx++;
            }
        }

        // The capped, sanitized text is compared with the raw edited text, so any change from
        // sanitizing, trimming or the length cap makes them differ; returning null keeps the
        // insertion unchanged.
        if (StringsKt.take(trimmed.toString(), maxLength).equals(destStringBuilder.toString())) {
            return null;
        }

        String sanitizedSource = (String) sanitizer.invoke(sourceString, "");
        // The insertion passes the sanitizer on its own, so the whole text is what fails. Example:
        // take the default 236 and a 236-character dest the sanitizer leaves alone. Typing "a"
        // fails the check and the insertion shrinks to empty, which passes, so "" is returned and
        // the keystroke is dropped.
        if (sourceString.equals(sanitizedSource)) {
            CharSequence empty;
            if (source instanceof Spanned) {
                empty = new SpannableStringBuilder("");
            } else {
                empty = "";
            }

            // Nothing is left to drop, so an empty replacement rejects the insertion; it is a
            // SpannableStringBuilder when the source was Spanned.
            if (start >= end) {
                return empty;
            } else {
                // Drop the last character of the input and filter again.
                end = end - 1;
                int sourceLength = source.length();
                if (sourceLength >= end) {
                    if (sourceLength == end) {
                        CharSequence charSeq = source.subSequence(0, source.length());
                        CharSequence result = filter(charSeq, start, charSeq.length(), dest, dstart, dend);
                        return result == null ? charSeq : result;
                    } else {
                        CharSequence charSeq = source;
                        // The second append copies from sourceLength to the end, which adds
                        // nothing, so sb is the source cut at the new end.
                        StringBuilder sb = new StringBuilder(charSeq.length() - (sourceLength - end));
                        sb.append(charSeq, 0, end);
                        sb.append(charSeq, sourceLength, charSeq.length());
                        charSeq = sb;
                        CharSequence result = filter(charSeq, start, charSeq.length(), dest, dstart, dend);
                        return result == null ? charSeq : result;
                    }
                } else {
                    throw new IndexOutOfBoundsException("End index (" + sourceLength + ") is less than start index (" + end + ").");
                }
            }
        } else {
            char[] chars = sourceString.toCharArray();
            chars.getClass();
            ArrayList rejectedArray = new ArrayList();
            for (char c : chars) {
                if (sanitizedSource.indexOf(c) < 0) {
                    rejectedArray.add(Character.valueOf(c));
                }
            }
            // Sorting and then toSet yield the distinct rejected characters in ascending order.
            List sorted = CollectionsKt.sorted(rejectedArray);
            Set rejected = CollectionsKt.toSet(sorted);
            onRejected.invoke(rejected);

            // The sanitized insertion is filtered again so it must also pass the length and
            // leading-whitespace checks.
            CharSequence result = filter(sanitizedSource, 0, sanitizedSource.length(), dest, dstart, dend);
            return result == null ? (source instanceof Spanned) ? new SpannableStringBuilder(sanitizedSource) : sanitizedSource : result;
        }
    }
}
