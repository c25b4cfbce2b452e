/*
 * Wraps a native image-processing library for the Java side: a static initializer loads it, and
 * thin wrappers pass camera frames, image paths and parameters to private native methods. They
 * turn the native results into the nested types here, including metadata-backed pages, focus areas
 * and frame groups. Most wrappers that touch processing state hold one static image-processor
 * lock, and frame organizing holds a separate lock, so calls under the same lock run one at a time
 * across threads and instances. Several results are normalized, so empty lists, pages with no
 * frame and groups with no entries come back as null.
 */
package com.rb.rocketbook.Utilities;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.rb.rocketbook.Core.App;
import com.rb.rocketbook.Core.AppLog;
import com.rb.rocketbook.Model.ObjectDetectionResult;
import com.rb.rocketbook.R;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lint cannot see the implementations of the native methods, which live in the loaded shared
 * libraries, so its missing-JNI-function and unused warnings are suppressed for the whole class.
 */
@SuppressWarnings({"JniMissingFunction", "unused"})
public class Native
{
    private static final String TAG = "Native";

    public static final int Invalid = 0;
    public static final int Valid = 1;

    // Static, so it serializes matching wrappers across every Native instance; static wrappers
    // such as GetLastTriangleMaskColor hold it too.
    private static final Object m_image_processor_synch = new Object();
    // Kept separate from the image-processor lock so that OrganizeFrames never waits behind a long
    // extraction or render.
    private static final Object m_frame_organizer_synch = new Object();

    // Key names for the string metadata maps exchanged with native code; changing a value changes
    // the key that lookups use.
    public static final String WpScanOrientation = "ScanOrientation";
    public static final String WpEncodedVersion = "EncodedVersion";
    public static final String WpStitchingOtherPageEncodedVersion = "StitchingOtherPageEncodedVersion";
    public static final String WpEncodedVersionLegacy = "EncondedVersion";
    public static final String WpTranscriptionSendEnabled = "TranscriptionSendEnabled";
    public static final String WpTranscriptionSendEmailEnabled = "TranscriptionSendEmailEnabled";
    public static final String WpSmartListsEnabled = "SmartListsEnabled";
    public static final String WpStitchingPageOrder = "StitchingPageOrder";
    public static final String WpParamMaxSpeckSize = "MaxSpeckSize";
    public static final String WpFieldPageNum = "PageNum";
    public static final String WpFieldPageType = "PageType";
    public static final String WpParamMaxSkewRatio = "MaxSkewRatio";
    public static final String WpFieldState = "State";
    public static final String WpFieldTimestamp = "Timestamp";
    public static final String WpFieldQRFoundOnLeftSide = "QR_FoundOnLeftSide";
    public static final String WpParamMinSharpnessRatio = "MinSharpnessRatio";
    public static final String WpParamIconSensitivity = "IconSensitivity";
    public static final String WpIcon1Name = "Icon1";
    public static final String WpIcon2Name = "Icon2";
    public static final String WpIcon3Name = "Icon3";
    public static final String WpIcon4Name = "Icon4";
    public static final String WpIcon5Name = "Icon5";
    public static final String WpIcon6Name = "Icon6";
    public static final String WpIcon7Name = "Icon7";
    public static final String WpIcon8Name = "Icon8";
    public static final String WpIsSinglePageVersion = "IsSinglePageVersion";
    public static final String WpIsWhiteboardPage = "IsWhiteboardPage";
    public static final String WpFieldBookVersion = "BookVersion";
    public static final String WpYes = "Yes";
    public static final String WpNo = "No";
    public static final String WpFieldBaseFilename = "BaseFilename";
    public static final String WpFieldSourceImage = "SourceImage";
    public static final String WpFieldErrorCode = "ErrorCode";
    public static final String WpFieldIconsFilled = "IconsFilled";
    public static final String WpFieldIconsNames = "IconsNames";
    public static final String WpFieldSmartTagRect = "SmartTagRect";
    public static final String WpFieldTitleRect = "TitleRect";
    public static final String WpFieldFocusTime = "FocusTime";
    // Appended to a rect field name to form its four keys, e.g. WpFieldTitleRect plus "_X" gives
    // "TitleRect_X".
    public static final String WpFieldRectSuffixX = "_X";
    public static final String WpFieldRectSuffixY = "_Y";
    public static final String WpFieldRectSuffixWidth = "_Width";
    public static final String WpFieldRectSuffixHeight = "_Height";
    public static final String WpParamEnhancementName = "Configuration_Enhancement";
    public static final String WpParamTemplateMatchingThreshold = "TemplateMatchingThreshold";

