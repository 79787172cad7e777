/*
 * Builds the editor's filter row, one view per filter, and keeps the mark on the current one. Taps
 * and USE_FILTER messages both end in the activity's onFilterSelected. The message listener is
 * added in onCreateView and removed in onDestroyView, so messages are handled only while the row
 * exists.
 */
package com.nordetix.selfiecamera.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.monstudio.selfie.camera.R;
import com.nordetix.selfiecamera.bean.FilterItem;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.utils.FilterMessage;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper.MessageTag;
import com.nordetix.selfiecamera.utils.MessageListener;

/**
 * The editor's filter panel: FilterManager's filters in a row, a tap picks one; the lomo switch
 * sends CAMERA_MODE_CHANGED. A USE_FILTER message with a downloaded filter's folder reloads the
 * row (getFilters rescans) and picks that filter. The activity must be a {@link FilterListener}.
 */
public class CameraModeFragment extends Fragment implements View.OnClickListener {
    private LinearLayout filterList;

    public static CameraModeFragment newInstance() {
        return new CameraModeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_mode, container, false);
        filterList = (LinearLayout) view.findViewById(R.id.filter_list);
        view.findViewById(R.id.btn_filter_back).setOnClickListener(this);
        ((CompoundButton) view.findViewById(R.id.switch_lomo)).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        MessageDeliverHelper.getInstance().sendMessage(
                                new FilterMessage(MessageTag.CAMERA_MODE_CHANGED, checked));
                    }
                });
        // The row is filled before the listener is added, so a USE_FILTER message always finds
        // views to rebuild.
        showFilters();
        MessageDeliverHelper.getInstance().addListener(messageListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the addListener in onCreateView; without it a destroyed view would still be
        // rebuilt on USE_FILTER.
        MessageDeliverHelper.getInstance().removeListener(messageListener);
    }

    private void showFilters() {
        // showFilters runs again on USE_FILTER, so the old views are cleared first to avoid
        // listing every filter twice.
        filterList.removeAllViews();
        FilterItem current = FilterManager.getInstance().getCurrentFilter();
        // getFilters rescans the filter folder, so newly downloaded filters appear each time the
        // row is built.
        for (FilterItem item : FilterManager.getInstance().getFilters()) {
            TextView view = (TextView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_editor_panel, filterList, false);
            view.setText(item.getName());
            view.setTag(item);
            // Items are matched by index rather than by object, because each rescan creates new
            // FilterItem objects.
            view.setSelected(item.getIndex() == current.getIndex());
            view.setOnClickListener(this);
            filterList.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        FilterListener listener = (FilterListener) getActivity();
        if (v.getId() == R.id.btn_filter_back) {
            listener.onFragmentBack(getId());
            return;
        }
        // Selects only the tapped view and clears the mark on all the others.
        for (int i = 0; i < filterList.getChildCount(); i++) {
            filterList.getChildAt(i).setSelected(filterList.getChildAt(i) == v);
        }
        // The tag set in showFilters is the FilterItem that this view shows.
        listener.onFilterSelected((FilterItem) v.getTag());
    }

    private MessageListener messageListener = new MessageListener() {
        @Override
        public boolean onMessage(FilterMessage message) {
            if (message.tag == MessageTag.USE_FILTER) {
                // For a folder no filter matches, the current filter stays the same, and that
                // filter is what gets reported below.
                FilterManager.getInstance().setCurrentFilter((String) message.data);
                showFilters();
                ((FilterListener) getActivity()).onFilterSelected(
                        FilterManager.getInstance().getCurrentFilter());
            }
            return false;
        }
    };
}
