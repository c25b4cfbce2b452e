/*
 * Base Detector that keeps the object-detection model it was built with and makes destroy a no-op
 * for subclasses to override.
 */
package unnamed;

import com.rb.rocketbook.model.ObjectDetectionModels;

public abstract class DetectorBase implements Detector {
    public final ObjectDetectionModels.Model model;

    public DetectorBase(ObjectDetectionModels.Model model) {
        this.model = model;
    }

    @Override
    public void destroy() {
    }

}
