/*
 * Stand-in for the flying sticker view library (com.xiaopo.flying.sticker), which no registry
 * serves; written for this project from its callers. BitmapStickerIcon: a round button drawn at
 * one corner of the selected sticker, with the event its touches run.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTOM = 3;

    private final Drawable drawable;
    private final int position;
    private final float radius;
    private StickerIconEvent iconEvent;
    float x, y;

    public BitmapStickerIcon(Drawable drawable, int position, float radius) {
        this.drawable = drawable;
        this.position = position;
        this.radius = radius;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    int getPosition() {
        return position;
    }

    void draw(Canvas canvas, Paint background) {
        canvas.drawCircle(x, y, radius, background);
        if (drawable == null) return;
        int half = Math.round(radius * 0.7f);
        drawable.setBounds(Math.round(x) - half, Math.round(y) - half, Math.round(x) + half, Math.round(y) + half);
        drawable.draw(canvas);
    }

    /** The touch area is a little wider than the drawn circle. */
    boolean hit(float px, float py) {
        return Math.hypot(px - x, py - y) <= radius * 1.5f;
    }
}
