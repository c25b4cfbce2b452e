/*
 * Runs one of many unrelated single-argument actions chosen by the integer action code, casting
 * target and the argument to whatever that branch expects, so a mismatched pair fails with a
 * ClassCastException. Side-effect branches return Unit, while others return a Boolean, String,
 * Frame or List. Branches 24 and 20 work together: 24 builds a workspec SQL query and a
 * StatementArgBinder holding its arguments, then wraps that binder in a new instance with action
 * 20, which binds those arguments into the statement when it runs. Branch 19 forwards to another
 * instance held as its target.
 */
package unnamed

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.work.impl.WorkDatabase
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.parse.ParseUser
import com.rb.rocketbook.common.Frame
import com.rb.rocketbook.common.JpegFrame
import com.rb.rocketbook.common.PlanesFrame
import com.rb.rocketbook.store.model.ScanMode
import com.rb.rocketbook.ui.custom.view.EditText
import com.rb.rocketbook.ui.custom.view.ScaleImageView
import com.rb.rocketbook.ui.home.settings.PickerSettingsFragment
import com.rb.rocketbook.ui.login.signup.OptInEmailFragment
import com.rb.rocketbook.ui.preview.PreviewZoomFragment
import com.rb.rocketbook.ui.review.ReviewFragment
import java.nio.ByteBuffer
import java.util.Objects
import kotlin.math.roundToInt
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Single-argument function whose behaviour is selected by [action]; [target] is the captured receiver.
 */
class MultiActionFunction(@JvmField val target: Any?, @JvmField val action: Int) : Function1<Any?, Any?> {

    /**
     * Builds action 4, which unlocks the given mutex when invoked; the waiter argument is not
     * kept.
     */
    constructor(mutex: Mutex, waiter: LockWaiter) : this(mutex, 4)

