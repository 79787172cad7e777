/*
 * Single-method callback that reports a changed index.
 */
package com.nordetix.selfiecamera.bean;

public interface ValueListener {
    void onIndexChanged(int index);
}
