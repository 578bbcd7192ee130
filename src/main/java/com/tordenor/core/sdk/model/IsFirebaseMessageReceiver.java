/*
 * Reads an int code from the broadcast. A clear code cancels every notification the app is
 * showing. An open code starts an activity in a new task: the message's own action when it is
 * non-empty and some activity can handle it, otherwise the app's launch intent. The message's data
 * string, if present, is passed on to that activity as an extra.
 */
package com.tordenor.core.sdk.model;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.identity.AppUtils;
import codec.StringDecoder;

/** Handles a push notification's tap (code 16: opens the app or the message's action) and clear (code 17). */
public class IsFirebaseMessageReceiver extends BroadcastReceiver {

    static final int OPEN = 16;
    static final int CLEAR = 17;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing code gives -1, which matches neither case, so the broadcast is ignored.
        int code = intent.getIntExtra(StringDecoder.decode(new byte[]{}, ""), -1);
        if (code == CLEAR) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        } else if (code == OPEN) {
            String action = intent.getStringExtra(StringDecoder.decode(new byte[]{}, ""));
            Intent open = !TextUtils.isEmpty(action) && AppUtils.canHandleIntent(context, action) ? new Intent(action)
                    : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // A package with no launcher activity gives a null launch intent, and then nothing is
            // started.
            if (open != null) {
                String data = intent.getStringExtra(StringDecoder.decode(new byte[]{}, ""));
                if (data != null) {
                    open.putExtra(StringDecoder.decode(new byte[]{}, ""), data);
                }
                // A receiver's context is not an activity, so starting one from here needs a new
                // task.
                context.startActivity(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
