package unnamed

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.parcelableCreator

/** One step of a how-to section: its text, its thumbnail in the assets and its video's name in the bucket. */
@Parcelize
class WorkflowStep(@StringRes val title: Int, val thumbnail: String, val filename: String) : Parcelable

/** The screen offered when a section's steps are done: its texts and the deeplink its button opens. */
@Parcelize
class DoneScreen(
    @StringRes val title: Int,
    @StringRes val message: Int,
    @StringRes val buttonText: Int,
    @StringRes val cancelText: Int,
    val deeplink: String,
) : Parcelable

/** Builds the steps whose media follow the workflow paths (as DispatchAdapter.createWorkflowMedia). */
class StepFactory(@Suppress("unused") private val kind: Int) {
    companion object {
        @JvmStatic
        fun step(factory: StepFactory, key: String, @StringRes title: Int): WorkflowStep =
            WorkflowStep(title, "thumbnails/workflows/$key.jpg", "workflows%2F$key.mp4")
    }
}

/** Reads a WorkflowSection in the order WorkflowSection.writeToParcel writes it. */
class SectionCreator(@Suppress("unused") private val kind: Int) : Parcelable.Creator<WorkflowSection> {
    override fun createFromParcel(parcel: Parcel): WorkflowSection {
        val titleRes = parcel.readInt()
        val steps = List(parcel.readInt()) { parcelableCreator<WorkflowStep>().createFromParcel(parcel) }
        val doneScreen = if (parcel.readInt() != 0) parcelableCreator<DoneScreen>().createFromParcel(parcel) else null
        return WorkflowSection(titleRes, steps, doneScreen)
    }

    override fun newArray(size: Int): Array<WorkflowSection?> = arrayOfNulls(size)
}

object ListFactory {
    @JvmStatic
    fun <T> listOf(items: Array<T>): List<T> = items.asList()
}
