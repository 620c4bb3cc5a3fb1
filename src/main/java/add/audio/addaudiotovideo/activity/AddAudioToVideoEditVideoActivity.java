/*
 * Lets the user pick a trim window on a video and set its volume, then passes those choices back
 * to AddAudioToVideoActivity along with the audio settings it received, which it does not change.
 * Intent extras set the starting state in onCreate. Once the VideoView has prepared the clip,
 * setSeekBarPosition works out the window in whole seconds, either from saved values or from the
 * clip length. Dragging the range bar's thumbs calls onSeekThumbs, which moves mStartPosition and
 * mEndPosition. While the clip plays, a handler task polls its position every 100 ms to drive a
 * progress bar whose range is the window length in milliseconds.
 */
package add.audio.addaudiotovideo.activity;

import add.audio.addaudiotovideo.R;
import add.audio.addaudiotovideo.customViews.CustomRangeSeekBar;
import add.audio.addaudiotovideo.customViews.OnRangeSeekBarChangeListener;
import add.audio.addaudiotovideo.customViews.TileView;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import java.util.Locale;

public class AddAudioToVideoEditVideoActivity extends AppCompatActivity {

    String VideoPath,AudioPath;
    private VideoView mVideoView;
    private SeekBar seekBarVideo;
    private TextView txtVideoLength;
    private TileView tileView;
    private CustomRangeSeekBar mCustomRangeSeekBarNew;
    /**
     * Positions and durations here are whole seconds, multiplied by 1000 wherever the player is
     * sought. A value of 99999 marks a video or audio window that was not passed in, and
     * setSeekBarPosition tests for it.
     */
    private int mTrimTime = 60,mDuration=0,mTimeVideo=0, mStartPosition = 0, mEndPosition = 0,mStartPosition_video=99999,mEndPosition_video=99999,mStartPosition_audio=99999,mEndPosition_audio=99999;
    /**
     * Caps the length of an untouched window, in seconds. setSeekBarPosition replaces it with the
     * saved window's length when one is restored.
     */
    private int mMaxDuration = 36000;
    String Video_nameWithoutExtension,Audio_nameWithoutExtension,extension_video,mimeType_video;

    @BindView(R.id.txtVideoTrimSeconds)
    TextView txtVideoTrimSeconds;
    @BindView(R.id.sb_range_volume)
    RangeSeekBar sb_range_volume;
    @BindView(R.id.imgPlay)
    ImageView imgPlay;

    int volume,volume_seekbar;
    String mime_type ;
    String mType = "Slice";
    /**
     * The audio path, name, window, volume, loop and fade values are read from the incoming extras
     * and written unchanged to the outgoing bundle. video_volume is the percentage shown on
     * sb_range_volume.
     */
    int isLoop=1,isFadein=0,isFadeout=0,video_volume=0,audio_volume=100;

