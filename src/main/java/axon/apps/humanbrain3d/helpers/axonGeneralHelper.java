/*
 * Keeps an activity for showing short or long toasts and, once at construction, records whether
 * Google Play services reports SUCCESS on the device.
 */
package axon.apps.humanbrain3d.helpers;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Class containing general helpers: the Play services check and the toasts
 */
public class axonGeneralHelper {

    public Boolean showErrorDialog = false;
    public Boolean isGooglePlayServicesAvailable;
    private Activity mActivity;

    public axonGeneralHelper(Activity activity) {
        mActivity = activity;
        // Checked only here, so a later install or update of Play services is not seen; any result
        // other than SUCCESS gives false.
        isGooglePlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity) == ConnectionResult.SUCCESS;
    }

    public void displayToast(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    public void displayLongToast(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
    }
}
