/*
 * Marks a relock as requested whenever any broadcast reaches it, by setting key_request_relock to
 * true, which the lock service later reads.
 */
package applock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.SettingsStore;

public class RelockReceiver extends BroadcastReceiver {
    public RelockReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("RelockReceiver", "RelockReceiver");
        SettingsStore.getInstance(context).putBoolean("key_request_relock", true);
    }
}
