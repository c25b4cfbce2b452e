/*
 * Adapts many small callbacks to one Kotlin Function1 type, picking which one to run from an
 * integer branch fixed when the object is built. The two captured values, receiver and argument,
 * are cast per branch to the types that case needs, and the value passed to invoke supplies the
 * third operand. Most branches act for side effects (filling bundles, binding store rows, writing
 * preferences, updating scan controls, setting images) and return Unit. Others return a value: a
 * navigation record, an upload task, a bitmap frame, null, or whatever a delegated call yields.
 * Any branch number without its own case, such as 5 or 14, runs the default bitmap-extraction
 * case.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.CameraController;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.playservices.controllers.ResponseUtils;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.google.firebase.firestore.model.MutableDocument;
import com.google.firebase.firestore.pipeline.Field;
import com.google.firebase.firestore.pipeline.evaluation.EvaluationContext;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UnlockedUploadTask;
import com.rb.rocketbook.R;
import com.rb.rocketbook.common.BitmapFrame;
import com.rb.rocketbook.common.Frame;
import com.rb.rocketbook.store.model.Page;
import com.rb.rocketbook.store.model.ScanMode;
import com.rb.rocketbook.store.model.realm.RealmPage;
import com.rb.rocketbook.store.model.room.RoomDocument;
import com.rb.rocketbook.store.model.room.RoomPage;
import com.rb.rocketbook.ui.custom.view.ScaleImageView;
import com.rb.rocketbook.ui.home.settings.PickerSettingsFragment;
import com.rb.rocketbook.ui.login.MainFragment;
import com.rb.rocketbook.ui.preview.PreviewFragment;
import com.rb.rocketbook.ui.scan.ScanActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.Result;

/**
 * Implements the raw Function1, so invoke takes and returns Object; a branch number paired with
 * captured values of the wrong types fails with ClassCastException only when invoke runs, not when
 * the object is built.
 */
public final class DispatchLambda2PendingRoles implements Function1
{
    /**
     * Chooses the switch case in invoke; it is final, so one instance always runs the same
     * callback.
     */
    public final int branch;
    /**
     * First captured value, cast in invoke to whatever the selected case expects, for example a
     * Resolver in case 18 or a ScanActivity-related holder in the default case.
     */
    public final Object receiver;
    /**
     * Second captured value, read only inside invoke and never reassigned.
     */
    public final Object argument;

    /**
     * Builds a branch-18 instance; only the resolver and the context are kept, and invoke later
     * reads them back as Resolver and ResolveContext.
     */
    public DispatchLambda2PendingRoles(Resolver resolver, ResolveContext context, NavigationCallback callback)
    {
        branch = 18;
        receiver = resolver;
        argument = context;
    }

