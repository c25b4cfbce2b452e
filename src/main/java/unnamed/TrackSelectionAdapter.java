/*
 * List adapter for track selection rows in a player control view: row 0 is a fixed entry and row n
 * shows track n-1 from the list last passed to updateTracks. variant picks the behaviour. With 0
 * the first row is an auto row, checked when no selection override exists; with any other value it
 * is a none row, checked when no track is selected. Binding reads the current player from the view
 * each time, and click listeners are created at bind time.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rb.rocketbook.R;

import java.util.ArrayList;
import java.util.List;

public final class TrackSelectionAdapter extends vc7 {
    public final int variant;
    public final gp6 controlView;
    public final gp6 hostView;
    /**
     * Starts empty, so the adapter reports no rows until updateTracks supplies a list.
     */
    public List tracks = new ArrayList<>();

    public TrackSelectionAdapter(gp6 view, int variant) {
        super();
        this.variant = variant;
        // Both view fields hold the same object.
        this.controlView = view;
        this.hostView = view;
    }

    private final void setSelectionText(String text) {}

    // One extra row for the leading "auto"/"none" entry.
    @Override
    public final int b() {
        // An empty list gives zero rows rather than one, so the leading entry appears only with at
        // least one track; three tracks give four rows.
        if (this.tracks.isEmpty()) {
            return 0;
        }
        return this.tracks.size() + 1;
    }

    @Override
    public void f(ud7 holder, int position) {
        // Both branches call bindTrack, which switches on variant itself.
        switch (this.variant) {
            case 1:
                bindTrack((dp6) holder, position);
                return;
            default:
                bindTrack((dp6) holder, position);
                return;
        }
    }

    @Override
    public final ud7 h(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.hostView.getContext())
                .inflate(R.layout.exo_styled_sub_settings_list_item, viewGroup, false);
        return new dp6(view);
    }

    /**
     * Returns true as soon as any listed track's group has an entry in the overrides map; an empty
     * list returns false.
     */
    public boolean hasSelectedTrack(p99 trackSelectionOverrides) {
        for (int i = 0; i < this.tracks.size(); i++) {
            ep6 track = (ep6) this.tracks.get(i);

            g99 trackGroup = track.a.b;
            if (trackSelectionOverrides.v.containsKey(trackGroup)) {
                return true;
            }
        }
        return false;
    }

    public void updateTracks(List tracks) {
        gp6 view = this.controlView;
        ImageView imageView = view.t1;
        boolean z = false;
        // The list is counted through rg7's field d, so the argument must be an rg7 instance or
        // the cast fails.
        for (int i = 0; i < ((rg7) tracks).d; i++) {
            ep6 trackEntry = (ep6) ((rg7) tracks).get(i);

            t99 m = trackEntry.a;
            int i2 = trackEntry.b;
            if (m.e[i2]) {
                z = true;
                break;
            }
        }
        // The icon and description show whether any track in the new list is selected; with no
        // image view only the list is replaced.
        if (imageView != null) {
            imageView.setImageDrawable(z ? view.V1 : view.W1);
            imageView.setContentDescription(z ? view.X1 : view.Y1);
        }
        this.tracks = tracks;
    }

    public void bindTrack(dp6 holder, int position) {
        switch (this.variant) {
            case 1:
                bindItem(holder, position);
                // For variant 1 the check set here replaces the one bindItem just set, so track
                // rows follow the track's own selected flag whether or not an override exists.
                if (position > 0) {
                    ep6 track = (ep6) this.tracks.get(position - 1);
                    View checkView = holder.v;
                    t99 m = track.a;
                    int i2 = track.b;
                    checkView.setVisibility(m.e[i2] ? 0 : 4);
                }
                return;
            default:
                bindItem(holder, position);
                return;
        }
    }

    public final void bindItem(dp6 holder, int position) {
        vo6 player = this.hostView.d2;
        // Without a player the holder is left as it was, including its old text, listener and
        // check state.
        if (player == null) {
            return;
        }
        if (position == 0) {
            switch (this.variant) {
                case 0: {
                    holder.u.setText(R.string.exo_track_selection_auto);
                    vo6 currentPlayer = this.controlView.d2;
                    boolean hasOverride = hasSelectedTrack(((iv2) currentPlayer).t());
                    // Visibility 0 shows the check and 4 hides it while keeping its space; the
                    // auto row is checked only when the player has no override for any listed
                    // track's group.
                    holder.v.setVisibility(!hasOverride ? 0 : 4);
                    holder.a.setOnClickListener(new na(this, 27));
                    break;
                }
                default: {
                    holder.u.setText(R.string.exo_track_selection_none);

                    boolean noneSelected = true;
                    // Stops at the first selected track; if none is selected, the none row is
                    // checked.
                    for (int i = 0; i < this.tracks.size(); i++) {
                        ep6 track = (ep6) this.tracks.get(i);

                        t99 m = track.a;

                        int i2 = track.b;
                        if (m.e[i2]) {
                            noneSelected = false;
                            break;
                        }
                    }
                    holder.v.setVisibility(noneSelected ? 0 : 4);

                    holder.a.setOnClickListener(new na(this, 29));
                    break;
                }
            }
            return;
        }
        // Row n maps to track n-1 because row 0 is the fixed entry; for example row 2 shows the
        // second track.
        ep6 track2 = (ep6) this.tracks.get(position - 1);

        g99 trackGroup = track2.a.b;

        // A track row is checked only when the player has an override for its group and the
        // track's own selected flag is set.
        boolean z2 = ((iv2) player).t().v.get(trackGroup) != null && track2.a.e[track2.b];
        holder.u.setText(track2.c);
        holder.v.setVisibility(z2 ? 0 : 4);
        holder.a.setOnClickListener(new pm3(this, player, trackGroup, track2));
    }
}
