package unnamed

import com.rb.rocketbook.ocr.model.OCRResponse

/**
 * The concrete List<OCRResponse> argument stays in the superclass signature, readable by
 * reflection.
 */
class OcrResponseListTypeToken : fh9<List<OCRResponse>>()
