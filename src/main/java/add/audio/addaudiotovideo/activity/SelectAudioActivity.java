/*
 * Takes the video details passed in, loads every audio row in MediaStore into a list, and shows
 * that list as a three-column grid. The list is filled once in onCreate and only read by the
 * adapter afterwards, so it reflects what MediaStore held when the screen opened. A tap hands the
 * row to copyAndOpen. It copies the bytes off the main thread and, back on the main thread,
 * forwards the video extras and the copy's path to the next screen. The progress bar stays visible
 * from the tap until the copy ends.
 */
package add.audio.addaudiotovideo.activity;

import add.audio.addaudiotovideo.R;
import add.audio.addaudiotovideo.other.ModalSelectVideo;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.style.Wave;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Second step of adding audio to a video: lists the device's audio files from MediaStore. A tapped
 * audio is copied into the app's "temp" files folder, then AddAudioToVideoActivity opens with the
 * video chosen before and this audio. SelectVideoActivity has already been granted storage access.
 */
public class SelectAudioActivity extends AppCompatActivity {

    RecyclerView rv_home;
    ProgressBar progressBar;
    List<ModalSelectVideo> modalSelectAudios;
    /**
     * Copied from the launching extras and passed on under new keys; for example, extension
     * becomes extension_video. They stay null when the intent has no extras.
     */
    String VideoPath, extension, mimeType, nameWithoutExtension;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_audio);

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            VideoPath = bundle.getString("VideoPath");
            extension = bundle.getString("extension");
            mimeType = bundle.getString("mimeType");
            nameWithoutExtension = bundle.getString("nameWithoutExtension");
        }

        progressBar = findViewById(R.id.spin_kit);
        // Wave is a SpinKit drawable, so the indeterminate bar animates as a wave instead of the
        // platform spinner.
        progressBar.setIndeterminateDrawable(new Wave());
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Queried on the main thread before the adapter is attached, so getItemCount sees the full
        // list from the first layout.
        modalSelectAudios = getAllAudio();
        rv_home = findViewById(R.id.rv_home);
        rv_home.setLayoutManager(new GridLayoutManager(this, 3));
        rv_home.setAdapter(new MyAdapter());
    }

    /**
     * Walks every row of the external audio table and turns each into a ModalSelectVideo; a null
     * projection returns all columns. The content URI is the table URI with the row's _ID
     * appended, for example id 42 gives the table URI plus /42.
     */
    public List<ModalSelectVideo> getAllAudio() {
        List<ModalSelectVideo> audios = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        while (cursor.moveToNext()) {
            ModalSelectVideo audio = new ModalSelectVideo();
            // getColumnIndexOrThrow throws IllegalArgumentException if the column is absent,
            // rather than returning -1.
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
            audio.setId(id);
            audio.setUri(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
            audio.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));
            audio.setMimType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE)));
            // DISPLAY_NAME keeps the file extension, which copyAndOpen later cuts from it. TITLE
            // is what goes on as Audio_nameWithoutExtension.
            audio.setNameWithoutExtension(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
            audios.add(audio);
        }
        cursor.close();
        return audios;
    }

    /**
     * Copies the audio on a background thread as temp/abc_audio plus its extension (the video copy
     * is temp/abc plus its own), then opens the preview screen.
     */
    void copyAndOpen(final ModalSelectVideo audio) {
        // Shown before the thread starts. Every path through the thread hides it again on the main
        // thread.
        progressBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String title = audio.getTitle();
                // The extension runs from the last dot, dot included: "song.mp3" gives ".mp3", so
                // the copy is abc_audio.mp3. A name without a dot gives "", and the copy has no
                // extension.
                String audioExtension = title.lastIndexOf(".") >= 0 ? title.substring(title.lastIndexOf(".")) : "";
                // The fixed name means each pick overwrites the previous copy in the temp folder.
                final File copy = new File(getExternalFilesDir("temp"), "abc_audio" + audioExtension);
                boolean copied = false;
                try {
                    InputStream inputStream = getContentResolver().openInputStream(audio.getUri());
                    OutputStream outputStream = new FileOutputStream(copy);
                    // Copies in 8 KB chunks. read returns -1 at end of stream, which ends the
                    // loop.
                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                    outputStream.close();
                    inputStream.close();
                    // Set only after both streams close without an exception, so a copy that
                    // breaks off counts as failed.
                    copied = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A final copy of the flag, because the UI runnable can capture only effectively
                // final locals and copied is reassigned.
                final boolean done = copied;
                // Views and startActivity belong on the main thread, so the result is handed back
                // through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        if (!done) {
                            Toast.makeText(SelectAudioActivity.this, "try after some time", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Keys are renamed for the next screen: the video's become
                        // extension_video, mimeType_video and Video_nameWithoutExtension.
                        // AudioPath is the local copy's path, not the MediaStore URI.
                        Bundle bundle = new Bundle();
                        bundle.putString("VideoPath", VideoPath);
                        bundle.putString("Video_nameWithoutExtension", nameWithoutExtension);
                        bundle.putString("extension_video", extension);
                        bundle.putString("mimeType_video", mimeType);
                        bundle.putString("AudioPath", copy.getPath());
                        bundle.putString("Audio_nameWithoutExtension", audio.getNameWithoutExtension());

                        Intent intent = new Intent(SelectAudioActivity.this, AddAudioToVideoActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        }).start();
    }

    /**
     * Each cell reuses the image-item layout, shows a fixed audio icon in place of a picture and
     * shows the display name.
     */
    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_select_image, viewGroup, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder viewHolder, final int position) {
            viewHolder.audio_icon.setImageResource(R.drawable.baseline_audiotrack_black_48dp);
            viewHolder.tv_name.setText(modalSelectAudios.get(position).getTitle());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap passes the row at the position this cell was bound for.
                    copyAndOpen(modalSelectAudios.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return modalSelectAudios.size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView audio_icon;
        TextView tv_name;

        MyViewHolder(View view) {
            super(view);
            // The layout's video_preview image view holds the audio icon here.
            audio_icon = view.findViewById(R.id.video_preview);
            tv_name = view.findViewById(R.id.tv_name);
        }
    }
}
