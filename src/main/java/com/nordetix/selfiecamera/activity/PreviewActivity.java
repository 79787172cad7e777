/*
 * Shows a just-captured, collage or edited photo, saves it to the gallery and offers share, edit,
 * delete and retake actions. loadPhotoData first writes the photo to a preview file, either by
 * running ImageProcessTask on a fresh capture or by writing the primary bitmap from
 * EditorStateHolder with BitmapSaveTask. Results come back as Messages to handleProcessResult,
 * which may call startSaveToGallery; the PhotoSaveTask result then reaches handleSaveResult. The
 * flags resultReceived, processSuccess, saveEnabled and saved, together with the bitmaps in
 * EditorStateHolder, carry state between these steps. onCreate must call readIntentExtras before
 * initViews, and initViews before loadPhotoData.
 */
package com.nordetix.selfiecamera.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordetix.adlibrary.AdManager;
import com.nordetix.moreapp.util.MoreAppLauncher;
import com.nordetix.moreapp.core.MoreAppRequester;
import com.nordetix.moreapp.utils.MediaScanner;
import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.ApplicationPreference;
import com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto.LocalPhotoManager;
import com.nordetix.selfiecamera.PhotoGridPage.NewCollagePhotoSelectActivity;
import com.nordetix.selfiecamera.ads.AdDialog;
import com.nordetix.selfiecamera.analytics.ActionTracker;
import com.nordetix.selfiecamera.analytics.AnalyticsSession;
import com.nordetix.selfiecamera.analytics.PreviewTracker;
import com.nordetix.selfiecamera.bean.EditorSnapshot;
import com.nordetix.selfiecamera.bean.EditorStateHolder;
import com.nordetix.selfiecamera.bean.PhotoPane;
import com.nordetix.selfiecamera.bean.PhotoPaneComposer;
import com.nordetix.selfiecamera.bean.PromotionItem;
import com.nordetix.selfiecamera.utils.ActivityLifecycleHub;
import com.nordetix.selfiecamera.utils.BitmapSaveTask;
import com.nordetix.selfiecamera.utils.BitmapScaleUtils;
import com.nordetix.selfiecamera.utils.CameraSession;
import com.nordetix.selfiecamera.utils.DirectoryUtils;
import com.nordetix.selfiecamera.utils.FileUtils;
import com.nordetix.selfiecamera.utils.ImageMatrixUtils;
import com.nordetix.selfiecamera.utils.ImageProcessTask;
import com.nordetix.selfiecamera.utils.OnCameraStateListener;
import com.nordetix.selfiecamera.utils.PhotoSaveTask;
import com.nordetix.selfiecamera.utils.ShareUtils;
import com.nordetix.selfiecamera.utils.ToastUtils;
import com.nordetix.selfiecamera.widget.OnPaneSelectedListener;
import com.nordetix.selfiecamera.widget.PhotoPaneView;

import com.monstudio.selfie.camera.R;

import java.io.File;

/**
 * Preview a photo and offer actions on it (like save or share it).
 */
public class PreviewActivity extends BaseActivity implements View.OnClickListener, OnCameraStateListener, OnPaneSelectedListener {
    /**
     * Set when any processing result arrives; onSaveClicked uses it to choose between saving at
     * once and leaving the save to handleProcessResult.
     */
    private boolean resultReceived = false;
    /**
     * True only after a 1001 result for the preview file; while false, editing and every share
     * path show a please-wait toast instead.
     */
    private boolean processSuccess = false;
    /**
     * When true, handleProcessResult goes on to startSaveToGallery. It starts as !autoSave,
     * loadPhotoData may change it, and onSaveClicked forces it to true.
     */
    private boolean saveEnabled;
    /**
     * True when the auto-save preference is on or the photo came from post production, but never
     * for a collage; it is passed on to ImageProcessTask.
     */
    private boolean autoSave = false;
    /**
     * Set only by disableSaveButton; once true, onSaveClicked no longer shows the waiting dialog
     * or starts another save.
     */
    private boolean saved = false;// photo has been saved
    /**
     * Editor state captured just before post production opens; onActivityResult puts it back only
     * if that editor returns RESULT_CANCELED.
     */
    private EditorSnapshot savedState;
    /**
     * Result of BitmapScaleUtils.scaleToFit; orientation changes redraw the preview only while
     * this is true.
     */
    private boolean previewScaled;
    /**
     * Orientation that the preview matrix was last built for; it stays 0 unless the preview was
     * scaled.
     */
    private int currentRotation;
    private View bottomBar;
    /**
     * Height divided by width, since createPreviewParams computes height = width * ratio; it comes
     * from the collage or from the "photo_ratio" extra.
     */
    private float photoRatio;
    private View saveResultFrame;
    /**
     * Session index read from {@link EditorStateHolder}.
     */
    private int sourceMode;
    private boolean fromMain = false;
    /**
     * True when the intent carries the third-app extra; together with isFromPostProduction it
     * turns the edit button into a back-to-capture button.
     */
    private boolean fromPostProduction = false;
    private View saveFrame;
    private ImageButton saveButton;

