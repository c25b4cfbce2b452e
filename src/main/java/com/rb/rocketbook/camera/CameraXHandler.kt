package com.rb.rocketbook.camera

import A.S_2
import A.p_2

import Q.c_2

import S.Y_2
import S.q_2
import S.y_2

import android.content.Context

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.view.PreviewView
import androidx.camera.view.k_2
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.n_2

import com.rb.rocketbook.util.TimeUtil

import logging.Logger

import time.Clock

import torch.TorchStatus

import java.util.concurrent.Executor
import java.util.concurrent.Executors

class CameraXHandler(
	context: Context,
	private val lifecycleOwner: LifecycleOwner,
	private var listener: CameraListener?
) : n_2 {
	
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
		 * 1 maps to ON and 0 to OFF. Null and every other value, including -1, map to UNKNOWN.
		 */
		private fun mapToTorchState(integer: Int?): TorchStatus = when(integer) {
			1 -> TorchStatus.ON
			0 -> TorchStatus.OFF
			else -> TorchStatus.UNKNOWN
		}
	}
	
	private var recording: Y_2? = null
	private var previewView: PreviewView? = null
	private var imageCaptureMode: Int = 0
	private var tapToFocusActive = false
	
	/**
	 * Capture callbacks, analyzer frames and the controller all run on this pool, so listener
	 * methods are not called on the main thread. destroyCamera shuts it down.
	 */
	private val executor = Executors.newCachedThreadPool()
	private val cameraController: k_2 = k_2(context, executor).apply {
		o(false)
		p(false)
		q(false)
	}
	
	init {
		cameraController.torchState.observe(lifecycleOwner, ObserverFunctionAdapter { integer ->
			// Without a flash unit the torch state is always reported as unknown
			val torchState = if (cameraController.cameraInfo?.g() == true) {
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
		
		cameraController.n {
			listener?.onCameraAvailabilityChanged(cameraController.hasCamera(p_2.c))
		}
	}
	
	private var torchState: TorchStatus = TorchStatus.UNKNOWN
	
	/**
	 * The frame is closed as soon as the listener returns, so a listener must not keep it or read
	 * it later.
	 */
	private val imageAnalyzer = ImageAnalysis.Analyzer { image ->
		image.use { listener?.onImageAnalyzed(it) }
	}
	
	init {
		// Paired with lifecycle.d(this) in destroyCamera.
		lifecycleOwner.lifecycle.a(this)
	}
	
	val listeners get() = listener
	val analysisBackpressureStrategy get() = cameraController.l()
	val imageAnalysisOutputFormat get() = cameraController.imageAnalysisOutputImageFormat
	/**
	 * True only when the selector is exactly p_2.c; setFrontCamera(false) selects p_2.d.
	 */
	val isFrontCamera get() = cameraController.cameraSelector == p_2.c
	val isTapToFocusActive get() = tapToFocusActive
	
	/**
	 * Passing null stores null, and the view set earlier keeps its controller.
	 */
	fun setPreviewView(value: PreviewView?) {
		previewView = value.apply {
			this?.controller = cameraController
		}
	}
	
	fun setCameraStateListener(stateListener: Function1<*, *>) {
		cameraController.r(stateListener)
	}
	
	private fun setTorchState(value: TorchStatus) {
		torchState = value
		listener?.onTorchStateChanged(torchState)
	}
	
	fun setFrontCamera(value: Boolean) {
		cameraController.cameraSelector = if (value) p_2.c else p_2.d
	}
	
	private fun setVideoRecordingEnabled(value: Boolean) {
		if (value) {
			cameraController.k(4)
		} else {
			cameraController.i(4)
		}
	}
	
	fun setVideoQuality(value: y_2) {
		cameraController.setVideoCaptureQualitySelector(value)
	}
	
	fun startCamera() {
		val before = System.currentTimeMillis()
		
		// Settings are applied before the controller is bound to the lifecycle owner. The log
		// shows the elapsed time of both steps.
		configureController()
		cameraController.h(lifecycleOwner)
		
		Logger.log("scan: startCamera - " + Clock.format(TimeUtil.elapsedSince(before)))
	}
	
	fun startRecording(
		listenerExec: Executor,
		output: q_2,
		listener: A0.a_2
	) {
		setVideoRecordingEnabled(true)
		recording = cameraController.startRecording(
			output,
			g0.a_2.b,
			listenerExec,
			listener
		)
	}
	
	fun stopRecording() {
		setVideoRecordingEnabled(false)
		recording = null
	}
	
	fun takePicture() {
		listener?.onCaptureStarted()
		cameraController.takePicture(executor, object : S_2.d_2() {
			override fun c(image: ImageProxy) {
				image.use { listener?.onImageCaptured(it) }
			}
			
			override fun d(exception: ImageCaptureException) {
				listener?.onCaptureError(exception)
			}
		})
	}
	
	private fun configureController() {
		cameraController.isPinchToZoomEnabled = false
		// Frames that arrive while the analyzer is busy are dropped in favour of the newest one.
		cameraController.setImageAnalysisBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
		cameraController.setImageAnalysisAnalyzer(executor, imageAnalyzer)
		cameraController.setImageCaptureMode(imageCaptureMode)
		cameraController.cameraSelector = if (isFrontCamera) p_2.c else p_2.d
	}
	
	fun setTorchEnabled(enable: Boolean) {
		cameraController.n {
			cameraController.enableTorch(enable)
		}
	}
	
	fun setImageCaptureMode(value: Int) {
		imageCaptureMode = value
		// Re-runs the whole configuration, so the analyzer, backpressure and selector are set
		// again along with the new mode.
		configureController()
	}
	
	fun setImageAnalysisOutputFormat(value: Int) {
		cameraController.setImageAnalysisOutputImageFormat(value)
	}
	
	fun setImageAnalysisResolutionSelector(value: c_2) {
		cameraController.setImageAnalysisResolutionSelector(value)
	}
	
	fun setImageCaptureResolutionSelector(value: c_2) {
		cameraController.setImageCaptureResolutionSelector(value)
	}
	
	fun setPreviewResolutionSelector(value: c_2) {
		cameraController.setPreviewResolutionSelector(value)
	}
	
	private fun updateTapToFocus(value: Boolean) {
		// Listeners are told only when the value changes; repeated equal states are ignored.
		if (tapToFocusActive == value) return
		tapToFocusActive = value
		listener?.onTapToFocusChanged(value)
	}
	
	fun destroyCamera() {
		val before = System.currentTimeMillis()
		
		lifecycleOwner.lifecycle.d(this)
		executor.shutdown()
		
		Logger.log("scan: destroyCamera - " + Clock.format(TimeUtil.elapsedSince(before)))
	}
}
