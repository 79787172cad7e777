package com.nordetix.selfiecamera.widget;

import com.nordetix.selfiecamera.bean.PhotoPane;

/**
 * Told which pane of a {@link PhotoPaneView} was tapped.
 */
public interface OnPaneSelectedListener {
    void onPaneSelected(PhotoPane pane);
}
