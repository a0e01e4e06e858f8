package com.pridetro.dance.comm.util;

import android.location.Location;

import com.pridetro.dance.ui.base.UiUtil;
import com.pridetro.dance.utils.LocationUtils;

/**
 * One-shot device location through the system LocationManager (see LocationUtils): the callback
 * gets the last known or the first new fix, or locationError when no provider is enabled or the
 * location permission is missing.
 */
public class LocationUtil {

    public interface CallBack {
        void locationSuccess(Location location);

        void locationError();
    }

    public static void getLocationLL(final CallBack callBack) {
        try {
            LocationUtils.getLocation(UiUtil.INSTANCE.getContext(), new LocationUtils.OnLocationListener() {
                @Override
                public void onLocationSuccess(Location loca) {
                    if (callBack != null) {
                        callBack.locationSuccess(loca);
                    }
                }

                @Override
                public void onLocationDisable() {
                    if (callBack != null) {
                        callBack.locationError();
                    }
                }
            });
        } catch (SecurityException e) {
            if (callBack != null) {
                callBack.locationError();
            }
        }
    }
}
