/*
 * Packs many unrelated one-argument operations into one Function1, chosen by the kind value fixed
 * when the object is built. invoke switches on kind, casts the untyped argument to the type that
 * branch needs and returns that branch's result, or Unit for branches that only change their
 * argument. A wrong argument type for the kind throws ClassCastException. The branches unwrap
 * contexts, walk navigation nodes and views, fill dialog argument bundles with resource ids, parse
 * detection models, style a snackbar and query the page table. Database branches close their
 * statement in finally, so it is closed even when reading throws.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.rb.rocketbook.R
import com.rb.rocketbook.model.ObjectDetectionModels
import com.rb.rocketbook.store.model.room.RoomOCRInfo
import com.rb.rocketbook.store.model.room.RoomPage

import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.UUID

/**
 * kind is read on every call and never changes, so one instance always runs the same branch;
 * values 0 to 28 have their own branch, and any other value runs the tag-removal dialog branch at
 * the end.
 */
class DispatchFunction12(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override operator fun invoke(arg: Any?): Any? {
        when (this.kind) {
            // Builds the factory from the extras passed in, so arg must be a ViewModelExtras.
            0 -> return ExtrasViewModelFactory(
                ViewModelSupport.fromExtras(arg as ViewModelExtras)
            )

            1 -> {
                val context = arg as Context

                // Unwraps one layer only: a ContextWrapper yields its base context and any other
                // Context yields null, so repeated calls walk down a wrapper chain until it ends.
                // Kind 6 does the same.
                return if (context is ContextWrapper) context.baseContext else null
            }

            2 -> {
                val node = arg as NavNode
                val c = node.child

                // Returns the child only when its state points at this node's own destination id;
                // a missing child, or a child for another destination, gives null. Kind 3 repeats
                // this check.
                return if (c != null && c.state.destinationId == node.destination.id) {
                    c
                } else null
            }

            3 -> {
                val node = arg as NavNode
                val c = node.child

                return if (c != null && c.state.destinationId == node.destination.id) {
                    c
                } else null
            }

            4 -> return (arg as NavNode).destination.id
            5 -> {
                arg as ViewModelExtras

                // The extras are only cast, not read; each call returns a new EmptyNavState.
                return EmptyNavState()
            }

            6 -> {
                val context = arg as Context

                return if (context is ContextWrapper) context.baseContext else null
            }

            // Safe cast with no unwrapping: returns the context itself when it is an Activity,
            // otherwise null. Kinds 1 and 6 do the unwrapping.
            7 -> return (arg as Context) as? Activity
            8 -> return (arg as NavNode).child
            9 -> {
                val node = arg as NavNode

                // Only a NavChildEntry can look up an entry, keyed by its own state's destination
                // id; any other node gives null.
                return if (node is NavChildEntry) node.getEntryFor(node.state.destinationId) else null
            }

            // Steps one level up the view tree; no parent, or a parent that is not a View, gives
            // null.
            10 -> return (arg as View).parent as? View
            11 -> {
                val value = (arg as View).getTag(R.id.nav_controller_view_tag)

                // The tag may hold the controller directly or through a WeakReference. A cleared
                // reference returns null, as does a missing tag or a tag of any other type.
                if (value is WeakReference<*>) return value.get() as NavControllerView?
                else if (value is NavControllerView) return value

                return null
            }

            // Returns true when the view has no transition name or an empty one.
            12 -> return (arg as View).transitionName.isNullOrEmpty()
            13 -> {
                val builder = arg as ArgsBuilder

                // Only string resource ids are stored here, for whatever reads the bundle to
                // resolve. Kind 16 writes the same two keys with the same values.
                builder.bundle.apply {
                    putInt("titleRes", R.string.new_folder_dialog_title)
                    putInt("hintRes", R.string.new_folder_dialog_hint)
                }

                return Unit
            }

            14 -> {
                val builder = arg as ArgsBuilder

                builder.bundle.apply {
                    putInt("titleRes", R.string.empty_string)
                    // The message goes in as a literal string under its own key rather than as a
                    // resource id, while the title uses an empty-string resource.
                    putString("message", "Delete Notebook configuration files?")
                    putInt("confirmRes", R.string.okay)
                    putInt("cancelRes", R.string.cancel)
                }

                return Unit
            }

            15 -> {
                val model: ObjectDetectionModels? = ObjectDetectionModelParser.parse(arg as InputStream)

                // A null parse result is logged and still returned, so callers must handle null.
                if (model == null) Logger4.warn("is null")

                return model
            }

            16 -> {
                val builder = arg as ArgsBuilder

                builder.bundle.apply {
                    putInt("titleRes", R.string.new_folder_dialog_title)
                    putInt("hintRes", R.string.new_folder_dialog_hint)
                }

                return Unit
            }

            17 -> {
                val builder = arg as ArgsBuilder

                builder.bundle.apply {
                    putInt("titleRes", R.string.user_birthday_parental_consent_title)
                    putInt("messageRes", R.string.user_birthday_info_message)
                    putInt("confirmRes", R.string.agree)
                    putInt("cancelRes", R.string.cancel)
                }

                return Unit
            }

            18 -> {
                val connection = arg as DbConnection

                // Returns every page filename in query order; an empty table gives an empty list.
                val statement = connection.rawQuery("SELECT filename FROM page")

                try {
                    val filenames = ArrayList<String>()

                    // Each true result from isDone() yields one row, and the loop stops at the
                    // first false.
                    while (statement.isDone()) {
                        val text = statement.getText(0)

                        filenames.add(text)
                    }

                    return filenames
                } finally {
                    // Closing in finally releases the statement whether the loop ends normally or
                    // throws.
                    statement.close()
                }
            }

            19 -> {
                val connection = arg as DbConnection

                val statement = connection.rawQuery("SELECT * FROM page")

                try {
                    // Column positions are looked up once by name before the loop, so the column
                    // order that SELECT * returns does not matter.
                    val idIndex = getColumnIndexOrThrow(statement, "id")

                    val filenameIndex = getColumnIndexOrThrow(statement, "filename")

                    val filterIdIndex = getColumnIndexOrThrow(statement, "filter_id")

                    val rotationIndex = getColumnIndexOrThrow(statement, "rotation")

                    val metadataIndex = getColumnIndexOrThrow(statement, "metadata")

                    val createdIndex = getColumnIndexOrThrow(statement, "created")

                    val updatedIndex = getColumnIndexOrThrow(statement, "updated")

                    val analyticsIndex = getColumnIndexOrThrow(statement, "analytics")

                    val ocrTitleIndex = getColumnIndexOrThrow(statement, "ocr_info_title")

                    val ocrContentIndex = getColumnIndexOrThrow(statement, "ocr_info_content")

                    val ocrTagIndex = getColumnIndexOrThrow(statement, "ocr_info_tag")

                    val pages = ArrayList<RoomPage>()

                    while (statement.isDone()) {
                        val idText = statement.getText(idIndex)
                        // UUID.fromString throws IllegalArgumentException on a malformed id, which
                        // ends the whole read with no list returned; finally still closes the
                        // statement.
                        val id = UUID.fromString(idText)

                        val filename = statement.getText(filenameIndex)

                        val filterId = statement.getText(filterIdIndex)

                        // Rotation is read as a long and narrowed with toInt, which keeps only the
                        // low 32 bits.
                        val rotation = statement.getLong(rotationIndex).toInt()

                        val metadata = statement.getText(metadataIndex)

                        val created = DateParser.parse(statement.getText(createdIndex))

                        val updated = DateParser.parse(statement.getText(updatedIndex))

                        val analytics = statement.getText(analyticsIndex)

                        // The three OCR columns are checked with isNull before reading, so a page
                        // without OCR text gets a RoomOCRInfo holding nulls. The other columns are
                        // read without such a check.
                        val ocrTitle = if (statement.isNull(ocrTitleIndex)) {
                            null
                        } else statement.getText(ocrTitleIndex)

                        val ocrContent = if (statement.isNull(ocrContentIndex)) {
                            null
                        } else statement.getText(ocrContentIndex)

                        val ocrTag = if (statement.isNull(ocrTagIndex)) {
                            null
                        } else statement.getText(ocrTagIndex)

                        val roomOCRInfo = RoomOCRInfo(ocrTitle, ocrContent, ocrTag)
                        // Argument order matters here: the OCR info sits between rotation and
                        // metadata.
                        val roomPage = RoomPage(id, filename, filterId, rotation, roomOCRInfo, metadata, created, updated, analytics)

                        pages.add(roomPage)
                    }

                    return pages
                } finally {
                    statement.close()
                }
            }

            20 -> {
                val connection = arg as DbConnection

                val statement = connection.rawQuery("SELECT id FROM page")

                try {
                    val ids = ArrayList<UUID>()

                    while (statement.isDone()) {
                        val text = statement.getText(0)
                        // Parses ids the same way as kind 19, so one malformed id throws and no
                        // list is returned.
                        val id = UUID.fromString(text)

                        ids.add(id)
                    }

                    return ids
                } finally {
                    statement.close()
                }
            }

            21 -> {
                val connection = arg as DbConnection

                val statement = connection.rawQuery("SELECT COUNT(*) FROM page")

                try {
                    // COUNT(*) yields one row; if the statement gives no row, the count falls back
                    // to 0L.
                    val count = if (statement.isDone()) statement.getLong(0) else 0L

                    return count
                } finally {
                    statement.close()
                }
            }

            22 -> {
                val connection = arg as DbConnection
                val statement = connection.rawQuery("DELETE FROM page")

                try {
                    // The statement is stepped once so the DELETE runs. Its result is ignored, and
                    // the branch returns Unit.
                    statement.isDone()
                } finally {
                    statement.close()
                }

                return Unit
            }

            // Parses the whole matched text as an Int; text that is not a decimal integer within
            // Int range throws NumberFormatException.
            23 -> return (arg as RegexMatch).matcher.group().toInt()
            24 -> {
                val builder = arg as ArgsBuilder
                builder.bundle.apply {
                    putInt("titleRes", R.string.settings_passcode_reset_selected_confirm_title)
                    putInt("messageRes", R.string.settings_passcode_reset_confirm_message)
                }

                return Unit
            }

            // Sets only the animationStarted flag in the bundle, to true.
            25 -> {
                (arg as ArgsBuilder).bundle.putBoolean("animationStarted", true)

                return Unit
            }

            26 -> {
                // Only checks the argument type; nothing is configured and Unit is returned.
                arg as BuilderScope

                return Unit
            }

            27 -> {
                val holder = arg as SnackbarHolder

                // Styles the snackbar in place: background, 12 dp horizontal padding on the
                // content view, white centred text, no elevation, and a wrap-content width centred
                // in the parent.
                holder.state.snackbar.setBackgroundResource(R.drawable.sync_message_background)
                // Only the horizontal padding changes, and top and bottom keep their current
                // values. Each contentView lookup may return null, and then that step is skipped.
                holder.contentView<View>()?.let { view ->
                    val padding = view.dpToPx(12.0f)

                    view.setPadding(padding, view.paddingTop, padding, view.paddingBottom)
                }

                val color = holder.state.resources.getColor(R.color.white)

                holder.contentView<TextView>()?.let { textView ->
                    textView.setTextColor(color)
                }
                holder.contentView<TextView>()?.let { textView ->
                    textView.gravity = Gravity.CENTER
                }

                holder.state.snackbar.elevation = 0.0f
                // fade animation mode
                holder.state.snackbar.setAnimationMode(1)

                // The cast needs the snackbar to sit in a CoordinatorLayout; any other kind of
                // params throws ClassCastException. The params are assigned back afterwards so the
                // width and gravity changes take effect.
                val params = holder.state.snackbar.layoutParams as CoordinatorLayout.LayoutParams

                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                params.gravity = Gravity.CENTER

                holder.state.snackbar.layoutParams = params

                return Unit
            }

            28 -> {
                val builder = arg as ArgsBuilder

                builder.bundle.apply {
                    putInt("titleRes", R.string.delete_page_title)
                    putInt("messageRes", R.string.delete_page_message)
                }

                return Unit
            }

            else -> {
                // Fallback for every kind not handled above, including negative values and values
                // above 28.
                val builder = arg as ArgsBuilder

                builder.bundle.apply {
                    putInt("titleRes", R.string.tag_review_remove_title)
                    putInt("messageRes", R.string.tag_review_remove_message)
                }

                return Unit
            }
        }
    }
}
