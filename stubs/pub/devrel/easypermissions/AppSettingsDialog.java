// Stand-in for EasyPermissions' AppSettingsDialog (pub.devrel.easypermissions); written from its callers. Opens the app's
// system settings screen; the result comes back to the activity with request code 16061.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {

    /** Request code of the settings screen, seen by the activity's onActivityResult. */
    private static final int SETTINGS_REQ_CODE = 16061;

    private final Activity host;

    private AppSettingsDialog(Activity host) {
        this.host = host;
    }

    /** Opens the application details settings screen of the host's package. */
    public void show() {
        // Goes straight to settings; the library first shows a confirming dialog.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", host.getPackageName(), null));
        host.startActivityForResult(intent, SETTINGS_REQ_CODE);
    }

    public static class Builder {

        private final Activity host;

        public Builder(Activity host) {
            this.host = host;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(host);
        }
    }
}
