package com.nordetix.selfiecamera.activity;

import android.view.View;
import android.widget.Toast;

/**
 * A long press on the preview shows the filter's name.
 */
class PreviewLongClickListener implements View.OnLongClickListener {
    final FilterDownloadActivity_bak owner;

    PreviewLongClickListener(FilterDownloadActivity_bak owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        Toast.makeText(owner, owner.filterItem.name, Toast.LENGTH_SHORT).show();
        return true;
    }
}
