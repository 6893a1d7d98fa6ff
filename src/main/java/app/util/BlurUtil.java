package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtil {

    public static Bitmap blurBitmap(Context context, Bitmap sentBitmap) {

        // At scale 1.0 the output keeps the source size, for example 1080x1920 stays 1080x1920.
        // ScriptIntrinsicBlur accepts radii up to 25, so 22 is close to its strongest blur.
        float BITMAP_SCALE = 1.0f;
        float BLUR_RADIUS = 22.0f;
        // Scale the source bitmap and create a mutable output bitmap of the same size (at scale 1
        // the scaled bitmap can be the caller's own, immutable one)
        int width = Math.round(sentBitmap.getWidth() * BITMAP_SCALE);
        int height = Math.round(sentBitmap.getHeight() * BITMAP_SCALE);
        Bitmap inputBitmap = Bitmap.createScaledBitmap(sentBitmap, width, height, false);
        Bitmap outputBitmap = inputBitmap.copy(inputBitmap.getConfig(), true);

        //Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(context);

        //Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // U8_4 is four unsigned bytes per pixel, matching ARGB_8888 bitmaps.
            blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        }

        //Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outputBitmap);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //Set the radius of the blur
            blurScript.setRadius(BLUR_RADIUS);

            //Perform the Renderscript
            blurScript.setInput(allIn);
            blurScript.forEach(allOut);
        }
        //Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outputBitmap);
        // Native allocations and the RenderScript context are released after the copy;
        // outputBitmap keeps the result.
        allIn.destroy();
        allOut.destroy();
        blurScript.destroy();
        rs.destroy();
        // Darken the result with a translucent black overlay
        Canvas canvas = new Canvas(outputBitmap);
        // Alpha 0x48 is 72 of 255, about 28% black drawn over the blurred pixels.
        canvas.drawColor(Color.parseColor("#48000000"));
        return outputBitmap;
    }
}
