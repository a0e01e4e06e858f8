/*
 * Gets one location fix through the platform LocationManager and reports it to a caller's
 * OnLocationListener. getLocation picks the first enabled provider among network, GPS and passive.
 * It returns the last known location at once when there is one; otherwise it registers the shared
 * static locationListener for updates every 1000 ms or 0.1 m. The listener and manager live in
 * static fields, so a newer getLocation call replaces an earlier caller's callback. On the first
 * non-null update the listener delivers it and unregisters itself.
 */
package com.pridetro.dance.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.aldelin.framework.utils.Logger;

import java.util.List;

public final class LocationUtils {

    /**
     * getLocation sets this field, and locationListener clears it to null after the first
     * delivered update.
     */
    private static LocationManager mLocationManager;
    /**
     * Holds the provider chosen by the latest getLocation call.
     */
    private static String mLocationProvider = "";
    /**
     * Only one caller's callback is held at a time; each getLocation call overwrites it.
     */
    private static OnLocationListener mOnLocationListener;

    //获得当前位置信息，这里调用了一个监听器【接口】
    public static void getLocation(Context context, OnLocationListener onLocationListener) {
        mOnLocationListener = onLocationListener;

        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers. The preference order is network, then
        // GPS, then passive.
        List<String> providers = mLocationManager.getProviders(true);
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {//网络定位优先
            mLocationProvider = LocationManager.NETWORK_PROVIDER;
            Logger.e("LHF","定位方式Network");
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {// GPS定位第二选择
            mLocationProvider = LocationManager.GPS_PROVIDER;
            Logger.e("LHF","定位方式GPS");
        } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {// 第三服务供应商，如果无法通过网络或GPS获得，则通过第三服务供应商
            mLocationProvider = LocationManager.PASSIVE_PROVIDER;
            Logger.e("LHF","定位方式Passive");
        } else {
            // With no enabled provider, the caller gets onLocationDisable and nothing is
            // registered.
            if (mOnLocationListener != null)
                mOnLocationListener.onLocationDisable();

            return;
        }

        //获得当前位置
        Location loca = mLocationManager.getLastKnownLocation(mLocationProvider);

        // getLastKnownLocation returns null when the provider has no cached fix, so updates are
        // requested instead. Both calls need location permission granted beforehand, for example
        // via PermissionHelper.checkLocationPermission; without it the platform throws
        // SecurityException.
        if(loca == null) {
            Logger.e("LHF","经纬度是空的");
            mLocationManager.requestLocationUpdates(mLocationProvider, 1000, 0.1f, locationListener);
        } else {
            Logger.e("LHF","直接获取到了经纬度");
            // A cached fix is delivered synchronously on the calling thread, and no updates are
            // registered.
            mOnLocationListener.onLocationSuccess(loca);
        }
    }

    //设置位置变化监听器
    public static LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(Location location) {
            // Delivery and unregistering happen only when a callback is set; with no callback,
            // updates keep arriving.
            if (location != null) {
                Logger.e("LHF", "监视地理位置变化-经纬度：" + location.getLongitude() + "   " + location.getLatitude());
                if (mOnLocationListener != null) {
                    mOnLocationListener.onLocationSuccess(location);
                    if(mLocationManager != null) {
                        // Removing the listener and nulling the manager makes this a one-shot
                        // request. An update already queued then finds mLocationManager null and
                        // skips the removal.
                        mLocationManager.removeUpdates(locationListener); //移除监听器
                        mLocationManager = null;
                    }
                }
            }
        }
    };

    //检查GPS或Network是否开启
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The passive provider is not counted here, although getLocation can still fall back to
        // it.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);//GPS
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);//网络
        return gps || network;
    }

    //内部定义回调接口
    public interface OnLocationListener {

        void onLocationSuccess(Location loca);
        void onLocationDisable();
    }
}
