package com.nordetix.selfiecamera.sticker;

/**
 * Told by {@link StickerView} when a sticker is touched, dragged and let go.
 */
public interface StickerListener {

    void onStickerStart(StickerInfo s);

    /** The sticker's new state; the listener applies it with {@link StickerView#updateSticker}. */
    void onStickerChanged(StickerInfo s);

    void onStickerEnd(StickerInfo s);
}
