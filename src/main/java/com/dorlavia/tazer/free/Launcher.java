/*
 * Free edition of the launcher activity: it reuses the base launcher and adds an ad banner along
 * the bottom, a more-apps dialog and a menu entry that opens the market page of the paid package.
 * onCreate builds the dialog before any menu is created, since onCreateOptionsMenu refreshes it
 * and onOptionsItemSelected shows it. Ad visibility is reapplied on every resume.
 */
package com.dorlavia.tazer.free;

import ads.AdBanner;
import persistence.AppConfig;
import resources.ResourceStrings;
import sharing.AppShare;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.dorlavia.android.util.moreapps.MoreAppsDialog;
import com.dorlavia.android.util.widget.BorderLayout;

public class Launcher extends com.dorlavia.tazer.Launcher {

	@Override
	protected final void openPreferences() {
		startActivity(new Intent(this, Preferences.class));
	}

	@Override
	protected final void setupLayout(final BorderLayout l) {
		// The base layout is built first; the banner is then set in its bottom region.
		super.setupLayout(l);

		l.setBottom(AdBanner.createBanner(this));

	}

	@Override
	protected final String getPaidPackage() {
		// Read from the bundled configuration; a missing key yields an empty string, since
		// AppConfig.get returns "" in that case.
		return AppConfig.getInstance().get("free.package");
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	// FREE
	////////////////////////////////////////////////////////////////////////////////////////////////


	// ============================================================================================
	// More app
	// ============================================================================================
	private MoreAppsDialog moreApps;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		moreApps = new MoreAppsDialog(this, "com.dorlavia.tazer.free");
	}

	/**
	 * Menu item id; it must differ from the other ids in the options menu, because selection is
	 * dispatched by id.
	 */
	private static final int BUY_PRO = 2;
 
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		moreApps.refresh();
		boolean ret = super.onCreateOptionsMenu(menu);
		MoreAppsDialog.addMenuItem(menu);
		menu.add(0, BUY_PRO, 0, ResourceStrings.getString("paid.version")).setIcon(android.R.drawable.ic_menu_add);
		return ret ;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case BUY_PRO:
			// the base launcher's package is the paid one
			AppShare.openMarketPage(this, super.getPaidPackage());
			return true;
		case 11111:
			// menu item added by MoreAppsDialog.addMenuItem
			moreApps.show();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdBanner.applyEnabledState();
	}

}
