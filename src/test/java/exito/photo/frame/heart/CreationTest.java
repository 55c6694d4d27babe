/*
 * Robolectric tests of My Creations. Setup writes two PNGs into the app's external-storage folder,
 * opens the grid from MainActivity, taps the second cell and keeps the intent sent to
 * CreationViewActivity. Each test builds the viewer from that intent, sometimes after changing its
 * extras, and checks the page counter, the share intent and deletion. The delete confirmation can
 * be turned off through the "delete_image_alert" preference, set either by hand or by the dialog's
 * checkbox.
 */
package exito.photo.frame.heart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import exito.photo.frame.heart.activity.CreationActivity;
import exito.photo.frame.heart.activity.CreationViewActivity;
import exito.photo.frame.heart.activity.MainActivity;
import exito.photo.frame.heart.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Jobs 15-17: My Creations grid, the creation viewer, its share and delete. */
@RunWith(RobolectricTestRunner.class)
public class CreationTest {
    /**
     * The viewer intent from the tap; tests may change its extras before open().
     */
    Intent view;
    /**
     * The file paths the grid passed, in the order of the folder listing.
     */
    String[] paths;
    File folder;
    MainActivity main;

    /**
     * Writes a.png and b.png, 40x40 each, then walks from MainActivity to the tapped cell.
     */
    @Before
    public void saveTwoAndTapSecond() throws Exception {
        folder = new File(Environment.getExternalStorageDirectory(), AppConstants.FOLDER_NAME);
        // The folder has to exist before FileOutputStream can create files in it.
        folder.mkdirs();
        for (String name : new String[]{"a.png", "b.png"})
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_mycreation).performClick();
        CreationActivity creations = Robolectric.buildActivity(CreationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        GridView grid = creations.findViewById(R.id.grid_creation);
        assertEquals(2, grid.getAdapter().getCount());
        // Both cells must be laid out, or getChildAt(1) below would be null.
        assertEquals(2, grid.getChildCount());
        // Taps position 1, which is the second file.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        view = shadowOf(creations).getNextStartedActivity();
        assertEquals(CreationViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(1, view.getIntExtra("position", -1));
        assertEquals(2, view.getIntExtra("size", 0));
        paths = view.getStringArrayExtra("filepath");
        File[] listed = folder.listFiles();
        // listFiles promises no order, so the expected paths come from the listing itself, not
        // from the file names.
        assertEquals(Arrays.asList(listed[0].getAbsolutePath(), listed[1].getAbsolutePath()), Arrays.asList(paths));
    }

    /**
     * Reads the extras as they stand at the call, including changes a test made.
     */
    CreationViewActivity open() {
        return Robolectric.buildActivity(CreationViewActivity.class, view).setup().get();
    }

    /**
     * The counter reads position + 1 over size, so position 1 of 2 shows "2/2".
     */
    String count(CreationViewActivity screen) {
        return ((TextView) screen.findViewById(R.id.lbl_count)).getText().toString();
    }

    @Test
    public void viewsAndSharesTappedCreation() {
        CreationViewActivity screen = open();
        assertEquals("2/2", count(screen));
        screen.findViewById(R.id.btn_sharefullgallery).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream must be the FileProvider URI of paths[1], the page shown, and must use
        // the content scheme.
        Uri expected = FileProvider.getUriForFile(screen, "exito.photo.frame.heart.provider", new File(paths[1]));
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("content", expected.getScheme());
    }

    @Test
    public void deletesThePageShownWhenPathsDifferFromListing() {
        // Reversed order with position 0 means the page shown is paths[1]; deleting must remove
        // that file even though the listing puts it second.
        String[] reversed = {paths[1], paths[0]};
        view.putExtra("filepath", reversed).putExtra("position", 0);
        CreationViewActivity screen = open();
        // With this preference true, delete acts at once and shows no dialog.
        CreationActivity.setBooleanPref(screen, "delete_image_alert", true);
        screen.findViewById(R.id.btn_deletefullgallery).performClick();
        // Only reversed[1] may remain, which proves the delete followed the passed paths and not
        // the folder listing.
        assertEquals(Arrays.asList(new File(reversed[1])), Arrays.asList(folder.listFiles()));
    }

    @Test
    public void deletesAndRemembersDontAskAgain() {
        CreationViewActivity screen = open();
        screen.findViewById(R.id.btn_deletefullgallery).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.chk_deletecreation)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After one delete the viewer shows its last remaining page, 1 of 1.
        assertEquals("1/1", count(screen));
        assertEquals(Arrays.asList(new File(paths[0])), Arrays.asList(folder.listFiles()));
        // The viewer stays open while a page remains.
        assertFalse(screen.isFinishing());
        // Clears the last dialog so the null check below proves that no new dialog was shown.
        ShadowDialog.reset();
        screen.findViewById(R.id.btn_deletefullgallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, folder.listFiles().length);
        // Deleting the last file closes the viewer.
        assertTrue(screen.isFinishing());
        main.findViewById(R.id.btn_mycreation).performClick();
        CreationActivity creations = Robolectric.buildActivity(CreationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // A freshly opened grid shows the empty folder as zero items.
        assertEquals(0, ((GridView) creations.findViewById(R.id.grid_creation)).getAdapter().getCount());
    }
}
