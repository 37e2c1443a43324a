/*
 * Crops a bitmap to a square of its shorter side and paints that square as an anti-aliased circle
 * through a clamped shader; the source is recycled and the new bitmap returned.
 */
package com.mivotor.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that cuts the largest centred circle out of the image, transparent
 * around it.
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the shader so the square's centre meets the image centre; e.g. a 300x200 source
        // gives size 200 and a translate of (-50, 0).
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        float radius = size / 2f;
        new Canvas(result).drawCircle(radius, radius, radius, paint);
        // The source is not touched after drawing, so it is recycled here and must not be used by
        // the caller afterwards.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso puts this key into its cache keys, so it must stay the same for the same output
        // and differ from other transformations.
        return "circle";
    }
}
