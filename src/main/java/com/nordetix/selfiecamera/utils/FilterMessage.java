package com.nordetix.selfiecamera.utils;

import com.nordetix.selfiecamera.utils.MessageDeliverHelper.MessageTag;

/**
 * A message of MessageDeliverHelper: what happened (tag) and its value (data).
 */
public class FilterMessage {

    public final MessageTag tag;
    public final Object data;

    public FilterMessage(MessageTag tag, Object data) {
        this.tag = tag;
        this.data = data;
    }
}
