/*
 * Lets the user pick a time range of a video and the settings for extracting its audio, then hands
 * everything to ProcessActivity. The video path and base name arrive as intent extras. Once the
 * VideoView is prepared, its length sets the initial range, and the two-thumb bar's callbacks move
 * mStartPosition and mEndPosition, both in whole seconds. A single-thumb playback bar and a
 * Handler task that reposts every 100 ms track playback inside that range, rewinding at its end.
 * An options dialog and a row of format tiles edit the string fields that the Convert button
 * bundles into the intent extras.
 */
package add.audio.addaudiotovideo.activity;

import add.audio.addaudiotovideo.R;
import add.audio.addaudiotovideo.customViews.CustomRangeSeekBar;
import add.audio.addaudiotovideo.customViews.OnRangeSeekBarChangeListener;
import add.audio.addaudiotovideo.customViews.TileView;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Selection positions are whole seconds, while playback bar progress and VideoView positions are
 * milliseconds, so seconds are multiplied by 1000 before each seekTo.
 */
public class VideoToAudioActivity extends AppCompatActivity {

    /**
     * Holds the latest download sheet so onDestroy can dismiss it; openDialogBottom replaces it
     * with a new sheet on each call.
     */
    BottomSheetDialog dialog_bottom_download;

    /**
     * Playback bar for the selected range only: its progress is milliseconds counted from
     * mStartPosition, not from the start of the video.
     */
    private SeekBar seekBarVideo;

    private TextView txtVideoLength;

    /**
     * Filmstrip of the video drawn behind the range bar; it gets the same URI as the VideoView.
     */
    private TileView tileView;

    /**
     * Two-thumb range bar whose thumb values are percentages of mDuration; thumb 0 is the start,
     * thumb 1 the end.
     */
    private CustomRangeSeekBar mCustomRangeSeekBarNew;

    private VideoView mVideoView;

    private int mTrimTime = 60;

    //video prepared variables
    private int mDuration = 0;
    /**
     * Length of the selection in seconds, end minus start; it is recomputed whenever either end
     * changes and sizes the playback bar.
     */
    private int mTimeVideo = 0;
    /**
     * Selection start and end in whole seconds from the beginning of the video; both are sent to
     * ProcessActivity on Convert.
     */
    private int mStartPosition = 0;
    private int mEndPosition = 0;
    /**
     * Limit in seconds (36000 s is ten hours) for the initial selection; only videos at least this
     * long start with a range shorter than the whole video.
     */
    private int mMaxDuration = 36000;

    @BindView(R.id.txtVideoTrimSeconds)
    TextView txtVideoTrimSeconds;
    @BindView(R.id.imgPlay)
    ImageView imgPlay;


    String mType = "Slice";

    /**
     * Created along with the activity on the main thread, so mUpdateTimeTask runs on that thread
     * and may update views.
     */
    private Handler mHandler = new Handler();


    /**
     * Conversion options, kept as strings exactly as ProcessActivity receives them; the fade flags
     * hold "ON" or "OFF", and fadeInVal and fadeOutVal stay "5" while their fade is off.
     */
    String fadeIn, fadeInVal, fadeOut, fadeOutVal, formateType, srcFile, nameWithoutExtension, mime_type;
    /**
     * volume is the applied percentage, 0 to 300; volume_seekbar is the dialog's pending value and
     * is copied into volume only when OK is pressed.
     */
    int volume, volume_seekbar;

    /**
     * Format tiles: each format has a background row, a check image and two labels, all restyled
     * together by setBotomAllDeselect and the tile handlers.
     */
    @BindView(R.id.l_bottom_mp3_child)
    LinearLayout l_bottom_mp3_child;
    @BindView(R.id.l_bottom_aac_child)
    LinearLayout l_bottom_aac_child;
    @BindView(R.id.l_bottom_wav_child)
    LinearLayout l_bottom_wav_child;
    @BindView(R.id.l_bottom_m4a_child)
    LinearLayout l_bottom_m4a_child;
    @BindView(R.id.l_bottom_mp4_child)
    LinearLayout l_bottom_mp4_child;
    @BindView(R.id.l_bottom_wma_child)
    LinearLayout l_bottom_wma_child;
    @BindView(R.id.l_bottom_asf_child)
    LinearLayout l_bottom_asf_child;

    @BindView(R.id.iv_bottom_mp3)
    ImageView iv_bottom_mp3;
    @BindView(R.id.iv_bottom_aac)
    ImageView iv_bottom_aac;
    @BindView(R.id.iv_bottom_wav)
    ImageView iv_bottom_wav;
    @BindView(R.id.iv_bottom_m4a)
    ImageView iv_bottom_m4a;
    @BindView(R.id.iv_bottom_mp4)
    ImageView iv_bottom_mp4;
    @BindView(R.id.iv_bottom_wma)
    ImageView iv_bottom_wma;
    @BindView(R.id.iv_bottom_asf)
    ImageView iv_bottom_asf;

