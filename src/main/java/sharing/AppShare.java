/*
 * Opens external pages through ACTION_VIEW intents: a Facebook share link for an app page, and the
 * market page of a package. If no activity can handle the intent, the failure is logged at INFO
 * and the call returns quietly.
 */
package sharing;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppShare {
	
	private static final Logger log = Logger.getLogger(AppShare.class.getName());

	public static void shareOnFacebook(final Context context, final String packageName) {
		try {
			String LANG = Locale.getDefault().getLanguage();
			// Only French keeps its language code; any other, such as "de", falls back to "en".
			if (!LANG.equals("fr"))
				LANG = "en";
			String url = "http://www.facebook.com/sharer.php?u=http://android.vendor.example/" + LANG + "/app/" + packageName;
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			context.startActivity(i);
		} catch (ActivityNotFoundException e) {
			log.log(Level.INFO, e.getMessage(), e);
		}
	}

	public static void openMarketPage(final Context context, final String packageName) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("market://details?id=" + packageName));
			context.startActivity(i);
		} catch (ActivityNotFoundException e) {
			log.log(Level.INFO, e.getMessage(), e);
		}
	}
}
