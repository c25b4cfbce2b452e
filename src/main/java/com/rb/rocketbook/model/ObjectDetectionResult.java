package com.rb.rocketbook.model;

import com.google.gson.annotations.SerializedName;

public class ObjectDetectionResult {
    @SerializedName("class_id")
    public int classId;
    @SerializedName("class_name")
    public String className;
    @SerializedName("crop_area")
    public RBRect cropArea;
    /**
     * Unlike the three fields above, location and confidence carry no @SerializedName annotation.
     */
    public RBRect location;
    public float confidence;
}
