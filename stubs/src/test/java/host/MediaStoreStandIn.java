// Stand-in for the host's media store: Robolectric 4.18.1's FakeMediaProvider adds the URI's last
// segment as an _id to every delete, so a delete by path on the files collection (_data=?) matches
// nothing and throws. This ContentResolver shadow, registered for every run in robolectric.properties,
// removes that file, as the device's media store does, and leaves every other call to Robolectric's.
package host;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;

@Implements(ContentResolver.class)
public class MediaStoreStandIn extends ShadowContentResolver {

    @Implementation
    @Override
    protected int delete(Uri uri, String where, String[] selectionArgs) {
        if (MediaStore.AUTHORITY.equals(uri.getAuthority()) && (MediaStore.MediaColumns.DATA + "=?").equals(where)) {
            return new File(selectionArgs[0]).delete() ? 1 : 0;
        }
        return super.delete(uri, where, selectionArgs);
    }
}
