/*
 * Accepts a character sequence only when it is a PrecomputedText or a SpannableMarker; anything
 * else, including null, is rejected.
 */
package unnamed;

import android.text.PrecomputedText;

public final class CharSequenceMatcher extends CharSequenceBase {

    @Override
    public final boolean matches(CharSequence sequence) {
        return sequence instanceof PrecomputedText || sequence instanceof SpannableMarker;
    }

    public CharSequenceMatcher(int i) {
        super(i);
    }
}
