package exito.photo.frame.heart.StickUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

/** A sticker picture, centred in the sticker layout. */
public class ClipArt extends StickerView {

    private final ImageView imageView;

    public ClipArt(Context context, Drawable drawable, SeekBar seekBar, LinearLayout navigationMenu,
                   LinearLayout opacityLayout, LinearLayout shapeLayout, LinearLayout frameLayout,
                   LinearLayout effectLayout) {
        super(context, seekBar, opacityLayout, navigationMenu, shapeLayout, frameLayout, effectLayout);
        imageView = new ImageView(context);
        imageView.setImageDrawable(drawable);
        setContent(imageView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp(120), dp(120));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
    }

    /** Hides border and handles. */
    public void deselect() {
        setControlItemsHidden();
    }

    @Override
    protected void setItemAlpha(int alpha) {
        imageView.setImageAlpha(alpha);
    }

    @Override
    protected int getItemAlpha() {
        return imageView.getImageAlpha();
    }
}
