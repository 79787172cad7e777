package com.nordetix.selfiecamera.bean;

import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.utils.FilterPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The filter list: the packaged filters, then each downloaded folder under AppConfig.FILTER_DIR,
 * rescanned on every call. A downloaded filter is a folder FILTER_DIR/NAME/ holding config.json
 * ("vertex" and "fragment" name shader files; "textureConfig" maps uniforms to image files;
 * optional "argumentConfig", "arguments", "mapping", "boarder") and the files it names.
 */
public class FilterManager {

    private static FilterManager sInstance;

    private List<FilterItem> mFilters;

    private FilterItem mCurrent;

    public static synchronized FilterManager getInstance() {
        if (sInstance == null) {
            sInstance = new FilterManager();
        }
        return sInstance;
    }

    private FilterManager() {
        reload();
        int saved = FilterPreferences.getInstance().getSavedFilterIndex();
        if (saved >= 0 && saved < mFilters.size()) {
            mCurrent = mFilters.get(saved);
        }
    }

    /** Rescans the folders; a current filter whose folder is gone falls back to the first. */
    public synchronized void reload() {
        List<FilterItem> filters = new ArrayList<FilterItem>();
        for (int i = 0; i < FilterItem.PACKAGED.length; i++) {
            filters.add(new FilterItem(i));
        }
        File[] dirs = new File(AppConfig.FILTER_DIR).listFiles();
        if (dirs != null) {
            Arrays.sort(dirs);
            for (File dir : dirs) {
                if (dir.isDirectory()) {
                    filters.add(new FilterItem(filters.size(), dir.getPath()));
                }
            }
        }
        mFilters = filters;
        if (mCurrent == null || mCurrent.getFolder() != null && !new File(mCurrent.getFolder()).isDirectory()) {
            mCurrent = filters.get(0);
        }
    }

    public synchronized List<FilterItem> getFilters() {
        reload();
        return mFilters;
    }

    public List<FilterItem> getDownloadedFilters() {
        List<FilterItem> filters = getFilters();
        return new ArrayList<FilterItem>(filters.subList(FilterItem.PACKAGED.length, filters.size()));
    }

    public synchronized FilterItem getCurrentFilter() {
        return mCurrent;
    }

    public synchronized void setCurrentFilter(FilterItem filter) {
        mCurrent = filter;
    }

    /** Makes the downloaded filter in this folder current; an unknown folder changes nothing. */
    public synchronized void setCurrentFilter(String filterFolder) {
        for (FilterItem item : getFilters()) {
            if (item.getFolder() != null && new File(item.getFolder()).equals(new File(filterFolder))) {
                mCurrent = item;
            }
        }
    }

    public synchronized boolean deleteFilter(FilterItem filter) {
        boolean deleted = filter.getFolder() != null && delete(new File(filter.getFolder()));
        reload();
        return deleted;
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
