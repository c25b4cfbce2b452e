package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.common.Size;
import com.rb.rocketbook.model.ObjectDetectionModels;
import com.rb.rocketbook.model.ObjectDetectionResult;
import com.rb.rocketbook.model.ObjectDetectionResults;
import com.rb.rocketbook.model.RBRect;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

import kotlin.Unit;
import kotlin.Result;
import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import org.tensorflow.lite.InterpreterApi;
import org.tensorflow.lite.Tensor;

/**
 * Runs a TensorFlow Lite detection model on one image, scaled to the model's input size, and keeps
 * detections at or above a score threshold whose boxes lie inside a region. Until loadModel
 * succeeds, the buffers stay null and detect throws.
 */
public final class TfliteObjectDetector extends DetectorBase {

    /**
     * Direct native-order input buffer sized by loadModel: one byte per colour channel when
     * quantized, four (a float) otherwise.
     */
    public ByteBuffer imgData;

    /**
     * Output arrays are shaped [1][maxDetections][4], [1][maxDetections], [1][maxDetections] and
     * [1], so they match a batch of one.
     */
    public float[][][] outputLocations;
    public float[][] outputClasses;
    public float[][] outputScores;
    public float[] numDetections;
    public int[] pixels;

    public InterpreterApi tfLite;

    public boolean quantized;
    /**
     * These defaults only hold until loadModel replaces them with the dimensions read from the
     * model's tensors.
     */
    public int maxDetections=10, inputWidth=512, inputHeight=512;

    /**
     * One entry per label-file line; a detection's class id is its index here.
     */
    public final Vector labels = new Vector();


