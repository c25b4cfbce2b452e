/*
 * Runs a TensorFlow Lite object-detection model on one image and turns its output into
 * ObjectDetectionResults. The constructor opens the model and label files, from disk when the
 * model has a url and from app assets otherwise. It hands them to loadModel, which reads the
 * labels, builds the interpreter and sizes the input and output buffers from the tensor shapes.
 * detect scales an image to the input size, packs its pixels into imgData and runs the interpreter
 * into the output arrays. It then filters detections by score, class and region. All of these
 * buffers are shared fields that each detect call writes again.
 */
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

public final class TfliteObjectDetector extends DetectorBase {

    /**
     * Model input, sized in loadModel from the input tensor; detect rewinds and refills it on
     * every call.
     */
    public ByteBuffer imgData;

    /**
     * Arrays for output tensors 0 to 3 in order: four box floats per detection, class ids, scores
     * and a one-element detection count, each but the count with a batch dimension of one.
     */
    public float[][][] outputLocations;
    public float[][] outputClasses;
    public float[][] outputScores;
    public float[] numDetections;
    /**
     * Scratch array of ARGB ints, one per input pixel, filled by Bitmap.getPixels.
     */
    public int[] pixels;

    public InterpreterApi tfLite;

    /**
     * True when the input tensor takes raw bytes per channel rather than normalized floats.
     */
    public boolean quantized;
    /**
     * Defaults that loadModel replaces with values read from the tensor shapes.
     */
    public int maxDetections=10, inputWidth=512, inputHeight=512;

    /**
     * Labels in file order, so a class id is an index into this vector.
     */
    public final Vector labels = new Vector();


