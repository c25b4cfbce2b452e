/*
 * Stands in for libNativeWrapper.so, the page-processing library that
 * com.rb.rocketbook.common.Native loads and that can't be had here. Plain work only:
 * - the page finder finds the bright page on a darker ground (its corners are the bright pixels
 *   farthest out along the diagonals), keeps the frame as the last input image and the page,
 *   mapped flat onto a rectangle, as the last unwarped page;
 * - rendering crops the image to the page corners given in the metadata, rotating turns the
 *   pixels, stitching puts two images side by side; images are read and written through
 *   android.graphics (BitmapFactory, Bitmap.compress), the pixel work is done here;
 * - metadata lookups answer from the metadata itself; what only the real library knows about a
 *   page's code (book, type, number, areas) answers "unknown" (0, "", false, null);
 * - the object detector keeps the ids it was set up with (and the first label of a model read from
 *   files); it finds each band of dark (ink) rows in the detection area as one object of that label.
 * Native is a Kotlin object, so each function gets the object (a jobject) as its second argument.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <math.h>

#define FN(name) Java_com_rb_rocketbook_common_Native_##name

static char base_storage[4096];
static char processing_flags[1024];
static int processing;

#define MAX_PARAMS 32
static char param_names[MAX_PARAMS][64];
static float param_values[MAX_PARAMS];
static int param_count;

#define MAX_DETECTORS 8
static char detectors[MAX_DETECTORS][256];
static char detector_labels[MAX_DETECTORS][256];

/* The last input image (a global ref to an android.graphics.Bitmap) and its size. */
static jobject last_input;
static int last_width, last_height;

static void copy_string(JNIEnv *env, jstring value, char *to, size_t size) {
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    if (chars == NULL) return;
    strncpy(to, chars, size - 1);
    to[size - 1] = '\0';
    (*env)->ReleaseStringUTFChars(env, value, chars);
}

static void put(JNIEnv *env, jobject metadata, const char *key, const char *value) {
    jclass c = (*env)->FindClass(env, "com/rb/rocketbook/common/Metadata");
    jmethodID add = (*env)->GetMethodID(env, c, "add", "(Ljava/lang/String;Ljava/lang/String;)V");
    jstring k = (*env)->NewStringUTF(env, key), v = (*env)->NewStringUTF(env, value);
    (*env)->CallVoidMethod(env, metadata, add, k, v);
    (*env)->DeleteLocalRef(env, k);
    (*env)->DeleteLocalRef(env, v);
    (*env)->DeleteLocalRef(env, c);
}

static void put_int(JNIEnv *env, jobject metadata, const char *key, int value) {
    char text[32];
    snprintf(text, sizeof text, "%d", value);
    put(env, metadata, key, text);
}

/* map.get(key) as a C string in buf, or NULL when absent. */
static const char *map_get(JNIEnv *env, jobject map, const char *key, char *buf, size_t size) {
    jclass c = (*env)->FindClass(env, "java/util/Map");
    jmethodID get = (*env)->GetMethodID(env, c, "get", "(Ljava/lang/Object;)Ljava/lang/Object;");
    jstring k = (*env)->NewStringUTF(env, key);
    jstring v = (jstring) (*env)->CallObjectMethod(env, map, get, k);
    (*env)->DeleteLocalRef(env, k);
    (*env)->DeleteLocalRef(env, c);
    if (v == NULL) return NULL;
    copy_string(env, v, buf, size);
    (*env)->DeleteLocalRef(env, v);
    return buf;
}

static int map_int(JNIEnv *env, jobject map, const char *key, int fallback) {
    char buf[64];
    return map_get(env, map, key, buf, sizeof buf) ? atoi(buf) : fallback;
}

/* ---- images through android.graphics ---- */

/* The file is read here and its bytes decoded by BitmapFactory; null when unreadable. */
static jobject decode_file(JNIEnv *env, jstring path) {
    char name[4096];
    copy_string(env, path, name, sizeof name);
    FILE *in = fopen(name, "rb");
    if (in == NULL) return NULL;
    fseek(in, 0, SEEK_END);
    long n = ftell(in);
    fseek(in, 0, SEEK_SET);
    char *data = n > 0 ? malloc(n) : NULL;
    if (data == NULL || fread(data, 1, n, in) != (size_t) n) { fclose(in); free(data); return NULL; }
    fclose(in);
    jbyteArray bytes = (*env)->NewByteArray(env, (jsize) n);
    (*env)->SetByteArrayRegion(env, bytes, 0, (jsize) n, (const jbyte *) data);
    free(data);
    jclass f = (*env)->FindClass(env, "android/graphics/BitmapFactory");
    jmethodID decode = (*env)->GetStaticMethodID(env, f, "decodeByteArray", "([BII)Landroid/graphics/Bitmap;");
    jobject bitmap = (*env)->CallStaticObjectMethod(env, f, decode, bytes, 0, (jint) n);
    (*env)->DeleteLocalRef(env, bytes);
    return bitmap;
}

static int bitmap_int(JNIEnv *env, jobject bitmap, const char *getter) {
    jclass c = (*env)->GetObjectClass(env, bitmap);
    return (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, c, getter, "()I"));
}

/* The ARGB pixels of a bitmap (malloc'ed, row after row). */
static jint *bitmap_pixels(JNIEnv *env, jobject bitmap, int *w, int *h) {
    *w = bitmap_int(env, bitmap, "getWidth");
    *h = bitmap_int(env, bitmap, "getHeight");
    if (*w <= 0 || *h <= 0) return NULL;
    jintArray array = (*env)->NewIntArray(env, *w * *h);
    if (array == NULL) return NULL;
    jclass c = (*env)->GetObjectClass(env, bitmap);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, c, "getPixels", "([IIIIIII)V"),
                           array, 0, *w, 0, 0, *w, *h);
    jint *pixels = malloc(sizeof(jint) * *w * *h);
    (*env)->GetIntArrayRegion(env, array, 0, *w * *h, pixels);
    (*env)->DeleteLocalRef(env, array);
    return pixels;
}

static jobject make_bitmap(JNIEnv *env, const jint *pixels, int w, int h) {
    jclass configs = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    jobject argb = (*env)->GetStaticObjectField(env, configs,
        (*env)->GetStaticFieldID(env, configs, "ARGB_8888", "Landroid/graphics/Bitmap$Config;"));
    jclass b = (*env)->FindClass(env, "android/graphics/Bitmap");
    jintArray array = (*env)->NewIntArray(env, w * h);
    (*env)->SetIntArrayRegion(env, array, 0, w * h, pixels);
    jobject bitmap = (*env)->CallStaticObjectMethod(env, b,
        (*env)->GetStaticMethodID(env, b, "createBitmap", "([IIILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;"),
        array, w, h, argb);
    (*env)->DeleteLocalRef(env, array);
    return bitmap;
}

