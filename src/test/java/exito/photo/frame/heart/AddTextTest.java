/*
 * Robolectric tests of the add-text flow, run against a real EditActivity. The editor's text
 * button starts AddtextActivity for a result; the helpers build that screen from the captured
 * intent, drive its text dialog, font strip and colour buttons, then pass the result back to the
 * editor with receiveResult and read the sticker layout. open() stores the start request in a
 * field that close() needs, so each close must follow the open it belongs to. The chosen font is
 * checked by comparing measured widths of a sample string under different fonts.
 */
package exito.photo.frame.heart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import exito.photo.frame.heart.StickUtils.StickerTextView;
import exito.photo.frame.heart.activity.AddtextActivity;
import exito.photo.frame.heart.activity.EditActivity;
import exito.photo.frame.heart.util.ShapeRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics makes text measuring and shaders run real drawing code, which the width
 * comparisons depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddTextTest {

    /**
     * Each test sets this with TestScreens.openEditor() before calling open().
     */
    private EditActivity editor;
    /**
     * The latest start request from the editor; close() uses its intent to route the result back.
     */
    private IntentForResult started;

    /**
     * Setup runs the new screen through create, start and resume, so its views can be clicked at
     * once.
     */
    private AddtextActivity open() {
        editor.findViewById(R.id.btn_textNAVMENU).performClick();
        started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        return Robolectric.buildActivity(AddtextActivity.class, started.intent).setup().get();
    }

    /**
     * Returns the dialog it used, so a caller can check that an empty entry brings up a different
     * dialog afterwards.
     */
    private static AlertDialog ok(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.edt_addtext);
        field.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the click before the error text or the next dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        if (text.isEmpty()) assertEquals("* Text Required", String.valueOf(field.getError()));
        return dialog;
    }

    /** Closes the screen (Done when done) and returns the sticker layout's child count after delivery. */
    private int close(AddtextActivity screen, boolean done) {
        // clickMenuItem returns false if no menu item handled the click.
        if (done) assertTrue(shadowOf(screen).clickMenuItem(R.id.addtext_done));
        assertTrue(screen.isFinishing());
        int code = shadowOf(screen).getResultCode();
        assertEquals(done ? Activity.RESULT_OK : Activity.RESULT_CANCELED, code);
        // Delivers the result the screen set to the editor; a cancelled screen passes
        // RESULT_CANCELED, so the editor must add nothing.
        shadowOf(editor).receiveResult(started.intent, code, shadowOf(screen).getResultIntent());
        // A new sticker is added last, so callers read it at index n - 1.
        return ((ViewGroup) editor.findViewById(R.id.relative_stickerview)).getChildCount();
    }

    private TextView text(int i) {
        ViewGroup stickers = editor.findViewById(R.id.relative_stickerview);
        // Each sticker is a StickerTextView whose first child holds the text.
        return (TextView) ((StickerTextView) stickers.getChildAt(i)).getChildAt(0);
    }

    /**
     * Measures with a copy so the shown paint keeps its typeface; the sample mixes narrow and wide
     * letters, so fonts with different glyph widths give different totals.
     */
    private static float width(Paint paint, Typeface face) {
        Paint p = new Paint(paint);
        p.setTypeface(face);
        return p.measureText("Hi iiWW");
    }

    /** Text → "Hi", font 2, a gradient, Done → a StickerTextView with that text, font and gradient. */
    @Test
    public void styledTextBecomesSticker() throws Exception {
        editor = TestScreens.openEditor();
        AddtextActivity screen = open();
        screen.findViewById(R.id.btn_addnewtext).performClick();
        ok("Hi");
        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.hscrollview_style)).getChildAt(0)).getChildAt(2).performClick();
        screen.findViewById(R.id.btn_setcolortext).performClick();
        // The multicolour panel must be opened before one of its gradient buttons is pressed.
        screen.findViewById(R.id.btn_multicolorcolorselectADDTEXT).performClick();
        screen.findViewById(R.id.btn_redbluecolorADDTEXT).performClick();
        int n = close(screen, true);
        TextView shown = text(n - 1);
        assertEquals("Hi", shown.getText().toString());
        // A gradient shows up as a LinearGradient shader on the text paint, not as a text colour.
        assertTrue(shown.getPaint().getShader() instanceof LinearGradient);
        Paint paint = shown.getPaint();
        float mono = width(paint, Typeface.createFromAsset(editor.getAssets(), "style/" + ShapeRenderer.fontFiles[2]));
        assertEquals(mono, paint.measureText("Hi iiWW"), 0.01f);
        // The shown width must differ from the width under fontFiles[0], so the check above really
        // tells the fonts apart.
        assertNotEquals(mono, width(paint, Typeface.createFromAsset(editor.getAssets(), "style/" + ShapeRenderer.fontFiles[0])), 0.01f);
    }

    /** Empty OK errs and asks again; text without a colour is opaque; back and the arrow add nothing. */
    @Test
    public void emptyOkAsksAgainPlainTextOpaqueBackAddsNothing() throws Exception {
        editor = TestScreens.openEditor();
        AddtextActivity screen = open();
        screen.findViewById(R.id.btn_addnewtext).performClick();
        AlertDialog first = ok("");
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        // An empty OK does not close the entry: a new dialog is shown and must be a different
        // object.
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        ok("Yo");
        int n = close(screen, true);
        assertEquals("Yo", text(n - 1).getText().toString());
        // The top byte of an ARGB colour is alpha, and 255 means fully opaque.
        assertEquals(255, text(n - 1).getCurrentTextColor() >>> 24);
        // false leaves through the system back key; true taps the toolbar's navigation arrow,
        // found as its ImageButton child.
        for (boolean arrow : new boolean[]{false, true}) {
            screen = open();
            Toolbar bar = screen.findViewById(R.id.addtext_toolbar);
            if (!arrow) screen.onBackPressed();
            else for (int i = 0; i < bar.getChildCount(); i++)
                if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
            // Neither way out may add a sticker, so the count stays at n.
            assertEquals(n, close(screen, false));
        }
    }
}