    // Loads the JPEG library first and the wrapper second; a failed load is only logged, so the
    // class still initializes and the first call into a missing native method then throws
    // UnsatisfiedLinkError.
    static
    {
        loadLibrary("jpeg-turbo");
        loadLibrary("NativeWrapper");
    }

    @Keep
    static class NativeError extends IOException {
        public NativeError(String message)
        {
            super(message);
        }
    }

    private static void loadLibrary(String lib)
    {
        // Catches Throwable because a failed System.loadLibrary throws UnsatisfiedLinkError, which
        // is an Error and not an Exception.
        try {
            System.loadLibrary(lib);
        } catch (Throwable t) {
            String err = String.format("failed to load '%s' library", lib);
            reportError(err);
        }
    }

    public static void reportError(String err)
    {
        // A fresh NativeError is created here so its stack trace points at the code that reported
        // the problem.
        AppLog.d(TAG, err, new NativeError(err));
    }

    // Returns null for null or empty input; a value that parses as an int gives true unless it is
    // 0, e.g. "0" is false and "2" or "-1" is true; anything else is compared case-insensitively
    // with "Yes", so "yes" is true and "No" or "maybe" is false.
    public static Boolean toBoolean(String value)
    {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        Boolean b = null;
        try {
            // Integer.parseInt rejects surrounding spaces and values past int range, so " 1" or
            // "99999999999" fall through to the "Yes" comparison and give false.
            b = Integer.parseInt(value) != 0;
        } catch (Exception ignore) {
            b = WpYes.toLowerCase().equals(value.toLowerCase());
        }
        return b;
    }


    // Base for native results that carry string key/value metadata; subclasses read typed values
    // out of it by key.
    public static class Metadata
    {
        private MetadataStore m_metadata;

        public Metadata()
        {
            m_metadata = new MetadataStore();
        }

        public MetadataStore GetMetadata()
        {
            return m_metadata;
        }

        public void Add(String key, String value)
        {
            m_metadata.put(key, value);
        }

        public String Get(String key)
        {
            return m_metadata.get(key);
        }

        public int GetInt(String key)
        {
            return m_metadata.getInt(key);
        }

        /**
         * Copies entries one by one through Add, so the store's put rules apply to each; a null
         * map throws NullPointerException at entrySet.
         */
        public void MergeMetadata(Map<String, String> metadata)
        {
            for(Map.Entry<String, String> entry : metadata.entrySet()) {
                Add(entry.getKey(), entry.getValue());
            }
        }

    }

    // Only one image source is read during extraction: snapshot_encoded_data wins over
    // preview_raw_data, and cam_preview_buffer is not read by this class.
    public static class Frame
    {
        public int width;
        public int height;
        public int data_size;
        public byte[] cam_preview_buffer = null;
        public ByteBuffer preview_raw_data = null;
        public ByteBuffer snapshot_encoded_data = null;
        public DataFormat format;
        public int rotation;
        public long focus_time;

        /**
         * Native code receives the ordinal, not the name, so inserting or reordering constants
         * changes the number it sees for every later format.
         */
        public enum DataFormat
        {
            ImageFormat_ERROR,
            ImageFormat_NV21,
            ImageFormat_YV12,
            ImageFormat_ANDROID_BITMAP,
            ImageFormat_JPEG_ENCODED_DATA,
            ImageFormat_GRAYSCALE
        }

        /**
         * Sets only the size; format stays null, so callers must set it before
         * ExtractRocketbookPages, which calls format.ordinal() whenever a buffer is present.
         */
        public static Frame Create(int width, int height)
        {
            Frame frame = new Frame();
            frame.width = width;
            frame.height = height;
            return frame;
        }
    }

    public static class NotebookPage extends Metadata
    {
        /**
         * Decoded by position in ErrorCodeFromOrdinal, so the constant order must match the
         * numbers the native side produces.
         */
        public enum ErrorCode
        {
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
            INVALID_PAGE
        }

