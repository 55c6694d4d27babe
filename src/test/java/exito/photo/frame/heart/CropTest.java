/*
 * Robolectric tests of the crop screen. EditActivity.cropImage starts CropImageActivity for a
 * result; each test builds that screen from the captured intent, then presses crop and hands the
 * result to the editor, checks the failure result for an unreadable file, or drags the crop window
 * and reads getCroppedImage. threeColours writes a 200x100 image with red from x 0 to 50, green
 * from 50 to 150 and blue from 150 to 200, so the colours of a crop show where its window sits.
 */
package exito.photo.frame.heart;

import static exito.photo.frame.heart.TestScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.view.*;
import exito.photo.frame.heart.activity.EditActivity;
import exito.photo.frame.heart.crop.*;
import java.io.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    EditActivity editor;
    IntentForResult asked;

    /**
     * The URI points at a file of that name in the app cache folder, which need not exist.
     */
    Activity cropScreen(String name) throws Exception {
        editor = openEditor();
        editor.cropImage(Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), name)));
        asked = shadowOf(editor).getNextStartedActivityForResult();
        return Robolectric.buildActivity(CropImageActivity.class, asked.intent).setup().get();
    }

    /**
     * Red covers x 0-50, green 50-150 and blue 150-200, over the full height of 100.
     */
    Activity threeColours() throws Exception {
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GREEN);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        p.setColor(Color.RED);
        c.drawRect(0, 0, 50, 100, p);
        p.setColor(Color.BLUE);
        c.drawRect(150, 0, 200, 100, p);
        try (OutputStream out = new FileOutputStream(image("three.png", 1, 1, 0))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return cropScreen("three.png");
    }

    @Test
    public void cropGivesTheSquareMiddleAndEditorAddsIt() throws Exception {
        Activity screen = threeColours();
        screen.findViewById(R.id.crop_image_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        Uri uri = CropImage.getActivityResult(result).getUri();
        assertEquals("file", uri.getScheme());
        Bitmap b = BitmapFactory.decodeFile(uri.getPath());
        // The default window is the centred 100x100 square, x 50 to 150, which lies entirely in
        // the green band.
        assertEquals("100x100", b.getWidth() + "x" + b.getHeight());
        // Points on the diagonal, from near one corner to near the other; the bounds leave room
        // for small colour changes from resampling.
        for (int x : new int[]{3, 50, 96}) {
            int px = b.getPixel(x, x);
            assertTrue(Color.green(px) > 200 && Color.red(px) < 60 && Color.blue(px) < 60);
        }
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, result);
        // Delivering the OK result makes the editor add the crop, and photos(editor) must then be
        // 2.
        assertEquals(2, photos(editor));
    }

    @Test
    public void unreadableImageGives204AndEditorsErrorToast() throws Exception {
        // A missing file makes the crop screen finish during setup with result code 204 and an
        // error in its result.
        Activity screen = cropScreen("missing.png");
        assertTrue(screen.isFinishing());
        assertEquals(204, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertNotNull(CropImage.getActivityResult(result).getError());
        shadowOf(editor).receiveResult(asked.intent, 204, result);
        // The editor answers code 204 with its error_went_wrong toast.
        assertEquals(editor.getString(R.string.error_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dragMovesTheWindowAndACornerResizesItSquare() throws Exception {
        CropImageView v = threeColours().findViewById(R.id.cropImageView);
        // s scales the 200x100 image to fit the view and oy is the top margin of the centred
        // image; for a 400x400 view, s = 2 and oy = 100.
        float s = Math.min(v.getWidth() / 200f, v.getHeight() / 100f), oy = (v.getHeight() - 100 * s) / 2;
        // Dragging from the window's centre (100, 50) to (20, 70) moves it 80 left; its left edge
        // stops at 0, so the window spans x 0 to 100 and the 20 down cannot move a window that
        // fills the height.
        drag(v, 100 * s, oy + 50 * s, 20 * s, oy + 70 * s);
        Bitmap c = v.getCroppedImage();
        assertEquals("100x100", c.getWidth() + "x" + c.getHeight());
        // With the window at x 0-100, column 49 is the last red one and column 50 the first green.
        assertEquals(Color.RED, c.getPixel(49, 50));
        assertEquals(Color.GREEN, c.getPixel(50, 50));
        // Dragging the bottom-right corner (100, 100) in to (60, 80) shrinks the window; it stays
        // square, so the crop becomes 80x80.
        drag(v, 100 * s, oy + 100 * s, 60 * s, oy + 80 * s);
        c = v.getCroppedImage();
        assertEquals("80x80", c.getWidth() + "x" + c.getHeight());
        // The far corner, image x 79, is inside the green band.
        assertEquals(Color.GREEN, c.getPixel(79, 79));
    }

    /**
     * Sends DOWN (action 0) at the start point, then MOVE (2) and UP (1) at the end point, in that
     * order.
     */
    static void drag(View v, float x0, float y0, float x1, float y1) {
        for (int a : new int[]{0, 2, 1})
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, a == 0 ? x0 : x1, a == 0 ? y0 : y1, 0));
    }
}
