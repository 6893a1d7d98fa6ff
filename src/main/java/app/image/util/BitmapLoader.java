/*
 * Decodes the image file at a path into a Bitmap; decodeFile returns null for unreadable files,
 * and thrown exceptions are logged and also give null.
 */
package app.image.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

public class BitmapLoader {
    public static Bitmap loadBitmap(String imgPath) {
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(imgPath);
        } catch (Exception e) {
            Log.e("ImageManager", Log.getStackTraceString(e));
            bitmap = null;
        }
        return bitmap;
    }
}
