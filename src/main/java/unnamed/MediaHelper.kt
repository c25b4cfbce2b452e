/*
 * Implements many small interfaces in one class. Most members do nothing, return null, or hand
 * back a fixed or empty future, and the rest pass straight through to a platform or library call:
 * gzip streams, cipher and key-factory lookups, camcorder profiles and ByteBuffer wrapping. The
 * only instance state is variant, read by copyBytes and writeTo to choose a branch. Subtitle
 * support is spread over three methods that agree on the same nine MIME strings. The companion
 * turns a destination output name into a navigation action with extras or into a configuration
 * check, and also holds a bit-field exponent reader and a styled-attribute reader.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.CamcorderProfile
import android.view.View
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import com.rb.rocketbook.ui.home.destinations.configuration.AsanaConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.BoxConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.DropBoxConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.EvernoteConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.GoogleDriveConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.NextcloudConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.OneDriveConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.OneNoteConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.SlackConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.TodoistConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.TrelloConfigurationFragment
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.security.AlgorithmParameters
import java.util.Arrays
import java.util.Collections
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import com.google.common.util.concurrent.ListenableFuture

/**
 * variant is set once at construction and never changes; only copyBytes (6) and writeTo (12)
 * compare it, and any other value takes their else branch.
 */
class MediaHelper(val variant: Int) : vx, t90, vv9, fl0, fm0, em0, zr0, nv0, pa1, cf1, df1, qk1, yi4, iu8, as1, ac7, zc2, hh2, qj7, rp2 {
    override fun supportsFeature(featureId: Int): Boolean = false

    override fun getFloatValue(featureId: Float): ListenableFuture<Float> = y84.c

    override fun release() {

    }

    override fun createEmptyState(featureId: Int): ListenableFuture<mv0> = d8a.P(mv0())

    override fun setLevel(level: Int) {

    }

    override fun onEvent(event: p74) {

    }

    override fun flush() {

    }

    /**
     * Wraps the given stream so that written bytes come out gzip-compressed; openGzipInput is the
     * matching reader, and getCodecName reports "gzip" for both.
     */
    override fun openGzipOutput(output: um5): OutputStream = GZIPOutputStream(output)

    override fun getItemsFlow(itemId: ArrayList<String?>?, featureId: Int, featureStateFlags: Int): ListenableFuture<Iterable<GoogledriveListItem>> {
        return d8a.P(Collections.emptyList())
    }

    override fun setListener(listener: z38?) {

    }

    override fun getFlowEnabled(featureId: Boolean): ListenableFuture<Boolean> {
        return y84.c
    }

    override fun getDefaultValue(): uf1? {
        return null
    }

    override fun getOptional(featureId: Int): sp2? {
        return null
    }

    override fun getBufferClass(): Class<*> {
        return ByteBuffer::class.java
    }

    /**
     * Returns a new array of length bytes starting at offset. The two branches match for in-range
     * input but differ past the end: with bytes of size 4, offset 2 and length 4, variant 6 gives
     * [b2, b3, 0, 0] because copyOfRange zero-pads, while the else branch throws
     * IndexOutOfBoundsException from arraycopy.
     */
    override fun copyBytes(offset: Int, bytes: ByteArray, length: Int): ByteArray {
        when(variant) {
            6 -> {
                return Arrays.copyOfRange(bytes, offset, length + offset)
            }
            else -> {
                val res = ByteArray(length)
                System.arraycopy(bytes, offset, res, 0, length)
                return res
            }
        }
    }


    override fun createFlowForSpec(args: ye3): ListenableFuture<df3?> {
        return d8a.P(df3(false))
    }

    /**
     * A null items, or an f() that yields null, falls back to jo2.a; a non-null items of another
     * type throws ClassCastException from the cast.
     */
    override fun getItems(items: Any?): Iterable<kv2> {
        return (items as xq0?)?.f() ?: jo2.a
    }

    override fun clear() {

    }

    /**
     * Identity mapping: the input time comes back unchanged.
     */
    override fun mapTime(l: Long): Long {
        return l
    }

    /**
     * Exact, case-sensitive match on format.n against the same nine MIME types that
     * createSubtitleDecoder and getSubtitleType recognise; a null n matches none and gives false.
     */
    override fun isTextSubtitle(format: jg3): Boolean {
        return format.n == "text/x-ssa" || format.n == "text/vtt" || format.n == "application/x-mp4-vtt" || format.n == "application/x-subrip" || format.n == "application/x-quicktime-tx3g" || format.n == "application/pgs" || format.n == "application/vobsub" || format.n == "application/dvbsubs" || format.n == "application/ttml+xml"
    }

