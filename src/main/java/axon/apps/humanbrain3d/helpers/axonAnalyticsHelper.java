/*
 * Logs Firebase Analytics events that carry exactly one parameter: each call builds a fresh Bundle
 * holding that one int or string pair and passes it to logEvent.
 */
package axon.apps.humanbrain3d.helpers;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Class containing analytics events with one parameter each
 */
public class axonAnalyticsHelper {

    private FirebaseAnalytics mFirebaseAnalytics;

    public axonAnalyticsHelper(Activity activity) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    public void logIntegerEvent(String event, String param, Integer value) {
        Bundle bundle = new Bundle();
        // A null value throws NullPointerException here when it is unboxed.
        bundle.putInt(param, value);
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    public void logStringEvent(String event, String param, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(param, value);
        mFirebaseAnalytics.logEvent(event, bundle);
    }
}
