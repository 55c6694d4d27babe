package exito.photo.frame.heart;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import exito.photo.frame.heart.ShapeUtils.ShapeView;
import exito.photo.frame.heart.activity.EditActivity;
import exito.photo.frame.heart.util.ShapeRenderer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** What the tests share: test images, the main looper run until a condition, an open editor. */
public final class TestScreens {

    private TestScreens() {
    }

    /** Writes a w x h PNG filled with colour into the app's cache folder. */
    public static File image(String name, int w, int h, int colour) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the main looper, waiting for background work, until done holds (at most 10 s). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Counts the ShapeViews (photos) in EditActivity's relative_edit. */
    public static int photos(EditActivity editor) {
        ViewGroup edit = editor.findViewById(R.id.relative_edit);
        int count = 0;
        for (int i = 0; i < edit.getChildCount(); i++)
            if (edit.getChildAt(i) instanceof ShapeView) count++;
        return count;
    }

    /** Opens EditActivity as MainActivity does, on a red 300x300 photo, and waits for it to load. */
    public static EditActivity openEditor() throws Exception {
        ShapeRenderer.shapeFrames.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("FINAL_URI", Uri.fromFile(image("start.png", 300, 300, Color.RED)).toString());
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        idleUntil(() -> photos(editor) == 1);
        return editor;
    }
}
