/*
 * One class plays many unrelated roles, chosen by the int kind and by the runtime type of the
 * untyped delegate that each constructor stores. The roles are a regex compiler that builds a
 * RegexProgram, menu presenter callbacks, androidx.credentials calls bridged to suspend functions,
 * protobuf field writers over an OutputEncoder, a bounded object pool, a future completer and a
 * set of ConfigOption lookups handed to RealmHelpers. Each method casts delegate to the type its
 * own role needs, so a method only works on an instance built for that role. The regex part is the
 * largest: compileNode walks a RegexNode tree recursively and returns RegexFrag values. In each
 * fragment, start is an instruction index and out encodes the exits still to be filled, which
 * concatNodes, emitOptional and the branch cases join through RegexProgram.patch and append.
 * allocInstruction is the only place instructions are added, one per call.
 */
package unnamed;

import android.os.CancellationSignal;
import android.os.Looper;
import android.widget.TextView;

import androidx.credentials.exceptions.ClearCredentialProviderConfigurationException;
import androidx.credentials.exceptions.GetCredentialProviderConfigurationException;

import io.realm.kotlin.internal.interop.LongPointerWrapper;
import io.realm.kotlin.internal.interop.NativePointer;
import io.realm.kotlin.internal.interop.realmcJNI;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public class ViewKey implements PointerListener, ObjectFactory, OptionConfig, TargetConfig, ResultCallback, SubscriberCallback, ScrollHandler, ClassDataFinder, SelectionListener, ListCallback
{
    /**
     * The int constructor switches on this value to build delegate, and dispatch and getTarget
     * branch on the value 15. No other method branches on it.
     */
    public final int kind;
    /**
     * Both range tables hold lo, hi pairs. emitSet recognises exactly these contents and gives
     * them their own opcodes, 11 for this table and 10 for the next one, and compileNode cases 4
     * and 5 emit them.
     */
    public static final int[] NON_NEWLINE_RANGES;
    public static final int[] ANY_CHAR_RANGES;
    public static final EntryPool ENTRY_POOL;
    public static final NodePool NODE_POOL;
    public static final SlotPool SLOT_POOL;
    /**
     * Its runtime type depends on which constructor ran. Methods that use it cast it to the type
     * their role needs, so calling a method meant for another role fails with ClassCastException.
     */
    public Object delegate;

    /**
     * Kinds 7, 9, 15, 23 and 26 each get their own delegate object, and every other value gets an
     * empty regex program.
     */
    public ViewKey(final int initialSize) {
        this.kind = initialSize;
        switch (this.kind) {
            default: {
                // The program starts with room for 10 instructions and numCap 2. emitRangeCheck
                // raises numCap as capture slots are used.
                final RegexProgram program = new RegexProgram(2);
                program.insts = new RegexInst[10];
                program.size = 0;
                program.numCap = 2;
                this.delegate = program;
                // This fills index 0 with an opcode-5 instruction, so every fragment compiled
                // later starts at 1 or above. That leaves start 0 free to mark the null fragment
                // that concatNodes and case 18 treat specially.
                this.allocInstruction(5);
                return;
            }
            case 7: {
                this.delegate = new AtomicInteger(0);
                return;
            }
            case 9: {
                this.delegate = new PendingResult(-1, true, null);
                return;
            }
            case 15: {
                // Each instance hands LockedValue its own new Object.
                final Object o = new Object();
                this.delegate = new LockedValue(o);
                return;
            }
            case 23: {
                this.delegate = CompatUtils.createAsyncHandler(Looper.getMainLooper());
                return;
            }
            case 26: {
                // This deque backs obtainPoolItem and recycleItem, which both synchronise on it.
                this.delegate = new ArrayDeque<>();
                return;
            }
        }
    }
    
    /**
     * Only kind is recorded: delegate stays null and the boolean is ignored.
     */
    public ViewKey(final int kind, final boolean b) {
        this.kind = kind;
    }
    
    public ViewKey(final Object delegate, final int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }
    
    public ViewKey(final Object delegate, final Object o, final int kind) {
        this.kind = kind;
        this.delegate = o;
    }
    
    /**
     * The kind is fixed at 19. The getClass calls are null checks on all four arguments, but only
     * the native pointer wrapper is kept as delegate, which is the form queryCount reads.
     */
    public ViewKey(final SelectableItem selectableItem, final FragmentHolder fragmentHolder, final OwnerReference ownerReference, final LongPointerWrapper delegate) {
        this.kind = 19;
        ownerReference.getClass();
        delegate.getClass();
        fragmentHolder.getClass();
        selectableItem.getClass();
        this.delegate = delegate;
    }
    
    /**
     * Kind 2: after null checks, the three arguments go into a BuilderHolder that getViewModelFor
     * uses.
     */
    public ViewKey(final ModelStore modelStore, final ViewModelFactory2 viewModelFactory2, final ModelExtras modelExtras) {
        this.kind = 2;
        modelStore.getClass();
        viewModelFactory2.getClass();
        modelExtras.getClass();
        final BuilderHolder builderHolder = new BuilderHolder(modelStore, viewModelFactory2, modelExtras);
        this.delegate = builderHolder;
    }
    
    /**
     * Kind 17: the encoder's wrapper field is pointed back at this instance. writeGroup and
     * writeLengthDelimited pass encoder.wrapper to schema.writeTo, so nested message writing comes
     * back through this same object.
     */
    public ViewKey(final OutputEncoder encoder) {
        this.kind = 17;
        Checks.checkNotNull(encoder, "output");
        this.delegate = encoder;
        encoder.wrapper = this;
    }
    
    public ViewKey(final TextView view) {
        this.kind = 28;
        this.delegate = new TextViewHelper(view);
    }
    
    /**
     * Returns null when the use cases satisfy the feature; otherwise it returns an
     * UnsupportedFeatureResult whose message names the use case that is missing. Each of the two
     * scans stops at its first match.
     */
    public static UnsupportedFeatureResult createCaptureModeError(final FeatureBase featureBase, final List list) {
        boolean hasCountWatcher = false;
        if (list == null || !list.isEmpty()) {
            final Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                if ((UseCaseItem) iterator.next() instanceof CountWatcher) {
                    hasCountWatcher = true;
                    break;
                }
            }
        }
        boolean hasPreviewOrVideo = false;
        if (list == null || !list.isEmpty()) {
            for (final UseCaseItem item : (List<UseCaseItem>) list) {
                if (item instanceof PreviewItem || UseCaseChecks.isVideoUseCase(item)) {
                    hasPreviewOrVideo = true;
                    break;
                }
            }
        }
        String message;
        // Ordinal 3 needs a CountWatcher among the items, and ordinals 0 to 2 need a preview item
        // or a video use case. Any other ordinal goes to Logger3.unreachable and yields null. For
        // example, ordinal 1 with only a CountWatcher in the list gives a result whose message
        // joins PREVIEW and VIDEO_CAPTURE with " or ".
        switch (featureBase.getKind().ordinal()) {
            default: {
                Logger3.unreachable();
                return null;
            }
            case 3: {
                message = UseCaseKind.IMAGE_CAPTURE.toString();
                if (hasCountWatcher) {
                    message = null;
                }
                break;
            }
            case 0:
            case 1:
            case 2: {
                message = UseCaseKind.PREVIEW + " or " + UseCaseKind.VIDEO_CAPTURE;
                if (hasPreviewOrVideo) {
                    message = null;
                }
                break;
            }
        }
        if (message != null) {
            return new UnsupportedFeatureResult(message, featureBase);
        }
        return null;
    }
    
    static {
        NON_NEWLINE_RANGES = new int[] { 0, 9, 11, 1114111 };
        ANY_CHAR_RANGES = new int[] { 0, 1114111 };
        ENTRY_POOL = new EntryPool(17);
        NODE_POOL = new NodePool(17);
        SLOT_POOL = new SlotPool(15);
    }
    
    /**
     * The seven ConfigOption overrides (checkFeature, resolveBinding, getOrDefault, getKeys,
     * getValue, getSupportedKeys and getOrPut) each pass this instance to a RealmHelpers method
     * and return its result, with no kind-specific branch.
     */
    @Override
    public boolean checkFeature(final ConfigOption option) {
        final int kind = this.kind;
        return RealmHelpers.hasRealmObject(this, option);
    }
    
    @Override
    public void onStatusChanged(final int n) {
    }
    
    @Override
    public OptionPriority resolveBinding(final ConfigOption option) {
        final int kind = this.kind;
        return RealmHelpers.getRealmObject(this, option);
    }
    
    /**
     * Collects every source for the pair's package, then asks only the DeserializedSource ones, in
     * list order, and returns the first non-null holder. The result is null when the list is empty
     * or no finder returns a holder.
     */
    @Override
    public ClassDataHolder findHandler(final ClassTypePair classTypePair) {
        classTypePair.getClass();
        final SourceLookup sourceLookup = (SourceLookup) this.delegate;
        final PackageId packageId = classTypePair.packageId;
        packageId.getClass();
        final ArrayList list = new ArrayList<>();
        sourceLookup.collectSources(packageId, list);
        for (final SourceProvider sourceProvider : (ArrayList<SourceProvider>) list) {
            if (sourceProvider instanceof DeserializedSource) {
                final ClassDataHolder holder = ((DeserializedSource) sourceProvider).classDataFinder.findHandler(classTypePair);
                if (holder != null) {
                    return holder;
                }
            }
        }
        return null;
    }
    
    /**
     * Kind 15 routes the callback to RealmHelpers.deleteObject. Every other kind forwards it to
     * the ConfigSource that getTarget returns, which for those kinds is delegate.
     */
    @Override
    public void dispatch(final TaggedCallback taggedCallback) {
        switch (this.kind) {
            default: {
                this.getTarget().dispatch(taggedCallback);
                return;
            }
            case 15: {
                RealmHelpers.deleteObject(this, taggedCallback);
                return;
            }
        }
    }
    
    @Override
    public void onPositionChanged(final int n) {
    }
    
    @Override
    public void onAlphaChanged(final int n, final float n2) {
    }
    
    /**
     * Returns false without forwarding when the menu is the host's own root menu or no callback is
     * set. Otherwise it records the submenu's item id as openSubMenuId and returns the callback's
     * answer.
     */
    @Override
    public boolean onPointerHit(final MenuModel menuModel) {
        final MenuPresenterHost presenterHost = (MenuPresenterHost) this.delegate;
        if (menuModel != presenterHost.menu) {
            // Any menu other than the root is cast to SubMenuModel here, so a different MenuModel
            // type fails.
            presenterHost.openSubMenuId = ((SubMenuModel) menuModel).item.itemId;
            final PointerListener callback = presenterHost.callback;
            if (callback != null) {
                return callback.onPointerHit(menuModel);
            }
        }
        return false;
    }
    
    /**
     * Emits an opcode-3 instruction that carries slot n and has a single exit. numCap only grows:
     * with numCap 2, n 5 raises it to 6, while n 0 leaves it at 2.
     */
    public RegexFrag emitRangeCheck(final int n) {
        final RegexFrag allocInstruction = this.allocInstruction(3);
        final int b = allocInstruction.start;
        allocInstruction.out = b << 1;
        final RegexProgram program = (RegexProgram) this.delegate;
        ((RegexInst[]) program.insts)[b].arg = n;
        final int numCap = program.numCap;
        if (numCap < n + 1) {
            program.numCap = n + 1;
        }
        return allocInstruction;
    }
    
    @Override
    public void onSubscribe(final EventArgs eventArgs) {
        ((SubscriberCallback) this.delegate).onSubscribe(eventArgs);
    }
    
    /**
     * Joins two fragments in sequence: the first one's pending exits are patched to the second
     * one's start. The result starts where the first does and exits where the second does.
     */
    public RegexFrag concatNodes(final RegexFrag first, final RegexFrag second) {
        final int b = first.start;
        // If either start is 0, the result is the start-0 fragment, so the null fragment absorbs
        // whatever it is joined with.
        if (b != 0) {
            final int b2 = second.start;
            if (b2 != 0) {
                ((RegexProgram) this.delegate).patch(first.out, b2);
                return new RegexFrag(b, second.out, 1);
            }
        }
        return new RegexFrag(0, 0, 1);
    }
    
    /**
     * For a submenu, the whole tree is closed first through its parent's root menu. The call then
     * goes to the host's callback if one is set.
     */
    @Override
    public void setEnabled(final MenuModel menuModel, final boolean b) {
        if (menuModel instanceof SubMenuModel) {
            ((SubMenuModel) menuModel).parentMenu.getRootMenu().close(false);
        }
        final PointerListener callback = ((MenuPresenterHost) this.delegate).callback;
        if (callback != null) {
            callback.setEnabled(menuModel, b);
        }
    }
    
    /**
     * Bridges the callback-based clear request into a suspend call. ParseBooleanCallback receives
     * the cancellable continuation, and cancelling the coroutine reaches the CancellationSignal
     * through CancellationSignalListener.
     */
    public Object clearCredentialState(final ClearStateRequest request, final ClearStateContinuation continuation) {
        final SuspendContinuation suspendContinuation = new SuspendContinuation(1, CompatUtils.intercepted(continuation));
        suspendContinuation.initCancellability();
        final CancellationSignal cancellationSignal = new CancellationSignal();
        suspendContinuation.onCancellation(new CancellationSignalListener(cancellationSignal, 0));
        final ParseBooleanCallback parseBooleanCallback = new ParseBooleanCallback(suspendContinuation, 0);
        final InlineExecutor executor = new InlineExecutor(1);
        // The provider is looked up through a ContextWrapper2 built around delegate with code 20,
        // the same form getCredential uses.
        final ContextWrapper2 contextWrapper2 = new ContextWrapper2((androidx.fragment.app.r) this.delegate, 20);
        final CredentialProviderHandle provider = ContextWrapper2.findProvider(request.providerRequest, contextWrapper2);
        // With no provider, the configuration exception is delivered through the callback's
        // onError rather than thrown here.
        if (provider == null) {
            parseBooleanCallback.onError(new ClearCredentialProviderConfigurationException("clearCredentialStateAsync no provider dependencies found - please ensure the desired provider dependencies are added"));
        }
        else {
            provider.onClearCredential(request, cancellationSignal, executor, parseBooleanCallback);
        }
        // A COROUTINE_SUSPENDED result is passed on unchanged. A value that is already present is
        // replaced by Unit, so this call returns no value of its own.
        final Object result = suspendContinuation.getResult();
        if (result == SuspendMarker.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
    
    /**
     * Compiles one node recursively by switching on the ordinal of its op, so recursion depth
     * equals the depth of the tree. Cases 1, 2, 17 and 18 turn an empty node into a real
     * empty-instruction fragment rather than a start-0 one.
     */
    public RegexFrag compileNode(final RegexNode node) {
        final RegexProgram program = (RegexProgram) this.delegate;
        int i = 0;
        switch (Comparisons.ordinalOf(node.op)) {
            default: {
                Logger4.illegalState("regexp: unhandled case in compile");
                return null;
            }
            // Case 0 returns the null fragment, which concatNodes then propagates.
            case 0: {
                return new RegexFrag(0, 0, 1);
            }
            case 1: {
                return this.emitEmpty();
            }
            case 4: {
                return this.emitSet(ViewKey.NON_NEWLINE_RANGES, 0);
            }
            case 5: {
                return this.emitSet(ViewKey.ANY_CHAR_RANGES, 0);
            }
            // Cases 6 to 11 each emit one opcode-4 instruction whose arg is a distinct single bit,
            // from 1 up to 32.
            case 6: {
                return this.emitSingle(1);
            }
            case 7: {
                return this.emitSingle(2);
            }
            case 8: {
                return this.emitSingle(4);
            }
            case 9: {
                return this.emitSingle(8);
            }
            case 10: {
                return this.emitSingle(16);
            }
            case 11: {
                return this.emitSingle(32);
            }
            // For a character class, the node's runes and flags go to emitSet unchanged.
            case 3: {
                return this.emitSet(node.runes, node.flags);
            }
            case 2: {
                // Each rune of the literal becomes its own instruction, concatenated in order
                final int[] runes = node.runes;
                if (runes.length == 0) {
                    return this.emitEmpty();
                }
                final int length = runes.length;
                RegexFrag frag = null;
                while (i < length) {
                    // A three-rune literal becomes three set instructions linked by two
                    // concatNodes calls. Each instruction keeps fold-case only if its own rune
                    // folds to a different rune.
                    final RegexFrag set = this.emitSet(new int[] { runes[i] }, node.flags);
                    if (frag == null) {
                        frag = set;
                    }
                    else {
                        frag = this.concatNodes(frag, set);
                    }
                    ++i;
                }
                return frag;
            }
            // Case 13: emitOptional loops the body back to a new branch instruction, so the body
            // can be skipped or repeated any number of times. Bit 0x20 of the flags picks which
            // branch field holds the body.
            case 13: {
                return this.emitOptional(this.compileNode(node.subs[0]), (node.flags & 0x20) != 0x0);
            }
            // Case 14 enters at the body's own start rather than at the branch, so the body runs
            // at least once before the same loop that case 13 builds.
            case 14: {
                boolean b = true;
                final RegexFrag compileNode = this.compileNode(node.subs[0]);
                if ((node.flags & 0x20) == 0x0) {
                    b = false;
                }
                return new RegexFrag(compileNode.start, this.emitOptional(compileNode, b).out, 1);
            }
            // Case 15 builds the branch with no loop: its free field and the body's exits are all
            // left pending, so the body runs once or not at all.
            case 15: {
                boolean greedy = true;
                final RegexFrag compileNode2 = this.compileNode(node.subs[0]);
                if ((node.flags & 0x20) == 0x0) {
                    greedy = false;
                }
                final RegexFrag allocInstruction = this.allocInstruction(1);
                final int b2 = allocInstruction.start;
                final RegexInst inst = ((RegexInst[]) program.insts)[b2];
                // The low bit of the resulting code is 0 when arg holds the body and 1 when out
                // holds it.
                if (greedy) {
                    inst.arg = compileNode2.start;
                    allocInstruction.out = b2 << 1;
                }
                else {
                    inst.out = compileNode2.start;
                    allocInstruction.out = (b2 << 1 | 0x1);
                }
                allocInstruction.out = program.append(allocInstruction.out, compileNode2.out);
                return allocInstruction;
            }
            case 12: {
                // Capture groups record their start and end slots around the sub-expression
                final RegexFrag emitRangeCheck = this.emitRangeCheck(node.cap << 1);
                final RegexFrag compileNode3 = this.compileNode(node.subs[0]);
                final RegexFrag emitRangeCheck2 = this.emitRangeCheck(node.cap << 1 | 0x1);
                return this.concatNodes(this.concatNodes(emitRangeCheck, compileNode3), emitRangeCheck2);
            }
            // Folds the compiled children left to right with concatNodes. One start-0 child makes
            // the whole result start at 0.
            case 17: {
                final RegexNode[] subs = node.subs;
                if (subs.length == 0) {
                    return this.emitEmpty();
                }
                RegexFrag frag = null;
                for (int length2 = subs.length, j = 0; j < length2; ++j) {
                    final RegexFrag compileNode4 = this.compileNode(subs[j]);
                    RegexFrag concatNodes;
                    if (frag == null) {
                        concatNodes = compileNode4;
                    }
                    else {
                        concatNodes = this.concatNodes(frag, compileNode4);
                    }
                    frag = concatNodes;
                }
                return frag;
            }
            // Start-0 alternatives are dropped. Each further alternative adds an opcode-1 branch
            // whose out is the alternatives so far and whose arg is the new one, with both exit
            // lists appended. Three alternatives A, B and C give branch(branch(A, B), C).
            case 18: {
                final RegexNode[] subs2 = node.subs;
                if (subs2.length == 0) {
                    return this.emitEmpty();
                }
                final int length3 = subs2.length;
                RegexFrag vn2 = null;
                for (int k = 0; k < length3; ++k) {
                    final RegexFrag compileNode5 = this.compileNode(subs2[k]);
                    if (vn2 != null) {
                        final int b3 = vn2.start;
                        if (b3 != 0) {
                            if (compileNode5.start == 0) {
                                // A start-0 alternative is skipped. If the alternative so far is
                                // the start-0 one, the next alternative replaces it below.
                                continue;
                            }
                            final RegexFrag allocInstruction2 = this.allocInstruction(1);
                            final RegexInst inst2 = ((RegexInst[]) program.insts)[allocInstruction2.start];
                            inst2.out = b3;
                            inst2.arg = compileNode5.start;
                            allocInstruction2.out = program.append(vn2.out, compileNode5.out);
                            vn2 = allocInstruction2;
                            continue;
                        }
                    }
                    vn2 = compileNode5;
                }
                return vn2;
            }
        }
    }
    
    /**
     * Builds a new DiskCacheProvider on every call from the cache and content held in the
     * StreamState delegate.
     */
    @Override
    public Object create() {
        final StreamState streamState = (StreamState) this.delegate;
        return new DiskCacheProvider((LazyDiskCacheHolder) streamState.cache, (ContentClip) streamState.content);
    }
    
    /**
     * Emits an opcode-4 instruction with arg c and a single exit; compileNode cases 6 to 11 use
     * it.
     */
    public RegexFrag emitSingle(final int c) {
        final RegexFrag allocInstruction = this.allocInstruction(4);
        ((RegexInst[]) ((RegexProgram) this.delegate).insts)[allocInstruction.start].arg = c;
        allocInstruction.out = allocInstruction.start << 1;
        return allocInstruction;
    }
    
    /**
     * The native call writes the count into the one-element array, which acts as an out parameter.
     * The returned Long is boxed from array[0].
     */
    public Long queryCount() {
        final NativePointer pointer = (NativePointer) this.delegate;
        pointer.getClass();
        final long[] array = new long[1];
        final long ptr = ((LongPointerWrapper) pointer).getPtr$cinterop_release();
        final int loaded = NativeLoader.loaded;
        realmcJNI.realm_query_count(ptr, array);
        return array[0];
    }
    
    /**
     * Keys the view model by a fixed prefix plus the class's qualified name, so class a.B gives
     * "androidx.lifecycle.ViewModelProvider.DefaultKey:a.B". A null name is reported as an illegal
     * argument, and null is returned if that call returns.
     */
    public Component2 getViewModelFor(final SelectableItem selectableItem) {
        selectableItem.getClass();
        final BuilderHolder builderHolder = (BuilderHolder) this.delegate;
        final String name = selectableItem.getQualifiedName();
        if (name != null) {
            return builderHolder.getViewModel(selectableItem, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(name));
        }
        Logger4.illegalArgument("Local and anonymous classes can not be ViewModels");
        return null;
    }
    
    /**
     * Kind 15 returns the shared empty bundle without touching delegate. The int constructor gives
     * kind 15 a LockedValue, which is not a ConfigSource.
     */
    @Override
    public ConfigSource getTarget() {
        switch (this.kind) {
            default: {
                return (ConfigSource) this.delegate;
            }
            case 15: {
                return OptionBundle.EMPTY_BUNDLE;
            }
        }
    }
    
    /**
     * Uses the same suspend bridge as clearCredentialState but with the query and
     * CredentialCallback2. Here the raw getResult value is returned rather than replaced by Unit.
     */
    public Object getCredential(final androidx.fragment.app.r r, final CredentialQuery query, final GetCredentialContinuation continuation) {
        final SuspendContinuation suspendContinuation = new SuspendContinuation(1, CompatUtils.intercepted(continuation));
        suspendContinuation.initCancellability();
        final CancellationSignal cancellationSignal = new CancellationSignal();
        suspendContinuation.onCancellation(new CancellationSignalListener(cancellationSignal, 1));
        final CredentialCallback2 credentialCallback2 = new CredentialCallback2(suspendContinuation);
        final InlineExecutor executor = new InlineExecutor(1);
        query.getClass();
        final CredentialProviderHandle provider = ContextWrapper2.findProvider(query, new ContextWrapper2(r, 20));
        if (provider == null) {
            credentialCallback2.onError(new GetCredentialProviderConfigurationException("getCredentialAsync no provider dependencies found - please ensure the desired provider dependencies are added"));
        }
        else {
            provider.onGetCredential(r, query, cancellationSignal, executor, credentialCallback2);
        }
        return suspendContinuation.getResult();
    }
    
    /**
     * Only a TimeoutException fails the future. Any other failure completes it with an empty list,
     * so callers see no items rather than an error.
     */
    @Override
    public void onFailure(final Throwable obj) {
        if (obj instanceof TimeoutException) {
            ((CallbackToFutureAdapter.Completer) this.delegate).fail(obj);
            return;
        }
        ((CallbackToFutureAdapter.Completer) this.delegate).complete(Collections.EMPTY_LIST);
    }
    
    /**
     * Searches the subsets of the optional groups in list, from index n onward, for the first one
     * that the delegate supports together with query.features. Each level tries including list[n]
     * before excluding it, so groups [A, B] are tried as {A, B}, {A}, {B} and then {}, up to 2^k
     * checks for k groups.
     */
    public ResolveResult resolveFeatureGroups(final FeatureQuery query, final ArrayList list, final int n, final List list2) {
        // Every group has been decided at this point, and the candidate is query.features plus the
        // chosen groups.
        if (n >= list.size()) {
            final LinkedHashSet plusAll = CommonViewUtils.plusAll(query.features, list2);
            LogUtils.debug("DefaultFeatureGroupResolver", "getFeatureListResolvedByPriority: features = " + plusAll + ", useCases = " + query.useCases);
            if (((FeatureSupportChecker) this.delegate).isSupported(new ContextWrapper2(plusAll, 3), query)) {
                return new ResolvedFeatures(new ContextWrapper2(plusAll, 3));
            }
            return UnresolvedFeatures.INSTANCE;
        }
        else {
            final ResolveResult resolveFeatureGroups = this.resolveFeatureGroups(query, list, n + 1, CollectionUtils.plus(list2, list.get(n)));
            if (resolveFeatureGroups instanceof ResolvedFeatures) {
                return resolveFeatureGroups;
            }
            // Reached only when including list[n] found nothing. Its result is returned whether it
            // is resolved or not.
            return this.resolveFeatureGroups(query, list, n + 1, list2);
        }
    }
    
    @Override
    public Object getOrDefault(final ConfigOption option, final Object o) {
        final int kind = this.kind;
        return RealmHelpers.putValue(this, option, o);
    }
    
    /**
     * Returns quietly when TARGET_OPTION has no value in the target bundle and calls
     * ConfigErrors.fail otherwise. getTarget must return an OptionBundle here or the cast fails.
     */
    public void ensureReady() {
        final int registered = OptionRegistry.registered;
        if (((OptionBundle) this.getTarget()).getOrDefault(TargetConfig.TARGET_OPTION, null) == null) {
            return;
        }
        ConfigErrors.fail();
    }
    
    /**
     * Appends one instruction with opcode n at index size. It returns a fragment that starts there
     * with out 0, meaning no exits yet.
     */
    public RegexFrag allocInstruction(final int n) {
        final RegexProgram program = (RegexProgram) this.delegate;
        final int b = program.size;
        final RegexInst[] insts = (RegexInst[]) program.insts;
        // Doubles capacity when the array is full: the 11th instruction grows it from 10 slots to
        // 20. Each call adds one slot, so one doubling per call is enough.
        if (b >= insts.length) {
            program.insts = (RegexInst[]) Arrays.copyOf(insts, insts.length * 2);
        }
        final RegexInst[] grown = (RegexInst[]) program.insts;
        final int index = program.size;
        final RegexInst inst = new RegexInst();
        inst.op = n;
        grown[index] = inst;
        program.size = index + 1;
        return new RegexFrag(index, 0, 1);
    }
    
    /**
     * Emits an opcode-7 instruction with one exit. It is used wherever an empty literal,
     * concatenation or alternation must still produce a real fragment.
     */
    public RegexFrag emitEmpty() {
        final RegexFrag allocInstruction = this.allocInstruction(7);
        allocInstruction.out = allocInstruction.start << 1;
        return allocInstruction;
    }
    
    /**
     * Takes a pooled item under the deque's lock. poll returns null on an empty pool, and a new
     * item is made instead.
     */
    public PoolItem obtainPoolItem() {
        final PoolItem item;
        synchronized (this.delegate) {
            item = (PoolItem) ((ArrayDeque) this.delegate).poll();
        }
        return item == null ? new PoolItem() : item;
    }
    
    /**
     * Keeps at most 10 items: with 10 already queued, the recycled item is dropped.
     */
    public void recycleItem(final PoolItem item) {
        synchronized (this.delegate) {
            if (((ArrayDeque) this.delegate).size() < 10) {
                ((ArrayDeque) this.delegate).offer(item);
            }
        }
    }
    
    @Override
    public Set getKeys() {
        final int kind = this.kind;
        return RealmHelpers.getAllKeys(this);
    }
    
    @Override
    public Object getValue(final ConfigOption option) {
        final int kind = this.kind;
        return RealmHelpers.getValue(this, option);
    }
    
    /**
     * Emits an opcode-8 set instruction over the given ranges, then narrows the opcode for common
     * shapes. Only bit 0x1 of n can survive, and it is stored as arg.
     */
    public RegexFrag emitSet(final int[] array, final int n) {
        final RegexFrag allocInstruction = this.allocInstruction(8);
        final RegexProgram program = (RegexProgram) this.delegate;
        final int b = allocInstruction.start;
        final RegexInst inst = ((RegexInst[]) program.insts)[b];
        inst.runes = array;
        int foldCase = (n & 0x1);
        // Case folding only matters for a single rune that has another case
        if (array.length != 1 || Await.simpleFold(array[0]) == array[0]) {
            foldCase = 0;
        }
        inst.arg = foldCase;
        allocInstruction.out = b << 1;
        // A single rune without fold-case, or a pair with equal bounds such as {x, x}, becomes
        // opcode 9. A single rune that keeps fold-case stays at 8.
        if (((foldCase & 0x1) == 0 && array.length == 1) || (array.length == 2 && array[0] == array[1])) {
            inst.op = 9;
        }
        else if (array.length == 2 && array[0] == 0 && array[1] == 1114111) {
            inst.op = 10;
        }
        else if (array.length == 4 && array[0] == 0 && array[1] == 9 && array[2] == 11 && array[3] == 1114111) {
            inst.op = 11;
        }
        return allocInstruction;
    }
    
    @Override
    public void onComplete() {
        ((SubscriberCallback) this.delegate).onComplete();
    }
    
    @Override
    public void onError(final Throwable t) {
        ((SubscriberCallback) this.delegate).onComplete();
    }
    
    /**
     * Completes the future with a new ArrayList holding the list's elements. The getClass call
     * throws on a null result before that.
     */
    @Override
    public void onSuccess(final Object o) {
        final List list = (List) o;
        list.getClass();
        ((CallbackToFutureAdapter.Completer) this.delegate).complete(new ArrayList<>(list));
    }
    
    /**
     * Builds a loop: a new opcode-1 branch points at the body, and the body's exits are patched
     * back to that branch. This leaves the branch's free field as the only exit, chosen by b as in
     * compileNode case 15.
     */
    public RegexFrag emitOptional(final RegexFrag frag, final boolean b) {
        final RegexFrag allocInstruction = this.allocInstruction(1);
        final RegexProgram program = (RegexProgram) this.delegate;
        final int b2 = allocInstruction.start;
        final RegexInst inst = ((RegexInst[]) program.insts)[b2];
        if (b) {
            inst.arg = frag.start;
            allocInstruction.out = b2 << 1;
        }
        else {
            inst.out = frag.start;
            allocInstruction.out = (b2 << 1 | 0x1);
        }
        program.patch(frag.out, b2);
        return allocInstruction;
    }
    
    /**
     * Writes a protobuf length-delimited field: a tag with wire type 2, then the size as a varint,
     * then the bytes. byteData must be a LiteralByteData or the cast fails.
     */
    public void writeBytes(final int n, final ByteData byteData) {
        final OutputEncoder encoder = (OutputEncoder) this.delegate;
        encoder.writeTag(n, 2);
        encoder.writeVarint(byteData.size());
        final LiteralByteData literal = (LiteralByteData) byteData;
        encoder.writeRaw(literal.bytes, literal.offset(), literal.size());
    }
    
    /**
     * Writes a protobuf group: a start-group tag (wire type 3), then the message's fields through
     * schema via encoder.wrapper, then an end-group tag (wire type 4) with the same field number
     * n.
     */
    public void writeGroup(final int n, final Object o, final EncodingSchema schema) {
        final OutputEncoder encoder = (OutputEncoder) this.delegate;
        final com.google.crypto.tink.shaded.protobuf.a message = (com.google.crypto.tink.shaded.protobuf.a) o;
        encoder.writeTag(n, 3);
        schema.writeTo(message, encoder.wrapper);
        encoder.writeTag(n, 4);
    }
    
    @Override
    public Set getSupportedKeys(final ConfigOption option) {
        final int kind = this.kind;
        return RealmHelpers.getObjectSet(this, option);
    }
    
    /**
     * Writes a tag with wire type 2, then the varint from message.a(schema), then the body, which
     * schema writes through encoder.wrapper.
     */
    public void writeLengthDelimited(final int n, final Object o, final EncodingSchema schema) {
        final OutputEncoder encoder = (OutputEncoder) this.delegate;
        final com.google.crypto.tink.shaded.protobuf.a message = (com.google.crypto.tink.shaded.protobuf.a) o;
        encoder.writeTag(n, 2);
        encoder.writeVarint(message.a(schema));
        schema.writeTo(message, encoder.wrapper);
    }
    
    /**
     * Returns whatever RealmHelpers.setValue yields for this option and priority.
     */
    @Override
    public Object getOrPut(final ConfigOption option, final OptionPriority priority) {
        final int kind = this.kind;
        return RealmHelpers.setValue(this, option, priority);
    }
}
