package exito.photo.frame.heart.ShapeUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import exito.photo.frame.heart.StickUtils.StickerView;

/** A masked photo, centred in the edit layout; the bitmap is its ImageView's background. */
public class ShapeView extends StickerView {

    private final ImageView imageView;

    public ShapeView(Context context, Bitmap bitmap, SeekBar seekBar, LinearLayout opacityLayout,
                     LinearLayout navigationMenu, LinearLayout shapeLayout, LinearLayout frameLayout,
                     LinearLayout effectLayout) {
        super(context, seekBar, opacityLayout, navigationMenu, shapeLayout, frameLayout, effectLayout);
        imageView = new ImageView(context);
        imageView.setBackground(new BitmapDrawable(getResources(), bitmap));
        setContent(imageView);
        int width = dp(250);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width * bitmap.getHeight() / bitmap.getWidth());
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
    }

    /** The ImageView whose background shows the photo. */
    public ImageView getImageView() {
        return imageView;
    }

    /** Hides border and handles. */
    public void deselect() {
        setControlItemsHidden();
    }

    @Override
    protected void setItemAlpha(int alpha) {
        imageView.getBackground().setAlpha(alpha);
    }

    @Override
    protected int getItemAlpha() {
        return imageView.getBackground().getAlpha();
    }
}
