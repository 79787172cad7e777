package com.nordetix.selfiecamera.Debug;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

/**
 * Debug hook on a preview image: a long press logs the view and image sizes.
 */
public class PreviewDebugger implements View.OnLongClickListener {

    public void attach(ImageView view) {
        view.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        Drawable d = ((ImageView) v).getDrawable();
        Log.d("PreviewDebugger", "view " + v.getWidth() + "x" + v.getHeight() + ", image "
                + (d == null ? "none" : d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight()));
        return false;
    }
}
