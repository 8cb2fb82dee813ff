package com.go.flo.view;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Droplet {
    /**
     * Shared by all droplets; an entry is replaced when a different base needs its width.
     */
    static HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();

    /**
     * The base bitmap that each cached entry was scaled from, keyed by width.
     */
    private static HashMap<Integer, Bitmap> bitmapCacheBases = new HashMap<Integer, Bitmap>();

    float x;
    float y;
    int width;
    int height;
    float fallSpeed;
    float rotation;
    float spinSpeed;
    int alpha;
    Bitmap bitmap;

    static Droplet createDroplet(float maxX, Bitmap dropletBase) {
        Droplet droplet = new Droplet();
        // Width ranges from 36 to 59, so the cache holds at most 24 bitmaps.
        droplet.width = (int) (36 + (float) Math.random() * 24);
        // The float cast avoids integer division. For example, a 100x150 base at width 40 gives a
        // height of 60.
        droplet.height = (int) ((float) dropletBase.getHeight() / dropletBase.getWidth() * droplet.width);
        droplet.alpha = (int) (50 + (float) Math.random() * 200);
        // maxX must be at least the width, or x can go negative.
        droplet.x = (float) Math.random() * (maxX - droplet.width);
        // The droplet starts one to two heights above the top edge.
        droplet.y = -(droplet.height + (float) Math.random() * droplet.height);
        droplet.fallSpeed = 50 + (float) Math.random() * 250;
        droplet.rotation = -90 + (float) Math.random() * 180;
        droplet.spinSpeed = -45 + (float) Math.random() * 90;
        // scaled bitmaps are shared between droplets of the same width and base
        droplet.bitmap = bitmapCache.get(droplet.width);
        // An entry is reused only when it was scaled from this same base.
        if (droplet.bitmap == null || bitmapCacheBases.get(droplet.width) != dropletBase) {
            droplet.bitmap = Bitmap.createScaledBitmap(dropletBase, droplet.width, droplet.height, true);
            bitmapCache.put(droplet.width, droplet.bitmap);
            bitmapCacheBases.put(droplet.width, dropletBase);
        }
        return droplet;
    }
}