    private ImageView previewImageView;
    /**
     * only for multiple pane mode.
     */
    private PhotoPaneView multiPaneView;
    private ViewGroup rootLayout;
    private TextView saveResultText;
    /**
     * Kept so that a new message can cancel an attention animation that is still running.
     */
    private Animator attentionAnimator;
    private BroadcastReceiver receiver;
    /**
     * Set only on a successful result; startSaveToGallery copies from this file, and it shows a
     * toast while the field is null.
     */
    private File processedFile;
    private View shareButtons;

    /**
     * setShareMode swaps these two listeners onto the single ib_share_or_save button.
     */
    private View.OnClickListener saveClickListener = new SaveOnClickListener(this);
    private View.OnClickListener shareClickListener = new ShareOnClickListener(this);

    /**
     * Attached to every hide animation of wechatShareView.
     */
    private Animator.AnimatorListener hideWechatListener = new WechatHideListener(this);

    /**
     * Preloads ad slot 5, the same number the AdDialog in onStart uses.
     */
    private void loadAd() {
        AdManager.getInstance().preload(new int[] { 5 });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // restored after being killed, leave instead of showing stale data
            finish();
        } else {
            Log.e("dev", "enter previewActivity");
            setContentView(R.layout.activity_preview);
            fromPostProduction = getIntent().getBooleanExtra(ImagePostProductionActivity.openByThirdAppExtra, false);
            // Runs before initViews because initViews reads saveEnabled and sourceMode (through
            // isSinglePreview) to set up the save button and preview.
            readIntentExtras();
            initViews();
            // Registers for orientation callbacks (onOrientationChanged); onDestroy removes the
            // registration.
            CameraSession.addListener(this);
            // Runs after initViews because the result handlers write into saveResultText,
            // rootLayout and the save and share views found there.
            loadPhotoData();
            ActivityLifecycleHub.getInstance().register(this);
            AnalyticsSession.trackPreviewOpened();
            loadAd();
        }
    }

    private boolean pendingFlag = false;

    /**
     * photoUri set here is the key that handleProcessResult uses to accept results, and it is also
     * the URI handed to sharing and to the editor. The waiting dialog shown for multi-pane
     * previews is dismissed in handleProcessResult.
     */
    private void loadPhotoData() {
        File inputFile = FileUtils.createPreviewFile();
        photoUri = Uri.fromFile(inputFile);
        if (!isSinglePreview()) {
            showWaitingDialog();
        }
        // A new capture from MainActivity is always processed, whatever primary bitmap an earlier
        // collage or editor left; otherwise the existing bitmap is written to the same input file,
        // and its result reaches handleProcessResult the same way.
        if (isFromMain()) {
            // With the auto-save preference off, a fresh capture is not saved on arrival; the user
            // has to press save.
            if (!ApplicationPreference.isAutoSave())
                saveEnabled = false;
            ImageProcessTask imageProcessTask = new ImageProcessTask(handler, sourceMode, inputFile, outputFile, autoSave);
            MoreAppRequester.getInstance().execute(imageProcessTask);
        } else {
            // Collage results start with saving disabled; photos from every other source can be
            // saved.
            saveEnabled = (!isFromCollage());
            saveBitmapToFile(inputFile, EditorStateHolder.getPrimaryBitmap());
        }
    }

    /**
     * Writes the bitmap on MoreAppRequester's executor; SaveCompleteCallback receives destFile so
     * the completion can be matched against photoUri.
     */
    private void saveBitmapToFile(File destFile, Bitmap sourceBitmap) {
        SaveCompleteCallback onPhotoSaveListener = new SaveCompleteCallback(this, destFile);
        BitmapSaveTask task = new BitmapSaveTask(this, sourceBitmap, destFile);
        task.setOnSaveListener(onPhotoSaveListener);
        MoreAppRequester.getInstance().execute(task);
    }

    /**
     * Handles the result of {@link ImageProcessTask} or {@link BitmapSaveTask} and starts saving to the gallery
     * when saving is enabled.
     */
    void handleProcessResult(Message msg) {
        // Recorded before the path check below, so any delivered result counts as received for
        // onSaveClicked.
        resultReceived = true;
        int stringResId = 0;
        File resultFile = (File) msg.obj;
        int processType = msg.what;
        // Results for any other file leave the screen untouched, including the save step.
        if (resultFile.getPath().equals(photoUri.getPath())) {
            // 1001 is handled as success: the processed file becomes the primary bitmap and the
            // source for the gallery copy. 1002 is handled as failure and only clears the dialog
            // and shows a message.
            if (processType == 1001) {
                EditorStateHolder.setPrimaryBitmap(BitmapFactory.decodeFile(resultFile.getPath()));
                // Waiting dialog was shown only in this case (see loadPhotoData), so it is
                // dismissed here, or on failure below; in the other mode the preview was already
                // added by initViews.
                if (!isSinglePreview()) {
                    addMultiPaneView();
                    dismissWaitingDialog();
                }
                processSuccess = true;
                stringResId = com.monstudio.selfie.camera.R.string.image_proccess_completed;
                processedFile = resultFile;
            } else if (processType == 1002) {
                dismissWaitingDialog();
                processSuccess = false;
                stringResId = com.monstudio.selfie.camera.R.string.image_proccess_failed;
            }
            // Any other code leaves stringResId at 0, so no attention text is shown.
            if (stringResId != 0) {
                showAttentionMessage(stringResId);
            }
            // After a 1002, processedFile is still null, so startSaveToGallery only shows its
            // please-wait toast.
            if (saveEnabled) {
                startSaveToGallery();
            }
        }
    }

    /**
     * Handles the result of {@link PhotoSaveTask} and updates the attention text, save button and share buttons.
     */
    void handleSaveResult(Message msg) {
        // Closes the waiting dialog opened by onSaveClicked, whether or not the save succeeded.
        dismissWaitingDialog();
        int stringResId = 0;
        if (msg.what == 3000) {
            File savedFile = (File) msg.obj;
            // Only a save into this activity's outputFile updates the screen; the scan makes the
            // new file visible to media queries. The main button then switches to share mode,
            // which also shows delete.
            if (savedFile.equals(outputFile)) {
                MediaScanner.scanFile(this, savedFile);
                disableSaveButton();
                stringResId = com.monstudio.selfie.camera.R.string.photo_save_completed;
                enableShareButtons();
                setShareMode(true);
            }
        } else if (msg.what == 3001) {
            stringResId = com.monstudio.selfie.camera.R.string.photo_save_failed;
        }
        if (stringResId != 0) {
            showAttentionMessage(stringResId);
        }
    }

    /**
     * Cancelling first means a quick second message restarts the animation instead of running two
     * animators on the same frame.
     */
    private void showAttentionMessage(int stringResId) {
        Log.e("preview", "show attention");
        saveResultText.setText(stringResId);
        if (attentionAnimator != null) {
            attentionAnimator.cancel();
        }
        attentionAnimator = AnimatorInflater.loadAnimator(this, R.animator.save_result_attention);
        attentionAnimator.setTarget(saveResultFrame);
        attentionAnimator.start();
    }

    /**
     * Reads saveEnabled and sourceMode, so it needs readIntentExtras to have run. The share
     * buttons stay disabled until handleSaveResult enables them.
     */
    private void initViews() {
        saveResultFrame = findViewById(com.monstudio.selfie.camera.R.id.frame_save_result);
        saveResultText = (TextView) findViewById(com.monstudio.selfie.camera.R.id.tv_save_result_attention);
        bottomBar = findViewById(com.monstudio.selfie.camera.R.id.linear_bottom_bar);
        rootLayout = (ViewGroup) findViewById(com.monstudio.selfie.camera.R.id.rela_root);
        shareButtons = findViewById(com.monstudio.selfie.camera.R.id.linear_share_buttons);
        shareButtons.setEnabled(false);

        findViewById(com.monstudio.selfie.camera.R.id.frame_share_vip1).setOnClickListener(this);
        findViewById(com.monstudio.selfie.camera.R.id.frame_share_all).setOnClickListener(this);
        findViewById(com.monstudio.selfie.camera.R.id.frame_share_vip2).setOnClickListener(this);
        findViewById(com.monstudio.selfie.camera.R.id.ib_back).setOnClickListener(this);
        saveFrame = findViewById(com.monstudio.selfie.camera.R.id.frame_save);
        saveFrame.setOnClickListener(this);
        saveFrame.setEnabled(saveEnabled);
        saveButton = (ImageButton) findViewById(com.monstudio.selfie.camera.R.id.ib_save);
        saveButton.setImageResource(saveEnabled ? com.monstudio.selfie.camera.R.drawable.ic_save_normal
                : com.monstudio.selfie.camera.R.drawable.ic_save_disable);
        setupEditButton();
        if (isSinglePreview()) {
            addPreviewImage();
        }
        findViewById(com.monstudio.selfie.camera.R.id.back_view).setOnClickListener(this);
        findViewById(com.monstudio.selfie.camera.R.id.ib_delete).setOnClickListener(this);
        findViewById(com.monstudio.selfie.camera.R.id.ib_share_or_save).setOnClickListener(this);
        // When saving starts disabled, the main button shares right away; otherwise it saves until
        // a save completes.
        setShareMode(!saveEnabled);
    }

    /**
     * One button alternates between save and share by swapping its background and click listener.
     * Delete is shown only in share mode, and INVISIBLE keeps its layout space in save mode.
     */
    private void setShareMode(boolean enableShare) {
        if (enableShare) {
            findViewById(com.monstudio.selfie.camera.R.id.ib_share_or_save).setBackgroundResource(R.drawable.bg_btn_share);
            findViewById(com.monstudio.selfie.camera.R.id.ib_share_or_save).setOnClickListener(shareClickListener);
            findViewById(com.monstudio.selfie.camera.R.id.ib_delete).setVisibility(View.VISIBLE);
        } else {
            findViewById(com.monstudio.selfie.camera.R.id.ib_share_or_save).setBackgroundResource(R.drawable.bg_btn_save);
            findViewById(com.monstudio.selfie.camera.R.id.ib_share_or_save).setOnClickListener(saveClickListener);
            findViewById(com.monstudio.selfie.camera.R.id.ib_delete).setVisibility(View.INVISIBLE);
        }
    }

    private void disableSaveButton() {
        saved = true;
        saveFrame.setEnabled(false);
        saveButton.setImageResource(com.monstudio.selfie.camera.R.drawable.ic_save_disable);
    }

    /**
     * The button's id is rewritten so that the switch in onClick routes it, either to
     * openAlbumShare (ib_back_capture) or to openPostProduction. After this,
     * findViewById(R.id.ib_edit) no longer finds it.
     */
    @SuppressLint("NewApi")
    private void setupEditButton() {
        ImageButton ibEdit = (ImageButton) findViewById(com.monstudio.selfie.camera.R.id.ib_edit);
        if (isFromPostProduction() && fromPostProduction) {
            ibEdit.setId(com.monstudio.selfie.camera.R.id.ib_back_capture);
            ibEdit.setImageResource(com.monstudio.selfie.camera.R.drawable.ic_back_capture);
        } else {
            ibEdit.setId(com.monstudio.selfie.camera.R.id.ib_image_post_producation);
        }
        ibEdit.setOnClickListener(this);
    }

    /**
     * The three source checks compare the "from" string extra with a class name; a missing extra
     * makes each of them false.
     */
    private boolean isFromPostProduction() {
        String from = getIntent().getStringExtra("from");
        return ImagePostProductionActivity.class.getName().equals(from);
    }

    private boolean isFromCollage() {
        String from = getIntent().getStringExtra("from");
        return NewCollagePhotoSelectActivity.class.getName().equals(from);
    }

    private boolean isFromMain() {
        String from = getIntent().getStringExtra("from");
        return MainActivity.class.getName().equals(from);
    }

    private boolean promptShown;

    /**
     * promptShown limits the ad dialog to the first start of this instance, even if onStart runs
     * again after the activity is hidden.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isFromPostProduction() && !promptShown) {
            new AdDialog(this).setLocation(5).show();
            promptShown = true;
        }
    }

    /**
     * Every back path goes through here: the bar slides left by one screen width over 200 ms, and
     * SlideOutListener handles the end. Callers set the activity result before calling.
     */
    private void slideOutBottomBar() {
        ObjectAnimator outAnimatoro = ObjectAnimator.ofFloat(bottomBar, "translationX", 0, -AppConfig.screenWidth);
        outAnimatoro.addListener(new SlideOutListener(this));
        outAnimatoro.setDuration(200);
        outAnimatoro.start();
    }

    /**
     * Nothing is added when EditorStateHolder has no secondary bitmap. The view is laid out in a
     * 3:4 frame, while scaleToFit targets params.width by params.width * photoRatio. MATRIX scale
     * type lets computeRotationMatrix control the drawing.
     */
    private void addPreviewImage() {
        Bitmap bitmap = EditorStateHolder.getSecondaryBitmap();
        if (bitmap != null) {

            RelativeLayout.LayoutParams params = createPreviewParams(1.3333F);
            previewScaled = BitmapScaleUtils.scaleToFit(bitmap, params.width,
                    (int) (params.width * photoRatio));
            previewImageView = new ImageView(this);
            previewImageView.setScaleType(ImageView.ScaleType.MATRIX);
            // Only a scaled preview takes the camera's current orientation; otherwise the matrix
            // is built for rotation 0.
            if (previewScaled) {
                currentRotation = CameraSession.getOrientation();
            }
            previewImageView.setImageBitmap(EditorStateHolder.getSecondaryBitmap());
            previewImageView.setImageMatrix(computeRotationMatrix(currentRotation));
            previewImageView.setLayoutParams(params);
            previewImageView.setId(com.monstudio.selfie.camera.R.id.preview_single);
            previewImageView.setBackgroundColor(getResources().getColor(com.monstudio.selfie.camera.R.color.col_blank_area));
            // Index 1 puts the preview above the first child of rootLayout and below the later
            // ones, such as the bars.
            rootLayout.addView(previewImageView, 1);
        }
    }

    /**
     * Draws the primary bitmap split by the pane tree of the collage read in readIntentExtras;
     * tapping a pane calls onPaneSelected.
     */
    private void addMultiPaneView() {
        RelativeLayout.LayoutParams params = createPreviewParams(photoRatio);
        multiPaneView = new PhotoPaneView(this);
        multiPaneView.setOnPaneSelectedListener(this);
        multiPaneView.setPhotoPaneRoot(collage.getRoot());
        multiPaneView.setImageBitmap(EditorStateHolder.getPrimaryBitmap());
        multiPaneView.setLayoutParams(params);
        multiPaneView.setBackgroundColor(getResources().getColor(com.monstudio.selfie.camera.R.color.col_blank_area));
        multiPaneView.setId(com.monstudio.selfie.camera.R.id.preview_multi_pane);
        rootLayout.addView(multiPaneView, 1);
    }

    /**
     * A ratio exactly equal to AppConfig.screenRatio fills the screen. Otherwise, with a 1080x1920
     * screen and a bars height of 400: width = min(1080, (int)(1520/1.3333)=1140) = 1080 and
     * frameHeight = 1439. A ratio of 1.0 gives 1080x1080 with topMargin 179. A ratio of 1.7778
     * gives width 809, height 1439 and leftMargin 135.
     */
    private RelativeLayout.LayoutParams createPreviewParams(float photoRatio) {
        int width, height, topMargin, leftMargin;
        if (photoRatio == AppConfig.screenRatio) {
            width = AppConfig.screenWidth;
            height = AppConfig.screenHeight;
            topMargin = 0;
            leftMargin = 0;
        } else {
            // the preview area is a 3:4 frame at full screen width, narrower where the space above the
            // bars is lower than that
            int barsHeight = getResources().getDimensionPixelSize(com.monstudio.selfie.camera.R.dimen.preview_bars_height);
            width = Math.min(AppConfig.screenWidth, (int) ((AppConfig.screenHeight - barsHeight) / 1.3333F));
            int frameHeight = (int) (width * 1.3333F);
            height = frameHeight;
            if (photoRatio > 1.3333F) {
                width = (int) (height / photoRatio);
            } else {
                height = (int) (width * photoRatio);
            }
            topMargin = (frameHeight - height) / 2;
            leftMargin = (AppConfig.screenWidth - width) / 2;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(leftMargin, topMargin, 0, 0);
        return params;
    }

    /**
     * A failed unregister, such as for a receiver that was never registered, is only logged.
     * Nulling the field makes a second call do nothing.
     */
    private void unregisterPhotoReceiver() {
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        receiver = null;
    }

    /**
     * Clearing EditorStateHolder drops the shared bitmaps and session data that this screen and
     * the editor used.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPhotoReceiver();
        CameraSession.removeListener(this);
        EditorStateHolder.clear();
    }

    /**
     * Examples: auto-save on and opened from a collage gives autoSave false and saveEnabled true;
     * auto-save off but opened from post production gives autoSave true and saveEnabled false.
     */
    private void readIntentExtras() {
        autoSave = (ApplicationPreference.isAutoSave() || isFromPostProduction())
                && !isFromCollage();
        saveEnabled = !autoSave;
        Bundle extras = getIntent().getExtras();
        fromClassName = extras.getString("from");
        fromMain = MainActivity.class.getName().equals(fromClassName)
                || !fromPostProduction;
        // Session 1 takes its ratio from the PhotoPaneComposer in EditorStateHolder; any other
        // session reads "photo_ratio", which Bundle.getFloat returns as 0 when it is absent.
        sourceMode = EditorStateHolder.getSessionIndex();
        if (sourceMode == 1) {
            collage = (PhotoPaneComposer) EditorStateHolder.getSavedData();
            photoRatio = collage.getRatio();
        } else {
            photoRatio = extras.getFloat("photo_ratio");
        }
    }

    /**
     * Session 2 gets a single ImageView preview; every other value takes the multi-pane path in
     * loadPhotoData and handleProcessResult.
     */
    private boolean isSinglePreview() {
        return sourceMode == 2;
    }

    private void enableShareButtons() {
        if (shareButtons != null) {
            shareButtons.setEnabled(true);
        }
    }

    /**
     * Only the positive button acts, through ConfirmRetakeListener with the tapped pane; the
     * negative button just closes the dialog.
     */
    @Override
    public void onPaneSelected(PhotoPane pane) {
        ApplicationPreference.setGuide4Completed();
        ConfirmRetakeListener confirmRetakeListener = new ConfirmRetakeListener(this, pane);
        new AlertDialog.Builder(this).setMessage(com.monstudio.selfie.camera.R.string.dialog_msg_photograph_pane_again)
                .setPositiveButton(com.monstudio.selfie.camera.R.string.dialog_confirm_photograph_pane_again, confirmRetakeListener)
                .setNegativeButton(com.monstudio.selfie.camera.R.string.dialog_cancel_photograph_pane_again, null).create().show();
    }

    /**
     * Returns the pane to the caller as RESULT_CANCELED with a "canceled_pane" extra before
     * sliding out.
     */
    void returnCanceledPane(PhotoPane pane) {
        Intent intent = new Intent();
        intent.putExtra("canceled_pane", pane);
        setResult(RESULT_CANCELED, intent);
        slideOutBottomBar();
    }

    /**
     * The panel counts as open while its scaleX is non-zero, so back closes it first. Collage
     * sessions set RESULT_OK; other sessions keep whatever result was set earlier.
     */
    @Override
    public void onBackPressed() {
        if ((wechatShareView != null) && (wechatShareView.getScaleX() != 0)) {
            animateWechatPanelOut();
        } else if (sourceMode == 1) {
            finishAndSlideOut();
        } else {
            slideOutBottomBar();
        }
    }

    private void finishAndSlideOut() {
        setResult(RESULT_OK);
        slideOutBottomBar();
    }

    /**
     * ib_back_capture and ib_image_post_producation are ids assigned at runtime by
     * setupEditButton, not by the layout.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.monstudio.selfie.camera.R.id.ib_back_capture:
                openAlbumShare();
                ActionTracker.trackBackToCapture();
                break;
            case com.monstudio.selfie.camera.R.id.ib_image_post_producation:
                openPostProduction();
                ActionTracker.trackEdit();
                PreviewTracker.trackEdit();
                break;
            case com.monstudio.selfie.camera.R.id.back_view:
            case com.monstudio.selfie.camera.R.id.ib_back:

                PreviewTracker.trackBack();
                onBackPressed();

                break;
            case com.monstudio.selfie.camera.R.id.promotion_layout:
                PromotionItem promotion = (PromotionItem) v.getTag();
                openPromotion(promotion);
                break;
            case com.monstudio.selfie.camera.R.id.ib_delete:
                // Deletes and leaves only when the saved gallery file exists; the delete is
                // tracked either way.
                if (outputFile != null && outputFile.exists()) {
                    DirectoryUtils.deletePhoto(this, outputFile.getAbsolutePath());
                    LocalPhotoManager.getInstance(this).notifyPhotoChange();
                    onBackPressed();
                }
                PreviewTracker.trackDelete();
                break;
            case com.monstudio.selfie.camera.R.id.frame_save:
                onSaveClicked();
                ActionTracker.trackSave();
                break;
            case com.monstudio.selfie.camera.R.id.frame_share_vip1:
                shareToApp(getString(com.monstudio.selfie.camera.R.string.package_share_vip_1));
                break;
            case com.monstudio.selfie.camera.R.id.frame_share_vip2:
                shareToApp(getString(com.monstudio.selfie.camera.R.string.package_share_vip_2));
                break;
            case com.monstudio.selfie.camera.R.id.frame_share_all:
                ActionTracker.trackShareAll();
                shareToAll();
                break;
            case com.monstudio.selfie.camera.R.id.frame_friend:
                shareToWechat(false);
                break;
            case com.monstudio.selfie.camera.R.id.frame_timeline:
                shareToWechat(true);
                break;

        }
    }

    private void openPromotion(PromotionItem promotion) {
        promotion.openOrInstall(this);
    }

    private void openAlbumShare() {
        Intent intent = new Intent(this, AlbumSendIntentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from_page", this.getClass().getName());
        startActivity(intent);
    }

    /**
     * If no result has arrived yet, the dialog stays up, and handleProcessResult starts the save
     * later because saveEnabled is now true.
     */
    void onSaveClicked() {
        saveEnabled = true;
        if (!saved) {
            showWaitingDialog();
            // processing already finished, save right away
            if (resultReceived) {
                startSaveToGallery();
            }
        }
        // Runs even when the photo was already saved; setting the same disabled state again is
        // harmless.
        disableSaveButton();
    }

    /**
     * Copies processedFile into outputFile; PhotoSaveTask posts its 3000 or 3001 result to handler
     * for handleSaveResult.
     */
    final void startSaveToGallery() {
        Log.e("devxx", "doInset");
        if (processedFile != null && processedFile.exists()) {
            PhotoSaveTask task = new PhotoSaveTask(handler, processedFile, outputFile);
            MoreAppRequester.getInstance().execute(task);
        } else {
            Toast.makeText(this, getString(com.monstudio.selfie.camera.R.string.please_wait), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The snapshot lets a cancelled edit restore the shared state; request code 1000 is matched in
     * onActivityResult.
     */
    private void openPostProduction() {
        if (processSuccess) {
            savedState = EditorStateHolder.snapshot();
            Intent intent = new Intent(this, ImagePostProductionActivity.class);
            intent.putExtra("from", getClass().getName());
            intent.putExtra(Intent.EXTRA_STREAM, photoUri);
            startActivityForResult(intent, 1000);
        } else {
            ToastUtils.show(this.getApplicationContext(), com.monstudio.selfie.camera.R.string.please_wait, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Any exception from ShareUtils, such as the target app being absent, becomes a
     * cannot-find-app toast.
     */
    private void shareToWechat(boolean timeline) {
        try {
            ShareUtils.shareToWechat(this, EditorStateHolder.getSecondaryBitmap(), photoUri, "", timeline);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(this.getApplicationContext(), com.monstudio.selfie.camera.R.string.cannot_find_app, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Failures are only logged here, with no toast, unlike the other share paths.
     */
    void shareToAll() {
        if (processSuccess) {
            try {
                ShareUtils.shareToAll(this, photoUri, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.show(this.getApplicationContext(), com.monstudio.selfie.camera.R.string.please_wait, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Package names come from string resources. Two hard-coded names get their own flow, opening
     * InstagramSendActivity or the panel in wechatShareView; any other name goes to
     * ShareUtils.shareToPackage.
     */
    private void shareToApp(String packageName) {
        if (processSuccess) {
            ActionTracker.trackShare(packageName);
            if ("com.instagram.android".equals(packageName)) {
                startActivity(new Intent(this, InstagramSendActivity.class));
            } else if ("com.tencent.mm".equals(packageName)) {
                shareViaWechat();
            } else {
                try {
                    ShareUtils.shareToPackage(this, packageName, photoUri, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(this.getApplicationContext(), com.monstudio.selfie.camera.R.string.cannot_find_app, Toast.LENGTH_SHORT);
                }
            }
        } else {
            ToastUtils.show(this.getApplicationContext(), com.monstudio.selfie.camera.R.string.please_wait, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Checks that the package is installed before showing the panel, since its buttons share
     * straight to that app.
     */
    private void shareViaWechat() {
        if (MoreAppLauncher.isInstalled(this, "com.tencent.mm")) {
            prepareWechatPanel();
        } else {
            ToastUtils.show(this.getApplicationContext(), com.monstudio.selfie.camera.R.string.cannot_find_app, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Runs once: the pivot is the share button's centre relative to the panel, so the panel grows
     * out of the button. Example: button at (100,1700) sized 120x120 and panel at (0,1500) give a
     * pivot of (160,260).
     */
    private void prepareWechatPanel() {
        if (wechatShareView == null) {
            int[] loc = new int[2];
            int[] organLoc = new int[2];
            View vipshareBtn = findViewById(com.monstudio.selfie.camera.R.id.btn_share_vip1);
            vipshareBtn.getLocationInWindow(loc);
            int width = vipshareBtn.getMeasuredWidth();
            int hight = vipshareBtn.getMeasuredHeight();
            wechatShareView = findViewById(com.monstudio.selfie.camera.R.id.linear_wechat);
            wechatShareView.getLocationInWindow(organLoc);
            // scale the panel around the center of the share button
            int pivotx = loc[0] + width / 2 - organLoc[0];
            int pivoty = loc[1] + hight / 2 - organLoc[1];
            wechatShareView.setPivotX(pivotx);
            wechatShareView.setPivotY(pivoty);
            findViewById(com.monstudio.selfie.camera.R.id.frame_friend).setOnClickListener(this);
            findViewById(com.monstudio.selfie.camera.R.id.frame_timeline).setOnClickListener(this);

        }
        animateWechatPanelIn();
    }

    View wechatShareView;

    /**
     * The panel is made visible first so the show animation can be seen.
     */
    private void animateWechatPanelIn() {
        wechatShareView.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(this,
                R.animator.wechat_panel_show);
        animatorSet.setTarget(wechatShareView);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    private void animateWechatPanelOut() {
        Animator animator = AnimatorInflater.loadAnimator(this, R.animator.wechat_panel_hide);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setTarget(wechatShareView);
        animator.start();
        // The listener is added after start(), but it still receives the end of the animation.
        animator.addListener(hideWechatListener);
    }

    /**
     * Callback from CameraSession; it only redraws the single preview.
     */
    @Override
    public void onOrientationChanged(int currentOrientation) {
        if (needsRotationUpdate(currentOrientation)) {
            previewImageView.setImageMatrix(computeRotationMatrix(currentOrientation));
            currentRotation = currentOrientation;
        }
    }

    /**
     * Needs a changed orientation, a scaled preview, an existing view and a secondary bitmap that
     * is still held.
     */
    private boolean needsRotationUpdate(int currentOrientation) {
        return (currentRotation != currentOrientation) && previewScaled && previewImageView != null
                && EditorStateHolder.getSecondaryBitmap() != null;
    }

    /**
     * The target is always a 3:4 rectangle at full screen width, for example 1080 x 1439.964,
     * whatever layout params the view has.
     */
    private Matrix computeRotationMatrix(int currentOrientation) {
        RectF rectf = new RectF();
        rectf.left = 0;
        rectf.top = 0;
        rectf.right = AppConfig.screenWidth;
        rectf.bottom = rectf.right * 1.3333F;
        return ImageMatrixUtils.createMatrix(EditorStateHolder.getSecondaryBitmap(), rectf, currentOrientation);
    }

    /**
     * URI of the preview input file, set in loadPhotoData.
     */
    private Uri photoUri;
    /**
     * Gallery destination created when the instance is built; save, delete and handleSaveResult
     * all match against this file.
     */
    File outputFile = FileUtils.createSaveFile();

    private long startTime = 0L;

    /**
     * handler for receive msg from {@link ImageProcessTask} or {@link PhotoSaveTask}
     */
    Handler handler = new PreviewHandler(this);

    private String fromClassName;

    /**
     * Set only for session 1, in readIntentExtras; addMultiPaneView reads its root.
     */
    private PhotoPaneComposer collage;

    /**
     * Volume keys are swallowed on key-down so the system volume does not change; onKeyUp then
     * treats them as back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isVolumeKey(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private boolean isVolumeKey(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isVolumeKey(keyCode, event)) {
            onBackPressed();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Only a cancelled edit restores the snapshot; any other result keeps the state the editor
     * left in EditorStateHolder.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_CANCELED
                && savedState != null) {
            EditorStateHolder.restore(savedState);
        }
    }

}
