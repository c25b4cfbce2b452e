/*
 * Tracks a set of MediaCodec instances and mirrors them into an Android LoudnessCodecController
 * once createController has built one for an audio session. Codecs added before that are kept in
 * the set and registered when the controller is created, and codecs a controller refuses are not
 * kept in the set.
 */
package unnamed;

import android.media.LoudnessCodecController;
import android.media.MediaCodec;

import java.util.HashSet;
import java.util.Iterator;

public final class LoudnessController {
	
	public final Scheduler scheduler;
	public final HashSet codecs;
	public LoudnessCodecController controller;
	
	public LoudnessController() {
		this.codecs = new HashSet();
		this.scheduler = Scheduler.DEFAULT;
	}
	
	public final void addCodec(MediaCodec codec) {
		LoudnessCodecController controller = this.controller;
		if (controller != null && !controller.addMediaCodec(codec)) {
			return;
		}
		// A codec already in the set makes add return false, and that false is what checkState
		// receives.
		Preconditions2.checkState(codecs.add(codec));
	}
	
	public final void clear() {
		codecs.clear();
		LoudnessCodecController controller = this.controller;
		if (controller != null) {
			controller.close();
		}
	}
	
	public final void removeCodec(MediaCodec codec) {
		if (codecs.remove(codec)) {
			LoudnessCodecController controller = this.controller;
			if (controller != null) {
				controller.removeMediaCodec(codec);
			}
		}
	}
	
	public final void createController(int sessionId) {
		LoudnessCodecController controller = this.controller;
		if (controller != null) {
			// The old controller is closed before a new one is created, so one instance does not
			// leave two open.
			controller.close();
			this.controller = null;
		}
		LoudnessUpdateListener listener = new LoudnessUpdateListener(this);
		controller = this.controller = LoudnessCodecController.create(sessionId, ImmediateExecutor.INSTANCE, listener);
		
		// codecs the new controller rejects are dropped
		for (Iterator it = codecs.iterator(); it.hasNext(); ) {
			if (!controller.addMediaCodec((MediaCodec) it.next())) {
				it.remove();
			}
		}
	}
	
}
