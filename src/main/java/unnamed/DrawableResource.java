/*
 * Exposes a `Drawable` as a pooled resource whose behaviour depends on `kind`. Kind 0 treats the
 * drawable as a `ByteHolder` backed by a `ByteSource` and its decoder state. For kind 0, the class
 * computes size from the decoder buffers and gives bitmaps and arrays back to their pools on
 * `recycle`. Any other kind uses the generic drawable: its class, an ARGB size estimate, and no
 * work on recycle.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class DrawableResource implements Resource, Initializable {
    public final int kind;
    public final Drawable drawable;

    public DrawableResource(Drawable drawable, int kind) {
        this.kind = kind;
        // The null check runs before the field is assigned, so `drawable` is never null
        // afterwards.
        Checks.checkNotNull(drawable, "Argument must not be null");
        this.drawable = drawable;
    }

    private final void noOp() {}

    @Override
    public void initialize() {
        // `prepareToDraw` builds the bitmap's drawing caches ahead of first use.
        switch (kind) {
            case 0:
                ((ByteSource) ((ByteHolder) drawable).state.source).bitmap.prepareToDraw();
                return;
            default:
                // Only bitmap-backed drawables have something to warm; other drawable types are
                // left alone.
                if (drawable instanceof BitmapDrawable) {
                    ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
                } else if (drawable instanceof ByteHolder) {
                    ((ByteSource) ((ByteHolder) drawable).state.source).bitmap.prepareToDraw();
                }
                return;
        }
    }

    @Override
    public final Class getResourceClass() {
        switch (kind) {
            case 0:
                return ByteHolder.class;
            default:
                return drawable.getClass();
        }
    }

    @Override
    public final int getSize() {
        switch (kind) {
            case 0: {
                ByteSource byteSource = (ByteSource) ((ByteHolder) drawable).state.source;
                DecoderState decoderState = byteSource.decoderState;
                int size = decoderState.buffer.limit() + decoderState.block.length;
                // Adds the buffer limit, the block length, four bytes per pixel and the source's
                // extra size. For example, limit 1000, block 256, 10000 pixels and extra 500 give
                // 1000 + 256 + 40000 + 500 = 41756.
                return decoderState.pixels.length * 4 + size + byteSource.extraSize;
            }
            default:
                // Estimates four bytes per pixel. For example, 10×20 gives 800. The floor of 1
                // covers zero or negative products, such as an intrinsic width of -1 with a height
                // of 100, which gives -400.
                return Math.max(
                        1,
                        drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4
                );
        }
    }

    @Override
    public final Object get() {
        // A drawable with a constant state yields a fresh instance, so callers don't share mutable
        // drawable state. Without one, the shared drawable itself is returned.
        Drawable.ConstantState currentDrawable = drawable.getConstantState();
        return currentDrawable == null ? drawable : currentDrawable.newDrawable();
    }

    @Override
    public final void recycle() {
        // For kind 0, recycle stops playback and marks the holder recycled. It then returns the
        // current bitmap, cancels the three pending requests, and hands the decoder's arrays and
        // frame bitmap back to their pools before marking the source recycled.
        switch (kind) {
            case 0: {
                ByteHolder holder = (ByteHolder) drawable;
                holder.stop();
                holder.recycled = true;
                ByteSource source = (ByteSource) holder.state.source;
                RequestDispatcher dispatcher = source.dispatcher;
                source.cache.clear();
                Bitmap bitmap = source.bitmap;
                if (bitmap != null) {
                    source.bitmapPool.put(bitmap);
                    source.bitmap = null;
                }
                source.active = false;
                ExtendedImageRequest request3 = source.firstRequest;
                // Each request is cancelled and cleared so no later result is delivered into the
                // recycled source.
                if (request3 != null) {
                    dispatcher.cancel(request3);
                    source.firstRequest = null;
                }
                ExtendedImageRequest request4 = source.secondRequest;
                if (request4 != null) {
                    dispatcher.cancel(request4);
                    source.secondRequest = null;
                }
                ExtendedImageRequest request5 = source.thirdRequest;
                if (request5 != null) {
                    dispatcher.cancel(request5);
                    source.thirdRequest = null;
                }
                DecoderState state = source.decoderState;
                FormatHolder formatHolder = state.formatHolder;
                state.pending = null;
                byte[] block = state.block;
                if (block != null) {
                    // An absent array pool means the array is simply dropped instead of reused.
                    ArrayRecycler arrayPool = (ArrayRecycler) formatHolder.arrayPool;
                    if (arrayPool != null) {
                        arrayPool.put(block);
                    }
                }
                int[] pixels = state.pixels;
                if (pixels != null) {
                    ArrayRecycler arrayPool = (ArrayRecycler) formatHolder.arrayPool;
                    if (arrayPool != null) {
                        arrayPool.put(pixels);
                    }
                }
                Bitmap frameBitmap = state.bitmap;
                if (frameBitmap != null) {
                    ((BitmapRecycler) formatHolder.bitmapPool).put(frameBitmap);
                }
                // These references are cleared whether or not a pool took the objects, so the
                // state no longer holds them.
                state.bitmap = null;
                state.buffer = null;
                state.scratch = null;
                byte[] data = state.data;
                if (data != null) {
                    ArrayRecycler arrayPool = (ArrayRecycler) formatHolder.arrayPool;
                    if (arrayPool != null) {
                        arrayPool.put(data);
                    }
                }
                source.recycled = true;
                return;
            }
            default:
                // no-op
                return;
        }
    }
}
