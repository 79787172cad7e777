package com.nordetix.selfiecamera.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.nordetix.selfiecamera.bean.PhotoPane;
import com.nordetix.selfiecamera.bean.PhotoPaneRoot;

/**
 * Shows a composed multi-pane photo over the whole view and reports the pane that is tapped.
 */
public class PhotoPaneView extends ImageView {
    private OnPaneSelectedListener listener;
    private PhotoPaneRoot root;

    public PhotoPaneView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public void setOnPaneSelectedListener(OnPaneSelectedListener listener) {
        this.listener = listener;
    }

    public void setPhotoPaneRoot(PhotoPaneRoot root) {
        this.root = root;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null && root != null) {
            // pane bounds are fractions of the whole photo, which fills the view
            float x = event.getX() / getWidth();
            float y = event.getY() / getHeight();
            for (PhotoPane pane : root.getPanes()) {
                if (x >= pane.getLeft() && x < pane.getRight() && y >= pane.getTop() && y < pane.getBottom()) {
                    listener.onPaneSelected(pane);
                    break;
                }
            }
        }
        return true;
    }
}
