// Stand-in for the Baidu map / location SDK (com.baidu.location.LocationClient; not served by any registry):
// reports the device's location from Android's LocationManager (the last known fix of each enabled
// provider, then its updates), with the address Android's Geocoder finds for it, else "lat,lng".
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final LocationListener updates = this::report;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    @SuppressWarnings("MissingPermission")
    public void start() {
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return;
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) report(last);
            // The scan span is used as the minimum update time, so 0 keeps updates coming; the
            // Baidu client locates only once for spans under 1000 ms.
            manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0, updates, Looper.getMainLooper());
        }
    }

    public void stop() {
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) manager.removeUpdates(updates);
    }

    private void report(Location fix) {
        if (!started) return;
        String address = fix.getLatitude() + "," + fix.getLongitude();
        String building = null;
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                address = found.get(0).getAddressLine(0);
                building = found.get(0).getFeatureName();
            }
        } catch (Exception e) {
            // no geocoder on this device: the coordinates stand for the address
        }
        // Coordinates are passed on as Android gives them and the chosen coorType is ignored; the
        // Baidu client returns them in that datum, such as bd09ll.
        BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(), address, building);
        for (BDLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(location);
    }
}
