// Stand-in for ChatVoicePlayer's VoicePlayerView, written for this app: only the members the app calls.
package me.jagar.chatvoiceplayerlibrary;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.io.IOException;

/**
 * A play/pause button and a seek bar for one audio file, played with a MediaPlayer. setAudio()
 * starts playing at once; the seek bar follows the playback and seeks when dragged.
 */
public class VoicePlayerView extends LinearLayout {

    private static final String TAG = "VoicePlayerView";
    private static final long UPDATE_MS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageButton playPauseButton;
    private final SeekBar seekBar;

    private MediaPlayer player;
    private boolean playing;

    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            if (player != null && playing) {
                seekBar.setProgress(player.getCurrentPosition());
                handler.postDelayed(this, UPDATE_MS);
            }
        }
    };

    public VoicePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // This stub builds only a button and a seek bar in code, while the library's player view
        // also shows the playing time and can show a share button, styled through XML attributes
        // that it reads.
        int buttonSize = Math.round(48 * context.getResources().getDisplayMetrics().density);

        playPauseButton = new ImageButton(context);
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayback();
            }
        });
        addView(playPauseButton, new LayoutParams(buttonSize, buttonSize));

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        showPlaying(false);
    }

    /** Plays the file at path from the start, replacing whatever was loaded before. */
    public void setAudio(String path) {
        onStop();
        MediaPlayer newPlayer = new MediaPlayer();
        try {
            newPlayer.setDataSource(path);
            newPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Cannot play " + path, e);
            newPlayer.release();
            return;
        }
        newPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                showPlaying(false);
                seekBar.setProgress(0);
            }
        });
        player = newPlayer;
        seekBar.setMax(Math.max(0, newPlayer.getDuration()));
        seekBar.setProgress(0);
        newPlayer.start();
        showPlaying(true);
    }

    /** Pauses playback; the play button resumes it. */
    public void onPause() {
        if (player != null && playing) {
            player.pause();
        }
        showPlaying(false);
    }

    /** Stops playback and releases the player; setAudio() can load a file again afterwards. */
    public void onStop() {
        if (player != null) {
            // release() also stops playback, and is allowed in every player state.
            player.release();
            player = null;
        }
        showPlaying(false);
        seekBar.setProgress(0);
    }

    private void togglePlayback() {
        if (player == null) {
            return;
        }
        if (playing) {
            player.pause();
            showPlaying(false);
        } else {
            player.start();
            showPlaying(true);
        }
    }

    private void showPlaying(boolean nowPlaying) {
        playing = nowPlaying;
        playPauseButton.setImageResource(nowPlaying
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        playPauseButton.setContentDescription(nowPlaying ? "Pause" : "Play");
        handler.removeCallbacks(progressUpdate);
        if (nowPlaying) {
            handler.postDelayed(progressUpdate, UPDATE_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            handler.removeCallbacks(progressUpdate);
            handler.postDelayed(progressUpdate, UPDATE_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(progressUpdate);
        super.onDetachedFromWindow();
    }
}
