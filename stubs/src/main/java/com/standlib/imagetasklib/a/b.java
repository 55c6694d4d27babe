// Stand-in for the image-task library's bitmap helper: saves a bitmap to a folder or sets it as wallpaper.
package com.standlib.imagetasklib.a;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.standlib.imagetasklib.bitmaputils.f;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class b {
    private static int count;
    private final Activity activity;
    private final String folderName;

    /** Saves go to folderName on external storage; the share text is not used by the kept modes. */
    public b(Activity activity, String folderName, String shareText) {
        this.activity = activity;
        this.folderName = folderName;
    }

    /** Mode "1" saves the bitmap as a new PNG file, mode "3" sets it as the wallpaper. */
    public void a(Bitmap bitmap, String mode) {
        try {
            if ("1".equals(mode)) {
                File dir = new File(Environment.getExternalStorageDirectory(), folderName);
                dir.mkdirs();
                File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + count++ + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
                f.a(activity, "Saved to " + file.getAbsolutePath());
            } else if ("3".equals(mode)) {
                WallpaperManager.getInstance(activity).setBitmap(bitmap);
                f.a(activity, "Wallpaper set");
            }
        } catch (IOException e) {
            e.printStackTrace();
            f.a(activity, "Something went wrong: " + e.getMessage());
        }
    }
}
