package com.nordetix.selfiecamera.PhotoGridPage;

import android.support.v7.widget.RecyclerView;

/**
 * Sets the template list's adapter once the list has its height: the items are squares of it.
 */
class LayoutListPostRunnable implements Runnable {
    final NewCollagePhotoSelectActivity activity;
    final RecyclerView list;

    LayoutListPostRunnable(NewCollagePhotoSelectActivity activity, RecyclerView list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        activity.templateAdapter = new TemplateAdapter(activity, list.getHeight());
        list.setAdapter(activity.templateAdapter);
    }
}
