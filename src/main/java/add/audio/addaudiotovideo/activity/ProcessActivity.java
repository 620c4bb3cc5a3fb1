/*
 * Reads processing settings from the launching Intent, chooses an output location, builds an
 * FFmpeg argument array and runs it asynchronously. onCreate branches on the "type" extra.
 * "videoToAudio" fills the extraction fields and calls extrect_audio, and "addAudio" fills the
 * mixing fields and calls add_audio. Each of those derives a timestamped output path for the
 * running platform level and passes it, with a rescan flag, to command or command_addAudio, which
 * hand the arguments to execute_FFmpeg. The builders take every input from instance fields rather
 * than parameters, so the fields must be filled before they run.
 */
package add.audio.addaudiotovideo.activity;

import add.audio.addaudiotovideo.R;
import add.audio.addaudiotovideo.other.FileUtils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.github.ybq.android.spinkit.style.Wave;

import java.io.File;
import java.util.Date;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

public class ProcessActivity extends AppCompatActivity {

    /**
     * srcFile is the extraction input. type holds the dispatch extra; the path builders take their
     * own parameter also named type, which shadows this field, so output folders are named
     * "VideoToAudio" or "AddAudio" rather than after the extra.
     */
    String srcFile, type;
    /**
     * Strings read from extras. fadeIn and fadeOut are compared with "ON" and "OFF", fadeOutVal is
     * parsed as an int while fadeInVal is inserted as text, and bitrate and bitrate_val are placed
     * as two consecutive arguments, so FFmpeg reads the first as an option and the second as its
     * value.
     */
    String ConvertingMode, formateType,nameWithoutExtension,bitrate,bitrate_val,frequency,channel,fadeIn,fadeInVal,fadeOut,fadeOutVal, extension_video, mimeType_video;
    /**
     * Positions are passed to -ss, -to and atrim as plain numbers, which FFmpeg reads as seconds.
     * Volumes are percentages where 100 means unchanged, and isLoop, isFadein and isFadeout are
     * compared against 0 and 1.
     */
    int volume, mStartPosition, mEndPosition, mStartPosition_video, mEndPosition_video,mStartPosition_audio,mEndPosition_audio, video_volume, audio_volume,isLoop,isFadein,isFadeout;
    /**
     * mode selects the add-audio variant: "IsFast_Replace" swaps the audio, "IsFast_Add" mixes
     * without volume or fades, and any other value takes the volume-and-fade mixing branches.
     */
    String VideoPath, Video_nameWithoutExtension,AudioPath,mode;
    String[] command;
    /**
     * Used only as the MIME type of the MediaStore audio entry created on Android 10.
     */
    String mime_type;

