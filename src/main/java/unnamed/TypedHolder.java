/*
 * Wraps one object in value, with kind recording which constructor or switch case made it, and
 * each method casts value to the one type it needs, so a method called on a holder of another kind
 * fails with a ClassCastException. The int constructor builds the value for its kind, while the
 * other constructors store a content-provider client, a header name/value array, an AtomicBoolean
 * or a caller's object directly. One group of methods writes ASN.1-style identifiers, definite and
 * indefinite lengths and byte fields into a ByteArrayOutputStream, and the static size helpers
 * count the same bytes in advance. The remaining methods adapt search, permission, insets and
 * workflow callbacks and wrap image planes, font glyph lookup, realm schema access and a
 * sync-state flow.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.media.Image;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.media3.exoplayer.drm.DrmSession;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.custom.view.OrientationTextView;
import com.rb.rocketbook.ui.home.workflow.HowToFragment;
import com.rb.rocketbook.ui.smartLists.DirectoryFragment;

import io.realm.kotlin.dynamic.DynamicMutableRealmObject;

import j$.util.Objects;
import j$.util.concurrent.ConcurrentHashMap;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import kotlin.Result.Failure;

/**
 * Every interface here is served by the same value field, so an instance only works for the
 * interface whose type matches the object its constructor stored.
 */
public class TypedHolder implements ThumbnailQuery, BufferView, GlyphLookup, ContentQuery, WindowInsetsListener, QueryTextListener, KeyedLookup, WorkflowClickListener, ActivityResultCallback, FutureOwner, StateCellOwner {
    /**
     * Loaded by reflection in the default constructor case; if the class or its getInstance method
     * cannot be found or called, sharedFactory is used instead.
     */
    private static final String DESCRIPTOR_MESSAGE_INFO_FACTORY =
        "androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory";

    public static final BasicInfoFactory sharedFactory = new BasicInfoFactory(1);

    /**
     * Projection for queryThumbnail: the returned cursor holds only this one column.
     */
    public static final String[] dataColumns = {"_data"};
    
    /**
     * Chosen by the constructor and read back only by toString, which formats the value as headers
     * when it is 28.
     */
    public final int kind;
    
    public final Object value;
    
    /**
     * Kind 18: the component itself becomes the value.
     */
    public TypedHolder(AppComponent component, LazyOwner owner) {
        super();
        this.kind = 18;
        this.value = component;
    }

    /** Number of bytes needed to encode a definite length. */
    public static int varintSize(int value) {
        // Values below 128, including any negative value, take the one-byte short form, as in
        // writeVarint; otherwise one count byte plus one byte per 8 significant bits. For 300:
        // size 2, then 300>>>8 = 1, so size 3, then 0, giving 3 (82 01 2C).
        if (value < 128) {
            return 1;
        }
        int size = 2;
        while (true) {
            value >>>= 8;
            if (value == 0) {
                return size;
            }
            size++;
        }
    }
    
    /**
     * Counts the length bytes, the single tag byte writeTag emits when frc is true, and the
     * content itself; for 200 content bytes with frc true this is 2 + 1 + 200 = 203, matching
     * writeBytesField.
     */
    public static int lengthPrefixedSize(int value, boolean frc) {
        return varintSize(value) + (frc ? 1 : 0) + value;
    }

    /** Number of bytes needed to encode a tag number. */
    public static int tagSize(int tag) {
        // Tags from 31 up need the 0x1F marker byte plus one byte per 7-bit group, as
        // writeVarintTag writes them. For 200: size 2, 200>>>7 = 1 gives 3, then 0, so 3 bytes.
        if (tag < 31) {
            return 1;
        }
        int size = 2;
        while (true) {
            tag >>>= 7;
            if (tag == 0) {
                return size;
            }
            size++;
        }
    }
    