    /**
     * Sentence naming the chosen output format; each tile tap rewrites it.
     */
    @BindView(R.id.tv_msg)
    TextView tv_msg;

    @BindView(R.id.tv_bottom_mp3_1)
    TextView tv_bottom_mp3_1;
    @BindView(R.id.tv_bottom_mp3_2)
    TextView tv_bottom_mp3_2;
    @BindView(R.id.tv_bottom_aac_1)
    TextView tv_bottom_aac_1;
    @BindView(R.id.tv_bottom_aac_2)
    TextView tv_bottom_aac_2;
    @BindView(R.id.tv_bottom_wav_1)
    TextView tv_bottom_wav_1;
    @BindView(R.id.tv_bottom_wav_2)
    TextView tv_bottom_wav_2;
    @BindView(R.id.tv_bottom_m4a_1)
    TextView tv_bottom_m4a_1;
    @BindView(R.id.tv_bottom_m4a_2)
    TextView tv_bottom_m4a_2;
    @BindView(R.id.tv_bottom_mp4_1)
    TextView tv_bottom_mp4_1;
    @BindView(R.id.tv_bottom_mp4_2)
    TextView tv_bottom_mp4_2;
    @BindView(R.id.tv_bottom_wma_1)
    TextView tv_bottom_wma_1;
    @BindView(R.id.tv_bottom_wma_2)
    TextView tv_bottom_wma_2;
    @BindView(R.id.tv_bottom_asf_1)
    TextView tv_bottom_asf_1;
    @BindView(R.id.tv_bottom_asf_2)
    TextView tv_bottom_asf_2;


