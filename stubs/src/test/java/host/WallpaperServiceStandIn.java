// Stand-in for the host's wallpaper service: Robolectric 4.18.1's own ShadowWallpaperManager declares
// members of SDK 36's WallpaperDescription, so on SDK 35 it cannot load and every WallpaperManager call
// fails. This shadow, registered for every run in robolectric.properties, keeps the wallpaper bitmap.
package host;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperManager.class)
public class WallpaperServiceStandIn {
    /** The bitmap last set as the wallpaper, so a run can read it back. */
    public static Bitmap wallpaper;

    /** What WallpaperManager.setBitmap(Bitmap) reaches. */
    @Implementation
    protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
        wallpaper = bitmap;
        return 1;
    }
}