    /**
     * Kinds 9, 0xD, 0x13, 0x14, 0x18, 7 and 3 get their own value; every other kind gets the
     * composite schema-info factory built in the default case.
     */
    public TypedHolder(int kind) {
        super();
        this.kind = kind;
        switch (kind) {
            case 9: {
                char[] hexChars = HashUtil.HEX_CHARS;
                // Pool that recycle fills with cleared parsers; it starts empty.
                value = new ArrayDeque<>(0);
                break;
            }
            case 0xD: {
                value = StateCell.create();
                break;
            }
            case 0x13: {
                // Starts as Idle, so the first updateState call always replaces it.
                value = StateFlows.mutableStateFlow(IdleSyncState.INSTANCE);
                break;
            }
            case 0x14: {
                this.value = new ConcurrentHashMap<>(16);
                break;
            }
            case 0x18: {
                value = (ExtraSupportedSurfaceCombinationsQuirk) LibraryRegistry.quirks.get(ExtraSupportedSurfaceCombinationsQuirk.class);
                break;
            }
             case 7: {
                this.value = new CopyOnWriteArrayList<>();
                break;
             }
             case 0x03: {
                // API 26 and newer get the NodeProviderApi26 variant; both receive this holder.
                if (Build.VERSION.SDK_INT >= 26) {
                    this.value = new NodeProviderApi26(this);
                } else {
                    this.value = new NodeProviderBase(this);
                }
                break;
             }
             default: {
                // Kept as the second factory when the reflective lookup below throws anything.
                SchemaInfoFactory descriptorMessageInfoFactory = sharedFactory;
                ProtoRuntime runtime = ProtoRuntime.instance;
                try {
                    // getInstance is static, so it is invoked with a null receiver.
                    Class<?> clazz = Class.forName(DESCRIPTOR_MESSAGE_INFO_FACTORY);
                    Method getInstanceMethod = clazz.getDeclaredMethod("getInstance");
                    descriptorMessageInfoFactory = (SchemaInfoFactory) getInstanceMethod.invoke(null);
                } catch (Exception e) {
                    // Fall back to the shared factory.
                }
                // The generated factory is listed first, followed by the descriptor-based or
                // shared one.
                SchemaInfoFactory[] factories = new SchemaInfoFactory[] {
                    BasicInfoFactory.GENERATED,
                    descriptorMessageInfoFactory
                };
                CompositeInfoFactory composite = new CompositeInfoFactory();
                composite.factories = factories;
                Charset utf8 = ProtoInternal.UTF_8;
                value = composite;
                break;
             }
        }
    }
    
    public TypedHolder(Object value, int kind) {
        super();
        this.kind = kind;
        this.value = value;
    }

    /**
     * Builds a kind-0xD holder and registers a TaggedCallback (tag 5) holding it on the source, so
     * the source keeps the holder reachable while the callback stays registered.
     */
    public static TypedHolder create(EventSource replyCredentials) {
        TypedHolder accessorFactory = new TypedHolder(0xD);
        TaggedCallback stateListener = new TaggedCallback(accessorFactory, replyCredentials, 5);
        replyCredentials.addCallback(stateListener);
        return accessorFactory;
    }
    
    /**
     * Kind 25: the client is null when no provider matches the authority, which query and close
     * both allow for; close must be called to release it.
     */
    public TypedHolder(Context context, Uri auth) {
        super();
        this.kind = 25;
        this.value = context.getContentResolver().acquireUnstableContentProviderClient(auth);
    }
    
    /**
     * Kind 28: copies the builder's alternating name, value entries so toString can pair them by
     * index.
     */
    public TypedHolder(HeadersBuilder context) {
        super();
        this.kind = 28;
        this.value = context.namesAndValues.toArray(new String[context.namesAndValues.size()]);
    }

    /**
     * Kind 6: the flag starts at the given value.
     */
    public TypedHolder(boolean out) {
        super();
        this.kind = 6;
        this.value = new AtomicBoolean(out);
    }

