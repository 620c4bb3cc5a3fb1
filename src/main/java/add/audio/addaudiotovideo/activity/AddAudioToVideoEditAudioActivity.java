/*
 * Lets the user choose a slice of an audio file to lay over a video, set its volume and switch
 * loop, fade-in and fade-out on or off, then sends every value back to AddAudioToVideoActivity.
 * The intent extras carry the video's trim range and the earlier audio choices. The audio is
 * played through the VideoView, and once it is prepared, setSeekBarPosition places the range
 * thumbs so the slice is no longer than the trimmed video. Thumb drags change mStartPosition and
 * mEndPosition (whole seconds). A Handler task polls playback every 100 ms to move the position
 * bar and pauses at the end of the slice.
 */
package add.audio.addaudiotovideo.activity;

import add.audio.addaudiotovideo.R;
import add.audio.addaudiotovideo.customViews.CustomRangeSeekBar;
import add.audio.addaudiotovideo.customViews.OnRangeSeekBarChangeListener;
import add.audio.addaudiotovideo.customViews.TileView;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import java.util.Locale;

import jaygoo.widget.wlv.WaveLineView;

/**
 * The value 99999 in the position fields means "not set". Positions are whole seconds, and the
 * player and position bar work in milliseconds, hence the many "* 1000".
 */
public class AddAudioToVideoEditAudioActivity extends AppCompatActivity {

    @BindView(R.id.txtVideoTrimSeconds)
    TextView txtVideoTrimSeconds;
    @BindView(R.id.imgPlay)
    ImageView imgPlay;
    @BindView(R.id.waveLineView)
    WaveLineView waveLineView;
    @BindView(R.id.sb_range_volume)
    RangeSeekBar sb_range_volume;
    @BindView(R.id.l_loop_child)
    LinearLayout l_loop_child;
    @BindView(R.id.l_fade_in_child)
    LinearLayout l_fade_in_child;
    @BindView(R.id.l_fade_out_child)
    LinearLayout l_fade_out_child;
    @BindView(R.id.tv_loop)
    TextView tv_loop;
    @BindView(R.id.tv_fade_in)
    TextView tv_fade_in;
    @BindView(R.id.tv_fade_out)
    TextView tv_fade_out;
    @BindView(R.id.iv_loop)
    ImageView iv_loop;
    @BindView(R.id.iv_fade_in)
    ImageView iv_fade_in;
    @BindView(R.id.iv_fade_out)
    ImageView iv_fade_out;
    @BindView(R.id.iv_bottom_fade_out)
    ImageView iv_bottom_fade_out;
    @BindView(R.id.iv_bottom_fade_in)
    ImageView iv_bottom_fade_in;
    @BindView(R.id.iv_bottom_loop)
    ImageView iv_bottom_loop;

    /**
     * Only read once, to give mTrimTime 60 seconds.
     */
    private static final int MAX_SHOOT_DURATION = 60 * 1000;



    private CustomRangeSeekBar mCustomRangeSeekBarNew;
    private VideoView mVideoView;

    private SeekBar seekBarVideo;
    private TextView txtVideoLength;
    private int mTrimTime = MAX_SHOOT_DURATION / 1000;
    /**
     * Length of the audio in whole seconds. It stays 0 until the player is prepared, and the thumb
     * percentages are scaled by it.
     */
    private int mDuration = 0;
    /**
     * Length of the selected slice in seconds. The position bar's maximum is this times 1000.
     */
    private int mTimeVideo = 0;
    /**
     * Start and end of the selected audio slice in seconds. The done button sends these back as
     * the audio positions.
     */
    private int mStartPosition = 0;
    private int mEndPosition = 0;
    /**
     * Video trim range passed in and passed back unchanged. If it is left at 99999, the slice
     * length is not tied to a video length.
     */
    private int mStartPosition_video = 99999;
    private int mEndPosition_video = 99999;
    private int video_volume = 0;
    private int audio_volume = 100;

