/*
 * Implements many unrelated callback interfaces in one class. The kind given at construction and
 * the single delegate object decide which method is meaningful: each method casts delegate to the
 * type it needs, so calling a method that does not match the instance's delegate fails with a cast
 * error. Some constructors create the delegate themselves (a ten-byte buffer, a set, a list, a
 * camera quirk, an unmodifiable map copy or a content provider client), while others take it from
 * the caller. The methods cover annotation visiting, preference writing, ID3 peeking, closing,
 * menu handling, Parse and activity-result callbacks, content queries and security provider
 * lookup.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;

import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;

import com.parse.DeleteCallback;
import com.parse.ParseException;
import com.rb.rocketbook.R;
import com.rb.rocketbook.scan.SnapcastManager;
import com.rb.rocketbook.ui.scan.ScanActivity;

import java.util.Collections;

import java.io.EOFException;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import kotlin.Unit;
import kotlin.Result.Failure;

public final class MultiPurposeHandler implements KeyedLookup, ValueWriter, ActivityResultCallback, AsyncMapper, ScrollHandler, SuccessListener, QueryWrapper, DeleteCallback, MenuModeListener, MenuCallback, AnnotationArgumentVisitor {
    public final int kind;
    public Object delegate;

    /**
     * Kind 13 leaves delegate unassigned, so it stays null, the same value that unlisted kinds set
     * explicitly.
     */
    public MultiPurposeHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 9:
                // peekId3 uses this buffer as its scratch space.
                this.delegate = new ByteBuffer2(10);
                return;
            case 12:
                this.delegate = new LinkedHashSet<>();
                return;
            case 13:
                return;
            case 17:
                {
                    // The delegate is whatever the registry returns for the ExtraCroppingQuirk
                    // class.
                    ExtraCroppingQuirk extraCroppingQuirk = (ExtraCroppingQuirk) LibraryRegistry.quirks.get(ExtraCroppingQuirk.class);
                    this.delegate = extraCroppingQuirk;
                    return;
                }
            case 21:
                this.delegate = new LinkedList<>();
                return;
            default:
                this.delegate = null;
                return;
        }
    }

    @Override
    public RequestHandler visitArray(ClassId name) {
        String key = name.asString();
        if (!"data".equals(key) && !"filePartClassNames".equals(key)) {
            if ("strings".equals(key)) {
                return new ArrayArgumentCollector(this, 1);
            }
            return null;
        }
        return new ArrayArgumentCollector(this, 0);
    }

    @Override
    public AnnotationArgumentVisitor visitAnnotation(ClassTypePair type, ClassId name) {
        return null;
    }

    @Override
    public void write(Object value, String key) {
        // Only Boolean values are stored under the key; any other type is passed, with the editor
        // and key, to reportUnsupported instead.
        boolean isBoolean = value instanceof Boolean;
        PreferenceReader preferenceReader = (PreferenceReader) this.delegate;
        if (isBoolean) {
            preferenceReader.putBoolean(key, (Boolean) value);
        } else {
            UiHelpers.reportUnsupported(preferenceReader.editor(), key);
        }
    }

    @Override
    public PendingResult apply(Object input) {
        // Maps the input synchronously and wraps the value in an already-completed result.
        return FutureUtils.immediateResult(((ValueMapper) this.delegate).mapValue(input));
    }

    @Override
    public ResourceHandle handle() {
        return (CloseableResource) this.delegate;
    }

    /**
     * Scans the start of input for ID3 tags, decoding the first tag into metadata and stepping
     * over any later ones. Between tags it slides forward up to maxSkipped bytes looking for a
     * valid audio frame header. It always leaves the peek position just past the complete tags it
     * has counted.
     */
    public Metadata peekId3(DataSource2 input, Id3FramePredicate predicate, int maxSkipped) {
        ByteBuffer2 buffer = (ByteBuffer2) this.delegate;
        int peeked = 0;
        Metadata metadata = null;
        while (true) {
            int attempt = 0;
            while (true) {
                // The window is ten bytes wide and slides one byte per attempt inside a
                // twenty-byte array: attempt 3 looks at bytes 3 to 12, and at attempt 10 the
                // window wraps back to offset 0.
                int offset = attempt % 10;
                int end = offset + 10;
                // On a wrap, the last nine bytes read are moved to the front so the window stays
                // contiguous; at attempt 10, bytes 10 to 18 move to 0 to 8, and the new byte lands
                // at index 9.
                if (offset == 0 && attempt != 0) {
                    byte[] data = buffer.data;
                    System.arraycopy(data, 10, data, 0, 9);
                }
                int length;
                // The first attempt reads a whole ten-byte header; each later attempt fetches only
                // the one new byte at end minus one.
                if (attempt == 0) {
                    length = 10;
                } else {
                    length = 1;
                }
                try {
                    // lets the undeclared EOFException from peekFully be caught
                    if (false) {
                        throw (EOFException) null;
                    }
                    input.peekFully(end - length, buffer.data, length);
                } catch (EOFException e) {
                    // Running out of input ends the scan: the peek position is reset and moved
                    // past only the complete tags counted in peeked, and any metadata already
                    // decoded is returned.
                    input.resetPeekPosition();
                    input.advancePeekPosition(peeked);
                    return metadata;
                }
                buffer.setPosition(offset);
                buffer.setLimit(end);
                // Fewer than three readable bytes cannot hold a tag id, so the shortage is
                // reported and null is returned.
                if (buffer.bytesLeft() < 3) {
                    Diagnostics.reportShortBuffer(buffer.position, buffer.limit);
                    return null;
                }
                int tag = buffer.readUnsignedInt24();
                // Stepping back three bytes puts the position at the window start, which is where
                // a found tag header begins.
                int start = buffer.position -= 3;
                // "ID3" tag header
                if (tag == 4801587) {
                    // Skipping six bytes passes the tag id, version and flags, which leaves the
                    // position on the four-byte synchsafe size field.
                    buffer.skipBytes(6);
                    int tagSize = buffer.readSynchSafeInt();
                    // The stored size excludes the ten-byte header, so a size of 100 means the tag
                    // spans 110 bytes.
                    int totalSize = tagSize + 10;
                    // Only the first tag is decoded; later tags are stepped over by advancing the
                    // peek position past their bodies.
                    if (metadata == null) {
                        byte[] tagData = new byte[totalSize];
                        System.arraycopy(buffer.data, start, tagData, 0, 10);
                        input.peekFully(10, tagData, tagSize);
                        metadata = new Id3Decoder(predicate).decode(totalSize, tagData);
                    } else {
                        input.advancePeekPosition(tagSize);
                    }
                    peeked += totalSize;
                    // After a tag, the outer loop starts a fresh ten-byte read right after it.
                    break;
                }
                // A result of -1 means the four bytes at the window start are not a valid frame
                // header, so the window slides on, at most maxSkipped times.
                if (MpegAudioHeaders.frameSize(buffer.readInt()) == -1) {
                    if (attempt == 0) {
                        // Before the first slide, the buffer is reset to twenty bytes, which
                        // covers the highest index the window reaches, 19.
                        buffer.reset(20);
                    }
                    if (++attempt <= maxSkipped) {
                        continue;
                    }
                }
                // Either a valid frame header or too many skipped bytes ends the scan, with the
                // peek position just after the last complete tag.
                input.resetPeekPosition();
                input.advancePeekPosition(peeked);
                return metadata;
            }
        }
    }

    @Override
    public void close() {
        // Kind 3 holds a content provider client that may be null, and it is closed or released
        // according to its type; every other kind expects a CloseableResource delegate. Any
        // throwable is rethrown unchanged through sneakyThrow.
        try {
            switch (this.kind) {
                case 3:
                    {
                        ContentProviderClient contentProviderClient = (ContentProviderClient) this.delegate;
                        if (contentProviderClient != null) {
                            if (contentProviderClient instanceof AutoCloseable) {
                                ((AutoCloseable) contentProviderClient).close();
                            } else if (contentProviderClient instanceof ExecutorService) {
                                ExecutorUtils.closeExecutor((ExecutorService) contentProviderClient);
                            } else {
                                contentProviderClient.release();
                            }
                        }
                        return;
                    }
                default:
                    ((CloseableResource) this.delegate).close();
                    return;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        // The listener's owner and payload are read as the scan activity and the cast object it
        // acted on; with no listener, the item is reported as not handled.
        ResultTransform resultTransform = (ResultTransform) ((BuilderHolder) this.delegate).listener;
        if (resultTransform != null) {
            ScanActivity scanActivity = (ScanActivity) resultTransform.owner;
            SnapcastManager.CastObject castObject = (SnapcastManager.CastObject) resultTransform.payload;
            int itemId = menuItem.getItemId();
            // Only the copy and browser items have actions, but any item id is reported as handled
            // once a listener exists.
            if (itemId == R.id.copy) {
                scanActivity.copyToClipboard(castObject);
            } else if (itemId == R.id.browser) {
                String url;
                Intent intent = new Intent("android.intent.action.VIEW",
                        (url = castObject.getUrl()) != null ? Uri.parse(url) : null);
                Object outcome;
                // Any failure to start the activity, such as no app able to open the link, becomes
                // a Failure instead of escaping.
                try {
                    scanActivity.startActivity(intent);
                    outcome = Unit.INSTANCE;
                } catch (Throwable th) {
                    outcome = new Failure(th);
                }
                Throwable error = ResultValues.exceptionOrNull(outcome);
                // On failure, the error is logged and a dialog built with argument kind 28 is
                // shown on the activity.
                if (error != null) {
                    AppLog.logger.e(error, "failed to open url in browser");
                    SettingsBindingFragment dialog = new SettingsBindingFragment();
                    DialogArgsInvoker argsInvoker = new DialogArgsInvoker(28);
                    dialog.setArguments(new ArgsBuilder(null, argsInvoker).build());
                    dialog.showOn(scanActivity);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void done(ParseException e) {
        // Resumes the waiting continuation with a Failure carrying the Parse exception, or with
        // Unit when the call succeeded.
        PendingContinuation continuation = (PendingContinuation) this.delegate;
        if (e != null) {
            continuation.resumeWith(new Failure(e));
        } else {
            continuation.resumeWith(Unit.INSTANCE);
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        androidx.fragment.app.FragmentManager manager = (androidx.fragment.app.FragmentManager) this.delegate;
        // The result is matched to the most recently recorded launch; the fragment is found by
        // that launch's who id and receives the stored request code along with the result code and
        // data.
        LaunchedFragmentInfo info = (LaunchedFragmentInfo) manager.D.pollLast();
        if (info != null) {
            String who = info.who;
            int requestCode = info.requestCode;
            androidx.fragment.app.Fragment fragment = manager.c.c(who);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, activityResult.resultCode, activityResult.data);
                return;
            } else {
                Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + who);
                return;
            }
        }
        Log.w("FragmentManager", "No Activities were started for result for " + this);
    }

    public synchronized void removeSubscriber(Subscriber subscriber) {
        // Synchronized on this handler, so removals from the delegate list do not interleave with
        // other synchronized calls; the removed elements are those matched by a MatchPredicate for
        // the subscriber.
        CollectionHelpers.removeAll((LinkedList) this.delegate, new MatchPredicate(subscriber, 5));
    }

    @Override
    public void visitEnd() {
    }

    /**
     * A failure closes the guarded delegate, while onSuccess does nothing.
     */
    @Override
    public void onFailure(Throwable th) {
        ((GuardedCloseable) this.delegate).close();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.delegate;
        // A missing client, as when no provider matched the uri in the constructor, gives null
        // rather than an exception.
        if (contentProviderClient == null) {
            return null;
        }
        try {
            // The selection is fixed to "query = ?", so selectionArgs supplies the one query
            // value; no sort order or cancellation signal is passed.
            return contentProviderClient.query(uri, projection, "query = ?", selectionArgs, null, null);
        } catch (RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    @Override
    public void visitEnum(ClassId name, ClassTypePair enumClass, ClassId entryName) {
    }

    @Override
    public void visit(ClassId name, Object value) {
        // The version is recorded only when it arrives as an int array, multifileClassName becomes
        // null when its value is not a string, and other argument names are ignored.
        ClassHeaderData headerData = (ClassHeaderData) this.delegate;
        String key = name.asString();
        if ("version".equals(key)) {
            if (value instanceof int[]) {
                headerData.version = (int[]) value;
            }
        } else if ("multifileClassName".equals(key)) {
            headerData.multifileClassName = value instanceof String ? (String) value : null;
        }
    }

    @Override
    public void onSuccess(Object obj) {
    }

    @Override
    public String toString() {
        // Kind 14 prints the registry together with the keys of its entries map; every other kind
        // uses the default form.
        switch (this.kind) {
            case 14:
                {
                    BindingRegistry registry = (BindingRegistry) this.delegate;
                    return registry + ": " + ((Map) PropertyDelegateUtil.getValue(registry.entries, BindingRegistry.PROPERTIES[0])).keySet();
                }
            default:
                return super.toString();
        }
    }

    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {
    }

    @Override
    public void visitClassLiteral(ClassId name, ClassLiteral value) {
    }

    @Override
    public Object lookupByName(String str) {
        try {
            // Providers are tried in this fixed order, and any provider that is not installed is
            // left out.
            String[] providerNames = {"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
            ArrayList<Provider> providers = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                Provider provider = Security.getProvider(providerNames[i]);
                if (provider != null) {
                    providers.add(provider);
                }
            }
            Exception exc = null;
            // The first provider whose create call succeeds wins; only the first failure is kept
            // as the cause.
            for (Provider provider : providers) {
                try {
                    return ((ConfigurableSupplier) this.delegate).create(str, provider);
                } catch (Exception e) {
                    if (exc == null) {
                        exc = e;
                    }
                }
            }
            // Also reached when none of the providers is installed, in which case the cause is
            // null.
            throw new GeneralSecurityException("No good Provider found.", exc);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public MultiPurposeHandler(PdfNumberArrayMap pdfNumberArrayMap) {
        this.kind = 7;
        // The map is copied before being wrapped, so later changes to the source map do not show
        // here.
        this.delegate = Collections.unmodifiableMap(new HashMap<>(pdfNumberArrayMap.entries));
    }

    public MultiPurposeHandler(Object obj, int kind) {
        this.kind = kind;
        this.delegate = obj;
    }

    public MultiPurposeHandler(Context context, Uri uri) {
        this.kind = 3;
        // An unstable client is acquired for the uri's provider; both query and close handle the
        // client being null.
        this.delegate = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown as is and the method
        // never returns normally.
        throw (T) thrown;
    }
}
