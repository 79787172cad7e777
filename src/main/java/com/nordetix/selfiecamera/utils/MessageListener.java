package com.nordetix.selfiecamera.utils;

/**
 * Receives the messages of MessageDeliverHelper.
 */
public interface MessageListener {

    boolean onMessage(FilterMessage message);
}