        public Frame frame;
        public String image_filename;
        public ErrorCode errorCode;
        public int orderIndex;
        private Point m_pdfOutputSizePx = null;

        public NotebookPage()
        {
            frame = null;
        }

        /**
         * Falls back to PAGE_NOT_FOUND for null or out-of-range input; with the 13 constants, 0
         * gives EC_NO_ERROR, 12 gives INVALID_PAGE, and 13 or -1 give PAGE_NOT_FOUND.
         */
        public static ErrorCode ErrorCodeFromOrdinal(@Nullable Integer ordinal)
        {
            if(ordinal == null || ordinal < 0 || ordinal >= ErrorCode.values().length)
                return ErrorCode.PAGE_NOT_FOUND;
            return ErrorCode.values()[ordinal];
        }

        /**
         * Returns null for null or EC_NO_ERROR, so callers can treat a null message as no problem;
         * strings are read from app resources on each call.
         */
        public static String GetErrorMessage(ErrorCode errorCode)
        {
            if(errorCode == null || errorCode == ErrorCode.EC_NO_ERROR)
                return null;

            String errorMessage;
            switch(errorCode) {
                case EC_QR_NOT_FOUND:
                // An unsharp QR code gets the same message as a missing one.
                case EC_QR_NOT_SHARPED:
                    errorMessage = App.getInstance().getContext().getString(R.string.page_err_qr_not_found);
                    break;
                case EC_MOVE_CLOSER:
                    errorMessage = App.getInstance().getContext().getString(R.string.page_err_far_away);
                    break;
                case EC_MOVE_LEFT:
                    errorMessage = App.getInstance().getContext().getString(R.string.page_err_move_left);
                    break;
                case EC_MOVE_RIGHT:
                    errorMessage = App.getInstance().getContext().getString(R.string.page_err_move_right);
                    break;
                case EC_MOVE_UP:
                    errorMessage = App.getInstance().getContext().getString(R.string.page_err_move_up);
                    break;
                case EC_MOVE_DOWN:
                    errorMessage = App.getInstance().getContext().getString(R.string.page_err_move_down);
                    break;
                case EC_DESKEW:
                    errorMessage = App.getInstance().getContext().getString(R.string.page_err_deskew);
                    break;
                case PAGE_ALREADY_SCANNED:
                    errorMessage = App.getInstance().getContext().getString(R.string.page_err_already_scanned);
                    break;
                case PAGE_MOVING:
                    errorMessage = App.getInstance().getContext().getString(R.string.page_err_motion_exceeded);
                    break;
                case EC_NO_ERROR:
                    errorMessage = "EC_NO_ERROR";
                    break;
                // PAGE_NOT_FOUND and INVALID_PAGE reach this branch and show the scanning prompt
                // instead of an error text.
                default:
                    errorMessage = App.getInstance().getContext().getString(R.string.rocketbook_scan_looking_for);
                    break;
            }

            return errorMessage;
        }

        /**
         * Reads the four corners in clockwise order starting top-left (top-left, top-right,
         * bottom-right, bottom-left); each key is built like "RectangleCornerTopLeft" plus "X" or
         * "Y".
         */
        public List<Point> GetRectangleCorners()
        {
            List<Point> corners = new ArrayList<>();
            for(int i = 0; i != 4; ++i) {
                String key;
                switch(i) {
                    default:
                    case 0:
                        key = "RectangleCorner" + "TopLeft";
                        break;
                    case 1:
                        key = "RectangleCorner" + "TopRight";
                        break;
                    case 2:
                        key = "RectangleCorner" + "BottomRight";
                        break;
                    case 3:
                        key = "RectangleCorner" + "BottomLeft";
                        break;
                }
                corners.add(new Point(GetInt(key + "X"), GetInt(key + "Y")));
            }
            return corners;
        }

