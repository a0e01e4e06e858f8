/*
 * Requests Android runtime permissions through the PermissionX library and checks whether they are
 * granted. Three fixed groups are public arrays passed to the varargs requestPermission: record
 * audio with storage, storage alone, and coarse plus fine location. The other overloads take a
 * List, and one of them also registers an explain-reason callback that PermissionX uses when some
 * permissions are denied. Requests deliver their result asynchronously to the given
 * RequestCallback, while checkPermission and checkPermissions answer synchronously.
 */
package com.pridetro.dance.utils;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.RequestCallback;

import java.util.List;

public final class PermissionHelper {

    /**
     * Recording is requested together with storage read and write, so one callback result covers
     * all three.
     */
    public static String[] RECORD_AUDIO_PERMS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static String[] FILE_WRITE_PERMS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static String[] LOCATION_PERMS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private PermissionHelper(){}

    public static void checkFileWritePermission(FragmentActivity activity, RequestCallback callback){
        requestPermission(activity, callback, FILE_WRITE_PERMS);
    }

    public static void checkLocationPermission(FragmentActivity activity, RequestCallback requestCallback) {
        requestPermission(activity, requestCallback, LOCATION_PERMS);
    }

    public static void checkRecordAudioPermission(FragmentActivity activity, RequestCallback callback){
        requestPermission(activity, callback, RECORD_AUDIO_PERMS);
    }

    public static boolean checkPermission(FragmentActivity activity, String permission){
        return PermissionX.isGranted(activity, permission);
    }

    /**
     * Returns false at the first permission not granted; an empty array returns true.
     */
    public static boolean checkPermissions(FragmentActivity activity, String[] permissions){
        for (String permission : permissions) {
            if (!PermissionX.isGranted(activity, permission)) return false;
        }
        return true;
    }

    /**
     * PermissionX.init needs a FragmentActivity. The request completes later, so code after this
     * call does not see the result.
     */
    public static void requestPermission(FragmentActivity activity, RequestCallback callback, String...permissions){
        PermissionX.init(activity)
                .permissions(permissions)
                .request(callback);
    }

    public static void requestPermission(FragmentActivity activity,  RequestCallback callback, List<String> permissions){
        PermissionX.init(activity)
                .permissions(permissions)
                .request(callback);
    }

    public static void requestPermission(FragmentActivity activity, ExplainReasonCallback explainReasonCallback, RequestCallback callback, List<String> permissions){
        PermissionX.init(activity)
                .permissions(permissions)
                .onExplainRequestReason(explainReasonCallback)
                .request(callback);
    }
}
