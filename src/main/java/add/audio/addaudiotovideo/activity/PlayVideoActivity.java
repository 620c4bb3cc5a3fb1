/*
 * Reads a path from the launching intent, parses it as a URI and starts playback at once. A
 * MediaController attached to the video view supplies play, pause and seek controls, and playback
 * pauses whenever the screen goes to the background.
 */
package add.audio.addaudiotovideo.activity;

import add.audio.addaudiotovideo.R;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays a saved video (the "VideoPath" extra) with the standard media controls; back closes it.
 */
public class PlayVideoActivity extends AppCompatActivity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        videoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        // Anchoring to the video view places the control bar over it.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("VideoPath")));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here keeps the sound from going on while another screen is in front.
        videoView.pause();
    }
}
