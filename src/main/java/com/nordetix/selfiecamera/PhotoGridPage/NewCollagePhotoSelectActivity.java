/*
 * Lets the user tick photos, choose a template that fits their count and render the collage before
 * moving on. PhotoSelectFragment reports each tick through onPhotoSelected, which decodes the
 * photo into photoBMPMap, rebuilds collageImageList and narrows TemplateDataManager's templates to
 * that count. TemplateAdapter then previews those templates. The next button loads the chosen
 * template into a hidden collage view and posts a CollageViewPostRunnable carrying a
 * NextStepRunnable, while a non-cancelable waiting dialog covers the screen. Bus messages arrive
 * through ActivityMessageListener, and ad banners are shown in onStart and released in onStop.
 */
package com.nordetix.selfiecamera.PhotoGridPage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nordetix.adlibrary.AdManager;
import com.nordetix.adlibrary.NotRegistedException;
import com.nordetix.selfiecamera.PhotoGridPage.Listeners.PhotoSelectListener;
import com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto.Photo;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.CustomView.CollageCombineView;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.DataStruct.CollageImage;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.DataStruct.CollageViewDataSet;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.RCImageUtils;
import com.nordetix.selfiecamera.ads.AdCloseListener;
import com.nordetix.selfiecamera.ads.AdDialog;
import com.nordetix.selfiecamera.activity.BaseActivity;
import com.nordetix.selfiecamera.activity.ImagePostProductionActivity;
import com.nordetix.selfiecamera.HintState;
import com.nordetix.selfiecamera.stats.CollageStats;
import com.nordetix.selfiecamera.InterstitialFlags;
import com.nordetix.selfiecamera.utils.ActivityLifecycleHub;
import com.nordetix.selfiecamera.utils.FilterMessage;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper.MessageTag;
import com.nordetix.selfiecamera.utils.MessageListener;

