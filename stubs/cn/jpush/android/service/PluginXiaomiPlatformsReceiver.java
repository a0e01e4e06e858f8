// Stand-in for cn.jpush.android.service.PluginXiaomiPlatformsReceiver (JPush Xiaomi channel plugin, not served by
// any registry): passes Xiaomi-channel messages on to the app's JPushMessageReceiver as JPush messages.
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class PluginXiaomiPlatformsReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        forward(context, JPushMessageReceiver.TYPE_MESSAGE, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        forward(context, JPushMessageReceiver.TYPE_NOTIFY_OPENED, message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        forward(context, JPushMessageReceiver.TYPE_NOTIFY_ARRIVED, message);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    /**
     * Registration results are dropped in this stub, whereas the JPush Xiaomi plugin passes the
     * Xiaomi registration on to JPush so that pushes can go through that channel.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    private static void forward(Context context, String type, MiPushMessage message) {
        if (context == null || message == null) {
            return;
        }
        Intent intent = new Intent(JPushMessageReceiver.ACTION_RECEIVER_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(JPushMessageReceiver.EXTRA_TYPE, type);
        if (JPushMessageReceiver.TYPE_MESSAGE.equals(type)) {
            intent.putExtra(JPushMessageReceiver.EXTRA_MESSAGE, message.getContent());
        } else {
            intent.putExtra(JPushMessageReceiver.EXTRA_TITLE, message.getTitle());
            intent.putExtra(JPushMessageReceiver.EXTRA_CONTENT, message.getDescription());
            intent.putExtra(JPushMessageReceiver.EXTRA_EXTRAS, message.getContent());
        }
        context.sendBroadcast(intent);
    }
}