    /**
     * bitrate holds the option name and bitrate_val its argument; the *_spinner fields keep the
     * dialog labels so the dialog can reopen on the current choice.
     */
    String bitrate, bitrate_val, bitrate_val_spinner, frequency, frequency_val_spinner, channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_to_audio);
        // Binding must follow setContentView so the @BindView fields resolve against the inflated
        // layout; setDefaultValue below needs tv_msg to be bound already.
        ButterKnife.bind(this);

        // These views are looked up by hand rather than bound, but they come from the same layout.
        seekBarVideo = findViewById(R.id.seekBarVideo);
        txtVideoLength = findViewById(R.id.txtVideoLength);
        tileView = findViewById(R.id.timeLineView);
        mCustomRangeSeekBarNew = findViewById(R.id.timeLineBar);
        mVideoView = findViewById(R.id.videoView);

        // The caller passes the video location and a base file name; without extras, both stay
        // null.
        if (getIntent().getExtras() != null) {
            srcFile = getIntent().getExtras().getString("VideoPath");
            nameWithoutExtension = getIntent().getExtras().getString("nameWithoutExtension");

        }

        setDefaultValue();

        // Loading is deferred with post, so it runs on the UI thread after onCreate returns and
        // the views are attached.
        tileView.post(new Runnable() {
            @Override
            public void run() {
                setBitmap(Uri.parse(srcFile));
                mVideoView.setVideoURI(Uri.parse(srcFile));
            }
        });

        // Duration is only known once the player is prepared, so range setup waits for this
        // callback.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                onVideoPrepared(mediaPlayer);
            }
        });

        // When the file itself reaches its end, playback rewinds to the range start, just as the
        // progress task does at the range end.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                onVideoCompleted();
            }
        });
        // Thumb drags drive the selection: onSeek updates positions live while dragging, and
        // onSeekStart stops playback and rewinds first.
        mCustomRangeSeekBarNew.addOnRangeSeekBarListener(new OnRangeSeekBarChangeListener() {
            @Override
            public void onCreate(CustomRangeSeekBar customRangeSeekBar, int index, float value) {
                // Do nothing
            }

            @Override
            public void onSeek(CustomRangeSeekBar customRangeSeekBar, int index, float value) {
                onSeekThumbs(index, value);
            }

            @Override
            public void onSeekStart(CustomRangeSeekBar customRangeSeekBar, int index, float value) {
                if (mVideoView != null) {
                    // The progress task is removed before the reset so a pending run cannot
                    // overwrite the zeroed progress.
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    seekBarVideo.setProgress(0);
                    mVideoView.seekTo(mStartPosition * 1000);
                    mVideoView.pause();
                    imgPlay.setBackgroundResource(R.drawable.round_play_arrow_white_48dp);
                }
            }

            @Override
            public void onSeekStop(CustomRangeSeekBar customRangeSeekBar, int index, float value) {
                onStopSeekThumbs();
            }
        });
        // Scrubbing inside the selected range.
        seekBarVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            // Touching the bar pauses the video at the range start and resets progress to 0; the
            // max is refreshed from the current selection in case the range has changed.
            @Override public void onStartTrackingTouch(SeekBar seekBar) {
                if (mVideoView != null) {
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    seekBarVideo.setMax(mTimeVideo * 1000);
                    seekBarVideo.setProgress(0);
                    mVideoView.seekTo(mStartPosition * 1000);
                    mVideoView.pause();
                    imgPlay.setBackgroundResource(R.drawable.ic_white_play);
                }
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mUpdateTimeTask);
                // Progress is an offset inside the range, so the seek target adds the start: with
                // start 30 s and progress 12000 ms the video goes to 42000 ms. Playback stays
                // paused until the play button restarts the task.
                mVideoView.seekTo((mStartPosition * 1000) + seekBarVideo.getProgress());
            }
        });
    }

    /**
     * Resets every conversion option to MP3 at 128k CBR, 44100 Hz stereo, no fades and 100%
     * volume; the labels match spinner entries so the dialog can find them.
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

        tv_msg.setText("A selected range of video will convert into Mp3 audio format.");
    }

    @OnClick(R.id.iv_back)
    void btn_iv_back_click() {
        finish();
    }

    @OnClick(R.id.iv_download)
    void btn_iv_download_click() {
        // While the preference IsReviewDone is still "0", each tap adds one to the AddTotal
        // counter in the add_audio preferences; otherwise the counter is left alone. The sheet
        // opens either way.
        SharedPreferences pref = getSharedPreferences("add_audio", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        String IsReviewDone = pref.getString("IsReviewDone", "0");

        if (IsReviewDone.equals("0")) {
            // getInt falls back to 0 when the key is absent, so the first tap stores 1.
            int Total = pref.getInt("AddTotal", 0);
            Total = Total + 1;
            editor.putInt("AddTotal", Total);
            editor.apply();
        }

        openDialogBottom();
    }


    @OnClick(R.id.l_advance_Setting)
    void btn_l_advance_Setting_click() {

        // Options dialog: the spinners start on the current settings, and nothing is written to
        // the fields until OK, so Cancel leaves them unchanged.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_custom_dialog_advance);
        dialog.setTitle("Advance Setting");

        Spinner spi_bitrate = dialog.findViewById(R.id.spi_bitrate);
        List<String> categories_bitrate = new ArrayList<String>();
        categories_bitrate.add("32kb/s CBR");
        categories_bitrate.add("64kb/s CBR");
        categories_bitrate.add("128kb/s CBR");
        categories_bitrate.add("192kb/s CBR");
        categories_bitrate.add("256kb/s CBR");
        categories_bitrate.add("320kb/s CBR");
        categories_bitrate.add("115kb/s VBR");
        categories_bitrate.add("165kb/s VBR");
        categories_bitrate.add("190kb/s VBR");
        categories_bitrate.add("245kb/s VBR");
        ArrayAdapter<String> dataAdapterNew_bitrate = new ArrayAdapter<String>(this, R.layout.layout_spinner_bitrate, categories_bitrate);
        spi_bitrate.setAdapter(dataAdapterNew_bitrate);
        // getPosition looks up the stored label, which comes either from setDefaultValue or from
        // an earlier selection in this same list, so a match exists.
        int spinnerPosition_bitrate = dataAdapterNew_bitrate.getPosition(bitrate_val_spinner);
        spi_bitrate.setSelection(spinnerPosition_bitrate);

        Spinner spi_frequency = dialog.findViewById(R.id.spi_frequency);
        List<String> categories_frequency = new ArrayList<String>();
        categories_frequency.add("8000Hz");
        categories_frequency.add("16000Hz");
        categories_frequency.add("22050Hz");
        categories_frequency.add("44100Hz");
        categories_frequency.add("48000Hz");
        ArrayAdapter<String> dataAdapterNew_frequency = new ArrayAdapter<String>(this, R.layout.layout_spinner_bitrate, categories_frequency);
        spi_frequency.setAdapter(dataAdapterNew_frequency);
        int spinnerPosition_frequency = dataAdapterNew_frequency.getPosition(frequency_val_spinner);
        spi_frequency.setSelection(spinnerPosition_frequency);

        Spinner spi_channel = dialog.findViewById(R.id.spi_channel);
        List<String> categories_channel = new ArrayList<String>();
        categories_channel.add("Mono");
        categories_channel.add("Stereo");
        ArrayAdapter<String> dataAdapterNew_channel = new ArrayAdapter<String>(this, R.layout.layout_spinner_bitrate, categories_channel);
        spi_channel.setAdapter(dataAdapterNew_channel);
        // channel stores "1" or "2"; any value other than "1" shows Stereo.
        String chann = "Stereo";
        if (channel.equals("1")) {
            chann = "Mono";
        }
        int spinnerPosition_channel = dataAdapterNew_channel.getPosition(chann);
        spi_channel.setSelection(spinnerPosition_channel);

        Spinner spi_fade_in = dialog.findViewById(R.id.spi_fade_in);
        List<String> categories_fade_in = new ArrayList<String>();
        categories_fade_in.add("OFF");
        categories_fade_in.add("1s");
        categories_fade_in.add("2s");
        categories_fade_in.add("3s");
        categories_fade_in.add("4s");
        categories_fade_in.add("5s");
        categories_fade_in.add("6s");
        categories_fade_in.add("7s");
        categories_fade_in.add("8s");
        categories_fade_in.add("9s");
        categories_fade_in.add("10s");
        ArrayAdapter<String> dataAdapterNew_fade_in = new ArrayAdapter<String>(this, R.layout.layout_spinner_bitrate, categories_fade_in);
        spi_fade_in.setAdapter(dataAdapterNew_fade_in);
        String chann_fade_in = "OFF";
        // Fade labels are the seconds value plus "s", so a fadeInVal of "3" selects "3s"; an OFF
        // fade selects OFF whatever seconds are stored.
        if (!fadeIn.equals("OFF")) {
            chann_fade_in = fadeInVal + "s";
        }
        int spinnerPosition_fade_in = dataAdapterNew_fade_in.getPosition(chann_fade_in);
        spi_fade_in.setSelection(spinnerPosition_fade_in);


        Spinner spi_fade_out = dialog.findViewById(R.id.spi_fade_out);
        List<String> categories_fade_out = new ArrayList<String>();
        categories_fade_out.add("OFF");
        categories_fade_out.add("1s");
        categories_fade_out.add("2s");
        categories_fade_out.add("3s");
        categories_fade_out.add("4s");
        categories_fade_out.add("5s");
        categories_fade_out.add("6s");
        categories_fade_out.add("7s");
        categories_fade_out.add("8s");
        categories_fade_out.add("9s");
        categories_fade_out.add("10s");
        ArrayAdapter<String> dataAdapterNew_fade_out = new ArrayAdapter<String>(this, R.layout.layout_spinner_bitrate, categories_fade_out);
        spi_fade_out.setAdapter(dataAdapterNew_fade_out);
        String chann_fade_out = "OFF";
        if (!fadeOut.equals("OFF")) {
            chann_fade_out = fadeOutVal + "s";
        }
        int spinnerPosition_fade_out = dataAdapterNew_fade_out.getPosition(chann_fade_out);
        spi_fade_out.setSelection(spinnerPosition_fade_out);


        final TextView tv_vol_percent = dialog.findViewById(R.id.tv_vol_percent);
        SeekBar seekBar = dialog.findViewById(R.id.seekBar);
        // Volume runs from 0 to 300 percent; the dialog starts from the applied volume and edits
        // only volume_seekbar.
        seekBar.setMax(300);
        seekBar.incrementProgressBy(10);
        seekBar.setProgress(volume);
        tv_vol_percent.setText(volume + "%");
        volume_seekbar = volume;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // snap the volume to steps of 10%
                int newPro = (progress / 10) * 10;
                // Setting the snapped value re-enters this callback with a number already rounded,
                // which rounds to itself, so it settles at once: dragging to 137 stores 130.
                seekBar.setProgress(newPro);
                volume_seekbar = newPro;
                tv_vol_percent.setText(newPro + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        TextView tv_ok = dialog.findViewById(R.id.tv_ok_mpdel);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each label maps to an option name and value. CBR labels use -b:a with a kilobit
                // value; VBR labels use -q:a with a quality number, so "190kb/s VBR" gives -q:a 2.
                // The default branch repeats the 128k setting.
                bitrate_val_spinner = spi_bitrate.getSelectedItem().toString();
                switch (bitrate_val_spinner) {
                    case "32kb/s CBR":
                        bitrate = "-b:a";
                        bitrate_val = "32k";
                        break;
                    case "64kb/s CBR":
                        bitrate = "-b:a";
                        bitrate_val = "64k";
                        break;
                    case "128kb/s CBR":
                        bitrate = "-b:a";
                        bitrate_val = "128k";
                        break;
                    case "192kb/s CBR":
                        bitrate = "-b:a";
                        bitrate_val = "192k";
                        break;
                    case "256kb/s CBR":
                        bitrate = "-b:a";
                        bitrate_val = "256k";
                        break;
                    case "320kb/s CBR":
                        bitrate = "-b:a";
                        bitrate_val = "320k";
                        break;
                    case "115kb/s VBR":
                        bitrate = "-q:a";
                        bitrate_val = "6";
                        break;
                    case "165kb/s VBR":
                        bitrate = "-q:a";
                        bitrate_val = "4";
                        break;
                    case "190kb/s VBR":
                        bitrate = "-q:a";
                        bitrate_val = "2";
                        break;
                    case "245kb/s VBR":
                        bitrate = "-q:a";
                        bitrate_val = "0";
                        break;
                    default:
                        bitrate = "-b:a";
                        bitrate_val = "128k";
                        break;
                }


                // The frequency is the label minus its Hz suffix; the default branch, reached only
                // on an unlisted label, picks 48000.
                frequency_val_spinner = spi_frequency.getSelectedItem().toString();

                switch (frequency_val_spinner) {
                    case "8000Hz":
                        frequency = "8000";
                        break;
                    case "16000Hz":
                        frequency = "16000";
                        break;
                    case "22050Hz":
                        frequency = "22050";
                        break;
                    case "44100Hz":
                        frequency = "44100";
                        break;
                    case "48000Hz":
                        frequency = "48000";
                        break;
                    default:
                        frequency = "48000";
                        break;

                }

                String channel_sp = spi_channel.getSelectedItem().toString();
                switch (channel_sp) {
                    case "Mono":
                        channel = "1";
                        break;
                    case "Stereo":
                        channel = "2";
                        break;
                    default:
                        channel = "2";
                        break;

                }


                // Any seconds label turns the fade on with that many seconds; OFF resets the value
                // to "5", matching setDefaultValue.
                String fade_in_sp = spi_fade_in.getSelectedItem().toString();
                switch (fade_in_sp) {
                    case "OFF":
                        fadeIn = "OFF";
                        fadeInVal = "5";
                        break;
                    case "1s":
                        fadeIn = "ON";
                        fadeInVal = "1";
                        break;
                    case "2s":
                        fadeIn = "ON";
                        fadeInVal = "2";
                        break;
                    case "3s":
                        fadeIn = "ON";
                        fadeInVal = "3";
                        break;
                    case "4s":
                        fadeIn = "ON";
                        fadeInVal = "4";
                        break;
                    case "5s":
                        fadeIn = "ON";
                        fadeInVal = "5";
                        break;
                    case "6s":
                        fadeIn = "ON";
                        fadeInVal = "6";
                        break;
                    case "7s":
                        fadeIn = "ON";
                        fadeInVal = "7";
                        break;
                    case "8s":
                        fadeIn = "ON";
                        fadeInVal = "8";
                        break;
                    case "9s":
                        fadeIn = "ON";
                        fadeInVal = "9";
                        break;
                    case "10s":
                        fadeIn = "ON";
                        fadeInVal = "10";
                        break;
                    default:
                        fadeIn = "OFF";
                        fadeInVal = "5";
                        break;

                }


                String fade_out_sp = spi_fade_out.getSelectedItem().toString();
                switch (fade_out_sp) {
                    case "OFF":
                        fadeOut = "OFF";
                        fadeOutVal = "5";
                        break;
                    case "1s":
                        fadeOut = "ON";
                        fadeOutVal = "1";
                        break;
                    case "2s":
                        fadeOut = "ON";
                        fadeOutVal = "2";
                        break;
                    case "3s":
                        fadeOut = "ON";
                        fadeOutVal = "3";
                        break;
                    case "4s":
                        fadeOut = "ON";
                        fadeOutVal = "4";
                        break;
                    case "5s":
                        fadeOut = "ON";
                        fadeOutVal = "5";
                        break;
                    case "6s":
                        fadeOut = "ON";
                        fadeOutVal = "6";
                        break;
                    case "7s":
                        fadeOut = "ON";
                        fadeOutVal = "7";
                        break;
                    case "8s":
                        fadeOut = "ON";
                        fadeOutVal = "8";
                        break;
                    case "9s":
                        fadeOut = "ON";
                        fadeOutVal = "9";
                        break;
                    case "10s":
                        fadeOut = "ON";
                        fadeOutVal = "10";
                        break;
                    default:
                        fadeOut = "OFF";
                        fadeOutVal = "5";
                        break;

                }

                // The pending volume is committed last, then the dialog closes.
                volume = volume_seekbar;


                dialog.dismiss();

            }
        });

        // Cancel only closes; spinner choices and volume_seekbar are discarded, because only OK
        // copies them into the fields.
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel_mpdel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    @OnClick(R.id.imgPlay)
    void btn_imgPlay_click() {
        // The toggle follows the player's own playing state, and the icon is switched to match.
        if (mVideoView.isPlaying()) {
            if (mVideoView != null) {
                mVideoView.pause();
                imgPlay.setBackgroundResource(R.drawable.round_play_arrow_white_48dp);
            }
        } else {
            if (mVideoView != null) {
                mVideoView.start();
                imgPlay.setBackgroundResource(R.drawable.round_pause_white_48dp);
                // After a plain pause the task keeps reposting itself, because pause here does not
                // remove it, but a drag of the bar does. It is removed and posted again, so exactly
                // one copy runs.
                if (seekBarVideo.getProgress() == 0) {
                    txtVideoLength.setText("00:00");
                }
                mHandler.removeCallbacks(mUpdateTimeTask);
                updateProgressBar();
            }
        }
    }

    private void setBitmap(Uri path) {
        // The filmstrip view receives the URI and loads the frames itself.
        tileView.setVideo(path);
    }

    private void onVideoPrepared(MediaPlayer mp) {
        // getDuration is in milliseconds; integer division truncates to whole seconds, so 125900
        // ms becomes 125.
        mDuration = mVideoView.getDuration() / 1000;
        setSeekBarPosition();
    }

    /**
     * Sets the initial selection: the whole video, or the first mMaxDuration seconds when the
     * video is at least that long. Only that second case moves the thumbs: a 72000 s video puts
     * the end thumb at 36000 * 100 / 72000 = 50. Division by mDuration happens only in that
     * branch, where it is at least 36000, so a zero duration never reaches it.
     */
    private void setSeekBarPosition() {

        if (mDuration >= mMaxDuration) {
            mStartPosition = 0;
            mEndPosition = mMaxDuration;

            mCustomRangeSeekBarNew.setThumbValue(0, (mStartPosition * 100) / mDuration);
            mCustomRangeSeekBarNew.setThumbValue(1, (mEndPosition * 100) / mDuration);

        } else {
            mStartPosition = 0;
            mEndPosition = mDuration;
        }

        // The playback bar spans the selected range, in ms.
        mTimeVideo = mEndPosition - mStartPosition;
        mCustomRangeSeekBarNew.initMaxWidth();
        seekBarVideo.setMax(mTimeVideo * 1000);
        // The player is parked at the start of the selection, ready for play.
        mVideoView.seekTo(mStartPosition * 1000);

        // The zero padding only changes the string; parseInt reads "07" back as 7, so the minutes
        // and seconds come from mStartPosition itself.
        String strStartPos = "" + mStartPosition;

        if (mStartPosition < 10) {
            strStartPos = "0" + mStartPosition;
        }
        // Whole minutes and the seconds left over, so 125 s shows as 02:05.
        int startMinutes = Integer.parseInt(strStartPos) / 60;
        int startSeconds = Integer.parseInt(strStartPos) % 60;

        String strEndPos = "" + mEndPosition;
        if (mEndPosition < 10) {
            strEndPos = "0" + mEndPosition;
        }

        int endMinutes = Integer.parseInt(strEndPos) / 60;
        int endSeconds = Integer.parseInt(strEndPos) % 60;

        // Shown as start - end, so 0 and 125 seconds display as 00:00 - 02:05.
        txtVideoTrimSeconds.setText(String.format(Locale.US, "%02d:%02d - %02d:%02d", startMinutes, startSeconds, endMinutes, endSeconds));
    }

    /**
     * Stops the task and returns the bar, the player position and the icon to the range start.
     */
    private void onVideoCompleted() {
        mHandler.removeCallbacks(mUpdateTimeTask);
        seekBarVideo.setProgress(0);
        mVideoView.seekTo(mStartPosition * 1000);
        mVideoView.pause();
        imgPlay.setBackgroundResource(R.drawable.round_play_arrow_white_48dp);
    }

    /**
     * Converts a thumb percentage to seconds: with mDuration 200 and value 25.0, the start becomes
     * (int)(200 * 25 / 100) = 50. The product is a float, so fractional percents count before the
     * cast truncates.
     */
    private void onSeekThumbs(int index, float value) {
        // index 0 is the left (start) thumb, index 1 the right (end) thumb
        switch (index) {
            case 0:
                mStartPosition = (int) ((mDuration * value) / 100L);
                // Moving the start thumb shows the new start frame while dragging; the end thumb
                // does not seek.
                mVideoView.seekTo(mStartPosition * 1000);
                break;
            case 1:
                mEndPosition = (int) ((mDuration * value) / 100L);
                break;
        }
        // A change to either thumb resizes the playback bar to the new length and rewinds it to 0
        // at the start.
        mTimeVideo = mEndPosition - mStartPosition;

        seekBarVideo.setMax(mTimeVideo * 1000);
        seekBarVideo.setProgress(0);
        mVideoView.seekTo((mStartPosition * 1000));

        // Same minute:second display as in setSeekBarPosition, built from the updated positions.
        String strStartPos = "" + mStartPosition;

        if (mStartPosition < 10) {
            strStartPos = "0" + mStartPosition;
        }
        int startMinutes = Integer.parseInt(strStartPos) / 60;
        int startSeconds = Integer.parseInt(strStartPos) % 60;

        String strEndPos = "" + mEndPosition;
        if (mEndPosition < 10) {
            strEndPos = "0" + mEndPosition;
        }

        int endMinutes = Integer.parseInt(strEndPos) / 60;
        int endSeconds = Integer.parseInt(strEndPos) % 60;

        txtVideoTrimSeconds.setText(String.format(Locale.US, "%02d:%02d - %02d:%02d", startMinutes, startSeconds, endMinutes, endSeconds));
    }

    private void onStopSeekThumbs() {

    }

    /**
     * Each tile handler first clears all tiles, then highlights its own and sets the format name
     * and MIME type that Convert passes on, so one tile is marked at a time.
     */
    @OnClick(R.id.l_bottom_mp3)
    void btn_l_bottom_mp3_click() {

        setBotomAllDeselect();

        tv_msg.setText("A selected range of video will convert into Mp3 audio format.");
        formateType = "MP3";
        mime_type = "audio/mpeg";
        l_bottom_mp3_child.setBackgroundColor(ContextCompat.getColor(this, R.color.col_videi_edit_item_select_bg));
        iv_bottom_mp3.setVisibility(View.VISIBLE);
        tv_bottom_mp3_1.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_bottom_mp3_2.setTextColor(ContextCompat.getColor(this, R.color.white));
    }


    @OnClick(R.id.l_bottom_aac)
    void btn_l_bottom_aac_click() {

        setBotomAllDeselect();

        tv_msg.setText("A selected range of video will convert into AAC audio format.");
        formateType = "AAC";
        mime_type = "audio/aac";
        l_bottom_aac_child.setBackgroundColor(ContextCompat.getColor(this, R.color.col_videi_edit_item_select_bg));
        iv_bottom_aac.setVisibility(View.VISIBLE);
        tv_bottom_aac_1.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_bottom_aac_2.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @OnClick(R.id.l_bottom_wav)
    void btn_l_bottom_wav_click() {

        setBotomAllDeselect();

        tv_msg.setText("A selected range of video will convert into WAV audio format.");
        formateType = "WAV";
        mime_type = "audio/x-wav";
        l_bottom_wav_child.setBackgroundColor(ContextCompat.getColor(this, R.color.col_videi_edit_item_select_bg));
        iv_bottom_wav.setVisibility(View.VISIBLE);
        tv_bottom_wav_1.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_bottom_wav_2.setTextColor(ContextCompat.getColor(this, R.color.white));
    }


    /**
     * M4A and MP4 share the MIME type audio/mp4 and differ only in formateType, which is lowercase
     * for these two and uppercase for the other formats; the strings are passed on exactly as set.
     */
    @OnClick(R.id.l_bottom_m4a)
    void btn_l_bottom_m4a_click() {

        setBotomAllDeselect();

        tv_msg.setText("A selected range of video will convert into M4A audio format.");
        formateType = "m4a";
        mime_type = "audio/mp4";
        l_bottom_m4a_child.setBackgroundColor(ContextCompat.getColor(this, R.color.col_videi_edit_item_select_bg));
        iv_bottom_m4a.setVisibility(View.VISIBLE);
        tv_bottom_m4a_1.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_bottom_m4a_2.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @OnClick(R.id.l_bottom_mp4)
    void btn_l_bottom_mp4_click() {

        setBotomAllDeselect();

        tv_msg.setText("A selected range of video will convert into MP4 audio format.");
        formateType = "mp4";
        mime_type = "audio/mp4";
        l_bottom_mp4_child.setBackgroundColor(ContextCompat.getColor(this, R.color.col_videi_edit_item_select_bg));
        iv_bottom_mp4.setVisibility(View.VISIBLE);
        tv_bottom_mp4_1.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_bottom_mp4_2.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @OnClick(R.id.l_bottom_wma)
    void btn_l_bottom_wma_click() {

        setBotomAllDeselect();

        tv_msg.setText("A selected range of video will convert into WMA audio format.");
        formateType = "WMA";
        mime_type = "audio/x-ms-wma";
        l_bottom_wma_child.setBackgroundColor(ContextCompat.getColor(this, R.color.col_videi_edit_item_select_bg));
        iv_bottom_wma.setVisibility(View.VISIBLE);
        tv_bottom_wma_1.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_bottom_wma_2.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @OnClick(R.id.l_bottom_asf)
    void btn_l_bottom_asf_click() {

        setBotomAllDeselect();

        tv_msg.setText("A selected range of video will convert into ASF audio format.");
        formateType = "ASF";
        mime_type = "audio/x-ms-asf";
        l_bottom_asf_child.setBackgroundColor(ContextCompat.getColor(this, R.color.col_videi_edit_item_select_bg));
        iv_bottom_asf.setVisibility(View.VISIBLE);
        tv_bottom_asf_1.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_bottom_asf_2.setTextColor(ContextCompat.getColor(this, R.color.white));
    }


    /**
     * Returns all seven tiles to the unselected look: plain background, hidden check image and
     * black labels.
     */
    private void setBotomAllDeselect() {
        l_bottom_mp3_child.setBackgroundColor(ContextCompat.getColor(this, R.color.col_videi_edit_item_un_select_bg));
        l_bottom_aac_child.setBackgroundColor(ContextCompat.getColor(this, R.color.col_videi_edit_item_un_select_bg));
        l_bottom_wav_child.setBackgroundColor(ContextCompat.getColor(this, R.color.col_videi_edit_item_un_select_bg));
        l_bottom_m4a_child.setBackgroundColor(ContextCompat.getColor(this, R.color.col_videi_edit_item_un_select_bg));
        l_bottom_mp4_child.setBackgroundColor(ContextCompat.getColor(this, R.color.col_videi_edit_item_un_select_bg));
        l_bottom_wma_child.setBackgroundColor(ContextCompat.getColor(this, R.color.col_videi_edit_item_un_select_bg));
        l_bottom_asf_child.setBackgroundColor(ContextCompat.getColor(this, R.color.col_videi_edit_item_un_select_bg));

        iv_bottom_mp3.setVisibility(View.GONE);
        iv_bottom_aac.setVisibility(View.GONE);
        iv_bottom_wav.setVisibility(View.GONE);
        iv_bottom_m4a.setVisibility(View.GONE);
        iv_bottom_mp4.setVisibility(View.GONE);
        iv_bottom_wma.setVisibility(View.GONE);
        iv_bottom_asf.setVisibility(View.GONE);

        tv_bottom_mp3_1.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_bottom_mp3_2.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_bottom_aac_1.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_bottom_aac_2.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_bottom_wav_1.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_bottom_wav_2.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_bottom_m4a_1.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_bottom_m4a_2.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_bottom_mp4_1.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_bottom_mp4_2.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_bottom_wma_1.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_bottom_wma_2.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_bottom_asf_1.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_bottom_asf_2.setTextColor(ContextCompat.getColor(this, R.color.black));

    }

    /**
     * Schedules the first run of mUpdateTimeTask 100 ms later; the task reposts itself from then
     * on. Its one caller, btn_imgPlay_click, removes any pending copy first.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Every 100 ms during playback, sets the bar to the player position minus the range start: a
     * position of 45000 ms with start 30 s gives 15000, shown as 00:15. The bar clamps progress to
     * its max, so passing the range end leaves progress equal to max, which the next run detects.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            // End of range reached: rewind to the start, pause, reset the bar and label, and do
            // not repost, which ends the chain.
            if (seekBarVideo.getProgress() >= seekBarVideo.getMax()) {
                seekBarVideo.setProgress(((mVideoView.getCurrentPosition())) - (mStartPosition * 1000));
                txtVideoLength.setText("" + milliSecondsToTimer(seekBarVideo.getProgress()));
                mVideoView.seekTo((mStartPosition * 1000));
                mVideoView.pause();
                seekBarVideo.setProgress(0);
                txtVideoLength.setText("00:00");
                imgPlay.setBackgroundResource(R.drawable.ic_white_play);
            } else {
                seekBarVideo.setProgress(((mVideoView.getCurrentPosition())) - (mStartPosition * 1000));
                txtVideoLength.setText("" + milliSecondsToTimer(seekBarVideo.getProgress()));
                mHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Formats milliseconds as mm:ss, with an unpadded hours field in front only from one hour up:
     * 65000 gives 01:05 and 3725000 gives 1:02:05. Leftover milliseconds are dropped, not rounded.
     */
    @SuppressLint("DefaultLocale")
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

        finalTimerString = finalTimerString + ((minutes < 10) ? "0" + minutes : "" + minutes) + ":" + secondsString;

        return finalTimerString;
    }


    /**
     * Builds a new bottom sheet on each call, prefilled with the incoming base name, which the
     * user may edit before converting.
     */
    private void openDialogBottom() {
        final TextView etv_fileName;
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.layout_bottom_download, null);
        dialog_bottom_download = new BottomSheetDialog(VideoToAudioActivity.this);
        etv_fileName = view.findViewById(R.id.etv_fileName);
        etv_fileName.setText(nameWithoutExtension);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel_mpdel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_bottom_download.dismiss();
            }
        });

        TextView tv_save = view.findViewById(R.id.tv_convert_mpdel);
        tv_save.setText("Convert");
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Convert sends every setting plus the range in seconds; nameWithoutExtension is
                // read from the edit field rather than the original extra, and type is fixed to
                // videoToAudio.
                Bundle args = new Bundle();
                args.putString("srcFile", srcFile);
                args.putString("bitrate", bitrate);
                args.putString("bitrate_val", bitrate_val);
                args.putString("frequency", frequency);
                args.putString("channel", channel);
                args.putString("fadeIn", fadeIn);
                args.putString("fadeInVal", fadeInVal);
                args.putString("fadeOut", fadeOut);
                args.putString("fadeOutVal", fadeOutVal);
                args.putInt("volume", volume);
                args.putString("formateType", formateType);
                args.putString("mime_type", mime_type);
                args.putInt("mStartPosition", mStartPosition);
                args.putInt("mEndPosition", mEndPosition);
                args.putString("nameWithoutExtension", etv_fileName.getText().toString());
                args.putString("type", "videoToAudio");

                Intent intent = new Intent(VideoToAudioActivity.this, ProcessActivity.class);
                intent.putExtras(args);
                startActivity(intent);
            }
        });
        dialog_bottom_download.setContentView(view);
        dialog_bottom_download.show();

    }

    /**
     * Removing the callbacks stops the 100 ms chain so it does not keep updating this activity's
     * views after destroy; an open sheet is dismissed along with its window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mUpdateTimeTask);
        if (dialog_bottom_download != null) {
            dialog_bottom_download.dismiss();
        }
    }
}