/* Writes the bitmap as JPEG (PNG for a .png name); true when written. */
static int save_bitmap(JNIEnv *env, jobject bitmap, jstring path, int quality) {
    char name[4096];
    copy_string(env, path, name, sizeof name);
    size_t n = strlen(name);
    const char *format = n > 4 && strcmp(name + n - 4, ".png") == 0 ? "PNG" : "JPEG";
    jclass formats = (*env)->FindClass(env, "android/graphics/Bitmap$CompressFormat");
    jobject fmt = (*env)->GetStaticObjectField(env, formats,
        (*env)->GetStaticFieldID(env, formats, format, "Landroid/graphics/Bitmap$CompressFormat;"));
    jclass s = (*env)->FindClass(env, "java/io/FileOutputStream");
    jobject out = (*env)->NewObject(env, s, (*env)->GetMethodID(env, s, "<init>", "(Ljava/lang/String;)V"), path);
    if (out == NULL) return 0; /* FileNotFoundException stays pending for the caller */
    jclass b = (*env)->GetObjectClass(env, bitmap);
    jboolean ok = (*env)->CallBooleanMethod(env, bitmap,
        (*env)->GetMethodID(env, b, "compress", "(Landroid/graphics/Bitmap$CompressFormat;ILjava/io/OutputStream;)Z"),
        fmt, quality < 0 ? 0 : quality > 100 ? 100 : quality, out);
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, s, "close", "()V"));
    return ok && !(*env)->ExceptionCheck(env);
}

static jobject scaled(JNIEnv *env, jobject bitmap, int w, int h) {
    jclass b = (*env)->FindClass(env, "android/graphics/Bitmap");
    return (*env)->CallStaticObjectMethod(env, b,
        (*env)->GetStaticMethodID(env, b, "createScaledBitmap", "(Landroid/graphics/Bitmap;IIZ)Landroid/graphics/Bitmap;"),
        bitmap, w < 1 ? 1 : w, h < 1 ? 1 : h, JNI_TRUE);
}

/* Pixels turned clockwise by 90, 180 or 270 degrees; other angles keep them as they are. */
static jint *rotate_pixels(const jint *src, int w, int h, int angle, int *ow, int *oh) {
    angle = ((angle % 360) + 360) % 360;
    int swap = angle == 90 || angle == 270;
    *ow = swap ? h : w;
    *oh = swap ? w : h;
    jint *dst = malloc(sizeof(jint) * w * h);
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            int nx = x, ny = y;
            if (angle == 90) { nx = h - 1 - y; ny = x; }
            else if (angle == 180) { nx = w - 1 - x; ny = h - 1 - y; }
            else if (angle == 270) { nx = y; ny = w - 1 - x; }
            dst[ny * *ow + nx] = src[y * w + x];
        }
    return dst;
}

static void keep_last_input(JNIEnv *env, jobject bitmap) {
    if (last_input != NULL) (*env)->DeleteGlobalRef(env, last_input);
    last_input = bitmap ? (*env)->NewGlobalRef(env, bitmap) : NULL;
    last_width = bitmap ? bitmap_int(env, bitmap, "getWidth") : 0;
    last_height = bitmap ? bitmap_int(env, bitmap, "getHeight") : 0;
}

/* ---- start ---- */

JNIEXPORT void JNICALL
FN(nGlobalInitialize)(JNIEnv *env, jobject self, jstring app_path) {
    copy_string(env, app_path, base_storage, sizeof base_storage);
}

JNIEXPORT void JNICALL
FN(nGlobalShutdown)(JNIEnv *env, jobject self) {
    base_storage[0] = '\0';
    keep_last_input(env, NULL);
}

JNIEXPORT void JNICALL
FN(nSetProcessingFlags)(JNIEnv *env, jobject self, jstring mask) {
    copy_string(env, mask, processing_flags, sizeof processing_flags);
}

JNIEXPORT void JNICALL
FN(nSetParameter)(JNIEnv *env, jobject self, jstring name, jfloat value) {
    char key[64];
    copy_string(env, name, key, sizeof key);
    for (int i = 0; i < param_count; i++)
        if (strcmp(param_names[i], key) == 0) { param_values[i] = value; return; }
    if (param_count < MAX_PARAMS) {
        strcpy(param_names[param_count], key);
        param_values[param_count++] = value;
    }
}

JNIEXPORT void JNICALL FN(nStartProcessing)(JNIEnv *env, jobject self) { processing = 1; }
JNIEXPORT void JNICALL FN(nStopProcessing)(JNIEnv *env, jobject self) { processing = 0; }

/* ---- page finder ---- */

/* The corners (top-left, top-right, bottom-right, bottom-left) of the page found last, in the
 * input image, and the page itself turned flat (a bilinear map of the quad onto a rectangle). */
static int quad[4][2];
static jobject last_page;

static int luma(jint p) {
    return (((p >> 16) & 0xFF) * 299 + ((p >> 8) & 0xFF) * 587 + (p & 0xFF) * 114) / 1000;
}

/* The page is the bright area of the frame: pixels brighter than the middle between the frame's
 * darkest and brightest level. Its corners are the bright pixels farthest out along the two
 * diagonals. No page when the frame has no contrast or the bright area is under 1/50 of it. */
static int find_quad(const jint *px, int w, int h) {
    int lo = 255, hi = 0;
    for (long i = 0; i < (long) w * h; i++) {
        int v = luma(px[i]);
        if (v < lo) lo = v;
        if (v > hi) hi = v;
    }
    if (hi - lo < 48) return 0;
    int threshold = (lo + hi) / 2;
    long count = 0;
    int best[4] = {0x7FFFFFFF, -0x7FFFFFFF, -0x7FFFFFFF, 0x7FFFFFFF};
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            if (luma(px[(long) y * w + x]) <= threshold) continue;
            count++;
            int sum = x + y, diff = x - y;
            if (sum < best[0]) { best[0] = sum; quad[0][0] = x; quad[0][1] = y; }
            if (diff > best[1]) { best[1] = diff; quad[1][0] = x; quad[1][1] = y; }
            if (sum > best[2]) { best[2] = sum; quad[2][0] = x; quad[2][1] = y; }
            if (diff < best[3]) { best[3] = diff; quad[3][0] = x; quad[3][1] = y; }
        }
    return count * 50 >= (long) w * h;
}