        /**
         * Computed once and cached; metadata added later does not refresh it, while a null from
         * the native fallback leaves the cache empty so the next call recomputes.
         */
        public Point getPdfOutputSizePx()
        {
            if(m_pdfOutputSizePx == null) {
                int pdfOutputSize_Width = GetInt("PdfOutputSizePx_Width");
                int pdfOutputSize_Height = GetInt("PdfOutputSizePx_Height");
                // Both dimensions must be positive to use the stored size; otherwise the size
                // comes from the book version, so a stored width of 0 sends the lookup to native
                // code.
                if(pdfOutputSize_Width > 0 && pdfOutputSize_Height > 0) {
                    m_pdfOutputSizePx = new Point(pdfOutputSize_Width, pdfOutputSize_Height);
                } else {
                    m_pdfOutputSizePx = GetPdfOutputDimensions(GetInt(WpFieldBookVersion));
                }
            }
            return m_pdfOutputSizePx;
        }
    }

    public static class FocusAreaResult extends Metadata
    {
        /**
         * Returns a zero rect unless width or height is positive; e.g. width 0 and height 50 still
         * give a rect at the stored X and Y with size 0 by 50.
         */
        public Rect GetFocusRect()
        {
            int width = GetInt("PageFocusRect" + "Width");
            int height = GetInt("PageFocusRect" + "Height");
            Rect result = new Rect(0,0,0,0);
            if(width > 0 || height > 0) {
                result = new Rect(GetInt("PageFocusRect" + "X"),
                        GetInt("PageFocusRect" + "Y"), width, height);
            }
            AppLog.m(TAG, "FocusRect = [" + result.x + ", " + result.y + ", " + result.width + ", " + result.height + ")" );
            return result;
        }
    }

    public static class Size
    {
        public int width;
        public int height;

        public Size()
        {
        }

        public Size(int w, int h)
        {
            width = w;
            height = h;
        }
    }

    public static class Rect
    {
        public int x;
        public int y;
        public int width;
        public int height;

        public Rect()
        {
        }

