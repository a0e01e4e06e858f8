// Stand-in for cn.jpush.android.service.JCommonService (JPush SDK, not served by any registry): the service the
// app subclasses so the push core can bind to it; with no push core here nothing binds.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
