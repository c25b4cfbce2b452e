/*
 * Highlights tag words typed into a TagInputController's field and keeps its output view and tag
 * buttons in step with the text, as a TextWatcher whose switches act only in mode 1. On each edit
 * beforeTextChanged runs first: on a net deletion it stores in data the TagSpan at the start of
 * the removed range. afterTextChanged then deletes that span's whole text, marks each rule's tag
 * with TagSpans and writes the formatted result. data is the only state carried from one callback
 * to the other, and any other mode leaves all three callbacks doing nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.List;
import java.util.Objects;

// HighlightTextWatcher's tag-input role (mode 1), moved out verbatim: TagInputController, TagSpan, TagRule
// and their helpers are not in the build (mode 0, TagEditFragment's, is back in HighlightTextWatcher). The password role and the shared members stay in
// HighlightTextWatcher; they go back into its switches when these classes compile.
public final class HighlightTextWatcherPendingRoles implements TextWatcher {
    /**
     * In mode 1 this holds the TagSpan found by beforeTextChanged until afterTextChanged consumes
     * it, and is null otherwise.
     */
    public Object data;
    /**
     * The object the mode works on; mode 1 casts it to TagInputController in both callbacks.
     */
    public final Object host;
    // 0 lifecycle launch, 1 tag highlighting.
    public final int mode;

    /**
     * Only mode 1 has a case in the switches, so an instance built with any other mode ignores
     * every edit.
     */
    public HighlightTextWatcherPendingRoles(Object data, Object host, int mode) {
        this.mode = mode;
        this.data = data;
        this.host = host;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 1:
                String resultText;
                String text = editable.toString();
                TagInputController tagInputController = (TagInputController) this.host;
                if (text.length() > 0) {
                    TagSpan tagSpan = (TagSpan) this.data;
                    if (tagSpan != null) {
                        int spanStart = editable.getSpanStart(tagSpan);
                        int spanEnd = editable.getSpanEnd((TagSpan) this.data);
                        // A negative start or end means the span is no longer attached to this
                        // Editable, so nothing is cut.
                        if (spanStart >= 0 && spanEnd >= 0) {
                            editable.removeSpan((TagSpan) this.data);
                            // Cutting the span's range removes the rest of the tag's characters,
                            // so one backspace deletes the whole tag; text is read again because
                            // the indices below must match the shortened Editable.
                            editable.replace(spanStart, spanEnd, "");
                            text = editable.toString();
                        }
                        // This runs after the replace, so any span stored by the watcher calls
                        // that the replace triggers is dropped as well.
                        this.data = null;
                    }
                    for (TagRule tagRule : (List<TagRule>) tagInputController.getRules()) {
                        String tag = tagRule.tag;
                        int index = cr8.P0(text, tag, 0, false, 6);
                        // The search resumes at end, so matches never overlap. For example, a
                        // 2-character tag returned at 5 spans 5 to 7, and the next search starts
                        // at 7.
                        while (index >= 0) {
                            int end = tag.length() + index;
                            TagSpan[] spans = (TagSpan[]) editable.getSpans(index, end, TagSpan.class);
                            // A span is set only where no TagSpan already overlaps the range, so
                            // passes over unchanged text do not stack spans.
                            if (spans.length == 0) {
                                editable.setSpan(new TagSpan(Objects.requireNonNull(tagInputController.getEditText().getContext())), index, end, 33);
                            }
                            index = cr8.P0(text, tag, end, false, 4);
                        }
                    }
                    resultText = tagInputController.applyTags(text);
                } else {
                    // An empty field shows the controller's empty text instead of applying tags.
                    resultText = tagInputController.getEmptyText();
                }
                tagInputController.getOutputView().setText(tagInputController.formatResult(resultText));
                for (TagRule tagRule : (List<TagRule>) tagInputController.getRules()) {
                    // A rule's button stays enabled whenever the field is empty; otherwise it is
                    // enabled only when cr8.I0 returns false for that rule's tag.
                    tagRule.button.setEnabled(text.length() == 0 || !cr8.I0(text, tagRule.tag, false));
                }
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.mode) {
            case 1:
                boolean keepsText = true;
                TagInputController tagInputController = (TagInputController) this.host;
                // Cleared on every edit, so a span remembered by an earlier edit is never used for
                // a later one.
                this.data = null;
                // count characters are replaced by after characters, so a positive difference is a
                // net deletion. For example, a backspace gives count 1 and after 0.
                if (count - after > 0) {
                    keepsText = false;
                }
                Editable editableText = tagInputController.getEditText().getEditableText();
                // Remember a tag span that is being deleted so afterTextChanged can remove it whole.
                if (!keepsText) {
                    Editable text = tagInputController.getEditText().getText();
                    // Only the first deleted character is checked, and min keeps the end inside
                    // the text. Deleting the last character of 10 checks 9 to 10.
                    TagSpan[] spans = (TagSpan[]) text.getSpans(start, Math.min(start + 1, editableText.length()), TagSpan.class);
                    if (spans.length != 0) {
                        // When several spans touch that character, only the first returned is
                        // removed whole.
                        this.data = spans[0];
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    /**
     * This constructor leaves data null, so the first afterTextChanged has no pending span to cut.
     */
    public HighlightTextWatcherPendingRoles(TagInputController tagInputController) {
        this.mode = 1;
        this.host = tagInputController;
    }
}
