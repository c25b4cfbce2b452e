/*
 * Builds analytics events and user profiles and sends them to Mixpanel, with a side channel to the
 * Renberix client for user updates. Each track* method fills an AnalyticsEvent whose properties
 * are tagged Mixpanel, Renberix or All, and the add* helpers append shared groups of properties
 * read from preferences, resources, the destination store and the signed-in user. Every event goes
 * out through track, which needs a current user and identifies Mixpanel with that user's objectId
 * before sending. sendUserProfile gathers a full profile and ends in setUserProfile, which writes
 * Mixpanel people properties; it runs on a background coroutine whenever the destination store
 * reports a change.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Message
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.mixpanel.android.util.MPLog
import com.rb.rocketbook.analytics.provider.RenberixAnalyticsImpl
import com.rb.rocketbook.R
import com.rb.rocketbook.common.Native
import com.rb.rocketbook.cv.NotebookConfigurationsManager
import com.rb.rocketbook.ocr.OCRException
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.destination.Destination
import extensions.awaitResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Date
import java.util.Locale
import java.util.TreeSet
import java.util.concurrent.ExecutionException
import kotlin.time.Duration.Companion.seconds

/**
 * Implements Analytics through logEvent, which forwards to track. Most members read the current
 * user from userSession on each call, so nothing user-specific is cached between events.
 */
