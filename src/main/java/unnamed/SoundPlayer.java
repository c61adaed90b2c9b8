/*
 * Process-wide player that plays raw audio resources one after another on a single MediaPlayer.
 * enqueue appends a resource id and starts playback when the player is idle, and the completion
 * listener pulls the next id each time a track ends. init must supply a Context before the first
 * track loads, since loading and volume handling use the stored context and AudioManager.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.util.ArrayList;

public class SoundPlayer {
    /**
     * Created eagerly at class load, and its constructor creates the MediaPlayer at that moment.
     */
    public static SoundPlayer instance = new SoundPlayer();
    public ArrayList<Integer> queue;
    public MediaPlayer player;
    public AudioManager audioManager;
    public CompletionListener listener;
    public static int volume;
    public Context context;

    public static SoundPlayer getInstance() {
        return instance;
    }

    public SoundPlayer() {
        ensurePlayer();
    }

    public final void restoreVolume() {
        // Re-apply the current music stream volume when it is below the maximum
        if (audioManager != null) {
            // The read level is stored in the static field shared by all instances.
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume < getMaxVolume()) {
                setVolume(volume);
            }
        }
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public final void ensurePlayer() {
        // Player, queue and listener are created together only while player is null, so an
        // existing queue is never reset here.
        if (player == null) {
            player = new MediaPlayer();
            queue = new ArrayList<>();
            listener = new CompletionListener();
            player.setOnCompletionListener(listener);
        }
    }


    public void init(Context ctx) {
        context = ctx.getApplicationContext();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void enqueue(int resourceID) {
        ensurePlayer();
        queue.add(resourceID);
        startIfIdle();
    }

    public final void playNextTrack() {
        try {
            // With an empty queue nothing happens and the player stays idle; the next enqueue
            // restarts playback through startIfIdle.
            if (queue.size() == 0) return;
            int res = queue.get(0);
            queue.remove(0);
            player.reset();
            // Errors are printed and swallowed. The head item is removed before it is loaded, so a
            // failure drops only that item.
            player.setDataSource(context,
                    Uri.parse("android.resource://" + context.getPackageName() + "/" + res));
            player.prepare();
            restoreVolume();
            player.start();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final void startIfIdle() {
        // isPlaying is also false after a track completes, so an id enqueued between tracks starts
        // at once.
        if (!player.isPlaying()) playNextTrack();
    }

    public void setVolume(int volume) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /**
     * An inner class so it can reach the outer player; each completed track advances the queue by
     * one.
     */
    public class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            playNext(SoundPlayer.this);
        }
    }

    public static void playNext(SoundPlayer player) {
        player.playNextTrack();
    }
}
