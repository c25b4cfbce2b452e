/*
 * Keeps the generic List<OCRResponse> type past erasure so Gson can deserialize response lists.
 */
package unnamed

import com.rb.rocketbook.ocr.model.OCRResponse
import com.google.gson.reflect.TypeToken

class OcrResponseListTypeToken : TypeToken<List<OCRResponse>>()