    /**
     * Both views are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.tv_msg_bottom_2)TextView tv_msg_bottom_2;
    @BindView(R.id.tv_msg) TextView tv_msg;
    String audioPath1,audioPath2;
    /**
     * Sets up the layout and spinner, then copies the extras for the requested job into fields and
     * starts it immediately. Bundle.getInt yields 0 and getString yields null for absent keys, so
     * missing extras arrive as 0 or null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process);
        // Must run before tv_msg.setText below, because the bound views are null until now.
        ButterKnife.bind(this);
        ProgressBar progressBar = findViewById(R.id.spin_kit);
        Wave wave = new Wave();
        // Replaces the progress bar's indeterminate drawable with the SpinKit Wave animation.
        progressBar.setIndeterminateDrawable(wave);
        // With no extras, no job starts and the screen only shows the spinner.
        if (getIntent().getExtras()!=null)
        {
            type = getIntent().getExtras().getString("type");
            // type must be present here; a value other than the two handled below starts no job.
            if(type.equals("videoToAudio"))
            {
                tv_msg.setText("Audio extract processing started");
                nameWithoutExtension = getIntent().getExtras().getString("nameWithoutExtension");
                srcFile = getIntent().getExtras().getString("srcFile");
                formateType = getIntent().getExtras().getString("formateType");
                mime_type = getIntent().getExtras().getString("mime_type");
                mStartPosition = getIntent().getExtras().getInt("mStartPosition");
                mEndPosition = getIntent().getExtras().getInt("mEndPosition");
                bitrate = getIntent().getExtras().getString("bitrate");
                bitrate_val = getIntent().getExtras().getString("bitrate_val");
                frequency = getIntent().getExtras().getString("frequency");
                channel = getIntent().getExtras().getString("channel");
                fadeIn = getIntent().getExtras().getString("fadeIn");
                fadeInVal = getIntent().getExtras().getString("fadeInVal");
                fadeOut = getIntent().getExtras().getString("fadeOut");
                fadeOutVal = getIntent().getExtras().getString("fadeOutVal");
                volume = getIntent().getExtras().getInt("volume");

                // The argument becomes the output subfolder name, not the job type read from the
                // extra.
                extrect_audio("VideoToAudio");
            }
            else if(type.equals("addAudio"))
            {
                tv_msg.setText("Add audio to video processing started");
                VideoPath = getIntent().getExtras().getString("VideoPath");
                Video_nameWithoutExtension = getIntent().getExtras().getString("Video_nameWithoutExtension");
                mStartPosition_video = getIntent().getExtras().getInt("mStartPosition_video");
                mEndPosition_video = getIntent().getExtras().getInt("mEndPosition_video");
                video_volume = getIntent().getExtras().getInt("video_volume");
                extension_video = getIntent().getExtras().getString("extension_video");
                mimeType_video = getIntent().getExtras().getString("mimeType_video");

                AudioPath = getIntent().getExtras().getString("AudioPath");
                mStartPosition_audio = getIntent().getExtras().getInt("mStartPosition_audio");
                mEndPosition_audio = getIntent().getExtras().getInt("mEndPosition_audio");
                audio_volume = getIntent().getExtras().getInt("audio_volume");
                isLoop = getIntent().getExtras().getInt("isLoop");

                isFadein = getIntent().getExtras().getInt("isFadein");
                isFadeout = getIntent().getExtras().getInt("isFadeout");
                mode = getIntent().getExtras().getString("mode");
                // "AddAudio" becomes the output subfolder under the Movies or storage-root folder.
                add_audio("AddAudio");
            }
        }

    }

    @OnClick(R.id.iv_back)void btn_iv_back_click(){finish();}

    /**
     * Names the output nameWithoutExtension + "_" + current milliseconds + "." + formateType, for
     * example "clip_<millis>.mp3", so repeated runs on the same source do not share a file name.
     * One of three storage strategies is chosen by platform level.
     */
    private void extrect_audio(String type) {
        String file = nameWithoutExtension + "_" + new Date().getTime();
        String file_extension = "." + formateType;
        // Android 11 and later write straight into the public Music directory. The app folder and
        // the type subfolder are created one level at a time, parent first, because File.mkdir
        // creates only the last path element.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            String storageManager = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/" +  getResources().getString(R.string.folderName) ;
            File file1 = new File(storageManager);
            if (!file1.exists()) {
                file1.mkdir();
            }
            String storageManager_audio = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/" +getResources().getString(R.string.folderName) + "/" +  type;
            File file2 = new File(storageManager_audio);
            if (!file2.exists()) {
                file2.mkdir();
            }
            // The trailing "/" lets the file name be appended directly. The rescan flag 1 makes
            // the success callback announce the new file to the media scanner.
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/" + getResources().getString(R.string.folderName) + "/" +type + "/";

            command(path + file + file_extension,1);

        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            // Android 10: create the output entry through MediaStore
            ContentValues values = new ContentValues();
            // Android 10 inserts a MediaStore row whose RELATIVE_PATH places the file under
            // Music/<folder>/<type>. The returned Uri is converted to a File so FFmpeg gets a
            // plain path, and the rescan flag is 0 because the entry already exists in MediaStore.
            values.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_MUSIC + "/" +getResources().getString(R.string.folderName) + "/" +type);
            values.put(MediaStore.Audio.Media.TITLE, file);
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, file  + file_extension);
            values.put(MediaStore.Audio.Media.MIME_TYPE, mime_type);
            // DATE_ADDED is stored in seconds, hence the division by 1000, while DATE_TAKEN below
            // keeps milliseconds.
            values.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Audio.Media.DATE_TAKEN, System.currentTimeMillis());

            ContentResolver contentResolverDownload = getContentResolver();
            Uri uri = contentResolverDownload.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

            File file1 = null;
            try {
                file1 = FileUtils.getFileFromUri(this, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The absolute path of the file resolved from the MediaStore Uri becomes FFmpeg's
            // output target.
            command(file1.getAbsolutePath(),0);

        } else {

            // Below Android 10 the folders are created at the root of external storage, not under
            // Music, again parent before child.
            String storageManager = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folderName) ;
            File file1 = new File(storageManager);
            if (!file1.exists()) {
                file1.mkdir();
            }
            String storageManager_audio = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folderName) + "/" + type;
            File file2 = new File(storageManager_audio);
            if (!file2.exists()) {
                file2.mkdir();
            }
            String path = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folderName) + "/" + type + "/";

            // A direct file path, so the rescan flag is 1 as on Android 11 and later.
            command(path + file + file_extension,1);

        }
    }

    /**
     * Mirrors extrect_audio for video output under the Movies directory. extension_video is
     * appended with no separator added, so it must already carry its leading dot, for example
     * ".mp4".
     */
    private void add_audio(String type) {
        String file = Video_nameWithoutExtension + "_" +  new Date().getTime();
        String file_extension = extension_video;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            String storageManager = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/" +  getResources().getString(R.string.folderName) ;
            File file1 = new File(storageManager);
            if (!file1.exists()) {
                file1.mkdir();
            }
            String storageManager_audio = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/" +getResources().getString(R.string.folderName) + "/" +  type;
            File file2 = new File(storageManager_audio);
            if (!file2.exists()) {
                file2.mkdir();
            }
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/" + getResources().getString(R.string.folderName) + "/" +type + "/";

            command_addAudio(path + file + file_extension,1);

        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            // Android 10: create the output entry through MediaStore
            ContentValues values = new ContentValues();
            // Android 10 creates a MediaStore video row under Movies/<folder>/<type> using
            // mimeType_video.
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/" +getResources().getString(R.string.folderName) + "/" +type);
            values.put(MediaStore.Video.Media.TITLE, file);
            values.put(MediaStore.Video.Media.DISPLAY_NAME, file + file_extension);
            values.put(MediaStore.Video.Media.MIME_TYPE, mimeType_video);
            values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());

            ContentResolver contentResolverDownload = getContentResolver();
            Uri uri = contentResolverDownload.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

            File file1 = null;
            try {
                file1 = FileUtils.getFileFromUri(this, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A MediaStore-backed path, so rescan is 0.
            command_addAudio(file1.getAbsolutePath(),0);

        } else {

            // Pre-Android-10 layout at the storage root, the same as the audio case but under the
            // AddAudio subfolder.
            String storageManager = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folderName) ;
            File file1 = new File(storageManager);
            if (!file1.exists()) {
                file1.mkdir();
            }
            String storageManager_audio = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folderName) + "/" + type;
            File file2 = new File(storageManager_audio);
            if (!file2.exists()) {
                file2.mkdir();
            }
            String path = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folderName) + "/" + type + "/";

            // A direct path, so rescan is 1.
            command_addAudio(path + file + file_extension,1);
        }
    }

    /**
     * Builds the audio-extract arguments. The range is cut with -ss/-to, -vn drops video, and
     * bitrate, bitrate_val, frequency and channel are passed through as given. If a fade flag is
     * neither "ON" nor "OFF" in a way that yields a filter, fade stays empty and the array stays
     * {""}.
     */
    private long command(String filePath,int isRescan) {
        String[] command = {""};
        // With both fades off, the only optional filter is volume.
        if(fadeIn.equals("OFF") && fadeOut.equals("OFF"))
        {
            if(volume == 100)
            {
                // At exactly 100% no audio filter is added. This is the only extraction variant
                // that passes -y, which overwrites an existing output file.
                command = new String[]{"-i", srcFile, "-ss", "" + mStartPosition, "-to", "" + mEndPosition, "-vn", bitrate, bitrate_val, "-ar", frequency, "-ac", channel, "-y", filePath};
            }
            else
            {
                // Float division turns the percentage into a gain, so 50 gives "volume=0.5" and
                // 150 gives "volume=1.5".
                String vol = "volume="+volume/100.0F;
                command = new String[]{"-i", srcFile, "-ss", "" + mStartPosition, "-to", "" + mEndPosition, "-vn","-filter:a",vol,bitrate, bitrate_val, "-ar", frequency, "-ac", channel, filePath};
            }

        }
        else {
            String fade="";
            if(fadeIn.equals("ON") && fadeOut.equals("ON"))
            {
                // The fade-in starts at mStartPosition and the fade-out starts fadeOutVal seconds
                // before mEndPosition. For example, mEndPosition 30 with fadeOutVal "5" gives
                // st=25. fadeOutVal must parse as an int or Integer.parseInt throws
                // NumberFormatException.
                fade = "afade=t=in:st="+mStartPosition+":d="+fadeInVal+","+"afade=t=out:st="+(mEndPosition-Integer.parseInt(fadeOutVal))+":d="+fadeOutVal;
            }
            else if(fadeIn.equals("ON") )
            {
                fade = "afade=t=in:st="+mStartPosition+":d="+fadeInVal;
            }
            else if(fadeOut.equals("ON"))
            {
                fade = "afade=t=out:st="+(mEndPosition-Integer.parseInt(fadeOutVal))+":d="+fadeOutVal;
            }
            // An empty fade leaves command as {""}, which is then passed on to execute_FFmpeg as
            // is.
            if(!fade.equals(""))
            {
                if(volume == 100)
                {
                    command = new String[]{"-i", srcFile, "-ss", "" + mStartPosition, "-to", "" + mEndPosition, "-vn","-af" ,fade,bitrate, bitrate_val, "-ar", frequency, "-ac", channel, filePath};
                }
                else {
                    String vol = "volume="+volume/100.0F;
                    // Volume comes first in the -af chain, joined to the fades by a comma, so the
                    // gain is applied before the fades.
                    command = new String[]{"-i", srcFile, "-ss", "" + mStartPosition, "-to", "" + mEndPosition, "-vn","-af" ,vol + "," + fade,bitrate, bitrate_val, "-ar", frequency, "-ac", channel, filePath};
                }
            }

        }

        // Returns the execution id produced by FFmpeg.executeAsync.
        return execute_FFmpeg(command,isRescan,filePath);

    }
    /**
     * Chooses the arguments in three layers: isLoop, then mode, then the two fade flags. In every
     * branch the video input is trimmed with -ss and -to placed before its -i, so only that range
     * is read. Output video is stream-copied with -c:v copy.
     */
    private long command_addAudio(String filePath,int isRescan) {
        String[] command = {""};
        if (isLoop == 0) {
            if (mode.equals("IsFast_Replace")) {
                // Replace mode maps video from input 0 and audio from input 1, trimmed by its own
                // -ss and -to. The volume and fade settings are not applied in this mode.
                command = new String[]{
                        "-ss", "" + mStartPosition_video,
                        "-to", "" + mEndPosition_video,
                        "-i", VideoPath,
                        "-ss", "" + mStartPosition_audio,
                        "-to", "" + mEndPosition_audio,
                        "-i", AudioPath,
                        "-map", "0:v",
                        "-map", "1:a",
                        "-c:v", "copy",
                        filePath
                };
            } else if (mode.equals("IsFast_Add")) {
                // Add mode mixes both inputs' audio with amix and writes two channels. The volume
                // and fade settings are not applied here either.
                command = new String[]{
                        "-ss", "" + mStartPosition_video,
                        "-to", "" + mEndPosition_video,
                        "-i", VideoPath,
                        "-ss", "" + mStartPosition_audio,
                        "-to", "" + mEndPosition_audio,
                        "-i", AudioPath,
                        "-filter_complex", "[0:a][1:a]amix=inputs=2[a]",
                        "-map", "0:v",
                        "-map", "[a]",
                        "-c:v", "copy",
                        "-ac", "2",
                        filePath
                };
            } else {
                // Mixing branch: the audio input is read with -stream_loop -1, cut by atrim to its
                // range with asetpts resetting timestamps, and scaled, for example audio_volume 80
                // gives volume=0.8. It is then mixed with the video's own scaled audio, and
                // -shortest ends output when the shortest stream ends.
                if (isFadein == 0 && isFadeout == 0) {
                    command = new String[]{
                            "-ss", "" + mStartPosition_video,
                            "-to", "" + mEndPosition_video,
                            "-i", VideoPath,
                            "-stream_loop", "-1",
                            "-i", AudioPath,
                            "-filter_complex", "[1:a]atrim=start=" + mStartPosition_audio + ":end=" + mEndPosition_audio + ",asetpts="+"PTS-STARTPTS"+" [a1]"+";[a1]volume=" + ((float) audio_volume/100) + "[1a];[0:a]volume=" + ((float) video_volume/100) + "[0a];[0a][1a]amix=inputs=2[a]",
                            "-map", "0:v",
                            "-map", "[a]",
                            "-ac", "2",
                            "-c:v", "copy",
                            "-shortest",
                            filePath
                    };
                } else if (isFadein == 1 && isFadeout == 1) {
                    // Fades are fixed at 3 seconds on the mixed track. The fade-in starts at 0 and
                    // the fade-out starts 3 seconds before the clip's length, so a video range of
                    // 10 to 40 gives st=27.
                    command = new String[]{
                            "-ss", "" + mStartPosition_video,
                            "-to", "" + mEndPosition_video,
                            "-i", VideoPath,
                            "-stream_loop", "-1",
                            "-i", AudioPath,
                            "-filter_complex", "[1:a]atrim=start=" + mStartPosition_audio + ":end=" + mEndPosition_audio + ",asetpts="+"PTS-STARTPTS"+" [a1]"+";[a1]volume=" + ((float) audio_volume/100) + "[1a];[0:a]volume=" + ((float) video_volume/100) + "[0a];[0a][1a]amix=inputs=2[a];[a]afade=t=in:st="+0+":d=3,"+"afade=t=out:st="+(mEndPosition_video-mStartPosition_video-3)+":d=3[a_fade]",
                            "-map", "0:v",
                            "-map", "[a_fade]",
                            "-ac", "2",
                            "-c:v", "copy",
                            "-shortest",
                            filePath
                    };
                } else if (isFadein == 1 && isFadeout == 0) {
                    // Fade-in only, still exposed under the label a_fade so the -map entry
                    // matches.
                    command = new String[]{
                            "-ss", "" + mStartPosition_video,
                            "-to", "" + mEndPosition_video,
                            "-i", VideoPath,
                            "-stream_loop", "-1",
                            "-i", AudioPath,
                            "-filter_complex", "[1:a]atrim=start=" + mStartPosition_audio + ":end=" + mEndPosition_audio + ",asetpts="+"PTS-STARTPTS"+" [a1]"+";[a1]volume=" + ((float) audio_volume/100) + "[1a];[0:a]volume=" + ((float) video_volume/100) + "[0a];[0a][1a]amix=inputs=2[a];[a]afade=t=in:st="+0+":d=3[a_fade]",
                            "-map", "0:v",
                            "-map", "[a_fade]",
                            "-ac", "2",
                            "-c:v", "copy",
                            "-shortest",
                            filePath
                    };
                } else if (isFadein == 0 && isFadeout == 1) {
                    // Fade-out only, using the same clip length minus 3 seconds start as the
                    // two-fade case.
                    command = new String[]{
                            "-ss", "" + mStartPosition_video,
                            "-to", "" + mEndPosition_video,
                            "-i", VideoPath,
                            "-stream_loop", "-1",
                            "-i", AudioPath,
                            "-filter_complex", "[1:a]atrim=start=" + mStartPosition_audio + ":end=" + mEndPosition_audio + ",asetpts="+"PTS-STARTPTS"+" [a1]"+";[a1]volume=" + ((float) audio_volume/100) + "[1a];[0:a]volume=" + ((float) video_volume/100) + "[0a];[0a][1a]amix=inputs=2[a];[a]afade=t=out:st="+(mEndPosition_video-mStartPosition_video-3)+":d=3[a_fade]",
                            "-map", "0:v",
                            "-map", "[a_fade]",
                            "-ac", "2",
                            "-c:v", "copy",
                            "-shortest",
                            filePath
                    };
                } else {
                    // Any other flag combination falls back to the plain mix, identical to the
                    // no-fade arguments.
                    command = new String[]{
                            "-ss", "" + mStartPosition_video,
                            "-to", "" + mEndPosition_video,
                            "-i", VideoPath,
                            "-stream_loop", "-1",
                            "-i", AudioPath,
                            "-filter_complex", "[1:a]atrim=start=" + mStartPosition_audio + ":end=" + mEndPosition_audio + ",asetpts="+"PTS-STARTPTS"+" [a1]"+";[a1]volume=" + ((float) audio_volume/100) + "[1a];[0:a]volume=" + ((float) video_volume/100) + "[0a];[0a][1a]amix=inputs=2[a]",
                            "-map", "0:v",
                            "-map", "[a]",
                            "-ac", "2",
                            "-c:v", "copy",
                            "-shortest",
                            filePath
                    };
                }
            }
        } else {
            // how many times the audio segment is repeated to cover the video segment
            int loop = ((mEndPosition_video - mStartPosition_video) / (mEndPosition_audio - mStartPosition_audio));
            // Integer division truncates the repeat count. For example, a video range of 10 to 40
            // (30 s) and an audio range of 5 to 13 (8 s) give loop=3 from 3.75, and duretion=30
            // later trims the repeated audio to the video length. The audio range must be
            // non-empty because its length is a divisor.
            int duretion = (mEndPosition_video - mStartPosition_video);
            // In replace mode no -stream_loop is used, so repetition comes only from aloop, and
            // the final atrim cuts the result at duretion seconds.
            if (mode.equals("IsFast_Replace")) {
                // aloop's size is in samples, so the segment is resampled to 44100 Hz first and
                // its length in seconds times 44100 covers it whole. For example, 8 s gives
                // size=8*44100, which FFmpeg evaluates to 352800.
                command = new String[]{"-ss", "" + mStartPosition_video, "-to", "" + mEndPosition_video, "-i", VideoPath, "-i", AudioPath, "-filter_complex", "[1:a]atrim=start=" + mStartPosition_audio + ":end=" + mEndPosition_audio + ",asetpts="+"PTS-STARTPTS"+",aresample=44100,aloop=" + loop + ":size=" + (mEndPosition_audio - mStartPosition_audio) + "*44100,atrim=start=0:end=" + duretion + "[a1]", "-map", "0:v", "-map", "[a1]", "-c:v", "copy", filePath};
            } else if (mode.equals("IsFast_Add")) {
                // The looped and trimmed audio a1 is mixed with the video's own audio and written
                // as two channels, with no volume scaling.
                command = new String[]{"-ss", "" + mStartPosition_video, "-to", "" + mEndPosition_video, "-i", VideoPath, "-i", AudioPath, "-filter_complex", "[1:a]atrim=start=" + mStartPosition_audio + ":end=" + mEndPosition_audio + ",asetpts="+"PTS-STARTPTS"+",aresample=44100,aloop=" + loop + ":size=" + (mEndPosition_audio - mStartPosition_audio) + "*44100,atrim=start=0:end=" + duretion + "[a1];[0:a][a1]amix=inputs=2[a]", "-map", "0:v", "-map", "[a]", "-c:v", "copy", "-ac", "2", filePath};
            } else {
                // Looped mixing applies aloop after resampling, then the same per-track volume and
                // amix steps as the non-loop branch.
                if (isFadein == 0 && isFadeout == 0) {
                    command = new String[]{"-ss", "" + mStartPosition_video, "-to", "" + mEndPosition_video, "-i", VideoPath, "-stream_loop", "-1", "-i", AudioPath,
                            "-filter_complex",
                            "[1:a]atrim=start=" + mStartPosition_audio + ":end=" + mEndPosition_audio + ",asetpts="+"PTS-STARTPTS" + ",aresample=44100,aloop=" + loop + ":size=" + (mEndPosition_audio - mStartPosition_audio) + "*44100,atrim=start=0:end=" + duretion + " [a1]" + ";[a1]volume=" + ((float) audio_volume / 100) + "[1a];[0:a]volume=" + ((float) video_volume / 100) + "[0a];[0a][1a]amix=inputs=2[a]",
                            "-map", "0:v", "-map", "[a]",
                            "-ac", "2",
                            "-c:v", "copy",
                            "-shortest",
                            filePath
                    };
                } else if (isFadein == 1 && isFadeout == 1) {
                    // Both 3-second fades are applied after the mix, with the fade-out placed at
                    // video length minus 3.
                    command = new String[]{"-ss", "" + mStartPosition_video, "-to", "" + mEndPosition_video, "-i", VideoPath, "-stream_loop", "-1", "-i", AudioPath,
                            "-filter_complex",
                            "[1:a]atrim=start=" + mStartPosition_audio + ":end=" + mEndPosition_audio + ",asetpts="+"PTS-STARTPTS" + ",aresample=44100,aloop=" + loop + ":size=" + (mEndPosition_audio - mStartPosition_audio) + "*44100,atrim=start=0:end=" + duretion + " [a1]" + ";[a1]volume=" + ((float) audio_volume / 100) + "[1a];[0:a]volume=" + ((float) video_volume / 100) + "[0a];[0a][1a]amix=inputs=2[a]" + ";[a]afade=t=in:st=" + 0 + ":d=3," + "afade=t=out:st=" + (mEndPosition_video - mStartPosition_video - 3) + ":d=3[a_fade]",
                            "-map", "0:v", "-map", "[a_fade]", "-ac", "2",
                            "-c:v", "copy",
                            "-shortest",
                            filePath
                    };
                } else if (isFadein == 1 && isFadeout == 0) {
                    // Fade-in only, labelled a_fade to match its -map.
                    command = new String[]{"-ss", "" + mStartPosition_video, "-to", "" + mEndPosition_video, "-i", VideoPath, "-stream_loop", "-1", "-i", AudioPath,
                            "-filter_complex",
                            "[1:a]atrim=start=" + mStartPosition_audio + ":end=" + mEndPosition_audio + ",asetpts="+"PTS-STARTPTS" + ",aresample=44100,aloop=" + loop + ":size=" + (mEndPosition_audio - mStartPosition_audio) + "*44100,atrim=start=0:end=" + duretion + " [a1]" + ";[a1]volume=" + ((float) audio_volume / 100) + "[1a];[0:a]volume=" + ((float) video_volume / 100) + "[0a];[0a][1a]amix=inputs=2[a]" + ";[a]afade=t=in:st=" + 0 + ":d=3[a_fade]",
                            "-map", "0:v", "-map", "[a_fade]", "-ac", "2",
                            "-c:v", "copy",
                            "-shortest",
                            filePath
                    };
                } else if (isFadein == 0 && isFadeout == 1) {
                    // Fade-out only, starting 3 seconds before the video range ends.
                    command = new String[]{"-ss", "" + mStartPosition_video, "-to", "" + mEndPosition_video, "-i", VideoPath, "-stream_loop", "-1", "-i", AudioPath,
                            "-filter_complex",
                            "[1:a]atrim=start=" + mStartPosition_audio + ":end=" + mEndPosition_audio + ",asetpts="+"PTS-STARTPTS" + ",aresample=44100,aloop=" + loop + ":size=" + (mEndPosition_audio - mStartPosition_audio) + "*44100,atrim=start=0:end=" + duretion + " [a1]" + ";[a1]volume=" + ((float) audio_volume / 100) + "[1a];[0:a]volume=" + ((float) video_volume / 100) + "[0a];[0a][1a]amix=inputs=2[a]" + ";[a]afade=t=out:st=" + (mEndPosition_video - mStartPosition_video - 3) + ":d=3[a_fade]",
                            "-map", "0:v", "-map", "[a_fade]", "-ac", "2",
                            "-c:v", "copy",
                            "-shortest",
                            filePath
                    };
                } else {
                    // Fallback for unexpected flag values, the same as the no-fade looped mix.
                    command = new String[]{"-ss", "" + mStartPosition_video, "-to", "" + mEndPosition_video, "-i", VideoPath, "-stream_loop", "-1", "-i", AudioPath,
                            "-filter_complex",
                            "[1:a]atrim=start=" + mStartPosition_audio + ":end=" + mEndPosition_audio + ",asetpts="+"PTS-STARTPTS" + ",aresample=44100,aloop=" + loop + ":size=" + (mEndPosition_audio - mStartPosition_audio) + "*44100,atrim=start=0:end=" + duretion + " [a1]" + ";[a1]volume=" + ((float) audio_volume / 100) + "[1a];[0:a]volume=" + ((float) video_volume / 100) + "[0a];[0a][1a]amix=inputs=2[a]",
                            "-map", "0:v", "-map", "[a]",
                            "-ac", "2",
                            "-c:v", "copy",
                            "-shortest",
                            filePath
                    };
                }
            }

        }

        // Returns the execution id from execute_FFmpeg.
        return execute_FFmpeg(command,isRescan,filePath);

    }

    /**
     * Starts the arguments asynchronously and returns the execution id. The callback decides the
     * outcome: toPath and isRescan are captured so the success path can announce the written file.
     */
    private long execute_FFmpeg(String[] command, int isRescan, String toPath) {
        return FFmpeg.executeAsync(command, new ExecuteCallback() {

            @Override
            public void apply(final long executionId, final int returnCode) {
                // Only a success return code moves on. The rescan is sent only for direct file
                // paths (flag 1), because MediaStore-inserted outputs are already indexed.
                if (returnCode == RETURN_CODE_SUCCESS) {
                    if(isRescan == 1)
                    {
                        File file = new File(toPath);
                        // Asks the media scanner, through its broadcast, to index the new file so
                        // gallery and music apps can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    }
                    // Opens HomeActivity and finishes this screen, so Back does not return to the
                    // finished job.
                    Intent i = new Intent(ProcessActivity.this, HomeActivity.class);
                    startActivity(i);
                    finish();
                } else if (returnCode == RETURN_CODE_CANCEL) {
                    // On cancellation the activity stays open and shows a short toast.
                    Toast.makeText(ProcessActivity.this, "cancelled", Toast.LENGTH_SHORT).show();
                    Log.i(Config.TAG, "Async command execution cancelled by user.");
                } else {
                    // Any other code is shown in the toast and logged, and the screen stays on the
                    // spinner.
                    Toast.makeText(ProcessActivity.this, "failed "+returnCode, Toast.LENGTH_SHORT).show();
                    Log.i(Config.TAG, String.format("Async command execution failed with returnCode=%d.", returnCode));
                }
            }
        });
    }
}
