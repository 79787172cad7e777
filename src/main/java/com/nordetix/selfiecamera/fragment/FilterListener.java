package com.nordetix.selfiecamera.fragment;

import com.nordetix.selfiecamera.bean.FilterItem;

/**
 * The editor's side of its panels: a filter was chosen, or a panel asks to be closed.
 */
public interface FilterListener {

    void onFilterSelected(FilterItem filter);

    void onFragmentBack(int id);
}
