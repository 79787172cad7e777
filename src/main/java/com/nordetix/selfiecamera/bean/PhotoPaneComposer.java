/*
 * Collects one PaneRenderData per pane of a PhotoPaneRoot as photos are captured, then composes
 * them into a single output bitmap. Callers fill panes through putPaneState, using
 * getFirstUnfilledPane to find the next empty one in layout order. renderCollage then renders each
 * pane with its filter and draws it into that pane's fractional rectangle of the output.
 */
package com.nordetix.selfiecamera.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.utils.BitmapScaleUtils;
import com.nordetix.selfiecamera.utils.PaneDecorator;

import java.util.HashMap;
import java.util.Map;

/**
 * 拍摄数据合成类
 */
public class PhotoPaneComposer {

    private PhotoPaneRoot root;
    private PhotoPane[] panes;
    /**
     * A pane counts as filled exactly when it has an entry here. Putting state again for the same
     * pane replaces the old entry.
     */
    private Map<PhotoPane, PaneRenderData> paneStates = new HashMap<PhotoPane, PaneRenderData>();

    public PhotoPaneComposer(PhotoPaneRoot root) {
        this.root = root;
        panes = root.getPanes();
    }

    public float getRatio() {
        return root.getRatio();
    }

    public PhotoPane getFirstUnfilledPane() {
        int index = findFirstUnfilledIndex();
        return index == -1 ? null : panes[index];
    }

    /**
     * Scans in layout order and returns the first pane without state. It returns -1 when every
     * pane is filled, including when there are no panes.
     */
    private int findFirstUnfilledIndex() {
        for (int i = 0; i < panes.length; i++) {
            PhotoPane pane = panes[i];
            if (!paneStates.containsKey(pane)) {
                return i;
            }
        }
        return -1;
    }

    public PhotoPane getPane(int index) {
        return panes[index];
    }

    public int getPaneCount() {
        return panes.length;
    }

    public void putPaneState(PhotoPane pane, FilterItem filter, RectF region, float ratio, int degree, boolean mirror, boolean flip,
                             byte[] data) {
        paneStates.put(pane, new PaneRenderData(filter, ratio, region, data, degree, mirror, flip));
    }

    public PaneRenderData getPaneState(PhotoPane pane) {
        return paneStates.get(pane);
    }

    public void clearPaneStates() {
        paneStates.clear();
    }

    @SuppressWarnings("unused")
    public void removePaneState(PhotoPane photoPane) {
        paneStates.remove(photoPane);
    }


    public PhotoPaneRoot getRoot() {
        return root;
    }


    /**
     * 最终合成方法（拍摄图合成）
     * @return 返回最终成图
     */
    public Bitmap renderCollage(Context context) {
        float ratio = getRatio();
        int width, height;
        // ratio is height over width, and the longer side gets OUTPUT_SIZE. If OUTPUT_SIZE were
        // 1000, ratio 1.25 gives height 1000 and width 800, and ratio 0.75 gives 1000 by 750. The
        // int casts truncate.
        if (ratio > 1) {
            height = AppConfig.OUTPUT_SIZE;
            width = (int) (height / ratio);
        } else {
            width = AppConfig.OUTPUT_SIZE;
            height = (int) (width * ratio);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        for (int i = 0; i < getPaneCount(); i++) {
            PhotoPane pane = getPane(i);
            PaneRenderData renderData = getPaneState(pane);

            try {
                Bitmap bitmap = renderPane(context, pane, renderData);
                // Pane edges are fractions of the output, scaled and rounded. For example, left
                // 0.5 and right 1 in an 800-wide output span x 400 to 800.
                Rect dest = new Rect(Math.round(width * pane.getLeft()), Math.round(height * pane.getTop()),
                        Math.round(width * pane.getRight()), Math.round(height * pane.getBottom()));
                canvas.drawBitmap(bitmap, null, dest, null);
                PaneDecorator.decorate(context, canvas, pane, dest);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
        // Detaches the canvas from the result bitmap before the bitmap is returned.
        canvas.setBitmap(null);
        return result;
    }
    
    /**
     * 每个单元格数据，主要涉及是否旋转
     */
    public Bitmap renderPane(Context context, PhotoPane pane, PaneRenderData state) {
        float ratio = state.getRatio();
        FilterItem filterItem = state.getFilter();
        RectF region = state.getBounds();
        // The stored ratio is truncated to int before it is passed on, so 1.5 becomes 1.
        Bitmap bitmap = BitmapScaleUtils.createPaneBitmap(context, state.getData(), (int)ratio, region, state.isMirrored(), state.getRotation(), filterItem, true, state.isFlipped());
        int w = bitmap.getWidth(), h = bitmap.getHeight();//w, h为原始图尺寸
        float pr = pane.getRatio();//格子的尺寸比
        // Compares both orientations of the rendered bitmap with the pane's ratio, and rotates by
        // the stored rotation when w/h is the closer one. For example, 400x300 against pane ratio
        // 1.3 gives deltas 0.03 and 0.55, so it is rotated.
        float delta1 = Math.abs((float) w / h - pr);
        if (delta1 < Math.abs((float) h / w - pr)) {
            Matrix matrix = new Matrix();
            matrix.postRotate(state.getRotation());
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w , h , matrix, false);
        }
        return bitmap;

    }

    public boolean hasNoPaneStates() {
        return paneStates.isEmpty();
    }

}
