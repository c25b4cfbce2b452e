package unnamed

/** The answer a dialog reports to its listeners: confirmed or denied. */
enum class DialogResult {
    CONFIRM,
    DENY,
}
