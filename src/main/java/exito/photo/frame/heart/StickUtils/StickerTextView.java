package exito.photo.frame.heart.StickUtils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import exito.photo.frame.heart.util.ColorPalettes;
import exito.photo.frame.heart.util.ShapeRenderer;

/** A text item, styled as in AddtextActivity's preview. */
public class StickerTextView extends StickerView {

    private final TextView textView;

    public StickerTextView(Context context, SeekBar seekBar, LinearLayout opacityLayout,
                           LinearLayout navigationMenu, LinearLayout shapeLayout,
                           LinearLayout frameLayout, LinearLayout effectLayout) {
        super(context, seekBar, opacityLayout, navigationMenu, shapeLayout, frameLayout, effectLayout);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(36);
        setContent(textView);
    }

    public void settext(String text) {
        textView.setText(text);
    }

    public void settextcolor(int color) {
        textView.setTextColor(color);
    }

    public void settypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    /** When enabled, tiles the ShapeRenderer.shapeOverlays pattern over the glyphs. */
    public void setshader(int patternIndex, boolean enabled) {
        if (enabled)
            setShader(new BitmapShader(BitmapFactory.decodeResource(getResources(),
                    ShapeRenderer.shapeOverlays.get(patternIndex).getResourceId()),
                    Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    /** When enabled, fills the glyphs with the gradient AddtextActivity.applyGradient builds. */
    public void setColorCombinationShaderAddText(int gradientIndex, boolean enabled) {
        if (enabled) {
            Shader shader = new LinearGradient(0, 0, 0, 150, ColorPalettes.gradient(gradientIndex), null, Shader.TileMode.MIRROR);
            Matrix matrix = new Matrix();
            matrix.setRotate(180);
            shader.setLocalMatrix(matrix);
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, textView.getPaint());
            setShader(shader);
        }
    }

    private void setShader(Shader shader) {
        textView.getPaint().setShader(shader);
        textView.invalidate();
    }

    @Override
    protected void setItemAlpha(int alpha) {
        textView.setAlpha(alpha / 255f);
    }

    @Override
    protected int getItemAlpha() {
        return Math.round(textView.getAlpha() * 255);
    }
}
