/*
 * On a message whose what is 0x01, calls finish on the worker carried in the message's
 * WorkerMessage; other codes are ignored.
 */
package com.dorlavia.android.util.widget;

import android.os.Handler;
import android.os.Message;

final class WorkerHandler extends Handler {
	public final void handleMessage(Message message) {
		WorkerMessage result = (WorkerMessage) message.obj;

		switch (message.what) {
		case 0x01:
			result.worker.finish();
			break;
		}
	}
}
