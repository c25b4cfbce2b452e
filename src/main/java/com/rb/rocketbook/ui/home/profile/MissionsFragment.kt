/*
 * Shows the user's available onboarding missions above a bar that animates toward the current
 * onboarding progress. On resume the fragment listens to onboarding, animates the bar from the
 * last shown value, then fetches the user profile and animates again if the fetch succeeds.
 * Progress is kept as an integer in tenths of a percent in lastProgress and restored from the
 * saved binding state. An ObjectAnimator drives setUpdateProgress, which updates the bar, the
 * percent text, its font and the star.
 */
package com.rb.rocketbook.ui.home.profile

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.annotation.Keep
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import unnamed.TypedBindingFragment
import unnamed.BindingViewHolder
import unnamed.LifecycleLaunch
import com.rb.rocketbook.R
import unnamed.UserSession as LocalUser
import unnamed.FragmentMissionsBinding
import unnamed.MissionScreenItemBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.math.roundToInt
import onboarding.Mission
import onboarding.MissionText
import onboarding.OnBoarding
import onboarding.OnBoardingStep

@AndroidEntryPoint
class MissionsFragment : TypedBindingFragment<FragmentMissionsBinding>(0), OnBoarding.OnBoardingListener {
    @Inject lateinit var localUser: LocalUser
    @Inject lateinit var onBoarding: OnBoarding
    private lateinit var adapter: MissionsAdapter

