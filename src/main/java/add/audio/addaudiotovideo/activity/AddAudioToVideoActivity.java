/*
 * Previews a video together with a separately chosen audio track, playing the two in sync over a
 * chosen part of the video, and hands the settings on to edit screens or a processing screen.
 * onCreate reads paths, ranges, volumes and loop and fade flags from the intent extras, where
 * 99999 in a start or end field means no range was chosen. doBodyPart then builds the audio player
 * and sizes the display-only audio range bar, and the video's prepare callback sets the video
 * range through setSeekBarPosition. The play button starts both players, and a Handler task every
 * 100 ms moves the seek bar, loops or pauses the audio and stops at the range end. The edit, reset
 * and download actions carry this shared state into new activities through Bundles.
 */
package add.audio.addaudiotovideo.activity;

import add.audio.addaudiotovideo.R;
import add.audio.addaudiotovideo.customViews.CustomRangeSeekBar;
import add.audio.addaudiotovideo.customViews.TileView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Insets;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jaygoo.widget.RangeSeekBar;

import java.util.Locale;

public class AddAudioToVideoActivity extends AppCompatActivity {

    /**
     * Leaves the screen without passing anything back; nothing here is saved.
     */
    @OnClick(R.id.iv_back)
    void btn_iv_back_click() {
        finish();
    }

    @BindView(R.id.sb_range_audio)
    RangeSeekBar sb_range_audio;

    /**
     * While the "IsReviewDone" preference is still "0", each download tap adds one to the
     * "AddTotal" counter in the private "add_audio" preferences; the sheet opens either way.
     */
    @OnClick(R.id.iv_download)
    void btn_iv_download_click() {

        SharedPreferences sharedPreferences = getSharedPreferences("add_audio", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // A missing key reads as "0", so a first install counts as not reviewed.
        String IsReviewDone = sharedPreferences.getString("IsReviewDone", "0");

        if (IsReviewDone.equals("0")) {
            //means not reviewed - so add count
            int addTotal = sharedPreferences.getInt("AddTotal", 0);
            editor.putInt("AddTotal", addTotal + 1);
            // apply() writes in the background, so the counter grows by exactly one per tap
            // without blocking the click.
            editor.apply();
        }


        openDialogBottom();
    }

    @OnClick(R.id.l_reset)
    void btn_l_reset_click() {
        // Relaunching with only the paths, names and the video's type makes every range, volume,
        // loop and fade extra fall back to its onCreate default. That is what resets the screen.
        Bundle b_reset = new Bundle();
        b_reset.putString("VideoPath", VideoPath);
        b_reset.putString("Video_nameWithoutExtension", Video_nameWithoutExtension);
        b_reset.putString("extension_video", extension_video);
        b_reset.putString("mimeType_video", mimeType_video);
        b_reset.putString("AudioPath", AudioPath);
        b_reset.putString("Audio_nameWithoutExtension", Audio_nameWithoutExtension);

        // The fresh instance is started before this one finishes, so only the reset screen remains
        // on the back stack.
        Intent intent_reset = new Intent(AddAudioToVideoActivity.this, AddAudioToVideoActivity.class);
        intent_reset.putExtras(b_reset);
        startActivity(intent_reset);
        finish();
    }

    /**
     * Both timeline labels open an editor and pass it the full current state, unchanged.
     */
    @OnClick(R.id.txt_editVideo_timeline)
    void btn_txt_editVideo_timeline_click() {
        doEditVideo();
    }

    @OnClick(R.id.txt_editAudio_timeline)
    void btn_txt_editAudio_timeline_click() {
        doEditAudio();
    }

    /**
     * Labels above the video timeline; doBodyPart pads them by the saved thumb percentages so they
     * sit over the chosen part.
     */
    @BindView(R.id.tv_left_thumb_video)
    TextView tv_left_thumb_video;
    @BindView(R.id.tv_right_thumb_video)
    TextView tv_right_thumb_video;


    @BindView(R.id.imgPlay)
    ImageView imgPlay;
    /**
     * Separate player for the added audio; the VideoView plays the video's own sound, and every
     * play, pause and seek here acts on both.
     */
    MediaPlayer mp_audio;

    private TextView txtVideoLength;
    @BindView(R.id.txtVideoTrimSeconds)
    TextView txtVideoTrimSeconds;
    private SeekBar seekBarVideo;
    private TileView tileView;
    @BindView(R.id.l_timeline_audio)
    LinearLayout l_timeline_audio;

    private VideoView mVideoView;
    private CustomRangeSeekBar mCustomRangeSeekBarNew;
    /**
     * All positions and durations here are whole seconds unless a name says otherwise; mTimeVideo
     * is always mEndPosition minus mStartPosition, and mDuration is the video length.
     */
    private int mTrimTime = 60, mDuration = 0, mTimeVideo = 0, mStartPosition = 0, mEndPosition = 0;
    /**
     * 99999 marks "no range chosen" for start and end. Volumes are percents from the extras,
     * divided by 100 to give the 0.0 to 1.0 MediaPlayer volume, so the video plays muted unless
     * video_volume is passed.
     */
    private int mStartPosition_video = 99999, mEndPosition_video = 99999, video_volume = 0;
    private int mStartPosition_audio = 99999, mEndPosition_audio = 99999, audio_volume = 100;
    /**
     * Thumb positions as percents of the screen width, 0 at the left edge and 100 at the right.
     */
    private int video_left_thum = 0, video_right_thum = 100;
    /**
     * Length in seconds of the part used: the range length when one is chosen, otherwise the whole
     * media duration.
     */
    private int video_select_duration = 0, audio_select_duration = 0;
    /**
     * Millisecond position the audio returns to on every rewind: the audio range start, or 0.
     */
    private int mp_audio_seek_to_pos = 0;
    /**
     * Cap in seconds applied by setSeekBarPosition; 36000 s is ten hours.
     */
    private int mMaxDuration = 36000;
    String VideoPath, AudioPath;

    String extension_video, mimeType_video;
    String Video_nameWithoutExtension, Audio_nameWithoutExtension;

    String mType = "Slice";
    /**
     * Flags stored as 1 or 0; isLoop defaults to 1, so the audio repeats unless the extras say
     * otherwise.
     */
    int isLoop = 1, isFadein = 0, isFadeout = 0;

    //download_bottomsheet
    String bitrate, bitrate_val, bitrate_val_spinner;
    String frequency, frequency_val_spinner, channel;
    String fadeIn, fadeInVal, fadeOut, fadeOutVal;
    int volume;
    String formateType, mime_type;
    /**
     * Kept as a field so the cancel button and onDestroy can dismiss the current sheet.
     */
    BottomSheetDialog dialog_bottom_download;
    //download_bottomsheet


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_audio_to_video);

