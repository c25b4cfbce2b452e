/*
 * Holds a versioned list of detection model descriptors. Two descriptors are equal when their id
 * strings match, so contains finds a model by id alone. A null model list contains nothing.
 */
package com.rb.rocketbook.model;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public class ObjectDetectionModels {
    public String version;
    public List<Model> models;

    public boolean contains(Model model) {
        return models != null && models.contains(model);
    }

    public static class Model {
        public String name;
        public String id;
        public String url;
        public String method;
        public String description;
        public Map<String, String> files;

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Model) {
                Model other = (Model) obj;
                return Intrinsics.areEqual(this.id, other.id);
            }
            return false;
        }
    }
}
