package exito.photo.frame.heart.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import exito.photo.frame.heart.ShapeUtils.ShapeFrame;
import exito.photo.frame.heart.ShapeUtils.ShapeOverlay;

import java.util.ArrayList;

/** Shared editor state and drawing helpers. */
public class ShapeRenderer {

    /** Font files under assets/style/. */
    public static String[] fontFiles = {"DejaVuSans.ttf", "DejaVuSerif.ttf", "DejaVuSansMono.ttf"};
    /** Text patterns, filled by AddtextActivity. */
    public static ArrayList<ShapeOverlay> shapeOverlays = new ArrayList<>();
    /** The photos on the edit screen. */
    public static ArrayList<ShapeFrame> shapeFrames = new ArrayList<>();
    /** The finished picture, handed from EditActivity to FinalActivity. */
    public static Bitmap backgroundBitmap;

    /** Draws first, then second over it, into a bitmap the size of first. */
    public static Bitmap captureViewPair(View first, View second) {
        Bitmap bitmap = Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        first.draw(canvas);
        second.draw(canvas);
        return bitmap;
    }

    /** Decodes a drawable subsampled to about reqWidth x reqHeight. */
    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = BitmapUtils.sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
