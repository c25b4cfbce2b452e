package unnamed

import androidx.annotation.StringRes
import androidx.media3.datasource.DataSource

/** One page of the welcome carousel: its title, its message and the video asset that it plays. */
class PageItem(
    val dataSourceFactory: DataSource.Factory,
    @StringRes val title: Int,
    @StringRes val message: Int,
    val videoAsset: String,
)
