/*
 * Stand-in for the ad service, which is not rebuilt here: the banner is a plain strip that reads
 * "Ad", and ads are always on.
 */
package ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class AdBanner {

	private static View banner;

	public static View createBanner(Activity activity) {
		TextView view = new TextView(activity);
		view.setText("Ad");
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.BLACK);
		view.setBackgroundColor(Color.YELLOW);
		view.setMinHeight(50);
		banner = view;
		return view;
	}

	public static void applyEnabledState() {
		if (banner != null) {
			banner.setVisibility(View.VISIBLE);
		}
	}
}
