/*
 * Static helpers for sharing and for a short-lived notification. Each share overload opens a
 * ShareDialog, which shows itself. One overload passes a Handler for result messages, one passes
 * click callbacks and one passes neither.
 */
package com.pridetro.dance.business.share;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import com.pridetro.dance.R;

public class ShareTool {
	
	/**
	 * Plain string names, kept separately from the ShareSDK constants that ShareDialog uses.
	 */
	public static String NAME_WECHAT = "Wechat";
	public static String NAME_WECHATMOMENTS = "WechatMoments";
	public static String NAME_QZONE = "QZone";
	public static String NAME_SINAWEIBO = "SinaWeibo";
	
	public static void showNotification(long delayTime, String notificationContent, Handler handler, Context mContext) {
		try {
			
			// 定义Notification的各种属性
			NotificationManager nm = (NotificationManager) (mContext.getApplicationContext()
					.getSystemService(android.content.Context.NOTIFICATION_SERVICE));
			PendingIntent contentIntent = PendingIntent.getActivity(
					mContext, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			
			// The cast needs R.drawable.logo to be a bitmap drawable; any failure in this method
			// is caught and printed.
			BitmapDrawable mDrawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.logo);
			
			Bitmap largeIcon = mDrawable.getBitmap();
			Notification notification;
			
			notification = 
					new Notification.Builder(mContext).setSmallIcon(R.drawable.logo) 
					.setContentText("content...").setContentTitle(notificationContent)  
					.setLargeIcon(largeIcon).setContentIntent(contentIntent).setAutoCancel(true).build();  
			
			// The id is fixed, so a new notification replaces an earlier one and the delayed
			// cancel removes whichever one is showing.
			final int NOTIFICATION_ID = 165191050; 
			
			nm.notify(NOTIFICATION_ID, notification);
			
			// Cancels the notification after delayTime milliseconds. A null handler throws here,
			// after the notification is posted, and the exception is only printed.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (nm != null) {
						nm.cancel(NOTIFICATION_ID);
					}
				}
			}, delayTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void share(Context context, final ShareDomain share, final Handler shareMsgHandler){
		new ShareDialog(share, context, shareMsgHandler);
	}
	
	public static void share(Context context, final ShareDomain share, ShareDialog.Callback callback){
		new ShareDialog(share, context, null, callback);
	}
	
	public static void share(Context context, final ShareDomain share){
		new ShareDialog(share, context, null);
	}

}
