/*
 * Drives the start screen under Robolectric: the launcher is found through the package's launch
 * intent, started intents are read back from its shadow, and results are handed in by hand to walk
 * gallery pick, crop screen and editor. A second test withholds storage permission and checks that
 * the gallery opens only after every requested permission is granted.
 */
package exito.photo.frame.heart;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Button;
import exito.photo.frame.heart.activity.*;
import exito.photo.frame.heart.crop.*;
import java.io.File;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final Context APP = RuntimeEnvironment.getApplication();

    /**
     * Resolves the activity the manifest marks as launcher, so no class is named here, and runs it
     * through create, start and resume.
     */
    static Activity launch() throws Exception {
        Intent i = APP.getPackageManager().getLaunchIntentForPackage(APP.getPackageName());
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    /**
     * Checks the label too, so a swapped or relabelled button fails before it is clicked.
     */
    static Button button(Activity a, int id, String text) {
        Button b = a.findViewById(id);
        assertEquals(text, b.getText().toString());
        return b;
    }

    @Test
    public void startPicksCropsAndOpensEditor() throws Exception {
        // Granted first so that Start opens the gallery pick rather than asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        Activity main = launch();
        ShadowActivity s = shadowOf(main);
        button(main, R.id.btn_start, "Start").performClick();
        IntentForResult pick = s.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1, pick.requestCode);
        Uri photo = Uri.fromFile(TestScreens.image("pick.png", 60, 40, Color.BLUE));
        s.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        IntentForResult crop = s.getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(203, crop.requestCode);
        Activity screen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        screen.findViewById(R.id.crop_image_button).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        // Handing back the crop screen's own result intent is what makes the start screen open the
        // editor.
        s.receiveResult(crop.intent, Activity.RESULT_OK, result);
        Intent edit = s.getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        Uri cropped = CropImage.getActivityResult(result).getUri();
        assertEquals(cropped.toString(), edit.getStringExtra("FINAL_URI"));
        assertTrue(new File(cropped.getPath()).length() > 0);
        button(main, R.id.btn_mycreation, "My Creations").performClick();
        assertEquals(CreationActivity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startAsksForStorageAndOnlyAFullGrantOpensTheGallery() throws Exception {
        // Nothing is granted here; the cast fails if the launcher is not a
        // RuntimePermissionsActivity.
        RuntimePermissionsActivity main = (RuntimePermissionsActivity) launch();
        main.findViewById(R.id.btn_start).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(READ_EXTERNAL_STORAGE));
        // Reading the next started activity consumes it, so the null check below sees only what
        // the partial grant starts; Start's first launch must not be the pick.
        assertNotEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        // 0 is PERMISSION_GRANTED and -1 PERMISSION_DENIED: one of the two requested permissions
        // is refused, so nothing may start.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, -1});
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }
}
