/*
 * One class that fills several unrelated roles, each picked by a constructor and recorded in kind.
 * In each role, first, second, third and flag hold different things. Each method casts those
 * fields to the types that its own constructor stored. Kind 4 observes a stream and falls back to
 * a second source when the first completes empty. Kind 6 wraps an extractor sink and caches one
 * parsing sink per type-3 track. Kind 8 caches one preference string. Kind 1 edits a disk-cache
 * entry. Kind 3 builds a key/value list that toString prints. Kind 5 builds a Glide registry and
 * rejects recursive calls. Kind 7 builds an overlay binding.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.Matrix;
import android.os.Looper;
import android.os.Trace;
import android.util.SparseArray;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;

public final class MultiTypeWrapper implements StreamObserver, LazySupplier, ExtractorSink {

    public final int kind;
    public final Object first;
    public Object second;
    public Object third;
    public boolean flag;

    /**
     * Kind 7: first is a HighlightView over rawView, and second is an OverlayController over its
     * root view and shieldView. flag starts true and is passed into every binding. If third is
     * later set to a Function1, it becomes the click action.
     */
    public MultiTypeWrapper(View rawView, View shieldView) {
        this.kind = 7;
        // These calls throw NullPointerException on a null view before anything is built.
        rawView.getClass();
          shieldView.getClass();
          var ff = new HighlightView(rawView);
          this.first = ff;
          this.second = new OverlayController(ff.getRootView(), shieldView);
          this.flag = true;
    }

    /**
     * Kind 2: two 16-element arrays, the size of a 4x4 matrix, plus a ProtoOutput.
     */
    public MultiTypeWrapper() {
        this.kind = 2;
          this.first = new float[16];
          this.second = new float[16];
          this.third = new ProtoOutput();
    }

    /**
     * Writes into anyOld a rotation about the y-axis, in column-major layout, taken from elements
     * 10 and 8 of aYonX and normalised by their length. For example, 3 and 4 give d = 5, cosine
     * 0.6 and sine 0.8. If both inputs are 0, d is 0 and the four entries become NaN.
     */
    public static void orientMatrix(float[] anyOld, float[] aYonX) {
        Matrix.setIdentityM(anyOld, 0);
        float projection = anyOld[0] = aYonX[10];
        float depth = anyOld[2] = aYonX[8];
        float d = (float) Math.sqrt((depth * depth) + (projection * projection));
        anyOld[0] = aYonX[10] / d;
        anyOld[2] = aYonX[8] / d;
        anyOld[8] = -aYonX[8] / d;
        anyOld[10] = aYonX[10] / d;
    }

    /**
     * Kind 4: first is the downstream observer and second is the fallback source. flag is true
     * while no item has been seen and the fallback is still unused. third is the atomic slot that
     * holds the current disposable.
     */
    public MultiTypeWrapper(StreamObserver observer, StreamSource owner) {
        this.kind = 4;
          this.first = observer;
          this.second = owner;
          this.flag = true;
          this.third = new ReferenceSlot(2);
    }

    /**
     * Kind 8: third supplies the preferences and first is the key. second caches the value once
     * flag is set.
     */
    public MultiTypeWrapper(SettingsHost preferences, String key) {
        this.kind = 8;
        this.third = preferences;
        xq1.h(key);
        this.first = key;
    }

    public MultiTypeWrapper(ExtractorSink wrapped, ParserFactory recyclerViewBaseAdapter) {
        this.kind = 6;
          this.first = wrapped;
          this.second = recyclerViewBaseAdapter;
          this.third = new SparseArray();
    }

    /**
     * Kind 0: first is the application context and third is a handler on applicationLooper. second
     * is a NoisyAudioReceiver given this wrapper and a handler on eventLooper.
     */
    public MultiTypeWrapper(Context context, Looper applicationLooper, Looper eventLooper, PlayerCallback wrappedListener, HandlerFactory clock) {
        this.kind = 0;
          first = context.getApplicationContext();
          third = clock.createHandler(applicationLooper, null);
          second = new NoisyAudioReceiver(this, clock.createHandler(eventLooper, null), wrappedListener);
    }

    public MultiTypeWrapper(com.bumptech.glide.a concrete, List parsers, GeneratedModule firstParser) {
        this.kind = 5;
          this.first = concrete;
          this.second = parsers;
          this.third = firstParser;
    }

    /**
     * Kind 3: second is an empty head node and third is the tail, and both start as the same node.
     * flag false means null values are printed. first is the name printed before the braces.
     */
    public MultiTypeWrapper(String wrapped) {
        this.kind = 3;
          this.second = new ContentClip(23);
          this.third = second;
          this.flag = false;
          this.first = wrapped;
    }

    /**
     * Kind 1: second is an array of written flags, one per cache value. It is created only for an
     * entry that is not yet readable, and is null otherwise.
     */
    public MultiTypeWrapper(DiskCache diskLruCache, CacheEntry entry) {
        this.kind = 1;
          this.third = diskLruCache;
          this.first = entry;
          this.second = entry.readable ? null : new boolean[diskLruCache.valueCount];
    }

    @Override
    public void setDisposable(EventArgs disposable) {
        AtomicReference disposableRef = (ReferenceSlot) third;
        for(;;){
            EventArgs current = (EventArgs) disposableRef.get();
            if (current == DisposableState.DISPOSED) {
                if(disposable!=null){
                    disposable.dispose();
                }
                return;
            }
            // Retry the swap while the slot still holds the value read above.
            do {
                if (disposableRef.compareAndSet(current, disposable)) {
                    if (current != null) {
                        current.dispose();
                    }
                    return;
                }
            } while (disposableRef.get() == current);
        }
    }

    public void abort() throws IOException {
        DiskCache.completeEdit((DiskCache) third, this, false);
    }

    /**
     * putLong and putBoolean add their value as a string in an AlwaysShownEntry. toString always
     * prints such entries, even when nulls are omitted.
     */
    public void putLong(long l, String str) {
        addPair(str, String.valueOf(l));
    }

    /**
     * Adds a plain node that holds the raw value. If its value is null and flag is true, toString
     * skips it.
     */
    public void addNode(Object found, String edge) {
        ContentClip clip = new ContentClip(23);
        ((ContentClip) third).next = clip;
        third = clip;
        clip.value = found;
        clip.key = edge;
    }

    public void putBoolean(String root, boolean search) {
        addPair(root, String.valueOf(search));
    }

    public void addPair(String node, String edge) {
        ContentClip entry = new AlwaysShownEntry(23);
        ((ContentClip) third).next = entry;
        third = entry;
        entry.value = edge;
        entry.key = node;
    }

    public OverlayBinding createBinding() {
        // Each call adds another listener to the overlay view's listener list. Repeated calls
        // therefore stack up listeners.
        var listener=new OverlayListener(this);
        ((OverlayController) second).getClass();
        OverlayView overlayView = ((OverlayController) second).overlayView;
        overlayView.getClass();
        overlayView.listeners.add(listener);
        HighlightView highlightView = (HighlightView) this.first;
        OverlayBinding binding = new OverlayBinding(highlightView, new WorkerParams(overlayView), flag);
        Function1 clickAction = (Function1) third;
        if (clickAction != null) {
            highlightView.setOnClickListener(new BindingClickListener(clickAction, binding, 3));
        }
        return binding;
    }

    @Override
    public Object get() {
        if (!flag) {
            Trace.beginSection(Preconditions2.traceName("Glide registry"));
            flag = true;
            try {
                return AbstractQueueUpdater.createRegistry((com.bumptech.glide.a) first, (List) second, (GeneratedModule) third);
            } finally {
                flag = false;
                Trace.endSection();
            }
        }
        CoroutineErrors.illegalState("Recursive Registry initialization! In your AppGlideModule and LibraryGlideModules, Make sure you're using the provided Registry rather calling glide.getRegistry()!");
        return null;
    }

    public File getTempFile() {
        // Under the cache's lock, this throws IllegalStateException once this editor is no longer
        // the entry's current editor. For an entry that is not yet readable, it marks slot 0 as
        // written. It returns dirty file 0 after creating the cache directory.
        synchronized ((DiskCache) third) {
            CacheEntry entry = (CacheEntry) this.first;
            if(entry.currentEditor!= this) {
                throw new IllegalStateException();
            }
            boolean[] written = (boolean[]) second;
            if (!entry.readable) {
                written[0] = true;
            }
            File b = entry.dirtyFiles[0];
            ((DiskCache) third).directory.mkdirs();
            return b;
        }
    }

    public void release() {
        // Does nothing unless flag is set. It clears flag after posting the deferred action, so a
        // repeated call posts nothing.
        if (!flag) {
            return;
        }
        ((dz8) third).c(new DeferredAction(this, 7));
        flag = false;
    }

    @Override
    public void endTracks() {
        SparseArray sparseArray = (SparseArray) this.third;
        ((ExtractorSink) first).endTracks();
        if (flag) {
            for (int i = 0; i < sparseArray.size(); i++) {
                ((ParsingTrackSink) sparseArray.valueAt(i)).tracksEnded = true;
            }
        }
    }

    public String readString() {
        // The first call reads the preference, with null as the default, and caches it. Later
        // calls return the cache, including a cached null. writeString does not set flag, so a
        // first read after a write still goes to the preferences.
        if (!flag) {
            flag = true;
            second = ((SettingsHost) third).getPreferences().getString((String) first, null);
        }
        return (String) second;
    }

    public void writeString(String result) {
        SharedPreferences.Editor edit = ((SettingsHost) third).getPreferences().edit();
        edit.putString((String) this.first, result);
        edit.apply();
        // The cache is updated right away, while apply writes to storage in the background.
        this.second = result;
    }

    @Override
    public TrackSink track(int id, int type) {
        SparseArray sparseArray = (SparseArray) this.third;
        ExtractorSink output = (ExtractorSink) this.first;
        if (type != 3) {
            this.flag = true;
            return output.track(id, type);
        }
        TrackSink existing = (ParsingTrackSink) sparseArray.get(id);
        if (existing != null) {
            return existing;
        }
        ParsingTrackSink created = new ParsingTrackSink(output.track(id, type), (ParserFactory) this.second);
        sparseArray.put(id, created);
        return created;
    }

    @Override
    public void onComplete() {
        if (flag) {
            flag = false;
            ((StreamSource) second).subscribe(this);
        } else {
            ((StreamObserver) first).onComplete();
        }
    }

    @Override
    public void onError(Throwable e) {
        ((StreamObserver) first).onError(e);
    }

    @Override
    public void onNext(Object t) {
        // Any item clears flag, so a source that emitted something completes normally and the
        // fallback is never used.
        if (flag) {
            flag = false;
        }
        ((StreamObserver) first).onNext(t);
    }

    @Override
    public void seekMap(n18 seekMap) {
        ((ExtractorSink) first).seekMap(seekMap);
    }

    @Override
    public String toString() {
        switch (kind) {
            case 3:
                boolean omitNullValues = this.flag;
                StringBuilder builder = new StringBuilder(32);
                builder.append((String) this.first);
                builder.append('{');
                String separator = "";
                for (ContentClip clip = (ContentClip) ((ContentClip) second).next; clip != null; clip = (ContentClip) clip.next) {
                    Object value = clip.value;
                    if (clip instanceof AlwaysShownEntry || value != null || !omitNullValues) {
                        builder.append(separator);
                        String key = (String) clip.key;
                        if (key != null) {
                            builder.append(key);
                            builder.append('=');
                        }
                        if (value != null && value.getClass().isArray()) {
                            String deepToString = Arrays.deepToString(new Object[]{value});
                            builder.append((CharSequence) deepToString, 1, deepToString.length() - 1);
                        } else {
                            builder.append(value);
                        }
                        separator = ", ";
                    }
                }
                builder.append('}');
                return builder.toString();
            default:
               return super.toString();
        }
    }
}
