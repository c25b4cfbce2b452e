/*
 * Names a media metrics session by id and, on API 31 and above only, creates a holder whose info
 * field getLogSessionId returns as a LogSessionId; PRELOAD is a shared instance with id "preload".
 */
package unnamed;

import android.media.metrics.LogSessionId;
import android.os.Build;

public final class MediaMetricsSession {

	static {
		new MediaMetricsSession("");
	}

	public final String id;
	public final MediaMetricsSessionHolder sessionIdHolder;

	public static final MediaMetricsSession PRELOAD =
			new MediaMetricsSession("preload");

	public MediaMetricsSession(String id) {
		this.id = id;
		// On API levels below 31 the holder stays null.
		this.sessionIdHolder =
				Build.VERSION.SDK_INT >= 31
				? new MediaMetricsSessionHolder()
				: null;
	}

	/**
	 * Returns the log session id.
	 *
	 * @return The {@link LogSessionId}.
	 */
	public synchronized LogSessionId getLogSessionId() {
		// Callers must only use this on API 31 or above, because below that sessionIdHolder is
		// null and this dereference throws NullPointerException.
		return (LogSessionId) sessionIdHolder.info;
	}

}
