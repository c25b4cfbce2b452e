/*
 * Defines a fixed set of workflow sections and lets them travel in a Parcel. Each section is a
 * title string resource, an ordered list of WorkflowStep entries and an optional DoneScreen. The
 * static block builds all eleven sections once, at class initialization. Six sections get their
 * steps from a shared StepFactory using a key and a string resource; the other five build each
 * WorkflowStep directly from a string resource, a thumbnail path and a video name. Only
 * symbolPresets, filenameTemplates and emailTemplates carry a DoneScreen. The rest pass null,
 * which writeToParcel encodes as a zero flag.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.rb.rocketbook.R;

import java.util.List;

public final class WorkflowSection implements Parcelable {
    /**
     * Rebuilds sections from a Parcel; it is assigned at the top of the static block.
     */
    public static final Parcelable.Creator<WorkflowSection> CREATOR;
    public static final WorkflowSection symbolPresets;
    public static final WorkflowSection pageSymbols;
    public static final WorkflowSection smartTitles;
    public static final WorkflowSection smartTags;
    public static final WorkflowSection smartLists;
    public static final WorkflowSection snapcast;
    public static final WorkflowSection filenameTemplates;
    public static final WorkflowSection emailTemplates;
    public static final WorkflowSection scanNotebook;
    public static final WorkflowSection scanBeacons;
    public static final WorkflowSection clean;
    /**
     * A string resource id rather than text, written to the parcel as a plain int.
     */
    public final int titleRes;
    /**
     * Keeps the order given in the static block and is written in that order. It must not be null,
     * since writeToParcel calls size on it.
     */
    public final List<WorkflowStep> steps;
    /**
     * May be null; null means no done screen and is parcelled as flag 0 with nothing after it.
     */
    public final DoneScreen doneScreen;

    /**
     * Stores the arguments as given, with no checks or copies, so the caller's list is the one
     * kept.
     */
    public WorkflowSection(int titleRes, List<WorkflowStep> steps, DoneScreen doneScreen) {
        this.titleRes = titleRes;
        this.steps = steps;
        this.doneScreen = doneScreen;
    }

    static {
        // One factory instance serves every StepFactory.step call below; each call receives it as
        // its first argument, along with a key and a string resource.
        StepFactory stepFactory = new StepFactory(20);
        CREATOR = new SectionCreator(10);

        // Six steps, keyed symbol_presets_1 to symbol_presets_6, each paired with the matching
        // step string.
        List<WorkflowStep> steps = ListFactory.listOf(new WorkflowStep[]{
            StepFactory.step(stepFactory, "symbol_presets_1", R.string.workflow_symbol_presets_step_1),
            StepFactory.step(stepFactory, "symbol_presets_2", R.string.workflow_symbol_presets_step_2),
            StepFactory.step(stepFactory, "symbol_presets_3", R.string.workflow_symbol_presets_step_3),
            StepFactory.step(stepFactory, "symbol_presets_4", R.string.workflow_symbol_presets_step_4),
            StepFactory.step(stepFactory, "symbol_presets_5", R.string.workflow_symbol_presets_step_5),
            StepFactory.step(stepFactory, "symbol_presets_6", R.string.workflow_symbol_presets_step_6)});
        // The only StepFactory-built section with a DoneScreen. It takes four string resources for
        // title, message, confirm and cancel, plus the string "destinations" as its last argument.
        symbolPresets = new WorkflowSection(
            R.string.htt_symbol_presets,
            steps, new DoneScreen(
                R.string.workflow_symbol_presets_done_title,
                R.string.workflow_symbol_presets_done_message,
                R.string.workflow_symbol_presets_done_confirm,
                R.string.workflow_symbol_presets_done_cancel,
                "destinations"));

        List<WorkflowStep> steps1 = ListFactory.listOf(new WorkflowStep[]{
            StepFactory.step(stepFactory, "page_symbols_1", R.string.workflow_page_symbols_step_1),
            StepFactory.step(stepFactory, "page_symbols_2", R.string.workflow_page_symbols_step_2),
            StepFactory.step(stepFactory, "page_symbols_3", R.string.workflow_page_symbols_step_3)});
        // Three steps and no done screen, so this section parcels with flag 0.
        pageSymbols = new WorkflowSection(
            R.string.htt_page_symbols,
            steps1, null);

        List<WorkflowStep> steps2 = ListFactory.listOf(new WorkflowStep[]{
            StepFactory.step(stepFactory, "smart_titles_1", R.string.workflow_smart_titles_step_1),
            StepFactory.step(stepFactory, "smart_titles_2", R.string.workflow_smart_titles_step_2),
            StepFactory.step(stepFactory, "smart_titles_3", R.string.workflow_smart_titles_step_3),
            StepFactory.step(stepFactory, "smart_titles_4", R.string.workflow_smart_titles_step_4)});
        smartTitles = new WorkflowSection(
            R.string.htt_smart_titles,
            steps2, null);

        // Explicit form: each WorkflowStep gets its string resource, a thumbnail path with a plain
        // slash, and a video name whose slash is percent-encoded as %2F. The two paths are
        // therefore written differently.
        List<WorkflowStep> steps3 = ListFactory.listOf(new WorkflowStep[]{
            new WorkflowStep(
                R.string.workflow_smart_tags_step_1,
                "thumbnails/how-to/setup_destination_1.jpg",
                "how-to%2Fset_up_destinations_1.mp4"
            ),
            new WorkflowStep(
                R.string.workflow_smart_tags_step_2,
                "thumbnails/how-to/setup_destination_2.jpg",
                "how-to%2Fset_up_destinations_2.mp4"
            ),
            new WorkflowStep(
                R.string.workflow_smart_tags_step_3,
                "thumbnails/how-to/setup_destination_3.jpg",
                "how-to%2Fset_up_destinations_3.mp4"
            )});
        // Three explicit steps and no done screen; smartLists and snapcast below follow the same
        // pattern.
        smartTags = new WorkflowSection(
            R.string.htt_smart_tags,
            steps3, null);

        List<WorkflowStep> steps4 = ListFactory.listOf(new WorkflowStep[]{
            new WorkflowStep(
                R.string.workflow_smart_lists_step_1,
                "thumbnails/how-to/setup_destination_1.jpg",
                "how-to%2Fset_up_destinations_1.mp4"
            ),
            new WorkflowStep(
                R.string.workflow_smart_lists_step_2,
                "thumbnails/how-to/setup_destination_2.jpg",
                "how-to%2Fset_up_destinations_2.mp4"
            ),
            new WorkflowStep(
                R.string.workflow_smart_lists_step_3,
                "thumbnails/how-to/setup_destination_3.jpg",
                "how-to%2Fset_up_destinations_3.mp4"
            )});
        smartLists = new WorkflowSection(
            R.string.htt_smart_lists,
            steps4, null);

        List<WorkflowStep> steps5 = ListFactory.listOf(new WorkflowStep[]{
            new WorkflowStep(
                R.string.workflow_snapcast_step_1,
                "thumbnails/how-to/setup_destination_1.jpg",
                "how-to%2Fset_up_destinations_1.mp4"
            ),
            new WorkflowStep(
                R.string.workflow_snapcast_step_2,
                "thumbnails/how-to/setup_destination_2.jpg",
                "how-to%2Fset_up_destinations_2.mp4"
            ),
            new WorkflowStep(
                R.string.workflow_snapcast_step_3,
                "thumbnails/how-to/setup_destination_3.jpg",
                "how-to%2Fset_up_destinations_3.mp4"
            )});
        snapcast = new WorkflowSection(
            R.string.htt_snapcast,
            steps5,
            null
        );

        List<WorkflowStep> steps6 = ListFactory.listOf(new WorkflowStep[]{
            new WorkflowStep(
                R.string.workflow_filename_templates_step_1,
                "thumbnails/how-to/setup_destination_1.jpg",
                "how-to%2Fset_up_destinations_1.mp4"
            ),
            new WorkflowStep(
                R.string.workflow_filename_templates_step_2,
                "thumbnails/how-to/setup_destination_2.jpg",
                "how-to%2Fset_up_destinations_2.mp4"
            ),
            new WorkflowStep(
                R.string.workflow_filename_templates_step_3,
                "thumbnails/how-to/setup_destination_3.jpg",
                "how-to%2Fset_up_destinations_3.mp4"
            )});
        // Carries a DoneScreen whose last argument is "settings/filename"; emailTemplates below
        // does the same with "settings/emailSubject".
        filenameTemplates = new WorkflowSection(
            R.string.htt_filename_templates,
            steps6,
            new DoneScreen(
                R.string.workflow_filename_templates_done_title,
                R.string.workflow_filename_templates_done_message,
                R.string.workflow_filename_templates_done_confirm,
                R.string.workflow_filename_templates_done_cancel,
                "settings/filename"));

        List<WorkflowStep> steps7 = ListFactory.listOf(new WorkflowStep[]{
            new WorkflowStep(
                R.string.workflow_email_templates_step_1,
                "thumbnails/how-to/setup_destination_1.jpg",
                "how-to%2Fset_up_destinations_1.mp4"
            ),
            new WorkflowStep(
                R.string.workflow_email_templates_step_2,
                "thumbnails/how-to/setup_destination_2.jpg",
                "how-to%2Fset_up_destinations_2.mp4"
            ),
            new WorkflowStep(
                R.string.workflow_email_templates_step_3,
                "thumbnails/how-to/setup_destination_3.jpg",
                "how-to%2Fset_up_destinations_3.mp4"
            )});
        emailTemplates = new WorkflowSection(
            R.string.htt_email_templates,
            steps7,
            new DoneScreen(
                R.string.workflow_email_templates_done_title,
                R.string.workflow_email_templates_done_message,
                R.string.workflow_email_templates_done_confirm,
                R.string.workflow_email_templates_done_cancel,
                "settings/emailSubject"));
        // The last three sections return to the StepFactory form, each with three keyed steps and
        // no done screen.
        List<WorkflowStep> steps8 = ListFactory.listOf(new WorkflowStep[]{
            StepFactory.step(stepFactory, "scan_notebook_1", R.string.workflow_scan_notebook_step_1),
            StepFactory.step(stepFactory, "scan_notebook_2", R.string.workflow_scan_notebook_step_2),
            StepFactory.step(stepFactory, "scan_notebook_3", R.string.workflow_scan_notebook_step_3)});
        scanNotebook = new WorkflowSection(
            R.string.htt_scan_notebook,
            steps8, null);

        List<WorkflowStep> steps9 = ListFactory.listOf(new WorkflowStep[]{
            StepFactory.step(stepFactory, "scan_beacons_1", R.string.workflow_scan_beacons_step_1),
            StepFactory.step(stepFactory, "scan_beacons_2", R.string.workflow_scan_beacons_step_2),
            StepFactory.step(stepFactory, "scan_beacons_3", R.string.workflow_scan_beacons_step_3)});
        scanBeacons = new WorkflowSection(
            R.string.htt_scan_beacons,
            steps9, null);

        List<WorkflowStep> steps10 = ListFactory.listOf(new WorkflowStep[]{
            StepFactory.step(stepFactory, "clean_1", R.string.workflow_clean_step_1),
            StepFactory.step(stepFactory, "clean_2", R.string.workflow_clean_step_2),
            StepFactory.step(stepFactory, "clean_3", R.string.workflow_clean_step_3)});
        clean = new WorkflowSection(
            R.string.htt_clean,
            steps10, null);
    }

    /**
     * Returns 0, reporting no special contents such as file descriptors.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Calling getClass on dest throws NullPointerException if it is null, before anything is
        // written.
        dest.getClass();
        dest.writeInt(this.titleRes);
        List<WorkflowStep> list = this.steps;
        // The count goes first so the reader knows how many step records follow. A Parcel is read
        // back in the order written, so whatever reads it must take title, count, steps, flag and
        // done screen in that order.
        dest.writeInt(list.size());
        for (WorkflowStep workflowStep : list) {
            workflowStep.writeToParcel(dest, flags);
        }
        // Presence flag: 1 followed by the done screen, or 0 on its own. For example, pageSymbols
        // writes its title id, 3, three step records and 0, while symbolPresets writes its title
        // id, 6, six step records, 1 and its done screen.
        DoneScreen doneScreen = this.doneScreen;
        if (doneScreen == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            doneScreen.writeToParcel(dest, flags);
        }
    }
}
