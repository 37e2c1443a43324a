/*
 * Reads the image path, shape and ratio extras, decodes the file and hands the bitmap to CropView,
 * which scales it into the view and keeps a movable, resizable frame inside it. On Done the
 * activity asks CropView for the full-resolution pixels under the frame, GraphicsUtil saves them
 * to the directory extra, and the saved path goes back as the result. CropView keeps both its
 * image rectangle and its frame in view coordinates. getCroppedBitmap maps them back to bitmap
 * pixels with the single scale fitImage used.
 */
package com.mivotor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.TextView;

import com.mivotor.BaseApplication;
import com.mivotor.R;
import com.mivotor.graphicsUtils.GraphicsUtil;
import com.mivotor.listener.IViewClick;
import com.mivotor.utils.GenericView;

/**
 * Crops the image at extra "imagePath". Shape 1 is a circle, so the frame is square; any other
 * shape is a rectangle whose height/width is the "bitmapRatio" extra, or the image's own when that
 * is NaN or missing. The crop is saved under "directoryPath" and its path returned as "imagePath"
 * with RESULT_OK.
 */
public class CropImageActivity extends Activity implements IViewClick {

    public static final int SHAPE_CIRCLE = 1;
    private CropView cropView;
    private String directoryPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_crop_image);

        TextView txtTitle = GenericView.findViewById(this, R.id.tv_txtTitle);
        TextView txtCancel = GenericView.findViewById(this, R.id.txt_cropCancel);
        TextView txtDone = GenericView.findViewById(this, R.id.txt_cropDone);
        cropView = GenericView.findViewById(this, R.id.cropView);
        txtTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        txtCancel.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        txtDone.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));

        directoryPath = getIntent().getStringExtra("directoryPath");
        // A missing "shape" extra falls back to SHAPE_CIRCLE, so the circle crop is what callers
        // get unless they ask otherwise.
        int shape = getIntent().getIntExtra("shape", SHAPE_CIRCLE);
        float bitmapRatio = getIntent().getFloatExtra("bitmapRatio", Float.NaN);
        // The whole file is decoded at full size; CropView only scales it when drawing, so the
        // saved crop keeps the source resolution.
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath"));
        if (shape == SHAPE_CIRCLE) {
            // A ratio of 1 keeps the frame's bounding box square, so the oval drawn in it is a
            // true circle.
            cropView.setImage(bitmap, true, 1f);
        } else if (Float.isNaN(bitmapRatio)) {
            // The image's own proportions are used, e.g. a 3000x2000 bitmap gives 2000/3000 ≈
            // 0.667, so the frame starts with the image's shape.
            cropView.setImage(bitmap, false, (float) bitmap.getHeight() / bitmap.getWidth());
        } else {
            cropView.setImage(bitmap, false, bitmapRatio);
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.txt_cropDone:
                Intent data = new Intent();
                // The string saveImage returns is what the caller receives under "imagePath".
                data.putExtra("imagePath", GraphicsUtil.getInstance().saveImage(cropView.getCroppedBitmap(), directoryPath));
                setResult(RESULT_OK, data);
                finish();
                break;

            case R.id.txt_cropCancel:
                // Cancel sends no data Intent, only the result code.
                setResult(RESULT_CANCELED);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Shows the bitmap fitted into the view with a crop frame over it. One finger drags the frame,
     * two fingers pinch it larger or smaller; it always stays inside the image.
     */
    public static class CropView extends View {

        /**
         * A pinch cannot shrink the frame below this width, converted to pixels in resizeCrop; on
         * an image narrower than that, the frame's maximum width wins instead.
         */
        private static final float MIN_CROP_DP = 48f;
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Fills the image outside the frame; its colour is set in the constructor.
         */
        private final Paint shadePaint = new Paint();
        /**
         * Where the bitmap is drawn, in view coordinates; the frame is always clamped inside it.
         */
        private final RectF imageRect = new RectF();
        /**
         * The frame in view coordinates; fitImage and resizeCrop always set its height to width *
         * cropRatio.
         */
        private final RectF cropRect = new RectF();
        private final Path framePath = new Path();
        private final ScaleGestureDetector scaleDetector;
        private Bitmap bitmap;
        private boolean isCircle;
        /**
         * Height / width of the crop frame.
         */
        private float cropRatio = 1f;
        /**
         * Last position of the dragging finger; each move shifts the frame by the difference from
         * it.
         */
        private float lastX;
        private float lastY;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setColor(Color.WHITE);
            // A 2dp outline, converted to pixels by the screen density.
            framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            // The top byte 0x99 makes the black shade about 60% opaque, so the image stays visible
            // outside the frame.
            shadePaint.setColor(0x99000000);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // The scale factor is relative to the previous event, so repeated calls grow
                    // or shrink the frame in step with the fingers.
                    resizeCrop(detector.getScaleFactor());
                    return true;
                }
            });
        }

        public void setImage(Bitmap bitmap, boolean isCircle, float cropRatio) {
            this.bitmap = bitmap;
            this.isCircle = isCircle;
            this.cropRatio = cropRatio;
            // fitImage does nothing until the view has a size, in which case onSizeChanged runs it
            // again once laid out.
            fitImage();
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Any size change refits the image and also resets the frame to its centred starting
            // size.
            fitImage();
        }

        /**
         * Centres the image in the view and the frame, at 80% of the largest that fits, in the
         * image.
         */
        private void fitImage() {
            if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            // The smaller ratio makes the whole image fit: a 3000x2000 bitmap in a 1080x1500 view
            // gives min(0.36, 0.75) = 0.36, drawn 1080x720 with its top at (1500 - 720) / 2 = 390.
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            float width = bitmap.getWidth() * scale;
            float height = bitmap.getHeight() * scale;
            imageRect.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2, (getHeight() + height) / 2);
            // For that 1080x720 image at ratio 1 the largest frame is 720 wide, so the frame
            // starts at 576x576.
            float cropWidth = maxCropWidth() * 0.8f;
            float cropHeight = cropWidth * cropRatio;
            cropRect.set(imageRect.centerX() - cropWidth / 2, imageRect.centerY() - cropHeight / 2,
                    imageRect.centerX() + cropWidth / 2, imageRect.centerY() + cropHeight / 2);
        }

        private float maxCropWidth() {
            // The widest frame whose height, width * cropRatio, still fits the image height; at
            // ratio 1.5 on a 1080x720 image that is min(1080, 480) = 480.
            return Math.min(imageRect.width(), imageRect.height() / cropRatio);
        }

        private void moveCrop(float dx, float dy) {
            // Clamping between the image's left edge and right edge minus the frame width stops
            // the frame at the border instead of letting it cross; the same holds vertically
            // below.
            float left = Math.max(imageRect.left, Math.min(cropRect.left + dx, imageRect.right - cropRect.width()));
            float top = Math.max(imageRect.top, Math.min(cropRect.top + dy, imageRect.bottom - cropRect.height()));
            cropRect.offsetTo(left, top);
            invalidate();
        }

        private void resizeCrop(float factor) {
            float maxWidth = maxCropWidth();
            // At density 3 the floor is 144px, but never more than maxWidth, so a small image
            // still gets a valid range.
            float minWidth = Math.min(maxWidth, MIN_CROP_DP * getResources().getDisplayMetrics().density);
            float width = Math.max(minWidth, Math.min(cropRect.width() * factor, maxWidth));
            float height = width * cropRatio;
            float centerX = cropRect.centerX();
            float centerY = cropRect.centerY();
            // The frame is resized about its own centre, which can push it past an image edge;
            // moveCrop(0, 0) pulls it back inside and redraws.
            cropRect.set(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
            moveCrop(0, 0);
        }

        /**
         * The part of the full-size bitmap under the frame. A circle is returned as its square;
         * the app's image views round it.
         */
        public Bitmap getCroppedBitmap() {
            // imageRect keeps the bitmap's aspect, so one factor maps both axes: 3000 / 1080 ≈
            // 2.78 turns a 576px frame into about 1600 bitmap pixels.
            float scale = bitmap.getWidth() / imageRect.width();
            int x = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
            int y = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
            // Rounding can overshoot the bitmap by a pixel; the max and min calls keep the
            // rectangle within the bitmap so createBitmap accepts it.
            int width = Math.min(Math.round(cropRect.width() * scale), bitmap.getWidth() - x);
            int height = Math.min(Math.round(cropRect.height() * scale), bitmap.getHeight() - y);
            return Bitmap.createBitmap(bitmap, x, y, width, height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (bitmap == null) {
                return;
            }
            // A null source rectangle draws the whole bitmap scaled into imageRect.
            canvas.drawBitmap(bitmap, null, imageRect, null);
            framePath.reset();
            if (isCircle) {
                framePath.addOval(cropRect, Path.Direction.CW);
            } else {
                framePath.addRect(cropRect, Path.Direction.CW);
            }
            canvas.save();
            // The DIFFERENCE clip removes the frame's shape, so the shade covers only the image
            // outside it; restore lifts the clip before the outline is drawn.
            canvas.clipPath(framePath, Region.Op.DIFFERENCE);
            canvas.drawRect(imageRect, shadePaint);
            canvas.restore();
            canvas.drawPath(framePath, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The detector sees every event first, so isInProgress is current when ACTION_MOVE
            // decides whether to drag.
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // Carry on dragging from the finger that stays down.
                    int index = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(index);
                    lastY = event.getY(index);
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Moves with two fingers or during a pinch are ignored, so pinching never also
                    // drags the frame.
                    if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                        moveCrop(event.getX() - lastX, event.getY() - lastY);
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                    break;

                default:
                    break;
            }
            // Claiming every event keeps the rest of the gesture coming to this view.
            return true;
        }
    }
}