    /**
     * Player whose volume the slider adjusts. onPrepared replaces it with the VideoView's own
     * player.
     */
    MediaPlayer mp_video;
    String bitrate,bitrate_val,bitrate_val_spinner;
    String frequency,frequency_val_spinner,channel,fadeIn,fadeInVal,fadeOut,fadeOutVal;
    String formateType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_audio_to_video_edit_video);

        ButterKnife.bind(this);
        seekBarVideo = findViewById(R.id.seekBarVideo);
        txtVideoLength = findViewById(R.id.txtVideoLength);
        tileView = findViewById(R.id.timeLineView);
        mCustomRangeSeekBarNew = findViewById(R.id.timeLineBar);
        mVideoView = findViewById(R.id.videoView);

        // With no extras every field keeps its declared default, so volume starts at 0 and the
        // window is the whole clip unless the clip runs to mMaxDuration or more.
        if(getIntent().getExtras()!=null){
            VideoPath =  getIntent().getExtras().getString("VideoPath");
            Video_nameWithoutExtension =  getIntent().getExtras().getString("Video_nameWithoutExtension");
            // A missing key falls back to 99999, which is treated the same as having no saved
            // window.
            mStartPosition_video = getIntent().getExtras().getInt("mStartPosition_video", 99999);
            mEndPosition_video = getIntent().getExtras().getInt("mEndPosition_video", 99999);
            video_volume = getIntent().getExtras().getInt("video_volume", 0);
            extension_video =  getIntent().getExtras().getString("extension_video");
            mimeType_video =  getIntent().getExtras().getString("mimeType_video");


            AudioPath =  getIntent().getExtras().getString("AudioPath");
            Audio_nameWithoutExtension =  getIntent().getExtras().getString("Audio_nameWithoutExtension");
            mStartPosition_audio = getIntent().getExtras().getInt("mStartPosition_audio", 99999);
            mEndPosition_audio = getIntent().getExtras().getInt("mEndPosition_audio", 99999);
            audio_volume = getIntent().getExtras().getInt("audio_volume", 100);
            isLoop = getIntent().getExtras().getInt("isLoop", 1);
            isFadein = getIntent().getExtras().getInt("isFadein", 0);
            isFadeout = getIntent().getExtras().getInt("isFadeout", 0);

        }
        setDefaultValue();
        mp_video = new MediaPlayer();

        // Deferred with post so the tile view is attached before setVideo runs and the VideoView
        // is given the clip.
        tileView.post(new Runnable() {
            @Override
            public void run() {
                setBitmap(Uri.parse(VideoPath));
                mVideoView.setVideoURI(Uri.parse(VideoPath));
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // Keep the prepared player so the volume listener can reach it. Until then, this
                // field holds a separate MediaPlayer that is not attached to the VideoView, so the
                // player it holds is released first.
                mp_video.release();
                mp_video = mp;
                // mDuration is unknown until this point, so setting the window has to wait for
                // preparation.
                onVideoPrepared(mp);
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                onVideoCompleted();
            }
        });

        // Thumb 0 is the window start and thumb 1 the end. Their values arrive as percentages of
        // mDuration.
        mCustomRangeSeekBarNew.addOnRangeSeekBarListener(new OnRangeSeekBarChangeListener() {

            @Override
            public void onCreate(CustomRangeSeekBar customRangeSeekBar, int index, float value) {

            }

            @Override
            public void onSeek(CustomRangeSeekBar rangeSeekBar, int index, float value) {
                onSeekThumbs(index, value);
            }

            @Override
            public void onSeekStart(CustomRangeSeekBar rangeSeekBar, int index, float value) {
                // A thumb drag stops the progress polling and parks playback, paused, at the
                // current window start before the window changes.
                if (mVideoView != null) {
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    seekBarVideo.setProgress(0);
                    mVideoView.seekTo(mStartPosition * 1000);
                    mVideoView.pause();
                    imgPlay.setImageResource(R.drawable.round_play_arrow_white_48dp);
                }
            }

            @Override
            public void onSeekStop(CustomRangeSeekBar rangeSeekBar, int index, float value) {
                onStopSeekThumbs();
            }
        });

        seekBarVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mVideoView != null) {
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    // mTimeVideo holds the window length, set in setSeekBarPosition or
                    // onSeekThumbs.
                    seekBarVideo.setMax(mTimeVideo * 1000);
                    seekBarVideo.setProgress(0);
                    mVideoView.seekTo(mStartPosition * 1000);
                    mVideoView.pause();
                    imgPlay.setImageResource(R.drawable.round_play_arrow_white_48dp);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mUpdateTimeTask);
                // The seek target is the window start plus the bar's millisecond offset: for a
                // start of 10 s and progress of 5000, the player seeks to 15000 ms. Polling stays
                // stopped until play is pressed again.
                mVideoView.seekTo(mStartPosition * 1000 + seekBarVideo.getProgress());
            }
        });
        //sb_range_volume
        sb_range_volume.setRange(0, 100);
        // The slider uses the same 0 to 100 range as video_volume and starts at the value that
        // came in.
        sb_range_volume.setProgress(video_volume);
        sb_range_volume.setIndicatorTextDecimalFormat("0");
        sb_range_volume.setIndicatorText(String.valueOf(video_volume));

        sb_range_volume.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Rounds down to a multiple of 10, so 47.3 gives 40 and the indicator and gain
                // move in steps of ten.
                video_volume = ((int) (leftValue / 10)) * 10;
                sb_range_volume.setIndicatorText(String.valueOf(video_volume));
                // The player takes a gain from 0 to 1, so 50 gives 0.5.
                float volume_value = video_volume / 100f;
                if (mp_video != null)
                    mp_video.setVolume(volume_value, volume_value);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

        });

    }

    /**
     * Sets the output settings to fixed values on every creation, before playback begins.
     */
    private void setDefaultValue()
    {
        bitrate = "-b:a";
        bitrate_val = "128k";
        bitrate_val_spinner = "128kb/s CBR";
        frequency = "44100";
        frequency_val_spinner = "44100Hz";
        channel = "2";
        fadeIn = "OFF";
        fadeInVal = "5";
        fadeOut = "OFF";
        fadeOutVal = "5";
        volume = 100;
        formateType = "MP3";
        mime_type = "audio/mpeg";
    }
    @OnClick(R.id.iv_back)
    void btn_iv_back_click()
    {
        finish();
    }

    @OnClick(R.id.iv_done)
    void btn_iv_done_click()
    {

        // Packs the chosen window, video volume, thumb positions and the unchanged audio settings
        // under the same keys onCreate reads, so reopening this screen restores the window.
        Bundle bundle = new Bundle();
        bundle.putString("VideoPath", VideoPath);
        bundle.putString("Video_nameWithoutExtension",Video_nameWithoutExtension);
        bundle.putInt("mStartPosition_video", mStartPosition);
        bundle.putInt("mEndPosition_video", mEndPosition);
        bundle.putInt("video_volume", video_volume);
        bundle.putInt("video_left_thum",mCustomRangeSeekBarNew.getLeftThumbPos());
        bundle.putInt("video_right_thum", mCustomRangeSeekBarNew.getRightThumbPos());

        bundle.putString("extension_video", extension_video);
        bundle.putString("mimeType_video", mimeType_video);


        bundle.putString("AudioPath", AudioPath);
        bundle.putString("Audio_nameWithoutExtension",Audio_nameWithoutExtension);
        bundle.putInt("mStartPosition_audio", mStartPosition_audio);
        bundle.putInt("mEndPosition_audio", mEndPosition_audio);
        bundle.putInt("audio_volume", audio_volume);
        bundle.putInt("isLoop", isLoop);
        bundle.putInt("isFadein", isFadein);
        bundle.putInt("isFadeout", isFadeout);

        Intent intent = new Intent(getApplicationContext(), AddAudioToVideoActivity.class);
        // If AddAudioToVideoActivity is already in the task, CLEAR_TOP closes the activities above
        // it, this one included.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.imgPlay)
    void btn_imgPlay_click()
    {
        // Toggles between playing and paused and swaps the icon to match.
        if (mVideoView.isPlaying()) {
            if (mVideoView != null) {
                mVideoView.pause();
                imgPlay.setImageResource(R.drawable.round_play_arrow_white_48dp);

            }
        } else {
            if (mVideoView != null) {
                mVideoView.start();
                imgPlay.setImageResource(R.drawable.round_pause_white_48dp);

                // Pausing does not remove the task, but a drag of the progress bar does, so it is
                // posted again here. Removing it first keeps a second copy from polling.
                if (seekBarVideo.getProgress() == 0) {
                    // A bar at 0 means playback starts from the window start, so the elapsed-time
                    // label is reset.
                    txtVideoLength.setText("00:00");
                }
                mHandler.removeCallbacks(mUpdateTimeTask);
                updateProgressBar();
            }
        }
    }
    private void setBitmap(Uri uri) {
        tileView.setVideo(uri);
    }
    private void onVideoPrepared(MediaPlayer mp) {
        // The gain is video_volume over 100, so the default of 0 mutes the video. mDuration
        // truncates to whole seconds: 125400 ms gives 125.
        float volume_value = video_volume / 100f;
        if (mp != null) {
            mp.setVolume(volume_value, volume_value);
        }
        mDuration = mVideoView.getDuration() / 1000;
        setSeekBarPosition();
    }

    /**
     * Picks the trim window. A saved window is restored, long clips are capped at mMaxDuration,
     * and otherwise the whole clip is used. Thumb values are percentages of mDuration; for
     * example, 30 s of 120 s gives 25.
     */
    private void setSeekBarPosition() {
        // An untouched clip of mMaxDuration seconds or more starts capped at 0 to 36000 s, with
        // the end thumb at 36000 times 100 over mDuration.
        if (mStartPosition_video == 99999 && mDuration >= mMaxDuration) {
            mStartPosition = 0;
            mEndPosition = mStartPosition + mMaxDuration;

            mCustomRangeSeekBarNew.setThumbValue(0, (mStartPosition * 100) / mDuration);
            mCustomRangeSeekBarNew.setThumbValue(1, (mEndPosition * 100) / mDuration);

        } else if (mStartPosition_video!=99999){
            mStartPosition = mStartPosition_video;
            mEndPosition = mEndPosition_video;
            // With a saved window, the cap shrinks to the window's length.
            mMaxDuration =mEndPosition_video-mStartPosition_video;
            mCustomRangeSeekBarNew.setThumbValue(0, (mStartPosition * 100) / mDuration);
            mCustomRangeSeekBarNew.setThumbValue(1, (mEndPosition * 100) / mDuration);
        } else {
            // For a shorter untouched clip the window is the whole clip, and the thumbs are left
            // where they are.
            mStartPosition = 0;
            mEndPosition = mDuration;
        }
        // The progress bar spans the window, in milliseconds.
        mTimeVideo = mEndPosition - mStartPosition;
        mCustomRangeSeekBarNew.initMaxWidth();
        seekBarVideo.setMax(mTimeVideo * 1000);
        // Starting the player at the window start means the first play covers the window.
        mVideoView.seekTo(mStartPosition * 1000);

        String str_startMin = "" + (mStartPosition);
        String str_startSec = "" + (mStartPosition);
        if (mStartPosition < 10) {
            str_startMin = "0" + mStartPosition;
            str_startSec = "0" + mStartPosition;
        }
        // Splits the start seconds into minutes and seconds, and the zero prefix does not change
        // the parsed number. For a start of 75 s and an end of 200 s, the label reads 01:15 -
        // 03:20.
        int startMin = (Integer.parseInt(str_startMin)) / 60;
        int startSec = (Integer.parseInt(str_startSec)) % 60;


        String str_endMin = "" + (mEndPosition);
        String str_endSec = "" + (mEndPosition);
        if (mEndPosition < 10) {
            str_endMin = "0" + mEndPosition;
            str_endSec = "0" + mEndPosition;
        }
        int endMin = (Integer.parseInt(str_endMin)) / 60;
        int endSec = (Integer.parseInt(str_endSec)) % 60;

        txtVideoTrimSeconds.setText(String.format(Locale.US, "%02d:%02d - %02d:%02d", startMin, startSec, endMin, endSec));
    }

    /**
     * When playback ends, polling stops and the player rewinds to the window start, paused, ready
     * to replay the window.
     */
    private void onVideoCompleted() {
        mHandler.removeCallbacks(mUpdateTimeTask);
        seekBarVideo.setProgress(0);
        mVideoView.seekTo(mStartPosition * 1000);
        mVideoView.pause();
        imgPlay.setImageResource(R.drawable.round_play_arrow_white_48dp);
    }

    private void onSeekThumbs(int index, float value) {
        switch (index) {
            case 0: {
                // Converts the moved thumb's percentage to seconds, so with mDuration 120 and
                // value 25 the start becomes 30. The other end keeps its value, and the progress
                // bar is reset to the new window's length.
                mStartPosition = (int) ((mDuration * value) / 100L);

                mVideoView.seekTo(mStartPosition * 1000);
                break;
            }

            case 1: {
                mEndPosition = (int) ((mDuration * value) / 100L);
                break;
            }
        }

        mTimeVideo = mEndPosition - mStartPosition;
        seekBarVideo.setMax(mTimeVideo * 1000);
        seekBarVideo.setProgress(0);

        // Seeks to the window start whichever thumb moved, so the preview shows the start even
        // while the end is being dragged.
        mVideoView.seekTo(mStartPosition * 1000);
         String str_startMin = "" + (mStartPosition);
        String str_startSec = "" + (mStartPosition);
        if (mStartPosition < 10) {
            str_startMin = "0" + mStartPosition;
            str_startSec = "0" + mStartPosition;
        }
        int startMin = (Integer.parseInt(str_startMin)) / 60;
        int startSec = (Integer.parseInt(str_startSec)) % 60;


        String str_endMin = "" + (mEndPosition);
        String str_endSec = "" + (mEndPosition);
        if (mEndPosition < 10) {
            str_endMin = "0" + mEndPosition;
            str_endSec = "0" + mEndPosition;
        }
        // The end time is split into minutes and seconds the same way as the start.
        int endMin = (Integer.parseInt(str_endMin)) / 60;
        int endSec = (Integer.parseInt(str_endSec)) % 60;

        txtVideoTrimSeconds.setText(String.format(Locale.US, "%02d:%02d - %02d:%02d", startMin, startSec, endMin, endSec));
    }

    private void onStopSeekThumbs() { }

    /**
     * Created with no looper argument, so it uses the looper of the thread that builds the
     * activity, and the task below runs on that thread with the views.
     */
    private Handler mHandler = new Handler();

    public void updateProgressBar() {
        // Schedules one poll 100 ms from now, and the task reposts itself while the window is
        // still playing.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            // Progress is the player position minus the window start, in milliseconds, and the bar
            // clamps it at its max. Once a poll finds the bar at max, the task shows the time
            // reached, rewinds to the start, pauses and does not repost itself, so playback halts
            // near mEndPosition.
            if (seekBarVideo.getProgress() >= seekBarVideo.getMax()) {
                seekBarVideo.setProgress(mVideoView.getCurrentPosition() - mStartPosition * 1000);
                txtVideoLength.setText("" + milliSecondsToTimer(seekBarVideo.getProgress()));
                mVideoView.seekTo(mStartPosition * 1000);

                mVideoView.pause();
                seekBarVideo.setProgress(0);
                txtVideoLength.setText("00:00");
                imgPlay.setImageResource(R.drawable.round_play_arrow_white_48dp);
            } else {
                seekBarVideo.setProgress(mVideoView.getCurrentPosition() - mStartPosition * 1000);
                txtVideoLength.setText("" + milliSecondsToTimer(seekBarVideo.getProgress()));
                mHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Formats as mm:ss and adds an hours field only from one hour on: 65000 ms gives 01:05, and
     * 3725000 ms gives 1:02:05.
     */
    public String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";
        String minutesString = "";

        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        if (minutes < 10) {
            minutesString = "0" + minutes;
        } else {
            minutesString = "" + minutes;
        }

        finalTimerString = finalTimerString + minutesString + ":" + secondsString;

        return finalTimerString;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending poll so it cannot touch views after the activity is destroyed.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }
}
