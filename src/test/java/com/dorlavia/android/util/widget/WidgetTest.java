/*
 * Robolectric tests of PListAdapter's background loading and of ConnectionErrorHandler's dialogs.
 * Letters is an adapter stub that returns two items or throws a preset failure; errorMessage shows
 * the dialog for one error and returns its message, or null when no dialog appeared.
 */
package com.dorlavia.android.util.widget;

import static com.dorlavia.android.util.Views.settle;
import static com.dorlavia.android.util.Views.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavia.android.util.Views;
import com.dorlavia.android.util.widget.list.PListActivity;
import com.dorlavia.android.util.widget.list.PListAdapter;
import com.dorlavia.android.util.widget.list.PendingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import resources.ResourceStrings;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	/**
	 * A fresh activity per test, as JUnit makes a new instance for each test method.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Loads two letters, or throws its failure.
	 */
	static final class Letters extends PListAdapter {
		final List<Throwable> errors = new ArrayList<Throwable>();
		/**
		 * Set before the first getView; when not null, loadItems throws it.
		 */
		RuntimeException failure;

		Letters(Context context) {
			super(context);
		}

		@Override
		protected List loadItems() {
			if (failure != null) {
				throw failure;
			}
			return Arrays.asList("a", "b");
		}

		@Override
		protected void onLoadError(Throwable error, boolean refresh) {
			errors.add(error);
		}
	}

	@Test
	public void listAdapterLoadsInTheBackgroundBehindItsPendingRow() throws Exception {
		Letters letters = new Letters(activity);
		// While loading, position 0 is the pending row with its spin running.
		View pending = letters.getView(0, null, null);
		assertTrue(pending instanceof PendingView);
		assertNotNull(pending.getAnimation());
		// The load ends off the main thread; waitFor runs the looper so the result posted back can
		// land.
		waitFor(() -> letters.getCount() == 2);
		assertEquals("b", Views.find(letters.getView(1, null, null), TextView.class).getText().toString());

		Letters failing = new Letters(activity);
		failing.failure = new IllegalStateException("no items");
		// getView starts this adapter's load as well; nothing else here does.
		failing.getView(0, null, null);
		waitFor(() -> failing.getCount() == 0);
		// The error handed to onLoadError wraps the thrown exception as its cause, the same
		// object.
		assertSame(failing.failure, failing.errors.get(0).getCause());

		PListActivity list = Robolectric.buildActivity(PListActivity.class).setup().get();
		// Set up with no extras, PListActivity must still hold a ListView.
		assertNotNull(Views.find(list.getWindow().getDecorView(), ListView.class));
	}

	private CharSequence errorMessage(Throwable error) {
		// Reset so a dialog from an earlier call is not taken for this one's.
		ShadowAlertDialog.reset();
		ConnectionErrorHandler.showError(activity, error);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage();
	}

	@Test
	public void connectionErrorsShowTheDialogOfTheirCause() {
		List<LogRecord> logged = new ArrayList<LogRecord>();
		// Collects log records so the test can count how many errors were logged.
		Handler keeper = new Handler() {
			public void publish(LogRecord record) {
				logged.add(record);
			}

			public void flush() {
			}

			public void close() {
			}
		};
		Logger logger = Logger.getLogger(ConnectionErrorHandler.class.getName());
		logger.addHandler(keeper);
		String noConnection = ResourceStrings.getString("error.connection.no.http");
		String server = ResourceStrings.getString("error.connection.server");

		// The cause picks the message: a SocketException with this text reads as no connection.
		assertEquals(noConnection, errorMessage(new RuntimeException(new SocketException("Network unreachable"))));
		// The positive button on that dialog must open the wireless settings screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// A reset connection or a timeout reads as a server error, a plain IOException as no
		// connection, and a non-IO cause gives no dialog.
		assertEquals(server, errorMessage(new RuntimeException(new SocketException("Connection reset"))));
		assertEquals(server, errorMessage(new RuntimeException(new SocketTimeoutException())));
		assertEquals(noConnection, errorMessage(new RuntimeException(new IOException())));
		assertNull(errorMessage(new RuntimeException(new IllegalStateException())));
		// Removed before counting so later tests don't add to this list; each of the five errors
		// was logged once, even the one without a dialog.
		logger.removeHandler(keeper);
		assertEquals(5, logged.size());
	}
}
