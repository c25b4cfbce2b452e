/*
 * Maps an integer id, fixed at construction, to one of twenty-nine small one-argument functions
 * plus a default, so one Function1 class can serve many call sites. invoke casts its argument to
 * the type the chosen case expects, then either returns a computed value or changes the argument
 * and returns Unit.INSTANCE. The cases cover iterator access, null and constant predicates, dialog
 * argument bundles, window layout, destination checks, SQLite queries on the tag and SystemIdInfo
 * tables, popup teardown, and attributes or child elements written through a StyleWriter.
 */
package unnamed;

import android.content.res.Resources;
import android.os.BaseBundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.google.firebase.firestore.pipeline.Ordering;
import com.google.firebase.firestore.pipeline.SortStage;
import com.rb.rocketbook.R;
import com.rb.rocketbook.store.model.destination.Destination;
import com.rb.rocketbook.store.model.room.RoomTag;

import java.util.ArrayList;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActionDispatcher implements Function1 {
    /**
     * Selects the branch taken in invoke and never changes after construction.
     */
    public final int id;

    public ActionDispatcher(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke(Object arg) {
        // If the argument's type does not match what the chosen id expects, the cast in that case
        // throws ClassCastException.
        switch (id) {
            case 0: {
                return ((ItemSequence) arg).iterator();
            }
            case 1: {
                // Identity: the argument is returned unchanged.
                return arg;
            }
            case 2: {
                // True only for a null argument.
                return Boolean.valueOf(arg == null);
            }
            case 3: {
                BundleFactory factory = (BundleFactory) arg;
                BaseBundle bundle = factory.bundle;
                // Stores resource ids under titleRes, messageRes, confirmRes and cancelRes for an
                // info dialog with install and cancel choices.
                bundle.putInt("titleRes", R.string.info_title);
                bundle.putInt("messageRes", R.string.destinations_slack_app_required_error);
                bundle.putInt("confirmRes", R.string.install);
                bundle.putInt("cancelRes", R.string.cancel);
                return Unit.INSTANCE;
            }
            case 4: {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) arg;
                // Gravity.TOP | Gravity.END
                params.gravity = 8388661;
                // The dim amount is on a 0 to 1 scale, and Android applies it only if the window
                // also has the dim-behind flag.
                params.dimAmount = 0.2F;
                return Unit.INSTANCE;
            }
            case 5: {
                return SortStage.b((Ordering) arg);
            }
            case 6: {
                ValueHolder holder = (ValueHolder) arg;
                // The calls are nested, so transform runs with 30 first, then 29, then 27, and
                // holder.value holds each intermediate result before the next call.
                holder.value = KtPath.transform(holder.value = KtPath.transform(holder.value = KtPath.transform(holder.value, 30), 29), 27);
                return Unit.INSTANCE;
            }
            case 7: {
                // Cases 7, 8, 11 and 13 return true and case 12 returns false, whatever the
                // argument.
                return Boolean.valueOf(true);
            }
            case 8: {
                return Boolean.valueOf(true);
            }
            case 9: {
                Destination destination = (Destination) arg;
                // True when the destination's output is not in Destination.Output's full list.
                return Boolean.valueOf(!Destination.Output.INSTANCE.getAll().contains(destination.getOutput()));
            }
            case 10: {
                Destination destination = (Destination) arg;
                // For an Email destination, a details value that is null or "" gives true and a
                // non-empty value gives false; every other output gives false.
                if (Equality.areEqual(destination.getOutput(), "Email")) {
                    String value = destination.getDetails().getValue();
                    if (value != null) {
                        if (value.length() != 0) {
                            return Boolean.valueOf(false);
                        }
                        return Boolean.valueOf(true);
                    }
                    return Boolean.valueOf(true);
                }
                return Boolean.valueOf(false);
            }
            case 11: {
                return Boolean.valueOf(true);
            }
            case 12: {
                return Boolean.valueOf(false);
            }
            case 13: {
                return Boolean.valueOf(true);
            }
            case 14: {
                Resources resources = (Resources) arg;
                // night mode bits of uiMode set to "night"
                boolean nightMode = (resources.getConfiguration().uiMode & 0x30) == 32;
                return Boolean.valueOf(nightMode);
            }
            case 15: {
                LookupResult connection = (LookupResult) arg;
                // Column 0 of each row holds one distinct work_spec_id as text.
                SqliteStatement statement = connection.prepare("SELECT DISTINCT work_spec_id FROM SystemIdInfo");
                ArrayList<String> list;
                try {
                    list = new ArrayList<>();
                    // The loop runs while isDone returns true and reads one row per pass; an empty
                    // result leaves the list empty.
                    while (statement.isDone()) {
                        list.add(statement.getText(0));
                    }
                } finally {
                    // The finally block closes the statement even if reading a row throws.
                    statement.close();
                }
                return list;
            }
            case 16: {
                LookupResult connection = (LookupResult) arg;
                SqliteStatement statement = connection.prepare("SELECT * FROM tag");
                ArrayList<RoomTag> list;
                try {
                    // Column indexes are looked up by name once, before the loop, rather than for
                    // every row.
                    int idColumn = StatementColumns.indexOf(statement, "id");
                    int valueColumn = StatementColumns.indexOf(statement, "value");
                    list = new ArrayList<>();
                    while (statement.isDone()) {
                        String idText = statement.getText(idColumn);
                        // A malformed id string makes UUID.fromString throw
                        // IllegalArgumentException, which propagates after the statement is
                        // closed.
                        UUID uuid = UUID.fromString(idText);
                        String value = statement.getText(valueColumn);
                        list.add(new RoomTag(uuid, value));
                    }
                } finally {
                    statement.close();
                }
                return list;
            }
            case 17: {
                LookupResult connection = (LookupResult) arg;
                SqliteStatement statement = connection.prepare("DELETE FROM tag");
                try {
                    // One isDone call runs the delete; its boolean result is ignored.
                    statement.isDone();
                } finally {
                    statement.close();
                }
                return Unit.INSTANCE;
            }
            case 18: {
                LookupResult connection = (LookupResult) arg;
                SqliteStatement statement = connection.prepare("SELECT COUNT(*) FROM tag");
                long count;
                try {
                    // COUNT(*) always returns one row, so the 0 fallback applies only if isDone
                    // reports no row.
                    count = statement.isDone() ? statement.getLong(0) : 0L;
                } finally {
                    statement.close();
                }
                return Long.valueOf(count);
            }
            case 19: {
                BundleFactory factory = (BundleFactory) arg;
                BaseBundle bundle = factory.bundle;
                bundle.putInt("titleRes", R.string.tag_history_delete_title);
                bundle.putInt("messageRes", R.string.tag_history_delete_message);
                // Sets only the title and message ids; case 3 also sets confirm and cancel ids.
                return Unit.INSTANCE;
            }
            case 20: {
                PopupOverlay overlay = (PopupOverlay) arg;
                // Marks the overlay detached before any view is removed.
                overlay.attached.set(false);
                AnchoredPopupView popupView = (AnchoredPopupView) overlay.popup.content;
                ViewParent parent = popupView.getParent();
                ViewGroup group;
                // A popup whose parent is not a ViewGroup is left in place, and its pre-draw
                // listener is not removed.
                if (parent instanceof ViewGroup) {
                    group = (ViewGroup) parent;
                } else {
                    group = null;
                }
                if (group != null) {
                    group.removeView(popupView);
                    popupView.anchor.getViewTreeObserver().removeOnPreDrawListener(popupView);
                }
                DrawListenerView drawListener = overlay.drawListener;
                View target = drawListener.target;
                // The touch listener is cleared only when findTouchTarget returns a view; the draw
                // listener and its view are removed from target and host in either case.
                View touchView = ViewUtils.findTouchTarget(target);
                if (touchView != null) {
                    touchView.setOnTouchListener(null);
                }
                target.getViewTreeObserver().removeOnDrawListener(drawListener);
                drawListener.host.removeView(drawListener);
                return Unit.INSTANCE;
            }
            case 21: {
                // Returns the same row check that the query cases loop on.
                return Boolean.valueOf(((SqliteStatement) arg).isDone());
            }
            case 22: {
                StyleWriter writer = (StyleWriter) arg;
                // Writes w:val with the long value 1.
                writer.longAttribute(1L, "w:val");
                return Unit.INSTANCE;
            }
            case 23: {
                StyleWriter writer = (StyleWriter) arg;
                // Cases 23, 24 and 28 match the default branch, and each writes w:val as Normal.
                writer.attribute("w:val", "Normal");
                return Unit.INSTANCE;
            }
            case 24: {
                StyleWriter writer = (StyleWriter) arg;
                writer.attribute("w:val", "Normal");
                return Unit.INSTANCE;
            }
            case 25: {
                StyleWriter writer = (StyleWriter) arg;
                // Writes three child elements in this order, each built by an ElementBuilder with
                // its own id.
                writer.element("w:keepNext", new ElementBuilder(18));
                writer.element("w:keepLines", new ElementBuilder(19));
                writer.element("w:spacing", new ElementBuilder(20));
                return Unit.INSTANCE;
            }
            case 26: {
                StyleWriter writer = (StyleWriter) arg;
                // Writes five child elements in order; the builder ids run 12 to 15 and then 17.
                writer.element("w:rFonts", new ElementBuilder(12));
                writer.element("w:i", new ElementBuilder(13));
                writer.element("w:color", new ElementBuilder(14));
                writer.element("w:sz", new ElementBuilder(15));
                writer.element("w:szCs", new ElementBuilder(17));
                return Unit.INSTANCE;
            }
            case 27: {
                StyleWriter writer = (StyleWriter) arg;
                writer.attribute("w:val", "heading 3");
                return Unit.INSTANCE;
            }
            case 28: {
                StyleWriter writer = (StyleWriter) arg;
                writer.attribute("w:val", "Normal");
                return Unit.INSTANCE;
            }
        }
        // Reached for any id above 28 or below 0.
        StyleWriter writer = (StyleWriter) arg;
        writer.attribute("w:val", "Normal");
        return Unit.INSTANCE;
    }
}
