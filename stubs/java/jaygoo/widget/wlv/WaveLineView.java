// Stand-in for WaveLineView's WaveLineView, written for this app: only the members the app calls.
package jaygoo.widget.wlv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A few sine lines across the view that move while animating and lie flat when stopped.
 * onPause() holds a running animation and onResume() lets it move on.
 */
public class WaveLineView extends View {

    private static final int LINE_COUNT = 3;
    private static final long PERIOD_MS = 1500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float density;

    private boolean started;
    private boolean paused;
    private long startTime;

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.WHITE);
    }

    public void startAnim() {
        if (!started) {
            started = true;
            startTime = SystemClock.uptimeMillis();
        }
        postInvalidateOnAnimation();
    }

    public void stopAnim() {
        started = false;
        invalidate();
    }

    public void onResume() {
        paused = false;
        postInvalidateOnAnimation();
    }

    public void onPause() {
        paused = true;
    }

    public void release() {
        started = false;
        paused = false;
        invalidate();
    }

    /** True while the lines are moving: started, not stopped, not paused. */
    private boolean isRunning() {
        return started && !paused;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(60 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return;
        }
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float amplitude = started ? (getHeight() - getPaddingTop() - getPaddingBottom()) * 0.4f : 0;
        double phase = started ? 2 * Math.PI * (SystemClock.uptimeMillis() - startTime) / PERIOD_MS : 0;
        float step = 2 * density;
        for (int line = 0; line < LINE_COUNT; line++) {
            float lineAmplitude = amplitude / (line + 1);
            double waves = 1.5 + line * 0.5;
            path.reset();
            for (float x = 0; x <= width; x += step) {
                // Each line is pinned to the centre at both ends.
                double envelope = Math.sin(Math.PI * x / width);
                float y = centerY + (float) (lineAmplitude * envelope
                        * Math.sin(2 * Math.PI * waves * x / width - phase * (line + 1)));
                if (x == 0) {
                    path.moveTo(left + x, y);
                } else {
                    path.lineTo(left + x, y);
                }
            }
            paint.setAlpha(255 - line * 70);
            canvas.drawPath(path, paint);
        }
        // This stub draws in onDraw on the UI thread and asks for each next frame from there,
        // while the library's WaveLineView is a SurfaceView that draws from its own render thread.
        if (isRunning()) {
            postInvalidateOnAnimation();
        }
    }
}
