/*
 * Holds the root and the collage view of one template preview, looked up once per inflated item so
 * binding does not search the layout again.
 */
package com.nordetix.selfiecamera.PhotoGridPage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.monstudio.selfie.camera.R;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.CustomView.CollageCombineView;

class TemplateHolder extends RecyclerView.ViewHolder {
    NoClickView rootView;
    CollageCombineView collageCombineView;

    public TemplateHolder(View itemView) {
        super(itemView);
        rootView = (NoClickView) itemView.findViewById(R.id.nc_root_view);
        collageCombineView = (CollageCombineView) itemView.findViewById(R.id.ccv_collage_view);
    }
}