    /**
     * Cipher.getInstance throws for an unknown transformation instead of returning null, and the
     * same holds for the AlgorithmParameters and SecretKeyFactory lookups below.
     */
    override fun createCipher(transformation: String?): Cipher? = Cipher.getInstance(transformation)

    override fun handleEvent(item1: ds4, item2: ye?) {

    }

    override fun getType(): vv4<a0a?>? {
        // Throws on every call, so any caller reaching this through the interface fails at
        // runtime.
        throw IllegalStateException("This method should not be called")
    }

    override fun resetEnqueueTime(db: xl3) {
        // Rewrites only rows whose last_enqueue_time is exactly 0 to -1; rows holding any other
        // value are left as they are.
        db.m("UPDATE WorkSpec SET `last_enqueue_time` = -1 WHERE `last_enqueue_time` = 0")
    }

    override fun getCamcorderProfile(cameraId: Int, profile: Int): CamcorderProfile? = CamcorderProfile.get(cameraId, profile)

    override fun stop() {

    }

    override fun getCodecName(): String? = "gzip"

    override fun reset() {

    }

    /**
     * Adds insets.a() to the bottom padding and swaps the horizontal insets for right-to-left
     * views (layoutDirection 1). Example: padding a=8, c=4, b()=10, c()=20 gives start 18 and end
     * 24 left-to-right, or start 28 and end 14 right-to-left. The sums are written back into
     * initialPadding before being applied, and the insets are returned unchanged.
     */
    override fun transform(v: View, insets: f1a, initialPadding: ml3): f1a {
        initialPadding.d += insets.a()
        val isRtl = v.layoutDirection == 1
        val ms = insets.b()
        val left = initialPadding.a + if(isRtl) insets.c() else ms
        initialPadding.a = left
        val right = initialPadding.c + if(isRtl) ms else insets.c()
        initialPadding.c = right

        v.setPaddingRelative(left, initialPadding.b, right, initialPadding.d)

        return insets
    }

    override fun getCacheFile(item: ds4): File? = null
    /**
     * Builds one decoder per MIME type; some take format.q and others a fixed int, and pgs and
     * vobsub both build u06, the first with 2 and the second with format.q. An unlisted type calls
     * vg.m with the message and returns null.
     */
    override fun createSubtitleDecoder(format: jg3): ju8? {
        val sampleMimeType = format.n
        return when (sampleMimeType) {
            "text/x-ssa" -> uh8(format.q)
            "text/vtt" -> qu9(4)
            "application/x-mp4-vtt" -> g74(11)
            "application/x-subrip" -> wt8()
            "application/x-quicktime-tx3g" -> je9(format.q)
            "application/pgs" -> u06(2)
            "application/vobsub" -> u06(format.q)
            "application/dvbsubs" -> b89(format.q)
            "application/ttml+xml" -> fe9()
            else -> {
                vg.m(jh1.r("Unsupported MIME type: ", sampleMimeType))
                null
            }
        }
    }

    override fun onDestroy() {

    }

    override fun onBitmap(object_: qa0?, bitmap: Bitmap?) {

    }

    override fun getFlowForFloat(featureId: Float): ListenableFuture<Float?> {
        return y84.c
    }

    override fun hasCamcorderProfile(cameraId: Int, quality: Int): Boolean = CamcorderProfile.hasProfile(cameraId, quality)

    override fun wrapBytes(byteArray: ByteArray?): Any? = ByteBuffer.wrap(byteArray)

    override fun createAlgorithmParameters(transformation: String?): AlgorithmParameters? = AlgorithmParameters.getInstance(transformation)

    override fun createKeyFactory(algorithm: String?): SecretKeyFactory? = SecretKeyFactory.getInstance(algorithm)

    override fun openGzipInput(input: f97): InputStream = GZIPInputStream(input)

    override fun setRenderer(renderer: uf1?) {

    }

    /**
     * Sorts the nine known types into 1 (ssa, vtt, subrip, ttml) or 2 (mp4-vtt, tx3g, pgs, vobsub,
     * dvbsubs); anything else calls vg.m and yields 0.
     */
    override fun getSubtitleType(format: jg3): Int = when(format.n) {
         "application/x-mp4-vtt", "application/x-quicktime-tx3g", "application/pgs", "application/vobsub", "application/dvbsubs" -> 2
         "text/x-ssa", "text/vtt", "application/x-subrip", "application/ttml+xml" -> 1
         else -> {
             vg.m(jh1.r("Unsupported MIME type: ", format.n))
             0
         }
    }

