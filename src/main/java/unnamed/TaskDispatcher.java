/*
 * Packs many small deferred tasks into one Function0. kind picks the task, first is the object
 * acted on, second is its argument, and invoke() runs the task and returns its result, or Unit
 * where there is none. The tasks merge incoming HTTP/2 settings and adjust streams, build Realm
 * configurations, forward credential-controller results, drop constraint-tracker subscriptions,
 * collect alternative JSON names, toggle a button, complete navigation transitions and hand an
 * HTTP/2 stream to its connection. Kind 25 schedules a kind 26 task, and the two share an
 * ObjectRef that carries the merged settings from one to the other.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.GetCredentialUnknownException;
import androidx.credentials.exceptions.GetCredentialUnsupportedException;
import androidx.credentials.playservices.controllers.identityauth.beginsignin.CredentialProviderBeginSignInController;
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController;
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController;
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController;
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential.CreatePasswordCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController;
import androidx.work.impl.WorkDatabase;

import com.rb.rocketbook.ui.home.test.DeveloperFragment;

import io.realm.kotlin.internal.interop.LongPointerWrapper;
import io.realm.kotlin.internal.interop.NativePointer;
import io.realm.kotlin.internal.interop.realmcJNI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.serialization.json.internal.JsonException;

import okhttp3.internal.concurrent.TaskQueue;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.http2.Http2Stream;
import okhttp3.internal.http2.Settings;
import okhttp3.internal.platform.Platform;

import org.json.JSONException;

public final class TaskDispatcher implements Function0 {
    /**
     * The object the task operates on, cast by kind, such as a controller, connection, context or
     * directory.
     */
    public final Object first;
    public final Object second;
    public final int kind;

    /**
     * Builds a kind 23 task over fragmentNavigatorState and fragment.
     */
    public TaskDispatcher(NavBackStackEntry entry, FragmentNavigatorState fragmentNavigatorState, DebugFlags noLabel, androidx.fragment.app.m fragment) {
        this.kind = 23;
        this.first = fragmentNavigatorState;
        this.second = fragment;
    }

    public TaskDispatcher(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Kind 25 merges settings received on the reader into the connection's e1, schedules the kind
     * 26 task, passes the merged settings to j1.a, and then shifts e of each stream in b by the
     * change in a().
     */
    private final Object applySettings() {
        Http2Connection.ReaderRunnable readerRunnable = (Http2Connection.ReaderRunnable) this.first;
        Settings settings = (Settings) this.second;
        ObjectRef objectRef = new ObjectRef();
        Http2Connection http2Connection = readerRunnable.this$0;
        long delta;
        Http2Stream[] streamsToUpdate;
        // Both locks are held while e1 is replaced, and j1 stays locked through the call on it, so
        // no other code synchronized on j1 runs between the swap and that call.
        synchronized (http2Connection.j1) {
            synchronized (http2Connection) {
                Settings previousSettings = http2Connection.e1;
                Settings mergedSettings = new Settings();
                previousSettings.getClass();
                // Copies each of the ten slots whose bit is set in the previous mask a; the
                // incoming settings then overwrite the slots they set. Example: previous sets
                // slots 1 and 4 and incoming sets 4 and 7, so the merge takes slot 1 from previous
                // and slots 4 and 7 from incoming.
                for (int i = 0; i < 10; i++) {
                    if (((1 << i) & previousSettings.a) != 0) {
                        mergedSettings.b(i, previousSettings.b[i]);
                    }
                }
                Settings newSettings = settings;
                for (int i2 = 0; i2 < 10; i2++) {
                    if (((1 << i2) & newSettings.a) != 0) {
                        mergedSettings.b(i2, newSettings.b[i2]);
                    }
                }
                objectRef.element = mergedSettings;
                // Widened to long before subtracting; for example, a() of 150 after the merge
                // against 100 before gives 50.
                delta = (long) mergedSettings.a() - previousSettings.a();
                streamsToUpdate = null;
                // Streams are copied out under the lock only when there is a change to apply, so
                // the loop below can update them after both locks are released, each under its own
                // monitor.
                if (delta != 0 && !http2Connection.b.isEmpty()) {
                    Object[] array = http2Connection.b.values().toArray(new Http2Stream[0]);
                    streamsToUpdate = (Http2Stream[]) array;
                }
                Object updatedSettings = objectRef.element;
                ((Settings) updatedSettings).getClass();
                http2Connection.e1 = (Settings) updatedSettings;
                // Queued on X under the name c followed by " onSettings"; the task shares
                // objectRef and so sees the merged settings.
                TaskQueue.c(http2Connection.X, http2Connection.c + " onSettings", new TaskDispatcher(http2Connection, objectRef, 26), 6);
                Unit unit = Unit.INSTANCE;
            }
            try {
                http2Connection.j1.a((Settings) objectRef.element);
            } catch (IOException e) {
                ErrorCode connectionCode = ErrorCode.PROTOCOL_ERROR;
                http2Connection.a(connectionCode, connectionCode, e);
            }
            Unit unit2 = Unit.INSTANCE;
        }
        if (streamsToUpdate != null) {
            for (Http2Stream http2Stream : streamsToUpdate) {
                synchronized (http2Stream) {
                    // Adds delta to e under the stream's monitor; only a positive delta wakes
                    // threads waiting on the stream, so 50 wakes them and -50 does not.
                    http2Stream.e += delta;
                    if (delta > 0) {
                        http2Stream.notifyAll();
                    }
                    Unit unit3 = Unit.INSTANCE;
                }
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object argument = this.second;
        Object target = this.first;
        switch (kind) {
            // Kinds 4 through 21 each pass the controller and its exception, result holder, intent
            // result or callback to a static helper on the controller's class, and return that
            // helper's result.
            case 17:
                return CredentialProviderCreatePublicKeyCredentialController.$r8$lambda$Q_PyqM0qgKBjteVzJvkKgWPGDRY((CredentialProviderCreatePublicKeyCredentialController) target, (Throwable) argument);
            case 1: {
                // Kind 1 wraps the context in a ContextAccessor and builds a BoxClientProvider
                // from the accessor, the BoxClient and the context.
                Context context = (Context) target;
                BoxClient boxClient = (BoxClient) argument;
                ContextAccessor accessor = new ContextAccessor(context);
                return new BoxClientProvider(accessor, boxClient, context);
            }
            case 2: {
                // Kind 2 hands the WorkTask for this work id to the database through o, and only
                // after that call are the schedulers invoked with the configuration and database.
                WorkerContext workerContext = (WorkerContext) target;
                UUID id = (UUID) argument;
                WorkDatabase workDatabase = workerContext.workDatabase;
                workDatabase.getClass();
                WorkTask workTask = new WorkTask(workerContext, id, 8);
                workDatabase.o(new TaskRunnable(workTask, 8));
                WorkScheduling.schedule(workerContext.configuration, workDatabase, workerContext.schedulers);
                return Unit.INSTANCE;
            }
            case 28: {
                RealmConfig realmConfig = (RealmConfig) target;
                RealmObjectBase realmObjectBase = (RealmObjectBase) argument;
                int loadState = NativeLibrary.loadState;
                // Kind 28 creates a native config with realm_config_new and wraps the pointer,
                // runs it through realmConfig's nativeConfigFactory, passes that result and the
                // object's native pointer to b.h, and wraps field a of the outcome in a
                // NativeConfiguration.
                long configPointer = realmcJNI.realm_config_new();
                LongPointerWrapper wrapper = new LongPointerWrapper<>(configPointer, false, 2, null);
                NativePointer nativeConfig = (NativePointer) io.realm.kotlin.internal.interop.b.h((NativePointer) realmConfig.nativeConfigFactory.invoke(wrapper),
                        (NativePointer) realmObjectBase.reference.nativePointer).a;
                return new NativeConfiguration(realmObjectBase, nativeConfig);
            }
            default: {
                // Any other kind builds a RealmConfig for the file name in directory. The do-while
                // first checks each schema class, and a class for which CompanionLookup.find
                // returns null ends the loop with the plugin failure message; once every class
                // passes, the name is validated.
                File directory = (File) target;
                String name = (String) argument;
                Set schema = DefaultSchema.classes;
                schema.getClass();
                Iterator iterator = schema.iterator();
                RealmConfig config;
                ModelClass modelClass;
                do {
                    boolean hasNext = iterator.hasNext();
                    config = null;
                    // The name must be non-empty, must not contain PathSeparator.value and must
                    // not equal ".realm"; config stays null on each failed rule, so null is
                    // returned if the failure call returns.
                    if (!hasNext) {
                        RealmInitializer.ensureInitialized();
                        String absolutePath = directory.getAbsolutePath();
                        absolutePath.getClass();
                        if (name.length() > 0) {
                            String separator = PathSeparator.value;
                            if (!TextSearch.contains(name, separator, false)) {
                                if (!name.equals(".realm")) {
                                    // Example: the name "notes.realm" gives dispatcher specs named
                                    // "notifier-notes.realm" and "writer-notes.realm", each
                                    // created with 1.
                                    LogConfiguration logConfiguration = new LogConfiguration();
                                    String notifierName = "notifier-".concat(name);
                                    DispatcherSpec notifier = new DispatcherSpec(1, notifierName);
                                    String writerName = "writer-".concat(name);
                                    DispatcherSpec writer = new DispatcherSpec(1, writerName);
                                    config = new RealmConfig(absolutePath, name, schema, notifier, writer, logConfiguration);
                                } else {
                                    Requirements.fail("'.realm' is not a valid filename");
                                }
                            } else {
                                ArgumentErrors.raise(TextJoiner.join("Name cannot contain path separator '", separator, "': '", name, "'"));
                            }
                        } else {
                            Requirements.fail("A non-empty filename must be provided.");
                        }
                        return config;
                    }
                    modelClass = (ModelClass) iterator.next();
                } while (CompanionLookup.find(modelClass) != null);
                Requirements.fail(TextJoiner.join("Only subclasses of RealmObject and EmbeddedRealmObject are allowed in the schema. Found: ",
                        modelClass.getName(), ". If ", modelClass.getName(),
                        " is a valid subclass: This class has not been modified by the Realm Compiler Plugin. Has the Realm Gradle Plugin been applied to the project with this model class?"));
                return config;
            }
            case 6:
                return CreatePasswordCredentialController.$r8$lambda$ob5GFIyCw7enkrZGpSEdDkNj7TU((CreatePasswordCredentialController) target, (CreateCredentialException) argument);
            case 0: {
                // Kind 0 removes the subscription and tests for emptiness under the tracker's
                // lock, and stops tracking only when this call really removed it and left no
                // listeners. An unknown or already removed subscription makes remove return false,
                // so tracking is not stopped a second time.
                ConstraintController controller = (ConstraintController) target;
                Subscription subscription = (Subscription) argument;
                ConstraintTracker constraintTracker = controller.tracker;
                constraintTracker.getClass();
                synchronized (constraintTracker.lock) {
                    if (constraintTracker.listeners.remove(subscription) && constraintTracker.listeners.isEmpty()) {
                        constraintTracker.stopTracking();
                    }
                }
                return Unit.INSTANCE;
            }
            case 3:
                // Kind 3 looks up the string in the context through ContextLookup.find, with the
                // flag passed as true.
                return ContextLookup.find((Context) target, (String) argument, true);
            case 21:
                return CredentialProviderGetSignInIntentController.$r8$lambda$43r6UtMr8cIQW8tOXhqhWkZwL04((CredentialProviderGetSignInIntentController) target, (GetCredentialUnsupportedException) argument);
            case 12:
                return CredentialProviderBeginSignInController.$r8$lambda$BJyXBVL5EDIGXQsl3o6vL07MP0I((CredentialProviderBeginSignInController) target, (GetCredentialUnknownException) argument);
            case 20:
                return CredentialProviderGetSignInIntentController.$r8$lambda$YGaSs0XA5hmoYSmLeIfzhFZjZ_Q((CredentialProviderGetSignInIntentController) target, (GetCredentialUnknownException) argument);
            case 11:
                return CredentialProviderBeginSignInController.$r8$lambda$ZRRtY65UXrIZMXWE8uWW3tlTLn0((CredentialProviderBeginSignInController) target, (ObjectRef) argument);
            case 19:
                return CredentialProviderGetSignInIntentController.$r8$lambda$eJWI_MrR4gVa12yiZg2esLoQGk0((CredentialProviderGetSignInIntentController) target, (ObjectRef) argument);
            case 18:
                return CredentialProviderGetSignInIntentController.$r8$lambda$UhSDzM0pmdaeVGZqWxINriEQ7eY((CredentialProviderGetSignInIntentController) target, (IntentResult) argument);
            case 9:
                return CreatePublicKeyCredentialController.$r8$lambda$uGGeNf4DTEBnyzCV8wtOed3bel4((CreatePublicKeyCredentialController) target, (CreateCredentialException) argument);
            case 16:
                return CredentialProviderCreatePublicKeyCredentialController.$r8$lambda$y4dn7kuLRWYN5x8gKlJfY7SYq2o((CredentialProviderCreatePublicKeyCredentialController) target, (JSONException) argument);
            case 5:
                return CreateDigitalCredentialController.$r8$lambda$I2tysCUf7BhA4WMcyz0gXuF4bGE((CreateDigitalCredentialController) target, (CreateCredentialException) argument);
            case 25:
                return applySettings();
            // Kind 26 is queued by applySettings and reads the merged settings from the shared
            // ObjectRef when it runs, handing them with the connection to a.a.
            case 26:
                ((Http2Connection) target).a.a((Http2Connection) target, (Settings) ((ObjectRef) argument).element);
                return Unit.INSTANCE;
            case 27: {
                SerialDescriptor serialDescriptor = (SerialDescriptor) target;
                SerializerContext serializerContext = (SerializerContext) argument;
                // Kind 27 maps each alternative JSON name from an element's JsonNames annotation
                // to that element's index, in insertion order. A name claimed twice throws
                // JsonException naming both elements, labelled enum value for enum kinds and
                // property otherwise. Example: element 0 with id and key gives {id=0, key=0}, and
                // element 2 also naming id then throws; no names at all returns EmptyMap.INSTANCE.
                Map map = new LinkedHashMap();
                serializerContext.configuration.getClass();
                SerializerMetadata.check(serializerContext, serialDescriptor);
                int elementsCount = serialDescriptor.getElementsCount();
                for (int index = 0; index < elementsCount; index++) {
                    Iterable annotations = serialDescriptor.getElementAnnotations(index);
                    ArrayList jsonNamesList = new ArrayList();
                    for (Object annotation : annotations) {
                        if (annotation instanceof JsonNames) {
                            jsonNamesList.add(annotation);
                        }
                    }
                    // A null result from singleOrNull adds no names for that element.
                    JsonNames jsonNames = (JsonNames) CollectionUtils.singleOrNull(jsonNamesList);
                    if (jsonNames != null) {
                        String[] names = jsonNames.names();
                        if (names != null) {
                            for (String name : names) {
                                String elementKind = (Intrinsics.areEqual(serialDescriptor.getKind(), SerialKind.ENUM) ? "enum value" : "property");
                                if (map.containsKey(name)) {
                                    throw new JsonException("The suggested name '" + name + "' for " + elementKind + " " + serialDescriptor.getElementName(index) + " is already one of the names for " + elementKind + " " + serialDescriptor.getElementName(((Number) ListFactory2.getValue(map, name)).intValue()) + " in " + serialDescriptor);
                                }
                                map.put(name, Integer.valueOf(index));
                            }
                        }
                    }
                }
                if (map.isEmpty()) {
                    return EmptyMap.INSTANCE;
                }
                return map;
            }
            case 13:
                return CredentialProviderCreatePasswordController.$r8$lambda$uORFBo_WOmMz5ghwGtghu4RYqeE((CredentialProviderCreatePasswordController) target, (CreateCredentialException) argument);
            case 7:
                return CreatePasswordCredentialController.$r8$lambda$YHYS51_u26JzfM_qtTlcITeQI_4((CreatePasswordCredentialController) target, (CredentialCallback) argument);
            case 8:
                return CreatePublicKeyCredentialController.$r8$lambda$615JIZZeJmSMnz2njL4toqi7rog((CreatePublicKeyCredentialController) target, (CredentialCallback) argument);
            case 15:
                return CredentialProviderCreatePublicKeyCredentialController.$r8$lambda$FU6Uizo7Lub4My9cGRyFKW3A0Vw((CredentialProviderCreatePublicKeyCredentialController) target, (CredentialCallback) argument);
            case 4:
                return CreateDigitalCredentialController.$r8$lambda$xAQkS1taTzermbP9nFvcEsjBdVw((CreateDigitalCredentialController) target, (CredentialCallback) argument);
            case 14:
                return CredentialProviderCreatePasswordController.$r8$lambda$7ZCG_w_zlYZ_Gh5Xzq4pA4c_cls((CredentialProviderCreatePasswordController) target, (CredentialCallback) argument);
            case 10:
                return CredentialProviderBeginSignInController.$r8$lambda$GmaKzmFpLNkNQ0dXrSjERENixQE((CredentialProviderBeginSignInController) target, (IntentResult) argument);
            case 22: {
                View button = (AppCompatButton) target;
                LambdaDispatcher2 condition = (LambdaDispatcher2) argument;
                List list = DeveloperFragment.HAPTIC_TYPES;
                // Kind 22 re-evaluates the condition on every call: true shows the button
                // (VISIBLE, 0) and false removes it from layout (GONE, 8).
                button.setVisibility(((Boolean) condition.invoke()).booleanValue() ? 0 : 8);
                return Unit.INSTANCE;
            }
            case 23: {
                FragmentNavigatorState fragmentNavigatorState = (FragmentNavigatorState) target;
                androidx.fragment.app.m fragment = (androidx.fragment.app.m) argument;
                // Kind 23 marks each entry in transitionsInProgress complete, logging each one
                // when DebugFlags logging is enabled.
                Iterator entries = ((Iterable) fragmentNavigatorState.transitionsInProgress.state.getValue()).iterator();
                while (entries.hasNext()) {
                    NavBackStackEntry entry = (NavBackStackEntry) entries.next();
                    if (DebugFlags.isLoggingEnabled()) {
                        Log.v("FragmentNavigator", "Marking transition complete for entry " + entry + " due to fragment " + fragment + " viewmodel being cleared");
                    }
                    fragmentNavigatorState.markTransitionComplete(entry);
                }
                return unit;
            }
            case 24: {
                // Kind 24 hands the stream to the connection's a.c. An IOException there is logged
                // at level 4 together with the connection's c, and the stream is then passed to
                // its d with PROTOCOL_ERROR, ignoring any second IOException.
                Http2Connection http2Connection = (Http2Connection) target;
                Http2Stream http2Stream = (Http2Stream) argument;
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    http2Connection.a.c(http2Stream);
                } catch (IOException e) {
                    Platform.a.getClass();
                    Platform.b.j(4, "Http2Connection.Listener failure for " + http2Connection.c, e);
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        http2Stream.d(ErrorCode.PROTOCOL_ERROR, e);
                    } catch (IOException ignored) {
                    }
                }
                return unit;
            }
        }
    }
}
