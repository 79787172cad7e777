package com.nordetix.selfiecamera.sticker;

import android.view.View;

/**
 * One sticker's state: its view and its offset from the centre of the sticker layer.
 */
public class StickerInfo {
    final View view;
    float x;
    float y;

    StickerInfo(View view) {
        this.view = view;
    }
}