    override fun invoke(value: Any?): Any? {
        return when (action) {
            0 -> {
                val emitter = target as MappingEmitter
                // The emitter's own mapper transforms the value before it is emitted.
                emitter.emit(emitter.mapper.apply(value))
                Unit
            }
            // The argument must be an Int index, and the group at that index is returned.
            1 -> (target as MatchList).getGroup(value as Int)
            2 -> {
                val fragment = target as OptionsDialogFragment
                val analytics = fragment.analytics
                val event = AnalyticsEvent()
                // The same fresh event goes through both analytics calls, the stitching preference
                // first and the user profile second.
                analytics.addStitchingPreference(event)
                analytics.setUserProfile(event)
                Unit
            }
            3 -> {
                val state = target as TagFilterState
                val factory = value as BundleFactory
                // A null or non-Boolean selected value throws here, before anything is written.
                val isSelected = state.selected.value as Boolean
                val bundle = factory.bundle
                bundle.putBoolean("isSelected", isSelected)
                BundleWriter.putValue(bundle, "selectedOrder", state.selectedOrder)
                Unit
            }
            4 -> {
                val mutex = target as Mutex
                mutex.unlock(null)
                Unit
            }
            5 -> {
                val matchable = target as Matchable
                val other = value as Matchable
                // Matches when the two are equal, or when the argument is a wrapper whose wrapped
                // instance is this very object (identity, not equality).
                other == matchable || (other is WrappedMatchable && other.wrappedMatchable === matchable)
            }
            6 -> {
                val fragment = target as TranscriptionTabsFragment
                val confirmed = value as Boolean
                val extras = BundleFactory(null, ArgsBundle(4, confirmed)).build()
                var arguments = fragment.arguments
                // Creates and attaches arguments when the fragment has none, so the merge below
                // always has a bundle; existing keys with the same names are overwritten.
                if (arguments == null) {
                    arguments = Bundle()
                    fragment.arguments = arguments
                }
                arguments.putAll(extras)
                val result = BundleFactory(2, fragment.resultArgs())
                // The confirmed flag travels under "BaseDialogFragment_result", and the result is
                // sent as CONFIRM whether the flag is true or false; the branch then returns true.
                result.bundle.putBoolean("BaseDialogFragment_result", confirmed)
                fragment.sendResult(DialogResult.CONFIRM, result.build())
                true
            }
            7 -> {
                val fragment = target as OptInEmailFragment
                val user: ParseUser? = fragment.userSession().currentUser()
                // Without a current user nothing is launched.
                if (user != null) {
                    fragment.launchTask(false, ImodeCoordinator(user, fragment, null, 1))
                }
                Unit
            }
            8 -> {
                val fragment = target as ListPreferenceFragment
                val item = value as ValueItem
                fragment.resultTarget().setResult("key", DispatchLambda2(fragment, item, 22))
                val arguments = fragment.arguments
                // A missing arguments bundle or a missing key counts as true, so the fragment
                // closes; only an explicit false keeps it open and refills the adapter.
                if (arguments?.getBoolean("leaveOnPick", true) ?: true) {
                    fragment.close()
                } else {
                    fragment.populateAdapter()
                }
                Unit
            }
            9 -> {
                val fragment = target as PickerSettingsFragment
                fragment.onItemPicked(value as PickerItem)
                Unit
            }
            10 -> {
                val item = target as PickerItem
                val factory = value as BundleFactory
                val bundle = factory.bundle
                // Copies the picker item's four fields into the bundle under fixed keys.
                bundle.putString("value", item.value)
                bundle.putString("display", item.display)
                bundle.putBoolean("selected", item.selected)
                bundle.putBoolean("isDefault", item.isDefault)
                Unit
            }
            11 -> {
                val descriptor = target as SerialDescriptor
                val index = value as Int
                // For example, index 0 naming an element "id" whose descriptor's serialName is
                // "kotlin.Int" yields "id: kotlin.Int".
                descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
            }
            12 -> {
                val views = target as ProfileFormViews
                val size = value as Int
                val input: View = views.contentFrame as EditText
                val params = input.layoutParams as ConstraintLayout.LayoutParams
                // The field is set to three quarters of the size, rounded; a size of 100 gives 75.
                params.P = (size * 0.75f).roundToInt()
                input.layoutParams = params
                Unit
            }
            13 -> {
                val fragment = target as PreviewZoomFragment
                // When the image is zoomed in it is returned to minimum scale and centred; when it
                // is already at minimum scale the fragment's zoom toggle runs instead.
                if (!(fragment.binding!! as PreviewViews).imageView.isAtMinScale()) {
                    val imageView: ScaleImageView = (fragment.binding!! as PreviewViews).imageView
                    if (!imageView.isAtMinScale()) {
                        imageView.resetScaleAndCenter()
                    } else {
                        val builder: SubsamplingScaleImageView.AnimationBuilder? = imageView.animateScale(0.0f)
                        // A null animation builder falls back to an immediate reset.
                        if (builder == null) {
                            imageView.resetScaleAndCenter()
                        } else {
                            builder.withInterruptible(false).withDuration(500L)
                                .withOnAnimationEventListener(ZoomAnimationListener(null))
                                .withEasing(1).start()
                        }
                    }
                } else {
                    fragment.toggleZoom()
                }
                Unit
            }
            14 -> {
                val entry = value as KeyedEntry
                // Compares the entry's key with the raw target by equals; branch 15 does the same
                // after first requiring the target to be an EntryKey.
                entry.key == target
            }
            15 -> {
                val key = target as EntryKey
                val entry = value as KeyedEntry
                entry.key == key
            }
            16 -> {
                val context = target as DensityContext
                val holder = value as TooltipHolder
                val balloon = holder.balloon
                // Text, colour and style come from resources, and each dp measurement below is
                // converted to pixels with the target's density.
                balloon.setText(com.rb.rocketbook.R.string.edit_profile_edit_email_not_supported)
                balloon.setColor(holder.context.getColor(com.rb.rocketbook.R.color.bg_quaternary))
                balloon.setTextAppearance(com.rb.rocketbook.R.style.ProfileTooltip)
                balloon.setDistanceWithView(Dimensions.toPx(context, 5.0f))
                balloon.setPaddingVertical(Dimensions.toPx(context, 16.0f))
                balloon.setPaddingHorizontal(Dimensions.toPx(context, 20.0f))
                balloon.setPosition(Side.LEFT)
                balloon.setCornerRadius(Dimensions.toPxFloat(context, 28.0f))
                balloon.setAlign(Align.START)
                balloon.setMaxWidth(Dimensions.toPx(context, 260.0f))
                Unit
            }
            17 -> {
                val fragment = target as ReviewFragment
                fragment.closeReview()
                Unit
            }
            18 -> {
                val holder = target as OpenHelperHolder
                // Replaces whatever OpenHelper the holder had.
                holder.openHelper = value as OpenHelper
                Unit
            }
            19 -> {
                val binder = target as MultiActionFunction
                // Wraps the statement with action 0 and hands it to the nested instance.
                binder.invoke(BindingAction(value as SqliteStatement, 0))
                Unit
            }
            20 -> {
                val binder = target as StatementArgBinder
                val statement = value as SqliteStatement
                val count = binder.bindCount
                // SQLite parameters are 1-based, so the loop runs from 1 to bindCount inclusive
                // and reads each array at the same index; a type code outside 1 to 5 leaves that
                // parameter unbound.
                for (index in 1..count) {
                    when (binder.argTypes[index]) {
                        1 -> statement.bindNull(index)
                        2 -> statement.bindLong(index, binder.longArgs[index])
                        3 -> statement.bindDouble(index, binder.doubleArgs[index])
                        // A null string or blob slot with type 4 or 5 throws
                        // IllegalArgumentException.
                        4 -> statement.bindText(index, requireNotNull(binder.stringArgs[index]))
                        5 -> statement.bindBlob(index, requireNotNull(binder.blobArgs[index]))
                    }
                }
                Unit
            }
            21 -> {
                val source = target as FrameSource
                val mode = value as ScanMode
                val image = source.image
                val frame: Frame
                // Format 256 takes the JPEG path and wraps the first plane's buffer, which must be
                // non-null; any other format builds a PlanesFrame from the whole source.
                if (image.format == 256) {
                    val buffer: ByteBuffer? = image.planes()[0].buffer()
                    frame = JpegFrame(Objects.requireNonNull(buffer))
                } else {
                    frame = PlanesFrame(source)
                }
                // Encoding uses the image format, the source size, its rotation and the scan mode,
                // and the frame is returned afterward.
                FrameEncoder.encode(
                    frame,
                    FrameConfig(image.format, source.width, source.height, source.imageInfo.rotationDegrees()),
                    mode
                )
                frame
            }
            22 -> {
                val selection = target as SelectionRef
                val bundle = value as Bundle
                // A null selection is stored as a null parcelable.
                bundle.putParcelable("selected", selection.value as Parcelable?)
                Unit
            }
            23 -> {
                val queryTarget = target as QueryTarget
                val text = value as String
                OptionsApplier.applyOptions(queryTarget, text, false, 28)
                Unit
            }
            24 -> {
                val filter = target as WorkFilter
                val database = value as WorkDatabase
                val mapper = WorkBlock.infoMapper
                val dao = database.t()
                // Once the tag clause is appended a WHERE already exists, so the name clause must
                // start with AND; without tags it uses whatever separator the earlier clauses
                // left.
                var nameSeparator = " AND"
                val uniqueWorkNames = filter.uniqueWorkNames
                val tags = filter.tags
                val ids = filter.ids
                val args = ArrayList<Any?>()
                val builder = StringBuilder("SELECT * FROM workspec")
                var separator = " WHERE"
                val states = filter.states
                // Each present filter adds one clause, and its values are appended to args in the
                // same order as its placeholders: states, ids, tags, names. For example, with one
                // state, one tag and one name and no ids, the query is "SELECT * FROM workspec
                // WHERE state IN (…) AND id IN (…tag IN (…)) AND id IN (…name IN (…));", and with
                // no filters at all it is "SELECT * FROM workspec;".
                if (states.isNotEmpty()) {
                    val stateValues = states.map { StateConverter.toInt(it) }
                    builder.append(" WHERE state IN (")
                    QueryPlaceholders.append(stateValues.size, builder)
                    builder.append(")")
                    args.addAll(stateValues)
                    separator = " AND"
                }
                if (ids.isNotEmpty()) {
                    val idValues = ids.map { it.toString() }
                    builder.append(separator + " id IN (")
                    QueryPlaceholders.append(ids.size, builder)
                    builder.append(")")
                    args.addAll(idValues)
                    separator = " AND"
                }
                if (tags.isNotEmpty()) {
                    builder.append(separator + " id IN (SELECT work_spec_id FROM worktag WHERE tag IN (")
                    QueryPlaceholders.append(tags.size, builder)
                    builder.append("))")
                    args.addAll(tags)
                } else {
                    nameSeparator = separator
                }
                if (uniqueWorkNames.isNotEmpty()) {
                    builder.append(nameSeparator + " id IN (SELECT work_spec_id FROM workname WHERE name IN (")
                    QueryPlaceholders.append(uniqueWorkNames.size, builder)
                    builder.append("))")
                    args.addAll(uniqueWorkNames)
                }
                val sql = builder.append(";").toString()
                val argArray = args.toTypedArray()
                val argCount = argArray.size
                // Reuse a pooled binder with enough room for the arguments when one is available.
                val pool = StatementArgBinder.pool
                var pooled: StatementArgBinder? = null
                // ceilingEntry picks the pooled binder with the smallest capacity key not below
                // argCount; removing it under the lock keeps another thread from taking the same
                // binder before its sql and count are overwritten.
                synchronized(pool) {
                    val entry = pool.ceilingEntry(argCount)
                    if (entry != null) {
                        pool.remove(entry.key)
                        val reused = entry.value
                        reused.sql = sql
                        reused.bindCount = argCount
                        pooled = reused
                    }
                }
                // With no large enough pooled binder, a new one is sized exactly to argCount.
                val query = pooled ?: StatementArgBinder(argCount).also {
                    it.sql = sql
                    it.bindCount = argCount
                }
                // Loads the arguments into the binder; the action 20 wrapper created below binds
                // them into the statement when the query executes.
                ArgBinder.bind(BindableProgram(query), argArray)
                val boundSql = checkNotNull(query.sql)
                val statement = RawStatement(boundSql, MultiActionFunction(query, 20))
                // The raw rows returned by DbRunner are converted by WorkBlock's info mapper, and
                // that mapped list is the branch's result.
                mapper.apply(DbRunner.perform(dao.db, true, false, QueryBlock(boundSql, statement, dao, 1)) as List<*>) as List<*>
            }
            25 -> {
                val screen = target as CarouselScreen
                val factory = value as BundleFactory
                // Saves the pager's current page so it can be restored from the bundle.
                val position = (screen.cache as CarouselHolder).viewPager.currentItem
                factory.bundle.putInt("carouselPosition", position)
                Unit
            }
            else -> {
                val views = target as WorkflowItemViews
                val view = value as View
                // Scales the icon so the view's height becomes 60% of the container's; a 200 px
                // container and a 100 px view give a scale of 1.2.
                val scale = views.container.measuredHeight * 0.6f / view.measuredHeight
                val icon: View = views.icon
                icon.scaleX = scale
                icon.scaleY = scale
                Unit
            }
        }
    }
}