    @Override
    public StateCell getStateCell() {
        throw null;
    }
    
    /**
     * Picks one of three paths: a workflow with a video logs the click and navigates to the
     * carousel; one with a link logs a tile click and opens the link through CustomTabsHelper;
     * otherwise a styled toast shows the title. value must be a HowToFragment with analytics set,
     * or throwUninitialized fails.
     */
    @Override
    public void onWorkflowClicked(Workflow context) {
        Omni kt = context.action;
        HowToVideo video = kt.video;
        if (video != null) {
            HowToFragment how2Fragment = (HowToFragment) value;
            AnalyticsReporter analytics = how2Fragment.analytics;
            if (analytics == null) {
                KotlinChecks.throwUninitialized("analytics");
                throw null;
            }
            analytics.trackHowToVideoClicked(video.titleRes, "How_To_Page");
            // bundleOf with no pairs yields an empty Bundle, which then carries only the workflow.
            Bundle navArgs = BundleKt.bundleOf(Arrays.copyOf(new KeyValuePair[0], 0));
            navArgs.putParcelable("workflow", context);
            Object navigation;
            // A failed navigation is captured as a Failure and only logged, so the click never
            // throws from here.
            try {
                BundleKt.findNavController(how2Fragment).navigate(R.id.action_nav_how_to_to_nav_how_to_carousel, navArgs, null, null);
                navigation = Unit.INSTANCE;
            } catch (Throwable s) {
                navigation = new Failure(s);
            }
            Throwable cause = Result.exceptionOrNull(navigation);
            if (cause != null) {
                AppLog.logger.error(cause, "failed to navigate");
            }
            return;
        }
        
        String videoId = kt.link;
        if (videoId != null) {
            HowToFragment how2Fragment = (HowToFragment) value;
            AnalyticsReporter analytics = how2Fragment.analytics;
            if (analytics == null) {
                KotlinChecks.throwUninitialized("analytics");
                throw null;
            }
            int id = context.nameRes;
            AnalyticsEvent event = new AnalyticsEvent();
            // The tile name is resolved from nameRes before being sent, and the event is tracked
            // with the Mixpanel provider.
            event.put("Tile", analytics.getResourceString(id), AnalyticsProvider.All);
            analytics.track("Home_Tile_Links_Clicked", event, AnalyticsProvider.Mixpanel);
            List packages = CustomTabsHelper.packages;
            CustomTabsHelper.launchUrlFromFragment(how2Fragment, videoId);
            return;
        }
        
        HowToFragment how2Fragment = (HowToFragment) value;
        Context context2 = how2Fragment.requireContext();
        String str = context.title;
        // ActionModeHost supplies both the text view and the toast that shows it.
        ActionModeHost color = new ActionModeHost(context2, 23);
        OrientationTextView arcView = (OrientationTextView) color.view;
        arcView.setText(str);
        Toast toast = (Toast) color.toast;
        // 0 is Toast.LENGTH_SHORT.
        toast.setDuration(0);
        int iv2 = context.style.colorRes;
        ColorStateList color2 = BundleKt.getColorStateList(context2, iv2);
        // Uses the resource as a color state list when one resolves, else as a plain color for the
        // background tint.
        if (color2 != null) {
            (arcView.getBackground()).setTintList(color2);
        } else {
            int resourceId = context2.getColor(iv2);
            (arcView.getBackground()).setTint(resourceId);
        }
        ViewStylesKt.setTextColorRes(arcView, R.color.black);
        // Keeps the horizontal margin and lifts the toast by 20% of the container height.
        toast.setMargin(toast.getHorizontalMargin(), 0.2f);
        color.show();
    }

    /**
     * Kind 0x13 only: reads the flow's current value without waiting.
     */
    public SyncState currentState() {
        return (SyncState) ((StateFlowImpl) value).getValue();
    }

    @Override
    public int getRowStride() {
        return ((Image.Plane) value).getRowStride();
    }
    
