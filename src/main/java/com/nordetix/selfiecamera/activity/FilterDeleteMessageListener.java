/*
 * Listens for messages for FilterManageActivity and handles only FILTER_DELETED, by refreshing its
 * filterAdapter.
 */
package com.nordetix.selfiecamera.activity;

import com.nordetix.selfiecamera.utils.FilterMessage;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageListener;

/**
 * Refreshes the my-filters list when a filter was deleted.
 */
class FilterDeleteMessageListener implements MessageListener {

    private final FilterManageActivity activity;

    FilterDeleteMessageListener(FilterManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMessage(FilterMessage message) {
        // Any other tag is left alone and reported as unhandled with false; true is returned only
        // for FILTER_DELETED.
        if (message.tag != MessageDeliverHelper.MessageTag.FILTER_DELETED) {
            return false;
        }
        activity.filterAdapter.refresh();
        return true;
    }
}
