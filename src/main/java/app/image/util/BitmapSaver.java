/*
 * Writes a Bitmap as a quality-100 JPEG into the configured save directory and returns the written
 * path, or null when an IOException occurs. The PHOTO_ID counter in default shared preferences
 * advances only after the image is fully written.
 */
package app.image.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.Log;

import com.elroria.aill.inpaint.Constant;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class BitmapSaver {
    public static String saveBitmap(Bitmap bitmap, Activity activity) {
        try {
            // random suffix in the range 20..1000
            int suffix = new Random().nextInt(981) + 20;
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
            // A missing key counts as 0, so the first saved file uses id 1.
            int photoId = pref.getInt("PHOTO_ID", 0) + 1;
            String path = Constant.savePath;
            // The id and the random suffix are joined with a separator, so each id keeps names of
            // its own. For example, id 5 with suffix 37 gives "BE5_37.jpg".
            String outPath = path + File.separator + "BE" + photoId + "_" + suffix + ".jpg";
            File fdir = new File(path);
            if (!fdir.exists()) {
                // If the directory still cannot be made, opening the stream throws
                // FileNotFoundException, which the IOException handler catches.
                fdir.mkdirs();
            }
            Log.i("Helper", "saving Bitmap : " + outPath);
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(outPath));
            // A false return from compress becomes an IOException, so a failed encode returns null
            // before PHOTO_ID is updated.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) throw new IOException("JPEG not written");
            out.flush();
            out.close();
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("PHOTO_ID", photoId);
            // commit writes synchronously, so the new id is stored before the path is returned.
            editor.commit();
            Log.i("Helper", "Bitmap " + outPath + " saved!");
            return outPath;
        } catch (IOException e) {
            Log.e("Helper", "Err when saving bitmap...");
            e.printStackTrace();
            return null;
        }
    }
}
