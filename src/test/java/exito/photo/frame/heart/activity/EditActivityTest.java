/*
 * Exercises the photo editor as a user would: each test starts from a fresh editor showing one red
 * 300x300 photo, clicks menu buttons, taps list items and sends touch streams, then reads view
 * state, bitmap pixels, toasts and the shadow's started intents. Gallery and crop screens never
 * run; their results are handed in directly. ShapeRenderer's static fields outlive a test, so
 * openEditor clears shapeFrames and the confirm test clears backgroundBitmap.
 */
package exito.photo.frame.heart.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static exito.photo.frame.heart.TestScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import exito.photo.frame.heart.MitUtils.loader.ThumbnailLoader;
import exito.photo.frame.heart.R;
import exito.photo.frame.heart.ShapeUtils.ShapeView;
import exito.photo.frame.heart.StickUtils.ClipArt;
import exito.photo.frame.heart.crop.CropImageActivity;
import exito.photo.frame.heart.crop.CropImageView;
import exito.photo.frame.heart.util.ShapeRenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2-8 and 11: EditActivity driven as a user drives it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    private static final String SELECT = "Please Tap to Select Image";
    private EditActivity ed;
    private ShadowActivity sh;

    @Before
    public void open() throws Exception {
        // Granted before the editor opens so the add button goes straight to the gallery pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        ed = openEditor();
        sh = shadowOf(ed);
    }

    private View v(int id) {
        return ed.findViewById(id);
    }

    private void click(int id) {
        v(id).performClick();
    }

    /**
     * A RecyclerView makes holders only for laid-out items and nothing lays it out here, so it is
     * measured and laid out 4000 px wide by hand; a position beyond what fits still gives null.
     */
    private void tapItem(int recycler, int n) {
        RecyclerView r = ed.findViewById(recycler);
        int w = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY);
        r.measure(w, View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 4000, 100);
        r.findViewHolderForAdapterPosition(n).itemView.performClick();
    }

    /** One finger: down at the first point, moves through the others, up at the last. */
    private static void touch(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        // The loop runs one step past the last pair to send the up event there. For 100,100,
        // 150,100, 200,130: last is 4, giving down at (100,100), moves at (150,100) and (200,130),
        // up at (200,130). A single pair gives down and up on one spot, a tap.
        int last = xy.length - 2;
        for (int i = 0; i <= last + 2; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[Math.min(i, last)], xy[Math.min(i, last) + 1], 0));
        }
    }

    private ShapeView photo() {
        return ed.shapeView;
    }

    /**
     * Reads the image view's background, which is where the masked picture is shown, not its
     * drawable.
     */
    private Bitmap shown(ShapeView s) {
        return ((BitmapDrawable) s.getImageView().getBackground()).getBitmap();
    }

    /**
     * Feeds a 50x50 blue gallery pick back and checks the crop request that follows: code 203,
     * guidelines on, fixed aspect ratio.
     */
    private IntentForResult pickAndCrop() throws Exception {
        click(R.id.btn_addNAVMENU);
        IntentForResult pick = sh.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1, pick.requestCode);
        sh.receiveResult(pick.intent, RESULT_OK, new Intent().setData(Uri.fromFile(image("g.png", 50, 50, Color.BLUE))));
        IntentForResult crop = sh.getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(CropImageView.Guidelines.ON, crop.intent.getSerializableExtra("crop_guidelines"));
        assertTrue(crop.intent.getBooleanExtra("crop_fix_aspect", false));
        return crop;
    }

    private void addPhoto(int n) throws Exception {
        IntentForResult crop = pickAndCrop();
        // Answers the crop request directly through the crop_result extra; n gives each added
        // photo its own green 200x200 file.
        sh.receiveResult(crop.intent, RESULT_OK, new Intent().putExtra("crop_result", Uri.fromFile(image("c" + n + ".png", 200, 200, Color.GREEN))));
    }

    @Test
    public void job2_opensWithPhotoMaskedOverFrame0() {
        ImageView frame = (ImageView) v(R.id.imageFrame);
        // The frame view must show frame 0 pixel for pixel, as the thumbnail loader loads it.
        assertTrue(((BitmapDrawable) frame.getDrawable()).getBitmap().sameAs(new ThumbnailLoader(ed).loadThumbnail(0)));
        assertEquals(1, photos(ed));
        assertEquals(1, ShapeRenderer.shapeFrames.size());
        Bitmap b = shown(photo());
        // The corner lies outside the mask, so it is fully transparent, while the centre keeps the
        // photo's red.
        assertEquals(0, Color.alpha(b.getPixel(5, 5)));
        assertEquals(Color.RED, b.getPixel(150, 150));
        // 20 frames, 4 shapes and 34 effects; 34 is the length of the table EffectFragment.a()
        // fills.
        assertEquals(20, ((RecyclerView) v(R.id.recyclerViewFrame)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) v(R.id.recyclerViewShape)).getAdapter().getItemCount());
        assertEquals(34, ((RecyclerView) v(R.id.recyclerViewEffect)).getAdapter().getItemCount());
    }

    @Test
    public void job3_frameTapShowsThatFrame() {
        click(R.id.btn_frameNAVMENU);
        assertEquals(View.VISIBLE, v(R.id.layout_frame).getVisibility());
        tapItem(R.id.recyclerViewFrame, 5);
        Bitmap shownFrame = ((BitmapDrawable) ((ImageView) v(R.id.imageFrame)).getDrawable()).getBitmap();
        assertTrue(shownFrame.sameAs(new ThumbnailLoader(ed).loadThumbnail(5)));
        // Guards against frames 0 and 5 looking alike, which would let the first check pass with
        // no change.
        assertFalse(shownFrame.sameAs(new ThumbnailLoader(ed).loadThumbnail(0)));
    }

    @Test
    public void job4_addPhotosUpToThree() throws Exception {
        addPhoto(2);
        assertEquals(2, photos(ed));
        assertEquals(Color.GREEN, shown(photo()).getPixel(100, 100));
        addPhoto(3);
        assertEquals(3, photos(ed));
        assertEquals(3, ShapeRenderer.shapeFrames.size());
        // A fourth add is refused with a toast and starts no gallery pick, leaving three photos.
        click(R.id.btn_addNAVMENU);
        assertEquals("Sorry, you can't add more than 3 photos", ShadowToast.getTextOfLatestToast());
        assertNull(sh.getNextStartedActivityForResult());
        assertEquals(3, photos(ed));
    }

    @Test
    public void job5_shapeTapRecutsSelectedPhoto() {
        // The tap selects the photo and the click on the editor area clears the selection again,
        // so the shape menu must refuse.
        touch(photo(), 100, 100);
        click(R.id.relative_edit);
        click(R.id.btn_shapeNAVMENU);
        assertEquals(SELECT, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, v(R.id.layout_shape).getVisibility());
        int toasts = ShadowToast.shownToastCount();
        tapItem(R.id.recyclerViewShape, 1);
        // A shape tapped with nothing selected only adds a toast; point (60,240) stays
        // transparent, outside the current mask.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(0, Color.alpha(shown(photo()).getPixel(60, 240)));

        touch(photo(), 100, 100);
        click(R.id.btn_shapeNAVMENU);
        assertEquals(View.VISIBLE, v(R.id.layout_shape).getVisibility());
        // With the photo selected, shape 1 is applied: (60,240) now shows red, the corner stays
        // cut away and the stored shape index becomes 1.
        tapItem(R.id.recyclerViewShape, 1);
        Bitmap b = shown(photo());
        assertEquals(Color.RED, b.getPixel(60, 240));
        assertEquals(0, Color.alpha(b.getPixel(5, 5)));
        assertEquals(1, ShapeRenderer.shapeFrames.get(0).getShapeIndex());
    }

    @Test
    public void job6_effectFiltersSelectedPhotoKeepingMask() {
        touch(photo(), 100, 100);
        click(R.id.btn_effectNAVMENU);
        assertEquals(View.VISIBLE, v(R.id.layout_effect).getVisibility());
        tapItem(R.id.recyclerViewEffect, 0);
        Bitmap b = shown(photo());
        int c = b.getPixel(150, 150);
        // Effect 0 is the saturation-0 matrix, so pure red becomes about 0.213 x 255, near 54, on
        // each channel, hence equal channels under 100; alpha 255 and the transparent corner show
        // the mask survives the filter.
        assertEquals(255, Color.alpha(c));
        assertTrue(Color.red(c) < 100 && Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
        assertEquals(0, Color.alpha(b.getPixel(5, 5)));
    }

    @Test
    public void job7_opacitySeekBarSetsSelectedItemAlpha() {
        SeekBar seek = (SeekBar) v(R.id.seekbar_opacity_shape);
        touch(photo(), 100, 100);
        // Child 2 of a selected ShapeView opens the opacity panel in place of the navigation menu.
        photo().getChildAt(2).performClick();
        assertEquals(View.VISIBLE, v(R.id.layout_opacity_shape).getVisibility());
        assertEquals(View.GONE, v(R.id.layout_navigation_menu).getVisibility());
        assertEquals(255, seek.getMax());
        seek.setProgress(100);
        assertEquals(100, photo().getImageView().getBackground().getAlpha());

        click(R.id.relative_edit);
        click(R.id.btn_stickerNAVMENU);
        IntentForResult pick = sh.getNextStartedActivityForResult();
        assertEquals(3, pick.requestCode);
        // Answers the sticker request directly with category 1, position 0, adding one ClipArt to
        // the sticker layer.
        sh.receiveResult(pick.intent, RESULT_OK, new Intent().putExtra("CATAGORY_NAME", "1").putExtra("SELECT_SMILEY_POSITION", 0));
        ClipArt clip = (ClipArt) ((android.view.ViewGroup) v(R.id.relative_stickerview)).getChildAt(0);
        touch(clip, 60, 60);
        clip.getChildAt(2).performClick();
        // With the sticker selected the seek bar drives its alpha and leaves the photo's 100
        // untouched.
        seek.setProgress(40);
        assertEquals(40, ((ImageView) clip.getChildAt(0)).getImageAlpha());
        assertEquals(100, photo().getImageView().getBackground().getAlpha());
    }

    @Test
    public void job8_dragMovesResizeHandleGrowsDeselectHides() {
        ShapeView s = photo();
        // The finger moves 100 right and 30 down overall, so translation ends at (100,30); a drag
        // leaves the handles hidden until a plain tap.
        touch(s, 100, 100, 150, 100, 200, 130);
        assertEquals(100f, s.getTranslationX(), 0.01);
        assertEquals(30f, s.getTranslationY(), 0.01);
        assertEquals(View.GONE, s.getChildAt(1).getVisibility());
        touch(s, 100, 100);
        assertEquals(View.VISIBLE, s.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, s.getChildAt(2).getVisibility());
        int w = s.getLayoutParams().width, h = s.getLayoutParams().height;
        // Dragging the resize handle by (40,30) grows the layout size by exactly that much.
        touch(s.getChildAt(1), 0, 0, 40, 30);
        assertEquals(w + 40, s.getLayoutParams().width);
        assertEquals(h + 30, s.getLayoutParams().height);
        click(R.id.relative_edit);
        assertEquals(View.GONE, s.getChildAt(1).getVisibility());
        assertEquals(View.GONE, s.getChildAt(2).getVisibility());
        assertNull(s.getForeground());
    }

    @Test
    public void job11_confirmCapturesAndOpensFinal() {
        // The capture lands in a static field, so it is cleared first to keep an earlier test's
        // bitmap from passing.
        ShapeRenderer.backgroundBitmap = null;
        ShapeView s = photo();
        click(R.id.btn_stickerNAVMENU);
        sh.receiveResult(sh.getNextStartedActivityForResult().intent, RESULT_OK, new Intent().putExtra("CATAGORY_NAME", "1"));
        touch(s, 100, 100);
        click(R.id.btn_confirmNAVMENU);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted on the main looper after the dialog's positive button, which writes
        // the capture.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Bitmap cap = ShapeRenderer.backgroundBitmap;
        View edit = v(R.id.relative_edit);
        assertEquals(edit.getWidth(), cap.getWidth());
        assertEquals(edit.getHeight(), cap.getHeight());
        // Frame 0's centre colour is expected just inside the photo's top-left and bottom-right
        // corners, where the mask cuts the photo away, red further inside, and an opaque sticker
        // colour at the editor's centre.
        int frame = new ThumbnailLoader(ed).loadThumbnail(0).getPixel(150, 150);
        assertEquals(frame, cap.getPixel(s.getLeft() + 5, s.getTop() + 5));
        assertEquals(frame, cap.getPixel(s.getRight() - 10, s.getBottom() - 10));
        assertEquals(Color.RED, cap.getPixel(s.getLeft() + 60, s.getTop() + 60));
        int sticker = cap.getPixel(edit.getWidth() / 2, edit.getHeight() / 2);
        assertTrue(sticker != Color.RED && sticker != frame && Color.alpha(sticker) == 255);
        assertEquals(FinalActivity.class.getName(), sh.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusalsAndErrorPaths() throws Exception {
        // Effect button and effect tap with no selection: toast, hidden panel, and the photo's
        // centre still red.
        click(R.id.btn_effectNAVMENU);
        assertEquals(SELECT, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, v(R.id.layout_effect).getVisibility());
        tapItem(R.id.recyclerViewEffect, 0);
        assertEquals(Color.RED, shown(photo()).getPixel(150, 150));

        click(R.id.btn_addNAVMENU);
        IntentForResult pick = sh.getNextStartedActivityForResult();
        sh.receiveResult(pick.intent, RESULT_CANCELED, null);
        assertNull(sh.getNextStartedActivityForResult());
        IntentForResult crop = pickAndCrop();
        // Result code 204 carrying a crop_error must give a toast and add no photo.
        sh.receiveResult(crop.intent, 204, new Intent().putExtra("crop_error", new Exception("x")));
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(1, photos(ed));

        // With read access denied, add asks for permission, which shows up as a start for result
        // with code 200; denying it starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_EXTERNAL_STORAGE);
        click(R.id.btn_addNAVMENU);
        assertEquals(200, sh.getNextStartedActivityForResult().requestCode);
        ed.onRequestPermissionsResult(200, new String[]{READ_EXTERNAL_STORAGE}, new int[]{-1});
        assertNull(sh.getNextStartedActivityForResult());

        // An editor opened on a file that does not exist: its toast comes from background loading,
        // so the count is taken before building and the looper runs until it grows.
        Intent bad = new Intent(ed, EditActivity.class).putExtra("FINAL_URI", "file:///nowhere/missing.png");
        int toasts = ShadowToast.shownToastCount();
        EditActivity broken = Robolectric.buildActivity(EditActivity.class, bad).setup().get();
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(0, photos(broken));
        broken.findViewById(R.id.btn_shapeNAVMENU).performClick();
        assertEquals("Please Add More Shape", ShadowToast.getTextOfLatestToast());
    }
}