    /**
     * Observes the kind-0xD state cell and wraps the result in a ViewKey with 16.
     */
    public ViewKey createViewKey() {
        return new ViewKey(StateCells.observe((StateCell) value), 16);
    }

    public DrmSession.DrmSessionException getDrmException() {
        return (DrmSession.DrmSessionException) value;
    }
    
    /**
     * Synchronized because ArrayDeque is not thread-safe; source and result are cleared first so
     * pooled parsers hold no references to earlier input.
     */
    public synchronized void recycle(PooledParser parser) {
        parser.source = null;
        parser.result = null;
        ((ArrayDeque) value).offer(parser);
    }
    
    /**
     * Throws IllegalStateException naming the item when the schema has no companion for it.
     */
    public RealmCompanion getSchemaField(SelectableItem item) {
        Object obj = ((RealmSchemaConfig) value).companions.get(item);
        if (obj == null) {
            throw new IllegalStateException((item + " not part of this configuration schema").toString());
        }
        return (RealmCompanion) obj;
    }
    
    /**
     * Reports every command as unhandled.
     */
    public boolean handleCommand(int i, int i2, Bundle bundle) {
        return false;
    }
    
    public NodeInfo getEntry(int positionInGroup) {
        return null;
    }
    
    public DecoderCryptoConfig getEmpty() {
        return null;
    }
    
    public void onRequest(RequestInfo2 hintRequest) {}
    
    /**
     * Wraps the stream value, so both writers and this holder append to the same buffer.
     */
    public ByteStreamWriter newByteStreamWriter() {
        return new ByteStreamWriter((ByteArrayOutputStream) value, 2);
    }
    
    /**
     * Idle and completed states are always replaced, an active state only by one of
     * higher priority, and a blocked state is kept.
     */
    public void updateState(SyncState state) {
        // Compare-and-set loop: the next state is computed from a fresh read and retried if
        // another thread changed the flow in between. An Active state of priority 2 meeting a new
        // one of priority 2 is kept, because only strictly higher priority wins; any state type
        // outside the four handled ones ends in noWhenBranchMatched without writing.
        StateFlowImpl flow = (StateFlowImpl) value;
        Object expected;
        Object next;
        do {
            expected = flow.getValue();
            SyncState current = (SyncState) expected;
            next = current;
            if (current instanceof CompletedState || KotlinChecks.areEqual(current, IdleSyncState.INSTANCE)) {
                next = state;
            } else if (current instanceof ActiveState) {
                if (state.priority > current.priority) {
                    next = state;
                }
            } else if (!(current instanceof BlockedState)) {
                WhenChecks.noWhenBranchMatched();
                return;
            }
            // Null on either side is swapped for the flow's NULL symbol so compareAndSet compares
            // the same representation the flow stores.
            NullSymbol nullSymbol = FlowSymbols.NULL;
            if (expected == null) {
                expected = nullSymbol;
            }
            if (next == null) {
                next = nullSymbol;
            }
        } while (!flow.compareAndSet(expected, next));
    }
    
    /**
     * Three classes are matched first, with DynamicMutableRealmObject and
     * RealmObjectReferenceHolder2 both giving a DynamicObjectReference; any other class needs a
     * schema companion, or getSchemaField throws.
     */
    public RealmObjectReferenceOwner newRealmObject(SelectableItem item) {
        ClassFactory factory = ReflectionSupport.factory;
        if (item.equals(factory.getOrCreateKotlinClass(AuthorizationListener.class))) {
            return new RealmObjectReferenceHolder();
        } else if (item.equals(factory.getOrCreateKotlinClass(DynamicMutableRealmObject.class))) {
            return new DynamicObjectReference();
        } else if (item.equals(factory.getOrCreateKotlinClass(RealmObjectReferenceHolder2.class))) {
            return new DynamicObjectReference();
        } else {
            Object newInstance = getSchemaField(item).io_realm_kotlin_newInstance();
            return (RealmObjectReferenceOwner) newInstance;
        }
    }
    
