/*
 * Shows the sticker packs as a row of previews above a grid of the chosen pack's stickers.
 * Choosing a pack sets urls and refreshes the adapter. Tapping a sticker looks up its file in the
 * image loader's disk cache and gives that path to the activity. The back button asks the activity
 * to close the panel.
 */
package com.nordetix.selfiecamera.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.monstudio.selfie.camera.R;
import com.nordetix.selfiecamera.StickerUrls;
import com.nordetix.sticker.ui.listener.StickerEventListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/**
 * The editor's sticker panel: a row of the packs of {@link StickerUrls} and a grid of the chosen
 * pack's stickers, loaded by universal-image-loader. A tap on a sticker hands its cached file to
 * the activity, which must be a {@link StickerEventListener} and a {@link FilterListener}.
 */
public class StickerFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * The pack ids passed to StickerUrls for each preview and sticker list; the first entry is the
     * pack shown when the panel opens.
     */
    static final int[] PACKS = { -26, -25, -24, -23, -22, -21, -20, -19, -18, -17, -16, -15, -14,
            -13, -12, -11, -10, -9, -8, -7, -6, -5, -4, -3, -2, -1, -2015111201, -2015111202,
            -2015111203 };
    /**
     * Disk caching is required here, because onItemClick reads the sticker file from the disk
     * cache. Resetting the view clears an old image from a reused grid cell.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).build();
    private LinearLayout packList;
    /**
     * Replaced by each showPack; the adapter reads it for every count and cell.
     */
    private String[] urls;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public Object getItem(int position) {
            return urls[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the grid's recycled cell when one is passed in, and inflates a new one only
            // otherwise.
            ImageView view = (ImageView) (convertView != null ? convertView : LayoutInflater
                    .from(getActivity()).inflate(R.layout.item_sticker, parent, false));
            ImageLoader.getInstance().displayImage(urls[position], view, options);
            return view;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker, container, false);
        view.findViewById(R.id.btn_sticker_back).setOnClickListener(this);
        packList = (LinearLayout) view.findViewById(R.id.sticker_pack_list);
        // Each pack view carries its pack id as its tag, and showPack reads that tag to pick the
        // pack.
        for (int pack : PACKS) {
            ImageView packView = (ImageView) inflater.inflate(R.layout.item_sticker_pack, packList, false);
            packView.setTag(pack);
            packView.setOnClickListener(this);
            ImageLoader.getInstance().displayImage(StickerUrls.getPreviewUrl(pack), packView, options);
            packList.addView(packView);
        }
        GridView grid = (GridView) view.findViewById(R.id.sticker_grid);
        // Runs before setAdapter, so urls is already set when the grid first asks for getCount.
        showPack(packList.getChildAt(0));
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        return view;
    }

    /**
     * Marks only the given pack view as selected, loads that pack's URLs and refreshes the grid.
     */
    private void showPack(View packView) {
        for (int i = 0; i < packList.getChildCount(); i++) {
            packList.getChildAt(i).setSelected(packList.getChildAt(i) == packView);
        }
        urls = StickerUrls.getStickerImageUrls((Integer) packView.getTag());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the pack views use this listener, so any other click is a pack.
        if (v.getId() == R.id.btn_sticker_back) {
            ((FilterListener) getActivity()).onFragmentBack(getId());
        } else {
            showPack(v);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a sticker that has been downloaded (so shown) can be added.
        File file = DiskCacheUtils.findInCache(urls[position], ImageLoader.getInstance().getDiskCache());
        // A null result means the image is not yet in the disk cache, and the tap is ignored.
        if (file != null) {
            ((StickerEventListener) getActivity()).addStickerFromPath(file.getPath());
        }
    }
}
