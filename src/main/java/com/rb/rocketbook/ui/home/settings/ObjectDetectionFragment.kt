/*
 * Shows the object-detection model list in a settings screen and lets the user refresh it. The
 * adapter is built in onCreate from the injected model repository, then attached to the list in
 * onViewCreated with a custom divider and change animations turned off. The add button launches a
 * refresh on the view lifecycle scope; on success the list is redrawn and a centred toast reports
 * it, and on failure a failure toast is shown. On destroy, the injected detector's cached detector
 * instances whose ids are not in the current model list are removed and destroyed.
 */
package com.rb.rocketbook.ui.home.settings

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.rb.rocketbook.R

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

import unnamed.TypedBindingFragment
import unnamed.ObjectDetectionModelsAdapter
import unnamed.setOnApplyWindowInsets
import unnamed.ItemAnimatorBuilder
import unnamed.ObjectDetectionModelRepository
import unnamed.ObjectDetector
import unnamed.availableModels
import unnamed.CustomToast
import androidx.recyclerview.widget.DividerItemDecoration
import unnamed.FactoryHolder as ViewBindingProvider
import unnamed.settingsPluginAddBinding

@AndroidEntryPoint
class ObjectDetectionFragment : TypedBindingFragment<settingsPluginAddBinding>(0) {

    @Inject
    lateinit var objectDetectorManager: ObjectDetectionModelRepository

    @Inject
    lateinit var objectDetector: ObjectDetector

    lateinit var adapter: ObjectDetectionModelsAdapter

    override val inflator = ViewBindingProvider(0, settingsPluginAddBinding::inflate, 17)

    /**
     * onCreate runs before onViewCreated and onResume, so the lateinit adapter is set before
     * either of them uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = ObjectDetectionModelsAdapter(objectDetectorManager)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release detectors whose model is no longer listed
        val detectors = objectDetector.detectors
        // If no model list has been published, modelIds is empty and every held detector is
        // released; with keys {a, b} and models [a], only b is removed and destroyed.
        val modelIds = objectDetector.availableModels.value?.models?.map { it.id } ?: emptyList()
        // filter copies the matching keys into a new list first, so removing from the map does not
        // change the key set while it is being walked.
        detectors.keys.filter { it !in modelIds }.forEach { id ->
            detectors.remove(id)?.destroy()
        }
    }

    override fun onResume() {
        super.onResume()
        adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.setOnApplyWindowInsets(519)

        val linearLayoutManager = LinearLayoutManager(binding.root.context)
        binding.list.adapter = adapter
        binding.list.layoutManager = linearLayoutManager
        // With change animations off, the full-list notifyDataSetChanged calls used here rebind
        // rows in place without a cross-fade.
        binding.list.itemAnimator = ItemAnimatorBuilder().apply { supportsChangeAnimations = false }.build()

        val listContext = binding.root.context
        val smoothSeparatorDecoration = DividerItemDecoration(
            listContext,
            linearLayoutManager.orientation
        )
        // If the drawable cannot be resolved, the divider keeps its default drawable.
        listContext.getDrawable(R.drawable.smooth_separator_background)?.let {
            smoothSeparatorDecoration.setDrawable(it)
        }
        binding.list.addItemDecoration(smoothSeparatorDecoration)

        binding.addButton.setOnClickListener {
            // The scope belongs to the view lifecycle, so the refresh is cancelled at its next
            // suspension point once the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                runObjectDetection()
            }
        }

        binding.clearButton.setOnClickListener {
            adapter.notifyDataSetChanged()
        }

        binding.toolbar.setOnBackClickListener {
            requireActivity().onBackPressed()
        }
    }

    /**
     * refreshModels returns a Result, and exactly one of the two branches runs.
     */
    private suspend fun runObjectDetection() {
        objectDetectorManager.refreshModels()
            .onSuccess {
                adapter.notifyDataSetChanged()
                showToast("Success!")
            }
            .onFailure {
                showToast("Failed!")
            }
    }

    private fun showToast(message: String) {
        val orientationToast = CustomToast(binding.root.context, 23)
        orientationToast.textView.setText(message)
        // The toast is short, has zero margins and is centred on screen.
        orientationToast.toast.apply {
            duration = Toast.LENGTH_SHORT
            setMargin(0f, 0f)
            setGravity(Gravity.CENTER, 0, 0)
        }
        orientationToast.show()
    }
}
