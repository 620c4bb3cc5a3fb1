// Stand-in for SpinKit's Wave, written for this app: only the members the app calls.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/** Five vertical bars whose heights rise and fall one after another while running. */
public class Wave extends Drawable implements Animatable {

    private static final int BAR_COUNT = 5;
    private static final long FRAME_MS = 16;
    private static final long PERIOD_MS = 1200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private long startTime;

    /** One animation frame: redraw, then come back in FRAME_MS. */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (running) {
                invalidateSelf();
                scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
            }
        }
    };

    public Wave() {
        // The bars always get this fixed colour in this stub, which has no setColor, while
        // SpinKit's Wave is a sprite whose colour can be changed through setColor.
        paint.setColor(Color.rgb(21, 101, 192));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        float slot = bounds.width() / (float) BAR_COUNT;
        float barWidth = slot * 0.6f;
        double cycle = running ? (SystemClock.uptimeMillis() - startTime) / (double) PERIOD_MS : 0;
        for (int i = 0; i < BAR_COUNT; i++) {
            double wave = Math.sin(2 * Math.PI * (cycle - i * 0.1));
            float scale = running ? (float) (0.4 + 0.6 * Math.max(0, wave)) : 0.4f;
            float height = bounds.height() * scale;
            float left = bounds.left + i * slot + (slot - barWidth) / 2;
            float top = bounds.exactCenterY() - height / 2;
            canvas.drawRect(left, top, left + barWidth, top + height, paint);
        }
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            frame.run();
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(frame);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
