/*
 * Stand-in for the flying sticker view library (com.xiaopo.flying.sticker), which no registry
 * serves; written for this project from its callers. StickerIconEvent: what a touch on an icon
 * of the selected sticker does.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
