package exito.photo.frame.heart.ShapeUtils;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** One photo on the edit screen: its view, bitmaps and mask index. */
public class ShapeFrame {

    private int id, shapeIndex;
    private ImageView imageView;
    private Bitmap originalBitmap, maskedBitmap, currentBitmap;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public ImageView getImageView() { return imageView; }

    public void setImageView(ImageView imageView) { this.imageView = imageView; }

    public Bitmap getOriginalBitmap() { return originalBitmap; }

    public void setOriginalBitmap(Bitmap bitmap) { originalBitmap = bitmap; }

    public void setMaskedBitmap(Bitmap bitmap) { maskedBitmap = bitmap; }

    /** The photo with its effect, before masking. */
    public Bitmap getCurrentBitmap() { return currentBitmap; }

    public void setCurrentBitmap(Bitmap bitmap) { currentBitmap = bitmap; }

    /** Index into AppConstants.shapeMasks. */
    public int getShapeIndex() { return shapeIndex; }

    public void setShapeIndex(int index) { shapeIndex = index; }
}
