/*
 * Lists the device's videos in a three-column grid once storage permission is granted, then copies
 * the tapped video into the app's external "temp" folder and opens the next screen with the copy's
 * path. The grant callbacks in onCreate fill modalSelectVideos from the MediaStore query in
 * getAllMedia and hand the list to the grid through setHomeData. A tap in MyAdapter works out the
 * file extension and calls doSomeTaskAsync_FileCopy. That method copies on a HandlerThread and
 * passes the resulting path to doSomethingOnUi, which hides the spinner on the main thread and
 * starts SelectAudioActivity or VideoToAudioActivity depending on Type.
 */
package add.audio.addaudiotovideo.activity;

import add.audio.addaudiotovideo.R;
import add.audio.addaudiotovideo.other.ModalSelectVideo;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.github.ybq.android.spinkit.style.Wave;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SelectVideoActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.rv_home)
    RecyclerView rv_home;

    /**
     * Shared with MyAdapter by reference and filled once, when permission is granted.
     */
    List<ModalSelectVideo> modalSelectVideos;

    /**
     * Picks the next screen in doSomethingOnUi: only the exact string "AddAudioTovideo" leads to
     * audio selection, and other strings, this default included, lead to VideoToAudioActivity.
     */
    String Type = "videoToAudio";

    /**
     * Shown while a copy runs, animated by the Wave drawable set in onCreate.
     */
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);

        // Must follow setContentView so that rv_home and the close button can be found in the
        // inflated layout.
        ButterKnife.bind(this);

        // An incoming "Type" extra replaces the default.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            Type = bundle.getString("Type");
        }

        progressBar = findViewById(R.id.spin_kit);
        Wave wave = new Wave();
        progressBar.setIndeterminateDrawable(wave);

        modalSelectVideos = new ArrayList<>();
        // On API 30 and above only read access is requested, through the single-permission
        // listener; older versions ask for read and write together.
        if (Build.VERSION.SDK_INT > 29) {

            Dexter.withContext(this)
                    .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                            // Runs the MediaStore query and fills the list before the adapter is
                            // attached.
                            modalSelectVideos.addAll(getAllMedia());
                            setHomeData();

                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                            // A plain denial does nothing; only a permanent one shows the hint to
                            // open settings.
                            if (permissionDeniedResponse.isPermanentlyDenied()) {
                                Toast.makeText(SelectVideoActivity.this, "Please allow the Permission from Setting", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                            // Goes straight on to the system dialog without showing a rationale.
                            permissionToken.continuePermissionRequest();
                        }
                    }).check();

        } else {

            Dexter.withContext(this)
                    .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {

                            // check if all permissions are granted
                            if (report.areAllPermissionsGranted()) {
                                modalSelectVideos.addAll(getAllMedia());
                                setHomeData();
                            }

                            // Checked separately from the grant above, so a partial denial can
                            // still show the settings hint.
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                Toast.makeText(SelectVideoActivity.this, "Please allow the Permission from Setting", Toast.LENGTH_SHORT).show();

                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }).onSameThread().check();

        }

    }


    @OnClick(R.id.iv_close)
    void btn_iv_close_click() {

        finish();

    }

    //set data in Home Page
    private void setHomeData() {

        // Three columns per row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);

        // With an empty list no adapter is set, and the grid stays blank.
        if (modalSelectVideos.size() > 0 & rv_home != null) {

            rv_home.setAdapter(new MyAdapter(modalSelectVideos));
            rv_home.setLayoutManager(gridLayoutManager);

        }
    }

    /**
     * Shows the spinner, then copies video_uri on a new HandlerThread. The copy's path travels as
     * a Message to a handler on that same thread, which forwards it to doSomethingOnUi. The
     * extension, MIME type and name pass through unchanged for the next screen.
     */
    public void doSomeTaskAsync_FileCopy(Uri video_uri, String Extention_file, String mimType, String nameWithoutExtension) {
        progressBar.setVisibility(View.VISIBLE);
        HandlerThread handlerThread = new HandlerThread("MyHandlerThread");
        handlerThread.start();

        // This handler runs on the background looper, not the main one, so handleMessage only
        // relays the result; all UI work is posted to the main looper in doSomethingOnUi.
        Handler asyncHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Object response = msg.obj;
                doSomethingOnUi(response, Extention_file, mimType, nameWithoutExtension);
            }
        };

        //putting background task in a runnable
        asyncHandler.post(new Runnable() {
            @Override
            public void run() {

                try {
                    // Every copy uses the same name, abc plus the extension, in the app-specific
                    // "temp" directory, so a new pick overwrites an earlier copy with the same
                    // extension. For example, ".mp4" gives .../temp/abc.mp4.
                    String copyFile = getExternalFilesDir("temp").getPath() + File.separatorChar + "abc" + Extention_file;

                    InputStream inputStream = null;
                    try {
                        // If opening fails the stream stays null, and createFileFromInputStream
                        // returns "" for it.
                        inputStream = getContentResolver().openInputStream(video_uri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Returns the copy's path, or "" when the copy fails.
                    String response = createFileFromInputStream(inputStream, copyFile);

                    //push the result in a message and send it to handle it in its handler
                    Message message = new Message();
                    message.obj = response;
                    // Queued on asyncHandler itself, so handleMessage runs on the same background
                    // thread after this runnable returns.
                    asyncHandler.sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // quitSafely, unlike quit, still delivers messages that are already due, so the
                // result message sent above is handled before the looper stops.
                handlerThread.quitSafely();

            }
        });
    }

    /**
     * Posts to the main looper because it is called from the background handler and it touches
     * views and starts activities.
     */
    private void doSomethingOnUi(Object response, String Extention_file, String mimType, String nameWithoutExtension) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                String VideoPath = (String) response;
                progressBar.setVisibility(View.GONE);
                // An empty path means the copy failed: the spinner is hidden but no screen opens.
                if (!VideoPath.equals("")) {

                   // Adding audio also needs the extension and MIME type; the video-to-audio
                   // screen gets only the path and the name.
                   if(Type.equals("AddAudioTovideo")){
                       Bundle bundle = new Bundle();
                       bundle.putString("VideoPath", VideoPath);
                       bundle.putString("extension", Extention_file);
                       bundle.putString("mimeType", mimType);
                       bundle.putString("nameWithoutExtension", nameWithoutExtension);

                       Intent intent = new Intent(getApplicationContext(), SelectAudioActivity.class);
                       intent.putExtras(bundle);
                       startActivity(intent);

                   }else {

                       Bundle bundle = new Bundle();
                       bundle.putString("VideoPath", VideoPath);
                       bundle.putString("nameWithoutExtension", nameWithoutExtension);

                       Intent intent = new Intent(getApplicationContext(), VideoToAudioActivity.class);
                       intent.putExtras(bundle);
                       startActivity(intent);
                   }

                }
            }
        });
    }

    //get all videos
    public List<ModalSelectVideo> getAllMedia() {
        List<ModalSelectVideo> vidsList = new ArrayList<>();
        // Queries every column of all external videos with no filter or sort order, so the list
        // keeps the provider's default order.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        try {
            // With no rows, moveToFirst leaves the cursor unpositioned and the first read throws;
            // the catch below then returns the empty list.
            cursor.moveToFirst();
            do {
                ModalSelectVideo modalSelectVideo = new ModalSelectVideo();
                // The _ID becomes a content Uri ending in /42 for id 42; Glide loads this Uri and
                // the copy step reads from it.
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                Uri contentUri = ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                // DISPLAY_NAME keeps the extension and is used both for the grid label and to find
                // the copy's extension; TITLE is kept as the name without extension.
                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                String mimType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.MIME_TYPE));
                String nameWithoutExtension = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));


                modalSelectVideo.setId(id);
                modalSelectVideo.setUri(contentUri);
                modalSelectVideo.setTitle(title);
                modalSelectVideo.setMimType(mimType);
                modalSelectVideo.setNameWithoutExtension(nameWithoutExtension);

                vidsList.add(modalSelectVideo);
            } while (cursor.moveToNext());

            cursor.close();
        } catch (Exception e) {
            // A failure ends the scan early, and rows added before it are still returned.
            e.printStackTrace();
        }
        return vidsList;
    }


    /**
     * Copies the stream to f_path in 1 KB chunks, overwriting any existing file. Returns f_path on
     * success and "" on failure, a missing stream included.
     */
    private String createFileFromInputStream(InputStream inputStream, String f_path) {
        try {
            File f = new File(f_path);
            OutputStream outputStream = new FileOutputStream(f);
            byte[] buffer = new byte[1024];
            int length = 0;
            // The loop ends when read returns -1 at the end of the stream.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.close();
            inputStream.close();

            return f_path;
        } catch (Exception e) {
            //Logging exception
            Toast.makeText(SelectVideoActivity.this,"try after some time",Toast.LENGTH_LONG).show();
            System.out.println("error in creating a file");
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Binds each entry to a thumbnail and a label and starts the copy when a thumbnail is tapped;
     * the list is held by reference.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        List<ModalSelectVideo> list_profiles;

        MyAdapter(List<ModalSelectVideo> list_playlist) {
            this.list_profiles = list_playlist;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.layout_item_select_image, viewGroup, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder viewHolder, int position) {

            // Falls back to a camera icon when the thumbnail fails to load; ALL caches both the
            // source data and the transformed image on disk.
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.outline_videocam_black_48dp)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(viewHolder.video_preview.getContext())
                    .load(list_profiles.get(position).getUri())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(requestOptions)
                    .into(viewHolder.video_preview);

            viewHolder.tv_name.setText(list_profiles.get(position).getTitle());

            // Only the thumbnail takes taps, not the label.
            viewHolder.video_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //get File extension from Video, or from its MIME type when the name has none
                    String Extention_file = list_profiles.get(position).getTitle().lastIndexOf(".") < 0
                            ? "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(list_profiles.get(position).getMimType())
                            : list_profiles.get(position).getTitle().substring(list_profiles.get(position).getTitle().lastIndexOf("."));

                    String mimType = list_profiles.get(position).getMimType();
                    String nameWithoutExtension = list_profiles.get(position).getNameWithoutExtension();

                    // Worked example of the extension above: the title "clip.mp4" gives ".mp4"
                    // from the last dot, and the title "clip" with MIME "video/mp4" gives "." plus
                    // "mp4".
                    doSomeTaskAsync_FileCopy(list_profiles.get(position).getUri(), Extention_file, mimType, nameWithoutExtension);
                }
            });

        }

        @Override
        public int getItemCount() {
            return list_profiles.size();
        }


    }

    /**
     * Keeps the preview and label views that are looked up once for each inflated item.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView video_preview;
        TextView tv_name;

        MyViewHolder(View view) {
            super(view);
            video_preview = view.findViewById(R.id.video_preview);
            tv_name = view.findViewById(R.id.tv_name);

        }
    }

}
