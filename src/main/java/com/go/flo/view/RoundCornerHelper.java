/*
 * Clips a View's drawing to a rounded rectangle. It does this by drawing the content into an
 * offscreen layer and then drawing a white round-rect mask bitmap over it with DST_IN. The host
 * view forwards onSizeChanged and draw. The mask is rebuilt on size or radius changes. When there
 * is no mask (zero size, radius at or below 0, or a failed allocation), draw paints the content
 * unclipped.
 */
package com.go.flo.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.view.View;

public class RoundCornerHelper {
    private final ContentDrawer content;
    private float radius;
    /**
     * DST_IN keeps the layer's pixels only where the mask is opaque, so pixels outside the rounded
     * corners become transparent.
     */
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Paint maskPaint;
    private final Paint layerPaint = new Paint();
    private Bitmap mask;

    public RoundCornerHelper(ContentDrawer content) {

        if(!View.class.isInstance(content)) {
            throw new IllegalArgumentException("view is not a View - -b, you know what I mean, don't you?");
        }
        this.content = content;
        view().setWillNotDraw(false);

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setColor(Color.WHITE);

        // The default radius is 10dp in pixels, e.g. density 2.0 gives 20px.
        radius = 10 * view().getResources().getDisplayMetrics().density;
    }

    private void rebuildMask() {
        View view = view();
        // A zero size would make createBitmap fail, so the method returns early and leaves any
        // existing mask untouched.
        if(view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }

        if(mask != null && ! mask.isRecycled()) {
            mask.recycle();
            mask = null;
        }

        // Leaving mask null here sends draw down the unclipped path.
        if(radius <= 0) {
            return;
        }

        // If allocation fails, mask remains null and the view draws without rounding rather than
        // crashing.
        try {
            mask = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        } catch(OutOfMemoryError err) {
            err.printStackTrace();
        } catch(Throwable err) {
            err.printStackTrace();
        }

        if(mask != null) {
            Canvas canvas = new Canvas(mask);
            canvas.drawRoundRect(new RectF(0, 0, mask.getWidth(), mask.getHeight()), radius, radius, maskPaint);
        }
    }

    void onSizeChanged(int w, int h, int oldw, int oldh) {
        rebuildMask();
    }

    void draw(Canvas canvas) {
        if(mask != null) {
            View view = view();
            // The offscreen layer confines DST_IN to this view's own content, so whatever lies
            // beneath on the canvas is not erased.
            int saveLayer = canvas.saveLayer(0f, 0f, view.getWidth(), view.getHeight(), layerPaint, Canvas.ALL_SAVE_FLAG);
            content.drawContent(canvas);
            // The xfermode is set only for the mask draw and cleared afterwards, because
            // rebuildMask draws the mask itself with this same paint in normal mode.
            maskPaint.setXfermode(xfermode);
            canvas.drawBitmap(mask, 0, 0, maskPaint);
            maskPaint.setXfermode(null);
            canvas.restoreToCount(saveLayer);
        } else {
            content.drawContent(canvas);
        }
    }

    private View view() {
        return (View) content;
    }

    public void setRadius(float radius) {
        // The exact float comparison skips a costly mask rebuild when the radius is unchanged.
        if(this.radius != radius) {
            this.radius = radius;
            rebuildMask();
            view().invalidate();
        }
    }

    public interface ContentDrawer {

        void drawContent(Canvas canvas);

    }

}
