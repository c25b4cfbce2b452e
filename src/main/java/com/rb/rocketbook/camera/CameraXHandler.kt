/*
 * Wraps a LifecycleCameraController so that one object configures, starts and tears down the
 * camera for a lifecycle owner and reports back through a single CameraListener. The controller's
 * torch and tap-to-focus LiveData, and its initialization future, become listener callbacks on the
 * main thread. Captured and analyzed frames arrive on a cached thread pool and are closed once the
 * listener returns. Settings go to the controller either directly or through configureController,
 * which startCamera runs before binding. destroyCamera unregisters the lifecycle observer and
 * shuts the pool down, after which the pool accepts no new work.
 */
package com.rb.rocketbook.camera

import androidx.camera.core.ImageCapture
import androidx.camera.core.CameraSelector

import androidx.camera.core.resolutionselector.ResolutionSelector

import androidx.camera.video.Recording
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.QualitySelector
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.CameraController
import androidx.camera.view.video.AudioConfig

import android.content.Context

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.view.PreviewView
import androidx.camera.view.LifecycleCameraController
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver

import com.rb.rocketbook.util.TimeUtil

import logging.Logger

import time.Clock

import torch.TorchStatus

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Registers itself as a lifecycle observer when constructed; with a null listener every callback
 * is skipped.
 */
