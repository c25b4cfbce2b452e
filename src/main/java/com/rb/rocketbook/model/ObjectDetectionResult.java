package com.rb.rocketbook.model;

import unnamed.l38;

public class ObjectDetectionResult {
    @l38("class_id")
    public int classId;
    @l38("class_name")
    public String className;
    @l38("crop_area")
    public RBRect cropArea;
    /**
     * Unlike the three fields above, location and confidence carry no l38 annotation.
     */
    public RBRect location;
    public float confidence;
}