    @Override
    public final Object invoke(Object input)
    {
        switch(branch)
        {
            case 0:
            {
                // The listener's handler is called with the listener itself and the captured
                // argument; the event is only null-checked and not passed on.
                Listener obs = (Listener) receiver;
                Event event = (Event) input;

                event.getClass();
                obs.handler.invoke(obs, argument);
                return Unit.INSTANCE;
            }
            case 1:
            {
                CameraController cont = (androidx.camera.view.a) receiver;
                ScanCameraHelper camHelper = (ScanCameraHelper) argument;
                Integer mode = (Integer) input;

                // Torch state: 1 = on, 0 = off, -1 when the camera has no flash unit
                CameraInfoAdapter appCameraInfo = cont.getCameraInfo();
                // A missing camera info or a camera without a flash unit overrides whatever mode
                // came in, so the button is hidden even if the torch reports 1.
                if (appCameraInfo == null || !appCameraInfo.hasFlashUnit()) {
                    mode = -1;
                }

                // Any other value, including -1, null or an unexpected number, stays UNKNOWN; for
                // example mode 0 on a camera with flash gives OFF, while mode 1 on a camera
                // without flash is forced to -1 and gives UNKNOWN.
                FlashMode currentMode = FlashMode.UNKNOWN;
                if (mode != null) {
                    if (mode == 1) {
                        currentMode = FlashMode.ON;
                    } else if (mode == 0) {
                        currentMode = FlashMode.OFF;
                    }
                }

                ScanActivity scanActivity = camHelper.activity;
                // Controls are updated before the binding check, so this call runs even when no
                // binding exists yet.
                ScanActivity.updateControls(scanActivity, 3);
                ScanBinding binding = scanActivity.binding;
                // Before the activity has a binding only the control update above happens; the
                // flash button is left untouched.
                if (binding != null)
                {
                    AppCompatImageView flashButton = (AppCompatImageView) ((ScanViewBinding) binding).controls.flashButton;
                    // UNKNOWN hides the button entirely; ON and OFF both show it, differing only
                    // in the icon chosen next.
                    flashButton.setVisibility(currentMode == FlashMode.UNKNOWN ? View.GONE : View.VISIBLE);
                    int iconResId = currentMode == FlashMode.ON ? R.drawable.ic_flash_on : R.drawable.ic_flash_off;
                    flashButton.setImageResource(iconResId);
                }

                return Unit.INSTANCE;
            }
            case 2:
            {
                BaseDestinationFragment baseDestinationFragment = (BaseDestinationFragment) receiver;
                String providerAuthUri = (String) argument;
                DestinationsConfigureDriveBinding barBinding = (DestinationsConfigureDriveBinding) input;

                barBinding.getClass();

                // Distance from the bar's bottom edge to the bottom of the root view
                int snackBarBottomY = ViewBounds.of(((DestinationsConfigureDriveBinding) baseDestinationFragment.binding).bottomBar.container).bottom;
                int parentFrameBottomY = ViewBounds.of(((DestinationsConfigureDriveBinding) baseDestinationFragment.binding).root.getRootView()).bottom;
                // For example, a root bottom of 2000 px and a bar bottom of 1850 px give 150 px,
                // to which the 6 dp converted by dpToPx is added.
                int preOffset = parentFrameBottomY - snackBarBottomY;
                int offset = Executors2.dpToPx(baseDestinationFragment.binding, 6f) + preOffset;
                Context context = baseDestinationFragment.requireContext();
                // The adapter forwards to authLauncher.launch, so whatever the prompt produces is
                // handed to the fragment's launcher rather than handled here.
                Preconditions2.showAuthPrompt(context, providerAuthUri, offset, new FunctionReferenceAdapter(1, baseDestinationFragment.authLauncher, Launcher.class, "launch", "launch(Ljava/lang/Object;)V", 0, 9));

                return Unit.INSTANCE;
            }
            case 3:
            {
                KeyValueStoreObserver observer = (KeyValueStoreObserver) receiver;
                KeyValuePair entity = (KeyValuePair) argument;
                LookupResult transaction = (LookupResult) input;

                transaction.getClass();
                // Same pattern as cases 6, 20 and 24: the store observer's adapter binds the
                // captured entity into the lookup result passed in.
                observer.adapter.bind(transaction, entity);

                return Unit.INSTANCE;
            }
            case 4:
            {
                String notificationUid = (String) receiver;
                ErrorInfo errorInfo = (ErrorInfo) argument;
                BundleFactory builder = (BundleFactory) input;

                builder.getClass();
                // Fills dialog arguments: the title resource is formatted with the captured string
                // through putArgs, the message comes from the error info, and the confirm and
                // cancel buttons use fixed string resources.
                builder.bundle.putInt("titleRes", R.string.error_specific_restriction_popup_title);
                builder.putArgs("titleResArgs", notificationUid);
                builder.bundle.putInt("messageRes", errorInfo.messageRes);
                builder.bundle.putInt("confirmRes", R.string.view);
                builder.bundle.putInt("cancelRes", R.string.cancel);

                return Unit.INSTANCE;
            }
            case 6:
            {
                DocumentStoreObserver observer = (DocumentStoreObserver) receiver;
                RoomDocument entity = (RoomDocument) argument;
                LookupResult transaction = (LookupResult) input;

                transaction.getClass();
                // Binds a captured RoomDocument the same way case 3 binds a key-value pair.
                observer.adapter.bind(transaction, entity);

                return Unit.INSTANCE;
            }
            case 7:
            {
                // Clears the flag unless the guard flag is already set
                AtomicBoolean isFlowWillReceiveItems = (AtomicBoolean) receiver;
                AtomicBoolean flag = (AtomicBoolean) argument;
                Throwable it = (Throwable)input;

                // The incoming throwable is not examined; only the guard flag decides whether the
                // other flag is cleared.
                if (!isFlowWillReceiveItems.get()) {
                    flag.set(false);
                }

                return Unit.INSTANCE;
            }
            case 8:
            {
                // Delegates entirely to CanvasDrawer.draw with the captured drawer and canvas plus
                // the input canvas, returning its result unchanged.
                return CanvasDrawer.draw((CanvasDrawer) receiver, (Canvas) argument, (Canvas) input);
            }
            case 9:
            {
                OptionAdapter adapter = (OptionAdapter) receiver;
                String[] options = (String[]) argument;
                BaseBundle bundle = (Bundle) input;

                bundle.getClass();
                // The bundle is null-checked first; the value stored under selectedOption is
                // whatever getOrNull returns for the adapter's selection and the captured options
                // array, so it can be null.
                bundle.putString("selectedOption", (String) ArrayEquality.getOrNull(adapter.selected, options));

                return Unit.INSTANCE;
            }
            case 10:
            {
                // Delegates to Field.a with the captured field and context and the input document,
                // returning its result unchanged.
                return Field.a((Field) receiver, (EvaluationContext) argument, (MutableDocument) input);
            }
            case 11:
            {
                File file1 = (File) receiver;
                StorageMetadata metadata2 = (StorageMetadata) argument;
                StorageReference storageRef = (StorageReference) input;

                storageRef.getClass();
                // Returns the upload task itself, so the caller observes progress and completion;
                // the file and metadata come from the capture and the destination reference from
                // the input.
                return UnlockedUploadTask.Companion.putFileUnlocked(storageRef, file1, metadata2);
            }
            case 12:
            {
                HandlerDispatcher dispatcher = (HandlerDispatcher) receiver;
                TaskRunnable2 runnable = (TaskRunnable2) argument;
                Throwable it = (Throwable) input;

                // The throwable is ignored; whatever ended the work, the pending runnable is
                // removed from the handler so it no longer runs later.
                dispatcher.handler.removeCallbacks(runnable);

                return Unit.INSTANCE;
            }
            case 13:
            {
                RegistryOwner launcher = (RegistryOwner) receiver;
                String key = (String) argument;
                TreeRootRegistry registry2 = (TreeRootRegistry) input;

                // Registration happens before the owner is notified, so onRegistered sees the key
                // already present in the registry; this case returns null rather than Unit.
                registry2.register(RegistryOwner.keyPrefix, key);
                launcher.onRegistered(registry2, key);
                return null;
            }
            case 15:
            {
                MainFragment mainFragment = (MainFragment) receiver;
                NavigationCallback cb = (NavigationCallback) argument;

                Boolean isDefaultOauthProvider = (Boolean) input;
                ActionOnlyNavArgs action;
                // Unboxing the Boolean throws NullPointerException on a null input before the try
                // block; true leads to the signup action, false to login.
                if (isDefaultOauthProvider) {
                    action = new ActionOnlyNavArgs(R.id.action_nav_main_to_nav_signup);
                }
                else
                {
                    action = new ActionOnlyNavArgs(R.id.action_nav_main_to_nav_login);
                }

                Object domainResult;
                try
                {
                    NavigationController navController = AtomicHelper.findNavController(mainFragment);

                    navController.getClass();
                    navController.navigate(action.actionId, action.arguments, null, cb);
                    domainResult = Unit.INSTANCE;
                }
                catch (Throwable e1)
                {
                    // Navigation failures are wrapped instead of propagated, so a missing nav
                    // controller or a bad destination never escapes invoke.
                    domainResult = new Result.Failure(e1);
                }

                // exceptionOf returns the throwable held by a failure and null for the Unit
                // success value; a failure is only logged, and the case still returns Unit.
                Throwable nullableE = Results.exceptionOf(domainResult);
                if (nullableE != null)
                {
                    AppLog.instance.error(nullableE, "failed to navigate");
                }

                return Unit.INSTANCE;
            }
            case 16:
            {
                ProviderAuthData authData = (ProviderAuthData) receiver;
                String state = (String) argument;
                BundleFactory builder2 = (BundleFactory) input;

                builder2.getClass();
                builder2.bundle.putParcelable("authData", authData);
                builder2.bundle.putString("email", state);

                return Unit.INSTANCE;
            }
            case 17:
            {
                Node coordinatesNode = (Node) receiver;
                NodeTree tree = ((NavigationController) argument).tree;
                Sink sink = (Sink) input;

                sink.getClass();
                Unit unit = Unit.INSTANCE;
                Bounds coordinates = sink.bounds;
                // Bounds are reset to zero on every call, so non-leaf nodes leave the sink with
                // only this reset.
                coordinates.start = 0;
                coordinates.end = 0;

                if (coordinatesNode instanceof LeafNode)
                {
                    // Walks the sequence generated from the node; the loop stops early, leaving
                    // the target unset, as soon as one element equals the current node's parent.
                    Iterator ancestors = FlowUtils.generate(coordinatesNode, new DispatchFunction12(8)).iterator();
                    Node ancestor;
                    Node current;
                    // The target is only set when no node in the sequence is the current node's parent
                    do {
                        if (!ancestors.hasNext()) {
                            // When the sequence is exhausted, the target becomes the last element
                            // of a second sequence generated from the tree root, and inclusive is
                            // set true.
                            Node firstDescendantLeaf1 = (Node) FlowUtils.last(FlowUtils.generate(tree.root(), new DispatchFunction12(9)));
                            sink.targetId = firstDescendantLeaf1.info.id;
                            Unit unit1 = Unit.INSTANCE;
                            sink.inclusive = true;
                            break;
                        }
                        ancestor = (Node) ancestors.next();
                        // The current node is re-read on each step; when it is null, the element
                        // is compared against null instead of a parent.
                        current = tree.currentNode();
                    } while (!Checks.areEqual(ancestor, current != null ? current.parent : null));
                }

                return Unit.INSTANCE;
            }
            case 18:
            {
                Resolver resolver = (Resolver) receiver;
                ResolveContext context = (ResolveContext) argument;

                StackRecord record = (StackRecord)input;

                record.getClass();
                // The record's state supplies the arguments used both for resolving and for the
                // new record's defaults.
                RecordState entry = record.state;
                Node node = record.node;
                if (node != null)
                {
                    Node dest = resolver.resolve(node, entry.arguments(), context);
                    if (dest != null)
                    {
                        // An unchanged destination returns the same record, so no new record is
                        // created when resolution leaves the node as is.
                        if (dest.equals(node))
                        {
                            return record;
                        }

                        // A different destination gets a fresh record whose arguments are the
                        // entry's arguments merged with the destination's defaults; a null node or
                        // null destination makes the case return null.
                        Object nextRecord = resolver.navigatorState().createRecord(dest, dest.addDefaultArguments(entry.arguments()));
                        return nextRecord;
                    }
                }
                return null;
            }
            case 19:
            {
                WorkJob job = (WorkJob) receiver;
                ResultChannel consumer = (ResultChannel) argument;
                Result2 result = (Result2) input;

                // The job is cancelled before the result is sent, so the consumer receives the
                // result only after the cancel call has been made.
                job.cancel(null);
                consumer.send(result);

                return Unit.INSTANCE;
            }
            case 20:
            {
                PageStoreObserver observer = (PageStoreObserver) receiver;
                RoomPage entity = (RoomPage) argument;
                LookupResult transaction = (LookupResult) input;

                transaction.getClass();
                observer.adapter.bind(transaction, entity);

                return Unit.INSTANCE;
            }
            case 21:
            {
                List pages = (List) receiver;
                StoreRef libStore = (StoreRef) argument;
                RealmTransaction snapshot = (RealmTransaction) input;

                // The page loop runs inside the given transaction, which is used both to read the
                // stored copies and to write changed pages.
                snapshot.getClass();

                // Writes every page whose "fresh" value differs from the stored copy
                for (Page page : (List<Page>) pages)
                {
                    UUID id = page.getId();
                    id.getClass();
                    // Looks up the stored page by id, converted to the store's UUID form; no match
                    // leaves retrievedPage null.
                    RealmPage tempObj = (RealmPage) snapshot.query(
                            ClassRefs.factory.classOf(RealmPage.class),
                                    "_id == $0", new Object[]{UuidConverter.toRealmUuid(id)}).first().find();
                    Page retrievedPage;
                    if (tempObj != null)
                    {
                        retrievedPage = tempObj.appObj(((LibraryStore) libStore).location);
                    }
                    else
                    {
                        retrievedPage = null;
                    }

                    Object workingFresh = page.getFresh();
                    Object retrievedFresh = retrievedPage != null ? retrievedPage.getFresh() : null;

                    // For example, a page not yet stored compares against null and is written
                    // without touching its updated date, while a stored page whose fresh value is
                    // unchanged is skipped entirely.
                    if (!Checks.areEqual(workingFresh, retrievedFresh))
                    {
                        if (retrievedPage != null)
                        {
                            // Only pages that already exist get a new updated time; first inserts
                            // keep whatever date the page already carried.
                            page.setUpdated(new Date());
                        }

                        ((LibraryStore) libStore).getClass();
                        RealmPage tempObj1 = RealmPage.Companion_2.realmObj(page, "", "");

                        tempObj1.getClass();

                        // The page is converted to a store object and copied into the transaction,
                        // whether it is new or replaces a stored copy.
                        RealmPage realmTempObj = (RealmPage) snapshot.copyToRealm(tempObj1);
                    }
                }

                return Unit.INSTANCE;
            }
            case 22:
            {
                ListPreferenceFragment lookupCache = (ListPreferenceFragment) receiver;
                ValueItem value = (ValueItem) argument;
                String valueFromArgs = (String) input;

                valueFromArgs.getClass();

                // A missing preferences helper throws through throwUninitialized instead of
                // silently skipping the write.
                WindowInsetsPaddingListener when = lookupCache.preferences;
                if (when != null)
                {
                    String overriddenValue = value.value;
                    ListPreferenceFragment owner = (ListPreferenceFragment) when.owner;
                    boolean aiCardOptionSelected = when.numeric;
                    // User scope is checked first and wins when both flags are set; when neither
                    // is set nothing is written.
                    if (when.userScoped)
                    {
                        PreferenceReader root = owner.userPreferences;
                        if (root == null)
                        {
                            Checks.throwUninitialized("userPreferences");
                            throw null;
                        }
                        if (aiCardOptionSelected)
                        {
                            // Numeric values fall back to -1 when they cannot be parsed
                            int parsed = -1;
                            if (overriddenValue != null)
                            {
                                Integer etInput = IntParser.toIntOrNull(overriddenValue);
                                if (etInput != null)
                                {
                                    parsed = etInput;
                                }
                            }
                            // For example, "12" stores 12, while "abc" or a null value store -1
                            // under the key passed in.
                            PreferenceWriter.putInt(root.store(), valueFromArgs, parsed);
                        }
                        else
                        {
                            root.putString(valueFromArgs, overriddenValue);
                        }
                    }
                    else if (when.appScoped)
                    {
                        AppPreferences appPreferences = owner.appPreferences;
                        if (appPreferences == null)
                        {
                            Checks.throwUninitialized("appPreferences");
                            throw null;
                        }
                        if (aiCardOptionSelected)
                        {
                            int parsed = -1;
                            if (overriddenValue != null)
                            {
                                Integer etInput = IntParser.toIntOrNull(overriddenValue);
                                if (etInput != null)
                                {
                                    parsed = etInput;
                                }
                            }
                            PreferenceWriter.putInt(appPreferences, valueFromArgs, parsed);
                        }
                        else
                        {
                            // Non-numeric values are stored as the raw string, which may be null.
                            PreferenceWriter.putString(appPreferences, valueFromArgs, overriddenValue);
                        }
                    }
                }
                else
                {
                    Checks.throwUninitialized("preferences");
                    throw null;
                }

                return Unit.INSTANCE;
            }
            case 23:
            {
                PickerSettingsFragment lookupCache = (PickerSettingsFragment) receiver;
                Item value = (Item) argument;
                String valueFromArgs = (String) input;

                valueFromArgs.getClass();
                // Same logic as case 22, for a picker fragment and an Item instead of a ValueItem.
                WindowInsetsPaddingListener when = lookupCache.preferences;

                if (when != null)
                {
                    String overriddenValue = value.value;
                    PickerSettingsFragment owner = (PickerSettingsFragment) when.owner;
                    boolean numeric = when.numeric;
                    if (when.userScoped)
                    {
                        PreferenceReader root = owner.userPreferences;
                        if (root == null)
                        {
                            Checks.throwUninitialized("userPreferences");
                            throw null;
                        }
                        if (numeric)
                        {
                            // Numeric values fall back to -1 when they cannot be parsed
                            int parsed = -1;
                            if (overriddenValue != null)
                            {
                                Integer etInput = IntParser.toIntOrNull(overriddenValue);
                                if (etInput != null)
                                {
                                    parsed = etInput;
                                }
                            }
                            PreferenceWriter.putInt(root.store(), valueFromArgs, parsed);
                        }
                        else
                        {
                            root.putString(valueFromArgs, overriddenValue);
                        }
                    }
                    else if (when.appScoped)
                    {
                        if (numeric)
                        {
                            // Unlike case 22, app preferences come from a getter rather than a
                            // null-checked field.
                            AppPreferences appPreferences = owner.getAppPreferences();
                            int parsed = -1;
                            if (overriddenValue != null)
                            {
                                Integer etInput = IntParser.toIntOrNull(overriddenValue);
                                if (etInput != null)
                                {
                                    parsed = etInput;
                                }
                            }
                            PreferenceWriter.putInt(appPreferences, valueFromArgs, parsed);
                        }
                        else
                        {
                            PreferenceWriter.putString(owner.getAppPreferences(), valueFromArgs, overriddenValue);
                        }
                    }
                }
                else
                {
                    Checks.throwUninitialized("preferences");
                    throw null;
                }

                return Unit.INSTANCE;
            }
            case 24:
            {
                TimestampStoreObserver observer = (TimestampStoreObserver) receiver;
                TimestampPair entity = (TimestampPair) argument;
                LookupResult transaction = (LookupResult) input;

                transaction.getClass();
                // Binds a captured timestamp pair the same way the other store observer cases do.
                observer.adapter.bind(transaction, entity);

                return Unit.INSTANCE;
            }
            case 25:
            {
                ArrayList pageList = (ArrayList) receiver;
                PreviewFragment bottomSheetBehavior = (PreviewFragment) argument;
                BundleFactory initialArgs = (BundleFactory) input;

                initialArgs.getClass();
                initialArgs.bundle.putInt("pagesAmount", pageList.size());
                // The stored position is one-based: a page index of 0 in a five-page list gives
                // pagePosition 1 and pagesAmount 5.
                initialArgs.bundle.putInt("pagePosition", ((Number) bottomSheetBehavior.pageIndex.getValue()).intValue() + 1);

                return Unit.INSTANCE;
            }
            case 26:
            {
                CallbackInterface callbackResponse = (CallbackInterface) argument;

                return ResponseUtils.Companion.$r8$lambda$2hPUcRRLnLX8WPITG566SK6PERA(
                            (Executor) receiver,
                            callbackResponse,
                            (GetCredentialException) input);
            }
            case 27:
            {
                ScaleImageView lookupCache = (ScaleImageView) receiver;
                BackgroundStyle value = (BackgroundStyle) argument;

                ScaleImageView receiver = (ScaleImageView) input;

                receiver.getClass();
                // The image source is built by invoking the style's factory on every call; the
                // input view is only null-checked, and the image goes to the captured view.
                ImageSource imageSource = (ImageSource) value.factory.invoke();
                lookupCache.setImage(imageSource);

                return Unit.INSTANCE;
            }
            case 28:
            {
                ScaleImageView lookupCache = (ScaleImageView) receiver;
                File value = (File) argument;

                ScaleImageView receiver = (ScaleImageView) input;
                receiver.getClass();

                String absolutePath = value.getAbsolutePath();

                // The image source is built from the file's absolute path, and the image is set on
                // the captured view rather than the input.
                ImageSource imageSource = ImageSource.uri(absolutePath);
                lookupCache.setImage(imageSource);

                return Unit.INSTANCE;
            }
            default:
            {
                // Reached for every branch without its own case; it extracts a bitmap from the
                // scan activity and wraps it as a frame for the given scan mode.
                BitmapHolder w = (BitmapHolder) receiver;
                ScanActivity activity = (ScanActivity) argument;

                ScanMode scanMode = (ScanMode) input;
                scanMode.getClass();

                Bitmap bitmap = null;
                androidx.camera.view.e bitmapExtractor = activity.bitmapExtractor;
                if (bitmapExtractor != null)
                {
                    Object res;
                    try
                    {
                        Extraction retWrapper = bitmapExtractor.a();
                        if (retWrapper != null)
                        {
                            // A null wrapper leaves res null, which the next steps treat the same
                            // as a failure.
                            res = retWrapper.value();
                        }
                        else
                        {
                            res = null;
                        }
                    }
                    catch (Throwable e1)
                    {
                        res = new Result.Failure(e1);
                    }
                    // A failed extraction becomes a null bitmap rather than an exception, and the
                    // holder's bitmap is overwritten even when the result is null.
                    bitmap = (Bitmap) (res instanceof Result.Failure ? null : res);
                    w.bitmap = bitmap;
                }
                else
                {
                    // A missing extractor throws instead of returning null.
                    Checks.throwUninitialized("bitmapExtractor");
                    throw null;
                }

                if (bitmap != null)
                {
                    BitmapFrame bitmapFrame = new BitmapFrame(bitmap);
                    BitmapSource source1 = new BitmapSource(bitmap, 0);
                    // The scan mode is applied to the new frame from a bitmap source built on the
                    // same bitmap before the frame format is set.
                    FrameTools.apply(bitmapFrame, source1, scanMode);
                    bitmapFrame.setFormat(Frame.DataFormat.ImageFormat_ANDROID_BITMAP);

                    return bitmapFrame;
                }

                // No bitmap means no frame, so callers receive null and must handle it.
                return null;
            }
        }
    }

    /**
     * General constructor used for every branch other than the typed branch-18 path; note the
     * argument order puts branch last, and the number is not validated, so an unknown value runs
     * the default case.
     */
    public DispatchLambda2PendingRoles(Object receiver, Object argument, int branch)
    {
        this.branch = branch;
        this.receiver = receiver;
        this.argument = argument;
    }
}
