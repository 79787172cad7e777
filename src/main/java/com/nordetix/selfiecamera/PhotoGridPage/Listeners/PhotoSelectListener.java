package com.nordetix.selfiecamera.PhotoGridPage.Listeners;

import com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto.Photo;

/**
 * Told when a photo of the grid is picked or dropped.
 */
public interface PhotoSelectListener {
    void onPhotoSelected(Photo photo, boolean selected);
}
