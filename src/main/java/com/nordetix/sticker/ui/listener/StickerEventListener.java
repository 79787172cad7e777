package com.nordetix.sticker.ui.listener;

/**
 * Receives a sticker picked in a sticker panel, as the path of its image file.
 */
public interface StickerEventListener {

    void addStickerFromPath(String path);
}
