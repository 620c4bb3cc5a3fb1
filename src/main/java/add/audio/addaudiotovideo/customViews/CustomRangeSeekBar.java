/*
 * Turns touches into thumb positions in percent and draws them: shading outside the selected range
 * and a solid thumb at each end. Touch positions map to 0 to 100 across the width less one thumb
 * width, so a thumb at 100 ends flush with the right edge. Listeners get each thumb's value once
 * when added, then on each drag start, change and stop. setThumbValue moves a thumb without
 * notifying them. Set both thumbs before initMaxWidth, since that call freezes the current span as
 * the maximum.
 */
package add.audio.addaudiotovideo.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-thumb trim bar drawn over the TileView. Thumb values are percents (0 to 100) of the clip:
 * index 0 is the left (start) thumb and index 1 the right (end) thumb. Dragging a thumb reports
 * onSeekStart, onSeek and onSeekStop to the listeners.
 */
public class CustomRangeSeekBar extends View {

    /**
     * Starts at the full range. setThumbValue clamps each value to 0..100 but does not keep the
     * left thumb at or before the right; only drags enforce that.
     */
    private final float[] thumbValues = {0, 100};
    /**
     * The widest range the thumbs may span, in percent. initMaxWidth() sets it to the span the
     * screen selected, so a capped range cannot be widened by dragging.
     */
    private float maxSpan = 100;
    /**
     * -1 means no drag is in progress. Move and up events are ignored until a down event picks a
     * thumb.
     */
    private int draggedThumb = -1;
    private final List<OnRangeSeekBarChangeListener> listeners = new ArrayList<>();
    private final Paint shadePaint = new Paint();
    private final Paint thumbPaint = new Paint();
    /**
     * 12 dp converted to pixels, for example 36 px at density 3.
     */
    private final float thumbWidth;

    public CustomRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbWidth = 12 * getResources().getDisplayMetrics().density;
        shadePaint.setColor(Color.argb(160, 0, 0, 0));
        thumbPaint.setColor(Color.rgb(255, 193, 7));
    }

    public void addOnRangeSeekBarListener(OnRangeSeekBarChangeListener listener) {
        listeners.add(listener);
        // A new listener gets both current values at once, so it can match a bar that is already
        // positioned.
        listener.onCreate(this, 0, thumbValues[0]);
        listener.onCreate(this, 1, thumbValues[1]);
    }

    public void setThumbValue(int index, float value) {
        thumbValues[index] = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public void initMaxWidth() {
        // With thumbs at 20 and 70 the cap becomes 50. A right thumb dragged past 70 then stops at
        // 70, and the left thumb cannot go below 20 while the right one stays at 70.
        maxSpan = thumbValues[1] - thumbValues[0];
    }

    /**
     * Thumb positions as a whole percent of the bar's width.
     */
    public int getLeftThumbPos() {
        // Rounds half up: 24.5 gives 25.
        return Math.round(thumbValues[0]);
    }

    public int getRightThumbPos() {
        return Math.round(thumbValues[1]);
    }

    private float thumbX(int index) {
        // Maps a percent to the thumb's left edge. On a 1012 px bar with 12 px thumbs, 50 gives
        // 500 and 100 gives 1000, and that thumb spans 1000 to 1012.
        return thumbValues[index] * (getWidth() - thumbWidth) / 100;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = thumbX(0);
        float right = thumbX(1);
        // Shading covers everything outside the two thumbs, so the selected range shows the tiles
        // underneath unshaded.
        canvas.drawRect(0, 0, left, getHeight(), shadePaint);
        canvas.drawRect(right + thumbWidth, 0, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(left, 0, left + thumbWidth, getHeight(), thumbPaint);
        canvas.drawRect(right, 0, right + thumbWidth, getHeight(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled bars and bars no wider than a thumb ignore touches. The width check also keeps
        // the divisor below from being zero or negative.
        if (!isEnabled() || getWidth() <= thumbWidth) {
            return false;
        }
        // Centres the finger on the thumb: on the 1012 px bar, x = 506 gives (506 - 6) * 100 /
        // 1000 = 50. Near the edges the value can fall outside 0..100, and moveThumb clamps it.
        float value = (event.getX() - thumbWidth / 2) * 100 / (getWidth() - thumbWidth);
        switch (event.getActionMasked()) {
            // On a tie the left thumb is chosen. When both thumbs sit at the same spot, the drag
            // always starts with the left one, which can only move left.
            case MotionEvent.ACTION_DOWN:
                // The thumb nearer to the touch is the one dragged.
                draggedThumb = Math.abs(value - thumbValues[0]) <= Math.abs(value - thumbValues[1]) ? 0 : 1;
                // Stops a scrolling parent from taking over the gesture once a drag has begun.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                for (OnRangeSeekBarChangeListener listener : listeners) {
                    listener.onSeekStart(this, draggedThumb, thumbValues[draggedThumb]);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggedThumb >= 0) {
                    moveThumb(draggedThumb, value);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggedThumb >= 0) {
                    // A cancelled gesture keeps the last position from move events instead of
                    // jumping to the cancel coordinate.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        moveThumb(draggedThumb, value);
                    }
                    for (OnRangeSeekBarChangeListener listener : listeners) {
                        listener.onSeekStop(this, draggedThumb, thumbValues[draggedThumb]);
                    }
                    draggedThumb = -1;
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Keeps the left thumb at or before the right one, and the span within maxSpan.
     */
    private void moveThumb(int index, float value) {
        if (index == 0) {
            // The left thumb stays no lower than 0 or the right thumb minus maxSpan, and no higher
            // than the right thumb. With the right thumb at 70 and maxSpan 50, a drag to 10 lands
            // at 20 and a drag to 90 lands at 70.
            value = Math.max(Math.max(0, thumbValues[1] - maxSpan), Math.min(value, thumbValues[1]));
        } else {
            value = Math.min(Math.min(100, thumbValues[0] + maxSpan), Math.max(value, thumbValues[0]));
        }
        // An unchanged value, such as repeated moves against a limit, neither redraws nor reaches
        // onSeek.
        if (value == thumbValues[index]) {
            return;
        }
        thumbValues[index] = value;
        invalidate();
        for (OnRangeSeekBarChangeListener listener : listeners) {
            listener.onSeek(this, index, value);
        }
    }
}
