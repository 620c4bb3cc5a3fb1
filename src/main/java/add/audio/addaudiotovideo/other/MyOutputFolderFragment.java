/*
 * Lists the media files the app wrote to one of its output subfolders and lets the user share or
 * play each one. onCreateView inflates the layout once, picks the subfolder from the "type"
 * argument and fills modalSelectVideos through getAllMedia, which queries MediaStore and flips the
 * found/not-found panels. setHomeData then hands that list to MyAdapter. Each row's share button
 * sends the file through a FileProvider URI, and its play button opens PlayVideoActivity for video
 * rows or calls playAudio for audio rows, which shows the bottom VoicePlayerView. The lifecycle
 * callbacks pause and stop the player, and onDestroy releases the view bindings.
 */
package add.audio.addaudiotovideo.other;

import add.audio.addaudiotovideo.R;
import add.audio.addaudiotovideo.activity.PlayVideoActivity;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.jagar.chatvoiceplayerlibrary.VoicePlayerView;

public class MyOutputFolderFragment extends Fragment {

    /**
     * Filled by MyOutputFolderFragment_ViewBinding when ButterKnife.bind runs in onCreateView, and
     * set back to null by unbind in onDestroy.
     */
    @BindView(R.id.rv_home)
    RecyclerView rv_home;
    @BindView(R.id.l_found)
    LinearLayout l_found;
    @BindView(R.id.l_not_found)
    LinearLayout l_not_found;
    @BindView(R.id.l_bottom_audio_view)
    LinearLayout l_bottom_audio_view;
    /**
     * Rows for the adapter, built once in onCreateView; MyAdapter holds this same list instance.
     */
    List<ModalSelectVideo> modalSelectVideos;
    private Unbinder unbinder = null;
    private CompositeDisposable compositeDisposable;
    /**
     * Root view cached across onCreateView calls, so the layout is inflated, bound and queried
     * only the first time, and later calls return the same view.
     */
    private View view;

    /**
     * Set by playAudio and null until the first audio row is played, which is why every lifecycle
     * callback checks it before use.
     */
    private VoicePlayerView voicePlayerView;

    /**
     * Neither string parameter is put into the bundle, which carries no keys, so onCreateView
     * reads its default type "addAudio".
     */
    public static MyOutputFolderFragment newInstance(String str, String str2) {
        MyOutputFolderFragment fragment = new MyOutputFolderFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        try {
            if (this.view == null) {
                this.view = layoutInflater.inflate(R.layout.fragment_my_output_folder, viewGroup, false);
                this.unbinder = ButterKnife.bind(this, this.view);
                this.compositeDisposable = new CompositeDisposable();
                // Starts in the not-found state; getAllMedia switches to the found panel only when
                // its query returns at least one row.
                l_found.setVisibility(View.GONE);
                l_not_found.setVisibility(View.VISIBLE);

                // "addAudio" is used when there are no arguments or they hold no type; any
                // unrecognised type also falls through to the "addAudio" listing.
                String type = "addAudio";
                if(getArguments() != null)
                {
                    type = getArguments().getString("type", "addAudio");
                }
                modalSelectVideos = new ArrayList<>();
                // The player strip stays hidden until playAudio shows it.
                l_bottom_audio_view.setVisibility(View.GONE);

                // Example: type "videoToAudio" queries the audio collection, while "addAudio" or
                // any other value queries the video collection.
                switch (type) {
                    case "addAudio": {
                        modalSelectVideos.addAll(getAllMedia("addAudio"));
                        break;
                    }
                    case "videoToAudio": {
                        modalSelectVideos.addAll(getAllMedia("videoToAudio"));
                        break;
                    }
                    default:
                        modalSelectVideos.addAll(getAllMedia("addAudio"));
                }

                setHomeData();
            }

            return this.view;
        } catch (Exception e) {
            return this.view;
        }
    }

    /**
     * Builds one ModalSelectVideo per MediaStore row whose _data path contains
     * "<folderName>/<folder>", newest first by date_added. "addAudio" searches the video
     * collection and any other folder searches the audio collection; apart from that, the two
     * branches are the same. The LIKE pattern is wrapped in % on both sides, so the segment may
     * appear anywhere in the path. Each item is tagged with folder as its type, which MyAdapter
     * reads to choose the icon and the play action.
     */
    public List<ModalSelectVideo> getAllMedia(String folder) {
        List<ModalSelectVideo> mediaList = new ArrayList<>();
        if (folder.equals("addAudio")) {
            String[] selectionArgs = {"%" + getResources().getString(R.string.folderName) + "/" + folder + "%"};
            Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_data like?", selectionArgs, "date_added DESC");
            try {
                // On an empty cursor moveToFirst returns false and the first column read throws.
                // The catch swallows that, as it does a null cursor, so the method returns an
                // empty list.
                cursor.moveToFirst();
                do {
                    ModalSelectVideo video = new ModalSelectVideo();
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));

                    // Content URI for the row, e.g. the collection URI with /42 appended for _id
                    // 42.
                    Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    String displayName = cursor.getString(cursor.getColumnIndex("_display_name"));

                    String mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));

