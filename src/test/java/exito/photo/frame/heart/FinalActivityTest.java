/*
 * Robolectric tests of FinalActivity, which reads ShapeRenderer.backgroundBitmap when it is set
 * up. Setup stores a 120x80 blue bitmap there and then builds the screen, so a test that changes
 * the picture must rebuild the screen. The tests check that the same bitmap is shown, that saving
 * waits for storage permission, that sharing sends a content URI of a PNG, that a missing picture
 * gives a toast, and the wallpaper that was set. confirm presses a button and then OK on the
 * dialog that button opens.
 */
package exito.photo.frame.heart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import exito.photo.frame.heart.activity.FinalActivity;
import exito.photo.frame.heart.util.AppConstants;
import exito.photo.frame.heart.util.ShapeRenderer;

import host.WallpaperServiceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

/** Jobs 11-14: FinalActivity shows, saves, shares and sets as wallpaper the finished picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinalActivityTest {
    /**
     * Both storage permissions, used for the denied result and for granting.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    FinalActivity screen;
    Bitmap picture;

    @Before
    public void open() {
        picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ShapeRenderer.backgroundBitmap = picture;
        screen = Robolectric.buildActivity(FinalActivity.class).setup().get();
    }

    /**
     * Idles the main looper so work posted after OK finishes before the test checks.
     */
    void confirm(int button) {
        screen.findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsAndSavesAfterPermission() {
        ImageView shown = screen.findViewById(R.id.img_next);
        // assertSame: the screen must show the very bitmap object, not a copy.
        assertSame(picture, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.FOLDER_NAME);
        confirm(R.id.btn_save);
        // Without permission, saving asks for it with request code 200.
        assertEquals(200, shadowOf(screen).getLastRequestedPermission().requestCode);
        screen.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        File[] saved = folder.listFiles();
        // A denial must write nothing; the folder may not even exist, so a null listing is
        // allowed.
        assertTrue(saved == null || saved.length == 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Once permission is granted a second save writes one file at the picture's full 120x80
        // size.
        confirm(R.id.btn_save);
        saved = folder.listFiles();
        assertEquals(1, saved.length);
        Bitmap file = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(120, file.getWidth());
        assertEquals(80, file.getHeight());
    }

    @Test
    public void sharesProviderPng() throws Exception {
        screen.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(AppConstants.SHARE_TEXT, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("exito.photo.frame.heart.provider", uri.getAuthority());
        // The shared file sits in the app's external Pictures folder under the URI's last path
        // segment; it is read both directly and through the content resolver.
        File file = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getLastPathSegment());
        assertTrue(file.getName().endsWith(".png"));
        assertEquals(120, BitmapFactory.decodeFile(file.getPath()).getWidth());
        try (InputStream in = screen.getContentResolver().openInputStream(uri)) {
            assertEquals(80, BitmapFactory.decodeStream(in).getHeight());
        }
    }

    @Test
    public void shareWithoutPictureSaysImageNotFound() {
        // The field is cleared before a new screen is built, because the screen reads it during
        // setup.
        ShapeRenderer.backgroundBitmap = null;
        screen = Robolectric.buildActivity(FinalActivity.class).setup().get();
        screen.findViewById(R.id.btn_share).performClick();
        // Without a picture, share starts nothing and only shows the toast.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Image Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setsWallpaper() {
        // Cleared first, so the checks below prove this test set the wallpaper.
        WallpaperServiceStandIn.wallpaper = null;
        confirm(R.id.btn_setWall);
        Bitmap wall = WallpaperServiceStandIn.wallpaper;
        assertEquals(120, wall.getWidth());
        assertEquals(80, wall.getHeight());
        // The centre pixel (60, 40) must still be the blue of the picture.
        assertEquals(Color.BLUE, wall.getPixel(60, 40));
    }
}
