/*
 * Turns a network failure into a matching alert dialog, shows it, and logs the throwable at SEVERE
 * either way. createErrorDialog classifies by the throwable's cause chain. An unreachable-network
 * SocketException or any other IOException gets a dialog offering wireless settings, while other
 * SocketExceptions and InterruptedIOExceptions get a server-error dialog with OK. Anything else,
 * including a null throwable, goes to createFallbackDialog, which returns null, so showError only
 * logs.
 */
package com.dorlavia.android.util.widget;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;

import resources.ResourceStrings;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConnectionErrorHandler {

	private static AlertDialog createServerErrorDialog(Context context) {
		Builder builder = new Builder(context);

		builder.setMessage(ResourceStrings.getString("error.connection.server"));
		builder.setTitle(ResourceStrings.getString("error.connection.title"));
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(
				ResourceStrings.getString("dialog.ok"), 
				new NoOpClickListener());

		return builder.create();
	}

	private static AlertDialog createFallbackDialog(Context context, String message) {
		return null;
	}

	/**
	 * Checks only the direct cause and that cause's own cause, never t itself, so an exception
	 * passed in unwrapped or nested three deep yields null; isAssignableFrom lets subclasses of
	 * target match.
	 */
	private static Throwable findCause(Class<? extends Throwable> target, Throwable t) {
		Throwable cause = t.getCause();
		Throwable causeOfCause = cause != null ? cause.getCause() : null;

		if (cause != null && target.isAssignableFrom(cause.getClass())) {
			return cause;
		} else if (causeOfCause != null && target.isAssignableFrom(causeOfCause.getClass())) {
			return causeOfCause;
		}

		return null;
	}

	public static void showError(Context context, Throwable t) {
		AlertDialog alert = createErrorDialog(context, t);

		if (alert != null) {
			alert.show();
		}

		Logger.getLogger(ConnectionErrorHandler.class.getName()).log(Level.SEVERE, null, t);
	}

	private static AlertDialog createNoConnectionDialog(Context context) {
		Builder builder = new Builder(context);

		builder.setMessage(ResourceStrings.getString("error.connection.no.http"));
		builder.setTitle(ResourceStrings.getString("error.connection.title"));
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(ResourceStrings.getString("dialog.activate"), new OpenWirelessSettingsListener(context));
		builder.setNegativeButton(ResourceStrings.getString("dialog.cancel"), new CancelClickListener());

		return builder.create();
	}

	private static AlertDialog createErrorDialog(Context context, Throwable t) {
		if (t != null) {
			SocketException socketException = (SocketException) findCause(SocketException.class, t);

			if (socketException != null) {
				// Exact, case-sensitive message match; any other socket message counts as a server
				// error.
				if ("Network unreachable".equals(socketException.getMessage())) {
					return createNoConnectionDialog(context);
				} else {
					return createServerErrorDialog(context);
				}
			}

			// Tested before the plain IOException case because InterruptedIOException is also an
			// IOException and would otherwise get the no-connection dialog.
			if (findCause(InterruptedIOException.class, t) != null) {
				return createServerErrorDialog(context);
			}

			if (findCause(IOException.class, t) != null) {
				return createNoConnectionDialog(context);
			}
		}

		return createFallbackDialog(context, null);
	}
}
