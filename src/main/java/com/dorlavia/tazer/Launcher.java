/*
 * Activity that shows a TazerView centered in a BorderLayout and locked to portrait. onCreate
 * loads /config.properties first, then creates the view before building the layout, because
 * setupLayout places the existing field. The options menu opens Preferences or runs the share
 * action with the paid package name from that config, and pausing stops any running animation.
 */
package com.dorlavia.tazer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.dorlavia.android.util.PActivity;
import com.dorlavia.android.util.widget.BorderLayout;

import persistence.AppConfig;
import resources.ResourceStrings;
import sharing.AppShare;
import startup.ActivitySetup;

/**
 * To launch tazer.
 */
public class Launcher extends PActivity {
	/**
	 * Set in onCreate before setupLayout runs; moving that assignment later would center null.
	 */
	private TazerView tazerView;
	
	/**
	 * To open the preference activity.
	 */
	protected void openPreferences() {
		Intent preferencesIntent = new Intent(this, Preferences.class);
		startActivity(preferencesIntent);
	}
	
	protected void setupLayout(BorderLayout layout) {
		layout.setCenter(tazerView);
	}
	
	/**
	 * Reads the config loaded at the start of onCreate; returns whatever the key maps to, possibly
	 * null.
	 */
	protected String getPaidPackage() {
		return AppConfig.getInstance().get("paid.package");
	}

	@Override
	public void onCreate(Bundle bundle) {
		AppConfig.getInstance().load("/config.properties");
		super.onCreate(bundle);
		tazerView = new TazerView(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ActivitySetup.init(this);
		BorderLayout mainLayout = new BorderLayout(this);
		setupLayout(mainLayout);
		setContentView(mainLayout);
	}
	
	/**
	 * Create the menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 0 and 3 are the values onOptionsItemSelected switches on, so the two must stay
		// in step.
		menu.add(0, 0, 0, ResourceStrings.getString("preferences")).setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(0, 3, 0, ResourceStrings.getString("facebook")).setIcon(android.R.drawable.ic_menu_share);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case 0:
			openPreferences();
			return true;
		case 3:
			AppShare.shareOnFacebook(this, getPaidPackage());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Halts sound, flashlight, vibration and the spark loop, which would otherwise keep going
		// while the activity is hidden.
		tazerView.stopAnimation();
	}
}