    override val bindingInflater get() = FragmentMissionsBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment in onCreate, so it already exists when onViewCreated attaches
        // it to the list.
        adapter = MissionsAdapter(onBoarding)
    }

    override fun onResume() {
        super.onResume()
        // Added here and removed in onPause, so onboarding callbacks reach this fragment only
        // while it is resumed.
        onBoarding.addListener(this)
        animateProgress()
        // Runs after the first animateProgress, so a successful fetch animates only any further
        // change.
        LifecycleLaunch.launchAtLeast(this, Lifecycle.State.RESUMED) { refreshMissions() }
    }

    override fun onPause() {
        super.onPause()
        onBoarding.removeListener(this)
    }

    private var lastProgress = 0
    private var progressAnimator: ObjectAnimator? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.missionsList.adapter = adapter
        // Progress is kept in tenths of a percent (1000 = 100%)
        binding.progressBar.max = 1000
        // Starts at 0 with the star scaled to nothing; a restored value then replaces the 0
        // without animation.
        setUpdateProgress(0)
        binding.completeStar.scaleX = 0f
        binding.completeStar.scaleY = 0f
        savedBindingState?.let { state ->
            lastProgress = state.getInt("lastProgress", 0)
            setUpdateProgress(lastProgress)
        }
    }

    override fun saveBindingState(binding: FragmentMissionsBinding, outState: Bundle) {
        outState.putInt("lastProgress", binding.progressBar.progress)
    }

    // Replaces the running animator, cancelling the previous one
    private fun setProgressAnimator(progressAnimator: ObjectAnimator) {
        this.progressAnimator?.cancel()
        this.progressAnimator = progressAnimator
    }

    private fun animateProgress() {
        // For example, 42.37 times 10 gives 423.7, which rounds to 424; 100 becomes 1000, the bar
        // maximum.
        val progress = (onBoarding.progress * 10).roundToInt()

        // Set before the early return, so the badge follows progress even when nothing animates.
        _binding?.completeBadge?.isVisible = (progress >= 1000)

        if (progress == lastProgress) return

        // Longer moves take longer: from 200 to 700 gives 500 * 0.75 + 250 = 625 ms.
        val duration = (Math.abs(progress - lastProgress) * 0.75f + 250).toLong()
        // lastProgress is set to the target below without waiting for the animation. A call made
        // mid-animation therefore starts from the old target, not from the value on screen.
        val progressAnimator = ObjectAnimator.ofInt(this, "updateProgress", lastProgress, progress)
        progressAnimator.startDelay = 100
        progressAnimator.duration = duration
        progressAnimator.interpolator = AccelerateDecelerateInterpolator()
        setProgressAnimator(progressAnimator)
        this.progressAnimator?.start()

        // Rebinds every row so each mission's checked state matches onboarding.
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
        lastProgress = progress
    }

    // Called by the "updateProgress" ObjectAnimator through reflection
    @Keep
    fun setUpdateProgress(progress: Int) {
        // The animator can still call this after the view is destroyed; a null binding makes the
        // call do nothing.
        _binding?.run {
            progressBar.progress = progress

            // The percent is rounded, so 995 shows as 100 and triggers the complete styling, while
            // the badge needs the full 1000.
            val percent = (progress / 10f).roundToInt()
            percentText.setText(getString(R.string.n_percentage, percent))

            // isActivated marks the current state, so the font changes only when 100 percent is
            // crossed, not on every animation frame.
            if (percent >= 100 && !percentText.isActivated) {
                percentText.isActivated = true
                percentText.typeface = ResourcesCompat.getFont(root.context, R.font.bold)
            } else if (percent < 100 && percentText.isActivated) {
                percentText.isActivated = false
                percentText.typeface = ResourcesCompat.getFont(root.context, R.font.regular)
            }

            // The star grows to full size over 200 ms on reaching 100 and shrinks back when the
            // value drops below it.
            if (percent >= 100 && !completeStar.isActivated) {
                completeStar.isActivated = true
                val interpolator = DecelerateInterpolator()
                completeStar.animate().setInterpolator(interpolator)
                        .scaleX(1f).scaleY(1f).setDuration(200).start()
            } else if (percent < 100 && completeStar.isActivated) {
                completeStar.isActivated = false
                val interpolator = AccelerateInterpolator()
                completeStar.animate().setInterpolator(interpolator)
                        .scaleX(0f).scaleY(0f).setDuration(200).start()
            }
        }
    }

    private suspend fun refreshMissions() {
        val result = localUser.fetchUserProfile()
        if (result.isSuccess) animateProgress()
    }

    private class MissionsAdapter(private val onBoarding: OnBoarding)
        : RecyclerView.Adapter<MissionsAdapter.MissionViewHolder>() {
        /**
         * Filtered again on every access, so getItemCount and onBindViewHolder each see the list
         * as it is at that moment.
         */
        private val missions get() = Mission.all.get().filter { it.isAvailable }

        class MissionViewHolder(inflater: LayoutInflater, parent: ViewGroup)
            : BindingViewHolder<MissionScreenItemBinding>(inflater, parent, MissionScreenItemBinding::inflate) {
            fun bindMission(onBoarding: OnBoarding, mission: Mission) {
                binding.missionItemTitle.text = MissionText.title(mission)
                binding.missionItemDescription.text = MissionText.description(mission)
                val isChecked = onBoarding.isChecked(mission)
                // isInvisible keeps the button's space, so the row layout stays the same when the
                // check icon replaces it.
                binding.missionItemStartButton.isInvisible = isChecked
                binding.missionItemCheckedIcon.isVisible = isChecked
                // Both the button and the check icon select the mission, so checked missions can
                // still be opened.
                binding.missionItemStartButton.setOnClickListener { onBoarding.selectMission(mission) }
                binding.missionItemCheckedIcon.setOnClickListener { onBoarding.selectMission(mission) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MissionViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return MissionViewHolder(inflater, parent)
        }

        override fun getItemCount() = missions.size

        override fun onBindViewHolder(holder: MissionViewHolder, position: Int) {
            holder.bindMission(onBoarding, missions[position])
        }
    }

    /**
     * Only the MISSIONS step counts as a missions step for this listener.
     */
    override fun isMissionsStep(step: OnBoardingStep) = step == OnBoardingStep.MISSIONS
}
