/*
 * Describes one scanned notebook page: its order, image file, frame and error code, plus metadata
 * strings from which its geometry is read. pdfOutputSizePx is worked out on first read and cached.
 * rectangleCorners is rebuilt from metadata on every read.
 */
package com.rb.rocketbook.common

class NotebookPage : Metadata() {
    var orderIndex: Int = 0
    @JvmField var imageFilename: String = ""
    var frame: Frame? = null
    var errorCode: ErrorCode? = null
    enum class ErrorCode {
        EC_NO_ERROR,
        EC_QR_NOT_FOUND,
        EC_QR_NOT_SHARPED,
        EC_MOVE_CLOSER,
        EC_MOVE_LEFT,
        EC_MOVE_RIGHT,
        EC_MOVE_UP,
        EC_MOVE_DOWN,
        EC_DESKEW,
        PAGE_ALREADY_SCANNED,
        PAGE_MOVING,
        PAGE_NOT_FOUND,
        INVALID_PAGE,
    }

    private var _pdfOutputSizePx: Point? = null

    val pdfOutputSizePx: Point
        get() {
            var pdfOutputSizePx = _pdfOutputSizePx
            if (pdfOutputSizePx == null) {
                var width = getInt("PdfOutputSizePx_Width")
                var height = getInt("PdfOutputSizePx_Height")
                // Both values must be positive: width 1700 and height 2200 give Point(1700, 2200).
                // A missing or zero value falls back to the BookVersion lookup, then to Point().
                pdfOutputSizePx = if (width > 0 && height > 0)
                    Point(width, height) else
                    Native.getPdfOutputDimensions(getInt("BookVersion")) ?: Point()
                // Cached here, so later metadata changes do not alter the result.
                _pdfOutputSizePx = pdfOutputSizePx
            }
            return pdfOutputSizePx
        }

    val rectangleCorners: List<Point>
        get() {
            val rectangleCorners = listOf(
                "RectangleCornerTopLeft",
                "RectangleCornerTopRight",
                "RectangleCornerBottomRight",
                "RectangleCornerBottomLeft",
            )
            // Reads keys such as RectangleCornerTopLeftX in this corner order, and a missing value
            // becomes 0.
            return rectangleCorners.map {
                Point(getInt("${it}X"), getInt("${it}Y"))
            }
        }

    companion object {
        fun errorCodeFromOrdinal(index: Int?): ErrorCode {
            // ErrorCode has 13 entries, so 3 gives EC_MOVE_CLOSER, while null, -1 or 13 give
            // PAGE_NOT_FOUND.
            if (index == null || index < 0 || index >= ErrorCode.entries.size) {
                return ErrorCode.PAGE_NOT_FOUND;
            }
            return ErrorCode.entries[index];
        }
    }
}
