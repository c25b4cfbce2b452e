package unnamed

import com.rb.rocketbook.model.ObjectDetectionResults

/**
 * Subclassing records ObjectDetectionResults in the generic superclass, so it survives erasure.
 */
public class ObjectDetectionResultsType : TypeHolder<ObjectDetectionResults>()
