/*
 * Passes bus messages to the photo-select activity. A gallery choice closes the album picker and
 * shows the album's name on its button. A photo-set update is posted to the UI thread as a
 * PhotoSetUpdateRunnable that holds this listener.
 */
package com.nordetix.selfiecamera.PhotoGridPage;

import com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto.Album;
import com.nordetix.selfiecamera.utils.FilterMessage;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper.MessageTag;
import com.nordetix.selfiecamera.utils.MessageListener;

class ActivityMessageListener implements MessageListener {
    final NewCollagePhotoSelectActivity activity;

    ActivityMessageListener(NewCollagePhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMessage(FilterMessage filterMessage) {
        if (filterMessage.tag == MessageTag.GALLERY_SELECTED) {
            activity.hideGallerySeletionIfShow();
            // The payload is cast to Album without a check, so every GALLERY_SELECTED message must
            // carry an Album.
            Album album = (Album) filterMessage.data;
            activity.buttonGallerySelet.setText(album.getName());
        } else if (filterMessage.tag == MessageTag.UPDATE_PHOTO_SET) {
            activity.runOnUiThread(new PhotoSetUpdateRunnable(this));
        }
        // Returns false for every tag, including the two it handles.
        return false;
    }
}
