/*
 * Packs many unrelated roles into one class. Each constructor sets the final kind field, which
 * records the role, and fills the shared primary, secondary and flag fields with that role's
 * state. Methods cast those fields to the types their role expects, so a method called on an
 * instance built for another role throws a ClassCastException or misreads state. Roles include an
 * ImageReader wrapper that locks on a dedicated object, a per-stage timing collector, a logger
 * factory, a media codec factory and a bearer-token request interceptor with a one-shot 401 retry.
 * Others are a transport listener, reflective instantiator selection and dynamic range resolution
 * helpers.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Trace;
import android.text.TextUtils;
import android.view.Surface;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAuthIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;

import j$.util.concurrent.ConcurrentHashMap;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.regex.Pattern;

import org.slf4j.ILoggerFactory;
import androidx.camera.core.DynamicRange;

public class TaskTracker implements SurfaceProducer, CodecFactory, TypeMatcher, RequestInterceptor, ResponseHandler, ResultCallback, ILoggerFactory, ScrollHandler {

	/**
	 * Lazily created singleton for getInstance; volatile so the double-checked locking there
	 * publishes a fully built instance.
	 */
	public static volatile TaskTracker instance;
	/**
	 * Shared kind-1 instance with null primary and secondary and flag true, unlike the kind-1
	 * instances from ofMessage and ofException, which carry flag false.
	 */
	public static final TaskTracker DEFAULT = new TaskTracker(1, null, null, true);



	/**
	 * Per-role boolean, for example the already-retried marker in handleResponse, the stop marker
	 * in setScheduledFuture, the shutdown marker required by transportTerminated2 and the switch
	 * that enables the timing methods.
	 */
	public boolean flag;
	/**
	 * Per-role state; each method casts it to the type its role stores, as set up by the matching
	 * constructor.
	 */
	public Object primary;
	public Object secondary;
	/**
	 * Role selector fixed at construction; among the methods only toString reads it.
	 */
	public final int kind;

	// --- Constructors & factories ---

	public TaskTracker(int type) {
		kind = type;
		// Kind 13 gets two maps for timing, one for duration lists and one for start times, and
		// leaves flag false, so the timing methods do nothing until flag is set. Kind 14 gets a
		// name-to-logger map plus the queue shared by every logger it creates.
		switch (type) {
			case 13:
				primary = new HashMap();
				secondary = new HashMap();
				return;
			case 14:
				flag = false;
				primary = new HashMap();
				secondary = new LinkedBlockingQueue();
				return;
			default:
				// Weakly keyed, so entries in primary can disappear once nothing else references
				// them, while secondary keeps strong references; discard removes from both.
				primary = Collections.newSetFromMap(new WeakHashMap());
				secondary = new HashSet();
				return;
		}
	}

	public TaskTracker(int kind, Object primary, Object secondary, boolean flag) {
		// Stores the three role fields as given with no checks.
		this.kind = kind;
		this.flag = flag;
		this.primary = primary;
		this.secondary = secondary;
	}

	public TaskTracker(CameraCharacteristicsWrapper cameraCharacteristicsCompat) {
		kind = 7;
		primary = cameraCharacteristicsCompat;
		// secondary caches the dynamic range support derived from the same characteristics.
		DynamicRangeSupport extensionsUnavailableInfo = DynamicRangeSupport.from(cameraCharacteristicsCompat);
		secondary = extensionsUnavailableInfo;
		int[] availableCapabilities = (int[]) cameraCharacteristicsCompat.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
		// flag becomes true only if the camera lists capability code 18; a null capability array
		// leaves it false.
		boolean result = false;
		if (availableCapabilities != null) {
			for (int availableCapability : availableCapabilities) {
				if (availableCapability == 18) {
					result = true;
					break;
				}
			}
		}
		flag = result;
	}

	public TaskTracker(Item2 clientTransportInfo, ManagedTransport transport) {
		kind = 9;
		this.secondary = clientTransportInfo;
		// Starts as not shut down; shutdownWith sets it, and transportTerminated2 refuses to run
		// until it has.
		this.flag = false;
		this.primary = transport;
	}

	public TaskTracker(Jsr305Config globalReportLevel, SliceMapper getReportLevelForAnnotation) {
		kind = 10;
		this.primary = globalReportLevel;
		this.secondary = getReportLevelForAnnotation;
		boolean isIgnoreAll = globalReportLevel.ignoreAll;
		// The || short-circuits, so the per-annotation lookup runs only when ignoreAll is false;
		// flag ends up true if either the global setting ignores everything or the default
		// annotation name maps to IGNORE.
		this.flag = isIgnoreAll || getReportLevelForAnnotation.invoke(AnnotationNames.DEFAULT) == AnnotationReportLevel.IGNORE;
	}

	public TaskTracker(Context context) {
		kind = 0;
		secondary = new HashSet();
		AppUpdateContext appUpdateContext = new AppUpdateContext(context, false);
		LazyDiskCacheHolder diskCacheHolder = new LazyDiskCacheHolder(appUpdateContext);
		StateListener previewSurfaceProvider = new StateListener(this);
		// Picks the monitor by SDK level, with 24 and above getting PostApi24Monitor; both share
		// the disk cache holder and a listener bound back to this instance.
		this.primary = Build.VERSION.SDK_INT >= 24
				? new PostApi24Monitor(diskCacheHolder, previewSurfaceProvider)
				: new PreApi24Monitor(context, diskCacheHolder, previewSurfaceProvider);
	}

	public TaskTracker(AppContextHolder application, SdkPackage gmsCoreClientSdkPackage, boolean useProcessingPipelineForInMemory) {
		kind = 4;
		this.flag = useProcessingPipelineForInMemory;
		this.primary = application;
		this.secondary = gmsCoreClientSdkPackage;
	}

	public TaskTracker(HashMap modesPosition, boolean modesExpanded, ArrayList modesAdapter) {
		// Kind 5; toString prints only the map held in primary.
		kind = 5;
		this.primary = modesPosition;
		this.flag = modesExpanded;
		this.secondary = modesAdapter;
	}

	public TaskTracker(HandlerThreadSupplier mediaCodecExceptions, HandlerThreadSupplier glExceptions) {
		kind = 3;
		this.primary = mediaCodecExceptions;
		this.secondary = glExceptions;
		// Starts true, so createCodec tries the SDK 36 adapter path whenever the device level
		// allows it.
		flag = true;
	}

	public TaskTracker(ConfirmationManager confirmationManagerAlertPopupProvider, ConfirmationDialog confirmationDialog, boolean applyWarningRedOrTransparentBackground) {
		kind = 16;
		this.secondary = confirmationManagerAlertPopupProvider;
		this.primary = confirmationDialog;
		// flag decides which background state onSuccess applies: true gives 1, false gives 2.
		this.flag = applyWarningRedOrTransparentBackground;
	}

	public TaskTracker(ImageReader imageReader) {
		kind = 2;
		// Dedicated lock object; every ImageReader method below synchronizes on it.
		secondary = new Object();
		// True means no image listener is attached; setOnImageAvailableListener2 clears it and
		// getImageFormat2 sets it again.
		flag = true;
		this.primary = imageReader;
	}

	public TaskTracker(Object object) {
		kind = 12;
		this.primary = object;
	}

	public TaskTracker(String str) {
		kind = 15;
		// matches() requires the whole string to fit one branch: a slash-prefixed path that may
		// span lines, ns: followed by digits with an optional slash suffix, or an id: prefix. For
		// example ns:42/a passes and ns:x does not.
		Pattern compile = Pattern.compile("(/(.|[\\r\\n])*)|(ns:[0-9]+(/.*)?)|(id:.*)");
		if (!compile.matcher(str).matches()) {
			CoroutineErrors.illegalArgument("String 'path' does not match pattern");
			throw null;
		}
		this.primary = str;
		this.secondary = PathOptions.DEFAULT;
		flag = false;
	}

	public TaskTracker(TokenResponse2 accountName) {
		kind = 8;
		// primary stays null until intercept stores the first fetched token, and flag stays false
		// until handleResponse uses its one retry.
		secondary = accountName;
	}

	// --- Methods ---

	public static TaskTracker getInstance(Context context) {
		if (instance == null) {
			synchronized (TaskTracker.class) {
				if (instance == null) {
					// Builds from the application context rather than the caller's context, since
					// the singleton outlives the call.
					instance = new TaskTracker(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public static void updateConstraints(HashSet hashSet, DynamicRange key, DynamicRangeSupport dynamicRangesCompat) {
		// Narrows hashSet in place to the encodings allowed for key. An empty profile counts as
		// unconstrained and leaves the set unchanged, and an empty set on entry fails the argument
		// check.
		boolean isEmpty = hashSet.isEmpty();
		Checks.checkArgument(!isEmpty, "Cannot update already-empty constraints.");
		DynamicRangeConstraints unsupportedDynamicRangeEncodingsForProfile = (DynamicRangeConstraints) dynamicRangesCompat.impl;
		Set profile = unsupportedDynamicRangeEncodingsForProfile.getConstraints(key);
		if (!profile.isEmpty()) {
			// Snapshot taken before retainAll mutates the set, so the failure message can list the
			// original constraints.
			HashSet hashSet2 = new HashSet(hashSet);
			hashSet.retainAll(profile);
			if (hashSet.isEmpty()) {
				Diagnostics.failConcat("Constraints of dynamic range cannot be combined with existing constraints.\nDynamic range:\n  ",
						key, "\nConstraints:\n  ", TextUtils.join("\n  ", profile), "\nExisting constraints:\n  ",
						TextUtils.join("\n  ", hashSet2));
			}
		}
	}

	public static String getStringOrEmpty(TaskTracker tracker, KeyedStrings strings, StringKey key) {
		String str = (String) strings.values.get(key);
		// A missing key and a stored null both yield the empty string.
		return str == null ? "" : str;
	}

	public static TaskTracker ofMessage(String str) {
		return new TaskTracker(1, str, null, false);
	}

	public static TaskTracker ofException(String str, Exception exc) {
		return new TaskTracker(1, str, exc, false);
	}

	public static String securityLevelName(TaskTracker tracker, TransportSecurityLevel level) {
		// Maps by ordinal: 1 and 2 return their names, while ordinal 0 or a null level returns
		// none. Any other ordinal is passed to failWith.
		if (level != null) {
			int i = level.ordinal();
			if (i == 1) {
				return "integrity_only";
			} else if (i == 2) {
				return "privacy_and_integrity";
			} else if (i != 0) {
				Diagnostics.failWith(level, "Unknown SecurityLevel: ");
				return null;
			}
		}
		return "none";
	}

	public static boolean isCompatible(DynamicRange range, DynamicRange candidate) {
		boolean b = candidate.isFullySpecified();
		int candidateEncoding = candidate.encoding;
		Checks.checkArgument(b, "Fully specified range is not actually fully specified.");
		int i = range.encoding;
		// The encoding check works as follows. Range encoding 2 accepts any candidate except
		// encoding 1, range encoding 0 accepts any candidate, and any other encoding must match
		// exactly. For example, range 2 with candidate 1 fails, range 0 with candidate 1 passes
		// and range 3 with candidate 3 passes.
		if ((i != 2 || candidateEncoding != 1) && (i == 2 || i == 0 || i == candidateEncoding)) {
			i = range.bitDepth;
			// A range bit depth of 0 accepts any candidate depth; otherwise the depths must be
			// equal.
			if (i == 0 || i == candidate.bitDepth) {
				return true;
			}
		}

		return false;
	}

	public static boolean isCandidateValid(DynamicRange range, DynamicRange candidate, HashSet constraints) {
		// Constraint membership is checked first and logged on failure; only members go on to the
		// encoding and bit depth test.
		if (!constraints.contains(candidate)) {
			Logs.debug("DynamicRangeResolver", "Candidate Dynamic range is not within constraints.\nDynamic range to resolve:\n  " + range + "\nCandidate dynamic range:\n  " + candidate);
			return false;
		} else {
			return isCompatible(range, candidate);
		}
	}

	public static String getInstantiationError(Class type) {
		// Interfaces also carry the abstract modifier, so the interface test must come first to
		// get its own message. A null return means the class is concrete.
		int i = type.getModifiers();
		if (Modifier.isInterface(i)) {
			return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: ".concat(type.getName());
		}
		if (Modifier.isAbstract(i)) {
			return "Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: "
					+ type.getName() + "\nSee "
					+ "https://github.com/google/gson/blob/main/Troubleshooting.md#".concat("r8-abstract-class");
		}
		return null;
	}

	public static DynamicRange resolveCandidate(DynamicRange range, LinkedHashSet candidates, HashSet constraints) {
		int val = range.encoding;
		// Returns the first candidate, in insertion order, that is not encoding 1 and passes
		// isCandidateValid. A range with encoding 1, or no match, yields null, and each candidate
		// must be non-null and fully specified or the checks fail.
		if (val != 1) {
			for (DynamicRange profile : (LinkedHashSet<DynamicRange>) candidates) {
				Checks.checkNotNull(profile, "Fully specified DynamicRange cannot be null.");
				int i = profile.encoding;
				Checks.checkArgument(profile.isFullySpecified(), "Fully specified DynamicRange must have fully defined encoding.");
				if (i != 1) {
					boolean result = isCandidateValid(range, profile, constraints);
					if (result) {
						return profile;
					}
				}
			}
		}

		return null;
	}

	// --- SurfaceProducer / ImageReader ---

	@Override
	public int getMaxImages2() {
		synchronized (secondary) {
			// Returns the reader's height.
			return ((ImageReader) primary).getHeight();
		}
	}

	@Override
	public int getWidth2() {
		synchronized (secondary) {
			return ((ImageReader) primary).getWidth();
		}
	}

	@Override
	public void close() {
		synchronized (secondary) {
			((ImageReader) primary).close();
		}
	}

	@Override
	public Surface getSurface() {
		synchronized (secondary) {
			// Each reader call holds the lock in secondary, so it cannot interleave with close or
			// with a listener change.
			return ((ImageReader) primary).getSurface();
		}
	}

	@Override
	public CloseableResource acquireNextImage2() {
		synchronized (secondary) {
			Image image = null;
			try {
				image = ((ImageReader) primary).acquireNextImage();
			} catch (RuntimeException e) {
				// A RuntimeException with exactly this message is treated as no image available,
				// giving null; any other is rethrown.
				if (!"ImageReaderContext is not initialized".equals(e.getMessage())) {
					throw e;
				}
			}
			if (image != null) {
				return new ImageWrapper(image);
			}
			return null;
		}
	}

	@Override
	public CloseableResource acquireLatestImage2() {
		synchronized (secondary) {
			Image image = null;
			try {
				// Same handling as acquireNextImage2, but asks the reader for the newest image.
				image = ((ImageReader) primary).acquireLatestImage();
			} catch (RuntimeException e) {
				if (!"ImageReaderContext is not initialized".equals(e.getMessage())) {
					throw e;
				}
			}
			if (image != null) {
				return new ImageWrapper(image);
			}
			return null;
		}
	}

	@Override
	public int getHeight2() {
		synchronized (secondary) {
			// Returns the reader's image format.
			return ((ImageReader) primary).getImageFormat();
		}
	}

	@Override
	public int getCapacity() {
		synchronized (secondary) {
			// Returns the reader's maximum image count.
			return ((ImageReader) primary).getMaxImages();
		}
	}

	@Override
	public void setOnImageAvailableListener2(ImageListener imageListener, Executor executor) {
		synchronized (secondary) {
			// Clears flag before attaching. The listener receives this tracker and the caller's
			// executor, and the reader delivers its callbacks on the default handler.
			flag = false;
			ImageAvailableListener availableListener = new ImageAvailableListener(this, executor, imageListener);
			ImageReader imageReader = (ImageReader) primary;
			imageReader.setOnImageAvailableListener(availableListener, Handlers.defaultHandler());
		}
	}

	@Override
	public void getImageFormat2() {
		synchronized (secondary) {
			// Marks the listener as detached, then removes it from the reader.
			flag = true;
			((ImageReader) primary).setOnImageAvailableListener(null, null);
		}
	}

	public String getPath() {
		// Path validated by the kind-15 constructor.
		return (String) primary;
	}

	// --- Type matching ---

	@Override
	public boolean isEquivalent(TypeNode left, TypeNode right) {
		// Equal nodes short-circuit to true. Otherwise only two class constructor nodes are
		// compared, passing flag and both mappings to the comparator, and any other pairing is not
		// equivalent.
		boolean b = flag;
		TypeMapping first = (TypeMapping) primary;
		TypeMapping second = (TypeMapping) secondary;
		if (left.equals(right)) {
			return true;
		}
		ConstructorNode leftConstructor = left.getConstructor();
		ConstructorNode rightConstructor = right.getConstructor();
		if (leftConstructor instanceof ClassConstructorNode && rightConstructor instanceof ClassConstructorNode) {
			return ConstructorComparator.INSTANCE.areEqual((ClassConstructorNode) leftConstructor, (ClassConstructorNode) rightConstructor, b, new MappingPair(first, second));
		}
		return false;
	}

	// --- Other ---

	public boolean discard(TrackedRequest request) {
		// Null counts as already discarded.
		if (request == null) {
			return true;
		}
		// Both removals run before the check, so a request held in both sets leaves both. It is
		// cleared only if at least one set held it, and false means neither did.
		boolean remove = ((Set) primary).remove(request);
		boolean removedPending = ((HashSet) secondary).remove(request);
		if (!removedPending && !remove) {
			return false;
		}
		request.clear();
		return true;
	}

	@Override
	public ManagedCodec createCodec(Factory11 factory11) throws IOException {
		String codecName = ((CodecInfo) factory11.codecInfo).name;
		MediaCodec mediaCodec = null;
		ManagedCodec constructedCodec = null;

		try {
			// The trace section covers codec creation and wrapping only; configuration happens
			// after endSection.
			Trace.beginSection("createCodec:" + codecName);
			mediaCodec = MediaCodec.createByCodecName(codecName);

			CodecAdapter callbackOptional = null;
			int flags = 0;
			Object secondaryObj = secondary;

			// When flag is set on SDK 36 or later, a ProviderSupplier adapter is used and
			// configure flag bit 4 is added. Otherwise the adapter runs on the handler thread
			// supplied by secondary.
			if (flag && Build.VERSION.SDK_INT >= 36) {
				callbackOptional = new ProviderSupplier(mediaCodec, 11);
				flags |= 4;
			} else {
				HandlerThreadSupplier esSecondary = (HandlerThreadSupplier) secondaryObj;
				callbackOptional = new HandlerCodecAdapter(mediaCodec, (HandlerThread) esSecondary.get());
			}

			HandlerThreadSupplier primaryEs = (HandlerThreadSupplier) primary;
			// primary supplies the ManagedCodec's own handler thread.
			constructedCodec = new ManagedCodec(mediaCodec, (HandlerThread) primaryEs.get(), callbackOptional, (LoudnessController) factory11.loudnessController);
			Trace.endSection();

			Surface surfaceField = (Surface) factory11.surface;
			Surface surface = surfaceField;

			// With no output surface and a codec that supports detached surfaces on SDK 35 or
			// later, configure flag bit 8 is added.
			if (surface == null) {
				boolean isHardwareAccelerated = ((CodecInfo) factory11.codecInfo).detachedSurfaceSupported;
				if (isHardwareAccelerated && Build.VERSION.SDK_INT >= 35) {
					flags |= 8;
				}
			}

			ManagedCodec.configure(constructedCodec, (MediaFormat) factory11.mediaFormat, surface, (MediaCrypto) factory11.crypto, flags);
			return constructedCodec;
		} catch (Exception exc) {

			// Releases whichever object exists, because once built the wrapper owns the codec;
			// otherwise the raw codec is released directly. The original failure is then rethrown.
			if (constructedCodec == null) {
				if (mediaCodec != null) {
					mediaCodec.release();
				}
			} else {
				constructedCodec.release();
			}

			throw exc;
		}
	}

	// --- Logger factory ---

	@Override
	public synchronized Logger3 getOrCreateStream(String streamName) {
		// Synchronized so concurrent requests for a new name create exactly one logger. Every
		// logger shares the queue in secondary and receives flag's value at creation time.
		DelegatingLogger delegatingLogger = (DelegatingLogger) ((HashMap) primary).get(streamName);
		if (delegatingLogger == null) {
			delegatingLogger = new DelegatingLogger(streamName, (LinkedBlockingQueue) secondary, flag);
			((HashMap) primary).put(streamName, delegatingLogger);
		}
		return delegatingLogger;
	}

	// --- HTTP request/response handling ---

	@Override
	public boolean handleResponse(OutgoingRequest request, HttpFailure response, boolean retrySupported) throws IOException {
		try {
			// On the first 401, drop the cached token and ask for a retry
			if (response.statusCode != 401 || flag) {
				return false;
			}
			// Set before invalidating, so a second 401 returns false and the request is not
			// retried again. primary holds the token stored by the last intercept.
			flag = true;
			TokenResponse2 tokenResponse = (TokenResponse2) secondary;
			AuthTokens.invalidate((Context) tokenResponse.context, (String) primary);
			return true;
		} catch (GoogleAuthException exc) {
			// Rewrapped so the auth failure reaches the caller as an IOException.
			throw new GoogleAuthIOException(exc);
		}
	}

	@Override
	public void intercept(OutgoingRequest request) throws IOException {
		try {
			TokenResponse2 tokenResponse = (TokenResponse2) secondary;
			// Fetches a token for every request and keeps it in primary, so handleResponse can
			// invalidate the exact token that drew the 401.
			primary = tokenResponse.fetchToken();
			request.headers.setAuthorization("Bearer " + (String) primary);
		} catch (GooglePlayServicesAvailabilityException exc) {
			throw new GooglePlayServicesAvailabilityIOException(exc);
		} catch (UserRecoverableAuthException exc) {
			throw new UserRecoverableAuthIOException(exc);
		} catch (GoogleAuthException exc) {
			throw new GoogleAuthIOException(exc);
		}
	}

	@Override
	public void onFailure(Throwable thr) {
		// Cancellation is expected and is not logged.
		if (!(thr instanceof CancellationException)) {
			Logs.error("VideoCapture", "Surface update completed with unexpected exception", thr);
		}
	}

	@Override
	public void onSuccess(Object v) {
		Void r = (Void) v;
		ConfirmationDialog reaction = (ConfirmationDialog) primary;
		ConfirmationManager owner = (ConfirmationManager) secondary;
		// Acts only while this dialog is still the manager's current one and the background state
		// is not 3. The background is updated only when the state actually changes, for example
		// flag true turns state 2 into 1.
		if (reaction == owner.currentDialog) {
			int newState = owner.backgroundState;
			if (newState != 3) {
				int updatedState = flag ? 1 : 2;
				if (updatedState != newState) {
					owner.backgroundState = updatedState;
					owner.getBackground().setState(updatedState);
				}
			}
		}
	}

	// --- Timing stats ---

	public void addTimingStats(LinkedHashMap map, ProcessStage processStage) {
		HashMap hashMap = (HashMap) primary;
		// Durations are in milliseconds and are divided by 1000 below, so totals and averages come
		// out in seconds. For example, durations 200 and 400 give totalTime 0.6, count 2 and avg
		// 0.3.
		List list = (List) hashMap.get(processStage);
		if (list == null) {
			// An unseen stage gets an empty list stored for it, so it still reports zero time and
			// count.
			list = new LinkedList();
			hashMap.put(processStage, list);
		}

		Iterator iterator = list.iterator();
		Object sum;
		if (!iterator.hasNext()) {
			sum = null;
		} else {
			sum = iterator.next();
			while (iterator.hasNext()) {
				long next = ((Number) iterator.next()).longValue();
				sum = ((Number) sum).longValue() + next;
			}
		}
		Long totalTime = (Long) sum;
		if (totalTime == null) {
			totalTime = 0L;
		}

		int total = list.size();
		// With no samples the average is 0, avoiding a division by zero.
		float avg = total == 0 ? 0.0f : (totalTime * 1.0f) / total;
		String prefix = processStage.key;
		map.put(prefix.concat("_totalTime"), totalTime / 1000.0f);
		map.put(prefix.concat("_count"), total);
		map.put(prefix.concat("_avg"), avg / 1000.0f);
	}

	public InstanceFactory createInstantiator(TypeDescriptor typeToken, boolean allowUnsafe) {
		Type type = typeToken.getType();
		Class rawType = typeToken.getRawType();
		HashMap hashMap = (HashMap) primary;
		Object hasInstanceCreator = hashMap.get(type);
		// Only types with no creator registered under the exact type or the raw type take the
		// fallback chain below. The chain tries enum collections, then a no-args constructor, then
		// built-in collection and map types, then the error or unsafe path.
		if (hasInstanceCreator == null) {
			Object hasInstanceCreatorForRawType = hashMap.get(rawType);
			if (hasInstanceCreatorForRawType == null) {
				EnumInstanceFactory enumInstantiator = null;
				// EnumSet and EnumMap get factories built from the full type rather than the raw
				// class.
				if (EnumSet.class.isAssignableFrom(rawType)) {
					enumInstantiator = new EnumInstanceFactory(type, 1);
				} else if (rawType == EnumMap.class) {
					enumInstantiator = new EnumInstanceFactory(type, 0);
				}

				if (enumInstantiator != null) {
					return enumInstantiator;
				}

				CommonUtils2.requireEmpty((ArrayList) secondary);

				InstanceFactory unsafeInstantiator = null;
				int modifiers = rawType.getModifiers();
				// Abstract classes skip the constructor lookup, and a class without a no-args
				// constructor falls through to the next strategy.
				if (!Modifier.isAbstract(modifiers)) {
					Constructor<?> declaredConstructor = null;
					try {
						declaredConstructor = rawType.getDeclaredConstructor();
					} catch (NoSuchMethodException unused) {
						// no no-args constructor; the other strategies below apply
					}

					if (declaredConstructor != null) {
						ReflectionAccessor accessor = ReflectionUtil.ACCESSOR;
						String failureMessage = null;
						try {
							declaredConstructor.setAccessible(true);
						} catch (Exception exc) {
							failureMessage = "Failed making constructor '" + ReflectionUtil.describeConstructor(declaredConstructor)
									+ "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: "
									+ exc.getMessage() + ReflectionUtil.troubleshootingSuffix(exc);
						}

						// A setAccessible failure is not thrown here; its message goes into an
						// ErrorFactory that is returned in place of a constructor-based one.
						if (failureMessage != null) {
							unsafeInstantiator = new ErrorFactory(failureMessage, 1);
						} else {
							unsafeInstantiator = new RequestTransport(declaredConstructor, 10);
						}
					}
				}

				if (unsafeInstantiator != null) {
					return unsafeInstantiator;
				}

				InstanceFactory builtInAdapter = null;
				// Picks the first concrete class assignable to the requested raw type. For
				// example, List or Collection gets the ArrayList factory, Set the LinkedHashSet
				// one, SortedSet the TreeSet one and Queue the ArrayDeque one.
				if (Collection.class.isAssignableFrom(rawType)) {
					if (rawType.isAssignableFrom(ArrayList.class)) {
						builtInAdapter = new BuiltInFactory(26);
					} else if (rawType.isAssignableFrom(LinkedHashSet.class)) {
						builtInAdapter = new BuiltInFactory(27);
					} else if (rawType.isAssignableFrom(TreeSet.class)) {
						builtInAdapter = new BuiltInFactory(28);
					} else if (rawType.isAssignableFrom(ArrayDeque.class)) {
						builtInAdapter = new BuiltInFactory(29);
					}
				} else if (Map.class.isAssignableFrom(rawType)) {
					// LinkedCollection is chosen only for an unparameterized map or one whose
					// first type argument is String; other key types fall through to LinkedHashMap
					// and the rest.
					if (rawType.isAssignableFrom(LinkedCollection.class) && (!(type instanceof ParameterizedType) || (((ParameterizedType) type).getActualTypeArguments().length != 0 && ObjectsUtil.rawTypeOf(((ParameterizedType) type).getActualTypeArguments()[0]) == String.class))) {
						builtInAdapter = new BuiltInFactory(21);
					} else if (rawType.isAssignableFrom(LinkedHashMap.class)) {
						builtInAdapter = new BuiltInFactory(22);
					} else if (rawType.isAssignableFrom(TreeMap.class)) {
						builtInAdapter = new BuiltInFactory(23);
					} else if (rawType.isAssignableFrom(ConcurrentHashMap.class)) {
						builtInAdapter = new BuiltInFactory(24);
					} else if (rawType.isAssignableFrom(ConcurrentSkipListMap.class)) {
						builtInAdapter = new BuiltInFactory(25);
					}
				}

				if (builtInAdapter != null) {
					return builtInAdapter;
				}

				// Interfaces and abstract classes get their explanatory error before unsafe
				// allocation is considered.
				String instantiationError = getInstantiationError(rawType);
				if (instantiationError != null) {
					return new ErrorFactory(instantiationError, 2);
				}

				// Without allowUnsafe, the type cannot be created. With it, flag decides between
				// returning the unsafe allocation factory and returning a message saying it is
				// disabled.
				if (!allowUnsafe) {
					String msg = CommonUtils.concatClassWithSuffix(rawType, "Unable to create instance of ", "; Register an InstanceCreator or a TypeAdapter for this type.");
					return new ErrorFactory(msg, 3);
				} else if (flag) {
					return new RequestTransport(rawType, 11);
				} else {
					String msg = CommonUtils.concatClassWithSuffix(rawType, "Unable to create instance of ", "; usage of JDK Unsafe is disabled. Registering an InstanceCreator or a TypeAdapter for this type, adding a no-args constructor, or enabling usage of JDK Unsafe may fix this problem.");
					// The extra hint is added only when the class declares no constructors at all.
					boolean noDeclaredConstructors = rawType.getDeclaredConstructors().length == 0;
					if (noDeclaredConstructors) {
						msg = msg.concat(" Or adjust your R8 configuration to keep the no-args constructor of the class.");
					}
					return new ErrorFactory(msg, 4);
				}
			}

			Failures.unreachable();
			return null;
		}

		Failures.unreachable();
		return null;
	}

	public LinkedHashMap collectTimings() {
		// Returns null when timing is disabled. Otherwise it returns the four stages in this fixed
		// order, each as _totalTime, _count and _avg entries.
		if (!flag) {
			return null;
		}

		LinkedHashMap<String, Object> timingsMap = new LinkedHashMap<>();

		addTimingStats(timingsMap, ProcessStage.CaptureScan);
		addTimingStats(timingsMap, ProcessStage.ProcessStillFrame);
		addTimingStats(timingsMap, ProcessStage.ProcessFrame);
		addTimingStats(timingsMap, ProcessStage.RenderProcessFrame);

		return timingsMap;
	}



	// --- Miscellaneous ---

	@Override
	public String toString() {
		switch (kind) {
			case 11:
				StringBuilder superStr = new StringBuilder().append(super.toString());
				// Kind 11 reports the size of the set in primary and shows flag as isPaused.
				return StringUtil.appendWithSuffix(superStr.append("{numRequests=").append(((Set) primary).size()).append(", isPaused="), flag, "}");
			case 5:
				return ((HashMap) primary).toString();
			case 10:
				return "JavaTypeEnhancementState(jsr305=" + primary + ", getReportLevelForAnnotation=" + secondary + ')';
			default:
				return super.toString();
		}
	}

	public void setScheduledFuture(ScheduledFuture scheduledFuture) {
		boolean stopped;
		// The flag check and the store happen under the primary lock. If flag is already set, the
		// future is not kept and is instead cancelled outside the lock without interrupting.
		synchronized (primary) {
			stopped = flag;
			if (!(stopped)) {
				secondary = scheduledFuture;
			}
		}
		if (stopped) {
			scheduledFuture.cancel(false);
		}
	}

	public void startTiming(ProcessStage processStage, boolean restart) {
		if (flag) {
			HashMap map = (HashMap) secondary;
			// With restart false an existing start time is kept, so repeated starts measure from
			// the first one; restart true overwrites it.
			if (restart) {
				map.put(processStage, System.currentTimeMillis());
			} else if (map.get(processStage) == null) {
				map.put(processStage, System.currentTimeMillis());
			}
		}
	}

	public void stopTiming(ProcessStage processStage) {
		if (flag) {
			HashMap hashMap = (HashMap) secondary;
			// Removing the start time means a stop with no matching start records nothing, and a
			// second stop is ignored.
			Long startTime = (Long) hashMap.remove(processStage);
			if (startTime != null) {
				// The elapsed milliseconds are appended to the stage's list, which addTimingStats
				// sums.
				long duration = System.currentTimeMillis() - startTime;
				HashMap primaryMap = (HashMap) primary;
				List timingList = (List) primaryMap.get(processStage);
				if (timingList == null) {
					timingList = new LinkedList();
					primaryMap.put(processStage, timingList);
				}
				timingList.add(duration);
			}
		}
	}

	public void scheduleCallback(boolean isTransportReady) {
		Item2 clientTransportInfo = (Item2) secondary;
		ManagedTransport transport = (ManagedTransport) primary;
		// Runs on the client's sync executor rather than on the caller's thread.
		clientTransportInfo.syncContext.execute(new TransportTask(1, clientTransportInfo, transport, isTransportReady));
	}

	public void shutdownWith(PickResult pickResult) {
		Item2 clientTransportInfo = (Item2) secondary;
		clientTransportInfo.logger.log(2, "{0} SHUTDOWN with {1}", ((ManagedTransport) primary).getLogId(), Item2.describe(pickResult));
		// Marks shutdown after logging and before dispatching, which transportTerminated2
		// requires.
		flag = true;
		clientTransportInfo.syncContext.execute(new DispatchRunnable(this, pickResult, 0));
	}

	public void transportTerminated2() {
		Preconditions2.checkState(flag, "transportShutdown() must be called before transportTerminated().");
		Item2 clientTransportInfo = (Item2) secondary;
		Await await = clientTransportInfo.logger;
		ManagedTransport transport = (ManagedTransport) primary;
		await.log(2, "{0} Terminated", transport.getLogId());

		// Drops this transport from the registry by its log id, then queues a not-ready
		// TransportTask.
		TransportEntry removed = (TransportEntry) clientTransportInfo.registry.transports.remove(Long.valueOf(transport.getLogId().id));

		SyncExecutor syncContext = clientTransportInfo.syncContext;
		TransportTask task = new TransportTask(1, clientTransportInfo, transport, false);
		syncContext.execute(task);

		Iterator iterator = clientTransportInfo.filters.iterator();
		// With no filters registered, a TerminationTask is queued to finish termination.
		if (!iterator.hasNext()) {
			syncContext.execute(new TerminationTask(this, 1));
			return;
		}
		Object obj = iterator.next();
		if (obj == null) {
			transport.getAttributes();
			throw null;
		}

		Failures.unreachable();
	}


}
