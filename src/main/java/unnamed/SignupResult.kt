package unnamed

/** What StartupSettings reads from the sign-in screen's result; the order fixes the ordinals. */
class SignupResult(@JvmField val status: Status) {
    enum class Status { UNKNOWN, SUCCESS, CANCELED }
}
