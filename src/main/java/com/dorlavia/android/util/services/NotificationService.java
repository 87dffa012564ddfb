/*
 * Posts a fixed notification as soon as the service is created and cancels it when the service is
 * destroyed. onCreate stores the system NotificationManager in a field, and showNotification and
 * onDestroy both use it with id 0, so the cancel removes the notification posted earlier. Binding
 * returns one shared binder. Start requests are only logged, and START_STICKY asks the system to
 * recreate the service if its process is killed.
 */
package com.dorlavia.android.util.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

public class NotificationService extends Service {

	private final LocalBinder binder = new LocalBinder();

	private NotificationManager notificationManager;

	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		// This must run before showNotification, which uses the field straight away.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		showNotification();
	}

	private void showNotification() {
		Notification notification = new Notification(
				android.R.drawable.status_bar_item_background, "notification",
				System.currentTimeMillis());
		notification.setLatestEventInfo(
				this,
				"title",
				"text",
				PendingIntent.getActivity(this, 0, new Intent(this,
						NotificationService.class), 0));
		notificationManager.notify(0, notification);
	}

	@Override
	public void onDestroy() {
		notificationManager.cancel(0);

		Toast.makeText(this, "toast", Toast.LENGTH_SHORT).show();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("LocalService", "Received start id " + startId + ": " + intent);
		return START_STICKY;
	}
}