static double dist(const int *a, const int *b) {
    double dx = a[0] - b[0], dy = a[1] - b[1];
    return sqrt(dx * dx + dy * dy);
}

/* The quad mapped onto a rectangle of its mean side lengths. */
static jobject flatten(JNIEnv *env, const jint *px, int w, int h) {
    int ow = (int) ((dist(quad[0], quad[1]) + dist(quad[3], quad[2])) / 2) + 1;
    int oh = (int) ((dist(quad[0], quad[3]) + dist(quad[1], quad[2])) / 2) + 1;
    jint *out = malloc(sizeof(jint) * ow * oh);
    for (int y = 0; y < oh; y++)
        for (int x = 0; x < ow; x++) {
            double u = ow > 1 ? (double) x / (ow - 1) : 0, v = oh > 1 ? (double) y / (oh - 1) : 0;
            double sx = (1 - v) * ((1 - u) * quad[0][0] + u * quad[1][0]) + v * ((1 - u) * quad[3][0] + u * quad[2][0]);
            double sy = (1 - v) * ((1 - u) * quad[0][1] + u * quad[1][1]) + v * ((1 - u) * quad[3][1] + u * quad[2][1]);
            int ix = (int) (sx + 0.5), iy = (int) (sy + 0.5);
            if (ix < 0) ix = 0;
            if (iy < 0) iy = 0;
            if (ix >= w) ix = w - 1;
            if (iy >= h) iy = h - 1;
            out[(long) y * ow + x] = px[(long) iy * w + ix];
        }
    jobject page = make_bitmap(env, out, ow, oh);
    free(out);
    return page;
}

static void put_corners(JNIEnv *env, jobject page) {
    static const char *names[4] = {"TopLeft", "TopRight", "BottomRight", "BottomLeft"};
    char key[64];
    for (int i = 0; i < 4; i++) {
        snprintf(key, sizeof key, "RectangleCorner%sX", names[i]);
        put_int(env, page, key, quad[i][0]);
        snprintf(key, sizeof key, "RectangleCorner%sY", names[i]);
        put_int(env, page, key, quad[i][1]);
        snprintf(key, sizeof key, "RectangleCorner_%d_X", i);
        put_int(env, page, key, quad[i][0]);
        snprintf(key, sizeof key, "RectangleCorner_%d_Y", i);
        put_int(env, page, key, quad[i][1]);
    }
}

/* The page found in the image (a list of one), or an empty list. A page covering less than a
 * tenth of the frame asks to move closer (error code 3, EC_MOVE_CLOSER). */
static jobject found_pages(JNIEnv *env, jobject bitmap) {
    jclass lc = (*env)->FindClass(env, "java/util/ArrayList");
    jobject list = (*env)->NewObject(env, lc, (*env)->GetMethodID(env, lc, "<init>", "()V"));
    if (bitmap == NULL) return list;
    keep_last_input(env, bitmap);
    int w, h;
    jint *px = bitmap_pixels(env, bitmap, &w, &h);
    if (px == NULL) return list;
    if (!find_quad(px, w, h)) { free(px); return list; }
    if (last_page != NULL) (*env)->DeleteGlobalRef(env, last_page);
    jobject flat = flatten(env, px, w, h);
    last_page = (*env)->NewGlobalRef(env, flat);
    int pw = bitmap_int(env, flat, "getWidth"), ph = bitmap_int(env, flat, "getHeight");
    free(px);
    jclass pc = (*env)->FindClass(env, "com/rb/rocketbook/common/NotebookPage");
    jobject page = (*env)->NewObject(env, pc, (*env)->GetMethodID(env, pc, "<init>", "()V"));
    put_int(env, page, "State", 1);
    put_int(env, page, "ErrorCode", (long) pw * ph * 10 < (long) w * h ? 3 : 0);
    put_int(env, page, "CacheIndex", 0);
    put_int(env, page, "UnwarpedPageWidth", pw);
    put_int(env, page, "UnwarpedPageHeight", ph);
    put_corners(env, page);
    (*env)->CallBooleanMethod(env, list, (*env)->GetMethodID(env, lc, "add", "(Ljava/lang/Object;)Z"), page);
    return list;
}

JNIEXPORT jobject JNICALL
FN(nExtractRocketbookPagesFromBitmap)(JNIEnv *env, jobject self, jobject frame, jint rotation, jint screen_width, jint mode) {
    jclass c = (*env)->GetObjectClass(env, frame);
    jobject bitmap = (*env)->CallObjectMethod(env, frame,
        (*env)->GetMethodID(env, c, "getBitmap", "()Landroid/graphics/Bitmap;"));
    return found_pages(env, bitmap);
}

JNIEXPORT jobject JNICALL
FN(nExtractRocketbookPagesFromJpeg)(JNIEnv *env, jobject self, jobject frame, jint rotation, jint screen_width, jint mode) {
    jclass c = (*env)->GetObjectClass(env, frame);
    jobject buffer = (*env)->CallObjectMethod(env, frame,
        (*env)->GetMethodID(env, c, "getBuffer", "()Ljava/nio/ByteBuffer;"));
    jclass bc = (*env)->FindClass(env, "java/nio/ByteBuffer");
    jobject copy = (*env)->CallObjectMethod(env, buffer, (*env)->GetMethodID(env, bc, "duplicate", "()Ljava/nio/ByteBuffer;"));
    jint n = (*env)->CallIntMethod(env, copy, (*env)->GetMethodID(env, bc, "remaining", "()I"));
    jbyteArray bytes = (*env)->NewByteArray(env, n);
    (*env)->CallObjectMethod(env, copy, (*env)->GetMethodID(env, bc, "get", "([B)Ljava/nio/ByteBuffer;"), bytes);
    jclass f = (*env)->FindClass(env, "android/graphics/BitmapFactory");
    jobject bitmap = (*env)->CallStaticObjectMethod(env, f,
        (*env)->GetStaticMethodID(env, f, "decodeByteArray", "([BII)Landroid/graphics/Bitmap;"), bytes, 0, n);
    return found_pages(env, bitmap);
}

/* The first plane becomes a grey image of the frame's size: its luma, or the luma of its colours
 * in an RGBA frame (Frame.DataFormat.ImageFormat_RGBA_8888, ordinal 4). */
