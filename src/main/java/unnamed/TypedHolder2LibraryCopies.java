/*
 * Gathers behaviour from several libraries into one object type whose int kind picks a role and
 * whose untyped value field holds that role's state. Constructors and switch branches set kind and
 * value together, and every method starts by casting value to the type its role stores. So a
 * method only works on an instance built for its role; otherwise the cast fails unless value
 * happens to hold a compatible type. The roles cover protobuf factory lookup and group writing,
 * CameraX config and capture sessions, a big-endian byte buffer, a weakly held stop-listener
 * fragment, an edit-text wrapper, a keyset manager, activity options, list diffing, image-header
 * stream reading and thumbnail queries, a Kotlin declaration renderer, menu callbacks and
 * window-insets listeners. The declaration visitor methods append into the StringBuilder passed as
 * their second argument and return Unit.INSTANCE when they complete normally.
 */
package unnamed;

// Copies of library internals that R8 merged into TypedHolder2 (one class per role, told apart by
// `kind`). They are moved here verbatim from TypedHolder2.java, grouped by the library they copy.
// The served libraries hold these classes; the copies reach package-private or private members
// (and names missing from the app) of those libraries, so they can't compile outside the library's
// package. This file stays in build/excluded.txt. The imports are TypedHolder2's original ones.

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.hardware.camera2.CameraCaptureSession;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.rb.rocketbook.ui.StartupActivity;
import j$.util.Objects;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.Result.Failure;

/**
 * Implements seven unrelated callback and reader interfaces, so one instance can be handed to
 * whichever library expects any of them; which of these methods can run without a cast failure
 * depends entirely on what value holds.
 */
