package com.nordetix.selfiecamera.PhotoGridPage;

/**
 * Reloads the photo grid after the device's photos changed.
 */
class PhotoSetUpdateRunnable implements Runnable {
    final ActivityMessageListener owner;

    PhotoSetUpdateRunnable(ActivityMessageListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.photoSelectFragment.updateData();
    }
}