    /**
     * Audio slice chosen on an earlier visit. If it is 99999, none exists and the slice starts at
     * 0.
     */
    private int mStartPosition_audio = 99999;
    private int mEndPosition_audio = 99999;
    private int video_left_thum = 0;
    private int video_right_thum = 100;
    /**
     * Upper limit on the slice length in seconds. It is replaced by the video trim length when one
     * is passed, and by the restored slice length in setSeekBarPosition.
     */
    private int mMaxDuration = 36000;
    private TileView tileView;
    String bitrate,bitrate_val, bitrate_val_spinner;
    String frequency, frequency_val_spinner;
    String channel;
    String fadeIn, fadeInVal;
    String fadeOut, fadeOutVal;
    int volume;
    String formateType,mime_type;
    String VideoPath, Video_nameWithoutExtension,extension_video,mimeType_video;
    String AudioPath, Audio_nameWithoutExtension;
    String mType = "Slice";

    /**
     * Effect flags: 1 means on and 0 means off. Loop starts on and both fades start off, unless
     * the extras say otherwise.
     */
    int isLoop = 1;
    int isFadein = 0;
    int isFadeout = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_audio_to_video_edit_audio);
        ButterKnife.bind(this);
        seekBarVideo=findViewById(R.id.seekBarVideo);
        txtVideoLength=findViewById(R.id.txtVideoLength);


        tileView = findViewById(R.id.timeLineView);
        mCustomRangeSeekBarNew = findViewById(R.id.timeLineBar);
        mVideoView = findViewById(R.id.videoView);

        // Each missing key falls back to the same default as its field, so a partial bundle leaves
        // the sentinels in place.
        if(getIntent().getExtras()!=null) {

            VideoPath= getIntent().getExtras().getString("VideoPath");
            Video_nameWithoutExtension= getIntent().getExtras().getString("Video_nameWithoutExtension");
            mStartPosition_video= getIntent().getExtras().getInt("mStartPosition_video", 99999);
            mEndPosition_video= getIntent().getExtras().getInt("mEndPosition_video", 99999);
            video_volume= getIntent().getExtras().getInt("video_volume", 0);
            video_left_thum= getIntent().getExtras().getInt("video_left_thum",0);
            video_right_thum= getIntent().getExtras().getInt("video_right_thum",100);
            extension_video= getIntent().getExtras().getString("extension_video");
            mimeType_video= getIntent().getExtras().getString("mimeType_video");

            AudioPath= getIntent().getExtras().getString("AudioPath");
            Audio_nameWithoutExtension= getIntent().getExtras().getString("Audio_nameWithoutExtension");
            mStartPosition_audio= getIntent().getExtras().getInt("mStartPosition_audio", 99999);
            mEndPosition_audio= getIntent().getExtras().getInt("mEndPosition_audio", 99999);
            audio_volume= getIntent().getExtras().getInt("audio_volume", 100);

            isLoop= getIntent().getExtras().getInt("isLoop", 1);
            isFadein= getIntent().getExtras().getInt("isFadein", 0);
            isFadeout= getIntent().getExtras().getInt("isFadeout", 0);
        }
        // A trimmed video caps the audio slice. For example, a video trimmed from 10 s to 40 s
        // gives mMaxDuration 30.
        if(mStartPosition_video != 99999){
            mMaxDuration = mEndPosition_video - mStartPosition_video;
        }
        setDefaultValue();

        // Gives the volume listener a player before the real one is ready. The prepared listener
        // releases and replaces it.
        mp_audio = new MediaPlayer();

        // Runs on the UI thread after the view is attached and laid out. The same audio file goes
        // to the tile strip and to the VideoView, which serves here as the audio player.
        tileView.post(new Runnable() {
            @Override
            public void run() {
                setBitmap(Uri.parse(AudioPath));
                mVideoView.setVideoURI(Uri.parse(AudioPath));
            }
        });


        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Later volume changes go to the VideoView's own player, so the one created in
                // onCreate is released.
                mp_audio.release();
                mp_audio=mp;
                // Only after this point is mDuration known, so the thumbs can be placed.
                onVideoPrepared(mp);
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onVideoCompleted();
            }
        });

        // Index 0 is the start thumb and index 1 the end thumb. The value is a percentage of the
        // audio length.
        mCustomRangeSeekBarNew.addOnRangeSeekBarListener(new OnRangeSeekBarChangeListener() {
            @Override
            public void onCreate(CustomRangeSeekBar customRangeSeekBarNew, int index, float value) {

            }

            @Override
            public void onSeek(CustomRangeSeekBar customRangeSeekBarNew, int index, float value) {
                onSeekThumbs(index, value);
            }

            @Override
            public void onSeekStart(CustomRangeSeekBar customRangeSeekBarNew, int index, float value) {
                // Grabbing a thumb stops playback and polling and rewinds to the slice start, so a
                // changing range is never played through.
                if(mVideoView!=null) {
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    seekBarVideo.setProgress(0);
                    mVideoView.seekTo(mStartPosition * 1000);
                    mVideoView.pause();

                    imgPlay.setImageResource(R.drawable.round_play_arrow_white_48dp);
                    waveLineView.stopAnim();
                }
            }

            @Override
            public void onSeekStop(CustomRangeSeekBar customRangeSeekBarNew, int index, float value) {
                onStopSeekThumbs();
            }
        });

        // The position bar's progress is in milliseconds measured from the slice start, not from
        // the start of the file.
        seekBarVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(mVideoView!=null) {
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    // The maximum is set again here so it matches the current slice before the
                    // user drags.
                    seekBarVideo.setMax(mTimeVideo * 1000);
                    seekBarVideo.setProgress(0);
                    mVideoView.seekTo(mStartPosition * 1000);
                    mVideoView.pause();

                    imgPlay.setImageResource(R.drawable.round_play_arrow_white_48dp);
                    waveLineView.stopAnim();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mUpdateTimeTask);
                // Seeks to an absolute time but does not resume playback. For example, with a
                // start of 12 s and progress 3500, it seeks to 15500 ms.
                mVideoView.seekTo(mStartPosition * 1000 + seekBarVideo.getProgress());
            }
        });


        // The volume bar runs from 0 to 100 and starts at the volume passed in, which defaults to
        // 100.
        sb_range_volume.setRange(0,100);
        sb_range_volume.setProgress(audio_volume);
        sb_range_volume.setIndicatorTextDecimalFormat("0");
        sb_range_volume.setIndicatorText(String.valueOf(audio_volume));
        sb_range_volume.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // round the volume down to a multiple of 10
                audio_volume = (int) leftValue / 10 * 10;
                sb_range_volume.setIndicatorText(String.valueOf(audio_volume));
                // The player takes a gain from 0 to 1. For example, 60 gives 0.6.
                final float progressChanged_per = audio_volume / 100f;
                if(mp_audio!=null) {
                    mp_audio.setVolume(progressChanged_per, progressChanged_per);
                }
            }
            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });


        // Paints each of the three toggles to match the flags read from the extras.
        setBottomHorizontalBoxSelect("Loop");
        setBottomHorizontalBoxSelect("FadeIn");
        setBottomHorizontalBoxSelect("FadeOut");

    }

    /**
     * Fixed encoding defaults. Nothing shown here changes them or puts them in the done bundle.
     */
    private void setDefaultValue(){
        bitrate = "-b:a";
        bitrate_val = "128k";
        bitrate_val_spinner = "128kb/s CBR";
        frequency = "44100";
        frequency_val_spinner ="44100Hz";
        channel ="2";

        fadeIn="OFF";
        fadeInVal="5";
        fadeOut="OFF";
        fadeOutVal="5";

        volume = 100;
        formateType = "MP3";
        mime_type = "audio/mpeg";

    }




    @OnClick(R.id.iv_back)
    void btn_iv_back_click() {
        finish();
    }

    @OnClick(R.id.imgPlay)
    void btn_imgPlay_click() {
        // Pausing leaves the position where it is, so the next start resumes there.
        if (mVideoView.isPlaying()) {
            if(mVideoView!=null) {
                mVideoView.pause();
                imgPlay.setImageResource(R.drawable.round_play_arrow_white_48dp);
                waveLineView.stopAnim();
            }
        } else {
            if(mVideoView!=null) {
                mVideoView.start();
                imgPlay.setImageResource(R.drawable.round_pause_white_48dp);
                waveLineView.startAnim();
                // The update task keeps re-posting itself while paused, but a drag of the position
                // bar removes it, so it is posted again here. Removing it first keeps a second copy
                // from polling twice as often.
                if(seekBarVideo.getProgress()==0) {
                    txtVideoLength.setText("00:00");
                }
                mHandler.removeCallbacks(mUpdateTimeTask);
                updateProgressBar();
            }
        }
    }

    @OnClick(R.id.iv_done)
    void btn_iv_done_click() {
        // Video values go back as they came in. The audio positions are the current slice in
        // seconds, so reopening this screen restores it.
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
        bundle.putInt("mStartPosition_audio", mStartPosition);
        bundle.putInt("mEndPosition_audio", mEndPosition);
        bundle.putInt("audio_volume", audio_volume);
        bundle.putInt("isLoop", isLoop);
        bundle.putInt("isFadein", isFadein);
        bundle.putInt("isFadeout", isFadeout);


        Intent intent = new Intent(getApplicationContext(), AddAudioToVideoActivity.class);
        // If the target activity is already in the task, the activities above it, this one
        // included, are cleared and the extras are delivered to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        startActivity(intent);
    }



    private void setBitmap(Uri uri) {
        tileView.setVideo(uri);
    }


    /**
     * Applies the saved volume to the newly prepared player. The length is truncated to whole
     * seconds, so 95400 ms gives 95.
     */
    private void onVideoPrepared(MediaPlayer mp) {

        final float progressChanged_per = audio_volume / 100f;
        if(mp!=null) {
            mp.setVolume(progressChanged_per, progressChanged_per);
        }
        mDuration = mVideoView.getDuration() / 1000;
        setSeekBarPosition();
    }

    /**
     * There are three cases. A saved slice is restored, but if a video trim exists and the slice
     * is longer, the end is cut back to start plus the video length. With no saved slice, the
     * selection runs from 0 to the smaller of mMaxDuration and the audio length.
     */
    private void setSeekBarPosition() {
        if(mStartPosition_audio != 99999){
            if(mStartPosition_video != 99999) {
                int vidDuration = mEndPosition_video - mStartPosition_video;
                // Example: a saved audio slice of 5 to 50 s (45 s) with a video trimmed 10 to 40 s
                // (30 s) keeps start 5 and sets end 35.
                if(mEndPosition_audio-mStartPosition_audio> vidDuration){
                    mStartPosition = mStartPosition_audio;
                    mEndPosition = mStartPosition + vidDuration;
                    mMaxDuration = mEndPosition - mStartPosition;
                    // Thumb values are integer percentages of the audio length. A start of 5 s in
                    // 100 s of audio gives 5.
                    mCustomRangeSeekBarNew.setThumbValue(0, (mStartPosition * 100) / mDuration);
                    mCustomRangeSeekBarNew.setThumbValue(1, (mEndPosition * 100) / mDuration);
                }else{
                    mStartPosition = mStartPosition_audio;
                    mEndPosition = mEndPosition_audio;
                    mMaxDuration = mEndPosition - mStartPosition;
                    mCustomRangeSeekBarNew.setThumbValue(0, (mStartPosition * 100) / mDuration);
                    mCustomRangeSeekBarNew.setThumbValue(1, (mEndPosition * 100) / mDuration);
                }
            }else {
                mStartPosition = mStartPosition_audio;
                mEndPosition = mEndPosition_audio;
                mMaxDuration = mEndPosition - mStartPosition;
                mCustomRangeSeekBarNew.setThumbValue(0, (mStartPosition * 100) / mDuration);
                mCustomRangeSeekBarNew.setThumbValue(1, (mEndPosition * 100) / mDuration);
            }

        }else {
            if (mDuration >= mMaxDuration) {
                mStartPosition = 0;
                mEndPosition =mMaxDuration;
                mCustomRangeSeekBarNew.setThumbValue(0, (mStartPosition * 100) / mDuration);
                mCustomRangeSeekBarNew.setThumbValue(1, (mEndPosition * 100) / mDuration);
            } else {
                mStartPosition = 0;
                mEndPosition = mDuration;
            }
        }

        // The position bar spans the selection, in ms.
        mTimeVideo = mEndPosition - mStartPosition;
        mCustomRangeSeekBarNew.initMaxWidth();

        seekBarVideo.setMax(mTimeVideo * 1000);
        // Parks playback at the slice start so the first play begins there.
        mVideoView.seekTo(mStartPosition * 1000);

        /********Set Text Starts*/
        String stTimStr =   "" + mStartPosition;
        if (mStartPosition < 10) {
            stTimStr = "0" + mStartPosition;
        }

        int startMinutes = Integer.parseInt(stTimStr) / 60;
        int startSeconds = Integer.parseInt(stTimStr) % 60;
        String endTimStr =   "" + mEndPosition;
        if (mEndPosition < 10) {
            endTimStr = "0" + mEndPosition;
        }
        int endMinutes = Integer.parseInt(endTimStr) / 60;
        int endSeconds = Integer.parseInt(endTimStr) % 60;
        txtVideoTrimSeconds.setText(String.format(Locale.US, "%02d:%02d - %02d:%02d", startMinutes, startSeconds, endMinutes, endSeconds));

        /********Set Text Ends*/
    }


    /**
     * Resets to the slice start, paused, and stops the polling task so it does not keep running
     * after playback ends.
     */
    private void onVideoCompleted() {
        mHandler.removeCallbacks(mUpdateTimeTask);
        seekBarVideo.setProgress(0);
        mVideoView.seekTo(mStartPosition * 1000);
        mVideoView.pause();
        imgPlay.setImageResource(R.drawable.round_play_arrow_white_48dp);
        waveLineView.stopAnim();
    }

    /**
     * Converts a thumb percentage to whole seconds. For example, 120 s of audio at 25.5 gives
     * 30.6, which is truncated to 30.
     */
    private void onSeekThumbs(int index, float value) {
        switch (index) {
            case 0:
                mStartPosition = (int) ((mDuration * value) / 100L);
                // Moving the start thumb seeks at once, so the preview begins at the new start.
                mVideoView.seekTo(mStartPosition * 1000);


                break;
            case 1:
                mEndPosition = (int) ((mDuration * value) / 100L);
                break;
        }

        // Each thumb move rewinds the position bar and rescales it to the new slice length.
        mTimeVideo = mEndPosition - mStartPosition;


        seekBarVideo.setMax(mTimeVideo*1000);
        seekBarVideo.setProgress(0);
        mVideoView.seekTo(mStartPosition * 1000);


        /********Set Text Starts*/
        String stTimStr =   "" + mStartPosition;
        if (mStartPosition < 10) {
            stTimStr = "0" + mStartPosition;
        }

        int startMinutes = Integer.parseInt(stTimStr) / 60;
        int startSeconds = Integer.parseInt(stTimStr) % 60;
        String endTimStr =   "" + mEndPosition;
        if (mEndPosition < 10) {
            endTimStr = "0" + mEndPosition;
        }
        int endMinutes = Integer.parseInt(endTimStr) / 60;
        int endSeconds = Integer.parseInt(endTimStr) % 60;
        txtVideoTrimSeconds.setText(String.format(Locale.US, "%02d:%02d - %02d:%02d", startMinutes, startSeconds, endMinutes, endSeconds));

        /********Set Text Ends*/
    }

    private void onStopSeekThumbs() {
    }

    private Handler mHandler = new Handler();
    /**
     * Each tick sets the progress to the current position minus the slice start. SeekBar clamps
     * progress to its maximum. For example, with a slice of 10 to 40 s the maximum is 30000, so a
     * position of 40050 ms shows 30000. The next tick sees progress at the maximum, then pauses,
     * rewinds and stops posting itself.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            if(seekBarVideo.getProgress()>= seekBarVideo.getMax()){
                seekBarVideo.setProgress(mVideoView.getCurrentPosition()-(mStartPosition*1000));
                txtVideoLength.setText("" + milliSecondsToTimer(seekBarVideo.getProgress()));

                mVideoView.seekTo(mStartPosition * 1000);
                mVideoView.pause();
                seekBarVideo.setProgress(0);
                txtVideoLength.setText("00:00");
                imgPlay.setImageResource(R.drawable.round_play_arrow_white_48dp);
                waveLineView.stopAnim();
            }else {
                seekBarVideo.setProgress(mVideoView.getCurrentPosition()-(mStartPosition*1000));
                txtVideoLength.setText("" + milliSecondsToTimer(seekBarVideo.getProgress()));
                // Re-posts only while inside the slice. Reaching the end breaks the chain.
                mHandler.postDelayed(this, 100);
            }

        }
    };

    /**
     * The first tick runs 100 ms after playback starts.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Splits milliseconds into h:mm:ss, with hours shown only when non-zero and left unpadded. For
     * example, 65000 gives "01:05" and 3725000 gives "1:02:05".
     */
    public String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";

        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        // Add hours if there
        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        if (minutes < 10) {
            finalTimerString = finalTimerString + "0" + minutes;
        } else {
            finalTimerString = finalTimerString + minutes;
        }
        finalTimerString = finalTimerString + ":" + secondsString;

        return finalTimerString;
    }

    /**
     * The player that volume changes are sent to. It begins as a fresh player and becomes the
     * VideoView's player once prepared.
     */
    MediaPlayer mp_audio;

    /**
     * Each toggle flips its flag between 0 and 1 and then repaints only its own box.
     */
    @OnClick(R.id.l_loop_child)
    void btn_l_loop_click() {
        if(isLoop == 1){
            isLoop = 0;
            setBottomHorizontalBoxSelect("Loop");

        }else{
            isLoop = 1;
            setBottomHorizontalBoxSelect("Loop");
        }
    }


    @OnClick(R.id.l_fade_in_child)
    void btn_l_fade_in_click() {
        if(isFadein == 1){
            isFadein = 0;
            setBottomHorizontalBoxSelect("FadeIn");
        }else{
            isFadein = 1;
            setBottomHorizontalBoxSelect("FadeIn");
        }
    }

    @OnClick(R.id.l_fade_out_child)
    void btn_l_fade_out_click() {
        if(isFadeout == 1){
            isFadeout = 0;
            setBottomHorizontalBoxSelect("FadeOut");
        }else{
            isFadeout = 1;
            setBottomHorizontalBoxSelect("FadeOut");
        }
    }




    /**
     * Paints one named box as selected (select background, white icon and text, bottom marker
     * shown) or unselected (black icon and text, marker gone). Any other name does nothing.
     */
    private void setBottomHorizontalBoxSelect(String box) {

        if (box.equals("Loop")) {
            if(isLoop == 1) {
                l_loop_child.setBackgroundColor(ContextCompat.getColor(this, R.color.col_videi_edit_item_select_bg));
                iv_loop.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
                tv_loop.setTextColor(ContextCompat.getColor(this, R.color.white));
                iv_bottom_loop.setVisibility(View.VISIBLE);
            }else {
                l_loop_child.setBackgroundColor(ContextCompat.getColor(this, R.color.col_videi_edit_item_un_select_bg));
                iv_loop.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
                tv_loop.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_bottom_loop.setVisibility(View.GONE);
            }
        }else if (box.equals("FadeIn")) {
            if(isFadein == 1) {
                l_fade_in_child.setBackgroundColor(ContextCompat.getColor(this, R.color.col_videi_edit_item_select_bg));
                iv_fade_in.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
                tv_fade_in.setTextColor(ContextCompat.getColor(this, R.color.white));
                iv_bottom_fade_in.setVisibility(View.VISIBLE);
            }else {
                l_fade_in_child.setBackgroundColor(ContextCompat.getColor(this, R.color.col_videi_edit_item_un_select_bg));
                iv_fade_in.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
                tv_fade_in.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_bottom_fade_in.setVisibility(View.GONE);
            }
        }else if (box.equals("FadeOut")) {
            if(isFadeout == 1) {
                l_fade_out_child.setBackgroundColor(ContextCompat.getColor(this, R.color.col_videi_edit_item_select_bg));
                iv_fade_out.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
                tv_fade_out.setTextColor(ContextCompat.getColor(this, R.color.white));
                iv_bottom_fade_out.setVisibility(View.VISIBLE);
            }else {
                l_fade_out_child.setBackgroundColor(ContextCompat.getColor(this, R.color.col_videi_edit_item_un_select_bg));
                iv_fade_out.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
                tv_fade_out.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_bottom_fade_out.setVisibility(View.GONE);
            }
        }


    }



    @Override
    protected void onResume() {
        super.onResume();
        // Passes the lifecycle on so the wave view's animation follows the activity's pause and
        // resume.
        if (waveLineView != null) {
            waveLineView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (waveLineView != null) {
            waveLineView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick, so the task does not touch views after the activity is
        // destroyed.
        mHandler.removeCallbacks(mUpdateTimeTask);
        if (waveLineView != null) {
            waveLineView.release();
        }
    }


}
