/*
 * Lists the downloaded filters from FilterManager in a RecyclerView, one row per filter showing
 * its name. The list is read once at construction and again on each refresh. Each holder keeps the
 * filter it was last bound to, so a tap on its delete control passes that filter to the activity's
 * confirm dialog.
 */
package com.nordetix.selfiecamera.activity;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.monstudio.selfie.camera.R;
import com.nordetix.selfiecamera.bean.FilterItem;
import com.nordetix.selfiecamera.bean.FilterManager;

import java.util.List;

/**
 * The downloaded filters, one row each with its name and a delete control that asks to confirm.
 */
class FilterManageAdapter extends RecyclerView.Adapter<FilterManageAdapter.Holder> {

    private final FilterManageActivity activity;
    private List<FilterItem> items;

    FilterManageAdapter(FilterManageActivity activity) {
        this.activity = activity;
        // This is a snapshot: later downloads or deletions don't appear until refresh is called.
        items = FilterManager.getInstance().getDownloadedFilters();
    }

    /** Reads the downloaded filters again. */
    void refresh() {
        items = FilterManager.getInstance().getDownloadedFilters();
        // Every row is rebound, since the new list may differ in size and order.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter_manage, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Set on each bind because holders are recycled; without it a delete tap would target the
        // row's previous filter.
        holder.item = items.get(position);
        holder.name.setText(holder.item.getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView name;
        FilterItem item;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_filter_name);
            view.findViewById(R.id.tv_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            activity.showDeleteConfirm(activity, item);
        }
    }
}