public final class TypedHolder2LibraryCopies implements WindowInsetsListener, ImageHeaderReader, MenuEventListener,
        TypeParameterResolver, MenuItemHoverListener, ThumbnailQuery, DeclarationVisitor {

    // ---- protobuf (com.google.protobuf / androidx.datastore protobuf: ManifestSchemaFactory, CodedOutputStreamWriter)
    public static final DefaultFactory FALLBACK_FACTORY = new DefaultFactory(1);
            /**
             * Builds a composite message-info factory whose array lists DefaultFactory.DEFAULT
             * ahead of the descriptor factory, and stores the composite in value.
             */
            case 2:
                {
                    MessageInfoFactory descriptorFactory;
                    // invoke gets a null target, which only works for a static getInstance; a
                    // missing class, a missing method, a non-static method or an exception from
                    // getInstance all land in the catch and take the fallback.
                    try {
                        // Use the full protobuf descriptor factory when it is on the classpath
                        descriptorFactory = (MessageInfoFactory) Class.forName("com.google.protobuf.DescriptorMessageInfoFactory")
                                .getDeclaredMethod("getInstance", null).invoke(null, null);
                    } catch (Exception e) {
                        // The composite gets a second entry whether or not reflection succeeded,
                        // so factories never holds a null.
                        descriptorFactory = FALLBACK_FACTORY;
                    }
                    MessageInfoFactory[] factories = {DefaultFactory.DEFAULT, descriptorFactory};
                    CompositeMessageInfoFactory composite = new CompositeMessageInfoFactory();
                    // The array is assigned after construction, so the composite must not be used
                    // before this line; value is set only once it is complete.
                    composite.factories = factories;
                    Charset utf8 = ProtoInternal.UTF_8;
                    this.value = composite;
                    return;
                }
    public TypedHolder2(CodedWriter writer) {
        this.kind = 21;
        // The null check runs before the writer is stored or linked back, so a null writer fails
        // here and leaves value unset.
        ProtoPreconditions.checkNotNull(writer, "output");
        this.value = writer;
        // Back-links the writer to this object; writeMessage passes writer.wrapper to
        // schema.writeTo, so nested messages are written through this same object.
        writer.wrapper = this;
    }

    public final void writeMessage(int i, Object obj, Schema schema) throws IOException {
        CodedWriter writer = (CodedWriter) this.value;
        androidx.datastore.preferences.protobuf.a aVar = (androidx.datastore.preferences.protobuf.a) obj;
        // Wraps the message as a protobuf group, with wire type 3 opening it and 4 closing it
        // under the same field number; by the standard tag layout, field 5 gives a start tag of 43
        // ((5 << 3) | 3) and an end tag of 44.
        writer.writeTag(i, 3);
        // The body must be written between the two tags; writing it after the end tag would leave
        // the group empty and the fields orphaned.
        schema.writeTo(aVar, writer.wrapper);
        writer.writeTag(i, 4);
    }


    // ---- CameraX / camera2 (androidx.camera: UseCase config builder, CameraCaptureSessionCompat, DeviceQuirks)
            case 18:
                {
                    // The bundle is created here and stored in value before any option is read or
                    // inserted, so the later steps all act on this instance's own bundle.
                    MutableOptionsBundle options = MutableOptionsBundle.create();
                    this.value = options;
                    ConfigOption targetClassOption = TargetConfig.OPTION_TARGET_CLASS;
                    Class targetClass = (Class) options.retrieveOption(targetClassOption, null);
                    // A target class that is null or exactly CameraUseCase passes; any other class
                    // goes to ErrorReporter.fail and the setup does not continue.
                    if (targetClass != null && !targetClass.equals(CameraUseCase.class)) {
                        ErrorReporter.fail("Invalid target class configuration for ", this, ": ", targetClass);
                        throw null;
                    }
                    // The target class is inserted only after the check, so a conflicting earlier
                    // value is reported instead of being silently overwritten.
                    options.insertOption(targetClassOption, CameraUseCase.class);
                    ConfigOption targetNameOption = TargetConfig.OPTION_TARGET_NAME;
                    // A name that is already set is kept; only a missing one is generated.
                    if (options.retrieveOption(targetNameOption, null) == null) {
                        // The generated name is the canonical class name, a hyphen and a random
                        // UUID string in the usual 8-4-4-4-12 hex form, so two configs built this
                        // way get different names.
                        options.insertOption(targetNameOption, CameraUseCase.class.getCanonicalName() + "-" + UUID.randomUUID());
                    }
                    return;
                }
            case 28:
                /**
                 * The quirk registry is looked up by the quirk's class, and value holds whatever
                 * entry it returns for SmallDisplaySizeQuirk.
                 */
                this.value = (SmallDisplaySizeQuirk) DeviceQuirks.QUIRKS.get(SmallDisplaySizeQuirk.class);
                return;
    public TypedHolder2(CameraCaptureSession cameraCaptureSession, Handler handler) {
        this.kind = 17;
        // On API 28 and above the handler is not passed on at all; below that it is wrapped in a
        // HandlerExecutor so the base implementation gets an executor instead.
        if (Build.VERSION.SDK_INT >= 28) {
            this.value = new CaptureSessionCompatApi28(cameraCaptureSession, null);
        } else {
            this.value = new CaptureSessionCompatBase(cameraCaptureSession, new HandlerExecutor(handler));
        }
    }


    // ---- BouncyCastle (ASN.1 DER output: writeInt, writeEncoded, writeBytes over a ByteArrayOutputStream)
            case 22:
                /**
                 * A fresh buffer per instance; writeInt, writeEncoded and writeBytes append to it
                 * in the order they are called.
                 */
                this.value = new ByteArrayOutputStream();
                return;
    public final void writeInt(int i) {
        ByteArrayOutputStream byteArrayOutputStream = (ByteArrayOutputStream) this.value;
        // Writes the int big-endian, most significant byte first; ByteArrayOutputStream.write
        // keeps only the low 8 bits of each shifted value, so 0x01020304 gives 01 02 03 04 and -1
        // gives FF FF FF FF.
        byteArrayOutputStream.write((byte) (i >>> 24));
        byteArrayOutputStream.write((byte) (i >>> 16));
        byteArrayOutputStream.write((byte) (i >>> 8));
        byteArrayOutputStream.write((byte) i);
    }

    public final void writeEncoded(EncodedValue encodedValue) {
        try {
            ((ByteArrayOutputStream) this.value).write(encodedValue.getEncoded());
        } catch (Exception e) {
            ErrorReporter.report(e.getMessage(), e);
        }
    }

    public final void writeBytes(byte[] bArr) {
        // write(byte[]) is declared on OutputStream to throw IOException, hence the try; a null
        // array raises NullPointerException inside the try and is reported the same way.
        try {
            ((ByteArrayOutputStream) this.value).write(bArr);
        } catch (Exception e) {
            ErrorReporter.report(e.getMessage(), e);
        }
    }


    // ---- Firebase Storage (ActivityLifecycleListener: "LifecycleObserverOnStop" fragment, weak listener list)
    public TypedHolder2(StopListenerFragment stopListenerFragment) {
        this.kind = 4;
        // Only a weak reference is kept, so this object does not keep the fragment, or the
        // activity behind it, alive; addListener has to check whether it was cleared.
        this.value = new WeakReference<>(stopListenerFragment);
    }

    public static TypedHolder2 fromActivity(Activity activity) {
        StopListenerFragment stopListenerFragment;
        // Locking on the activity means two threads cannot both find no fragment and each register
        // one under the same tag.
        synchronized (activity) {
            LifecycleCallback fragment = LifecycleHelper.getFragment(activity);
            // The fragment is looked up by both its class and the tag, so repeated calls for the
            // same activity reuse one fragment and its listener list.
            stopListenerFragment = (StopListenerFragment) fragment.findCallback(StopListenerFragment.class, "LifecycleObserverOnStop");
            if (stopListenerFragment == null) {
                stopListenerFragment = new StopListenerFragment(fragment);
                // The listener list is set before the fragment is registered, so a registered
                // fragment never has a null list when addListener runs.
                stopListenerFragment.listeners = new ArrayList<>();
                stopListenerFragment.mLifecycleFragment.addCallback("LifecycleObserverOnStop", stopListenerFragment);
            }
        }
        return new TypedHolder2(stopListenerFragment);
    }

    public final void addListener(OnStopListener listener) {
        StopListenerFragment stopListenerFragment = (StopListenerFragment) ((WeakReference) this.value).get();
        // Once the fragment has been collected, the listener is dropped after a warning rather
        // than throwing.
        if (stopListenerFragment == null) {
            CoroutineErrors.warn("The target activity has already been GC'd");
            return;
        }
        // The list is a plain ArrayList, so adds are made under the fragment's lock to keep
        // concurrent callers from corrupting it.
        synchronized (stopListenerFragment) {
            stopListenerFragment.listeners.add(listener);
        }
    }


    // ---- emoji2 (EmojiEditTextHelper)
    public TypedHolder2(EditText editText) {
        this.kind = 29;
        // Each instance wraps exactly one EditText, chosen at construction.
        this.value = new EditTextWrapper(editText);
    }


    // ---- Tink (AndroidKeysetManager.Builder / getKeysetHandle)
    public TypedHolder2(Factory factory) {
        this.kind = 1;
        Context context = (Context) factory.context;
        String str = (String) factory.keysetName;
        String str2 = (String) factory.prefFileName;
        // A null keysetName is rejected before any context or preferences are touched.
        if (str == null) {
            CoroutineErrors.throwIllegalArgument("keysetName cannot be null");
            throw null;
        }
        Context applicationContext = context.getApplicationContext();
        // With no preference file name the default shared preferences are opened; otherwise the
        // named file is opened with mode 0, which is Context.MODE_PRIVATE.
        if (str2 == null) {
            PreferenceManager.getDefaultSharedPreferences(applicationContext).edit();
        } else {
            applicationContext.getSharedPreferences(str2, 0).edit();
        }
        // value is the manager the factory already holds; nothing built above is stored.
        this.value = (TypedDelegate) factory.manager;
    }

    public final synchronized ContentClip getOptions() {
        // The method is synchronized, so concurrent callers convert the manager to a keyset handle
        // one at a time.
        return ((TypedDelegate) this.value).toKeysetHandle();
    }


    // ---- androidx.core (ActivityOptionsCompat.makeCustomAnimation / makeSceneTransitionAnimation)
    public static TypedHolder2 ofCustomAnimation(Context context, int i, int i2) {
        // i and i2 are the enter and exit animation resources handed straight to
        // ActivityOptions.makeCustomAnimation; both factories pass 5 as the second argument, so
        // their results differ only in the options they wrap.
        return new TypedHolder2(ActivityOptions.makeCustomAnimation(context, i, i2), 5);
    }

    public static TypedHolder2 ofSceneTransition(StartupActivity startupActivity, ViewNamePair... viewNamePairArr) {
        // The platform pair array is sized to the input, so an empty varargs call yields a scene
        // transition with no shared elements.
        Pair[] pairArr = new Pair[viewNamePairArr.length];
        for (int i = 0; i < viewNamePairArr.length; i++) {
            ViewNamePair viewNamePair = viewNamePairArr[i];
            // Each shared element pairs the view with the transition name it is matched by in the
            // launched activity.
            pairArr[i] = Pair.create((View) viewNamePair.view, (String) viewNamePair.name);
        }
        return new TypedHolder2(ActivityOptions.makeSceneTransitionAnimation(startupActivity, pairArr), 5);
    }


    // ---- recyclerview (AsyncListDiffer's DiffUtil.Callback)
    public final int getNewDataCount() {
        // Both counts come straight from the list sizes in the shared diff state, which the index
        // arguments of the other three methods must fall inside.
        return ((List) ((DiffState) this.value).newItems).size();
    }

    public final int getOldDataCount() {
        return ((List) ((DiffState) this.value).oldItems).size();
    }

    public final void notifyItemMoved(final int i, final int i2) {
        DiffState diffState = (DiffState) this.value;
        Object obj = ((List) diffState.oldItems).get(i);
        Object obj2 = ((List) diffState.newItems).get(i2);
        // A null on either side goes to Unreachable.throwIllegalState; with both present, the only
        // work is the getClass call, which throws NullPointerException when the item callback is
        // null.
        if (obj == null || obj2 == null) {
            Unreachable.throwIllegalState();
        } else {
            ((ItemCallback) ((CallbackWrapper) diffState.callback).config.itemCallback).getClass();
        }
    }

    public final boolean areContentsTheSame(int i, int i2) {
        DiffState diffState = (DiffState) this.value;
        Object obj = ((List) diffState.oldItems).get(i);
        Object obj2 = ((List) diffState.newItems).get(i2);
        // Only non-null pairs reach the item callback; two nulls count as the same contents and
        // one null against a value counts as different, e.g. (null, null) gives true and (null,
        // "a") gives false.
        if (obj != null && obj2 != null) {
            return ((ItemCallback) ((CallbackWrapper) diffState.callback).config.itemCallback).areContentsTheSame(obj, obj2);
        }
        return obj == null && obj2 == null;
    }

    public final boolean areItemsTheSame(int i, int i2) {
        DiffState diffState = (DiffState) this.value;
        Object obj = ((List) diffState.oldItems).get(i);
        Object obj2 = ((List) diffState.newItems).get(i2);
        if (obj != null && obj2 != null) {
            return ((ItemCallback) ((CallbackWrapper) diffState.callback).config.itemCallback).areItemsTheSame(obj, obj2);
        }
        // Unlike areContentsTheSame, a null on only one side is not answered false here but sent
        // to Unreachable.throwIllegalState, with false only as the result if that call returns.
        if (obj == null && obj2 == null) {
            return true;
        }
        Unreachable.throwIllegalState();
        return false;
    }


    // ---- Glide (DefaultImageHeaderParser$StreamReader, ThumbFetcher$ImageThumbnailQuery)
    public static final String[] DATA_COLUMNS = {"_data"};
    @Override
    public final int getUInt16() throws IOException {
        // The high byte is read in its own statement first, so the two reads happen in stream
        // order; bytes FF then D8 give 0xFFD8, which is 65496.
        int high = getUInt8() << 8;
        return getUInt8() | high;
    }

    @Override
    public final short getUInt8() throws IOException {
        int read = ((InputStream) this.value).read();
        // InputStream.read returns 0 to 255 or -1, so the short always fits; end of stream becomes
        // EndOfFileException so a caller can never take -1 for a data byte.
        if (read != -1) {
            return (short) read;
        }
        throw new DefaultImageHeaderParser$Reader$EndOfFileException();
    }

    @Override
    public final Cursor queryThumbnail(Uri uri) {
        // For a URI ending in a segment such as 42, the selection becomes "kind = 1 AND image_id =
        // ?" with "42" bound as the argument rather than joined into the text.
        String[] selectionArgs = { uri.getLastPathSegment() };
        return ((ContentResolver) this.value).query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, DATA_COLUMNS, "kind = " + 1 + " AND image_id = ?", selectionArgs, null);
    }

    @Override
    public final int read(byte[] bArr, int i) throws IOException {
        InputStream inputStream = (InputStream) this.value;
        int i2 = 0;
        int i3 = 0;
        // Keeps reading until i bytes are in or the stream ends; with i = 10, reads of 4 and 6
        // return 10, reads of 4 then -1 return 4, and i = 0 returns 0 without reading.
        while (true) {
            if (i2 >= i) {
                break;
            }
            i3 = inputStream.read(bArr, i2, i - i2);
            if (i3 == -1) {
                break;
            }
            i2 += i3;
        }
        // Only an immediate end of stream with nothing read throws; a partial read returns its
        // count, so callers must compare the result with i.
        if (i2 != 0 || i3 != -1) {
            return i2;
        }
        throw new DefaultImageHeaderParser$Reader$EndOfFileException();
    }

    @Override
    public final long skip(long j) throws IOException {
        InputStream inputStream = (InputStream) this.value;
        // A negative request skips nothing and returns 0 without touching the stream.
        if (j < 0) {
            return 0L;
        }
        long j2 = j;
        // Loops until the request is met or the stream ends; asking for 100 where skip gives 60
        // and then 0 falls back to single reads, and reaching the end after 30 more returns 90.
        while (j2 > 0) {
            long skip = inputStream.skip(j2);
            if (skip <= 0) {
                // skip() made no progress; fall back to reading a single byte
                if (inputStream.read() == -1) {
                    break;
                }
                skip = 1;
            }
            j2 -= skip;
        }
        // The result is the number actually skipped, which is less than j only when the stream
        // ended first.
        return j - j2;
    }


    // ---- kotlin-reflect (DescriptorRendererImpl and its declaration visitor, type parameter resolver)
    @Override
    public final TypeParameter getTypeParameter(String str) {
        return ((TypeParameterList) this.value).get(0);
    }

    /**
     * Appends a Kotlin function signature: when startsFromName is true output begins at the name,
     * when startFromDeclarationKeyword is set the modifier prefix is skipped but "fun", type
     * parameters and receiver remain, and otherwise context receivers, annotations, visibility,
     * modality, modifiers and member kind come first.
     */
    public final void renderFunction(final FunctionDescriptor function, StringBuilder sb) {
        DeclarationRenderer renderer = (DeclarationRenderer) this.value;
        RendererOptions options = renderer.options;
        // Same object as options; both names read renderer.options.
        RendererOptions modifierOptions = renderer.options;
        if (!renderer.startsFromName()) {
            if (!(Boolean) modifierOptions.startFromDeclarationKeyword.value) {
                List contextReceivers = function.getContextReceiverParameters();
                renderer.renderContextReceivers(sb, contextReceivers);
                renderer.renderAnnotations(sb, function, null);
                Visibility visibility = function.getVisibility();
                renderer.renderVisibility(visibility, sb);
                renderer.renderCallableModality(function, sb);
                // Member modifiers are rendered only when function modifiers are enabled;
                // renderOverride below runs either way.
                if ((Boolean) modifierOptions.renderFunctionModifiers.value) {
                    renderer.renderMemberModifiers(function, sb);
                }
                renderer.renderOverride(function, sb);
                if ((Boolean) modifierOptions.renderFunctionModifiers.value) {
                    // An inherited operator/infix modifier is only shown when modifiers are always rendered
                    boolean isOperator;
                    if (function.isOperator()) {
                        Collection overridden = function.getOverriddenDescriptors();
                        boolean overridesOperator = false;
                        Iterator it = overridden.iterator();
                        while (it.hasNext()) {
                            if (((FunctionDescriptor) it.next()).isOperator()) {
                                overridesOperator = true;
                                break;
                            }
                        }
                        // An operator function that overrides another operator function omits the
                        // modifier unless alwaysRenderModifiers is set; one that overrides no
                        // operator always shows it. isInfix below follows the same rule.
                        isOperator = !overridesOperator || (Boolean) modifierOptions.alwaysRenderModifiers.value;
                    } else {
                        isOperator = false;
                    }
                    boolean isInfix;
                    if (function.isInfix()) {
                        Collection overridden2 = function.getOverriddenDescriptors();
                        boolean overridesInfix = false;
                        Iterator it2 = overridden2.iterator();
                        while (it2.hasNext()) {
                            if (((FunctionDescriptor) it2.next()).isInfix()) {
                                overridesInfix = true;
                                break;
                            }
                        }
                        isInfix = !overridesInfix || (Boolean) modifierOptions.alwaysRenderModifiers.value;
                    } else {
                        isInfix = false;
                    }
                    renderer.renderModifier(sb, function.isTailrec(), "tailrec");
                    renderer.renderModifier(sb, function.isSuspend(), "suspend");
                    renderer.renderModifier(sb, function.isInline(), "inline");
                    renderer.renderModifier(sb, isInfix, "infix");
                    renderer.renderModifier(sb, isOperator, "operator");
                } else {
                    renderer.renderModifier(sb, function.isSuspend(), "suspend");
                }
                renderer.renderMemberKind(function, sb);
                // The two hidden-function markers appear only in verbose output, each as a block
                // comment followed by a space.
                if (renderer.isVerbose()) {
                    if (function.isHiddenToOvercomeSignatureClash()) {
                        sb.append("/*isHiddenToOvercomeSignatureClash*/ ");
                    }
                    if (function.isHiddenForResolutionEverywhereBesideSupercalls()) {
                        sb.append("/*isHiddenForResolutionEverywhereBesideSupercalls*/ ");
                    }
                }
            }
            // Type parameters go after the keyword and before any receiver, giving shapes like fun
            // <T> T.name(...).
            sb.append(renderer.renderKeyword("fun"));
            sb.append(" ");
            List typeParameters = function.getTypeParameters();
            renderer.renderTypeParameters(sb, typeParameters, true);
            ReceiverParameter receiver = function.getExtensionReceiverParameter();
            if (receiver != null) {
                renderer.renderAnnotations(sb, receiver, AnnotationTarget.RECEIVER);
                KotlinType type = receiver.getType();
                sb.append(renderer.renderReceiverType(type));
                sb.append(".");
            }
        }
        renderer.renderName(function, sb, true);
        List valueParameters = function.getValueParameters();
        renderer.renderValueParameters(sb, valueParameters, function.hasSynthesizedParameterNames());
        renderer.renderReceiverAfterName(function, sb);
        KotlinType returnType = function.getReturnType();
        // withoutReturnType drops the return type entirely; otherwise, with renderUnitReturnType
        // off a Unit return is omitted, so fun f() rather than fun f(): Unit, while other return
        // types are still written.
        if (!(Boolean) options.withoutReturnType.value) {
            if (!(Boolean) options.renderUnitReturnType.value && returnType != null) {
                Name defaultName = KotlinTypes.DEFAULT_NAME;
                if (!KotlinTypes.isConstructedFrom(returnType, BuiltInNames.UNIT)) {
                    sb.append(": ");
                    sb.append(returnType == null ? "[NULL]" : renderer.renderType(returnType));
                }
            } else {
                sb.append(": ");
                sb.append(returnType == null ? "[NULL]" : renderer.renderType(returnType));
            }
        }
        List typeParameters2 = function.getTypeParameters();
        // The where clause comes last, after the return type, and is built from the same type
        // parameters as the prefix.
        renderer.renderWhereSuffix(sb, typeParameters2);
    }

    public final void renderAccessor(PropertyAccessor accessor, StringBuilder sb, String accessorName) {
        DeclarationRenderer renderer = (DeclarationRenderer) this.value;
        // Dispatches on the ordinal of the accessor policy: 0 writes the accessor's modifiers and
        // "getter for" or "setter for" followed by the property, 1 renders it like an ordinary
        // function, 2 writes nothing, and any other value goes to NoWhenBranch.fail.
        int ordinal = ((AccessorRenderingPolicy) renderer.options.accessorRenderingPolicy.value).ordinal();
        if (ordinal == 0) {
            renderer.renderMemberModifiers(accessor, sb);
            sb.append(accessorName.concat(" for "));
            PropertyDescriptor property = accessor.getCorrespondingProperty();
            DeclarationRenderer.renderProperty(renderer, property, sb);
            return;
        }
        if (ordinal != 1) {
            if (ordinal == 2) {
                return;
            }
            NoWhenBranch.fail();
        } else {
            renderFunction(accessor, sb);
        }
    }

    @Override
    public final Object visitGetter(PropertyGetter getter, Object obj) {
        // The label passed here is what appears before " for " when the policy renders accessors
        // as text about their property.
        renderAccessor(getter, (StringBuilder) obj, "getter");
        return Unit.INSTANCE;
    }

    @Override
    public final Object visitValueParameter(ValueParameter parameter, Object obj) {
        ((DeclarationRenderer) this.value).renderValueParameter(parameter, true, (StringBuilder) obj, true);
        return Unit.INSTANCE;
    }

    @Override
    public final Object visitTypeParameter(DeclaredTypeParameter typeParameter, Object obj) {
        ((DeclarationRenderer) this.value).renderTypeParameter(typeParameter, (StringBuilder) obj, true);
        return Unit.INSTANCE;
    }

    @Override
    public final Object visitReceiverParameter(ReceiverParameter receiver, Object obj) {
        ((StringBuilder) obj).append(receiver.getName());
        return Unit.INSTANCE;
    }

    @Override
    public final Object visitSetter(PropertySetter setter, Object obj) {
        renderAccessor(setter, (StringBuilder) obj, "setter");
        return Unit.INSTANCE;
    }

    @Override
    public final Object visitPackageView(PackageView packageView, Object obj) {
        StringBuilder sb = (StringBuilder) obj;
        DeclarationRenderer renderer = (DeclarationRenderer) this.value;
        // Produces text like "package a.b", followed by " in context of " and the module when the
        // options ask for modules.
        FqName fqName = packageView.fqName;
        sb.append(renderer.renderKeyword("package"));
        FqNameUnsafe unsafeName = fqName.unsafe;
        String rendered = renderer.renderFqName(NameLists.toNameList(FqNameUnsafe.pathSegments(unsafeName)));
        // An empty rendered name adds nothing, so the output is just the keyword with no trailing
        // space.
        if (rendered.length() > 0) {
            sb.append(" ");
            sb.append(rendered);
        }
        if (renderer.options.shouldRenderModule()) {
            StringBuilder moduleBuilder = sb.append(" in context of ");
            renderer.renderName(packageView.module, moduleBuilder, false);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object visitTypeAlias(TypeAlias typeAlias, Object obj) {
        DeclarationRenderer renderer = (DeclarationRenderer) this.value;
        // Output follows annotations, visibility, modifiers, "typealias", name, type parameters,
        // then " = " and the underlying type, e.g. typealias Name<T> = List<T>.
        renderer.renderAnnotations((StringBuilder) obj, typeAlias, null);
        renderer.renderVisibility(typeAlias.visibility, (StringBuilder) obj);
        renderer.renderMemberModifiers(typeAlias, (StringBuilder) obj);
        ((StringBuilder) obj).append(renderer.renderKeyword("typealias"));
        ((StringBuilder) obj).append(" ");
        renderer.renderName(typeAlias, (StringBuilder) obj, true);
        renderer.renderTypeParameters((StringBuilder) obj, typeAlias.getDeclaredTypeParameters(), false);
        renderer.renderCapturedTypeParameters(typeAlias, (StringBuilder) obj);
        ((StringBuilder) obj).append(" = ").append(renderer.renderType(typeAlias.getUnderlyingType()));
        return Unit.INSTANCE;
    }

    @Override
    public final Object visitModule(ModuleDescriptor module, Object obj) {
        ((DeclarationRenderer) this.value).renderName(module, (StringBuilder) obj, true);
        return Unit.INSTANCE;
    }

    @Override
    public final Object visitProperty(PropertyDeclaration property, Object obj) {
        DeclarationRenderer.renderProperty((DeclarationRenderer) this.value, property, (StringBuilder) obj);
        return Unit.INSTANCE;
    }

    @Override
    public final Object visitFunction(FunctionDescriptor function, Object obj) {
        renderFunction(function, (StringBuilder) obj);
        return Unit.INSTANCE;
    }

    @Override
    public final Object visitClass(ClassDescriptor klass, Object obj) {
        DeclarationRenderer renderer = (DeclarationRenderer) this.value;
        RendererOptions options = renderer.options;
        // z marks an enum entry; such entries skip visibility here and the type parameters,
        // constructor, supertypes and where clause below.
        boolean z = klass.getKind() == ClassKind.ENUM_ENTRY;
        if (!renderer.startsFromName()) {
            List contextReceivers = klass.getContextReceivers();
            renderer.renderContextReceivers((StringBuilder) obj, contextReceivers);
            renderer.renderAnnotations((StringBuilder) obj, klass, null);
            if (!z) {
                Visibility visibility = klass.getVisibility();
                renderer.renderVisibility(visibility, (StringBuilder) obj);
            }
            // Modality is left out where it is implied: abstract on an interface and final on a
            // singleton kind, so the output reads interface Foo rather than abstract interface
            // Foo.
            if ((klass.getKind() != ClassKind.INTERFACE || klass.getModality() != Modality.ABSTRACT) && (!klass.getKind().isSingleton() || klass.getModality() != Modality.FINAL)) {
                Modality modality = klass.getModality();
                renderer.renderModality(modality, (StringBuilder) obj, DeclarationRenderer.implicitModality(klass));
            }
            renderer.renderMemberModifiers(klass, (StringBuilder) obj);
            // Each of these modifiers is written only when it is in the renderer's modifier set
            // and the class actually has it.
            renderer.renderModifier((StringBuilder) obj, renderer.getModifiers().contains(ModifierKind.INNER) && klass.isInner(), "inner");
            renderer.renderModifier((StringBuilder) obj, renderer.getModifiers().contains(ModifierKind.DATA) && klass.isData(), "data");
            renderer.renderModifier((StringBuilder) obj, renderer.getModifiers().contains(ModifierKind.INLINE) && klass.isInline(), "inline");
            renderer.renderModifier((StringBuilder) obj, renderer.getModifiers().contains(ModifierKind.VALUE) && klass.isValue(), "value");
            renderer.renderModifier((StringBuilder) obj, renderer.getModifiers().contains(ModifierKind.FUN) && klass.isFun(), "fun");
            if (klass.isCompanionObject()) {
                ((StringBuilder) obj).append(renderer.renderKeyword("companion object"));
            } else {
                // The kind ordinal picks the keyword, 0 class through 5 object; any other ordinal
                // goes to NoWhenBranch.fail and the method returns null instead of Unit.
                int ordinal = klass.getKind().ordinal();
                if (ordinal == 0) {
                    ((StringBuilder) obj).append(renderer.renderKeyword("class"));
                } else if (ordinal == 1) {
                    ((StringBuilder) obj).append(renderer.renderKeyword("interface"));
                } else if (ordinal == 2) {
                    ((StringBuilder) obj).append(renderer.renderKeyword("enum class"));
                } else if (ordinal == 3) {
                    ((StringBuilder) obj).append(renderer.renderKeyword("enum entry"));
                } else if (ordinal == 4) {
                    ((StringBuilder) obj).append(renderer.renderKeyword("annotation class"));
                } else if (ordinal == 5) {
                    ((StringBuilder) obj).append(renderer.renderKeyword("object"));
                } else {
                    NoWhenBranch.fail();
                    return null;
                }
            }
        }
        // Companion objects render differently from other classes: the owner can be named with
        // "of", and the object's own name is added only when verbose or when it differs from the
        // default companion name.
        if (ClassChecks.isCompanionObject(klass)) {
            if ((Boolean) options.renderCompanionObjectName.value) {
                if (renderer.startsFromName()) {
                    ((StringBuilder) obj).append("companion object");
                }
                DeclarationRenderer.renderSpaceIfNeeded((StringBuilder) obj);
                DeclarationDescriptor container = klass.getContainingDeclaration();
                if (container != null) {
                    ((StringBuilder) obj).append("of ");
                    Name name = container.getName();
                    ((StringBuilder) obj).append(renderer.renderPlainName(name, false));
                }
            }
            // A companion with the default name shows just the companion keyword; a renamed one
            // adds its name, as in companion object Factory.
            if (renderer.isVerbose() || !Equality.areEqual(klass.getName(), SpecialNames.DEFAULT_COMPANION_NAME)) {
                if (!renderer.startsFromName()) {
                    DeclarationRenderer.renderSpaceIfNeeded((StringBuilder) obj);
                }
                Name name2 = klass.getName();
                ((StringBuilder) obj).append(renderer.renderPlainName(name2, true));
            }
        } else {
            if (!renderer.startsFromName()) {
                DeclarationRenderer.renderSpaceIfNeeded((StringBuilder) obj);
            }
            renderer.renderName(klass, (StringBuilder) obj, true);
        }
        if (!z) {
            List declaredTypeParameters = klass.getDeclaredTypeParameters();
            renderer.renderTypeParameters((StringBuilder) obj, declaredTypeParameters, false);
            renderer.renderCapturedTypeParameters(klass, (StringBuilder) obj);
            // Singletons never get a primary constructor clause; for other classes it appears as "
            // constructor(...)" right after the type parameters when the option is on.
            if (!klass.getKind().isSingleton() && (Boolean) options.renderPrimaryConstructor.value) {
                ConstructorDescriptor primaryConstructor = klass.getPrimaryConstructor();
                if (primaryConstructor != null) {
                    StringBuilder sb = (StringBuilder) obj;
                    sb.append(" ");
                    renderer.renderAnnotations(sb, primaryConstructor, null);
                    Visibility constructorVisibility = primaryConstructor.getVisibility();
                    renderer.renderVisibility(constructorVisibility, sb);
                    sb.append(renderer.renderKeyword("constructor"));
                    List valueParameters = primaryConstructor.getValueParameters();
                    renderer.renderValueParameters(sb, valueParameters, primaryConstructor.hasSynthesizedParameterNames());
                }
            }
            // Supertypes are skipped when the option says so, when the class's default type is
            // Nothing, when the list is empty, or when the only supertype is Any or Any?;
            // otherwise they print as ": B, C".
            if (!(Boolean) options.withoutSuperTypes.value && !KotlinTypes.isNothing(klass.getDefaultType())) {
                Collection supertypes = klass.getTypeConstructor().getSupertypes();
                if (!supertypes.isEmpty() && (supertypes.size() != 1 || !KotlinTypes.isAnyOrNullableAny((KotlinType) supertypes.iterator().next()))) {
                    DeclarationRenderer.renderSpaceIfNeeded((StringBuilder) obj);
                    ((StringBuilder) obj).append(": ");
                    Joining.joinTo(supertypes, (StringBuilder) obj, ", ", null, null, new RendererLambda(renderer, 1), 60);
                }
            }
            // Uses the same declared type parameters as above, so the where clause matches the
            // list after the name.
            renderer.renderWhereSuffix((StringBuilder) obj, declaredTypeParameters);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object visitPackageFragment(PackageFragment fragment, Object obj) {
        StringBuilder sb = (StringBuilder) obj;
        DeclarationRenderer renderer = (DeclarationRenderer) this.value;
        FqName fqName = fragment.fqName;
        // Same layout as the package view, but with the package-fragment keyword and " in " before
        // the containing declaration.
        sb.append(renderer.renderKeyword("package-fragment"));
        FqNameUnsafe unsafeName = fqName.unsafe;
        String rendered = renderer.renderFqName(NameLists.toNameList(FqNameUnsafe.pathSegments(unsafeName)));
        if (rendered.length() > 0) {
            sb.append(" ");
            sb.append(rendered);
        }
        if (renderer.options.shouldRenderModule()) {
            StringBuilder moduleBuilder = sb.append(" in ");
            renderer.renderName(fragment.getContainingDeclaration(), moduleBuilder, false);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object visitConstructor(ConstructorDescriptor constructor, Object obj) {
        boolean isPrimary = constructor.isPrimary;
        DeclarationRenderer renderer = (DeclarationRenderer) this.value;
        renderer.renderAnnotations((StringBuilder) obj, constructor, null);
        RendererOptions options = renderer.options;
        boolean visibilityRendered;
        // Visibility of a sealed class's constructor is shown only when
        // renderSealedConstructorVisibility is on; for other classes it is always passed to
        // renderVisibility.
        if ((Boolean) options.renderSealedConstructorVisibility.value || constructor.getConstructedClass().getModality() != Modality.SEALED) {
            Visibility visibility = constructor.getVisibility();
            visibilityRendered = renderer.renderVisibility(visibility, (StringBuilder) obj);
        } else {
            visibilityRendered = false;
        }
        renderer.renderMemberKind(constructor, (StringBuilder) obj);
        // The keyword is needed when the option forces it, when the constructor is secondary, or
        // when a visibility was written, so a primary with private becomes private
        // constructor(...).
        boolean renderKeyword = (Boolean) options.renderConstructorKeyword.value || !isPrimary || visibilityRendered;
        if (renderKeyword) {
            ((StringBuilder) obj).append(renderer.renderKeyword("constructor"));
        }
        ClassDescriptor owner = constructor.getContainingDeclaration();
        if ((Boolean) options.renderConstructorName.value) {
            if (renderKeyword) {
                ((StringBuilder) obj).append(" ");
            }
            renderer.renderName(owner, (StringBuilder) obj, true);
            renderer.renderTypeParameters((StringBuilder) obj, constructor.getTypeParameters(), false);
        }
        List valueParameters = constructor.getValueParameters();
        renderer.renderValueParameters((StringBuilder) obj, valueParameters, constructor.hasSynthesizedParameterNames());
        // Only secondary constructors get a delegation clause, and only when the owner has a
        // primary constructor.
        if ((Boolean) options.renderConstructorDelegation.value && !isPrimary) {
            CallableDescriptor primaryConstructor = owner.getPrimaryConstructor();
            if (primaryConstructor != null) {
                List primaryParameters = primaryConstructor.getValueParameters();
                ArrayList requiredParameters = CollectionUtils.newListFor(primaryParameters);
                Iterator iterator = primaryParameters.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    ValueParameter parameter = (ValueParameter) next;
                    // Only parameters without a default value and without vararg are delegated
                    if (!parameter.declaresDefaultValue() && parameter.varargElementType == null) {
                        requiredParameters.add(next);
                    }
                }
                // With no qualifying parameter no clause is written; otherwise it reads " :
                // this(...)" with one entry per required parameter of the primary constructor.
                if (!requiredParameters.isEmpty()) {
                    ((StringBuilder) obj).append(" : ");
                    ((StringBuilder) obj).append(renderer.renderKeyword("this"));
                    ((StringBuilder) obj).append(Joining.joinToString(requiredParameters, ", ", "(", ")", RenderLambdas.BLANK_TRANSFORM, 24));
                }
            }
        }
        if ((Boolean) options.renderConstructorName.value) {
            renderer.renderWhereSuffix((StringBuilder) obj, constructor.getTypeParameters());
        }
        return Unit.INSTANCE;
    }

    // ---- appcompat (AppCompatDelegateImpl panel menu callback, CascadingMenuPopup menu item hover)
    @Override
    public final boolean onPointerHit(AppMenu menu) {
        // The window callback may be null, in which case nothing is notified, but the method still
        // returns true.
        Window.Callback callback = ((ActivityDelegate) this.value).window.getCallback();
        if (callback != null) {
            callback.onMenuOpened(108, menu);
        }
        return true;
    }

    @Override
    public final void setEnabled(AppMenu menu, boolean z) {
        ((ActivityDelegate) this.value).closePanel(menu);
    }

    @Override
    public final void scheduleMenuItem(AppMenu menu, AppMenuItem item) {
        CascadingPopup popup = (CascadingPopup) this.value;
        Handler handler = popup.handler;
        // The null token clears every pending callback on the handler, so only the most recent
        // hover can take effect.
        handler.removeCallbacksAndMessages(null);
        ArrayList arrayList = popup.showingMenus;
        int size = arrayList.size();
        // Finds the shown menu that matches by identity; if none matches, nothing new is scheduled
        // even though the pending callbacks were already cleared.
        for (int i = 0; i < size; i++) {
            if (menu == ((ShownMenu) arrayList.get(i)).menu) {
                int i2 = i + 1;
                // The task gets the next shown menu, or null when this menu is the last, and runs
                // 200 ms later; posting with the menu as token lets cancelMenuCallbacks remove it.
                handler.postAtTime(new MenuTask(this, i2 < arrayList.size() ? (ShownMenu) arrayList.get(i2) : null, item, menu, 1), menu, SystemClock.uptimeMillis() + 200);
                return;
            }
        }
    }

    @Override
    public final void cancelMenuCallbacks(AppMenu menu, MenuItem menuItem) {
        ((CascadingPopup) this.value).handler.removeCallbacksAndMessages(menu);
    }


    // ---- material (AppBarLayout and BottomSheetDialog edge-to-edge window insets listeners)
    @Override
    public final WindowInsetsData applyWindowInsets(View view, WindowInsetsData insets) {
        // kind picks the listener: 7 updates an AppBarLayout, 12 copies insets into a view, and
        // any other kind rebinds a bottom sheet dialog's edge-to-edge callback; every branch
        // returns the insets it was given.
        int i = this.kind;
        if (i == 7) {
            AppBarLayout appBarLayout = (AppBarLayout) this.value;
            WindowInsetsData newInsets;
            // Insets are kept only when the layout fits system windows; otherwise null is stored.
            if (appBarLayout.getFitsSystemWindows()) {
                newInsets = insets;
            } else {
                newInsets = null;
            }
            // Work happens only when the stored value in q actually changes, so repeated identical
            // insets cause no new layout pass.
            if (!Objects.equals(appBarLayout.q, newInsets)) {
                appBarLayout.q = newInsets;
                // Drawing stays enabled only when m1 is set and the top inset is positive; in
                // every other case the view is marked as not drawing.
                appBarLayout.setWillNotDraw(!(appBarLayout.m1 != null && appBarLayout.getTopInset() > 0));
                appBarLayout.requestLayout();
            }
            return insets;
        } else if (i == 12) {
            InsetsAwareView insetsView = (InsetsAwareView) this.value;
            // Only left, top and right are copied; the bottom inset is not stored before
            // updateInsets runs.
            insetsView.insetLeft = insets.leftInset();
            insetsView.insetTop = insets.topInset();
            insetsView.insetRight = insets.rightInset();
            insetsView.updateInsets();
            return insets;
        } else {
            SheetDialog dialog = (SheetDialog) this.value;
            EdgeToEdgeCallback oldCallback = dialog.edgeToEdgeCallback;
            // The old callback is removed from the behaviour's Y list before a new one is made, so
            // repeated insets dispatches do not pile up stale callbacks.
            if (oldCallback != null) {
                dialog.behavior.Y.remove(oldCallback);
            }
            EdgeToEdgeCallback newCallback = new EdgeToEdgeCallback(dialog.container, insets);
            dialog.edgeToEdgeCallback = newCallback;
            newCallback.setWindow(dialog.getWindow());
            BottomSheetBehavior bottomSheetBehavior = dialog.behavior;
            EdgeToEdgeCallback currentCallback = dialog.edgeToEdgeCallback;
            ArrayList arrayList = bottomSheetBehavior.Y;
            // The contains check keeps the list free of duplicates if the same callback is already
            // present.
            if (!arrayList.contains(currentCallback)) {
                arrayList.add(currentCallback);
            }
            return insets;
        }
    }


    // ---- static of an unidentified library class (its type OptionsData is named nowhere else in the app)
    public static final OptionsData EMPTY_OPTIONS = new OptionsData(0, false, false, 0, 0);
}