                    video.setId(id);
                    video.setUri(uri);
                    // _display_name becomes the shown title, and the title column is stored as the
                    // name without extension.
                    video.setTitle(displayName);
                    video.setMimType(mimeType);
                    video.setNameWithoutExtension(title);
                    // _data holds the file path, and the adapter uses it for both sharing and
                    // playback.
                    video.setExtra(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
                    video.setType(folder);

                    mediaList.add(video);
                } while (cursor.moveToNext());
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only moves the panels to the found state; an empty result leaves the not-found state
            // set in onCreateView.
            if (mediaList.size() > 0) {
                l_found.setVisibility(View.VISIBLE);
                l_not_found.setVisibility(View.GONE);
            }
        } else {
            String[] selectionArgs = {"%" + getResources().getString(R.string.folderName) + "/" + folder + "%"};
            Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_data like?", selectionArgs, "date_added DESC");
            try {
                cursor.moveToFirst();
                do {
                    ModalSelectVideo video = new ModalSelectVideo();
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));

                    Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                    String displayName = cursor.getString(cursor.getColumnIndex("_display_name"));

                    String mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));

                    video.setId(id);
                    video.setUri(uri);
                    video.setTitle(displayName);
                    video.setMimType(mimeType);
                    video.setNameWithoutExtension(title);
                    video.setExtra(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
                    video.setType(folder);

                    mediaList.add(video);
                } while (cursor.moveToNext());
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mediaList.size() > 0) {
                l_found.setVisibility(View.VISIBLE);
                l_not_found.setVisibility(View.GONE);
            }
        }

        return mediaList;
    }

    /**
     * Binds rows from the list it was given; each row's click listeners read their item by the
     * position captured at bind time.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        List<ModalSelectVideo> list_profiles;

        MyAdapter(List<ModalSelectVideo> list) {
            list_profiles = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_select_audio_output_folder, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.tv_title.setText(list_profiles.get(position).getTitle());
            // The second text field shows the MIME type, not a duration.
            holder.tv_duration.setText(list_profiles.get(position).getMimType());

            // Type "addAudio" marks a video row and gets the video icon; every other type gets the
            // audio icon.
            if (list_profiles.get(position).getType().equals("addAudio")){
                holder.image.setImageResource(R.drawable.outline_videocam_black_48dp);
            }else {
                holder.image.setImageResource(R.drawable.baseline_audiotrack_black_48dp);
            }
            holder.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String filePath = list_profiles.get(position).getExtra();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    // The wildcard MIME type lets any app that accepts a shared stream appear in
                    // the chooser.
                    intent.setType("*/*");
                    File file = new File(filePath);
                    // The authority is the package name plus ".provider". It has to match a
                    // FileProvider declared for the app whose paths cover this file, or
                    // getUriForFile throws IllegalArgumentException.
                    Uri path = FileProvider.getUriForFile( getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", file);
                    intent.putExtra(Intent.EXTRA_STREAM, path);
                    // Without this read grant the receiving app could not open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "Share File"));
                }
            });

            holder.iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String videoPath = list_profiles.get(position).getExtra();
                    // Video rows open PlayVideoActivity with the path under "VideoPath" and an
                    // empty name; audio rows play in this fragment's bottom strip.
                    if (list_profiles.get(position).getType().equals("addAudio")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("VideoPath", videoPath);
                        bundle.putString("Video_nameWithoutExtension", "");
                        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        playAudio(videoPath);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list_profiles.size();
        }
    }

    /**
     * -----------------------------------------------------------------
     * Home Data
     * -----------------------------------------------------------------
     */

    private void setHomeData() {
        // A one-column grid in vertical orientation, so the rows lay out as a plain list.
        GridLayoutManager layout_h = new GridLayoutManager(getActivity(), 1);
        layout_h.setOrientation(LinearLayoutManager.VERTICAL);
        // The & evaluates both operands, which gives the same result as && here because neither
        // has side effects. With an empty list no adapter is set, and the not-found panel stays
        // visible.
        if (modalSelectVideos.size() > 0 & rv_home != null) {
            rv_home.setAdapter(new MyAdapter(modalSelectVideos));
            rv_home.setLayoutManager(layout_h);
        }
    }


    /**
     * Holds the views of one row of layout_item_select_audio_output_folder, looked up once when
     * the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout l_main;
        TextView tv_title;
        TextView tv_duration;
        ImageView image, iv_share, iv_play;

        MyViewHolder(View itemView) {
            super(itemView);
            this.l_main = itemView.findViewById(R.id.l_main);
            this.tv_title = itemView.findViewById(R.id.tv_title);
            this.tv_duration = itemView.findViewById(R.id.tv_duration);
            this.image = itemView.findViewById(R.id.image);
            this.iv_share = itemView.findViewById(R.id.iv_share);
            this.iv_play = itemView.findViewById(R.id.iv_play);
        }
    }

    /**
     * Pauses and stops any current playback, then loads path into the VoicePlayerView of the
     * cached root and shows the player strip. The widget is looked up again on each call by the
     * same id in the same root, so the pause and stop calls act on the player from the previous
     * call. A null path still shows the strip, but with no new audio.
     */
    public void playAudio(String path) {
        if (voicePlayerView != null) {
            voicePlayerView.onPause();
            voicePlayerView.onStop();
        }

        voicePlayerView = view.findViewById(R.id.voicePlayerView);
        if (path != null) {
            voicePlayerView.setAudio(path);
        }

        l_bottom_audio_view.setVisibility(View.VISIBLE);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume hides the player strip, so after returning to the fragment the strip
        // reappears only when a play button is pressed again; onPause has already paused the
        // audio.
        l_bottom_audio_view.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (voicePlayerView != null) {
            voicePlayerView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (voicePlayerView != null) {
            voicePlayerView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding here, rather than when the view is destroyed, keeps the bound fields valid for
        // the cached root that onCreateView may hand back again. Unbind nulls rv_home and the
        // three panels.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            this.compositeDisposable.dispose();
        }

        // Stops any playback the player still holds.
        if (voicePlayerView != null) {
            voicePlayerView.onStop();
        }
    }

}
