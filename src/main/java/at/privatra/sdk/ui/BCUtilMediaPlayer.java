/*
 * Plays short sound files from the app's assets through one reusable MediaPlayer while holding
 * transient audio focus. The constructor gets the AudioManager, builds a focus request on API 26
 * and above, and creates the player. playSound loads an asset and prepares it in the background.
 * onPrepared then takes focus and starts playback, onCompletion gives focus back and releases the
 * player, and onError resets it. Because completion nulls the player field, playSound builds a new
 * player when it needs one.
 */
package at.privatra.sdk.ui;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import java.io.IOException;

@SuppressWarnings({"unused", "WeakerAccess"})
public class BCUtilMediaPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    public Context context;
    public MediaPlayer player;
    public AudioAttributes audioAttributes;
    public AudioManager audioManager;
    public AudioFocusRequest focusRequest;

    public BCUtilMediaPlayer(Context context) {
        // Any exception here is swallowed, so a failed setup can leave audioManager null, which
        // makes playSound return without playing.
        try {
            this.context = context;

            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

                // The same request object is later passed to abandonAudioFocusRequest in
                // onCompletion, so it is kept in a field.
                focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(audioAttributes)
                    .build();
            }

            initPlayer();
        } catch (Exception e) {
            // ignore
        }
    }

    public final void initPlayer() {
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            } else {
                // On the pre-API-26 path focus is abandoned for a null listener, matching the null
                // listener used when onPrepared requested it.
                audioManager.abandonAudioFocus(null);
            }
            // The released player is dropped so the next playSound builds a fresh one instead of
            // reusing a released instance.
            mp.release();
            player = null;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mp.reset();
        // Returning false reports the error as not handled by this listener.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(focusRequest);
        } else {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

        player.start();
    }

    public void playSound(String soundResourceFile) {

        if (audioManager == null) {
            return;
        }

        // A clip that is still playing is stopped and discarded; an idle player is reset so
        // setDataSource can be called on it again.
        if (player != null && player.isPlaying()) {
            player.stop();
            player.release();
            player = null;
        } else if (player != null) {
            player.reset();
        }
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnErrorListener(this);
            player.setOnCompletionListener(this);
        }

        try {
            AssetFileDescriptor descriptor = context.getAssets().openFd(soundResourceFile);
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // The descriptor is closed as soon as setDataSource returns, before preparation
            // starts.
            descriptor.close();

            // Preparation runs in the background, and playback begins in onPrepared rather than
            // here.
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
