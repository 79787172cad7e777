/*
 * When created, it downloads the store list JSON into the cache folder with FinalHttp, parses it
 * with FilterDataStruct and shows it through StoreAdapter, one row per item with a name and a
 * preview image. A tap puts the item in FilterPreferences as the pending item before starting
 * FilterDownloadActivity, so the item travels there and not in the Intent. Download, read and
 * parse failures all end in the same toast.
 */
package com.nordetix.selfiecamera.FilterStorePage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.monstudio.selfie.camera.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordetix.selfiecamera.FilterStorePage.net.FilterDataStruct;
import com.nordetix.selfiecamera.activity.FilterDownloadActivity;
import com.nordetix.selfiecamera.utils.FilterPreferences;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * The filter store: the list from the store URL; a tap opens the item's download screen.
 */
public class FilterStoreActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_store);
        listView = (ListView) findViewById(R.id.lv_filter_store);
        listView.setOnItemClickListener(this);
        File list = new File(getCacheDir(), "filter_store.json");
        new FinalHttp().download(getString(R.string.filter_store_url), list.getPath(), new AjaxCallBack<File>() {
            @Override
            public void onSuccess(File file) {
                try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                    // The array is sized from file.length(); readFully fills all of it or throws
                    // EOFException, which the catch turns into the failure toast.
                    byte[] json = new byte[(int) file.length()];
                    in.readFully(json);
                    listView.setAdapter(new StoreAdapter(FilterDataStruct.parseList(new String(json, "UTF-8"))));
                } catch (Exception e) {
                    // Read and parse errors reuse the download failure path; onFailure ignores its
                    // arguments, so 0 and the message only fill the signature.
                    onFailure(e, 0, e.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                Toast.makeText(FilterStoreActivity.this, R.string.str_download_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked row's FilterItem is taken from the adapter by position.
        FilterPreferences.getInstance().setPendingItem(parent.getItemAtPosition(position));
        startActivity(new Intent(this, FilterDownloadActivity.class));
    }

    private class StoreAdapter extends ArrayAdapter<FilterDataStruct.FilterItem> {
        StoreAdapter(java.util.List<FilterDataStruct.FilterItem> items) {
            super(FilterStoreActivity.this, R.layout.item_filter_store, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles convertView when the list offers one; both the name and the image are set
            // again on every bind, so nothing from the row's previous item stays.
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_filter_store, parent, false);
            FilterDataStruct.FilterItem item = getItem(position);
            ((TextView) row.findViewById(R.id.tv_filter_store_name)).setText(item.name);
            ImageLoader.getInstance().displayImage(item.image3, (ImageView) row.findViewById(R.id.iv_filter_store_preview));
            return row;
        }
    }
}
