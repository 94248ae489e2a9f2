// Stand-in for the JPush Android client (cn.jpush.android); not the library itself. There is no push service here: init does nothing, no registration id is issued and no message arrives.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service the push SDK binds to; with no SDK nothing binds. */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
