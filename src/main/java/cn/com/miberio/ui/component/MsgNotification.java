/*
 * Shows an incoming message as a status-bar notification with a custom layout holding the title,
 * text and current time; tapping it opens CHMainActivity. The manager, notification, intent,
 * pending intent and layout are created on first use and reused by later calls. Each call
 * refreshes only the text fields and the sound-or-lights choice, and clearNotification cancels all
 * of this app's notifications.
 */
package cn.com.miberio.ui.component;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cn.com.miberio.CHMainActivity;
import cn.com.miberio.R;
import cn.com.miberio.tools.DateUtil;
import cn.com.miberio.tools.SettingUtil;

/**
 * 消息来时在通知栏显示消息内容
 */
public class MsgNotification {
    private Context context;
    /**
     * Looked up on demand by either public method, so clearing before any message was shown still
     * works.
     */
    private  NotificationManager notificationMrg;

    public MsgNotification (Context context) {
        this.context = context;
    }
    private RemoteViews contentView;
    private Notification notification;
    private PendingIntent pendingIntent;
    private Intent notificationIntent;
    /**
     * 清除消息
     */
    public  void  clearNotification(){
        if (notificationMrg==null) {
            notificationMrg = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (notificationMrg != null) {
            notificationMrg.cancelAll();
        }
    }

    /**
     * 在通知栏显示消息，点击通知进入app
     * @param title
     * @param message
     */
    public void displayNotificationMessage(String title, String message) {
        if (notificationMrg==null){
            notificationMrg = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if(notification==null){
            notification = new Notification(
                    R.drawable.logo, "",
                    System.currentTimeMillis());
            // Set once because the same object is reused; the notification disappears when the
            // user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        // defaults is replaced rather than combined, so a notification gets either sound or
        // lights, never both; the setting is read again on every call.
        if(SettingUtil.needVoiceTip()) {
            notification.defaults = Notification.DEFAULT_SOUND;
        }else{
            notification.defaults = Notification.DEFAULT_LIGHTS;
        }
        if(notificationIntent==null) {
            notificationIntent = new Intent();
            notificationIntent.setClass(context, CHMainActivity.class);
        }
        if(pendingIntent==null) {
            pendingIntent = PendingIntent.getActivity(context, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if(contentView==null) {
            contentView = new RemoteViews(context.getPackageName(),  R.layout.view_msg_notification);
        }
        contentView.setTextViewText(R.id.notifition_title_info, title);
        contentView.setTextViewText(R.id.notifition_msg_info, message);
        contentView.setTextViewText(R.id.notifition_time_info, DateUtil.getTime(System.currentTimeMillis())); // 以当前时间作为通知的发送时间
        notification.contentView = contentView;
        notification.contentIntent = pendingIntent;
        // The fixed id 101 makes each new message replace the one already shown instead of adding
        // another.
        notificationMrg.notify(101, notification); // 通知一下才会生效哦~
    }
}