JNIEXPORT jobject JNICALL
FN(nExtractRocketbookPagesFromPlanes)(JNIEnv *env, jobject self, jobject frame, jint rotation, jint screen_width, jint mode) {
    jclass fc = (*env)->GetObjectClass(env, frame);
    int w = (*env)->GetIntField(env, frame, (*env)->GetFieldID(env, fc, "width", "I"));
    int h = (*env)->GetIntField(env, frame, (*env)->GetFieldID(env, fc, "height", "I"));
    int rgba = (*env)->GetIntField(env, frame, (*env)->GetFieldID(env, fc, "formatInt", "I")) == 4;
    jobjectArray planes = (*env)->GetObjectField(env, frame,
        (*env)->GetFieldID(env, fc, "planes", "[Lcom/rb/rocketbook/common/PlanesFrame$Plane;"));
    if (w <= 0 || h <= 0 || planes == NULL || (*env)->GetArrayLength(env, planes) == 0) return found_pages(env, NULL);
    jobject plane = (*env)->GetObjectArrayElement(env, planes, 0);
    jclass pc = (*env)->GetObjectClass(env, plane);
    jobject buffer = (*env)->GetObjectField(env, plane, (*env)->GetFieldID(env, pc, "buffer", "Ljava/nio/ByteBuffer;"));
    int row = (*env)->GetIntField(env, plane, (*env)->GetFieldID(env, pc, "rowStride", "I"));
    int step = (*env)->GetIntField(env, plane, (*env)->GetFieldID(env, pc, "pixelStride", "I"));
    if (row <= 0) row = w;
    if (step <= 0) step = 1;
    jclass bc = (*env)->FindClass(env, "java/nio/ByteBuffer");
    jobject copy = (*env)->CallObjectMethod(env, buffer, (*env)->GetMethodID(env, bc, "duplicate", "()Ljava/nio/ByteBuffer;"));
    jint n = (*env)->CallIntMethod(env, copy, (*env)->GetMethodID(env, bc, "remaining", "()I"));
    jbyteArray array = (*env)->NewByteArray(env, n);
    (*env)->CallObjectMethod(env, copy, (*env)->GetMethodID(env, bc, "get", "([B)Ljava/nio/ByteBuffer;"), array);
    unsigned char *bytes = (unsigned char *) (*env)->GetByteArrayElements(env, array, NULL);
    jint *pixels = malloc(sizeof(jint) * w * h);
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            long at = (long) y * row + (long) x * step;
            int v = at + (rgba ? 2 : 0) >= n ? 0 : rgba ? luma(bytes[at] << 16 | bytes[at + 1] << 8 | bytes[at + 2]) : bytes[at];
            pixels[y * w + x] = (jint) (0xFF000000u | (v << 16) | (v << 8) | v);
        }
    (*env)->ReleaseByteArrayElements(env, array, (jbyte *) bytes, JNI_ABORT);
    jobject bitmap = make_bitmap(env, pixels, w, h);
    free(pixels);
    return found_pages(env, bitmap);
}

/* The last found page, flat, as its frame; null before any page was found. */
JNIEXPORT jobject JNICALL
FN(nRenderRocketBookPage)(JNIEnv *env, jobject self, jint mode, jint cache_index) {
    if (last_page == NULL) return NULL;
    int w = bitmap_int(env, last_page, "getWidth"), h = bitmap_int(env, last_page, "getHeight");
    jclass pc = (*env)->FindClass(env, "com/rb/rocketbook/common/NotebookPage");
    jobject page = (*env)->NewObject(env, pc, (*env)->GetMethodID(env, pc, "<init>", "()V"));
    jclass fc = (*env)->FindClass(env, "com/rb/rocketbook/common/BitmapFrame");
    jobject frame = (*env)->NewObject(env, fc, (*env)->GetMethodID(env, fc, "<init>", "(Landroid/graphics/Bitmap;)V"), last_page);
    (*env)->SetIntField(env, frame, (*env)->GetFieldID(env, fc, "width", "I"), w);
    (*env)->SetIntField(env, frame, (*env)->GetFieldID(env, fc, "height", "I"), h);
    (*env)->CallVoidMethod(env, page, (*env)->GetMethodID(env, pc, "setFrame", "(Lcom/rb/rocketbook/common/Frame;)V"), frame);
    put_int(env, page, "State", 1);
    put_int(env, page, "ErrorCode", 0);
    put_int(env, page, "CacheIndex", cache_index);
    put_int(env, page, "UnwarpedPageWidth", w);
    put_int(env, page, "UnwarpedPageHeight", h);
    put_corners(env, page);
    return page;
}

JNIEXPORT void JNICALL
FN(nFlushRocketBookPages)(JNIEnv *env, jobject self) {
    keep_last_input(env, NULL);
    if (last_page != NULL) (*env)->DeleteGlobalRef(env, last_page);
    last_page = NULL;
}

JNIEXPORT void JNICALL
FN(nSaveLastUnWarpedImage)(JNIEnv *env, jobject self, jstring path, jint quality, jint cache_index) {
    if (last_page != NULL) save_bitmap(env, last_page, path, quality);
}

JNIEXPORT void JNICALL
FN(nSaveLastInputImage)(JNIEnv *env, jobject self, jstring path, jfloat factor, jint quality) {
    if (last_input == NULL) return;
    if (factor <= 0) factor = 1;
    save_bitmap(env, scaled(env, last_input, (int) (last_width * factor), (int) (last_height * factor)), path, quality);
}

JNIEXPORT jobject JNICALL
FN(nGetLastImageScaled)(JNIEnv *env, jobject self, jobject size) {
    if (last_input == NULL) return NULL;
    jclass sc = (*env)->GetObjectClass(env, size);
    int w = (*env)->GetIntField(env, size, (*env)->GetFieldID(env, sc, "width", "I"));
    int h = (*env)->GetIntField(env, size, (*env)->GetFieldID(env, sc, "height", "I"));
    return scaled(env, last_input, w, h);
}

/* The middle half of the last image. */
JNIEXPORT jobject JNICALL
FN(nComputeBestFocusAreaForLastExtractedPage)(JNIEnv *env, jobject self) {
    if (last_input == NULL) return NULL;
    jclass c = (*env)->FindClass(env, "com/rb/rocketbook/common/FocusAreaResult");
    jobject result = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    put_int(env, result, "PageFocusRectX", last_width / 4);
    put_int(env, result, "PageFocusRectY", last_height / 4);
    put_int(env, result, "PageFocusRectWidth", last_width / 2);
    put_int(env, result, "PageFocusRectHeight", last_height / 2);
    return result;
}

/* No triangle marks are looked for, so there is no mask. */
JNIEXPORT jobject JNICALL
FN(nGetLastTriangleMaskColor)(JNIEnv *env, jobject self) {
    return NULL;
}

/* ---- rendering and image files ---- */

