package exito.photo.frame.heart.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap with a crop window that is moved by dragging inside it and resized by its
 * corners. The window is kept in bitmap pixels and mapped to the view when drawn or touched.
 */
public class CropImageView extends View {

    /**
     * When the rule-of-thirds lines are drawn.
     */
    public enum Guidelines { OFF, ON_TOUCH, ON }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private Bitmap bitmap;
    private RectF window;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private boolean fixedAspectRatio;
    private boolean multiTouch;
    private int aspectX = 1;
    private int aspectY = 1;
    private float scale, offsetX, offsetY, lastX, lastY;
    // 0 none, 1 move, 2 corner resize; cornerX/Y = -1 left/top, 1 right/bottom
    private int mode, cornerX, cornerY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetWindow();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        resetWindow();
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        resetWindow();
    }

    /**
     * With multi-touch off, touches of more than one finger are ignored (no pinch either way).
     */
    public void setMultiTouchEnabled(boolean enabled) {
        multiTouch = enabled;
    }

    /**
     * Returns the source pixels under the crop window.
     */
    public Bitmap getCroppedImage() {
        int x = Math.max(0, Math.round(window.left));
        int y = Math.max(0, Math.round(window.top));
        int w = Math.max(1, Math.min(Math.round(window.width()), bitmap.getWidth() - x));
        int h = Math.max(1, Math.min(Math.round(window.height()), bitmap.getHeight() - y));
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    /** Sets the largest centred window of the aspect ratio (whole image when not fixed). */
    private void resetWindow() {
        if (bitmap != null) {
            float bw = bitmap.getWidth(), bh = bitmap.getHeight(), w = bw, h = bh;
            if (fixedAspectRatio) {
                float r = (float) aspectX / aspectY;
                w = Math.min(bw, bh * r);
                h = w / r;
            }
            window = new RectF((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2);
        }
        invalidate();
    }

    /** Computes the fit-centre scale and offset of the bitmap in the view. */
    private void map() {
        scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        map();
        float il = offsetX, it = offsetY, ir = il + bitmap.getWidth() * scale, ib = it + bitmap.getHeight() * scale;
        float l = il + window.left * scale, t = it + window.top * scale, r = il + window.right * scale, b = it + window.bottom * scale;
        canvas.drawBitmap(bitmap, null, new RectF(il, it, ir, ib), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xAA000000);
        canvas.drawRect(il, it, ir, t, paint);
        canvas.drawRect(il, b, ir, ib, paint);
        canvas.drawRect(il, t, l, b, paint);
        canvas.drawRect(r, t, ir, b, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFFFFFF);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && mode != 0)) {
            paint.setStrokeWidth(density);
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(l + (r - l) * i / 3, t, l + (r - l) * i / 3, b, paint);
                canvas.drawLine(l, t + (b - t) * i / 3, r, t + (b - t) * i / 3, paint);
            }
        }
        paint.setStrokeWidth(2 * density);
        canvas.drawRect(l, t, r, b, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || (!multiTouch && event.getPointerCount() > 1)) {
            return true;
        }
        map();
        float x = (event.getX() - offsetX) / scale, y = (event.getY() - offsetY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float touch = 24 * density / scale;
                cornerX = Math.abs(x - window.left) < touch ? -1 : Math.abs(x - window.right) < touch ? 1 : 0;
                cornerY = Math.abs(y - window.top) < touch ? -1 : Math.abs(y - window.bottom) < touch ? 1 : 0;
                mode = cornerX != 0 && cornerY != 0 ? 2 : window.contains(x, y) ? 1 : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    float dx = Math.max(-window.left, Math.min(x - lastX, bitmap.getWidth() - window.right));
                    float dy = Math.max(-window.top, Math.min(y - lastY, bitmap.getHeight() - window.bottom));
                    window.offset(dx, dy);
                } else if (mode == 2) {
                    resize(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = 0;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** Moves the touched corner to (x, y), keeping the opposite corner and the ratio if fixed. */
    private void resize(float x, float y) {
        float ax = cornerX < 0 ? window.right : window.left, ay = cornerY < 0 ? window.bottom : window.top;
        float maxW = cornerX < 0 ? ax : bitmap.getWidth() - ax, maxH = cornerY < 0 ? ay : bitmap.getHeight() - ay;
        float min = 40 * density / scale, w = Math.max(min, (x - ax) * cornerX), h = Math.max(min, (y - ay) * cornerY);
        if (fixedAspectRatio) {
            float r = (float) aspectX / aspectY;
            w = Math.min(Math.max(w, h * r), Math.min(maxW, maxH * r));
            h = w / r;
        } else {
            w = Math.min(w, maxW);
            h = Math.min(h, maxH);
        }
        window.set(Math.min(ax, ax + w * cornerX), Math.min(ay, ay + h * cornerY), Math.max(ax, ax + w * cornerX), Math.max(ay, ay + h * cornerY));
    }
}
