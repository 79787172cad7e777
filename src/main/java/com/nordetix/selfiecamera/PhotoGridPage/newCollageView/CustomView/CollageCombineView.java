package com.nordetix.selfiecamera.PhotoGridPage.newCollageView.CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.DataStruct.CollageImage;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.DataStruct.CollageViewDataSet;

import java.util.List;

/**
 * Shows photos in the cells of a template, with a border between the cells; the view's background
 * shows through the border.
 */
public class CollageCombineView extends View {
    private static final int SAVE_SIZE = 1080;
    private final Controller controller = new Controller();

    public CollageCombineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Controller getViewController() {
        return controller;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        controller.draw(canvas, getWidth(), getHeight());
    }

    /**
     * Takes the images, the template and the border width, and renders the collage.
     */
    public class Controller {
        private List<CollageImage> images;
        private CollageViewDataSet dataSet;
        private int border;
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        public void setCollageImageList(List<CollageImage> images) {
            this.images = images;
            invalidate();
        }

        public void setCollageViewDataSet(CollageViewDataSet dataSet) {
            this.dataSet = dataSet;
            invalidate();
        }

        /** The border width in px, around and between the cells. */
        public void setScale(int border) {
            this.border = border;
            invalidate();
        }

        /** The collage as a square bitmap on a white ground. */
        public Bitmap getSavePhoto() {
            Bitmap result = Bitmap.createBitmap(SAVE_SIZE, SAVE_SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(Color.WHITE);
            draw(canvas, SAVE_SIZE, SAVE_SIZE);
            return result;
        }

        void draw(Canvas canvas, int width, int height) {
            if (images == null || dataSet == null) {
                return;
            }
            List<RectF> cells = dataSet.getCells();
            for (int i = 0; i < cells.size() && i < images.size(); i++) {
                RectF cell = cells.get(i);
                RectF dst = new RectF(border + cell.left * (width - border), border + cell.top * (height - border),
                        cell.right * (width - border), cell.bottom * (height - border));
                Bitmap bitmap = images.get(i).getBitmap();
                // Centre crop: the largest part of the image with the cell's shape.
                float scale = Math.min(bitmap.getWidth() / dst.width(), bitmap.getHeight() / dst.height());
                int w = (int) (dst.width() * scale);
                int h = (int) (dst.height() * scale);
                int x = (bitmap.getWidth() - w) / 2;
                int y = (bitmap.getHeight() - h) / 2;
                canvas.drawBitmap(bitmap, new Rect(x, y, x + w, y + h), dst, paint);
            }
        }
    }
}