/* Crops the image to the bounding box of the page corners in the metadata (the whole image when
 * there are none) and writes it. Enhancement modes are not applied. */
JNIEXPORT jboolean JNICALL
FN(nRenderRocketbookPageWithMetadata)(JNIEnv *env, jobject self, jstring image_path, jobject metadata,
                                      jint enhancement, jstring output_path, jint quality) {
    jobject bitmap = decode_file(env, image_path);
    if (bitmap == NULL) return JNI_FALSE;
    int w, h;
    jint *pixels = bitmap_pixels(env, bitmap, &w, &h);
    if (pixels == NULL) return JNI_FALSE;
    int x0 = w, y0 = h, x1 = -1, y1 = -1;
    for (int i = 0; i < 4; i++) {
        char kx[32], ky[32];
        snprintf(kx, sizeof kx, "RectangleCorner_%d_X", i);
        snprintf(ky, sizeof ky, "RectangleCorner_%d_Y", i);
        int x = map_int(env, metadata, kx, -1), y = map_int(env, metadata, ky, -1);
        if (x < 0 || y < 0) continue;
        if (x < x0) x0 = x;
        if (y < y0) y0 = y;
        if (x > x1) x1 = x;
        if (y > y1) y1 = y;
    }
    if (x1 < 0 || y1 < 0) { x0 = 0; y0 = 0; x1 = w - 1; y1 = h - 1; }
    if (x1 > w - 1) x1 = w - 1;
    if (y1 > h - 1) y1 = h - 1;
    if (x0 > x1 || y0 > y1) { free(pixels); return JNI_FALSE; }
    int cw = x1 - x0 + 1, ch = y1 - y0 + 1;
    jint *crop = malloc(sizeof(jint) * cw * ch);
    for (int y = 0; y < ch; y++) memcpy(crop + y * cw, pixels + (y0 + y) * w + x0, sizeof(jint) * cw);
    free(pixels);
    jobject out = make_bitmap(env, crop, cw, ch);
    free(crop);
    return save_bitmap(env, out, output_path, quality) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL
FN(nRotateImage)(JNIEnv *env, jobject self, jstring path, jint angle) {
    if (((angle % 360) + 360) % 360 == 0) return;
    jobject bitmap = decode_file(env, path);
    if (bitmap == NULL) return;
    int w, h, ow, oh;
    jint *pixels = bitmap_pixels(env, bitmap, &w, &h);
    if (pixels == NULL) return;
    jint *turned = rotate_pixels(pixels, w, h, angle, &ow, &oh);
    free(pixels);
    save_bitmap(env, make_bitmap(env, turned, ow, oh), path, 95);
    free(turned);
}

/* The two images side by side (the right one scaled to the left one's height). */
JNIEXPORT void JNICALL
FN(nStitchImages)(JNIEnv *env, jobject self, jstring left_path, jstring right_path, jstring output_path, jint quality) {
    jobject left = decode_file(env, left_path), right = decode_file(env, right_path);
    if (left == NULL || right == NULL) return;
    int lw, lh, rw, rh;
    jint *lp = bitmap_pixels(env, left, &lw, &lh);
    int rw0 = bitmap_int(env, right, "getWidth"), rh0 = bitmap_int(env, right, "getHeight");
    jint *rp = rh0 > 0 ? bitmap_pixels(env, scaled(env, right, rw0 * lh / rh0, lh), &rw, &rh) : NULL;
    if (lp == NULL || rp == NULL) { free(lp); free(rp); return; }
    int w = lw + rw;
    jint *all = malloc(sizeof(jint) * w * lh);
    for (int y = 0; y < lh; y++) {
        memcpy(all + y * w, lp + y * lw, sizeof(jint) * lw);
        memcpy(all + y * w + lw, rp + y * rw, sizeof(jint) * rw);
    }
    free(lp);
    free(rp);
    save_bitmap(env, make_bitmap(env, all, w, lh), output_path, quality);
    free(all);
}

/* The image re-encoded as JPEG at the given quality. */
JNIEXPORT jbyteArray JNICALL
FN(nCreateImageForTranscription)(JNIEnv *env, jobject self, jstring path, jint quality, jstring preamble) {
    jobject bitmap = decode_file(env, path);
    if (bitmap == NULL) return (*env)->NewByteArray(env, 0);
    jclass formats = (*env)->FindClass(env, "android/graphics/Bitmap$CompressFormat");
    jobject jpeg = (*env)->GetStaticObjectField(env, formats,
        (*env)->GetStaticFieldID(env, formats, "JPEG", "Landroid/graphics/Bitmap$CompressFormat;"));
    jclass s = (*env)->FindClass(env, "java/io/ByteArrayOutputStream");
    jobject out = (*env)->NewObject(env, s, (*env)->GetMethodID(env, s, "<init>", "()V"));
    jclass b = (*env)->GetObjectClass(env, bitmap);
    (*env)->CallBooleanMethod(env, bitmap,
        (*env)->GetMethodID(env, b, "compress", "(Landroid/graphics/Bitmap$CompressFormat;ILjava/io/OutputStream;)Z"),
        jpeg, quality, out);
    return (jbyteArray) (*env)->CallObjectMethod(env, out, (*env)->GetMethodID(env, s, "toByteArray", "()[B"));
}

/* A GIF89a of the images, each scaled to the final height, in a 6x6x6 colour cube, looping. */
static void put16(FILE *f, int v) { fputc(v & 0xFF, f); fputc((v >> 8) & 0xFF, f); }

static void gif_image(FILE *f, const jint *px, int w, int h) {
    /* LZW with 8-bit codes; a clear code every 250 codes keeps the code size at 9 bits. */
    unsigned char block[255];
    int nblock = 0, bits = 0, nbits = 0, count = 0;
    #define EMIT(code) do { bits |= (code) << nbits; nbits += 9; \
        while (nbits >= 8) { block[nblock++] = bits & 0xFF; bits >>= 8; nbits -= 8; \
            if (nblock == 255) { fputc(255, f); fwrite(block, 1, 255, f); nblock = 0; } } } while (0)
    fputc(8, f);
    EMIT(256);
    for (long i = 0; i < (long) w * h; i++) {
        unsigned int p = (unsigned int) px[i];
        int r = ((p >> 16) & 0xFF) * 6 / 256, g = ((p >> 8) & 0xFF) * 6 / 256, b = (p & 0xFF) * 6 / 256;
        EMIT(r * 36 + g * 6 + b);
        if (++count == 250) { EMIT(256); count = 0; }
    }
    EMIT(257);
    if (nbits > 0) { block[nblock++] = bits & 0xFF; }
    if (nblock > 0) { fputc(nblock, f); fwrite(block, 1, nblock, f); }
    fputc(0, f);
    #undef EMIT
}

