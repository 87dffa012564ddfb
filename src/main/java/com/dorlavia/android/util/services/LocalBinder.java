package com.dorlavia.android.util.services;

import android.os.Binder;

/**
 * The binder NotificationService gives to the clients that bind to it.
 */
final class LocalBinder extends Binder {
}
