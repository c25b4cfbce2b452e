package com.rb.rocketbook.model

import com.google.gson.annotations.SerializedName

/**
 * Container for a list of object detection results with metadata
 */
data class ObjectDetectionResults(
    @SerializedName("results") val objects: List<ObjectDetectionResult>? = null,
    @SerializedName("detector_name") val detectorName: String? = null,
    @SerializedName("processing_time_ms") val processingTimeMs: Long = 0L
)
