package onboarding

import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.home.HomeActivity
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Provider
import unnamed.UserSession

/** Where a mission takes the user: a home screen (as HomeActivity's deep-link steps name it) or the missions list. */
enum class OnBoardingStep(val deeplink: String?) {
    SCAN("scan"),
    HISTORY("history"),
    DESTINATIONS("destinations"),
    MISSIONS(null),
}

/** One getting-started mission: its key in the user's profile, the screen it opens and its texts. */
class Mission(
    val key: String,
    val step: OnBoardingStep,
    @StringRes val title: Int,
    @StringRes val description: Int,
) {
    val isAvailable: Boolean get() = true

    companion object {
        @JvmField
        val all: Provider<List<Mission>> = Provider {
            listOf(
                Mission("first_scan", OnBoardingStep.SCAN, R.string.mission_first_scan_title, R.string.mission_first_scan_description),
                Mission("destination", OnBoardingStep.DESTINATIONS, R.string.mission_destination_title, R.string.mission_destination_description),
                Mission("history", OnBoardingStep.HISTORY, R.string.mission_history_title, R.string.mission_history_description),
            )
        }
    }
}

/** A mission's texts, resolved against the app's resources. */
object MissionText {
    lateinit var context: Context

    @JvmStatic
    fun title(mission: Mission): String = context.getString(mission.title)

    @JvmStatic
    fun description(mission: Mission): String = context.getString(mission.description)
}

/**
 * The user's getting-started missions: which are done (the keys in the signed-in user's
 * "completedMissions" profile list), the share done, and starting one.
 */
class OnBoarding(private val context: Context, private val userSession: UserSession) {
    /** Screens that want a say when a mission is started. */
    interface OnBoardingListener {
        /** True when this screen is the one the step leads to, so nothing more is opened. */
        fun isMissionsStep(step: OnBoardingStep): Boolean
    }

    private val listeners = CopyOnWriteArrayList<OnBoardingListener>()

    init {
        MissionText.context = context.applicationContext
    }

    fun addListener(listener: OnBoardingListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: OnBoardingListener) {
        listeners.remove(listener)
    }

    fun isChecked(mission: Mission): Boolean =
        userSession.getCurrentUser()?.getList<String>("completedMissions")?.contains(mission.key) == true

    /** The share of the available missions done, in percent (0 to 100). */
    val progress: Float
        get() {
            val missions = Mission.all.get().filter { it.isAvailable }
            if (missions.isEmpty()) return 0f
            return missions.count { isChecked(it) } * 100f / missions.size
        }

    /** Starts the mission: unless a listening screen is its step, home opens the mission's screen (its deep-link step). */
    fun selectMission(mission: Mission) {
        if (listeners.any { it.isMissionsStep(mission.step) }) return
        val deeplink = mission.step.deeplink ?: return
        context.startActivity(
            Intent(context, HomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("deeplinkStep", deeplink)
        )
    }
}