    public TfliteObjectDetector(Context packageContext, ObjectDetectionModelRepository objectDetectionModelRepository, ObjectDetectionModels.Model model) {
        super(model);
        // Both paths come from the repository for the same model, under the names model and
        // label_map.
        String modelFileName = objectDetectionModelRepository.getModelFilePath(model, "model");
        String labelFileName = objectDetectionModelRepository.getModelFilePath(model, "label_map");
        String url = model.url;
        // A non-empty url selects files on disk; a null or empty one selects bundled assets under
        // the same paths.
        if (url != null && url.length() != 0) {
            Object result;
            try {
                FileInputStream modelStream = new FileInputStream(modelFileName);
                try {
                    FileInputStream labelStream = new FileInputStream(labelFileName);
                    try {
                        // A failure closes the label stream and then the model stream, each
                        // keeping the error, and is rethrown to the outer catch.
                        loadModel(modelStream, labelStream);
                            } catch (Throwable error) {
                        CloseableKt.closeFinally(labelStream, error);
                        throw error;
                    }
                    labelStream.close();
                } catch (Throwable error) {
                    CloseableKt.closeFinally(modelStream, error);
                    throw error;
                }
                modelStream.close();
                result = Unit.INSTANCE;
            } catch (Throwable error) {
                // Failures are logged rather than thrown, so construction succeeds even when the
                // model did not load. A later detect call then throws
                // UninitializedPropertyAccessException when it reaches a buffer that was never
                // set.
                result = new Result.Failure(error);
            }
            Throwable exception =  (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
            if (exception != null) {
                AppLog.INSTANCE.error(exception, "error initializing from files", new Object[0]);
            }
        } else {
            AssetManager assets = packageContext.getAssets();
            // Throws NullPointerException if the context gives no AssetManager.
            assets.getClass();
            Object result;
            try {
                InputStream modelStream = assets.open(modelFileName);
                try {
                    InputStream labelStream = assets.open(labelFileName);
                    try {
                        loadModel(modelStream, labelStream);
                    } catch (Throwable error) {
                        CloseableKt.closeFinally(labelStream, error);
                        throw error;
                    }
                    labelStream.close();
                } catch (Throwable error) {
                    CloseableKt.closeFinally(modelStream, error);
                    throw error;
                }
                modelStream.close();
                result = Unit.INSTANCE;
            } catch (Throwable error) {
                result = new Result.Failure(error);
            }
            Throwable exception =  (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
            if (exception != null) {
                AppLog.INSTANCE.error(exception, "error initializing from assets", new Object[0]);
            }
        }
    }

    /**
     * Returns detections for the image at imagePath, or for the last image held by Native when the
     * path is empty. It keeps those with a score of at least minScore, a known class and a box
     * inside region. It returns null if no image is obtained or the interpreter fails.
     */
    @Override
    public final ObjectDetectionResults detect(float minScore, RectF region, String imagePath) {
        Bitmap scaledBitmap = null;
        if (region == null) {
            // A null region means the unit square from 0,0 to 1,1, so only boxes within that
            // square are kept.
            return detect(minScore, new RectF(0.0f, 0.0f, 1.0f, 1.0f), imagePath);
        }
        // imagePath must not be null; an empty string selects the image held by Native.
        if (imagePath.length() > 0) {
            Bitmap decodeFile = BitmapFactory.decodeFile(imagePath);
            try {
                // decodeFile returns null for an unreadable file, and this call then throws
                // NullPointerException.
                decodeFile.getClass();
                scaledBitmap = Bitmap.createScaledBitmap(decodeFile, inputWidth, inputHeight, false);
            } finally {
                // createScaledBitmap may return its input when the size already matches, so the
                // source is recycled only when a new bitmap was made.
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
        int[] pixels = this.pixels;
        if (pixels != null) {
            // Copies width times height pixels row by row, with the bitmap width as stride; the
            // bitmap is recycled right after, since only the ints are used later.
            scaledBitmap.getPixels(pixels, 0, scaledBitmap.getWidth(), 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
            scaledBitmap.recycle();
            ByteBuffer imgData = this.imgData;
            if (imgData != null) {
                // Rewinds so that every call writes from the start and overwrites the previous
                // image.
                imgData.rewind();
                for (int y = 0; y < inputHeight; y++) {
                    for (int x = 0; x < inputWidth; x++) {
                        int[] pixelValues = this.pixels;
                        if (pixelValues != null) {
                            // Pixels are row-major, so the pixel at x, y sits at inputWidth times
                            // y plus x; for a 512-wide input, x 3 and y 2 give index 1027.
                            int pixel = pixelValues[(inputWidth * y) + x];
                            // Quantized models take the red, green and blue bytes unchanged, 0 to
                            // 255, and the alpha byte is dropped.
                            if (this.quantized) {
                                ByteBuffer redInput = this.imgData;
                                if (redInput != null) {
                                    redInput.put((byte) ((pixel >> 16) & 255));
                                    ByteBuffer greenInput = this.imgData;
                                    if (greenInput != null) {
                                        greenInput.put((byte) ((pixel >> 8) & 255));
                                        ByteBuffer blueInput = this.imgData;
                                        if (blueInput != null) {
                                            blueInput.put((byte) (pixel & 255));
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
                                ByteBuffer redInput = this.imgData;
                                if (redInput != null) {
                                    // Float models take each channel as (v minus 128) divided by
                                    // 128: 0 gives -1.0, 128 gives 0.0 and 255 gives about 0.992.
                                    redInput.putFloat((((float) ((pixel >> 16) & 255)) - 128.0f) / 128.0f);
                                    ByteBuffer greenInput = this.imgData;
                                    if (greenInput != null) {
                                        greenInput.putFloat((((float) ((pixel >> 8) & 255)) - 128.0f) / 128.0f);

                                        ByteBuffer blueInput = this.imgData;
                                        if (blueInput != null) {
                                            blueInput.putFloat((((float) (pixel & 255)) - 128.0f) / 128.0f);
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
                ByteBuffer modelInput = this.imgData;
                if (modelInput != null) {
                    Object[] inputs = {modelInput};
                    HashMap outputs = new HashMap();
                    float[][][] locations = this.outputLocations;
                    if (locations != null) {
                        // The map keys are output tensor indices, so this order fixes which array
                        // receives boxes, classes, scores and the count.
                        outputs.put(0, locations);
                        float[][] classes = this.outputClasses;
                        if (classes != null) {
                            outputs.put(1, classes);
                            float[][] scores = this.outputScores;
                            if (scores != null) {
                                outputs.put(2, scores);
                                float[] count = this.numDetections;
                                if (count != null) {
                                    outputs.put(3, count);
                                    // The timing covers only the interpreter run, not image
                                    // loading, packing or filtering.
                                    long startMillis = System.currentTimeMillis();
                                    Object runResult;
                                    try {
                                        InterpreterApi interpreter = this.tfLite;
                                        if (interpreter != null) {
                                            interpreter.runForMultipleInputsOutputs(inputs, outputs);
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("tfLite");
                                            throw null;
                                        }
                                        runResult = Unit.INSTANCE;
                                    } catch (Throwable error) {
                                        runResult = new Result.Failure(error);
                                    }
                                    Throwable runError =  (runResult instanceof Result.Failure ? ((Result.Failure) runResult).exception : null);
                                    // A failed run is logged and reported as null, not thrown.
                                    if (runError != null) {
                                        AppLog.INSTANCE.error(runError, "error running tfLite", new Object[0]);
                                        return null;
                                    }
                                    long elapsedMillis = System.currentTimeMillis() - startMillis;
                                    LinkedList results = new LinkedList();
                                    float[] detectionCount = this.numDetections;
                                    if (detectionCount == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("numDetections");
                                        throw null;
                                    }
                                    // The model's count is truncated to an int and capped at the
                                    // row count: 7.0 with 10 rows gives 7 iterations, and a count
                                    // of 0 or below gives none.
                                    int min = Math.min(this.maxDetections, (int) detectionCount[0]);
                                    for (int i = 0; i < min; i++) {
                                        float[][] outputScores = this.outputScores;
                                        if (outputScores != null) {
                                            float score = outputScores[0][i];
                                            // A score is kept unless it is strictly below minScore, so
                                            // scores equal to minScore are kept, and so are NaN scores.
                                            if (!(score < minScore)) {
                                                float[][] outputClasses = this.outputClasses;
                                                if (outputClasses != null) {
                                                    // The class output is a float truncated toward zero,
                                                    // so 2.9 becomes class 2; ids outside the label
                                                    // range are logged and the detection is dropped.
                                                    int classId = (int) outputClasses[0][i];
                                                    if (classId < 0 || classId >= this.labels.size()) {
                                                        AppLog.INSTANCE.warn("invalid classId: %s", Integer.valueOf(classId));
                                                    } else {
                                                        float[][][] outputLocations = this.outputLocations;
                                                        if (outputLocations != null) {
                                                            float[] box = outputLocations[0][i];
                                                            // Each box row is stored as top, left, bottom,
                                                            // right, and these reads reorder it into left, top,
                                                            // right, bottom.
                                                            float left = box[1];
                                                            float top = box[0];
                                                            float right = box[3];
                                                            float bottom = box[2];
                                                            // RectF.contains keeps only boxes lying wholly
                                                            // within region, and none when region is empty.
                                                            if (region.contains(left, top, right, bottom)) {
                                                                ObjectDetectionResult objectDetectionResult = new ObjectDetectionResult();
                                                                objectDetectionResult.confidence = score;
                                                                objectDetectionResult.classId = classId;
                                                                objectDetectionResult.className = (String) this.labels.get(classId);
                                                                objectDetectionResult.location = RBRect.Companion.from(left, top, right, bottom);
                                                                // The crop area is computed by Native from the box
                                                                // converted back to a RectF.
                                                                objectDetectionResult.cropArea = new RBRect(
                                                                        Native.INSTANCE.computeCropAreaForObject(objectDetectionResult.location.toRectF()));
                                                                results.add(objectDetectionResult);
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
                                    // Results keep the model's output order, in a copied list
                                    // tagged with the engine name and the run time.
                                    return new ObjectDetectionResults(CollectionsKt.toList(results), "TensorflowLite", elapsedMillis);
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
     * Reads the labels, builds the interpreter from the model bytes and sizes every buffer from
     * the tensor shapes, so it must run before detect. It rethrows any failure, checked or not,
     * through sneakyThrow. Calling it again appends the new labels after the old ones.
     */
    public final void loadModel(InputStream modelStream, InputStream labelStream) {
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(labelStream, Charsets.UTF_8), 8192);
            try {
                // Each line becomes one label, empty lines included, so line order sets the class
                // ids.
                TextStreamsKt.forEachLine(bufferedReader, line -> { labels.add(line); return Unit.INSTANCE; });
            } catch (Throwable error) {
                CloseableKt.closeFinally(bufferedReader, error);
                throw error;
            }
            bufferedReader.close();
            InterpreterApi.Options options = new InterpreterApi.Options();
            options.setNumThreads(4);
            // The interpreter gets four threads and may use the Android Neural Networks API.
            options.setUseNNAPI(true);

            byte[] readAllBytes = ByteStreamsKt.readBytes(modelStream);
            // The interpreter is given a direct buffer in native byte order; put leaves the
            // position at the end, so it is reset to 0 before the buffer is handed over.
            ByteBuffer order = ByteBuffer.allocateDirect(readAllBytes.length).order(ByteOrder.nativeOrder());
            ByteBuffer put = order.put(readAllBytes);
            ((Buffer) put).position(0);
            this.tfLite = InterpreterApi.create(put, options);

            Tensor inputTensor = this.tfLite.getInputTensor(0);
            int[] inputShape = inputTensor.shape();
            // Any data type after the enum's first constant counts as quantized, which switches
            // detect to one byte per channel.
            this.quantized = inputTensor.dataType().ordinal() > 0;
            // The input shape is read as [batch, height, width, channels].
            this.inputHeight = inputShape[1];
            this.inputWidth = inputShape[2];
            // The byte count is value size times batch, width, height and channels: a float input
            // of shape 1, 512, 512, 3 needs 4 × 786,432 = 3,145,728 bytes, and a quantized one
            // needs 786,432.
            ByteBuffer allocateDirect = ByteBuffer.allocateDirect((this.quantized ? 1 : 4) * inputShape[0] * this.inputWidth * this.inputHeight * inputShape[3]);
            allocateDirect.order(ByteOrder.nativeOrder());
            this.imgData = allocateDirect;
            this.pixels = new int[(this.inputWidth * this.inputHeight)];
            int[] outputShape = this.tfLite.getOutputTensor(0).shape();
            // The detection capacity comes from dimension 1 of output tensor 0's shape, and
            // every output array below is sized from it.
            this.maxDetections = outputShape[1];
            // Each of the maxDetections rows holds four box coordinates, so an output shape of [1,
            // 10, 4] gives ten rows.
            float[][] locations = new float[this.maxDetections][];
            int length = locations.length;
            for (int i = 0; i < length; i++) {
                locations[i] = new float[4];
            }
            this.outputLocations = new float[][][] {locations};
            this.outputClasses = new float[][] {new float[this.maxDetections]};
            this.outputScores = new float[][] {new float[this.maxDetections]};
            // A single float, which detect reads as the number of valid rows.
            this.numDetections = new float[1];
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