JNIEXPORT jboolean JNICALL
FN(nCreateAnimatedGif)(JNIEnv *env, jobject self, jobjectArray paths, jint final_height, jint delay_millis, jstring to_path) {
    int n = (*env)->GetArrayLength(env, paths);
    if (n == 0 || final_height <= 0) return JNI_FALSE;
    char name[4096];
    copy_string(env, to_path, name, sizeof name);
    FILE *f = fopen(name, "wb");
    if (f == NULL) return JNI_FALSE;
    int width = 0;
    for (int i = 0; i < n; i++) {
        jobject bitmap = decode_file(env, (*env)->GetObjectArrayElement(env, paths, i));
        if (bitmap == NULL) { fclose(f); remove(name); return JNI_FALSE; }
        int bw = bitmap_int(env, bitmap, "getWidth"), bh = bitmap_int(env, bitmap, "getHeight");
        int w = bh > 0 ? bw * final_height / bh : 0, h;
        if (w <= 0) { fclose(f); remove(name); return JNI_FALSE; }
        jint *px = bitmap_pixels(env, scaled(env, bitmap, w, final_height), &w, &h);
        if (i == 0) {
            width = w;
            fwrite("GIF89a", 1, 6, f);
            put16(f, width); put16(f, final_height);
            fputc(0xF7, f); fputc(0, f); fputc(0, f);
            for (int c = 0; c < 256; c++) {
                int k = c < 216 ? c : 215;
                fputc(k / 36 * 51, f); fputc(k / 6 % 6 * 51, f); fputc(k % 6 * 51, f);
            }
            fwrite("\x21\xFF\x0BNETSCAPE2.0\x03\x01\x00\x00\x00", 1, 19, f);
        }
        fwrite("\x21\xF9\x04\x00", 1, 4, f);
        put16(f, delay_millis / 10);
        fputc(0, f); fputc(0, f);
        fputc(0x2C, f);
        put16(f, 0); put16(f, 0); put16(f, w < width ? w : width); put16(f, h);
        fputc(0, f);
        if (w != width) { /* frames keep the first frame's width */
            jint *row = calloc((size_t) width * h, sizeof(jint));
            for (int y = 0; y < h; y++) memcpy(row + y * width, px + y * w, sizeof(jint) * (w < width ? w : width));
            free(px);
            px = row;
            w = width;
        }
        gif_image(f, px, w, h);
        free(px);
    }
    fputc(0x3B, f);
    fclose(f);
    return JNI_TRUE;
}

/* Width and height from the file's header (JPEG or PNG); 0 x 0 when unreadable. */
JNIEXPORT jobject JNICALL
FN(nGetImageSize)(JNIEnv *env, jobject self, jstring path) {
    char name[4096];
    copy_string(env, path, name, sizeof name);
    int w = 0, h = 0;
    FILE *f = fopen(name, "rb");
    if (f != NULL) {
        unsigned char head[24];
        if (fread(head, 1, 24, f) == 24 && memcmp(head, "\x89PNG", 4) == 0) {
            w = head[16] << 24 | head[17] << 16 | head[18] << 8 | head[19];
            h = head[20] << 24 | head[21] << 16 | head[22] << 8 | head[23];
        } else if (head[0] == 0xFF && head[1] == 0xD8) {
            fseek(f, 2, SEEK_SET);
            int c;
            while ((c = fgetc(f)) == 0xFF) {
                int marker = fgetc(f);
                while (marker == 0xFF) marker = fgetc(f);
                int len = fgetc(f) << 8;
                len |= fgetc(f);
                if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                    unsigned char sof[5];
                    if (fread(sof, 1, 5, f) == 5) { h = sof[1] << 8 | sof[2]; w = sof[3] << 8 | sof[4]; }
                    break;
                }
                if (len < 2 || fseek(f, len - 2, SEEK_CUR) != 0) break;
            }
        }
        fclose(f);
    }
    jclass c = (*env)->FindClass(env, "com/rb/rocketbook/common/Size");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(II)V"), w, h);
}

/* True when more than a twentieth of the pixels inside the rect (relative to the image when all
 * its edges lie within 0..1) are dark. */
JNIEXPORT jboolean JNICALL
FN(nGetIsRectFilled)(JNIEnv *env, jobject self, jstring path, jobject rect) {
    jobject bitmap = decode_file(env, path);
    if (bitmap == NULL) return JNI_FALSE;
    int w, h;
    jint *px = bitmap_pixels(env, bitmap, &w, &h);
    if (px == NULL) return JNI_FALSE;
    jclass rc = (*env)->GetObjectClass(env, rect);
    float l = (*env)->GetFloatField(env, rect, (*env)->GetFieldID(env, rc, "left", "F"));
    float t = (*env)->GetFloatField(env, rect, (*env)->GetFieldID(env, rc, "top", "F"));
    float r = (*env)->GetFloatField(env, rect, (*env)->GetFieldID(env, rc, "right", "F"));
    float b = (*env)->GetFloatField(env, rect, (*env)->GetFieldID(env, rc, "bottom", "F"));
    if (l >= 0 && t >= 0 && r <= 1 && b <= 1) { l *= w; r *= w; t *= h; b *= h; }
    int x0 = l < 0 ? 0 : (int) l, y0 = t < 0 ? 0 : (int) t;
    int x1 = r > w ? w : (int) r, y1 = b > h ? h : (int) b;
    long dark = 0, all = 0;
    for (int y = y0; y < y1; y++)
        for (int x = x0; x < x1; x++) {
            unsigned int p = (unsigned int) px[y * w + x];
            int luma = (((p >> 16) & 0xFF) * 299 + ((p >> 8) & 0xFF) * 587 + (p & 0xFF) * 114) / 1000;
            all++;
            if (luma < 128) dark++;
        }
    free(px);
    return all > 0 && dark * 20 > all ? JNI_TRUE : JNI_FALSE;
}

/* ---- metadata ---- */

JNIEXPORT jstring JNICALL
FN(nGetEncodedVersionWithMetadata)(JNIEnv *env, jobject self, jobject metadata) {
    char buf[256];
    const char *value = map_get(env, metadata, "EncodedVersion", buf, sizeof buf);
    if (value == NULL) value = map_get(env, metadata, "EncondedVersion", buf, sizeof buf);
    return value ? (*env)->NewStringUTF(env, value) : NULL;
}

