package app.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import java.io.IOException;

/**
 * Plays the beep sound and vibrates the device.
 */
public final class BeepVibrator {

    private static final String TAG = "c"; // log tag

    private boolean beepEnabled = true; // beep flag
    private boolean vibrateEnabled = false; // vibration flag
    private final Context context; // working context

    public BeepVibrator(Activity activity) {
        // Lets the volume buttons control the activity's music stream (STREAM_MUSIC).
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The application context outlives the activity.
        context = activity.getApplicationContext(); // keep the context
    }

    /**
     * Plays the beep.
     */
    public MediaPlayer playBeep() {
        // A new player is made per call and the listeners below release it, so a returned player
        // can't be used once playback ends or fails.
        MediaPlayer mediaPlayer = new MediaPlayer(); // use a media player
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); // set the stream type
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { // register a listener
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.stop(); // stop the player
                mp.release(); // free the resources
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() { // register a listener
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) { // on an error
                Log.w(TAG, "Failed to beep " + what + ", " + extra); // log it
                mp.reset(); // in the error state, reset instead of stop
                mp.release(); // free the resources
                // Returning true marks the error handled, so the completion listener does not stop
                // and release the player a second time.
                return true;
            }
        });

        // Uses an AssetFileDescriptor, which gives the calling process a new file descriptor.

        try {
            AssetFileDescriptor file = context.getResources().openRawResourceFd(ResourceIdsC.resourceA);

            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            } finally {
                // Closing right after setDataSource is allowed; the player keeps its own reference
                // to the file.
                file.close();
            }

            mediaPlayer.setVolume(0.10f, 0.10f); // set the player's volume
            mediaPlayer.prepare(); // prepare the media
            mediaPlayer.start(); // start the media
            return mediaPlayer;

        } catch (IOException ioe) { // if an IO error occurs
            Log.w(TAG, ioe); // log the exception
            mediaPlayer.release(); // free the resources
            // null tells the caller that no beep started.
            return null;
        }
    }

    @SuppressLint("MissingPermission")
    public synchronized void playFeedback() { // sound and vibration feedback for the user.

        if (beepEnabled) { // if the beep is enabled
            playBeep(); // play the sound.
        }

        if (vibrateEnabled) { // if vibration is enabled
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE); // system service
            if (vibrator != null) { // if the service exists
                vibrator.vibrate(200L); // vibrate
            }
        }
    }

    public void setBeepEnabled(boolean enabled) { // sets the flag
        this.beepEnabled = enabled;
    }

}
