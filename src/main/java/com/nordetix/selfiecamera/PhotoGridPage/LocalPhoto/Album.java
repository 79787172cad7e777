package com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one folder, named after the folder.
 */
public class Album {
    private final String name;
    private final List<Photo> childPhotoList = new ArrayList<>();

    Album(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Photo> getChildPhotoList() {
        return childPhotoList;
    }
}