import com.monstudio.selfie.camera.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewCollagePhotoSelectActivity extends BaseActivity
        implements View.OnClickListener, PhotoSelectListener {
    /**
     * Intent extra key, read once in onCreate. When it is absent the screen behaves as if it was
     * not opened from the gallery.
     */
    public static final String OPEN_FROM_GALLERY = "open_from_gallery";

    /**
     * Built from photoBMPMap and replaced as a whole on each selection change. Its order follows
     * HashMap key iteration, not the order of the ticks. TemplateAdapter reads this field on every
     * bind, so it always sees the newest list.
     */
    List<CollageImage> collageImageList = new ArrayList<>();
    /**
     * Keyed by file path, so ticking the same path again keeps one entry and replaces its bitmap
     * with a fresh decode.
     */
    HashMap<String, Bitmap> photoBMPMap = new HashMap<>();
    PhotoSelectFragment photoSelectFragment = new PhotoSelectFragment();

    GallerySelectFragment gallerySelectFragment = new GallerySelectFragment();
    TextView buttonGallerySelet;
    TemplateAdapter templateAdapter;
    TemplateDataManager templateDataManager;

    /**
     * Pixel value from a dimen resource, passed to setScale on the hidden render view and on every
     * template preview.
     */
    int defaultFrameBorderWidth;
    /**
     * The field's initial true is always overwritten in onCreate by the intent extra, which
     * defaults to false.
     */
    boolean isComeFromGallery = true;
    /**
     * Stops a second interstitial dialog from opening while one is still up. The close listener
     * clears it.
     */
    boolean isShowingAD = false;
    private Dialog mWaitingDialog;
    MessageListener onMessageListener = new ActivityMessageListener(this);
    /**
     * On close, the flag is cleared and location 3 is loaded again, so a later onStart can show
     * another interstitial.
     */
    private AdCloseListener onCloseListener = new AdCloseListener() {
        @Override
        public void onClose() {
            isShowingAD = false;
            AdManager.getInstance().loadAds(new int[] {3});
        }
    };

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_new_collage_photo_select);
            // Must be read before initView, because initView hides the header area based on this
            // flag.
            isComeFromGallery = getIntent()
                    .getBooleanExtra(OPEN_FROM_GALLERY, false);
            initView();

            templateDataManager = TemplateDataManager.getInstance();
            // Starts with -1 because no photo is chosen yet. onPhotoSelected later passes the real
            // photo count.
            templateDataManager.setSpecifiedTemplatesReference(-1);
            defaultFrameBorderWidth = getResources()
                    .getDimensionPixelSize(com.monstudio.selfie.camera.R.dimen.new_collage_frame_borer_default_width);

            // Paired with removeListener and removeActivity in onDestroy.
            MessageDeliverHelper.getInstance().addListener(onMessageListener);
            ActivityLifecycleHub.getInstance().register(this);
            // Next stays disabled until at least one photo is chosen.
            setNextButtonEnable(false);
            AdManager.getInstance().loadAds(new int[] {8});
        }

        @Override
        public void onPhotoSelected(Photo photo, boolean selected) {
            //刷新图片结合信息
            String path = photo.getPath();
            hideGallerySeletionIfShow();

            // The decode runs on the calling thread, sized to the screen width through loadBitmap.
            if (selected) {
                photoBMPMap.put(path, loadBitmap(photo));
            } else {
                photoBMPMap.remove(path);
            }
            // Rebuilt from the whole map rather than patched, so removals and re-ticks need no
            // special handling.
            collageImageList = createCollageImageList(photoBMPMap);

            // Narrows the template list to the new count. For example, three ticked photos select
            // the templates for three photos, and none ticked passes 0.
            templateDataManager.setSpecifiedTemplatesReference(collageImageList.size());


            // From the gallery, the header appears once a second photo is ticked and hides again
            // at one photo. The select hint toast shows at most once, because its flag is cleared
            // right after the toast.
            if (isComeFromGallery) {
                if (collageImageList.size() == 2) {
                    CollageStats.onSecondPhotoSelectedFromGallery();
                    setHeaderAreaVisibel(true);
                }
                if (collageImageList.size() == 1) {
                    setHeaderAreaVisibel(false);
                    if (HintState.shouldShowSelectHint()) {
                        Toast.makeText(NewCollagePhotoSelectActivity.this,
                                com.monstudio.selfie.camera.R.string.str_select_photo_hint, Toast.LENGTH_SHORT).show();
                        HintState.setShowSelectHint(false);
                    }
                }
            }

            // The template strip and the next button follow each other. Both turn on with the
            // first photo and off when the last one is unticked.
            setTemplateAreaVisibel(!collageImageList.isEmpty());
            setNextButtonEnable(!collageImageList.isEmpty());

            // Resets to the first template, since the old index referred to a list built for a
            // different photo count.
            templateAdapter.setCurrSelectedIndex(0);
            templateAdapter.notifyDataSetChanged();

        }

        @Override
        public void onClick(View v) {
            int vID = v.getId();
            if (vID == com.monstudio.selfie.camera.R.id.tv_folder_select) {
                CollageStats.onGalleryFolderClick();
                // The folder button's selected state mirrors whether the album picker is visible.
                // It is flipped only after the transaction is committed.
                if (v.isSelected()) {
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(0, R.anim.gallery_picker_slide_out)
                            .hide(gallerySelectFragment)
                            .commit();

                } else {
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.gallery_picker_slide_in, 0)
                            .show(gallerySelectFragment)
                            .commit();
                }
                v.setSelected(!v.isSelected());

            } else if (vID == com.monstudio.selfie.camera.R.id.iv_delete) {
                // The delete icon acts like back: it first clears any chosen photos, and leaves
                // the screen only when none are chosen.
                onBackPressed();
            } else if (vID == com.monstudio.selfie.camera.R.id.ib_next) {
                if (isComeFromGallery) {
                    CollageStats.onNextFromGallery();
                } else {
                    CollageStats.onNextFromCollage();
                }
                templateAdapter.borrowViewBody();
                // genCollageImage only queues the render, so the waiting dialog is already up
                // before the render runs.
                genCollageImage(new NextStepRunnable(this));
                showWaitingDialog();
            }
        }

    /**
     * Loads the hidden cc_collage_tmpview with the current photos, the chosen template and the
     * border width. It then posts a CollageViewPostRunnable wrapping the given runnable. Posting
     * queues the runnable on the UI thread's message queue, so it runs after the current click
     * handler returns.
     */
    private void genCollageImage(Runnable runnable) {
        CollageCombineView collageCombineView = (CollageCombineView) findViewById(com.monstudio.selfie.camera.R.id.cc_collage_tmpview);

        int currSelectedIndex = templateAdapter.getCurrSelectedIndex();
        // The adapter index must be valid for the current template list. onPhotoSelected resets it
        // to 0 each time that list changes.
        CollageViewDataSet collageViewDataSet = templateDataManager.getSpecifiedTemplatesReference().get(currSelectedIndex);

        collageCombineView.getViewController().setCollageImageList(collageImageList);
        collageCombineView.getViewController().setCollageViewDataSet(collageViewDataSet);
        collageCombineView.getViewController().setScale(defaultFrameBorderWidth);
        collageCombineView.post(new CollageViewPostRunnable(this,collageCombineView,runnable));
    }

    @Override
        protected void onStart() {
            super.onStart();
            // The location-3 interstitial shows only when it has loaded and no ad dialog is
            // already up. isShowingAD is set before show() so that a quick second onStart is
            // blocked.
            if (!isShowingAD && isLoadedAD(3)) {
                isShowingAD = true;
                new AdDialog(NewCollagePhotoSelectActivity.this)
                        .setLocation(3)
                        .setListener(onCloseListener)
                        .show();
                InterstitialFlags.setShowAd(false);
            }
                // The location-8 banner, loaded in onCreate, is attached to ll_bottom on every
                // start and released in onStop. A NotRegistedException is only printed.
                try {
                    AdManager.getInstance().showBanner(8,
                            (ViewGroup) findViewById(com.monstudio.selfie.camera.R.id.ll_bottom));
                } catch (NotRegistedException e) {
                    e.printStackTrace();
                }
        }

        @Override
        protected void onStop() {
            super.onStop();
            AdManager.getInstance().releaseBanner(8);
        }

        /**
         * Reports location as not loaded when the ad manager throws NotRegistedException.
         */
        public boolean isLoadedAD(int location) {
            try {
                return AdManager.getInstance().isLoaded(location);
            } catch (NotRegistedException e) {
            }
            return false;
        }

        /**
         * Makes one CollageImage per map entry, pairing each path with its bitmap. An empty map
         * gives an empty list.
         */
        private List<CollageImage> createCollageImageList(HashMap<String, Bitmap> photoSet) {
            List<CollageImage> list = new ArrayList<>();
            for (String path : photoSet.keySet()) {
                list.add(new CollageImage(path, photoSet.get(path)));
            }
            return list;
        }

        /**
         * Uses the screen width for both requested sides. On a 1080-pixel-wide screen, for
         * example, it asks for 1080 by 1080.
         */
        private Bitmap loadBitmap(Photo photo) {
            DisplayMetrics dm = CommonUtil.getDisplayMetrics(this);
            int screenWidth = dm.widthPixels;
            return RCImageUtils.decodeSampledBitmapFromFile(photo.getPath(), screenWidth, screenWidth);
        }

        @Override
        public void onBackPressed() {
            // Back works in steps. First it closes an open album picker. If photos are chosen, it
            // clears them and resets the controls. Only with nothing chosen does the activity
            // finish.
            if (!hideGallerySeletionIfShow()) {
                //之后根据具体状态   1.或退出activity    2。  清理选择操作
                if (collageImageList.size() > 0) {
                    clearSelectionInfo();
                    setTemplateAreaVisibel(false);
                    setNextButtonEnable(false);
                    if (isComeFromGallery) {
                        setHeaderAreaVisibel(false);
                    }
                    // Broadcasts the clear so that other registered listeners can drop their own
                    // selection state.
                    FilterMessage filterMessage = new FilterMessage(MessageTag.SELECTED_PIC_CLEAR, null);
                    MessageDeliverHelper.getInstance().sendMessage(filterMessage);
                } else {
                    super.onBackPressed();
                }
            }
        }

        @Override
        protected void onDestroy() {
            // Unregisters from the message bus and the lifecycle hub before super.onDestroy,
            // matching the registrations made in onCreate.
            MessageDeliverHelper.getInstance().removeListener(onMessageListener);
            ActivityLifecycleHub.getInstance().removeActivity(this);
            super.onDestroy();
        }

        @Override
        protected void onResume() {
            super.onResume();
        }

    @Override
    public void showWaitingDialog() {
        // Built on first use and reused after that. Because it is not cancelable, back cannot
        // close it while the collage renders.
        if (mWaitingDialog == null) {
            mWaitingDialog = new ProgressDialog(this,
                    com.monstudio.selfie.camera.R.style.Theme_Dialog_Transparent);
            mWaitingDialog.setCancelable(false);
            mWaitingDialog.show();
            mWaitingDialog.setContentView(getLayoutInflater().inflate(com.monstudio.selfie.camera.R.layout.dialog_waiting, null));
        }
        mWaitingDialog.show();
    }

    @Override
    public void dismissWaitingDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
    }
        @Override
        protected void onPause() {
            super.onPause();
        }

        private void startPostProductionActivity(Uri uri) {
            Intent intent = new Intent(this, ImagePostProductionActivity.class);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(intent);
        }

        /**
         * Returns true only when it actually closed the picker, which lets onBackPressed treat
         * that press as used up.
         */
        final boolean hideGallerySeletionIfShow() {
            if (buttonGallerySelet.isSelected()) {
                // Hides without the slide-out animation used by the folder button toggle in
                // onClick.
                getSupportFragmentManager().beginTransaction().hide(gallerySelectFragment).commit();
                buttonGallerySelet.setSelected(false);
                return true;
            }
            return false;
        }

        private void initView() {
            RecyclerView rlLayoutList = (RecyclerView) findViewById(com.monstudio.selfie.camera.R.id.rl_layout_list);

            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rlLayoutList.setLayoutManager(layoutManager);

            // Posted to the list view, so LayoutListPostRunnable runs later on the UI thread
            // instead of inside initView.
            rlLayoutList.post(new LayoutListPostRunnable(this,rlLayoutList));

            buttonGallerySelet = (TextView) findViewById(com.monstudio.selfie.camera.R.id.tv_folder_select);
            buttonGallerySelet.setText(com.monstudio.selfie.camera.R.string.str_gallery);
            findViewById(com.monstudio.selfie.camera.R.id.iv_delete).setOnClickListener(this);
            findViewById(com.monstudio.selfie.camera.R.id.tv_folder_select).setOnClickListener(this);
            findViewById(com.monstudio.selfie.camera.R.id.ib_next).setOnClickListener(this);

            // Both fragments are added in one transaction, with the album picker hidden from the
            // start. This matches the folder button's initial unselected state.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(com.monstudio.selfie.camera.R.id.fl_container, photoSelectFragment);
            transaction.add(com.monstudio.selfie.camera.R.id.fl_gallery_container, gallerySelectFragment);
            transaction.hide(gallerySelectFragment);
            transaction.commit();
            if (isComeFromGallery) {
                // From the gallery the header begins hidden. onPhotoSelected shows it once two
                // photos are chosen.
                findViewById(com.monstudio.selfie.camera.R.id.fl_header_container).setVisibility(View.INVISIBLE);
            }
        }

        private void clearSelectionInfo() {
            collageImageList.clear();
            photoBMPMap.clear();
        }

        private void setHeaderAreaVisibel(boolean visibel) {
            findViewById(com.monstudio.selfie.camera.R.id.fl_header_container)
                    .setVisibility(visibel ? View.VISIBLE : View.INVISIBLE);
            // The photo grid's padding is refreshed after every change to the header's visibility.
            photoSelectFragment.setRecyclerViewPadding();
        }

        private void setTemplateAreaVisibel(boolean visibel) {

            findViewById(com.monstudio.selfie.camera.R.id.rl_layout_list)
                    .setVisibility(visibel ? View.VISIBLE : View.INVISIBLE);
            // The hint is visible exactly when the template strip is hidden, and hidden exactly
            // when the strip is shown.
            findViewById(com.monstudio.selfie.camera.R.id.tv_hint)
                    .setVisibility(visibel ? View.INVISIBLE : View.VISIBLE);
        }

        private void setNextButtonEnable(boolean enable) {
            ImageButton buttonNext = (ImageButton) findViewById(com.monstudio.selfie.camera.R.id.ib_next);
            // Next is disabled by swapping its icon and turning clickability off.
            if (enable) {
                buttonNext.setBackgroundResource(com.monstudio.selfie.camera.R.drawable.icon_next_able);
                buttonNext.setClickable(true);
            } else {
                buttonNext.setBackgroundResource(com.monstudio.selfie.camera.R.drawable.icon_next_disable);
                buttonNext.setClickable(false);
            }
        }
}
