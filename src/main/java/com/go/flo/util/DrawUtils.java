/*
 * Holds display metrics in static fields and provides a box-blur approximation of a Gaussian blur
 * for bitmaps. resetDensity fills the metric fields from a Context, and dpToPx reads density,
 * which stays 1.0 until then. blurBitmap copies pixels into an int array, and gaussianBlur turns
 * the radius into three box sizes. Each box pass blurs rows into a scratch array and columns back
 * into the original, so the result ends up in the array that blurBitmap writes out.
 */
package com.go.flo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewConfiguration;

public class DrawUtils {
    public static int dpToPx(float dp) {
        // Adds 0.5 to round to nearest, e.g. density 2.75 and 10 dp give 27.5 + 0.5, truncated to
        // 28.
        return (int) (density * dp + 0.5f);
    }

    public static float density = 1.0f;
    public static int screenWidth;
    public static int screenHeight;
    public static int densityDpi;
    /**
     * 15 is used until resetDensity replaces it with the scaled touch slop.
     */
    public static int touchSlop = 15;
    public static float scaledDensity;
    /**
     * A null context or resources leaves every field unchanged; a failing ViewConfiguration lookup
     * only skips touchSlop.
     */
    public static void resetDensity(Context context) {
        if (null != context && null != context.getResources()) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            density = displayMetrics.density;
            scaledDensity = displayMetrics.scaledDensity;
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            densityDpi = displayMetrics.densityDpi;
            try {
                ViewConfiguration configuration = ViewConfiguration.get(context);
                if (null != configuration) {
                    touchSlop = configuration.getScaledTouchSlop();
                }
            } catch (Throwable e) {
                Log.i("DrawUtils", "resetDensity has error" + e.getMessage());
            }
        }
    }

    public static float cachedXDpi = -1;
    public static float cachedYDpi = -1;

    /**
     * Produces a new ARGB_8888 bitmap and only reads sentBitmap. The output is opaque because
     * every pass writes 0xFF into the alpha byte.
     */
    public static Bitmap blurBitmap(Bitmap sentBitmap, int radius) {

        int w = sentBitmap.getWidth();
        int h = sentBitmap.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] pix = new int[w * h];
        sentBitmap.getPixels(pix, 0, w, 0, 0, w, h);
        gaussianBlur(pix, w, h, radius);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Picks n box widths whose repeated box blurs approximate a Gaussian of the given sigma.
     * wIdeal is the odd width near sqrt(12*sigma^2/n + 1), and wu is two wider. For example, sigma
     * 23.35 gives sqrt(2181.2) = 46.7, floored to 46 and made odd as 45. mIdeal then rounds
     * (6540.6 - 6075 - 540 - 9)/(-184) = 0.45 to 0, so all three boxes are 47 wide.
     */
    private static void boxesForGauss(float sigma, int[] boxes, int n) {
        int wIdeal = (int) Math.floor((float) Math.sqrt((12.0 * sigma * sigma / n) + 1.0));
        if (wIdeal % 2 == 0)
            wIdeal--;
        int wu = wIdeal + 2;

        int mIdeal = Math.round((float) (12.0 * sigma * sigma - n * wIdeal * wIdeal - 4 * n * wIdeal - 3 * n)
                / (-4 * wIdeal - 4));

        for (int i = 0; i < n; i++)
            boxes[i] = i < mIdeal ? wIdeal : wu;
    }

    private static void gaussianBlur(int[] src, int w, int h, int r){
        int[] boxes = new int[3];
        // Dividing by 2.57 turns the radius into sigma, so blurBitmap's radius 60 gives sigma
        // about 23.35.
        boxesForGauss(1.0f * r/ 2.57f, boxes, 3);
        int[] tmp = new int[w * h];
        // A box of width 47 gives radius (47 - 1)/2 = 23. Each call reads src and leaves its
        // result back in src, so tmp is only scratch.
        boxBlur(src, tmp, w, h, (boxes[0] -1)/2);
        boxBlur(src, tmp, w, h, (boxes[1] -1)/2);
        boxBlur(src, tmp, w, h, (boxes[2] -1)/2);
    }

    static void boxBlur(int[] src, int[] dst, int w, int h, int r) {
        // A negative radius skips the pass entirely.
        if (r < 0) return;
        boxBlurHorizontal(src, dst, w, h, r);
        boxBlurVertical(dst, src, w, h, r);
    }

    /**
     * Sliding-window mean along each row: the running sums tr, tg and tb gain the pixel entering
     * the window and lose the one leaving it. Near the edges the window is clipped to the row, and
     * count tracks its size, growing from radius+1 to 2*radius+1 and shrinking again. For example,
     * radius 2 averages pixels 0..2 for column 0. Each row needs at least 2*radius+1 pixels for
     * the edge reads to stay in the row.
     */
    private static void boxBlurHorizontal(int[] src, int[] dst, int w, int h, int radius){
        float iArr = 1f;
        for (int i = 0; i < h; i++) {
            int tr = 0, tg = 0, tb = 0;
            int index = i * w;
            for (int k = 0; k < radius; k++) {
                int pixel = src[index + k];
                tr += (pixel & 0x00FF0000) >> 16;
                tg += (pixel & 0x0000FF00) >> 8;
                tb += pixel & 0x000000FF;
            }
            int count = radius;
            for (int j = 0; j <= radius; j++) {
                iArr = 1f / (1f * ++count);
                int pixel = src[index + j + radius];
                tr += (pixel & 0x00FF0000) >> 16;
                tg += (pixel & 0x0000FF00) >> 8;
                tb += pixel & 0x000000FF;
                dst[index + j] = 0xFF000000 |
                        (((int) (tr * iArr)) << 16) |
                        (((int) (tg * iArr)) << 8) |
                        (((int) (tb * iArr)) );
            }
            // Between the edge zones the window is full, so the divisor stays 1/(2*radius+1).
            iArr = 1f / (1f * count);
            for (int j = radius + 1; j < w - radius; j++){
                int pixelRemoved = src[index + j - 1 - radius];
                int pixelAdd = src[index + j + radius];
                tr += ((pixelAdd & 0x00FF0000) >> 16) - ((pixelRemoved & 0x00FF0000) >> 16);
                tg += ((pixelAdd & 0x0000FF00) >> 8) - ((pixelRemoved & 0x0000FF00) >> 8);
                tb += (pixelAdd & 0x000000FF) - (pixelRemoved & 0x000000FF);
                dst[index + j] = 0xFF000000 |
                        (((int) (tr * iArr)) << 16) |
                        (((int) (tg * iArr)) << 8) |
                        (((int) (tb * iArr)) );
            }
            for (int j = w - radius; j < w; j++) {
                iArr = 1f / (1f * --count);
                int pixelRemoved = src[index + j - 1 - radius];
                tr -= ((pixelRemoved & 0x00FF0000) >> 16);
                tg -= ((pixelRemoved & 0x0000FF00) >> 8);
                tb -= (pixelRemoved & 0x000000FF);
                dst[index + j] = 0xFF000000 |
                        (((int) (tr * iArr)) << 16) |
                        (((int) (tg * iArr)) << 8) |
                        (((int) (tb * iArr)) );
            }
        }
    }


    /**
     * Same sliding mean as boxBlurHorizontal, run down each column with a stride of w; each column
     * needs at least 2*radius+1 pixels.
     */
    private static void boxBlurVertical(int[] src, int[] dst, int w, int h, int radius){
        float iArr = 1f;
        for (int i=0; i<w; i++) {
            int tr=0, tg=0, tb=0;
            for(int k = 0; k < radius; k++){
                int pixel = src[i+(k*w)];
                tr += (pixel & 0x00FF0000) >> 16;
                tg += (pixel & 0x0000FF00) >> 8;
                tb += pixel & 0x000000FF;
            }
            int count = radius;
            for (int j= 0 ; j<=radius ; j++){
                iArr = 1f / (1f * ++count);
                int pixel = src[i+((j+radius)*w)];
                tr += (pixel & 0x00FF0000) >> 16;
                tg += (pixel & 0x0000FF00) >> 8;
                tb += pixel & 0x000000FF;
                dst[i+(j*w)] = 0xFF000000 |
                        (((int) (tr * iArr)) << 16) |
                        (((int) (tg * iArr)) << 8) |
                        (((int) (tb * iArr)) );
            }
            iArr = 1f / (1f * count);
            for (int j=radius+1 ; j<h-radius ; j++){
                int pixelRemoved = src[i+(((j-radius-1)*w))];
                int pixelAdd = src[i+((j+radius)*w)];
                tr += ((pixelAdd & 0x00FF0000) >> 16) - ((pixelRemoved & 0x00FF0000) >> 16);
                tg += ((pixelAdd & 0x0000FF00) >> 8) - ((pixelRemoved & 0x0000FF00) >> 8);
                tb += (pixelAdd & 0x000000FF) - (pixelRemoved & 0x000000FF);
                dst[i+(j*w)] = 0xFF000000 |
                        (((int) (tr * iArr)) << 16) |
                        (((int) (tg * iArr)) << 8) |
                        (((int) (tb * iArr)) );
            }
            for (int j=h-radius ; j<h ; j++){
                iArr = 1f / (1f * --count);
                int pixelRemoved = src[i+(((j-radius-1)*w))];
                tr -= ((pixelRemoved & 0x00FF0000) >> 16);
                tg -= ((pixelRemoved & 0x0000FF00) >> 8);
                tb -= (pixelRemoved & 0x000000FF);

                dst[i+(j*w)] = 0xFF000000 |
                        (((int) (tr * iArr)) << 16) |
                        (((int) (tg * iArr)) << 8) |
                        (((int) (tb * iArr)) );
            }
        }
    }


}
