// Stand-in for org.devio.takephoto.model.TContextWrap (TakePhoto library, not served by any registry):
// the Activity that asks for permissions and receives the pick/capture results.
package org.devio.takephoto.model;

import android.app.Activity;

public class TContextWrap {

    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