/* Letter size at 200 dpi, for every book. */
JNIEXPORT jobject JNICALL
FN(nGetPdfOutputDimensions)(JNIEnv *env, jobject self, jint book_version) {
    jclass c = (*env)->FindClass(env, "com/rb/rocketbook/common/Point");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(II)V"), 1700, 2200);
}

JNIEXPORT jint JNICALL
FN(nGetPdfOutputWidth)(JNIEnv *env, jobject self, jstring encoded, jboolean qr_left) { return 1700; }

JNIEXPORT jint JNICALL
FN(nGetBookVersion)(JNIEnv *env, jobject self, jstring encoded, jboolean qr_left) { return 0; }

JNIEXPORT jstring JNICALL
FN(nGetPageType)(JNIEnv *env, jobject self, jstring encoded, jboolean qr_left) { return (*env)->NewStringUTF(env, ""); }

JNIEXPORT jint JNICALL
FN(nGetPageNumber)(JNIEnv *env, jobject self, jstring encoded, jboolean qr_left) { return 0; }

JNIEXPORT jboolean JNICALL
FN(nGetAllowScanMultiplePages)(JNIEnv *env, jobject self, jstring encoded, jboolean qr_left) { return JNI_FALSE; }

JNIEXPORT jint JNICALL
FN(nGetStitchingPageOrder)(JNIEnv *env, jobject self, jstring encoded, jboolean qr_left) { return 0; }

JNIEXPORT jint JNICALL
FN(nGetStitchingOtherPageOrder)(JNIEnv *env, jobject self, jstring encoded, jboolean qr_left) { return 0; }

JNIEXPORT jstring JNICALL
FN(nGetStitchingOtherPageEncodedVersion)(JNIEnv *env, jobject self, jstring encoded, jboolean qr_left) { return NULL; }

JNIEXPORT jobject JNICALL
FN(nGetTitleArea)(JNIEnv *env, jobject self, jstring encoded, jboolean qr_left) { return NULL; }

JNIEXPORT jobject JNICALL
FN(nGetSmartTagRect)(JNIEnv *env, jobject self, jstring encoded, jboolean qr_left) { return NULL; }

JNIEXPORT jboolean JNICALL
FN(nGetIsBeacons)(JNIEnv *env, jobject self, jstring encoded, jboolean qr_left) { return JNI_FALSE; }

JNIEXPORT jboolean JNICALL
FN(nGetTranscriptionSendEnabled)(JNIEnv *env, jobject self, jstring encoded, jboolean qr_left) { return JNI_FALSE; }

JNIEXPORT jboolean JNICALL
FN(nGetTranscriptionSendEmailEnabled)(JNIEnv *env, jobject self, jstring encoded, jboolean qr_left) { return JNI_FALSE; }

JNIEXPORT jboolean JNICALL
FN(nGetIsSmartListsEnabled)(JNIEnv *env, jobject self, jstring encoded, jboolean qr_left) { return JNI_FALSE; }

JNIEXPORT jobject JNICALL
FN(nGetSmartListsDetectionRect)(JNIEnv *env, jobject self, jstring encoded, jboolean qr_left) { return NULL; }

/* The object's rect grown by the factor in height, around its centre. */
JNIEXPORT jobject JNICALL
FN(nComputeCropAreaForObject)(JNIEnv *env, jobject self, jobject location, jfloat vertical_expand) {
    jclass rc = (*env)->FindClass(env, "android/graphics/RectF");
    float l = (*env)->GetFloatField(env, location, (*env)->GetFieldID(env, rc, "left", "F"));
    float t = (*env)->GetFloatField(env, location, (*env)->GetFieldID(env, rc, "top", "F"));
    float r = (*env)->GetFloatField(env, location, (*env)->GetFieldID(env, rc, "right", "F"));
    float b = (*env)->GetFloatField(env, location, (*env)->GetFieldID(env, rc, "bottom", "F"));
    float centre = (t + b) / 2, half = (b - t) * vertical_expand / 2;
    return (*env)->NewObject(env, rc, (*env)->GetMethodID(env, rc, "<init>", "(FFFF)V"), l, centre - half, r, centre + half);
}

/* ---- object detector ---- */

static int detector_slot(JNIEnv *env, jstring id, int create) {
    char key[256];
    copy_string(env, id, key, sizeof key);
    int free_slot = -1;
    for (int i = 0; i < MAX_DETECTORS; i++) {
        if (detectors[i][0] && strcmp(detectors[i], key) == 0) return i;
        if (!detectors[i][0] && free_slot < 0) free_slot = i;
    }
    if (create && free_slot >= 0) { strcpy(detectors[free_slot], key); strcpy(detector_labels[free_slot], "object"); return free_slot; }
    return -1;
}

JNIEXPORT jboolean JNICALL
FN(nInitializeObjectDetector)(JNIEnv *env, jobject self, jobject assets, jstring model, jstring config, jstring label, jstring id) {
    return detector_slot(env, id, 1) >= 0;
}

JNIEXPORT jboolean JNICALL
FN(nInitializeObjectDetectorFromFiles)(JNIEnv *env, jobject self, jstring model, jstring config, jstring label, jstring id) {
    char path[4096];
    copy_string(env, model, path, sizeof path);
    FILE *f = fopen(path, "rb");
    if (f == NULL) return JNI_FALSE;
    fclose(f);
    int slot = detector_slot(env, id, 1);
    if (slot < 0) return JNI_FALSE;
    /* the label map's first line names what the model finds */
    copy_string(env, label, path, sizeof path);
    f = fopen(path, "r");
    if (f != NULL) {
        char line[256];
        if (fgets(line, sizeof line, f) != NULL) {
            line[strcspn(line, "\r\n")] = '\0';
            if (line[0]) strcpy(detector_labels[slot], line);
        }
        fclose(f);
    }
    return JNI_TRUE;
}

JNIEXPORT void JNICALL
FN(nDestroyObjectDetector)(JNIEnv *env, jobject self, jstring id) {
    int slot = detector_slot(env, id, 0);
    if (slot >= 0) detectors[slot][0] = '\0';
}

static jobject new_list(JNIEnv *env) {
    jclass lc = (*env)->FindClass(env, "java/util/ArrayList");
    return (*env)->NewObject(env, lc, (*env)->GetMethodID(env, lc, "<init>", "()V"));
}

static jobject result_pair(JNIEnv *env, jobject list, const char *error) {
    jclass pc = (*env)->FindClass(env, "android/util/Pair");
    return (*env)->NewObject(env, pc, (*env)->GetMethodID(env, pc, "<init>", "(Ljava/lang/Object;Ljava/lang/Object;)V"),
                             list, error ? (*env)->NewStringUTF(env, error) : NULL);
}

