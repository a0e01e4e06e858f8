/*
 * A bound service whose onBind returns null, so clients that bind get no interface.
 */
package com.pridetro.dance.http.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownLoadService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
