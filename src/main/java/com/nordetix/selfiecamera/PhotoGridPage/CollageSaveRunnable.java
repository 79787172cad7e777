/*
 * Picks the bitmap to hand to the editor and stores it in EditorStateHolder. It then runs the
 * follow-up runnable held by the given CollageViewPostRunnable on the UI thread.
 */
package com.nordetix.selfiecamera.PhotoGridPage;

import android.graphics.Bitmap;

import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.RCImageUtils;
import com.nordetix.selfiecamera.bean.EditorStateHolder;

class CollageSaveRunnable implements Runnable{
    final CollageViewPostRunnable postRunnable;
    CollageSaveRunnable(CollageViewPostRunnable postRunnable){
        super();
        this.postRunnable = postRunnable;

    }
    @Override
    public void run() {
        Bitmap collageViewSnapshot;
        final NewCollagePhotoSelectActivity activity = postRunnable.activity;
        // A single photo opened from the gallery is decoded straight from its file, with 1080 by
        // 1080 as the requested size, instead of being snapshotted from the collage view.
        if(activity.isComeFromGallery && activity.collageImageList.size() == 1){
            collageViewSnapshot = RCImageUtils.decodeSampledBitmapFromFile(activity.collageImageList.get(0).getImagePath(),1080,1080);
        }else{
            collageViewSnapshot = postRunnable.collageCombineView.getViewController().getSavePhoto();
        }
        EditorStateHolder.setSavedData(null, 2);
        EditorStateHolder.setPrimaryBitmap(collageViewSnapshot);
        // The same bitmap object fills both the primary and the secondary slot.
        EditorStateHolder.setSecondaryBitmap(collageViewSnapshot);
        postRunnable.activity.runOnUiThread(postRunnable.runnable);
    }
}
