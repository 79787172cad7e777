/*
 * Singleton listener registry. Adding and removing are synchronized on the instance, and
 * sendMessage copies the list under that lock, then calls each listener outside it. A listener may
 * therefore add or remove listeners during delivery; such changes take effect from the next
 * message.
 */
package com.nordetix.selfiecamera.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * In-process message bus: a message goes, on the sender's thread, to every listener added
 * before it was sent.
 */
public class MessageDeliverHelper {

    public enum MessageTag {
        GALLERY_SELECTED, UPDATE_PHOTO_SET, SELECTED_PIC_CLEAR, USE_FILTER, FILTER_DELETED,
        CAMERA_MODE_CHANGED
    }

    private static final MessageDeliverHelper instance = new MessageDeliverHelper();
    private final List<MessageListener> listeners = new ArrayList<>();

    public static MessageDeliverHelper getInstance() {
        return instance;
    }

    public synchronized void addListener(MessageListener listener) {
        // Duplicates are ignored, so a listener registered twice still gets each message once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    public void sendMessage(FilterMessage message) {
        List<MessageListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (MessageListener listener : copy) {
            // The boolean that onMessage returns is ignored, and delivery goes on to the remaining
            // listeners.
            listener.onMessage(message);
        }
    }
}