class CameraXHandler(
	context: Context,
	private val lifecycleOwner: LifecycleOwner,
	private var listener: CameraListener?
) : DefaultLifecycleObserver {
	
	/**
	 * Each ImageProxy handed to onImageCaptured or onImageAnalyzed is closed as soon as the call
	 * returns, so it must not be kept.
	 */
	interface CameraListener {
		fun onImageCaptured(image: ImageProxy)
		fun onImageAnalyzed(image: ImageProxy)
		fun onCaptureError(error: ImageCaptureException)
		fun onCaptureStarted()
		fun onTorchStateChanged(state: TorchStatus)
		fun onCameraAvailabilityChanged(available: Boolean)
		fun onTapToFocusChanged(focused: Boolean)
	}
	
	companion object {
		/**
		 * Only 1 and 0 map to a known state; null or any other value, such as the -1 passed when
		 * there is no flash, gives UNKNOWN.
		 */
		private fun mapToTorchState(integer: Int?): TorchStatus = when(integer) {
			1 -> TorchStatus.ON
			0 -> TorchStatus.OFF
			else -> TorchStatus.UNKNOWN
		}
	}
	
	private var recording: Recording? = null
	private var previewView: PreviewView? = null
	/**
	 * Passed to the controller by configureController; it stays 0 until setImageCaptureMode is
	 * called.
	 */
	private var imageCaptureMode: Int = 0
	/**
	 * The last focus result sent to the listener; updateTapToFocus compares against it to drop
	 * repeats.
	 */
	private var tapToFocusActive = false
	
	/**
	 * Runs capture callbacks and the analyzer off the main thread until destroyCamera shuts it
	 * down.
	 */
	private val executor = Executors.newCachedThreadPool()
	// The controller's three unnamed switches o/p/q(false) have no counterpart in the served CameraX.
	private val cameraController: LifecycleCameraController = LifecycleCameraController(context)
	/**
	 * Used to run controller and LiveData work after initialization, since the controller expects
	 * calls on the main thread.
	 */
	private val mainExecutor = ContextCompat.getMainExecutor(context)
	
	init {
		cameraController.torchState.observe(lifecycleOwner, ObserverFunctionAdapter { integer ->
			// Without a flash unit the torch state is always reported as unknown
			val torchState = if (cameraController.cameraInfo?.hasFlashUnit() == true) {
				mapToTorchState(integer as Int?)
			} else {
				mapToTorchState(-1)
			}
			setTorchState(torchState)
		})
		
		cameraController.tapToFocusState.observe(lifecycleOwner, ObserverFunctionAdapter { state ->
			val focused = state == 1
			updateTapToFocus(focused)
		})
		
		// Reports availability once the controller has finished initializing, checked against
		// whichever selector is set at that moment.
		cameraController.initializationFuture.addListener({
			listener?.onCameraAvailabilityChanged(cameraController.hasCamera(cameraController.cameraSelector))
		}, mainExecutor)
	}
	
	private var torchState: TorchStatus = TorchStatus.UNKNOWN
	
	/**
	 * Closing each frame after the listener returns is what lets the controller hand over the next
	 * one under the keep-only-latest strategy.
	 */
	private val imageAnalyzer = ImageAnalysis.Analyzer { image ->
		image.use { listener?.onImageAnalyzed(it) }
	}
	
	init {
		// Paired with lifecycle.removeObserver(this) in destroyCamera.
		lifecycleOwner.lifecycle.addObserver(this)
	}
	
	val listeners get() = listener
	val analysisBackpressureStrategy get() = cameraController.imageAnalysisBackpressureStrategy
	val imageAnalysisOutputFormat get() = cameraController.imageAnalysisOutputImageFormat
	/**
	 * True only when the selector is exactly CameraSelector.DEFAULT_FRONT_CAMERA; setFrontCamera(false) selects
	 * CameraSelector.DEFAULT_BACK_CAMERA.
	 */
	val isFrontCamera get() = cameraController.cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA
	val isTapToFocusActive get() = tapToFocusActive
	
	fun setPreviewView(value: PreviewView?) {
		// Attaching the controller lets the view show the preview and pass on touches; with null
		// only the stored view is cleared.
		previewView = value.apply {
			this?.controller = cameraController
		}
	}
	
	fun setCameraStateListener(stateListener: Function1<*, *>) {
		// The served controller takes no state listener; the camera's own state is observed instead.
		@Suppress("UNCHECKED_CAST")
		cameraController.initializationFuture.addListener({
			// Attached only after initialization; if cameraInfo is still null then, nothing is
			// observed. The listener is cast so it can take the CameraState values.
			cameraController.cameraInfo?.cameraState?.observe(lifecycleOwner) { (stateListener as Function1<Any?, Any?>)(it) }
		}, mainExecutor)
	}
	
	private fun setTorchState(value: TorchStatus) {
		torchState = value
		listener?.onTorchStateChanged(torchState)
	}
	
	fun setFrontCamera(value: Boolean) {
		// Takes effect on the bound controller at once; configureController later keeps whichever
		// of the two defaults is set.
		cameraController.cameraSelector = if (value) CameraSelector.DEFAULT_FRONT_CAMERA else CameraSelector.DEFAULT_BACK_CAMERA
	}
	
	private fun setVideoRecordingEnabled(value: Boolean) {
		// Image capture and analysis stay enabled either way; only video capture is switched.
		if (value) {
			cameraController.setEnabledUseCases(CameraController.IMAGE_CAPTURE or CameraController.IMAGE_ANALYSIS or CameraController.VIDEO_CAPTURE)
		} else {
			cameraController.setEnabledUseCases(CameraController.IMAGE_CAPTURE or CameraController.IMAGE_ANALYSIS)
		}
	}
	
	fun setVideoQuality(value: QualitySelector) {
		cameraController.setVideoCaptureQualitySelector(value)
	}
	
	fun startCamera() {
		val before = System.currentTimeMillis()
		
		// Applying stored settings before binding means the first bound session already uses them.
		configureController()
		cameraController.bindToLifecycle(lifecycleOwner)
		
		Logger.log("scan: startCamera - " + Clock.format(TimeUtil.elapsedSince(before)))
	}
	
	fun startRecording(
		listenerExec: Executor,
		output: FileOutputOptions,
		listener: androidx.core.util.Consumer<VideoRecordEvent>
	) {
		// Video capture has to be an enabled use case before the controller can start a recording;
		// audio is always off.
		setVideoRecordingEnabled(true)
		recording = cameraController.startRecording(
			output,
			AudioConfig.AUDIO_DISABLED,
			listenerExec,
			listener
		)
	}
	
	fun stopRecording() {
		setVideoRecordingEnabled(false)
		recording = null
	}
	
	fun takePicture() {
		// Fires before the request is queued; the image or error then arrives on a pool thread,
		// not the main thread.
		listener?.onCaptureStarted()
		cameraController.takePicture(executor, object : ImageCapture.OnImageCapturedCallback() {
			override fun onCaptureSuccess(image: ImageProxy) {
				image.use { listener?.onImageCaptured(it) }
			}
			
			override fun onError(exception: ImageCaptureException) {
				listener?.onCaptureError(exception)
			}
		})
	}
	
	private fun configureController() {
		cameraController.isPinchToZoomEnabled = false
		// Frames that arrive while the analyzer is busy are dropped rather than queued.
		cameraController.setImageAnalysisBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
		cameraController.setImageAnalysisAnalyzer(executor, imageAnalyzer)
		cameraController.setImageCaptureMode(imageCaptureMode)
		// Because isFrontCamera reads the current selector, repeated calls keep the camera already
		// chosen.
		cameraController.cameraSelector = if (isFrontCamera) CameraSelector.DEFAULT_FRONT_CAMERA else CameraSelector.DEFAULT_BACK_CAMERA
	}
	
	fun setTorchEnabled(enable: Boolean) {
		// Deferred until initialization finishes and run on the main thread; the torch observer
		// then reports the new state.
		cameraController.initializationFuture.addListener({
			cameraController.enableTorch(enable)
		}, mainExecutor)
	}
	
	fun setImageCaptureMode(value: Int) {
		imageCaptureMode = value
		configureController()
	}
	
	fun setImageAnalysisOutputFormat(value: Int) {
		cameraController.setImageAnalysisOutputImageFormat(value)
		// The controller binds its new analysis use case to no camera (unlike its other analysis
		// setters): bind again, so that frames keep coming in the new format.
		cameraController.bindToLifecycle(lifecycleOwner)
	}
	
	fun setImageAnalysisResolutionSelector(value: ResolutionSelector) {
		cameraController.setImageAnalysisResolutionSelector(value)
	}
	
	fun setImageCaptureResolutionSelector(value: ResolutionSelector) {
		cameraController.setImageCaptureResolutionSelector(value)
	}
	
	fun setPreviewResolutionSelector(value: ResolutionSelector) {
		cameraController.setPreviewResolutionSelector(value)
	}
	
	private fun updateTapToFocus(value: Boolean) {
		// Repeated states are ignored, so the listener hears only real changes.
		if (tapToFocusActive == value) return
		tapToFocusActive = value
		listener?.onTapToFocusChanged(value)
	}
	
	fun destroyCamera() {
		val before = System.currentTimeMillis()
		
		lifecycleOwner.lifecycle.removeObserver(this)
		// Tasks already queued still finish, but any capture or analysis handed to the pool
		// afterwards is rejected.
		executor.shutdown()
		
		Logger.log("scan: destroyCamera - " + Clock.format(TimeUtil.elapsedSince(before)))
	}
}
