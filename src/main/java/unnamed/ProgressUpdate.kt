package unnamed

/**
 * One queued busy dialog update (BusyDialogFragment.queueProgress): the long message, the short
 * details line and the progress as a fraction 0..1 of the bar's max (1000); a negative progress
 * shows an indeterminate bar.
 */
class ProgressUpdate(
    private val message: String,
    private val details: String,
    private val progress: Float,
) : (BusyViewHolder) -> Unit {
    override fun invoke(holder: BusyViewHolder) {
        val binding = holder.binding
        holder.setText(binding.message, message)
        holder.setText(binding.details, details)
        binding.progressBar.isIndeterminate = progress < 0f
        if (progress >= 0f) {
            binding.progressBar.progress = (progress * binding.progressBar.max).toInt()
        }
    }
}
