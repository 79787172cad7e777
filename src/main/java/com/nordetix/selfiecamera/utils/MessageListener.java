package com.nordetix.selfiecamera.utils;

/**
 * Receives the messages of MessageDeliverHelper.
 */
public interface MessageListener {

    boolean ding_dong(FilterMessage message);
}
