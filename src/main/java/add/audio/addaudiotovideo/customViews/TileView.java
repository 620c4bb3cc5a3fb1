/*
 * Samples frames evenly across a video's duration and paints them left to right as square tiles
 * sized to the view's height. setVideo reads the view's current size to decide how many tiles it
 * needs, so before layout, with height 0, it yields no tiles. Decoding runs on its own thread, and
 * the finished list replaces the shown frames through post. onDraw therefore only ever sees a
 * complete list, on the main thread.
 */
package add.audio.addaudiotovideo.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip behind the trim bar: frames of the video, side by side, one square tile per view
 * height. A file without frames (an audio file) leaves the strip empty.
 */
public class TileView extends View {

    private List<Bitmap> frames = new ArrayList<>();

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads the frames on a background thread and shows them when they are all read.
     */
    public void setVideo(final Uri uri) {
        final int tileSize = getHeight();
        // Ceiling division, so a last, partly visible tile is still filled. Width 1000 and height
        // 120 give 9 tiles, the ninth cut off at the right edge.
        final int tileCount = tileSize > 0 ? (getWidth() + tileSize - 1) / tileSize : 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> read = new ArrayList<>();
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(getContext(), uri);
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // The metadata duration is in milliseconds, while getFrameAtTime takes
                    // microseconds, hence the factor 1000. A missing duration means no tiles.
                    long durationUs = duration == null ? 0 : Long.parseLong(duration) * 1000;
                    for (int i = 0; i < tileCount && durationUs > 0; i++) {
                        // Frame i is taken at i/tileCount of the duration, so the first is at 0
                        // and the last comes before the end: 4000 ms over 8 tiles gives 0, 500, up
                        // to 3500 ms. OPTION_CLOSEST_SYNC takes the nearest sync frame rather than
                        // an exact one.
                        Bitmap frame = retriever.getFrameAtTime(durationUs * i / tileCount, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (frame != null) {
                            // Each frame is scaled to a square without keeping its aspect ratio.
                            // Frames that fail to decode are skipped, so later tiles shift left
                            // rather than leaving gaps.
                            read.add(Bitmap.createScaledBitmap(frame, tileSize, tileSize, false));
                        }
                    }
                    retriever.release();
                } catch (Exception e) {
                    Log.w("TileView", "no frames for " + uri, e);
                }
                // Posted even after a failure, so any earlier strip is replaced by whatever was
                // read, possibly nothing.
                post(new Runnable() {
                    @Override
                    public void run() {
                        frames = read;
                        invalidate();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int x = 0;
        for (Bitmap frame : frames) {
            canvas.drawBitmap(frame, x, 0, null);
            x += frame.getWidth();
        }
    }
}
