package com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto;

/**
 * One image file of the device.
 */
public class Photo {
    private final String path;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
