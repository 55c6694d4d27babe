/*
 * Checks the editor's sticker round trip: the sticker button starts SmileyActivity for a result,
 * that screen is built from the started intent and driven, and its result is handed back to the
 * editor, whose sticker layer must then hold the picked picture.
 */
package exito.photo.frame.heart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import exito.photo.frame.heart.StickUtils.ClipArt;
import exito.photo.frame.heart.activity.EditActivity;
import exito.photo.frame.heart.activity.SmileyActivity;
import exito.photo.frame.heart.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {

    /** Sticker → SmileyActivity; back returns nothing, category 3's second sticker becomes a ClipArt. */
    @Test
    public void pickedStickerBecomesClipArt() throws Exception {
        EditActivity editor = TestScreens.openEditor();
        ViewGroup stickers = editor.findViewById(R.id.relative_stickerview);
        // Baseline count; the picked sticker must land at this index.
        int before = stickers.getChildCount();
        // Back runs first, so the cancelled round must add nothing and the only new child
        // afterwards comes from the pick.
        for (boolean back : new boolean[]{true, false}) {
            editor.findViewById(R.id.btn_stickerNAVMENU).performClick();
            IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(3, started.requestCode);
            assertEquals(SmileyActivity.class.getName(), started.intent.getComponent().getClassName());
            SmileyActivity smiley = Robolectric.buildActivity(SmileyActivity.class, started.intent).setup().get();
            if (back) smiley.onBackPressed();
            else {
                smiley.findViewById(R.id.btn_category3).performClick();
                GridView grid = smiley.findViewById(R.id.grid_smiley);
                // The grid gets its children only after layout passes on the main looper, so item
                // 1 may not exist yet.
                TestScreens.idleUntil(() -> grid.getChildCount() > 1);
                grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
            }
            assertTrue(smiley.isFinishing());
            int code = shadowOf(smiley).getResultCode();
            assertEquals(back ? Activity.RESULT_CANCELED : Activity.RESULT_OK, code);
            // The editor gets exactly the code and intent the sticker screen set.
            shadowOf(editor).receiveResult(started.intent, code, shadowOf(smiley).getResultIntent());
            assertEquals(back ? before : before + 1, stickers.getChildCount());
        }
        ClipArt clipArt = (ClipArt) stickers.getChildAt(before);
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) clipArt.getChildAt(0)).getDrawable();
        BitmapDrawable wanted = (BitmapDrawable) editor.getDrawable(AppConstants.smileyCategory3[1]);
        // sameAs compares size, config and pixels, not the bitmap objects.
        assertTrue(shown.getBitmap().sameAs(wanted.getBitmap()));
    }
}
