/*
 * Shows the photos of one local album in a four-column grid and lets the user mark up to nine of
 * them. The grid starts on the first album from LocalPhotoManager. After that it switches album or
 * clears the marks when MessageDeliverHelper delivers GALLERY_SELECTED or SELECTED_PIC_CLEAR,
 * through a listener added in onCreateView and removed in onDestroy. Marks are kept as file paths
 * in selectedPath, which the inner adapter reads when binding and changes on taps, reporting
 * changes to the host activity when it implements PhotoSelectListener. The grid's top spacing
 * follows the height of the activity's header container through an animated item decoration.
 */
package com.nordetix.selfiecamera.PhotoGridPage;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.monstudio.selfie.camera.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordetix.selfiecamera.PhotoGridPage.Listeners.PhotoSelectListener;
import com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto.Album;
import com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto.LocalPhotoManager;
import com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto.Photo;
import com.nordetix.selfiecamera.utils.DividerGridItemDecoration;
import com.nordetix.selfiecamera.utils.FilterMessage;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper.MessageTag;
import com.nordetix.selfiecamera.utils.MessageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectFragment extends Fragment {
    RecyclerView photoWall;
    PhotoSelectAdapter photoSelectAdapter;

    /**
     * Paths are compared with String equality, so a photo stays marked after updateData swaps in a
     * new Photo list holding the same paths. The nine-entry cap is checked only in the click
     * handler.
     */
    List<String> selectedPath = new ArrayList<>();
    /**
     * Stays null when LocalPhotoManager returns no albums, and then updateData does nothing.
     */
    Album currAlbum;
    private View rootView;
    /**
     * Null until the first padding animation frame runs. After that its padding is the starting
     * value of the next animation.
     */
    DividerGridItemDecoration dividerGridItemDecoration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_navigation, container, false);
        List<Photo> allPhotoList;
        List<Album> album = LocalPhotoManager.getInstance(getActivity()).getAlbum();
        // An empty album list and a null first album both give an empty list, so the adapter
        // starts with a non-null list.
        if (album.size() != 0) {
            currAlbum = album.get(0);
            if (currAlbum != null) {
                allPhotoList = currAlbum.getChildPhotoList();
            } else {
                allPhotoList = new ArrayList<>();
            }
        } else {
            allPhotoList = new ArrayList<>();
        }
        photoSelectAdapter = new PhotoSelectAdapter(allPhotoList);
        photoWall = (RecyclerView) rootView.findViewById(R.id.rc_edit_replace);
        // The four columns match the width / 4 cell size computed in the adapter constructor.
        photoWall.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        photoWall.setAdapter(photoSelectAdapter);
        ((SimpleItemAnimator) photoWall.getItemAnimator()).setSupportsChangeAnimations(false);
        setRecyclerViewPadding();


        MessageDeliverHelper.getInstance().addListener(onMessageListener);

        return rootView;
    }

    /**
     * 更新数据
     */
    public void updateData() {
        // Reloads the album list and looks for an album with the same name as the current one. If
        // none matches, the old Album object is kept and its own child list is shown again.
        if (currAlbum != null) {
            List<Album> albumList = LocalPhotoManager.getInstance(getActivity()).getAlbum();
            for (Album album : albumList) {
                if (album.getName().equals(currAlbum.getName())) {
                    currAlbum = album;
                    break;
                }
            }
            photoSelectAdapter.updateData(currAlbum.getChildPhotoList());
        }
    }

    private MessageListener onMessageListener = new MessageListener() {
        @Override
        public boolean onMessage(FilterMessage message) {
            // The listener returns false for every message, whatever its tag. A clear empties
            // every path, and the full rebind hides all marks.
            if (message.tag == MessageTag.SELECTED_PIC_CLEAR) {
                selectedPath.clear();
                photoSelectAdapter.notifyDataSetChanged();
            } else if (message.tag == MessageTag.GALLERY_SELECTED) {
                // message.data must be an Album, or the cast throws. Selected paths are not
                // cleared, so marks from another album reappear if those paths are shown again.
                currAlbum = (Album) message.data;
                photoSelectAdapter.updateData(currAlbum.getChildPhotoList());
            }
            return false;
        }
    };


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageDeliverHelper.getInstance().removeListener(onMessageListener);
    }

    class PhotoSelectAdapter extends RecyclerView.Adapter<PhotoSelectAdapter.PhotoSelectHolder> {
        List<Photo> photoList;
        private RelativeLayout.LayoutParams layoutParams;
        PhotoSelectListener photoSelectListener;

        public PhotoSelectAdapter(List photoList) {
            this.photoList = photoList;
            //设置Item大小
            int width = CommonUtil.getDisplayMetrics(getActivity()).widthPixels;
            int size = width / 4;
            layoutParams = new RelativeLayout.LayoutParams(size, size);
        }

        public void updateData(List<Photo> photoList) {
            this.photoList = photoList;
            notifyDataSetChanged();
        }


        @Override
        public PhotoSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_fragment_photo_select_navigation, parent, false);
            return new PhotoSelectHolder(view);
        }

        @Override
        public void onBindViewHolder(PhotoSelectHolder holder, final int position) {
            //给Item设置大小
            holder.photoWall.setLayoutParams(layoutParams);
            holder.selectMark.setLayoutParams(layoutParams);

            final Photo photo = photoList.get(position);
            Log.e("yang1", "photo preview: " + photo.getPath());
            ImageLoader.getInstance().displayImage("file://" + photo.getPath(), holder.photoWall);
            if (selectedPath.contains(photo.getPath())) {
                holder.selectMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectMark.setVisibility(View.INVISIBLE);
            }
            holder.photoWall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a photo whose file no longer exists changes nothing and is not
                    // reported.
                    if (new File(photo.getPath()).exists()) {
                        // Unmarking is reported to the activity with false. The
                        // photoSelectListener field hears only about additions.
                        if (selectedPath.contains(photo.getPath())) {
                            selectedPath.remove(photo.getPath());
                            if (getActivity() instanceof PhotoSelectListener) {
                                PhotoSelectListener listener = (PhotoSelectListener) getActivity();
                                listener.onPhotoSelected(photoList.get(position), false);
                            }
                        } else {
                            // With 8 paths held, a tap adds the ninth. With 9 held, the tap is
                            // only logged and nothing changes.
                            if (selectedPath.size() < 9) {
                                selectedPath.add(photo.getPath());
                                if (getActivity() instanceof PhotoSelectListener) {
                                    PhotoSelectListener listener = (PhotoSelectListener) getActivity();
                                    listener.onPhotoSelected(photoList.get(position), true);
                                }
                                if (photoSelectListener != null) {
                                    photoSelectListener.onPhotoSelected(photoList.get(position), true);
                                }
                            } else {
                                Log.e("yang", "图片选择最多9张");
                            }
                        }
                        // Rebinds only the tapped cell so its mark is redrawn from selectedPath.
                        notifyItemChanged(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return photoList.size();
        }

        class PhotoSelectHolder extends RecyclerView.ViewHolder {
            ImageView photoWall;
            RelativeLayout selectMark;
            RelativeLayout rootView;

            public PhotoSelectHolder(View itemView) {
                super(itemView);
                photoWall = (ImageView) itemView.findViewById(R.id.iv_edit_photo);
                selectMark = (RelativeLayout) itemView.findViewById(R.id.fl_select_flag);
                rootView = (RelativeLayout) itemView.findViewById(R.id.rl_root_view);
            }
        }
    }


    public void setRecyclerViewPadding() {
        // Posting defers the work until the grid has been laid out, so the header's height is
        // measured by then. The getActivity check skips the work if the fragment has already been
        // detached.
        photoWall.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    View selectAlbum = getActivity().findViewById(R.id.fl_header_container);
                    // On the first call no decoration exists, so the padding jumps from 0 to the
                    // target with a zero duration. Later calls animate from the current padding
                    // over 300 ms. The target is the header's height, or 0 when the header is not
                    // visible.
                    int from = dividerGridItemDecoration == null ? 0 : dividerGridItemDecoration.getPadding();
                    int to = selectAlbum.getVisibility() == View.VISIBLE ? selectAlbum.getHeight() : 0;
                    if(dividerGridItemDecoration == null){
                        setPaddingWithAnimation(from,to,0);
                    }else{
                        setPaddingWithAnimation(from,to,300);
                    }
                }
            }
        });
    }

    final void setPaddingWithAnimation(int from, int to, int duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // Each frame removes the previous decoration before adding one built with that
                // frame's value. This keeps a single decoration attached, so offsets never stack
                // up.
                if (dividerGridItemDecoration != null) {
                    photoWall.removeItemDecoration(dividerGridItemDecoration);
                }

                dividerGridItemDecoration = new DividerGridItemDecoration(getActivity(), value, 0);
                photoWall.addItemDecoration(dividerGridItemDecoration);
            }
        });
        valueAnimator.start();
    }

}
