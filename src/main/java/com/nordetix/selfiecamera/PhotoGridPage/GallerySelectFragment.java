/*
 * Builds a plain ListView of the albums from LocalPhotoManager when the view is created, one row
 * per album showing its name and photo count, such as "Camera (12)". The click handler looks the
 * album up by position in that same list, so rows and albums stay in step, and it answers through
 * MessageDeliverHelper rather than calling the activity.
 */
package com.nordetix.selfiecamera.PhotoGridPage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.monstudio.selfie.camera.R;
import com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto.Album;
import com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto.LocalPhotoManager;
import com.nordetix.selfiecamera.utils.FilterMessage;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper.MessageTag;

import java.util.ArrayList;
import java.util.List;

/**
 * The album list. A tap sends GALLERY_SELECTED with the album.
 */
public class GallerySelectFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a ListView, or this cast fails.
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_gallery_select, container, false);
        // Final so the click listener can use it; albums are read once per view creation and not
        // refreshed while the view lives.
        final List<Album> albums = LocalPhotoManager.getInstance(getActivity()).getAlbum();
        List<String> names = new ArrayList<>();
        for (Album album : albums) {
            names.add(album.getName() + " (" + album.getChildPhotoList().size() + ")");
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageDeliverHelper.getInstance()
                        .sendMessage(new FilterMessage(MessageTag.GALLERY_SELECTED, albums.get(position)));
            }
        });
        return listView;
    }
}