    /**
     * When model.url is set, the model and label files are read from the repository paths;
     * otherwise they are read as app assets under the same names. Load failures are logged, not
     * thrown, so a detector that failed to load still gets built.
     */
    public TfliteObjectDetector(Context packageContext, ObjectDetectionModelRepository objectDetectionModelRepository, ObjectDetectionModels.Model model) {
        super(model);
        String modelFileName = objectDetectionModelRepository.getModelFilePath(model, "model");
        String labelFileName = objectDetectionModelRepository.getModelFilePath(model, "label_map");
        String url = model.url;
        if (url != null && url.length() != 0) {
            Object result;
            try {
                FileInputStream inputStream = new FileInputStream(modelFileName);
                try {
                    FileInputStream inputStream2 = new FileInputStream(labelFileName);
                    try {
                        // Each stream is closed on both the success and failure paths; the failure
                        // path closes the inner stream before rethrowing to the outer handler.
                        loadModel(inputStream, inputStream2);
                        Unit unit =  Unit.INSTANCE;
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(inputStream2, th);
                        throw th;
                    }
                    inputStream2.close();
                } catch (Throwable th1) {
                    CloseableKt.closeFinally(inputStream, th1);
                    throw th1;
                }
                inputStream.close();
                result = Unit.INSTANCE;
            } catch (Throwable th2) {
                result = new Result.Failure(th2);
            }
            // Every load failure ends up here as one logged error, whichever stream or step threw
            // it.
            Throwable exception =  (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
            if (exception != null) {
                AppLog.INSTANCE.error(exception, "error initializing from files", new Object[0]);
            }
        } else {
            AssetManager assets = packageContext.getAssets();
            // Throws NullPointerException outside the try if getAssets returned null, so the
            // constructor fails instead of logging.
            assets.getClass();
            Object result;
            try {
                InputStream open = assets.open(modelFileName);
                try {
                    InputStream open2 = assets.open(labelFileName);
                    try {
                        loadModel(open, open2);
                        Unit unit2 =  Unit.INSTANCE;
                    } catch (Throwable th5) {
                        CloseableKt.closeFinally(open2, th5);
                        throw th5;
                    }
                    open2.close();
                } catch (Throwable th4) {
                    CloseableKt.closeFinally(open, th4);
                    throw th4;
                }
                open.close();
                result = Unit.INSTANCE;
            } catch (Throwable th6) {
                result = new Result.Failure(th6);
            }
            Throwable exception2 =  (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
            if (exception2 != null) {
                AppLog.INSTANCE.error(exception2, "error initializing from assets", new Object[0]);
            }
        }
    }

    @Override
    public final ObjectDetectionResults detect(float f, RectF rectF, String str) {
        Bitmap scaledBitmap = null;
        if (rectF == null) {
            // A null region means the whole image, 0 to 1 on both axes.
            return detect(f, new RectF(0.0f, 0.0f, 1.0f, 1.0f), str);
        }
        // str must not be null; an empty string selects the image held by Native.
        if (str.length() > 0) {
            Bitmap decodeFile = BitmapFactory.decodeFile(str);
            try {
                // decodeFile returns null for a file it cannot decode, and that surfaces as a
                // NullPointerException, not as the null return below.
                decodeFile.getClass();
                // Stretched to exactly the input size without filtering, so the aspect ratio is
                // not kept.
                scaledBitmap = Bitmap.createScaledBitmap(decodeFile, inputWidth, inputHeight, false);
            } finally {
                if (decodeFile != scaledBitmap) {
                    decodeFile.recycle();
                }
            }
        } else {
            scaledBitmap = Native.INSTANCE.getLastImageScaled(new Size(inputWidth, inputHeight));
        }
        if (scaledBitmap == null) {
            AppLog.INSTANCE.warn("error getLastImageScaled", new Object[0]);
            return null;
        }
        int[] iArr = this.pixels;
        if (iArr != null) {
            // Copies ARGB ints row by row with stride equal to the width; pixels holds inputWidth
            // * inputHeight ints, which matches this bitmap.
            scaledBitmap.getPixels(iArr, 0, scaledBitmap.getWidth(), 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
            scaledBitmap.recycle();
            ByteBuffer byteBuffer = this.imgData;
            if (byteBuffer != null) {
                // Rewound so every call overwrites the buffer from the start instead of
                // overflowing it.
                byteBuffer.rewind();
                for (int i = 0; i < inputHeight; i++) {
                    for (int i2 = 0; i2 < inputWidth; i2++) {
                        int[] iArr2 = this.pixels;
                        if (iArr2 != null) {
                            // Row-major index: with inputWidth 512, row 2 column 3 is 2 * 512 + 3
                            // = 1027.
                            int i3 = iArr2[(inputWidth * i) + i2];
                            // The quantized input takes raw R, G, B bytes 0 to 255 in that order;
                            // alpha is dropped.
                            if (this.quantized) {
                                ByteBuffer byteBuffer2 = this.imgData;
                                if (byteBuffer2 != null) {
                                    byteBuffer2.put((byte) ((i3 >> 16) & 255));
                                    ByteBuffer byteBuffer3 = this.imgData;
                                    if (byteBuffer3 != null) {
                                        byteBuffer3.put((byte) ((i3 >> 8) & 255));
                                        ByteBuffer byteBuffer4 = this.imgData;
                                        if (byteBuffer4 != null) {
                                            byteBuffer4.put((byte) (i3 & 255));
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("imgData");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("imgData");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("imgData");
                                    throw null;
                                }
                            } else {
                                ByteBuffer byteBuffer5 = this.imgData;
                                if (byteBuffer5 != null) {
                                    // Float input maps each channel as (v - 128) / 128: 0 becomes
                                    // -1.0, 128 becomes 0.0 and 255 becomes 0.9921875.
                                    byteBuffer5.putFloat((((float) ((i3 >> 16) & 255)) - 128.0f) / 128.0f);
                                    ByteBuffer byteBuffer6 = this.imgData;
                                    if (byteBuffer6 != null) {
                                        byteBuffer6.putFloat((((float) ((i3 >> 8) & 255)) - 128.0f) / 128.0f);

                                        ByteBuffer byteBuffer7 = this.imgData;
                                        if (byteBuffer7 != null) {
                                            byteBuffer7.putFloat((((float) (i3 & 255)) - 128.0f) / 128.0f);
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("imgData");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("imgData");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("imgData");
                                    throw null;
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("intValues");
                            throw null;
                        }
                    }
                }
                ByteBuffer byteBuffer8 = this.imgData;
                if (byteBuffer8 != null) {
                    Object[] objArr = {byteBuffer8};
                    // Keys 0 to 3 pair the output arrays with output indices in the order
                    // locations, classes, scores, count.
                    HashMap hashMap = new HashMap();
                    Integer valueOf = 0;
                    float[][][] fArr = this.outputLocations;
                    if (fArr != null) {
                        hashMap.put(valueOf, fArr);
                        Integer valueOf2 =1;
                        float[][] fArr2 = this.outputClasses;
                        if (fArr2 != null) {
                            hashMap.put(valueOf2, fArr2);
                            Integer valueOf3 =2;
                            float[][] fArr3 = this.outputScores;
                            if (fArr3 != null) {
                                hashMap.put(valueOf3, fArr3);
                                Integer valueOf4 =3;
                                float[] fArr4 = this.numDetections;
                                if (fArr4 != null) {
                                    hashMap.put(valueOf4, fArr4);
                                    // The elapsed time covers only the model run, not scaling or
                                    // pixel conversion.
                                    long currentTimeMillis = System.currentTimeMillis();
                                    Object runResult;
                                    try {
                                        InterpreterApi interpreter = this.tfLite;
                                        if (interpreter != null) {
                                            interpreter.runForMultipleInputsOutputs(objArr, hashMap);
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("tfLite");
                                            throw null;
                                        }
                                        runResult = Unit.INSTANCE;
                                    } catch (Throwable th) {
                                        runResult = new Result.Failure(th);
                                    }
                                    Throwable exceptionOrNull2 =  (runResult instanceof Result.Failure ? ((Result.Failure) runResult).exception : null);
                                    if (exceptionOrNull2 != null) {
                                        AppLog.INSTANCE.error(exceptionOrNull2, "error running tfLite", new Object[0]);
                                        return null;
                                    }
                                    long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                                    LinkedList arrayList = new LinkedList();
                                    float[] detectionCount = this.numDetections;
                                    if (detectionCount == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("numDetections");
                                        throw null;
                                    }
                                    // The count arrives as a float and is truncated, then capped
                                    // so the loop stays inside the output arrays: a count of 12.0
                                    // with maxDetections 10 gives 10.
                                    int min = Math.min(this.maxDetections, (int) detectionCount[0]);
                                    for (int i6 = 0; i6 < min; i6++) {
                                        float[][] fArr5 = this.outputScores;
                                        if (fArr5 != null) {
                                            float f2 = fArr5[0][i6];
                                            // A score is kept unless it is strictly below f, so
                                            // scores equal to f are kept, and so are NaN scores.
                                            if (!(f2 < f)) {
                                                float[][] fArr6 = this.outputClasses;
                                                if (fArr6 != null) {
                                                    // The class id is truncated from a float; ids
                                                    // outside the label list are logged and skipped.
                                                    int i7 = (int) fArr6[0][i6];
                                                    if (i7 < 0 || i7 >= this.labels.size()) {
                                                        AppLog.INSTANCE.warn("invalid classId: %s", Integer.valueOf(i7));
                                                    } else {
                                                        float[][][] fArr7 = this.outputLocations;
                                                        if (fArr7 != null) {
                                                            float[] fArr8 = fArr7[0][i6];
                                                            // Each box is stored as [top, left, bottom, right]
                                                            // and is reordered here into left, top, right,
                                                            // bottom.
                                                            float f3 = fArr8[1];
                                                            float f4 = fArr8[0];
                                                            float f5 = fArr8[3];
                                                            float f6 = fArr8[2];
                                                            // Only boxes fully inside the region are kept; an
                                                            // empty region contains nothing, so it yields no
                                                            // results.
                                                            if (rectF.contains(f3, f4, f5, f6)) {
                                                                ObjectDetectionResult objectDetectionResult = new ObjectDetectionResult();
                                                                objectDetectionResult.confidence = f2;
                                                                objectDetectionResult.classId = i7;
                                                                objectDetectionResult.className = (String) this.labels.get(i7);
                                                                objectDetectionResult.location = RBRect.Companion.from(f3, f4, f5, f6);
                                                                objectDetectionResult.cropArea = new RBRect(
                                                                        Native.INSTANCE.computeCropAreaForObject(objectDetectionResult.location.toRectF()));
                                                                arrayList.add(objectDetectionResult);
                                                            }
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("outputLocations");
                                                            throw null;
                                                        }
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("outputClasses");
                                                    throw null;
                                                }
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("outputScores");
                                            throw null;
                                        }
                                    }
                                    // Results keep the model's output order.
                                    return new ObjectDetectionResults(CollectionsKt.toList(arrayList), "TensorflowLite", currentTimeMillis2);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("numDetections");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("outputScores");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("outputClasses");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("outputLocations");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("imgData");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("imgData");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("intValues");
            throw null;
        }
    }

    /**
     * Reads the labels, then builds the model from modelStream and sizes every buffer from the
     * tensor shapes. It must finish before detect can run. The caller owns both streams.
     */
    public final void loadModel(InputStream modelStream, InputStream labelStream) {
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(labelStream, Charsets.UTF_8), 8192);
            try {
                // Each line is appended to labels. labels is never cleared here, so a second load
                // appends after the earlier entries and shifts nothing.
                TextStreamsKt.forEachLine(bufferedReader, line -> { labels.add(line); return Unit.INSTANCE; });
                Unit unit =  Unit.INSTANCE;
            } catch (Throwable th) {
                CloseableKt.closeFinally(bufferedReader, th);
                throw th;
            }
            bufferedReader.close();
            InterpreterApi.Options options = new InterpreterApi.Options();
            options.setNumThreads(4);
            options.setUseNNAPI(true);

            byte[] readAllBytes = ByteStreamsKt.readBytes(modelStream);
            ByteBuffer order = ByteBuffer.allocateDirect(readAllBytes.length).order(ByteOrder.nativeOrder());
            // put leaves the position at the end of the data; it is reset to 0 so the model bytes
            // are read from the start.
            ByteBuffer put = order.put(readAllBytes);
            ((Buffer) put).position(0);
            this.tfLite = InterpreterApi.create(put, options);

            Tensor inputTensor = this.tfLite.getInputTensor(0);
            int[] iArr = inputTensor.shape();
            // Any data type code above 0 counts as quantized, which selects byte input in place of
            // float input.
            this.quantized = inputTensor.dataType().ordinal() > 0;
            // The input shape is read as [batch, height, width, channels].
            this.inputHeight = iArr[1];
            this.inputWidth = iArr[2];
            // For example, a 1x300x300x3 input needs 270000 bytes when quantized and 1080000 bytes
            // as floats.
            ByteBuffer allocateDirect = ByteBuffer.allocateDirect((this.quantized ? 1 : 4) * iArr[0] * this.inputWidth * this.inputHeight * iArr[3]);
            allocateDirect.order(ByteOrder.nativeOrder());
            this.imgData = allocateDirect;
            this.pixels = new int[(this.inputWidth * this.inputHeight)];
            int[] iArr2 = this.tfLite.getOutputTensor(0).shape();
            // The detection capacity comes from dimension 1 of the shape returned by d(), and
            // every output array below is sized from it.
            this.maxDetections = iArr2[1];
            float[][] fArr = new float[this.maxDetections][];
            int length = fArr.length;
            for (int i = 0; i < length; i++) {
                fArr[i] = new float[4];
            }
            this.outputLocations = new float[][][] {fArr};
            this.outputClasses = new float[][] {new float[this.maxDetections]};
            this.outputScores = new float[][] {new float[this.maxDetections]};
            this.numDetections = new float[1];
        } catch (Throwable th2) {
            // A failure from labels, model or shapes is rethrown unchanged to the constructor,
            // which logs it.
            throw sneakyThrow(th2);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
