/*
 * Shows one square preview for each template that fits the current photo count. Each preview is
 * drawn by its own CollageCombineView from the activity's shared photo list and border width. The
 * item count and each item's template are read from TemplateDataManager through the activity on
 * every call, so after the photo set changes the activity only needs to call notifyDataSetChanged.
 * A click moves the highlight border to the tapped item and records its 1-based position.
 */
package com.nordetix.selfiecamera.PhotoGridPage;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.monstudio.selfie.camera.R;
import com.nordetix.selfiecamera.stats.CollageStats;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.CustomView.CollageCombineView;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.DataStruct.CollageViewDataSet;

class TemplateAdapter extends RecyclerView.Adapter<TemplateHolder> {

    final NewCollagePhotoSelectActivity activity;
    public TemplateAdapter(NewCollagePhotoSelectActivity activity, int itemSize) {
        super();
        this.activity = activity;
        // Square item of side itemSize.
        layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
    }

    int currSelectedIndex = 0;
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Overwritten on every bind. It holds whichever view RecyclerView bound last, which need not
     * be the selected template's view.
     */
    private CollageCombineView visibleView;

    public int getCurrSelectedIndex() {
        return currSelectedIndex;
    }

    public void setCurrSelectedIndex(int currSelectedIndex) {
        this.currSelectedIndex = currSelectedIndex;
    }

    public CollageCombineView borrowViewBody() {
        return visibleView;
    }

    @Override
    public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template_preview, parent, false);
        return new TemplateHolder(rootView);
    }

    @Override
    public void onBindViewHolder(TemplateHolder holder, final int position) {
        CollageViewDataSet collageViewDataSet =
                activity.templateDataManager.getSpecifiedTemplatesReference().get(position);

        holder.collageCombineView.setLayoutParams(layoutParams);
        holder.collageCombineView.getViewController().setCollageImageList(activity.collageImageList);
        holder.collageCombineView.getViewController().setCollageViewDataSet(collageViewDataSet);
        holder.collageCombineView.getViewController().setScale(activity.defaultFrameBorderWidth);

        // Only the item at currSelectedIndex gets the border drawable. Every other item is cleared
        // to transparent, which matters because holders are reused.
        if (position == currSelectedIndex) {
            holder.collageCombineView.setBackgroundResource(R.drawable.icon_template_item_boder);
        } else {
            holder.collageCombineView.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinds both the old and the new item so the border moves. The position captured
                // at bind time becomes the new index.
                notifyItemChanged(currSelectedIndex);
                currSelectedIndex = position;
                notifyItemChanged(position);
                // Stats receive the photo count and the 1-based template position. For example,
                // the third template with two photos sends 2 and 3.
                CollageStats.onTemplateSelected(activity.collageImageList.size(),position+1);
            }
        });
        this.visibleView = holder.collageCombineView;
    }

    @Override
    public int getItemCount() {
        return activity.templateDataManager.getSpecifiedTemplatesReference().size();
    }
}
