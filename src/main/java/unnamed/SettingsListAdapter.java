/*
 * Feeds a RecyclerView with settings rows built from parallel arrays of titles, subtitles and
 * icons, indexed by position. Each row is inflated with the owning fragment passed to its view
 * holder. Binding collapses a row when the fragment's track selector does not support that option,
 * and hides the subtitle or icon view when its entry is null.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rb.rocketbook.R;
import androidx.recyclerview.widget.RecyclerView;

public final class SettingsListAdapter extends TrackAdapterBase {

  public final TrackSelectionFragment owner;
  public final String[] titles;
  /**
   * Has the same length as titles and starts out all null, so every subtitle stays hidden until an
   * entry is set.
   */
  public final String[] subtitles;
  public final Drawable[] icons;

  /**
   * icons must be at least as long as titles, because binding reads icons at each title position.
   */
  public SettingsListAdapter(TrackSelectionFragment owner, String[] titles, Drawable[] icons) {
    this.owner = owner;
    this.titles = titles;
    subtitles = new String[titles.length];
    this.icons = icons;
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final int getItemCount() {
    return titles.length;
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(owner.getContext())
        .inflate(R.layout.exo_styled_settings_list_item, parent, false);
    return new SettingsViewHolder(owner, view);
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    SettingsViewHolder holder = (SettingsViewHolder) viewHolder;
    // Disabled rows stay in the list but get 0 by 0 layout params, so they take no space. Enabled
    // rows get -1 for width and -2 for height.
    boolean isOptionEnabled = isOptionEnabled(position);
    View itemView = holder.itemView;
    if (isOptionEnabled) {
      itemView.setLayoutParams(
          new ItemLayoutParams(-1, -2));
    } else {
      itemView.setLayoutParams(
          new ItemLayoutParams(0, 0));
    }
    holder.titleView.setText(titles[position]);
    String subtitle = subtitles[position];
    TextView subTitleView = holder.subtitleView;
    if (subtitle == null) {
      subTitleView.setVisibility(View.GONE);
    } else {
      subTitleView.setVisibility(View.VISIBLE);
      subTitleView.setText(subtitle);
    }
    Drawable icon = icons[position];
    ImageView iconView = holder.iconView;
    if (icon == null) {
      iconView.setVisibility(View.GONE);
    } else {
      iconView.setVisibility(View.VISIBLE);
      iconView.setImageDrawable(icon);
    }
  }

  /**
   * With no track selector, every row is disabled. Position 0 needs support for 13, position 1
   * needs support for both 30 and 29, and any other position is enabled.
   */
  public final boolean isOptionEnabled(int position) {
    if (owner.trackSelector != null) {
      if (position == 0) {
        return ((PlayerBase) owner.trackSelector).isSupported(13);
      }
      if (position != 1) {
        return true;
      }
      if (((PlayerBase) owner.trackSelector).isSupported(30) &&
          ((PlayerBase) owner.trackSelector).isSupported(29)) {
        return true;
      }
    }
    return false;
  }
}
