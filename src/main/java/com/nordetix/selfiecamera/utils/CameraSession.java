/*
 * Follows the device orientation through a sensor listener created once and shared by all callers.
 * start and stop turn it on and off. Readings snap to 0, 90, 180 or 270, and registered listeners
 * are told only when the snapped value changes.
 */
package com.nordetix.selfiecamera.utils;

import android.content.Context;
import android.view.OrientationEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Device orientation while the camera runs, rounded to 0, 90, 180 or 270; listeners are told on change.
 */
public class CameraSession {

    /**
     * Static, so listeners stay registered across start and stop until removed.
     */
    private static final List<OnCameraStateListener> listeners = new ArrayList<OnCameraStateListener>();
    /**
     * Starts at 0, so a first reading that also snaps to 0 notifies no one.
     */
    private static int orientation;
    private static OrientationEventListener sensorListener;

    public static void start(Context context) {
        if (sensorListener == null) {
            // Uses the application context, because the static listener outlives any one screen.
            sensorListener = new OrientationEventListener(context.getApplicationContext()) {
                @Override
                public void onOrientationChanged(int degrees) {
                    if (degrees != ORIENTATION_UNKNOWN) {
                        // Snaps to the nearest right angle: 44 gives 0, 46 gives 90, and 350 gives
                        // 360 % 360 = 0.
                        setOrientation((degrees + 45) / 90 * 90 % 360);
                    }
                }
            };
        }
        sensorListener.enable();
    }

    public static void stop() {
        if (sensorListener != null) {
            sensorListener.disable();
        }
    }

    private static void setOrientation(int newOrientation) {
        if (newOrientation != orientation) {
            orientation = newOrientation;
            // Iterates over a copy, so a listener may add or remove listeners during the callback.
            for (OnCameraStateListener listener : new ArrayList<OnCameraStateListener>(listeners)) {
                listener.onOrientationChanged(newOrientation);
            }
        }
    }

    /**
     * Returns the last snapped value, which stays unchanged after stop.
     */
    public static int getOrientation() {
        return orientation;
    }

    public static void addListener(OnCameraStateListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(OnCameraStateListener listener) {
        listeners.remove(listener);
    }
}
