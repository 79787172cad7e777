/*
 * Advances FilterDownloadActivity's shared price index and writes the price at that index onto the
 * activity's buy button.
 */
package com.nordetix.selfiecamera.activity;

import android.widget.TextView;

import com.monstudio.selfie.camera.R;
import com.nordetix.selfiecamera.FilterStorePage.net.FilterDataStruct;

/**
 * Shows the item's price on the buy button.
 */
class ItemViewRunnable implements Runnable {
    final FilterDownloadActivity owner;
    final FilterDataStruct.FilterItem item;

    ItemViewRunnable(FilterDownloadActivity owner, FilterDataStruct.FilterItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        // Called before the lookup, so the text uses the index as cyclePriceIndex leaves it;
        // priceIndex is static and shared by every instance.
        owner.cyclePriceIndex();
        ((TextView) owner.findViewById(R.id.tv_buy)).setText(owner.prices[FilterDownloadActivity.priceIndex]);
    }
}
