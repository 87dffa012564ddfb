/*
 * Shadows SoundPool for LauncherTest, recording each stopped stream id in order and whether
 * release ran; neither override calls ShadowSoundPool's own handling.
 */
package com.dorlavia.tazer;

import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's SoundPool, which also keeps the streams stopped and whether it was released.
 */
@Implements(SoundPool.class)
public class SoundStops extends ShadowSoundPool {
	final List<Integer> stopped = new ArrayList<Integer>();
	boolean released;

	@Implementation
	protected void stop(int streamId) {
		stopped.add(streamId);
	}

	@Implementation
	protected void release() {
		released = true;
	}
}
