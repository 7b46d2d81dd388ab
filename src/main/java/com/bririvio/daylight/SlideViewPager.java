package com.bririvio.daylight;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager whose swipe handling depends on the isSlide flag.
 */
public class SlideViewPager extends ViewPager {
    private boolean isSlide = false;

    public SlideViewPager(Context context) {
        super(context);
    }

    public SlideViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setSlide(boolean isSlide) {
        this.isSlide = isSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With sliding off, all touches go to the children; with it on, the pager takes a touch
        // only when it sees a swipe.
        return isSlide && super.onInterceptTouchEvent(event);
    }
}
