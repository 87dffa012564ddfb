/*
 * Wraps a SoundPool that plays sounds keyed by arbitrary caller objects. The public (Context,
 * byte) constructor chains through the char constructor to the private one, which enables the
 * manager and builds the pool. loadSound maps each key to the pool's sample id, and playSound
 * looks up the key and plays it at the music stream's current volume fraction. After
 * releaseSoundPool frees the pool, playSound returns 0.
 */
package com.dorlavia.android.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

public final class SoundPoolManager {

    private boolean enabled;
    private SoundPool soundPool;
    private HashMap sounds;
    private Context context;
    private int loadedCount = 0;

    private SoundPoolManager(Context context) {
        this.context = context;
        enabled = true;
        initSoundPool();
    }

    public SoundPoolManager(Context context, byte unusedFlag) {
        this(context, '\0');
    }

    private SoundPoolManager(Context context, char unusedFlag) {
        this(context);
    }

    private void initSoundPool() {
        if (this.enabled) {
            Log.d("SoundPoolSoundManager", "Initializing new SoundPool");
            // Any earlier pool is released before a new one replaces it, so re-initialising does
            // not keep the old pool's resources held.
            releaseSoundPool();
            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
            this.sounds = new HashMap();
            loadedCount = 0;
        }
    }

    public final void releaseSoundPool() {
        if (soundPool != null) {
            Log.d("SoundPoolSoundManager", "Closing SoundPool");
            soundPool.release();
            soundPool = null;
            loadedCount = 0;
        }
    }

    public SoundPoolManager() {
    }

    public final int playSound(Object idObj) {
        if (this.soundPool != null && this.enabled) {
            Log.d("SoundPoolSoundManager", "Playing Sound " + idObj);

            AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);

            float streamVolumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The volume fraction is used for both channels; for example, current volume 6 of a
            // maximum 15 gives 0.4.
            float volume = streamVolumeCurrent / streamVolumeMax;

            Integer soundId = (Integer) this.sounds.get(idObj);

            // A loop count of -1 makes SoundPool repeat the sound until stopSound is called with
            // the returned stream id. An unknown key yields 0.
            return (soundId != null)
                    ? this.soundPool.play(soundId.intValue(), volume, volume, 1, -1, 1.0F)
                    : 0;
        }

        return 0;
    }

    public final void stopSound(int streamId) {
        this.soundPool.stop(streamId);
    }

    public final void loadSound(Object idObj, int soundId) {
        // loadedCount grows only when the key is new; loading an existing key again replaces its
        // sample id without counting it twice.
        if (this.sounds.put(idObj,
                Integer.valueOf(this.soundPool.load(this.context, soundId, 1))) == null)
            this.loadedCount += 1;
    }
}
