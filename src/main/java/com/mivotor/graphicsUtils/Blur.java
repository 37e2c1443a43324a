/*
 * Blurs a bitmap with a separable box filter. fastBlur copies the pixels out, runs blurPass along
 * the rows into a buffer, then down the columns back into the pixel array, and writes the result
 * into a new ARGB_8888 bitmap. blurPass keeps running channel sums over a sliding window.
 */
package com.mivotor.graphicsUtils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box blur done in Java, one horizontal and one vertical pass, each O(pixels) whatever the radius.
 */
public class Blur {

    /**
     * @return a blurred copy of the bitmap, or null when there is no bitmap
     */
    public static Bitmap fastBlur(Context context, Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // Row pass: height lines of width pixels, each starting width apart, with pixels 1 apart;
        // the column pass swaps these so that the same loop walks down the columns.
        blurPass(pixels, buffer, height, width, width, 1, radius);
        blurPass(buffer, pixels, width, height, 1, width, radius);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Averages each pixel with the radius pixels on either side along its line; the edge pixels
     * are repeated beyond the ends.
     */
    private static void blurPass(int[] in, int[] out, int lines, int length, int lineStep, int pixelStep, int radius) {
        // Each output is a channel sum divided by window; e.g. radius 2 gives window 5, so the
        // values 10, 20, 30, 40 and 50 average to 30. Radius 0 gives window 1, which copies the
        // pixels unchanged.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int color = in[start + clamp(i, length) * pixelStep];
                // The unsigned shift keeps a high alpha positive, where a signed shift would make
                // it negative.
                a += color >>> 24;
                r += (color >> 16) & 0xff;
                g += (color >> 8) & 0xff;
                b += color & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Each channel is an average of values from 0 to 255, so it stays in that range
                // and fits back into its byte.
                out[start + i * pixelStep] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // After writing pixel i, the window moves one step: pixel i+radius+1 comes in and
                // pixel i-radius goes out, both clamped to the line.
                int added = in[start + clamp(i + radius + 1, length) * pixelStep];
                int removed = in[start + clamp(i - radius, length) * pixelStep];
                a += (added >>> 24) - (removed >>> 24);
                r += ((added >> 16) & 0xff) - ((removed >> 16) & 0xff);
                g += ((added >> 8) & 0xff) - ((removed >> 8) & 0xff);
                b += (added & 0xff) - (removed & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return Math.min(Math.max(index, 0), length - 1);
    }
}
