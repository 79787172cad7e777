/*
 * Dialog listener that deletes the filter through FilterManager and then broadcasts FILTER_DELETED
 * with the item as the payload.
 */
package com.nordetix.selfiecamera.activity;

import android.content.DialogInterface;

import com.nordetix.selfiecamera.bean.FilterItem;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.utils.FilterMessage;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;

/**
 * Confirms a delete: the filter's folder goes, then a FILTER_DELETED message tells the listeners.
 */
class DeleteFilterConfirmListener implements DialogInterface.OnClickListener {

    private final FilterItem item;

    DeleteFilterConfirmListener(FilterManageActivity activity, FilterItem item) {
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The delete runs first, so a listener receives the message only after deleteFilter has
        // returned.
        FilterManager.getInstance().deleteFilter(item);
        MessageDeliverHelper.getInstance().sendMessage(
                new FilterMessage(MessageDeliverHelper.MessageTag.FILTER_DELETED, item));
    }
}
