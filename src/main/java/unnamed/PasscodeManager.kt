/*
 * Keeps an app passcode for users whose account has an organization: it stores a salted hash on
 * the current user, checks entries against it, tracks inactivity in preferences and decides when
 * to lock. Lock and reset results go out as fragments through notifyListeners. That method passes
 * each fragment to the first registered PasscodeListener that accepts it and records the request
 * id so the same request is not shown twice. lockIfInactive and updateLastActiveTime share the
 * application_unlocked and last_active_time preferences, and a locked state stops the timestamp
 * from advancing.
 */
package unnamed

import android.content.Context
import com.rb.rocketbook.R
import com.rb.rocketbook.util.Email.Template as EmailTemplate
import java.security.SecureRandom
import java.util.UUID
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import unnamed.UserSession as UserAccount

class PasscodeManager(
    repository: AppPreferences,
    userSession: UserAccount,
    preferences: PreferenceReader,
    mailService: BearerTokenAuthenticator
) {

    /**
     * Ids of requests whose fragment a listener has already accepted.
     */
    val handledRequestIds = LinkedHashSet<Long>()
    /**
     * Two distinct ids come from the shared dialog counter, one for the lock dialog and one for
     * the reset-result sheet.
     */
    val lockRequestId = BaseDialogFragment.dialogIdCounter.incrementAndGet()
    private val resetRequestId = BaseDialogFragment.dialogIdCounter.incrementAndGet()
    val listeners = ListenerSet<Any>(1)
    private val userSession = userSession
    val preferences = preferences
    private val mailService = mailService
    private val repository = repository

    init {
        // Registration happens at construction, so each instance adds one more entry to the dialog
        // listeners.
        BaseDialogFragment.listeners.add(PasscodeLockListener(this))
    }

    // Hands the fragment to the first listener that accepts it; a request id is shown only once
    private fun notifyListeners(fragment: BaseBindingFragment<*>, requestId: Long) {
        if (handledRequestIds.contains(requestId)) return
        // Arguments are set before any listener is tried, so the fragment carries its request id
        // even if none accepts it.
        fragment.setDialogArgs(requestId)
        val keys = listeners.snapshot()
        if (keys.isEmpty()) return
        for (k in keys) {
            // A listener that throws counts as refusing, and so does a failed cast; the next one
            // is then tried.
            val notified = runCatching { (k as PasscodeListener).showFragment(fragment) }
            if (notified.isSuccess) {
                handledRequestIds.add(requestId)
                break
            }
        }
    }

    fun checkPasscode(passcode: String): Boolean {
        // Returns false when there is no user or no stored hash or salt.
        val storedHash = userSession.getCurrentUser()?.getString("passcode") ?: return false
        val salt = userSession.getCurrentUser()?.getString("passcodeSalt") ?: return false
        val hashed = ActionModeHost.hashWithSalt(passcode, salt)
        return hashed == storedHash
    }

    fun notifyLockRequested() {
        val keys = listeners.snapshot()
        if (keys.isEmpty()) return
        for (k in keys) {
            // Stops at the first listener that does not throw.
            val notified = runCatching { (k as PasscodeListener).onLockRequested() }
            if (notified.isSuccess) break
        }
    }

    fun hasOrganization(): Boolean {
        val orgId = userSession.getCurrentUser()?.getString("organization")
        return !orgId.isNullOrEmpty()
    }

    fun mustResetPasscode(): Boolean {
        return if (hasOrganization()) {
            // A reset is required when the preference forces it or when no passcode is stored yet;
            // users without an organization never need one.
            val forced = preferences.getBoolean("must_reset_passcode", false)
            val current = userSession.getCurrentUser()?.getString("passcode")
            forced || current.isNullOrEmpty()
        } else {
            false
        }
    }

    suspend fun sendPasscodeResetEmail(context: Context) {
        // Random token that goes into the mail and is saved to preferences only if sending did not
        // fail.
        val token = UUID.randomUUID().toString()
        val mail = SendGridEmailSender(repository, userSession, mailService)
        mail.template = EmailTemplate.RESET_PASSCODE_EMAIL
        mail.message.templateId = ""
        val resetTokenKey = "-token-"
        mail.putSubstitution(resetTokenKey, token)
        val content = context.getString(R.string.passcode_reset_email_html_body)
        val plainContent = context.getString(R.string.passcode_reset_email_body)
        mail.setContent(content, plainContent)
        val subject = context.getString(R.string.passcode_reset_email_subject)
        mail.setSubject(subject)
        mail.setRecipients(userSession.getEmail())

        val response = mail.sendWithCacheDir(context)
        if (!response.isFailure) {
            preferences.putString("reset_passcode_token", token)
        }

        response.exceptionOrNull()?.let {
            AppLog.e(it, "sending email")
        }

        // A failure maps to false, so an exception and a successful false result both show the
        // error sheet.
        val success = response.getOrNull() ?: false
        val titleId = if (success) R.string.passcode_reset_sent_title else R.string.error_title
        val messageId = if (success) R.string.passcode_reset_sent_message else R.string.error_email_generic
        val sheetFragment = BigNumber.createPairFragment(titleId, messageId)
        // resetRequestId is fixed per instance, so after a listener accepts one result sheet,
        // later sends by this manager show no sheet.
        notifyListeners(sheetFragment, resetRequestId)
    }

    suspend fun setPasscode(passcode: String): Any? {
        val salt = ByteArray(16)
        SecureRandom().nextBytes(salt)
        // Salt string is built from 16 random bytes; the same string is stored beside the hash so
        // checkPasscode can rehash with it.
        val safeSalt = "".plus(ActionModeHost.encode(16, salt))
        val hashedPassword = ActionModeHost.hashWithSalt(passcode, safeSalt)
        val currentUser = userSession.getCurrentUser()
        currentUser?.let { user ->
            user.put("passcode", hashedPassword)
            user.put("passcodeSalt", safeSalt)
            // With no current user nothing is stored, but the profile is still fetched.
            user.saveEventually()
        }
        return userSession.fetchUserProfile()
    }

    /** Sets the new passcode, which ends a reset that a link forced. */
    suspend fun savePasscode(passcode: String): Any? {
        // Cleared before saving, so the forced-reset flag is off even if setPasscode then throws.
        preferences.putBoolean("must_reset_passcode", false)
        return setPasscode(passcode)
    }

    fun updateLastActiveTime() {
        // Defaults to unlocked when the preference was never written.
        if (!preferences.getBoolean("application_unlocked", true)) {
            return
        }

        val now = System.currentTimeMillis()
        PrefUtil.putLong(preferences.getPreferences(), "last_active_time", now)
    }

    fun lockIfInactive(): Boolean {
        var shouldLock = false

        if (hasOrganization() && !mustResetPasscode()) {
            // 0 means no time was ever recorded and counts as no inactivity, so that case alone
            // never locks.
            val lastActiveMillis = preferences.getPreferences().getLong("last_active_time", 0)

            val inactivityDuration = if (lastActiveMillis > 0) {
                (System.currentTimeMillis() - lastActiveMillis).milliseconds
            } else {
                0.milliseconds
            }

            val isUnlocked = preferences.getBoolean("application_unlocked", true)
            // The test feature shortens the timeout to one minute.
            val isTimedOut = if (TestFeatures.PASSCODE_INACTIVE_TEST.isEnabled()) {
                inactivityDuration > 1.minutes
            } else {
                inactivityDuration > INACTIVITY_TIMEOUT
            }

            // Example: unlocked, last active 31 minutes ago gives 31 > 30, so lock; an app already
            // locked stays locked whatever the time.
            shouldLock = !isUnlocked || isTimedOut
        }

        if (shouldLock) {
            // Storing false also keeps updateLastActiveTime from moving the timestamp until
            // something unlocks again.
            preferences.putBoolean("application_unlocked", false)
            notifyListeners(PasscodeDialogFragment(), lockRequestId)
        } else {
            // Every check that does not lock counts as activity and refreshes the timestamp,
            // including for users without an organization.
            updateLastActiveTime()
        }

        return shouldLock
    }

    companion object {
        val INACTIVITY_TIMEOUT = 30.minutes
    }
}
