// Stand-in for RangeSeekBar's RangeSeekBar, written for this app: only the members the app calls.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

/**
 * A horizontal seek bar with one thumb (after setProgress(value)) or two thumbs (after
 * setProgress(left, right)). Each thumb shows its indicator text above it: the text set, or else
 * its value in the indicator decimal format. Dragging only works while the view is enabled.
 */
public class RangeSeekBar extends View {

    private static final int TRACK_COLOR = 0xFFD7D7D7;
    private static final int SELECTED_COLOR = 0xFF4A90E2;
    private static final int THUMB_COLOR = 0xFFFFFFFF;
    private static final int THUMB_EDGE_COLOR = 0xFF9E9E9E;
    private static final int TEXT_COLOR = 0xFF333333;

    private final Thumb leftThumb = new Thumb();
    private final Thumb rightThumb = new Thumb();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private float min = 0;
    private float max = 100;
    private boolean singleThumb = true;
    private DecimalFormat decimalFormat = new DecimalFormat("0");
    private OnRangeChangedListener listener;
    private Thumb draggedThumb;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        rightThumb.value = max;
    }

    public void setRange(float min, float max) {
        this.min = min;
        this.max = max;
        rightThumb.value = clamp(rightThumb.value);
        leftThumb.value = Math.min(clamp(leftThumb.value), rightThumb.value);
        invalidate();
    }

    /** Single-thumb mode: the one thumb moves to value. */
    public void setProgress(float value) {
        // Here the one-value overload switches the bar to a single thumb and the two-value
        // overload switches it to two, while RangeSeekBar's own setProgress leaves the single or
        // range mode, which is set through setSeekBarMode or XML, unchanged.
        singleThumb = true;
        rightThumb.value = max;
        leftThumb.value = clamp(value);
        invalidate();
    }

    /** Two-thumb mode: the thumbs move to left and right. */
    public void setProgress(float left, float right) {
        singleThumb = false;
        rightThumb.value = clamp(right);
        leftThumb.value = Math.min(clamp(left), rightThumb.value);
        invalidate();
    }

    /** Sets the indicator text of both thumbs. */
    public void setIndicatorText(String text) {
        leftThumb.setIndicatorText(text);
        rightThumb.setIndicatorText(text);
    }

    /** The java.text.DecimalFormat pattern for thumbs that have no indicator text set. */
    public void setIndicatorTextDecimalFormat(String pattern) {
        decimalFormat = new DecimalFormat(pattern);
        invalidate();
    }

    /**
     * The library returns its SeekBar class here, which has many setters for a thumb's look and
     * indicator; this stub's Thumb takes only indicator text.
     */
    public Thumb getLeftSeekBar() {
        return leftThumb;
    }

    public Thumb getRightSeekBar() {
        return rightThumb;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(48 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = thumbRadius();
        float textHeight = paint.descent() - paint.ascent();
        float gap = 4 * density;
        float contentHeight = textHeight + gap + 2 * radius;
        float top = getPaddingTop()
                + Math.max(0, (getHeight() - getPaddingTop() - getPaddingBottom() - contentHeight) / 2);
        float centerY = top + textHeight + gap + radius;
        float trackHalf = 2 * density;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(TRACK_COLOR);
        canvas.drawRect(trackStart(), centerY - trackHalf, trackEnd(), centerY + trackHalf, paint);
        paint.setColor(SELECTED_COLOR);
        float selectedStart = singleThumb ? trackStart() : xOf(leftThumb.value);
        float selectedEnd = singleThumb ? xOf(leftThumb.value) : xOf(rightThumb.value);
        canvas.drawRect(selectedStart, centerY - trackHalf, selectedEnd, centerY + trackHalf, paint);

        drawThumb(canvas, leftThumb, centerY, radius, top - paint.ascent());
        if (!singleThumb) {
            drawThumb(canvas, rightThumb, centerY, radius, top - paint.ascent());
        }
    }

    private void drawThumb(Canvas canvas, Thumb thumb, float centerY, float radius, float baseline) {
        float x = xOf(thumb.value);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(THUMB_COLOR);
        canvas.drawCircle(x, centerY, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(THUMB_EDGE_COLOR);
        canvas.drawCircle(x, centerY, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(TEXT_COLOR);
        String text = thumb.indicatorText != null ? thumb.indicatorText : decimalFormat.format(thumb.value);
        canvas.drawText(text, x, baseline, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggedThumb = nearestThumb(event.getX());
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, draggedThumb == leftThumb);
                }
                drag(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggedThumb != null) {
                    drag(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggedThumb != null && listener != null) {
                    listener.onStopTrackingTouch(this, draggedThumb == leftThumb);
                }
                draggedThumb = null;
                return true;
            default:
                return true;
        }
    }

    private Thumb nearestThumb(float x) {
        if (singleThumb) {
            return leftThumb;
        }
        float toLeft = Math.abs(x - xOf(leftThumb.value));
        float toRight = Math.abs(x - xOf(rightThumb.value));
        if (toLeft < toRight || (toLeft == toRight && x <= xOf(leftThumb.value))) {
            return leftThumb;
        }
        return rightThumb;
    }

    private void drag(float x) {
        float value = clamp(min + (x - trackStart()) / (trackEnd() - trackStart()) * (max - min));
        if (draggedThumb == leftThumb) {
            leftThumb.value = singleThumb ? value : Math.min(value, rightThumb.value);
        } else {
            rightThumb.value = Math.max(value, leftThumb.value);
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftThumb.value, rightThumb.value, true);
        }
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    private float thumbRadius() {
        return 10 * density;
    }

    /** The track is inset so a thumb's indicator text fits at either end. */
    private float trackStart() {
        return getPaddingLeft() + 24 * density;
    }

    private float trackEnd() {
        return Math.max(trackStart() + 1, getWidth() - getPaddingRight() - 24 * density);
    }

    private float xOf(float value) {
        float fraction = max > min ? (value - min) / (max - min) : 0;
        return trackStart() + fraction * (trackEnd() - trackStart());
    }

    /** One thumb of the bar. */
    public class Thumb {

        private float value;
        private String indicatorText;

        private Thumb() {
        }

        /** Text shown above this thumb; null shows the value in the indicator decimal format. */
        public void setIndicatorText(String text) {
            indicatorText = text;
            invalidate();
        }
    }
}
