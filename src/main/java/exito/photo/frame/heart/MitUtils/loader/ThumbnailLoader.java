package exito.photo.frame.heart.MitUtils.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import exito.photo.frame.heart.R;

/** Loads the frame pictures. */
public class ThumbnailLoader {

    private static final int[] FRAMES = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3,
            R.drawable.frame4, R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8,
            R.drawable.frame9, R.drawable.frame10, R.drawable.frame11, R.drawable.frame12, R.drawable.frame13,
            R.drawable.frame14, R.drawable.frame15, R.drawable.frame16, R.drawable.frame17,
            R.drawable.frame18, R.drawable.frame19, R.drawable.frame20};
    private final Activity activity;

    public ThumbnailLoader(Activity activity) {
        this.activity = activity;
    }

    /** The bitmap of frame i, 0 to 19. */
    public Bitmap loadThumbnail(int i) {
        return BitmapFactory.decodeResource(activity.getResources(), FRAMES[i]);
    }
}
