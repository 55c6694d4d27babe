// Stand-in for the host's external storage state: Robolectric 4.18.1 reports it "removed" while its
// external storage folder is there and writable. This Environment shadow, registered for every run in
// robolectric.properties, reports it mounted, as a device with its storage in place does.
package host;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

@Implements(Environment.class)
public class ExternalStorageStandIn extends ShadowEnvironment {

    @Implementation
    protected static String getExternalStorageState() {
        return Environment.MEDIA_MOUNTED;
    }
}
