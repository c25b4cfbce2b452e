package unnamed

/**
 * The steps after sign-up, in order. SignupFlowStore keeps the pending one per user in the
 * SignupFlow preferences, as prefValue.
 */
enum class SignupChoice(@JvmField val prefValue: String) {
    CREATED("created"),
    OPT_IN_EMAIL("opt_in_email"),
    FIRST_SCAN("first_scan");

    companion object {
        @JvmField
        val ALL_CHOICES: List<SignupChoice> = entries
    }
}
