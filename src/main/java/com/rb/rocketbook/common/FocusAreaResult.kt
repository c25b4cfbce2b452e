package com.rb.rocketbook.common

/**
 * The focus area that the native layer computes for the last extracted page, as metadata
 * ("PageFocusRectX", "PageFocusRectY", "PageFocusRectWidth", "PageFocusRectHeight").
 */
class FocusAreaResult : Metadata()
