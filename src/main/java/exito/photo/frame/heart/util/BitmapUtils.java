package exito.photo.frame.heart.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/** Bitmap decoding helpers. */
public class BitmapUtils {

    /** The bitmap of the file at the URI's path, subsampled to about 1080 px; null if unreadable. */
    public static Bitmap decodeBitmapFromPath(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri.getPath(), options);
        options.inSampleSize = sampleSize(options, 1080, 1080);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(uri.getPath(), options);
    }

    /** The largest power of two that keeps the decoded size at least reqWidth x reqHeight. */
    static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int size = 1;
        while (options.outWidth / (size * 2) >= reqWidth && options.outHeight / (size * 2) >= reqHeight)
            size *= 2;
        return size;
    }
}