    /**
     * Both branches return 0. Variant 12 writes only the tag through w and ignores value; every
     * other variant casts value to OutputStream, throwing ClassCastException if it is anything
     * else, and passes it to o with the tag.
     */
    override fun writeTo(fieldNumber: c4, tag: Int, value: Any?, index: Int): Int {
        when(variant) {
            12 -> {
                fieldNumber.w(tag)
                return 0
            }
            else -> {
                val out: OutputStream = value as OutputStream
                fieldNumber.o(out, tag)
                return 0
            }
        }
    }

    /**
     * Runs configure for each destination one after another and keeps list order in the resulting
     * LinkedHashMap; equal destinations collapse to one key, holding the last result.
     */
    suspend fun checkDestinations(context: Context, destinationsList: List<Destination>): Map<Destination, Boolean> {

        return destinationsList.associateWith {
            configure(context, it)
        }
    }


    companion object {
        /**
         * Same as destinationNavAction with override fixed to true and a fresh Details when none
         * is given.
         */
        fun destinationNavActionWithDefaults(output: String, iconURL: String?, details: Details = Details()): u7? {
            return destinationNavAction(output, iconURL, details, true)
        }
        /**
         * Matches output exactly against thirteen names; an unknown name returns null with no
         * extras set. Email and Gallery have actions here but no check in configure.
         */
        fun destinationNavAction(output: String, iconURL: String?, details: Details, override: Boolean): u7? {
            val action = when(output) {
                "Evernote" -> u7(R.id.action_nav_destination_evernote)
                "Trello" -> u7(R.id.action_nav_destination_trello)
                "Google Drive" -> u7(R.id.action_nav_destination_google_drive)
                "OneNote" -> u7(R.id.action_nav_destination_onenote)
                "Todoist" -> u7(R.id.action_nav_destination_todoist)
                "OneDrive" -> u7(R.id.action_nav_destination_onedrive)
                "Dropbox" -> u7(R.id.action_nav_destination_dropbox)
                "Slack" -> u7(R.id.action_nav_destination_slack)
                "Email" -> u7(R.id.action_nav_destination_email)
                "Nextcloud" -> u7(R.id.action_nav_destination_nextcloud)
                "Asana" -> u7(R.id.action_nav_destination_asana)
                "Gallery" -> u7(R.id.action_nav_destination_gallery)
                "Box" -> u7(R.id.action_nav_destination_box)
                else -> null
            }
            // Stores icon, output, override and details in the action's b, so the target screen
            // receives all four whatever the branch.
            action?.let {
                it.b.let { bundle ->
                    bundle.putString("icon", iconURL)
                    bundle.putString("output", output)
                    bundle.putBoolean("override", override)
                    bundle.putParcelable("details", details)
                }
            }
            return action
        }

        /**
         * Returns type itself when it is already an a22. Otherwise it decides whether to wrap, and
         * if so builds a new a22 from zga.I(type).K_2(false) carrying the mutable flag; if not, it
         * returns null.
         */
        @JvmStatic
        fun wrapIfNeeded(type: vk9, mutable: Boolean): a22? {
            return if(type is a22) type
            else {
                type.t()
                // No wrap when t().a() is not a tg9 and type is not an mz5. Otherwise an ug9 whose
                // Z is false forces a wrap; for a missing ug9 or a true Z, a mutable tg9 defers to
                // ih9.e and every other case uses the negated w38.D check.
                val shouldWrap = if(type.t().a() !is tg9 && type !is mz5) {
                    false
                } else {
                    val rootModifierParams = type.t().a() as? ug9
                    if(rootModifierParams == null || rootModifierParams.Z) {
                        if(mutable && type.t().a() is tg9) ih9.e(type)
                        else !w38.D(bp7.f1.M0(), zga.I(type), ag9.f)
                    } else {
                        true
                    }
                }

                if(shouldWrap) {
                    // For an eb3, do9.g is called with both of its parts' t() results before the
                    // wrapper is built.
                    if(type is eb3) {
                        do9.g(type.b.t(), type.c.t())
                    }
                    a22(zga.I(type).K_2(false), mutable)
                } else null
            }
        }

        /**
         * Reads a signed exponent from bit fields of a 64-bit pattern. The raw field is 14 bits (0
         * to 16383); raw values up to 6111 are kept, and larger ones have 12288 subtracted, so
         * 6000 stays 6000 while 12000 becomes -288.
         */
        @JvmStatic
        fun getExponent(bits: Long): Int {
            qw1.c
            // Xoring with MIN_VALUE makes the signed compare act as an unsigned one, so this
            // branch is taken unless bits 62 and 61 are both set; the exponent then comes from
            // bits 49 to 62.
            return if(java.lang.Long.compare(bits and 0x6000000000000000L xor Long.MIN_VALUE, -4611686018427387904) <= 0) {
                val exp = (bits and 0x7ffe000000000000L).ushr(49).toInt()
                if(exp <= 6111) exp else exp - 12288
            } else {
                // With bits 62 and 61 set, this branch accepts masked values of 0x6000000000000000
                // through 0x7000000000000000 (bits 60 and 59 not both set) and reads the exponent
                // from bits 47 to 60.
                val special = Long.MIN_VALUE xor (bits and 0x7800000000000000L)
                if(java.lang.Long.compare(special, -2305843009213693952) >= 0 && java.lang.Long.compare(special, -1152921504606846976) <= 0) {
                    val exp = (bits and 0x1fff800000000000L).ushr(47).toInt()
                    if(exp <= 6111) exp else exp - 12288
                } else {
                    // Patterns with bits 62 through 59 all set fall here: vg.p receives the
                    // message and 0 is returned.
                    vg.p("getExponent cannot be called for Infinity or NaN.")
                    0
                 }
            }
        }

        /**
         * Delegates to a per-output check on each configuration fragment's companion, some of
         * which need context. Outputs without a listed check, including Email, Gallery and any
         * unknown name, count as configured (true).
         */
        suspend fun configure(context: Context, destination: Destination): Boolean {
            return when(destination.output) {
                "Evernote" -> EvernoteConfigurationFragment.s1.n(destination.details)
                "Trello" -> TrelloConfigurationFragment.q1.t(context, destination.details)
                "Google Drive" -> GoogleDriveConfigurationFragment.u1.l(context, destination.details)
                "OneNote" -> OneNoteConfigurationFragment.q1.u(context, destination.details)
                "Todoist" -> TodoistConfigurationFragment.q1.t(context, destination.details)
                "OneDrive" -> OneDriveConfigurationFragment.q1.m(context, destination.details)
                "Dropbox" -> DropBoxConfigurationFragment.o1.h(destination.details)
                "Slack" -> SlackConfigurationFragment.q1.u(context, destination.details)
                "Nextcloud" -> NextcloudConfigurationFragment.p1.v(destination.details)
                "Asana" -> AsanaConfigurationFragment.q1.k(context, destination.details)
                "Box" -> BoxConfigurationFragment.q1.g(context, destination.details)
                else -> true
            }
        }

        /**
         * Requires a non-zero styleResId, checked through bl3.h with the message shown, before
         * reading the styled attributes.
         */
        fun createStyle(context: Context, styleResId: Int): MediaHelper {
            bl3.h(styleResId != 0, "Cannot create a CalendarItemStyle with a styleResId of 0")
            val a = context.obtainStyledAttributes(styleResId, v67.x)
            // The indices are not in side order: left is 0, top 2, right 1, bottom 3, each
            // defaulting to 0 when absent.
            val insetLeft = a.getDimensionPixelOffset(0, 0)
            val insetTop = a.getDimensionPixelOffset(2, 0)
            val insetRight = a.getDimensionPixelOffset(1, 0)
            val insetBottom = a.getDimensionPixelOffset(3, 0)
            val insets = Rect(insetLeft, insetTop, insetRight, insetBottom)
            as3.u(context, a, 4)
            as3.u(context, a, 9)
            as3.u(context, a, 7)
            a.getDimensionPixelSize(8, 0)
            z58.a(context, a.getResourceId(5, 0), a.getResourceId(6, 0)).a()
            // Recycled only after every read from a, since the typed array must not be used once
            // returned.
            a.recycle()

            // The result carries only variant 8, which copyBytes and writeTo treat as their
            // default branch; the inset values go only to bl3.j.
            val style = MediaHelper(8)
            bl3.j(insets.left)
            bl3.j(insets.top)
            bl3.j(insets.right)
            bl3.j(insets.bottom)

            return style
        }

    }

}
