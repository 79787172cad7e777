/*
 * Keeps the editor's current bitmaps, saved data and session index in static fields shared across
 * the whole process, so any screen can read or replace them. snapshot copies the four references
 * into an EditorSnapshot and restore writes them back, letting a caller stash the state and bring
 * it back later. clear resets everything to null and 0.
 */
package com.nordetix.selfiecamera.bean;

import android.graphics.Bitmap;

public class EditorStateHolder {

    private static Bitmap primaryBitmap;
    private static Bitmap secondaryBitmap;
    private static int sessionIndex;
    private static Object savedData;

    public static void setPrimaryBitmap(Bitmap primaryBitmap) {
        EditorStateHolder.primaryBitmap = primaryBitmap;
    }

    public static void setSecondaryBitmap(Bitmap secondaryBitmap) {
        EditorStateHolder.secondaryBitmap = secondaryBitmap;
    }

    public static Bitmap getSecondaryBitmap() {
        return secondaryBitmap;
    }

    public static Bitmap getPrimaryBitmap() {
        return primaryBitmap;
    }

    public static void clear() {
        primaryBitmap = null;
        secondaryBitmap = null;
        sessionIndex = 0;
        savedData = null;
    }

    /**
     * Saved data and session index are always written together, so they cannot drift apart.
     */
    public static void setSavedData(Object savedData, int sessionIndex) {
        EditorStateHolder.savedData = savedData;
        EditorStateHolder.sessionIndex = sessionIndex;
    }

    public static Object getSavedData() {
        return savedData;
    }

    public static int getSessionIndex() {
        return sessionIndex;
    }

    /**
     * Copies references only, so the bitmaps are shared with the holder and recycling one affects
     * both.
     */
    public static EditorSnapshot snapshot() {
        EditorSnapshot snapshot = new EditorSnapshot();
        snapshot.primaryBitmap = primaryBitmap;
        snapshot.savedData = savedData;
        snapshot.secondaryBitmap = secondaryBitmap;
        snapshot.sessionIndex = sessionIndex;
        return snapshot;
    }

    /**
     * snapshot must be non-null; each of its fields overwrites the current static value, nulls
     * included.
     */
    public static void restore(EditorSnapshot snapshot) {
        setPrimaryBitmap(snapshot.primaryBitmap);
        setSecondaryBitmap(snapshot.secondaryBitmap);
        setSavedData(snapshot.savedData, snapshot.sessionIndex);
    }
}
