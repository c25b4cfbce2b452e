package unnamed

import com.rb.rocketbook.R

/**
 * What the preview's action bar offers (PreviewFragment.updateActionBar); its handlers branch on
 * the declaration order: send to presets, confirm as the file type chosen (simple mode), confirm
 * storing on the phone, share a saved scan, finish a quick check, and no bar at all.
 * [labelRes] labels the action (and secondary) button, [text] the options button.
 */
enum class PreviewAction(val labelRes: Int, val text: Int) {
    PRESETS(R.string.preview_action_send_to, R.string.preview_action_presets),
    SIMPLE(R.string.preview_action_send, R.string.preview_action_choose_type),
    STORE(R.string.preview_action_store, R.string.preview_action_presets),
    MY_SCANS(R.string.preview_action_share, R.string.preview_action_presets),
    QUICK(R.string.preview_action_done, R.string.preview_action_rescan),
    NONE(R.string.preview_action_next, R.string.preview_action_presets),
}

/** The item animator of a list, with change animations on unless switched off. */
class ItemAnimatorBuilder {
    var supportsChangeAnimations = true
    // DefaultItemAnimator's own durations unless set
    var removeDuration = 120L
    var moveDuration = 250L
    var addDuration = 120L

    fun build(): androidx.recyclerview.widget.RecyclerView.ItemAnimator =
        androidx.recyclerview.widget.DefaultItemAnimator().also {
            it.supportsChangeAnimations = supportsChangeAnimations
            it.removeDuration = removeDuration
            it.moveDuration = moveDuration
            it.addDuration = addDuration
        }
}