class AnalyticsReporter(
    val context: Context,
    val settings : AppPreferences,
    val userSession: UserSession,
    val prefs : PreferenceReader,
    val destinationStore: DestinationStore,
    val eventBus: EventBus,
    val notebookConfigs: NotebookConfigurationsManager,
) : Analytics {
    // Scope for work started by the change listeners below.
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Callers cast mixpanel.value to MixpanelClient and convert events with
     * mixpanel.toLinkedHashMap before handing them to the Mixpanel API.
     */
    val mixpanel =
        TypedHolder2(MixpanelClient(context))

    // The analytics host's client: the user updates that handleUserUpdate passes (push tokens).
    val renberix = RenberixAnalyticsImpl(context, context.getString(R.string.renberix_company_id), true)

    /**
     * Both listeners are registered on construction, so profile refreshes and user updates can
     * arrive as soon as the object exists. Each destination change launches its own
     * sendUserProfile; because the scope uses a SupervisorJob, one failed refresh does not cancel
     * the scope or later refreshes.
     */
    init {
        destinationStore.addListener { scope.launch { sendUserProfile() } }
        eventBus.changes.subscribe { eventID, key -> handleUserUpdate(this, eventID, key) }
    }

    companion object {
        @JvmStatic
        fun hasTranscriptionDestination(
            destinationKey: String,
            destinations: List<Destination>
        ): String {
            // Returns onOffLabel of whether any destination whose output equals destinationKey is
            // one of the four listed services and has sendTranscriptions set. A key outside that
            // set always gives the off label. For example, key "Email" with one Email destination
            // that sends transcriptions gives the on label.
            var isTranscriptionEnabled = false
            val apiServices = setOf("Evernote", "OneNote", "Google Drive", "Email")
            val filteredDestinations =
                destinations.filter { it.output == destinationKey }
            // An empty filter result skips the loop and leaves the flag false.
            if (filteredDestinations.isNotEmpty()) {
                for (destination in filteredDestinations) {
                    val output = destination.output
                    if (output in apiServices && destination.sendTranscriptions) {
                        isTranscriptionEnabled = true
                        break
                    }
                }
            }
            return onOffLabel(isTranscriptionEnabled)
        }

        @JvmStatic
        fun handleUserUpdate(analytics: AnalyticsReporter, eventID: String?, key: String) {
            // Nothing is reported without a signed-in user.
            val user = analytics.userSession.getCurrentUser() ?: return
            // A null eventID ends the call before anything is sent, as a missing user does one
            // line above.
            analytics.renberix.setUserProperty(user, eventID ?: return, key)
        }
    }

    suspend fun trackAppOpen() {
        val properties = AnalyticsEvent()
        properties.apply {
            add("device", "android", AnalyticsProvider.All)
            add("OS", "Android", AnalyticsProvider.All)
            // Maps the SDK level to a marketing version string, so API 23 is sent as "6.0". Level
            // 36 is matched as a literal because it has no named constant here. Any level not
            // listed falls through to "API n", so API 22 is sent as "API 22".
            add("OS Version", when (Build.VERSION.SDK_INT) {
                Build.VERSION_CODES.M -> "6.0"
                Build.VERSION_CODES.N -> "7.0"
                Build.VERSION_CODES.N_MR1 -> "7.1"
                Build.VERSION_CODES.O -> "8.0"
                Build.VERSION_CODES.O_MR1 -> "8.1"
                Build.VERSION_CODES.P -> "9"
                Build.VERSION_CODES.Q -> "10"
                Build.VERSION_CODES.R -> "11"
                Build.VERSION_CODES.S -> "12"
                Build.VERSION_CODES.S_V2 -> "12L"
                Build.VERSION_CODES.TIRAMISU -> "13"
                Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> "14"
                Build.VERSION_CODES.VANILLA_ICE_CREAM -> "15"
                36 -> "16"
                else -> "API ${Build.VERSION.SDK_INT}"
            }, AnalyticsProvider.All)
            // This count goes to Renberix only; addScansInDevice reports the same count for every
            // provider.
            val count = destinationStore.totalSize(*arrayOf(Location.LOCAL))
            // totalSize is a suspend call, which is why trackAppOpen must itself be called from a
            // coroutine.
            add("scans_in_device", count, AnalyticsProvider.Renberix)
        }
        // Sent as All, but track delivers only the Mixpanel side, so the Renberix-tagged scan
        // count is carried in the event without being sent by track itself.
        track("App_open", properties, AnalyticsProvider.All)
    }

    /**
     * The login provider is written twice: as a people property through setUserProfile and as the
     * LogIn_Provider_EP property on the LogIn event.
     */
    fun trackLogin(credentials: AuthProvider) {
        val properties = AnalyticsEvent()
        properties.add("LogIn_Provider", credentials.value,
            AnalyticsProvider.All)

        // setUserProfile runs before the event so the profile is identified and updated first; it
        // returns silently when no user is signed in.
        setUserProfile(properties)

        val mixpanelEvent = AnalyticsEvent()
        mixpanelEvent.add("LogIn_Provider_EP", credentials.value, AnalyticsProvider.Mixpanel)

        track("LogIn", mixpanelEvent, AnalyticsProvider.All)
    }

    fun trackAllScansDeleted(
        count: Int,
        destination: String,
    ) {
        // The event name is built from the destination, so destination "Local" produces the event
        // "Delete_All_Scans_Local".
        val eventString = "Delete_All_Scans_$destination"
        val properties = AnalyticsEvent()
        properties.add("Scans_deleted", count, AnalyticsProvider.All)
        track(eventString, properties, AnalyticsProvider.Mixpanel)
    }

    /**
     * Pushes any queued Mixpanel events and people updates to the server now instead of waiting
     * for the library's own schedule.
     */
    fun flush() = (mixpanel.value as MixpanelClient).instance().flush()

    fun clearAnalyticsData() {
        // The served MixpanelAPI keeps its identity store and message worker package-private; its
        // public reset() runs these same steps (clear the stored preferences, reload, clear the
        // anonymous updates for this token, identify with the reloaded distinct id, flush).
        val mp = (mixpanel.value as MixpanelClient).instance()
        mp.reset()
    }

    /**
     * Records a failed delivery to a destination app as the Mixpanel event Destination_error.
     */
    fun trackDestinationError(
        app: String?,
        errorCode: String,
        errorType: String?,
    ) {
        val properties = AnalyticsEvent()
        properties.add("Destination", app, AnalyticsProvider.All)
        properties.add("Type", errorCode, AnalyticsProvider.All)
        // Reason is optional; with a null errorType the event carries only Destination and Type.
        if (errorType != null)
            properties.add("Reason", errorType, AnalyticsProvider.All)
        track("Destination_error", properties, AnalyticsProvider.Mixpanel)
    }

    /**
     * Sends one Sync_page event for each page, then a single Scans_synced summary for the whole
     * document.
     */
    fun trackDocumentSynced(
        document: Document,
        destinationIds: Set<String>
    ) {
        // Each per-page event reuses addPageProperties and adds whether that page was stitched.
        for (pageInfo in document.pages) {
            val metaData = AnalyticsEvent()
            addPageProperties(pageInfo, metaData)
            val isStitched = pageInfo.metadata.isStitched()
            metaData.add("Page_Stitched", isStitched,
                AnalyticsProvider.All)
            track("Sync_page", metaData, AnalyticsProvider.Mixpanel)
        }
        val metaData = AnalyticsEvent()
        val safeFileName = document.getSafeFilename()
        val ocrInfos = document.pages.map { it.ocrInfo }
        // Titles that are null or empty are dropped, so a page without an OCR title can never
        // count toward Smart_Title.
        val ocrTitles = ocrInfos.mapNotNull {
            val title = it.title
            if (title == null || title.isEmpty()) null else title
        }
        // Smart_Title is true when any page's OCR title equals the document's safe filename,
        // meaning the document kept an OCR-derived name.
        val isSmartTitled = ocrTitles.any { it == safeFileName }
        val tags = document.tags
        val documentTagsValues = tags.map { it.value }
        val secondaryOcrTags = ocrInfos.mapNotNull {
            val tag = it.tag
            if (tag == null || tag.isEmpty()) null else tag
        }
        // For example, OCR tags ["work"] with document tags ["work", "home"] give true; no OCR
        // tags at all always give false.
        val isSmartTagged = secondaryOcrTags.isNotEmpty() &&
                // Consider this a smart tag if any secondary tag outputs are also in the list
                // of main tags for the document.
                secondaryOcrTags.any { documentTagsValues.contains(it) }
        metaData.add("Smart_Title", isSmartTitled,
            AnalyticsProvider.All)
        metaData.add("Smart_Tags", isSmartTagged,
            AnalyticsProvider.All)
        // Ids that the store cannot resolve are dropped rather than reported.
        val destinations = destinationIds.mapNotNull { actualDestinationId ->
            destinationStore.findDestination(actualDestinationId)
        }
        val destinationSet =
            destinations.map { destination -> destination.output }
        // A TreeSet sorts and removes duplicates, so outputs ["Evernote", "Email", "Evernote"] are
        // reported as [Email, Evernote]. With no resolved destinations the set holds only
        // "only_stored".
        val destinationsSynced =
            TreeSet(if (destinationSet.isEmpty()) {
                listOf("only_stored")
            } else {
                destinationSet
            })
        metaData.add("Destination_Synced", destinationsSynced,
            AnalyticsProvider.All)
        // Checks the raw id list, not the resolved destinations, so "Share" counts even when the
        // store has no destination with that id.
        val sentViaShare: Boolean =
            destinationIds.contains("Share")
        metaData.add("Sent_Via_Share", sentViaShare,
            AnalyticsProvider.Mixpanel)
        addStitchingStatus(properties = metaData)
        val numPages: Int =
            document.pages.size
        metaData.add("Pages_synced", numPages,
            AnalyticsProvider.All)
        // The stitched pages are reported both as a count and as a comma-separated list of their
        // PageNum values, such as "1, 3".
        val stitchedPages = document.pages.filter { it.metadata.isStitched() }

        val stitchedPagesQuantity = stitchedPages.size
        metaData.add("Stitched_Page_Qty", stitchedPagesQuantity,
            AnalyticsProvider.Mixpanel)
        val stitchedPageSet =
            stitchedPages.joinToString(", ") { it.analytics["PageNum"].toString() }
        metaData.add("Stitched_Page_Set", stitchedPageSet,
            AnalyticsProvider.Mixpanel)
        track("Scans_synced", metaData, AnalyticsProvider.All)
        return
    }

    /**
     * The topic goes through getResourceString, so it is sent in the current app language;
     * addFolderCreatedAnalytics uses getEnglishString instead.
     */
    fun trackHowToVideoClicked(
        video: Int,
        howToVideos: String,
    ) {
        val properties = AnalyticsEvent()
        properties.add(
            "How_To_Topic",
            getResourceString(video),
            AnalyticsProvider.All
        )
        properties.add("App_Screen", howToVideos,
            AnalyticsProvider.All)
        track("How_To_Video_Clicked", properties, AnalyticsProvider.Mixpanel)
    }

    fun trackListAdded(how: String) {
        val properties = AnalyticsEvent()
        properties.add("Add_Method", how, AnalyticsProvider.Mixpanel)
        track("List_Added", properties, AnalyticsProvider.All)
    }

    /**
     * Builds the Scan_page event from the page's stored analytics map, the current notebook
     * configuration versions, the stitching setting, the user's book versions and any
     * caller-supplied extras.
     */
    fun trackScanPage(page: Page, customBundle: LinkedHashMap<String, *>?) {
        val properties = AnalyticsEvent()
        addPageProperties(page, properties)

        val pibc = page.analytics

        properties.add("Scan_Orientation", pibc["ScanOrientation"],
            AnalyticsProvider.Mixpanel)
        properties.add(
            "Configuration_Enhancement",
            pibc["Configuration_Enhancement"],
            AnalyticsProvider.Mixpanel
        )

        // Scan_Mode is optional and is added only when the map holds a value for it.
        val scanMode = pibc["Scan_Mode"] as String?
        if (scanMode != null) {
            properties.add("Scan_Mode", scanMode,
                AnalyticsProvider.Mixpanel)
        }

        properties.add("Device Orientation", pibc["Device_Orientation"],
            AnalyticsProvider.Mixpanel)
        properties.add("Camera Preview Resolution", pibc["Camera_Preview"], AnalyticsProvider.Mixpanel)
        properties.add("Camera Picture Resolution", pibc["Camera_Picture"], AnalyticsProvider.Mixpanel)
        properties.add("Scan Resolution Height", pibc["UnwarpedPageHeight"],AnalyticsProvider.Mixpanel)
        properties.add("Scan Resolution Width", pibc["UnwarpedPageWidth"],AnalyticsProvider.Mixpanel)

        // Each configuration version is sent as an integer under its own key; a value that does
        // not parse as an integer is sent as null.
        for ((key, value) in NotebookConfigurationsManager.getCurrentConfigurationsVersions()) {
            properties.add(key, value.toIntOrNull(), AnalyticsProvider.Mixpanel)
        }
        addStitchingStatus(properties)

        val user = userSession.getCurrentUser()
        if (user != null) {
            // A missing bookVersions list is treated as empty; numbers are turned into integer
            // strings, so 2.0 becomes "2".
            val possiblyNullBookVersions = CommonUtils2.getUserList<Number>(user, "bookVersions") ?: emptyList()
            val bookVersions: List<String> = possiblyNullBookVersions.map { it.toInt().toString() }
            properties.add("Book_Version_List", bookVersions, AnalyticsProvider.Renberix)
            if (bookVersions.isNotEmpty()) {
                properties.add("Book_Version_First",
                    ParseUserHelper.getBookVersionAt(user, 0), AnalyticsProvider.Renberix)
                // Second and third versions are sent only when ParseUserHelper's list has fewer
                // than three entries, the same rule addBookVersionProperties records as
                // Ordered_Book_Version_List.
                if (ParseUserHelper.getBookVersionList(user).size < 3 && bookVersions.size >= 2) {
                    properties.add(
                        "Book_Version_Second",
                        ParseUserHelper.getBookVersionAt(user, 1),
                        AnalyticsProvider.Renberix
                    )
                    if (bookVersions.size >= 3) {
                        properties.add(
                            "Book_Version_Third",
                            ParseUserHelper.getBookVersionAt(user, 2),
                            AnalyticsProvider.Renberix
                        )
                    }
                }
            }
        }

        // Every extra from customBundle is tagged Mixpanel-only, whatever its key, and is added
        // after all the built-in properties.
        if (customBundle != null) {

            val propertiesBundle = LinkedHashMap<PropertyKey, Any?>()
            for ((key, value) in customBundle) {
                propertiesBundle[PropertyKey(key, AnalyticsProvider.Mixpanel)] = value
            }
            properties.putAll(propertiesBundle)
        }
        track("Scan_page", properties, AnalyticsProvider.All)
    }

    fun trackScanFlowSelected(presets: Int, selectedPreset: String, tablet: Boolean) {
        val analytics = AnalyticsEvent()
        analytics.apply {
            add("Flow_Type", selectedPreset, AnalyticsProvider.All)
            add("Page_Marked", tablet, AnalyticsProvider.All)
            add("Number_of_Presets", presets, AnalyticsProvider.All)
        }
        track("Scan_Flow_Selected", analytics, AnalyticsProvider.All)
    }

    fun trackScansTranscribed(result: TranscriptionResult) {
        // A result with zero pages sends nothing, neither Scans_Transcribed nor New_Tag.
        if (result.pageCount == 0) return

        val properties = AnalyticsEvent()
        // The OCR setting flags are added first so they travel with the timing figures.
        addOcrEventProperties(properties)

        properties.add("Number_of_Pages", result.pageCount, AnalyticsProvider.All)
        properties.add("Latency", result.totalSeconds, AnalyticsProvider.All)
        properties.add(
            "Latency_Upload",
            result.uploadSeconds,
            AnalyticsProvider.All
        )
        properties.add(
            "Latency_Transcribe",
            result.transcribeSeconds,
            AnalyticsProvider.All
        )
        track("Scans_Transcribed", properties, AnalyticsProvider.Mixpanel)
        // A separate New_Tag event with Method "OCR" follows when transcription created tags.
        if (result.newTagsCreated) {
            val tagAnalytics = AnalyticsEvent()
            tagAnalytics.add("Method", "OCR", AnalyticsProvider.All)
            track("New_Tag", tagAnalytics, AnalyticsProvider.Mixpanel)
        }
    }

    fun trackSmartListDetected(listSize : Int, source : String?) {
        val properties = AnalyticsEvent()
        properties.add("Detection_Method", source, AnalyticsProvider.All)
        properties.add("List_Item_Qty", listSize, AnalyticsProvider.All)
        track("Smart_List_Detected", properties, AnalyticsProvider.Mixpanel)
    }

    fun trackSortModeSwitched(from: String) {
        val properties = AnalyticsEvent()
        properties.add("sort_mode", from, AnalyticsProvider.All)
        track("Switch_Sort_Mode", properties, AnalyticsProvider.Mixpanel)
    }

    fun trackTagSent(source: String) {
        val properties = AnalyticsEvent()
        properties.add("Tag_Sync_Destination", source, AnalyticsProvider.All)
        track("Tag_Sent_To_Destination", properties, AnalyticsProvider.Mixpanel)
    }

    /**
     * Reports a failed transcription under the same property keys as trackScansTranscribed, filled
     * from fields of the exception, so both outcomes share one property layout.
     */
    fun trackTranscriptionError(t : OCRException) {
        val properties = AnalyticsEvent()
        addOcrEventProperties(properties)
        properties.add("Number_of_Pages", t.code, AnalyticsProvider.All)
        properties.add("Latency", t.elapsed, AnalyticsProvider.All)
        properties.add("Latency_Upload", t.startTime, AnalyticsProvider.All)
        properties.add("Latency_Transcribe", t.endTime, AnalyticsProvider.All)
        val status = t.httpStatus
        // A zero httpStatus is left out, so Error_Code appears only when a status was recorded.
        if (status != 0) {
            properties.add("Error_Code", status, AnalyticsProvider.All)
        }
        properties.add("Error_Message", t.message, AnalyticsProvider.All)
        properties.add("Exception", t.description, AnalyticsProvider.All)
        track(
            "Scans_Transcribed_Error",
            properties,
            AnalyticsProvider.Mixpanel
        )
    }

    /**
     * Writes Page_Stitching as the on/off label. addStitchingStatus reads the same preference and
     * default but writes the same key as "Enabled"/"Disabled".
     */
    fun addStitchingPreference(properties: AnalyticsEvent) {
        val resources = context.resources
        val enabledKey = resources.getString(R.string.pref_key_planner_stitching_enabled)
        val defaultValue =
            resources.getBoolean(R.bool.pref_default_panda_planner_stitching_enabled)
        // The default comes from a boolean resource, so a user who never touched the setting is
        // reported with the resource value.
        val isEnable = prefs.getBoolean(enabledKey, defaultValue)
        properties.add("Page_Stitching", onOffLabel(isEnable),
            AnalyticsProvider.Mixpanel)
    }

    /**
     * Adds the page's stored scan details and, for every destination in the store, how that
     * destination is set up and whether its icon is marked on this page.
     */
    fun addPageProperties(page: Page, source: AnalyticsEvent) {
        // The marked icons come from the destination store for this page; each destination's icon
        // is checked against this collection in the loop below.
        val memoryLocations = destinationStore.getPageIcons(page)
        val pibc = page.analytics

        val timeStamp = pibc["Timestamp"]
        source.add("Timestamp", timeStamp, AnalyticsProvider.Renberix)
        source.add("Page Number", pibc["PageNum"],
            AnalyticsProvider.Mixpanel)

        val internalPageType = pibc["PageType"]
        source.add("Page Type", internalPageType,
            AnalyticsProvider.Mixpanel)

        // Page type is sent twice under two spellings: "Page Type" for Mixpanel and "Page_Type"
        // for Renberix.
        source.add("Page_Type", internalPageType,
            AnalyticsProvider.Renberix)

        val pageTypeDesc = pibc["PageTypeDescription"] as String?

        if (pageTypeDesc != null) {
            source.add("Page Type Description", pageTypeDesc,
                AnalyticsProvider.Mixpanel)
        }

        source.add("Encoded_Version", page.metadata.encodedVersion,
            AnalyticsProvider.Mixpanel)

        val bookVersionStr = pibc["BookVersion"] as String?
        val maybeBookVersion = if (bookVersionStr != null) {
            bookVersionStr.toIntOrNull()
        } else {
            null
        }
        // A missing or non-numeric BookVersion becomes -1, which the check below then drops, so
        // only parseable versions of zero or more are sent.
        val bookVersion = maybeBookVersion ?: -1
        if (bookVersion >= 0) {
            source.add("Book Version", bookVersion,
                AnalyticsProvider.All)
        }

        source.add("Book S/N", pibc["BookSerialNumber"],
            AnalyticsProvider.Mixpanel)
        source.add("Page UUID", pibc["Page_UUID"],
            AnalyticsProvider.Mixpanel)
        source.add("Processing Time", pibc["PageProcessingTime"],
            AnalyticsProvider.Mixpanel)
        source.add("numberOfIconsSet", memoryLocations.size,
            AnalyticsProvider.Mixpanel)
        val activeDestinations =
            destinationStore.getAllDestinations()
        // Sorting with Destination's comparator keeps the order in which the per-destination keys
        // are added the same from one call to the next.
        val documentDestinations = activeDestinations
            .sortedWith(Destination.Companion.comparator)

        // Every per-destination key is prefixed with the destination's native icon name, such as
        // "<icon> Auto-send", so destinations do not overwrite each other's keys.
        for (destinationInfo in documentDestinations) {
            val nativeIconName = Native.getNativeIconName(destinationInfo.icon)
            source.add(
                nativeIconName + " Icon value",
                if (memoryLocations.contains(destinationInfo.icon)) "Filled" else "Not Filled",
                AnalyticsProvider.Mixpanel
            )
            source.add(
                nativeIconName + " Destination name",
                destinationInfo.output,
                AnalyticsProvider.Mixpanel
            )

            val isAutoSend = onOffLabel(destinationInfo.autoSend)
            source.add(
                nativeIconName + " Auto-send", isAutoSend,
                AnalyticsProvider.Mixpanel
            )

            val isUsingDefault = destinationInfo.fileType
            var keyString = "$nativeIconName File Format"
            // The file format is added only when it is one of Destination.FileType.All.
            if (isUsingDefault in Destination.FileType.All) {
                source.add(
                    keyString, isUsingDefault,
                    AnalyticsProvider.Mixpanel
                )
            }
            val isBundled = onOffLabel(destinationInfo.bundle)
            keyString = "$nativeIconName Bundle"
            source.add(keyString, isBundled, AnalyticsProvider.Mixpanel)

            // Only an Email destination whose icon is marked on this page adds its details value
            // under "Email Sent".
            if (destinationInfo.output == "Email" && memoryLocations.contains(destinationInfo.icon)) {
                val encryptionEnabledObj = destinationInfo.details.value
                keyString = "$nativeIconName Email Sent"
                source.add(
                    keyString, encryptionEnabledObj,
                    AnalyticsProvider.Mixpanel
                )
            }
        }
    }

    /**
     * Shares the Page_Stitching key with addStitchingPreference but writes "Enabled"/"Disabled"
     * rather than the on/off label.
     */
    fun addStitchingStatus(properties: AnalyticsEvent) {
        val resources = context.resources
        val enabledKey = resources.getString(R.string.pref_key_planner_stitching_enabled)
        val defaultValue =
            resources.getBoolean(R.bool.pref_default_panda_planner_stitching_enabled)
        val isEnable = prefs.getBoolean(enabledKey, defaultValue)
        val stitchingStatus =
            if (isEnable) {
                "Enabled"
            } else {
                "Disabled"
            }
        properties.add("Page_Stitching", stitchingStatus,
            AnalyticsProvider.Mixpanel)
    }

    /**
     * Writes the given properties to the signed-in user's Mixpanel people profile after adding
     * last-seen times and the dark-mode flag; with no user nothing happens.
     */
    fun setUserProfile(properties: AnalyticsEvent) {
        val user = userSession.getCurrentUser() ?: return
        // The same timestamp goes to both providers under their own key names.
        val currentTime = Date()
        properties.add("\$last_seen", currentTime,
            AnalyticsProvider.Mixpanel)
        properties.add("Last Seen", currentTime,
            AnalyticsProvider.Renberix)
        val isDarkMode = isDarkMode(Resources.getSystem())
        properties.add("Dark_Mode", isDarkMode,
            AnalyticsProvider.Mixpanel)
        val client = mixpanel.value as MixpanelClient
        val mixpanelValues = mixpanel.toLinkedHashMap(properties)
        val memberId = user.objectId
        // Identifying with the objectId ties the people update to this user before it is written.
        client.instance().identify(memberId, true)
        val people = client.instance().getPeople()
        // When the user has opted out of tracking, the profile is not written at all.
        if (!client.instance().hasOptedOutTracking()) {
            // A null conversion result is logged and ends the call without writing.
            if (mixpanelValues == null) {
                MPLog.e(
                    "MixpanelAPI.API",
                    "setMap does not accept null properties"
                )
                return
            }
            try {
                // A NullPointerException while building the JSON is logged as a warning and the
                // profile write is skipped.
                people.set(JSONObject(mixpanelValues))
            } catch (e: NullPointerException) {
                MPLog.w(
                    "MixpanelAPI.API",
                    "Can't have null keys in the properties of setMap!"
                )
            }
        }
    }

    /**
     * Adds the user's book versions: the full list, whether ParseUserHelper's list is short enough
     * to count as ordered, and the first three versions as separate Renberix properties.
     */
    fun addBookVersionProperties(properties: AnalyticsEvent) {
        val user = userSession.getCurrentUser() ?: return

        val possiblyNullBookVersions = CommonUtils2.getUserList<Number>(user, "bookVersions") ?: emptyList()
        val bookVersions: List<String> = possiblyNullBookVersions.map { it.toInt().toString() }
        properties.add(
            "Book_Version_List", bookVersions,
            AnalyticsProvider.All
        )
        // Ordered means ParseUserHelper's list has fewer than three entries; only then are Second
        // and Third sent.
        val isOrdered = ParseUserHelper.getBookVersionList(user).size < 3
        properties.add(
            "Ordered_Book_Version_List",
            isOrdered, AnalyticsProvider.All
        )
        // An empty list stops after the list and ordered flag, so no Book_Version* entries are
        // read by index.
        if (bookVersions.isNotEmpty()) {
            val firstBookVersion = ParseUserHelper.getBookVersionAt(user, 0)
            properties.add(
                "Book_Version", firstBookVersion,
                AnalyticsProvider.Mixpanel
            )
            properties.add(
                "Book_Version_First",
                ParseUserHelper.getBookVersionAt(user, 0),
                AnalyticsProvider.Renberix
            )
            // For example, an ordered list of two versions gives First and Second.
            if (isOrdered && bookVersions.size >= 2) {
                properties.add(
                    "Book_Version_Second",
                    ParseUserHelper.getBookVersionAt(user, 1),
                    AnalyticsProvider.Renberix
                )
                if (bookVersions.size >= 3) {
                    properties.add(
                        "Book_Version_Third",
                        ParseUserHelper.getBookVersionAt(user, 2),
                        AnalyticsProvider.Renberix
                    )
                }
            }
        }
        return
    }

    /**
     * Cloud backup is reported only when the store has a fileSync; without one the property is
     * left out instead of being sent as off.
     */
    fun addCloudBackupProperty(properties: AnalyticsEvent) {
        val isCloudBackupEnabled =
            (destinationStore.fileSync != null)
        if (!isCloudBackupEnabled) {
            return
        }

        val resources = context.resources
        val keyIsEnabled = resources.getString(R.string.pref_key_cloud_sync_enabled)
        val defaultValue =
            resources.getBoolean(R.bool.pref_default_cloud_sync_enabled)
        val isEnable : Boolean = prefs.getBoolean(keyIsEnabled, defaultValue)
        properties.add("Cloud_Backup", onOffLabel(isEnable),
            AnalyticsProvider.All)
    }

    /**
     * Send_Smart_Tags_Enabled is on when any destination sends tags; each OCR_Transcription_* flag
     * comes from hasTranscriptionDestination for one service.
     */
    fun addTranscriptionProperties(properties: AnalyticsEvent) {
        val destinations =
            destinationStore.getAllDestinations()
        val isTranscriptionEnabled =
            destinations.any { destinationIt ->
                destinationIt.sendTags
            }

        properties.add("Send_Smart_Tags_Enabled",
            onOffLabel(isTranscriptionEnabled),
            AnalyticsProvider.Mixpanel)
        properties.add(
            "OCR_Transcription_Email",
            hasTranscriptionDestination("Email", destinations),
            AnalyticsProvider.All
        )
        properties.add(
            "OCR_Transcription_Evernote",
            hasTranscriptionDestination("Evernote", destinations),
            AnalyticsProvider.All
        )
        properties.add(
            "OCR_Transcription_OneNote",
            hasTranscriptionDestination("OneNote", destinations),
            AnalyticsProvider.All
        )
        properties.add(
            "OCR_Transcription_GDrive",
            hasTranscriptionDestination("Google Drive", destinations),
            AnalyticsProvider.All
        )
        return
    }

    /**
     * Reads notification permission for this app's package through NotificationChannelSetup at
     * call time, so each profile carries the current state.
     */
    fun addPushNotificationStatus(properties: AnalyticsEvent) {
        properties.add("Push_Notification_Status",
            onOffLabel(NotificationChannelSetup.areNotificationsEnabled(context, context.packageName)),
            AnalyticsProvider.All)
    }

    fun addShakeToScanProperty(properties: AnalyticsEvent) {
        val resources = context.resources
        val shakeToScanKey = resources.getString(R.string.pref_key_shake_to_scan)
        val defaultValue =
            resources.getBoolean(R.bool.pref_default_shake_to_scan)
        val isEnable = prefs.getBoolean(shakeToScanKey, defaultValue)
        properties.add("Shake_To_Scan", onOffLabel(isEnable),
            AnalyticsProvider.Mixpanel)
    }

    /**
     * Unlike the other setting helpers, this one reads from settings.getPreferences() rather than
     * prefs.
     */
    fun addSnapcastProperty(properties: AnalyticsEvent) {
        val resources = context.resources
        val snapcastKey = resources.getString(R.string.pref_key_snapcast_enabled)
        val defaultValue =
            resources.getBoolean(R.bool.pref_default_snapcast_enabled)
        val sharedPreferences = settings.getPreferences()
        val isSnapcast =
            sharedPreferences.getBoolean(snapcastKey, defaultValue)
        properties.add("Snapcast", onOffLabel(isSnapcast),
            AnalyticsProvider.Mixpanel)
    }

    /**
     * Adds the count of scans stored remotely. Like addCloudBackupProperty, it does nothing when
     * the store has no fileSync.
     */
    suspend fun addScansInCloud(properties: AnalyticsEvent) {
        val isCloudBackupEnabled =
            (destinationStore.fileSync != null)
        if (!isCloudBackupEnabled) {
            return
        }

        val count = destinationStore.totalSize(*arrayOf(Location.REMOTE))
        properties.add("scans_in_cloud", count,
            AnalyticsProvider.All)
    }

    /**
     * Counts scans stored on the device through the suspend totalSize call.
     */
    suspend fun addScansInDevice(properties: AnalyticsEvent) {
        val locations = arrayOf(Location.LOCAL)
        val count =
            destinationStore.totalSize(*locations)
        properties.add("scans_in_device", count,
            AnalyticsProvider.All)
    }

    /**
     * Adds the search and title OCR flags under _EP keys as Mixpanel-only event properties;
     * addOcrProperties sends the profile versions without the suffix.
     */
    fun addOcrEventProperties(properties: AnalyticsEvent) {
        val isSmartSearch = onOffLabel(prefs.getBoolean(R.string.use_ocr_search))
        properties.add("OCR_Search_EP", isSmartSearch,
            AnalyticsProvider.Mixpanel)
        val isSmartPageTitle = onOffLabel(prefs.getBoolean(R.string.use_ocr_page_title))
        properties.add(
            "OCR_Titles_EP", isSmartPageTitle,
            AnalyticsProvider.Mixpanel
        )
        return
    }

    /**
     * Reports each OCR feature setting as an on/off label for the user profile.
     */
    fun addOcrProperties(properties: AnalyticsEvent) {
        val isSmartPageTitle = onOffLabel(prefs.getBoolean(R.string.use_ocr_page_title))
        properties.add("OCR_Titles", isSmartPageTitle,
            AnalyticsProvider.All)
        val isSmartSearch = onOffLabel(prefs.getBoolean(R.string.use_ocr_search))
        properties.add("OCR_Search", isSmartSearch,
            AnalyticsProvider.All)
        val isSmartList = onOffLabel(prefs.getBoolean(R.string.use_ocr_lists))
        properties.add("OCR_Lists", isSmartList,
            AnalyticsProvider.All)
        val isSmartTag = onOffLabel(prefs.getBoolean(R.string.use_ocr_tags))
        properties.add("OCR_Tags", isSmartTag,
            AnalyticsProvider.All)
        val isSmartBundle = onOffLabel(prefs.getBoolean(R.string.use_ocr_title_bundle))
        properties.add("OCR_Group_Scans_With_Titles", isSmartBundle,
            AnalyticsProvider.Mixpanel)
        return
    }

    /**
     * Resolves a string in the supported locale matched to US English, so property values stay the
     * same whatever language the app is showing.
     */
    fun getEnglishString(res: Int): String {
        // The configuration is copied and a separate context is created, so the app's own context
        // keeps its locale.
        val englishConfig = Configuration(context.resources.configuration)
        val matchedLocale = LocaleHelper.matchSupportedLocale(Locale.US)
        englishConfig.setLocale(matchedLocale)
        val tempContext = context.createConfigurationContext(englishConfig)
        return tempContext.getString(res)
    }

    fun getResourceString(res: Int): String {
        return context.getString(res)
    }

    /**
     * The folder type is resolved with getEnglishString so the reported value does not depend on
     * the user's language.
     */
    fun addFolderCreatedAnalytics(choice: Int, destinationService: String) {
        val metadata = AnalyticsEvent()
        metadata.add("Destination", destinationService,
            AnalyticsProvider.All)
        metadata.add("Folder_Type", getEnglishString(choice),
            AnalyticsProvider.All)
        track("Create_Folder", metadata, AnalyticsProvider.Mixpanel)
    }

    override fun logEvent(name: String, properties: AnalyticsEvent?, service: AnalyticsProvider) = track(name, properties, service)

    /**
     * Sends an event to Mixpanel when typeToTrack is Mixpanel or All; a Renberix-only event is not
     * sent from here. With no signed-in user the method returns before sending and before the
     * debug log.
     */
    fun track(name: String, properties: AnalyticsEvent?, typeToTrack: AnalyticsProvider) {
        val user = userSession.getCurrentUser() ?: return
        if (AnalyticsProvider.Mixpanel == typeToTrack || typeToTrack === AnalyticsProvider.All) {
            val client = mixpanel.value as MixpanelClient
            val mixpanelValues = mixpanel.toLinkedHashMap(properties)
            val memberId = user.objectId
            // Identifies on every call so each event is attributed to the current user's objectId.
            client.instance().identify(memberId, true)
            val mixpanelAPI = client.instance()
            if (!mixpanelAPI.hasOptedOutTracking()) {
                // A null conversion still sends the event, just without properties.
                if (mixpanelValues == null) {
                    mixpanelAPI.track(name, null)
                } else {
                    try {
                        mixpanelAPI.track(name, JSONObject(mixpanelValues))
                    } catch (e: NullPointerException) {
                        MPLog.w(
                            "MixpanelAPI.API",
                            "Can't have null keys in the properties of trackMap!"
                        )
                    }
                }
            }
        }
        AppLog.debug("Track $name")
    }

    /**
     * Builds the user's full profile from account fields, device details, settings, scan counts,
     * the advertising id and the public IP, then writes it once through setUserProfile.
     */
    suspend fun sendUserProfile() {
        val user = userSession.getCurrentUser() ?: return
        val properties = AnalyticsEvent()

        //Building regular string properties
        val mixpanelPlatform: AnalyticsProvider = AnalyticsProvider.Mixpanel
        val allAnalyticsPlatform: AnalyticsProvider = AnalyticsProvider.All

        val platformToUse: AnalyticsProvider = AnalyticsProvider.Renberix

        properties.add("userId", user.objectId,
            allAnalyticsPlatform)
        properties.add("Created", user.createdAt,
            mixpanelPlatform)
        properties.add("App_Sign_Up_Date", user.createdAt,
            platformToUse)

        //Building user name properties
        val profile = userSession.getCurrentUser()
        if (profile != null) {
            val fullUserName: String? = profile.getString("name")

            // A missing name becomes empty, and an empty or blank name adds no name properties at
            // all.
            val userNameString = fullUserName?.trim() ?: ""
            if (userNameString.isNotEmpty()) {
                properties.add("\$name", userNameString, mixpanelPlatform)
                properties.add("Name", userNameString, platformToUse)

                // Splits the name on whitespace and puts the first half of the words, rounded up,
                // into first_name and the rest into last_name.
                val nameList = Regex("\\S+").findAll(userNameString).map { it.value }.toList()
                if (nameList.isNotEmpty()) {
                    // middleIndex is n/2 + 0.5 truncated: one word gives 1, so only first_name;
                    // two words give 1, one word each; three words give 2, so "w1 w2" and "w3";
                    // four words give 2.
                    val middleIndex = (nameList.size / 2f + .5).toInt()
                    val firstName = StringBuilder()
                    val lastName = StringBuilder()
                    for ((i, value) in nameList.withIndex()) {
                        if (i < middleIndex) {
                            if (firstName.toString().isNotEmpty()) firstName.append(" ")
                            firstName.append(value)
                        } else {
                            if (lastName.toString().isNotEmpty()) lastName.append(" ")
                            lastName.append(value)
                        }
                    }

                    val firstNameString  = firstName.toString()
                    val lastNameString = lastName.toString()

                    if(firstNameString.isNotEmpty()) {
                        properties.add("first_name", firstNameString, platformToUse)
                    }

                    if(lastNameString.isNotEmpty()) {
                        properties.add("last_name", lastNameString, platformToUse)
                    }

                }
            }
        }

        //Building OS and OS version properties
        properties.add("\$android_os","Android", mixpanelPlatform)
        properties.add("\$android_os_version",osVersion(), mixpanelPlatform)

        properties.add("\$manufacturer",Build.MANUFACTURER ?: "UNKNOWN", mixpanelPlatform)
        properties.add("\$model",Build.MODEL ?: "UNKNOWN", mixpanelPlatform)

        properties.add("\$os","Android", mixpanelPlatform)
        properties.add("\$os_version",osVersion(), mixpanelPlatform)

        properties.add("OS","Android", platformToUse)
        properties.add("Android OS","Android", platformToUse)
        properties.add("Android OS Version",osVersion(), platformToUse)

        properties.add("Android_Device_Model",Build.MODEL ?: "UNKNOWN", platformToUse)
        properties.add("Manufacturer",Build.MANUFACTURER ?: "UNKNOWN", platformToUse)

        //Building other properties
        val experimentGroup = ParseUserHelper.getExperimentGroup(user)
        // A group of zero or less is not sent.
        if (experimentGroup > 0) {
            properties.add("Experiment_Group", experimentGroup, allAnalyticsPlatform)
        }

        properties.add("\$email",user.email, mixpanelPlatform)
        properties.add("Android_App_Release", 4000305, platformToUse)
        properties.add("Android_App_Version", "4.0.3", platformToUse)

        val country = user.getString("signUpCountry")
        // Country_SignUp is sent only when the user record has a signUpCountry.
        if(country != null) properties.add("Country_SignUp", country, allAnalyticsPlatform)

        // The scan counts and other groups are added in turn to the same event, which
        // setUserProfile sends at the end.
        addScansInDevice(properties)
        addScansInCloud(properties)
        addBookVersionProperties(properties)
        addOcrProperties(properties)
        val appLanguage =
            LocaleHelper.getBestLocale().getDisplayLanguage(Locale.US)
        properties.add("App_Language", appLanguage, allAnalyticsPlatform)
        val deviceLanguage =
            LocaleHelper.getSystemLocale().getDisplayLanguage(Locale.US)
        properties.add("Device_Language", deviceLanguage, mixpanelPlatform)
        addPushNotificationStatus(properties)
        addPushNotificationStatus(properties)
        properties.add("List_Quantity", eventBus.getAllLists().size, mixpanelPlatform)
        addTranscriptionProperties(properties)
        addSnapcastProperty(properties)
        addStitchingPreference(properties)
        // Missing or non-numeric configuration versions are sent as null.
        val configurations = NotebookConfigurationsManager.getCurrentConfigurationsVersions()
        properties.add("Notebook_Configurations_Version", configurations["notebook_configurations_version"]?.toIntOrNull(),mixpanelPlatform)
        properties.add("Notebook_Page_Configurations_Version", configurations["notebook_page_configurations_version"]?.toIntOrNull(),mixpanelPlatform)
        properties.add("Notebook_Page_Enhancements_Version", configurations["notebook_page_enhancements_version"]?.toIntOrNull(),mixpanelPlatform)
        addCloudBackupProperty(properties)
        addShakeToScanProperty(properties)
        // supervisorScope keeps a failure inside the advertising id request from cancelling this
        // coroutine; the error comes back through awaitResult instead.
        val advertisingIdRequest = withContext(Dispatchers.IO) {
            supervisorScope { async { AdvertisingIdClient.getAdvertisingIdInfo(context) } }
        }
        // The IP lookup gets at most two seconds.
        runCatchingWithTimeout(2.seconds) { PublicIpFetcher.fetchIp().getOrThrow() }
            .onSuccess { ip -> properties.add("\$ip", ip, platformToUse) }
        // A null id counts as a failure; any failure is logged and GAID is left out, and the
        // profile is still sent.
        advertisingIdRequest.awaitResult()
            .mapCatching { it.id ?: throw NullPointerException("GAID is null") }
            .onSuccess { gaid -> properties.add("GAID", gaid, platformToUse) }
            .onFailure { AppLog.error(it, "failed to obtain GAID") }

        // Called last so every property gathered above goes out in one people update.
        setUserProfile(properties)
    }

}