    public StreamWriter newStreamWriter() {
        return new StreamWriter((ByteArrayOutputStream) value, 2);
    }
    
    /**
     * Applies each change without a callback and returns true to mark the text change handled.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        DirectoryFragment.applyQuery((DirectoryFragment) value, query, null, 6);
        return true;
    }

    /**
     * Turns the permission map into parallel arrays, mapping true to 0 (granted) and false to
     * PERMISSION_DENIED; this pairing relies on keySet and values iterating the map in the same
     * order.
     */
    @Override
    public void onActivityResult(Object result) {
        Map map = (Map) result;
        FragmentManager fragmentManager = (FragmentManager) value;
        String[] strings = (String[]) map.keySet().toArray(new String[0]);
        ArrayList values = new ArrayList<>(map.values());
        int[] ints = new int[values.size()];
        for (int i = 0; i < values.size(); i++) {
            ints[i] = ((Boolean) values.get(i)).booleanValue() ? 0 : PackageManager.PERMISSION_DENIED;
        }
        // With no entry waiting in D, the result is logged and dropped.
        PendingFragmentRequest pollFirst = (PendingFragmentRequest) fragmentManager.D.pollFirst();
        if (pollFirst == null) {
            Log.w("FragmentManager", "No permissions were requested for " + this);
            return;
        }
        String str = pollFirst.who;
        int requestCode = pollFirst.requestCode;
        // The fragment is resolved from the entry's who string; if none matches, the result is
        // logged and not delivered.
        Fragment fragment = fragmentManager.c.c(str);
        if (fragment == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + str);
            return;
        }
        fragment.onRequestPermissionsResult(requestCode, strings, ints);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        DirectoryFragment fragment = (DirectoryFragment) value;
        // A submit, unlike a change, passes a DirectoryCallback for the fragment along with the
        // query.
        DirectoryFragment.applyQuery(fragment, query, new DirectoryCallback(fragment, 1), 2);
        return true;
    }
    
    /**
     * Kind with an Image.Plane value: these three methods expose the plane's buffer, row stride
     * and pixel stride unchanged.
     */
    @Override
    public ByteBuffer getBuffer() {
        return ((Image.Plane) value).getBuffer();
    }
    
    @Override
    public int getPixelStride() {
        return ((Image.Plane) value).getPixelStride();
    }
    
    @Override
    public Cursor queryThumbnail(Uri uri) {
        // For a Uri whose last segment is 42 the selection argument is "42"; kind 1 matches
        // MediaStore.Video.Thumbnails.MINI_KIND.
        String[] args = {uri.getLastPathSegment()};
        ContentResolver contentResolver = (ContentResolver) value;
        return contentResolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                dataColumns, "kind = 1 AND video_id = ?", args, null);
    }
    
    /**
     * For non-CID fonts the glyph name maps to an SID and the SID to a glyph id, each defaulting
     * to 0 when absent, so an unknown name draws glyph 0. CID fonts go to ErrorUtil.fail and get
     * null if that returns.
     */
    @Override
    public GlyphPath getGlyphPath(String str) {
        CffFont fNTPostScriptTable = (CffFont) value;
        CffCharset charset = fNTPostScriptTable.charset;
        if (!charset.isCidFont) {
            Integer intValue = (Integer) charset.nameToSid.get(str);
            int i0 = intValue == null ? 0 : intValue.intValue();
            CffCharset charset2 = fNTPostScriptTable.charset;
            if (!charset2.isCidFont) {
                Integer intValue2 = (Integer) charset2.sidToGid.get(i0);
                return fNTPostScriptTable.pathForGlyph(intValue2 == null ? 0 : intValue2.intValue(), str);
            }
            ErrorUtil.fail("Not a Type 1-equivalent font");
            return null;
        }
        ErrorUtil.fail("Not a Type 1-equivalent font");
        return null;
    }
    
    /**
     * Null client gives null; a RemoteException from the provider is logged and also gives null,
     * so callers only see a cursor or null.
     */
    @Override
    public Cursor query(Uri uri, String[] strArr, String[] strArr2) {
        ContentProviderClient client = (ContentProviderClient) value;
        if (client == null) {
            return null;
        }
        try {
            Cursor query = client.query(uri, strArr, "query = ?", strArr2, null, null);
            return query;
        } catch (RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }
    
    /**
     * Releases the kind-25 client; a null client is skipped.
     */
    @Override
    public void close() {
        ContentProviderClient client = (ContentProviderClient) value;
        if (client != null) {
            client.release();
        }
    }
    
    /**
     * ByteArrayOutputStream.write(int) keeps only the low 8 bits of the value.
     */
    public void writeByte(int value) {
        ((ByteArrayOutputStream) this.value).write(value);
    }
    
    public void writeBytes(byte[] value, int offset, int length) {
        ((ByteArrayOutputStream) this.value).write(value, offset, length);
    }
    
    /** Writes an identifier; tag numbers of 31 and above use the high-tag-number form. */
    public void writeVarintTag(int fieldNumber, int wireType) {
        // fieldNumber supplies the leading identifier bits and wireType the tag number. From 31
        // up, the 0x1F marker follows, then 7-bit groups big-endian with 0x80 on every group but
        // the last: tag 200 gives fieldNumber|0x1F, 0x81, 0x48.
        if (wireType < 31) {
            writeByte(fieldNumber | wireType);
            return;
        }
        // Six bytes hold the marker plus at most five 7-bit groups of a 32-bit tag.
        byte[] data = new byte[6];
        int pos = 5;
        data[5] = (byte) (wireType & 0x7F);
        while (wireType > 127) {
            wireType >>>= 7;
            pos--;
            data[pos] = (byte) ((wireType & 0x7F) | 0x80);
        }
        pos--;
        data[pos] = (byte) (fieldNumber | 0x1F);
        writeBytes(data, pos, 6 - pos);
    }
    
    /** Writes a definite length: short form below 128, else a count byte and big-endian bytes. */
    public void writeVarint(int wireType) {
        // The long form fills value bytes from the end, then puts 0x80|count before them. For 300:
        // buffer[4]=0x2C, buffer[3]=0x01, count byte 0x82 at index 2, writing 82 01 2C.
        if (wireType < 128) {
            writeByte(wireType);
            return;
        }
        int end = 5;
        byte[] buffer = new byte[5];
        while (true) {
            int pos = end - 1;
            buffer[pos] = (byte) wireType;
            wireType >>>= 8;
            if (wireType == 0) {
                end -= 2;
                buffer[end] = (byte) (5 - pos | 0x80);
                writeBytes(buffer, end, 6 - pos);
                return;
            }
            end = pos;
        }
    }
    
    /**
     * Writes the bytes in the layout lengthPrefixedSize counts: optional tag byte, length,
     * content.
     */
    public void writeBytesField(int tag, boolean wireType, byte[] b) {
        writeTag(tag, wireType);
        writeVarint(b.length);
        writeBytes(b, 0, b.length);
    }
    
    /** Writes the elements with indefinite length, closed by two zero bytes. */
    public void writeMessagesField(boolean isGroup, int field, SerializedPayload[] value) {
        writeTag(field, isGroup);
        // 0x80 in the length position is the indefinite-length marker, not a length.
        writeByte(128);
        writeMessages(value);
        writeByte(0);
        writeByte(0);
    }
    
    /**
     * f goes out as one raw byte, with no high-tag-number form, and only when sg is true.
     */
    public void writeTag(int f, boolean sg) {
        if (sg) {
            writeByte(f);
        }
    }
    
    /**
     * Each payload is converted to its primitive form and encoded into this holder, so nested
     * content lands in the same stream.
     */
    public void writeMessages(SerializedPayload[] value) {
        for (SerializedPayload message : value) {
            message.toPrimitive().encode(this, true);
        }
    }
    
    /**
     * Each field writes itself into this holder in array order.
     */
    public void writeAll(SerializedPrimitive[] fields) {
        for (SerializedPrimitive field : fields) {
            field.encode(this, true);
        }
    }

    public NodeInfo getEntryOrNull(int i) {
        return null;
    }

    /**
     * A second attach fails the precondition, so the future's completer is set only once; the
     * returned string labels the adapter for debugging.
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer lock) {
        FutureWrapper chain = (FutureWrapper) value;
        Preconditions.checkState(chain.completer == null, "The result can only set once!");
        chain.completer = lock;
        return "FutureChain[" + chain + "]";
    }

    /**
     * Insets equal to the stored d1 are ignored. New ones are saved, e1 records whether the top
     * inset is positive, and drawing is skipped when there is no top inset and no background.
     * Unless consumed, the insets pass in child order to each child that fits system windows and
     * has a behavior, each getting the previous result, stopping once one consumes them.
     */
    @Override
    public InsetsConfig onApplyWindowInsets(View insetsConfig, InsetsConfig insets) {
        InsetsImpl config = insets.impl;
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) value;
        if (!Objects.equals(coordinatorLayout.d1, insets)) {
            coordinatorLayout.d1 = insets;
            boolean draw = insets.getSystemWindowInsetTop() > 0;
            coordinatorLayout.e1 = draw;
            coordinatorLayout.setWillNotDraw(!draw && coordinatorLayout.getBackground() == null);
            if (!config.isConsumed()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = coordinatorLayout.getChildAt(i);
                    WeakHashMap weakViews = ViewCompatState.weakViews;
                    CoordinatorParams params = (CoordinatorParams) child.getLayoutParams();
                    if (child.getFitsSystemWindows() && params.behavior != null) {
                        insets = params.behavior.onApplyWindowInsets(coordinatorLayout, child, insets);
                        if (insets.impl.isConsumed()) {
                            break;
                        }
                    }
                }
            }
            coordinatorLayout.requestLayout();
        }

        // Returns the insets as left by the child behaviors; the listener itself consumes none.
        return insets;
    }

    /**
     * Passes null as the second argument to the supplier's get.
     */
    @Override
    public Object lookup(String key) {
        return ((ConfigurableSupplier) value).get(key, null);
    }

    public UUID getUuid() {
        return DrmConstants.SCHEME_UUID;
    }

    public int getVersion() {
        return 1;
    }

    public void onResponse(RequestInfo2 v) {

    }

    /**
     * Only a view with a parent is set to GONE, but onHidden(0) is called either way.
     */
    public void hideView(View view) {
        if (view.getParent() != null) {
            view.setVisibility(View.GONE);
        }
        HideListener mPolicy = (HideListener) value;
        mPolicy.onHidden(0);
    }

    /**
     * Kind 28 prints one "name: value" line per pair, so ["A","1","B","2"] gives "A: 1\nB: 2\n"; a
     * trailing unpaired name is skipped because the loop runs length/2 times. Other kinds use
     * Object.toString.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 28: {
                StringBuilder builder = new StringBuilder();
                String[] namesAndValues = (String[]) value;

                for(int i = 0; i < namesAndValues.length / 2; ++i) {
                    builder.append(i * 2 >= 0 && i * 2 < namesAndValues.length ? namesAndValues[i * 2] : null).append(": ").append(i * 2 + 1 >= 0 && i * 2 + 1 < namesAndValues.length ? namesAndValues[i * 2 + 1] : null).append("\n");
                }

                return builder.toString();
            }
            default: {
                String description = super.toString();
                return description;
            }
        }
    }
}