static jobject rb_rect(JNIEnv *env, float x, float y, float w, float h) {
    jclass rc = (*env)->FindClass(env, "com/rb/rocketbook/model/RBRect");
    return (*env)->NewObject(env, rc, (*env)->GetMethodID(env, rc, "<init>", "(FFFF)V"), x, y, w, h);
}

/* One ObjectDetectionResult of class 0 with the given label, box (fractions) and score. */
static void add_result(JNIEnv *env, jobject list, const char *label, float l, float t, float r, float b, float score) {
    jclass oc = (*env)->FindClass(env, "com/rb/rocketbook/model/ObjectDetectionResult");
    jobject o = (*env)->NewObject(env, oc, (*env)->GetMethodID(env, oc, "<init>", "()V"));
    (*env)->SetIntField(env, o, (*env)->GetFieldID(env, oc, "classId", "I"), 0);
    (*env)->SetObjectField(env, o, (*env)->GetFieldID(env, oc, "className", "Ljava/lang/String;"), (*env)->NewStringUTF(env, label));
    (*env)->SetFloatField(env, o, (*env)->GetFieldID(env, oc, "confidence", "F"), score);
    const char *rect = "Lcom/rb/rocketbook/model/RBRect;";
    (*env)->SetObjectField(env, o, (*env)->GetFieldID(env, oc, "location", rect), rb_rect(env, l, t, r - l, b - t));
    /* the crop area: the box grown to twice its height about its centre, as nComputeCropAreaForObject does */
    float centre = (t + b) / 2, half = (b - t);
    (*env)->SetObjectField(env, o, (*env)->GetFieldID(env, oc, "cropArea", rect), rb_rect(env, l, centre - half, r - l, 2 * half));
    jclass lc = (*env)->GetObjectClass(env, list);
    (*env)->CallBooleanMethod(env, list, (*env)->GetMethodID(env, lc, "add", "(Ljava/lang/Object;)Z"), o);
}

/*
 * Each band of rows holding dark (ink) pixels inside the area (fractions of the image; null: all of
 * it) is one object, boxed by its ink; its score is the share of the band's rows that hold ink.
 */
static jobject detect_ink_bands(JNIEnv *env, jstring image_path, jfloat min_confidence, jobject area, const char *label) {
    jobject list = new_list(env);
    jobject bitmap = decode_file(env, image_path);
    if (bitmap == NULL) return result_pair(env, list, "image not readable");
    int w, h;
    jint *px = bitmap_pixels(env, bitmap, &w, &h);
    if (px == NULL) return result_pair(env, list, "image not readable");
    float al = 0, at = 0, ar = 1, ab = 1;
    if (area != NULL) {
        jclass rc = (*env)->FindClass(env, "android/graphics/RectF");
        al = (*env)->GetFloatField(env, area, (*env)->GetFieldID(env, rc, "left", "F"));
        at = (*env)->GetFloatField(env, area, (*env)->GetFieldID(env, rc, "top", "F"));
        ar = (*env)->GetFloatField(env, area, (*env)->GetFieldID(env, rc, "right", "F"));
        ab = (*env)->GetFloatField(env, area, (*env)->GetFieldID(env, rc, "bottom", "F"));
    }
    int x0 = (int) (al * w), x1 = (int) (ar * w), y0 = (int) (at * h), y1 = (int) (ab * h);
    if (x0 < 0) x0 = 0;
    if (y0 < 0) y0 = 0;
    if (x1 > w) x1 = w;
    if (y1 > h) y1 = h;
    int start = -1, gap = 0, inked = 0, left = w, right = -1;
    for (int y = y0; y <= y1; y++) {
        int row_left = w, row_right = -1;
        if (y < y1)
            for (int x = x0; x < x1; x++)
                if (luma(px[y * w + x]) < 96) { if (x < row_left) row_left = x; row_right = x; }
        if (row_right >= 0) {
            if (start < 0) { start = y; inked = 0; left = w; right = -1; }
            inked++; gap = 0;
            if (row_left < left) left = row_left;
            if (row_right > right) right = row_right;
        } else if (start >= 0 && (++gap > 2 || y == y1)) {
            int end = y - gap + 1;
            float score = (float) inked / (end - start);
            if (end - start >= 2 && score >= min_confidence)
                add_result(env, list, label, (float) left / w, (float) start / h, (float) (right + 1) / w, (float) end / h, score);
            start = -1;
        }
    }
    free(px);
    return result_pair(env, list, NULL);
}

static jobject detection_pair(JNIEnv *env, const char *error) {
    jobject list = new_list(env);
    jclass pc = (*env)->FindClass(env, "android/util/Pair");
    return (*env)->NewObject(env, pc, (*env)->GetMethodID(env, pc, "<init>", "(Ljava/lang/Object;Ljava/lang/Object;)V"),
                             list, error ? (*env)->NewStringUTF(env, error) : NULL);
}

/* The ink bands of the image, as the model's label; an id that was never set up is an error. */
JNIEXPORT jobject JNICALL
FN(nDetectObjects)(JNIEnv *env, jobject self, jstring image_path, jfloat min_confidence, jobject area, jstring id) {
    int slot = detector_slot(env, id, 0);
    if (slot < 0) return detection_pair(env, "object detector not initialized");
    return detect_ink_bands(env, image_path, min_confidence, area, detector_labels[slot]);
}

JNIEXPORT jobject JNICALL
FN(nDetectObjectsFusion)(JNIEnv *env, jobject self, jstring image_path, jstring encoded, jboolean qr_left) {
    return detection_pair(env, NULL);
}

/*
 * cv/NotebookConfigurationsManager's functions (static natives of that class). The notebook
 * configurations are the real library's own data: the stand-in holds none, so the versions map is
 * empty and load, update and reset keep nothing.
 */
#define CFG(name) Java_com_rb_rocketbook_cv_NotebookConfigurationsManager_##name

JNIEXPORT jobject JNICALL CFG(nCurrentConfigurationsVersions)(JNIEnv *env, jclass cls) {
    jclass map = (*env)->FindClass(env, "java/util/HashMap");
    return (*env)->NewObject(env, map, (*env)->GetMethodID(env, map, "<init>", "()V"));
}
JNIEXPORT void JNICALL CFG(nLoadConfigurations)(JNIEnv *env, jclass cls, jstring path) {}
JNIEXPORT void JNICALL CFG(nResetConfigurations)(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL CFG(nUpdateConfigurations)(JNIEnv *env, jclass cls, jstring json, jstring path) {}
