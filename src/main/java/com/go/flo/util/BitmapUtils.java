/*
 * Center-crops bitmaps to a target width-to-height ratio. cropRectToRatio computes the centered
 * rectangle, and cropToRatio copies that region out of the bitmap.
 */
package com.go.flo.util;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class BitmapUtils {

    /**
     * Returns src itself when no crop is needed or the copy fails. When a new bitmap is made, src
     * is recycled and must not be used again. A null src gives null.
     */
    public static Bitmap cropToRatio(Bitmap src, float dstRatio) {
        Bitmap dst = null;
        if (src != null) {
            int srcWidth = src.getWidth();
            int srcHeight = src.getHeight();
            Rect src_rect = new Rect(0, 0, srcWidth, srcHeight);
            Rect dst_rec = cropRectToRatio(src_rect, dstRatio);
            if (dst_rec.width() != srcWidth || dst_rec.height() != srcHeight) {
                dst = Bitmap.createBitmap(src, dst_rec.left, dst_rec.top, dst_rec.width(),
                        dst_rec.height());
                if (dst != null) {
                    src.recycle();
                } else {
                    dst = src;
                }
            } else {
                dst = src;
            }
        }
        return dst;
    }

    public static Rect cropRectToRatio(Rect src, float ratio) {
        Rect dst = null;
        if (src != null) {
            float width = src.width();
            float height = src.height();
            float cur_ratio = width / height;

            // Uses exact float comparison. For example, 1080x1920 (0.5625) cut to ratio 0.75
            // removes (1920 - 1440)/2 = 240 from top and bottom, giving 1080x1440.
            if (cur_ratio != ratio){
                if (cur_ratio < ratio){ //裁剪高
                    int expec_cut = (int)((height - width / ratio) / 2);
                    dst = new Rect(src.left, src.top + expec_cut, src.right, src.bottom - expec_cut);
                } else { //裁剪宽
                    int expec_cut = (int)((width - height * ratio) / 2);
                    dst = new Rect(src.left + expec_cut, src.top, src.right - expec_cut, src.bottom);
                }
            } else {
                dst = src;
            }
        }
        return dst;
    }
}