        public Rect(int x, int y, int width, int height)
        {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    public static class Point
    {
        public int x;
        public int y;

        public Point()
        {
        }

        public Point(int x, int y)
        {
            this.x = x;
            this.y = y;
        }
    }

    public static class FrameInfo
    {
        public String timestamp = null;
        public String basefilename = null;
        public int pageNum = 0;
        public int iconsFilled = 0;
    }

    public static class FrameInfoTuple
    {
        public List<FrameInfo> frames = new ArrayList<>();
        public String name;
        public int icon;
    }

    public static class FrameInfoGroup
    {
        public List<FrameInfoTuple> groups = new ArrayList<>();
        public String action;

        /**
         * Appends to the most recently added group, so pickClassifier must be called first; a
         * frame added while there are no groups is dropped.
         */
        public void addFrameInfo(FrameInfo p)
        {
            if(groups.size() > 0) {
                groups.get(groups.size() - 1).frames.add(p);
            }
        }

        /**
         * Starts a new group that receives every later addFrameInfo call until the next
         * pickClassifier.
         */
        public void pickClassifier(int key, String name)
        {
            FrameInfoTuple t = new FrameInfoTuple();
            t.icon = key;
            t.name = name;
            groups.add(t);
        }
    }

    // value() returns the code given in parentheses, which is unrelated to ordinal(); is()
    // compares that code with a raw int.
    public enum BookVersion
    {
        V02_One(2),
        V06_Rocketpad(6),
        V18_Marketing_Mad_List_PDF(44),
        V1M_PdfLetter_Marketing_DotGrid1(58),
        V1N_PdfLetter_Marketing_DotGrid2(59),
        V31_MiniEverlast(31),
        V1Q_Panda_Planner_Executive(62),
        V1R_Panda_Planner_Letter(63),
        V1W_Orbit_Executive(68),
        V1X_Orbit_Letter(69),
        Cloud_Card(76),
        Cloud_Card_Green(77),
        VA0_Custom_EverlastExec_College_Letendre(360),
        V900_RocketBoard(900),
        V901_Broadcast(901);

        final int bookVersion;

        BookVersion(int bookVersion)
        {
            this.bookVersion = bookVersion;
        }
        public int value() { return bookVersion; }

        public boolean is(int bookVersion) { return this.bookVersion == bookVersion; }
    }

    public enum PageType
    {
        T03_Tasks(3),
        T04_Weekly_Planner(4),
        T05_Monthly_Calendar(5),
        T06_OKR(6),
        T07_Ideas(7),
        T09_PandaPlanner_AnnualPlanning(9),
        T10_PandaPlanner_Monthly(10),
        T11_PandaPlanner_Goals(11),
        T12_PandaPlanner_Weekly(12),
        T13_PandaPlanner_Daily(13);

        final int pageType;

        PageType(int pageType)
        {
            this.pageType = pageType;
        }
        public int value() { return pageType; }
    }

    public enum RotateMode
    {
        Counterclockwise(270),
        Clockwise(90);

        /**
         * Degrees passed unchanged to the native rotate call.
         */
        public final int angle;

        RotateMode(int angle)
        {
            this.angle = angle;
        }
    }

    // Loads the detector files through the given AssetManager; the overload below reads them from
    // file paths instead.
    public boolean InitializeObjectDetector(AssetManager am, String model, String labels, String configuration, String used_classes_list)
    {
        synchronized(m_image_processor_synch)
        {
            return nInitializeObjectDetector(am, model, labels, configuration, used_classes_list);
        }
    }

    public boolean InitializeObjectDetector(String model, String labels, String configuration, String used_classes_list)
    {
        synchronized(m_image_processor_synch)
        {
            return nInitializeObjectDetectorFromFiles(model, labels, configuration, used_classes_list);
        }
    }

    public List<ObjectDetectionResult> DetectObjects(float min_confidence, RectF object_crop_area, String roi_source_image, String text) throws RuntimeException
    {
        synchronized(m_image_processor_synch)
        {
            // an empty source image path is passed as "" so it can be marshaled to jstring
            Pair<List<ObjectDetectionResult>, String> object_detector_result = nDetectObjects(Utils.isNullOrEmpty(roi_source_image) ? "" : roi_source_image, min_confidence, object_crop_area, text);
            // A null pair and a non-empty error string are both turned into RuntimeException; only
            // when the string is empty is the list returned.
            if(object_detector_result == null)
                throw new RuntimeException("nDetectObjects returned a null object");
            if(StringUtils.isEmpty(object_detector_result.second) == false)
                throw new RuntimeException("nDetectObjects error: " + object_detector_result.second);
            return object_detector_result.first;
        }
    }

    public List<ObjectDetectionResult> DetectObjectsFusion(String input_path, String text, boolean isVertical) throws RuntimeException
    {
        synchronized(m_image_processor_synch)
        {
            // Unlike DetectObjects, the path is passed as given with no null-to-empty conversion;
            // the error texts still name nDetectObjects.
            Pair<List<ObjectDetectionResult>, String> object_detector_result = nDetectObjectsFusion(input_path, text, isVertical);
            if(object_detector_result == null)
                throw new RuntimeException("nDetectObjects returned a null object");
            if(StringUtils.isEmpty(object_detector_result.second) == false)
                throw new RuntimeException("nDetectObjects error: " + object_detector_result.second);
            return object_detector_result.first;
        }
    }

    public void DestroyObjectDetector(String model)
    {
        synchronized(m_image_processor_synch)
        {
            nDestroyObjectDetector(model);
        }
    }

    public void GlobalInitialize(String initDir)
    {
        synchronized(m_image_processor_synch)
        {
            // The flag is set before the lock is released, so no other locked call can run between
            // native setup and error-code verification being enabled.
            nGlobalInitialize(initDir);
            SetProcessingFlags("EnableErrorCodesVerification");
        }
    }

    public void GlobalShutdown()
    {
        synchronized(m_image_processor_synch)
        {
            nGlobalShutdown();
        }
    }

    // Returns null when the frame has neither buffer, without a native call, and also when native
    // code finds no pages, so callers only need a null check.
    public List<NotebookPage> ExtractRocketbookPages(Frame frame, int flags, int std_size)
    {
        TraceUtils.beginSection("ExtractRocketbookPages");
        List<NotebookPage> list = null;
        if(frame.snapshot_encoded_data != null) {
            synchronized(m_image_processor_synch) {
                // The native method takes an Object, so either ByteBuffer is passed through the
                // same entry point together with the format ordinal and size fields.
                list = nExtractRocketbookPages(frame.snapshot_encoded_data, frame.width, frame.height, frame.format.ordinal(), frame.rotation, frame.data_size, flags, std_size);
            }
        } else if(frame.preview_raw_data != null) {
            synchronized(m_image_processor_synch) {
                list = nExtractRocketbookPages(frame.preview_raw_data, frame.width, frame.height, frame.format.ordinal(), frame.rotation, frame.data_size, flags, std_size);
            }
        }

        if(list != null && list.size() == 0)
            list = null;

        TraceUtils.endSection("ExtractRocketbookPages");
        return list;
    }

    // Holds the same lock as extraction, so it cannot interleave with an ExtractRocketbookPages
    // call.
    public FocusAreaResult ComputeBestFocusAreaForLastExtractedPage()
    {
        synchronized(m_image_processor_synch)
        {
            return nComputeBestFocusAreaForLastExtractedPage();
        }
    }

    public RectF computeCropAreaForObject(RectF previewBoxRelative1)
    {
        // Always passes a scale of 2 and holds no lock, since the native method is static and is
        // called without one here.
        return nComputeCropAreaForObject(previewBoxRelative1, 2);
    }

    // Returns null for a null or empty list without calling native code, and also when the native
    // result has no groups, so a non-null result always holds at least one group.
    public FrameInfoGroup OrganizeFrames(List<FrameInfo> frames)
    {
        if(frames == null || frames.size() == 0)
            return null;

        FrameInfoGroup r;
        synchronized(m_frame_organizer_synch)
        {
            // Converted to an array because the native method takes FrameInfo[].
            r = mOrganizeFrames(frames.toArray(new FrameInfo[frames.size()]));
        }
        if(r == null || r.groups == null || r.groups.size() == 0)
            r = null;

        return r;
    }

    public NotebookPage RenderRocketBookPage(int render_flags)
    {
        TraceUtils.beginSection("RenderRocketBookPage");
        NotebookPage p;
        synchronized(m_image_processor_synch)
        {
            p = nRenderRocketBookPage(render_flags);
        }
        // A page with no frame, or with zero width or height, is discarded; e.g. a frame of 0 by
        // 1200 yields null.
        if(p != null && p.frame == null)
            p = null;
        if(p != null && (p.frame.width == 0 || p.frame.height == 0))
            p = null;
        TraceUtils.endSection("RenderRocketBookPage");
        return p;
    }

    // Writes the rendered page straight to image_filename with the given header and PNG
    // compression and returns only the native success flag.
    public boolean RenderRocketBookPage(String image_filename, Map<String, String> header, int png_compression, String cropRect, int render_flags)
    {
        synchronized(m_image_processor_synch)
        {
            return nRenderRocketbookPageWithMetadata(image_filename, header, png_compression, cropRect, render_flags);
        }
    }

    public void FlushRocketBookPages()
    {
        synchronized(m_image_processor_synch)
        {
            nFlushRocketBookPages();
        }
    }

    // Static and not locked, so it may run alongside locked processing calls.
    public static byte[] CreateImageForTranscription(String imageFileName, int pageType, String json)
    {
        return nCreateImageForTranscription(imageFileName, pageType, json);
    }

    public static boolean CreateAnimatedGif(String[] imageFileNames, int contentWidth, int contentHeight, String outputFileName)
    {
        return nCreateAnimatedGif(imageFileNames, contentWidth, contentHeight, outputFileName);
    }

    public static void StitchImages(String firstImagePath, String secondImagePath, String outputImagePath, int orientation)
    {
        nStitchImages(firstImagePath, secondImagePath, outputImagePath, orientation);
    }

    // Static method, but it still holds the static image-processor lock, so it waits for any
    // running extraction or render.
    public static Bitmap GetLastTriangleMaskColor()
    {
        synchronized(m_image_processor_synch)
        {
            return nGetLastTriangleMaskColor();
        }
    }

    // Holds no lock of its own; GlobalInitialize calls it while already holding the
    // image-processor lock.
    public void SetProcessingFlags(String flags)
    {
        nSetProcessingFlags(flags);
    }

    public void SaveLastInputImage(String filename, float scale, int quality)
    {
        synchronized(m_image_processor_synch)
        {
            nSaveLastInputImage(filename, scale, quality);
        }
    }

    // A null filename skips the native call completely, while an empty string is still passed
    // through.
    public void SaveLastUnWarpedImage(String filename, int quality)
    {
        if(filename != null)
            synchronized(m_image_processor_synch)
            {
                nSaveLastUnWarpedImage(filename, quality);
            }
    }

    public static void RotateImage(String imageFileName, RotateMode mode)
    {
        // Passes the mode's angle to the degree-based overload, so both overloads reach the same
        // native rotation.
        RotateImage(imageFileName, mode.angle);
    }

    public static void RotateImage(String imageFileName, int degrees)
    {
        nRotateImage(imageFileName, degrees);
    }

    // Used by NotebookPage.getPdfOutputSizePx when a page has no stored output size.
    public static Point GetPdfOutputDimensions(int bookVersion)
    {
        return nGetPdfOutputDimensions(bookVersion);
    }

    public static Size getImageSize(String fileName)
    {
        return nGetImageSize(fileName);
    }

    // Instance wrapper around a static native call, locked so the image it reads cannot change
    // during the call.
    public Bitmap getLastImageScaled(Size dstSize)
    {
        synchronized(m_image_processor_synch)
        {
            return nGetLastImageScaled(dstSize);
        }
    }

    // Not locked, so a parameter can change while a locked processing call is running.
    public void SetParameter(String paramName, float paramValue)
    {
        nSetParameter(paramName, paramValue);
    }

    public void StartProcessing()
    {
        synchronized(m_image_processor_synch)
        {
            nStartProcessing();
        }
    }

    public void StopProcessing()
    {
        synchronized(m_image_processor_synch)
        {
            nStopProcessing();
        }
    }

    // JNI binds these by class, package, method name and parameter types, so renaming or changing
    // any of them breaks the link and throws UnsatisfiedLinkError on the first call.
    private native List<NotebookPage> nExtractRocketbookPages(Object raw_data, int width, int height, int data_format, int rotation, int data_size, int flags, int std_size);

    private native boolean nRenderRocketbookPageWithMetadata(String image_filename, Map<String, String> header, int png_compression, String cropRect,  int render_flags);

    private native FocusAreaResult nComputeBestFocusAreaForLastExtractedPage();

    private static native RectF nComputeCropAreaForObject(RectF crop_area, float scale);

    private native void nGlobalInitialize(String initdir);

    private native void nGlobalShutdown();

    private native NotebookPage nRenderRocketBookPage(int render_flags);

    private native void nFlushRocketBookPages();

    private static native byte[] nCreateImageForTranscription(String imageFileName, int pageType, String json);

    private static native boolean nCreateAnimatedGif(String[] imageFileNames, int contentWidth, int contentHeight, String outputFileName);

    private static native void nStitchImages(String firstImagePath, String secondImagePath, String outputImagePath, int orientation);

    private static native boolean nInitializeObjectDetector(AssetManager am, String model, String labels, String configuration, String used_classes_list);

    private static native boolean nInitializeObjectDetectorFromFiles(String model, String labels, String configuration, String used_classes_list);

    private static native void nDestroyObjectDetector(String model);

    // if any error occurs the returned string will contain a description of the error
    private static native Pair<List<ObjectDetectionResult>, String> nDetectObjects(String image_path, float min_confidence, RectF object_crop_area, String text);

    private static native Pair<List<ObjectDetectionResult>, String> nDetectObjectsFusion(String input_path, String text, boolean isVertical);

    private native void nStartProcessing();

    private native void nStopProcessing();

    private static native Bitmap nGetLastTriangleMaskColor();

    private native void nSetProcessingFlags(String flags);

    private native void nSaveLastInputImage(String filename, float scale, int quality);

    private native void nSaveLastUnWarpedImage(String filename, int quality);

    private static native void nRotateImage(String imageFileName, int degrees);

    private static native Point nGetPdfOutputDimensions(int bookversion);

    private native void nSetParameter(String paramName, float paramValue);

    private static native Size nGetImageSize(String fileName);

    private static native Bitmap nGetLastImageScaled(Size dstSize);

    // The only native method reached under the frame-organizer lock; it differs from the others in
    // its prefix, which JNI still matches exactly.
    private native FrameInfoGroup mOrganizeFrames(FrameInfo[] frames);
}
