// Stand-in for Android Image Slider's SliderView, written for this app: only the members the app calls.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

/**
 * Shows the adapter's slides one at a time, moves to the next slide every scrollTimeInSec
 * seconds while auto cycle is on, and draws one indicator dot per slide along the bottom.
 */
public class SliderView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private SliderViewAdapter<?> adapter;
    private int currentPosition;
    private boolean autoCycle;
    private int scrollTimeInSec = 2;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.GRAY;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showSlide(currentPosition);
        }
    };

    private final Runnable cycleStep = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 1) {
                showSlide((currentPosition + 1) % adapter.getCount());
            }
            scheduleCycle();
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setSliderAdapter(SliderViewAdapter<?> sliderAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        adapter = sliderAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        showSlide(0);
    }

    /** Accepted for the app's sake; the dots here change colour without animating. */
    public void setIndicatorAnimation(IndicatorAnimationType animationType) {
    }

    /** Accepted for the app's sake; slides here change without a transition. */
    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    /** Accepted for the app's sake; slides here always cycle forward and wrap round. */
    public void setAutoCycleDirection(int direction) {
    }

    public void setIndicatorSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setIndicatorUnselectedColor(int color) {
        unselectedColor = color;
        invalidate();
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
        scheduleCycle();
    }

    public void setAutoCycle(boolean enabled) {
        autoCycle = enabled;
        scheduleCycle();
    }

    public void startAutoCycle() {
        setAutoCycle(true);
    }

    /**
     * Slides change here only through the timer or an adapter change, because this stub has no
     * swiping, while the library's SliderView pages with a ViewPager that the user can swipe.
     */
    private void showSlide(int position) {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        currentPosition = position < count ? position : 0;
        if (count > 0) {
            addView(createSlide(adapter, currentPosition),
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        invalidate();
    }

    private <VH extends SliderViewAdapter.ViewHolder> View createSlide(SliderViewAdapter<VH> slides,
            int position) {
        VH holder = slides.onCreateViewHolder(this);
        slides.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private void scheduleCycle() {
        handler.removeCallbacks(cycleStep);
        if (autoCycle) {
            handler.postDelayed(cycleStep, scrollTimeInSec * 1000L);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycleStep);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = adapter == null ? 0 : adapter.getCount();
        float radius = 3 * density;
        float spacing = 12 * density;
        float x = (getWidth() - (count - 1) * spacing) / 2f;
        float y = getHeight() - 12 * density;
        for (int i = 0; i < count; i++) {
            dotPaint.setColor(i == currentPosition ? selectedColor : unselectedColor);
            canvas.drawCircle(x + i * spacing, y, radius, dotPaint);
        }
    }
}
