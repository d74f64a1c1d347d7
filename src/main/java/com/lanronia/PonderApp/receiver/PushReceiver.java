package com.lanronia.PonderApp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanronia.PonderApp.activity.WelcomeActivity;

/**
 * Receives the push service's broadcasts: a received message or notification is passed on to
 * the open screens as "JPUSH_RECEIVER"; an opened notification starts the app with its extras.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without extras has nothing to pass on, so both branches ignore it.
        if (intent.getExtras() == null) return;
        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Intent start = new Intent(context, WelcomeActivity.class);
            start.putExtras(intent.getExtras());
            // A receiver's context has no task of its own, so starting an activity needs NEW_TASK.
            // CLEAR_TOP returns to a welcome screen already in the task instead of stacking
            // another.
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(start);
        } else {
            Intent local = new Intent("JPUSH_RECEIVER");
            local.putExtras(intent.getExtras());
            context.sendBroadcast(local);
        }
    }
}
