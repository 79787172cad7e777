package com.nordetix.selfiecamera.PhotoGridPage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Keeps every touch for itself, so a tap on its content is its own click.
 */
public class NoClickView extends RelativeLayout {

    public NoClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
