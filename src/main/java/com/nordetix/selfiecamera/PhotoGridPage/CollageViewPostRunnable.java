package com.nordetix.selfiecamera.PhotoGridPage;

import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.CustomView.CollageCombineView;

/**
 * Builds the collage off the UI thread once the view holds its data; then runs the next step.
 */
class CollageViewPostRunnable implements Runnable {
    final NewCollagePhotoSelectActivity activity;
    final CollageCombineView collageCombineView;
    final Runnable runnable;

    CollageViewPostRunnable(NewCollagePhotoSelectActivity activity, CollageCombineView collageCombineView,
            Runnable runnable) {
        this.activity = activity;
        this.collageCombineView = collageCombineView;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        new Thread(new CollageSaveRunnable(this)).start();
    }
}