        // Must follow setContentView, because it looks up the @BindView views and wires the
        // @OnClick methods in the inflated layout.
        ButterKnife.bind(this);

        seekBarVideo = findViewById(R.id.seekBarVideo);
        txtVideoLength = findViewById(R.id.txtVideoLength);
        tileView = findViewById(R.id.timeLineView);
        mCustomRangeSeekBarNew = findViewById(R.id.timeLineBar);
        mVideoView = findViewById(R.id.videoView);

        // With no extras every field keeps its declared default; with extras, a missing key falls
        // back to the same default, which is how the reset intent leaves every range at 99999.
        if (getIntent().getExtras() != null) {
            VideoPath = getIntent().getExtras().getString("VideoPath");
            Video_nameWithoutExtension = getIntent().getExtras().getString("Video_nameWithoutExtension");
            mStartPosition_video = getIntent().getExtras().getInt("mStartPosition_video", 99999);
            mEndPosition_video = getIntent().getExtras().getInt("mEndPosition_video", 99999);
            video_volume = getIntent().getExtras().getInt("video_volume", 0);
            video_left_thum = getIntent().getExtras().getInt("video_left_thum", 0);
            video_right_thum = getIntent().getExtras().getInt("video_right_thum", 100);
            extension_video = getIntent().getExtras().getString("extension_video");
            mimeType_video = getIntent().getExtras().getString("mimeType_video");
            AudioPath = getIntent().getExtras().getString("AudioPath");
            Audio_nameWithoutExtension = getIntent().getExtras().getString("Audio_nameWithoutExtension");
            mStartPosition_audio = getIntent().getExtras().getInt("mStartPosition_audio", 99999);
            mEndPosition_audio = getIntent().getExtras().getInt("mEndPosition_audio", 99999);
            audio_volume = getIntent().getExtras().getInt("audio_volume", 100);
            isLoop = getIntent().getExtras().getInt("isLoop", 1);
            isFadein = getIntent().getExtras().getInt("isFadein", 0);
            isFadeout = getIntent().getExtras().getInt("isFadeout", 0);
        }

        // Runs only after the extras are read, since every branch inside depends on them.
        doBodyPart();
    }

    private void doBodyPart() {

        // A new player on every call; onRestart releases the previous one before calling again.
        mp_audio = new MediaPlayer();

        // prepare() is synchronous, so the player is ready before any seekTo below; any failure is
        // only printed, and the screen still opens.
        try {
            mp_audio.setDataSource(AudioPath);
            mp_audio.prepare();

            // Example: audio_volume 50 gives 0.5f on both channels.
            float volume = audio_volume / 100f;
            mp_audio.setVolume(volume, volume);
        } catch (Exception ev) {
            ev.printStackTrace();
        }

        // Deferred to the view's message queue, so the timeline and the VideoView get the URI
        // after onCreate has returned.
        tileView.post(new Runnable() {
            @Override
            public void run() {
                setBitmap(Uri.parse(VideoPath));
                mVideoView.setVideoURI(Uri.parse(VideoPath));
            }
        });

        // Preparing the video applies its volume and sets the trimmed range through
        // onVideoPrepared.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onVideoPrepared(mp);
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onVideoCompleted();
            }
        });

        seekBarVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A drag always starts from the range start: both players pause and the progress
                // returns to 0 before the finger moves.
                if (mVideoView != null) {
                    mHandler.removeCallbacks(mUpdateTimeTask);

                    seekBarVideo.setMax(mTimeVideo * 1000);
                    seekBarVideo.setProgress(0);
                    mVideoView.seekTo(mStartPosition * 1000);
                    mVideoView.pause();
                    mp_audio.pause();
                    imgPlay.setImageResource(R.drawable.ic_white_play);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mUpdateTimeTask);
                // Seek bar progress is a millisecond offset from the range start, so the start is
                // added back. The audio moves by the same offset from its own start.
                mVideoView.seekTo(mStartPosition * 1000 + seekBarVideo.getProgress());
                mp_audio.seekTo(mp_audio_seek_to_pos + seekBarVideo.getProgress());
            }
        });

        //select portion audio
        mCustomRangeSeekBarNew.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // just disable thumb touch event , and disable range touch event
                return true;
            }
        });
        //select portion audio

        //Video range seekbar
        if (mStartPosition_video != 99999) {

            // Percents become pixels of screen width. Example: width 1080 and video_right_thum 90
            // gives (100 - 90) * 1080 / 100 = 108 px from the right.
            int video_right_thum_width = (100 - video_right_thum) * getScreenWidth(this) / 100;

            // Example: width 1080 and video_left_thum 20 gives 216 px from the left.
            int video_left_thum_width = video_left_thum * getScreenWidth(this) / 100;

            // Nonzero offsets are pulled in by 5 px on the left and 26 px on the right to place
            // the labels; a zero offset is left as is, so the padding never goes negative.
            if (video_left_thum_width != 0) {
                tv_left_thumb_video.setPadding(video_left_thum_width - 5, 0, 0, 0);//Set padding to Host
            } else {
                tv_left_thumb_video.setPadding(video_left_thum_width, 0, 0, 0);//Set padding to Host
            }

            if (video_right_thum_width != 0) {
                tv_right_thumb_video.setPadding(0, 0, video_right_thum_width - 26, 0);//Set padding to Host
            } else {
                tv_right_thumb_video.setPadding(0, 0, video_right_thum_width, 0);//Set padding to Host
            }

            // The audio timeline gets the same side padding, so it spans only the chosen part of
            // the video.
            l_timeline_audio.setPadding(video_left_thum_width, 0, video_right_thum_width, 0);//to timeline

            // A range from 10 to 40 gives 30 seconds.
            video_select_duration = mEndPosition_video - mStartPosition_video;
        } else {
            Uri uri_video = Uri.parse(VideoPath);
            MediaMetadataRetriever mmr_video = new MediaMetadataRetriever();
            mmr_video.setDataSource(getApplicationContext(), uri_video);

            // Metadata gives milliseconds as a string; integer division drops the fraction, so
            // 12,345 ms becomes 12 s.
            video_select_duration = Integer.parseInt(mmr_video.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
        }

        if (mStartPosition_audio != 99999) {
            audio_select_duration = mEndPosition_audio - mStartPosition_audio;
        } else {
            Uri uri_audio = Uri.parse(AudioPath);
            MediaMetadataRetriever mmr_audio = new MediaMetadataRetriever();
            mmr_audio.setDataSource(getApplicationContext(), uri_audio);

            audio_select_duration = Integer.parseInt(mmr_audio.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
        }


        // Every branch below sets the audio bar to span the video length, with the right value at
        // the shorter of the two durations, and disables it. Example: video 30 s and audio 45 s
        // gives setProgress(0, 30); audio 20 s gives setProgress(0, 20).
        if (mStartPosition_video != 99999 || mStartPosition_audio != 99999) {

            if (mStartPosition_video != 99999 && mStartPosition_audio != 99999) {
                //both crop

                mp_audio_seek_to_pos = mStartPosition_audio * 1000;
                mp_audio.seekTo(mp_audio_seek_to_pos);

                if (audio_select_duration > video_select_duration) {
                    sb_range_audio.setRange(0, video_select_duration);
                    sb_range_audio.setProgress(0, video_select_duration);
                    sb_range_audio.setEnabled(false);
                } else {
                    sb_range_audio.setRange(0, video_select_duration);
                    sb_range_audio.setProgress(0, audio_select_duration);
                    sb_range_audio.setEnabled(false);
                }

            } else if (mStartPosition_video != 99999
                    && mStartPosition_audio == 99999) {
                //only video crop

                mp_audio_seek_to_pos = 0;
                mp_audio.seekTo(0);

                if (audio_select_duration > video_select_duration) {
                    sb_range_audio.setRange(0, video_select_duration);
                    sb_range_audio.setProgress(0, video_select_duration);
                    sb_range_audio.setEnabled(false);
                } else {
                    sb_range_audio.setRange(0, video_select_duration);
                    sb_range_audio.setProgress(0, audio_select_duration);
                    sb_range_audio.setEnabled(false);
                }

            } else if (mStartPosition_video == 99999
                    && mStartPosition_audio != 99999) {
                //only audio crop

                mp_audio_seek_to_pos = mStartPosition_audio * 1000;
                mp_audio.seekTo(mp_audio_seek_to_pos);

                if (audio_select_duration > video_select_duration) {
                    sb_range_audio.setRange(0, video_select_duration);
                    sb_range_audio.setProgress(0, video_select_duration);
                    sb_range_audio.setEnabled(false);
                } else {
                    sb_range_audio.setRange(0, video_select_duration);
                    sb_range_audio.setProgress(0, audio_select_duration);
                    sb_range_audio.setEnabled(false);
                }

            }
        } else {
            // Without any range, audio at least as long as the video fills the bar on a 0 to 100
            // scale; equal lengths take this branch because the test is >=, not > as above.
            mp_audio_seek_to_pos = 0;
            mp_audio.seekTo(0);

            if (audio_select_duration >= video_select_duration) {
                sb_range_audio.setRange(0, 100);
                sb_range_audio.setProgress(0, 100);
                sb_range_audio.setEnabled(false);
            } else {
                sb_range_audio.setRange(0, video_select_duration);
                sb_range_audio.setProgress(0, audio_select_duration);
                sb_range_audio.setEnabled(false);
            }
        }

        tv_left_thumb_video.setText(String.valueOf(0));
        // The right label shows the video length, e.g. 30 s formats as "00:30".
        tv_right_thumb_video.setText(milliSecondsToTimer((video_select_duration * 1000)));

        sb_range_audio.setIndicatorTextDecimalFormat("0");
        sb_range_audio.getLeftSeekBar().setIndicatorText("0");

        // The right indicator shows the shorter of the two durations, which is the part where both
        // play together.
        if (audio_select_duration > video_select_duration) {
            sb_range_audio.getRightSeekBar().setIndicatorText(milliSecondsToTimer((video_select_duration * 1000)));
        } else
            sb_range_audio.getRightSeekBar().setIndicatorText(milliSecondsToTimer((audio_select_duration * 1000)));
    }

    /**
     * Fixed starting values for the download options, stored as strings.
     */
    private void setDefaultValue() {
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

    @OnClick(R.id.imgPlay)
    void btn_imgPlay_click() {
        // Pausing stops both players where they are; starting resumes both from their current
        // positions.
        if (mVideoView.isPlaying()) {
            if (mVideoView != null) {
                mVideoView.pause();
                mp_audio.pause();
                imgPlay.setImageResource(R.drawable.round_play_arrow_white_48dp);
            }
        } else {
            if (mVideoView != null) {
                mVideoView.start();
                mp_audio.start();
                imgPlay.setImageResource(R.drawable.round_pause_white_48dp);

                // A drag of the seek bar removes the updater, so it is posted again here. Removing
                // it first keeps a second loop from running after a plain pause.
                if (seekBarVideo.getProgress() == 0) {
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
        // Applies to the VideoView's own player, which exists only from this callback on.
        float volume = video_volume / 100f;
        if (mp != null) {
            mp.setVolume(volume, volume);
        }

        // Whole seconds; e.g. a 95,800 ms video gives mDuration 95.
        mDuration = mVideoView.getDuration() / 1000;
        setSeekBarPosition();

    }

    /**
     * Three cases. Example: a 40,000 s video is at least the 36,000 s cap, so the range is 0 to
     * 36000 and the thumbs go to 0 and 90 percent. A saved range from 10 to 40 in a 120 s video
     * gives thumbs at 1000 / 120 = 8 and 4000 / 120 = 33. Otherwise the whole video is used.
     */
    private void setSeekBarPosition() {
        if (mDuration >= mMaxDuration) {
            mStartPosition = 0;
            mEndPosition = mMaxDuration;
            mCustomRangeSeekBarNew.setThumbValue(0, (mStartPosition * 100) / mDuration);
            mCustomRangeSeekBarNew.setThumbValue(1, (mEndPosition * 100) / mDuration);

        } else {
            if (mStartPosition_video != 99999) {
                mStartPosition = mStartPosition_video;
                mEndPosition = mEndPosition_video;
                // mMaxDuration becomes the selected length.
                mMaxDuration = mEndPosition - mStartPosition;
                // Integer division, so the thumb percent is rounded down.
                mCustomRangeSeekBarNew.setThumbValue(0, (mStartPosition_video * 100) / mDuration);
                mCustomRangeSeekBarNew.setThumbValue(1, (mEndPosition * 100) / mDuration);
            } else {
                mStartPosition = 0;
                mEndPosition = mDuration;
            }
        }

        // The seek bar spans the selected range, in milliseconds.
        mTimeVideo = mEndPosition - mStartPosition;
        mCustomRangeSeekBarNew.initMaxWidth();
        seekBarVideo.setMax(mTimeVideo * 1000);
        // VideoView seeks in milliseconds, hence the factor of 1000.
        mVideoView.seekTo(mStartPosition * 1000);

        // The prefixed "0" parses back to the same number; the two-digit padding in the label
        // comes from %02d.
        String start = "" + mStartPosition;
        if (mStartPosition < 10) {
            start = "0" + mStartPosition;
        }

        // Minutes are value/60 and seconds value%60. Example: 125 s is shown as
        // 02:05.
        int startMinutes = (Integer.parseInt(start)) / 60;
        int startSeconds = (Integer.parseInt(start)) % 60;

        String end = "" + mEndPosition;
        if (mEndPosition < 10) {
            end = "0" + mEndPosition;
        }

        int endMinutes = (Integer.parseInt(end)) / 60;
        int endSeconds = (Integer.parseInt(end)) % 60;

        // Locale.US keeps ASCII digits on any device; a range from 10 to 40 shows "00:10 - 00:40".
        txtVideoTrimSeconds.setText(String.format(Locale.US, "%02d" + ":" + "%02d" + " - " + "%02d" + ":" + "%02d", startMinutes, startSeconds, endMinutes, endSeconds));
    }

    private void onVideoCompleted() {
        // The updater is stopped first so it can't move the seek bar after the video has been
        // rewound.
        mHandler.removeCallbacks(mUpdateTimeTask);
        seekBarVideo.setProgress(0);
        mVideoView.seekTo(mStartPosition * 1000);
        mVideoView.pause();
        mp_audio.pause();
        imgPlay.setImageResource(R.drawable.round_play_arrow_white_48dp);
    }

    /**
     * Index 0 moves the start and seeks the video there; index 1 moves only the end. The float
     * value is cut to whole seconds.
     */
    private void onSeekThumbs(int index, float value) {
        switch (index) {
            case 0:
                mStartPosition = (int) value;
                mVideoView.seekTo(mStartPosition * 1000);
                break;

            case 1:
                mEndPosition = (int) value;
                break;
        }
        // Any thumb change rescales the seek bar to the new range and restarts progress at 0.
        mTimeVideo = mEndPosition - mStartPosition;
        seekBarVideo.setMax(mTimeVideo * 1000);
        seekBarVideo.setProgress(0);
        mVideoView.seekTo(mStartPosition * 1000);

        String start = "" + mStartPosition;
        if (mStartPosition < 10) {
            start = "0" + mStartPosition;
        }

        int startMinutes = (Integer.parseInt(start)) / 60;
        int startSeconds = (Integer.parseInt(start)) % 60;

        String end = "" + mEndPosition;
        if (mEndPosition < 10) {
            end = "0" + mEndPosition;
        }

        int endMinutes = (Integer.parseInt(end)) / 60;
        int endSeconds = (Integer.parseInt(end)) % 60;

        txtVideoTrimSeconds.setText(String.format(Locale.US, "%02d" + ":" + "%02d" + " - " + "%02d" + ":" + "%02d", startMinutes, startSeconds, endMinutes, endSeconds));
    }

    /**
     * Created while the activity is being built on the main thread, so the posted task runs on the
     * main thread and can touch views.
     */
    private Handler mHandler = new Handler();

    public void updateProgressBar() {
        // The first tick comes 100 ms after playback starts.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            // At the range end both players rewind to their starts and pause, and the task does
            // not repost itself, so polling stops until play is pressed.
            if (seekBarVideo.getProgress() >= seekBarVideo.getMax()) {
                seekBarVideo.setProgress(mVideoView.getCurrentPosition() - mStartPosition * 1000);
                txtVideoLength.setText("" + milliSecondsToTimer(seekBarVideo.getProgress()));
                mVideoView.seekTo(mStartPosition * 1000);
                mVideoView.pause();
                mp_audio.seekTo(mp_audio_seek_to_pos);
                mp_audio.pause();
                seekBarVideo.setProgress(0);
                txtVideoLength.setText("00:00");
                imgPlay.setImageResource(R.drawable.ic_white_play);
            } else {
                // Progress is the offset into the range: start 10 s and video position 12,500 ms
                // gives 2500.
                seekBarVideo.setProgress(mVideoView.getCurrentPosition() - mStartPosition * 1000);
                txtVideoLength.setText("" + milliSecondsToTimer(seekBarVideo.getProgress()));

                if (mp_audio != null) {
                    if (isLoop == 0) {
                        // With looping off, the audio stops once the played part reaches its
                        // length and the video goes on silent.
                        if (seekBarVideo.getProgress() >= audio_select_duration * 1000) {
                            mp_audio.pause();
                        }
                    } else {
                        if (mEndPosition_audio != 99999) {
                            // With looping on, audio past its range end jumps back to its start;
                            // seekTo leaves a playing player playing.
                            if (mp_audio.getCurrentPosition() > mEndPosition_audio * 1000) {
                                mp_audio.seekTo(mp_audio_seek_to_pos);
                            }
                        } else {
                            // Without an audio range the duration is truncated to whole seconds,
                            // so the check can trigger just before the track ends; start() resumes
                            // playback if the track had already finished.
                            if (mp_audio.getCurrentPosition() > audio_select_duration * 1000) {
                                mp_audio.seekTo(mp_audio_seek_to_pos);
                                mp_audio.start();
                            }
                        }
                    }
                }

                // Reposts itself, so the task ends only through removeCallbacks or the end branch.
                mHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Splits milliseconds into hours, minutes and seconds. Example: 3,725,000 ms gives 1 h, 2 min,
     * 5 s and "1:02:05"; 65,000 ms gives "01:05". Hours appear only when above zero and are not
     * padded.
     */
    public String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";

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

        finalTimerString = finalTimerString + (minutes < 10 ? "0" + minutes : "" + minutes) + ":" + secondsString;
        return finalTimerString;
    }

    /**
     * A new sheet is inflated on every download tap. Cancel dismisses it.
     */
    private void openDialogBottom() {

        // Inflated without a parent; the dialog becomes its host through setContentView below.
        View viewDownload = getLayoutInflater().inflate(R.layout.layout_bottom_download_addaudio, null);
        dialog_bottom_download = new BottomSheetDialog(this);

        TextView etv_fileName = viewDownload.findViewById(R.id.etv_fileName);
        // The name is prefilled but can be edited; the Download click reads it back from this
        // view.
        etv_fileName.setText(Video_nameWithoutExtension);
        TextView tv_cancel_mpdel = viewDownload.findViewById(R.id.tv_cancel_mpdel);
        tv_cancel_mpdel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_bottom_download.dismiss();
            }
        });

        //speed

        RadioButton rb_slow = viewDownload.findViewById(R.id.rb_slow);
        RadioButton rb_fast_replace_audio = viewDownload.findViewById(R.id.rb_fast_replace_audio);
        RadioButton rb_fast_add_audio = viewDownload.findViewById(R.id.rb_fast_add_audio);

        // Each of the three buttons checks itself and unchecks the other two, so at most one speed
        // mode is checked.
        rb_slow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_slow.setChecked(true);
                rb_fast_replace_audio.setChecked(false);
                rb_fast_add_audio.setChecked(false);
            }
        });
        rb_fast_replace_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_slow.setChecked(false);
                rb_fast_replace_audio.setChecked(true);
                rb_fast_add_audio.setChecked(false);
            }
        });
        rb_fast_add_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_slow.setChecked(false);
                rb_fast_replace_audio.setChecked(false);
                rb_fast_add_audio.setChecked(true);
            }
        });
        //speed

        TextView tv_convert_mpdel = viewDownload.findViewById(R.id.tv_convert_mpdel);
        tv_convert_mpdel.setText("Download");
        tv_convert_mpdel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If nothing is checked, the mode stays "IsSlow".
                String mode = "IsSlow";
                if (rb_slow.isChecked()) {
                    mode = "IsSlow";
                } else if (rb_fast_replace_audio.isChecked()) {
                    mode = "IsFast_Replace";
                } else if (rb_fast_add_audio.isChecked()) {
                    mode = "IsFast_Add";
                }

                // Ranges are sent in seconds; with no video range the whole video is sent as 0 to
                // its length.
                int video_start = 0, video_end = 0;
                int audio_start = 0, audio_end = 0;

                if (mStartPosition_video != 99999) {
                    video_start = mStartPosition_video;
                    video_end = mEndPosition_video;
                } else {
                    video_end = video_select_duration;
                }

                // The audio is cut to the video length. Example: an audio range from 5 to 65 with
                // a 30 s video is sent as 5 to 35; with no audio range the end is the shorter of
                // the two durations.
                if (mStartPosition_audio != 99999) {
                    if (audio_select_duration > video_select_duration) {
                        audio_start = mStartPosition_audio;
                        audio_end = mStartPosition_audio + video_select_duration;
                    } else {
                        audio_start = mStartPosition_audio;
                        audio_end = mEndPosition_audio;
                    }

                } else {
                    if (audio_select_duration > video_select_duration) {
                        audio_end = video_select_duration;
                    } else {
                        audio_end = audio_select_duration;
                    }

                }

                Bundle bundle = new Bundle();
                bundle.putString("VideoPath", VideoPath);
                bundle.putString("Video_nameWithoutExtension", etv_fileName.getText().toString());
                bundle.putInt("mStartPosition_video", video_start);
                bundle.putInt("mEndPosition_video", video_end);
                bundle.putInt("video_volume", video_volume);
                bundle.putString("extension_video", extension_video);
                bundle.putString("mimeType_video", mimeType_video);
                bundle.putString("AudioPath", AudioPath);
                bundle.putInt("mStartPosition_audio", audio_start);
                bundle.putInt("mEndPosition_audio", audio_end);
                bundle.putInt("audio_volume", audio_volume);
                bundle.putInt("isLoop", isLoop);
                bundle.putInt("isFadein", isFadein);
                bundle.putInt("isFadeout", isFadeout);
                // The processing screen receives the same keys as the editors, plus "type" and
                // "mode" and minus the thumb percents and audio name.
                bundle.putString("type", "addAudio");
                bundle.putString("mode", mode);

                Intent intent = new Intent(AddAudioToVideoActivity.this, ProcessActivity.class);
                intent.putExtras(bundle);
                // This activity and its sheet stay open behind the processing screen.
                startActivity(intent);
            }
        });

        dialog_bottom_download.setContentView(viewDownload);
        dialog_bottom_download.show();
    }

    private void onStopSeekThumbs() {
    }

    /**
     * Sets the play icon and stops the audio at its start, then passes the editor every setting
     * under the keys onCreate reads. If the user comes back here, onRestart rebuilds the screen.
     */
    private void doEditVideo() {

        imgPlay.setImageResource(R.drawable.round_play_arrow_white_48dp);

        mp_audio.seekTo(mp_audio_seek_to_pos);
        mp_audio.pause();

        Bundle bundle = new Bundle();
        bundle.putString("VideoPath", VideoPath);
        bundle.putString("Video_nameWithoutExtension", Video_nameWithoutExtension);
        bundle.putInt("mStartPosition_video", mStartPosition_video);
        bundle.putInt("mEndPosition_video", mEndPosition_video);
        bundle.putInt("video_volume", video_volume);
        bundle.putInt("video_left_thum", video_left_thum);
        bundle.putInt("video_right_thum", video_right_thum);
        bundle.putString("extension_video", extension_video);
        bundle.putString("mimeType_video", mimeType_video);
        bundle.putString("AudioPath", AudioPath);
        bundle.putString("Audio_nameWithoutExtension", Audio_nameWithoutExtension);
        bundle.putInt("mStartPosition_audio", mStartPosition_audio);
        bundle.putInt("mEndPosition_audio", mEndPosition_audio);
        bundle.putInt("audio_volume", audio_volume);
        bundle.putInt("isLoop", isLoop);
        bundle.putInt("isFadein", isFadein);
        bundle.putInt("isFadeout", isFadeout);

        Intent intent = new Intent(AddAudioToVideoActivity.this, AddAudioToVideoEditVideoActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Same hand-off as doEditVideo, sent to the audio editor.
     */
    private void doEditAudio() {

        imgPlay.setImageResource(R.drawable.round_play_arrow_white_48dp);

        mp_audio.seekTo(mp_audio_seek_to_pos);
        mp_audio.pause();

        Bundle bundle = new Bundle();
        bundle.putString("VideoPath", VideoPath);
        bundle.putString("Video_nameWithoutExtension", Video_nameWithoutExtension);
        bundle.putInt("mStartPosition_video", mStartPosition_video);
        bundle.putInt("mEndPosition_video", mEndPosition_video);
        bundle.putInt("video_volume", video_volume);
        bundle.putInt("video_left_thum", video_left_thum);
        bundle.putInt("video_right_thum", video_right_thum);
        bundle.putString("extension_video", extension_video);
        bundle.putString("mimeType_video", mimeType_video);
        bundle.putString("AudioPath", AudioPath);
        bundle.putString("Audio_nameWithoutExtension", Audio_nameWithoutExtension);
        bundle.putInt("mStartPosition_audio", mStartPosition_audio);
        bundle.putInt("mEndPosition_audio", mEndPosition_audio);
        bundle.putInt("audio_volume", audio_volume);
        bundle.putInt("isLoop", isLoop);
        bundle.putInt("isFadein", isFadein);
        bundle.putInt("isFadeout", isFadeout);

        Intent intent = new Intent(AddAudioToVideoActivity.this, AddAudioToVideoEditAudioActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * From API 30 on, the width is the window bounds minus the left and right system-bar insets;
     * on older versions it is the display's full pixel width.
     */
    public static int getScreenWidth(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Insets insets = windowMetrics.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            return windowMetrics.getBounds().width()
                    - insets.left - insets.right;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio past its end is rewound before pausing, so resuming never starts beyond the range;
        // the icon is set to play to match.
        if (mp_audio != null) {
            if (mEndPosition_audio != 99999) {
                if (mp_audio.getCurrentPosition() > mEndPosition_audio * 1000) {
                    mp_audio.seekTo(mp_audio_seek_to_pos);
                }
            } else {
                if (mp_audio.getCurrentPosition() > audio_select_duration * 1000) {
                    mp_audio.seekTo(mp_audio_seek_to_pos);
                }
            }
            mp_audio.pause();
            imgPlay.setImageResource(R.drawable.round_play_arrow_white_48dp);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the updater first keeps a pending tick from using the audio player after it is
        // released.
        mHandler.removeCallbacks(mUpdateTimeTask);
        if (dialog_bottom_download != null) {
            // Dismissing the sheet keeps its window from outliving the activity.
            dialog_bottom_download.dismiss();
        }
        if (mp_audio != null) {
            mp_audio.stop();
            mp_audio.release();
            // Set to null so any later check on mp_audio sees that the player is gone.
            mp_audio = null;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // One second above the known duration keeps setSeekBarPosition out of the clamping branch
        // when the video prepares again. doBodyPart then creates a fresh audio player, so the old
        // one is released first.
        mMaxDuration = mDuration + 1;
        mp_audio.release();
        doBodyPart();
    }
}
