/*
 * Builds an activity whose content is a vertical linear layout holding one list view, all created
 * in code rather than from a layout resource.
 */
package com.dorlavia.android.util.widget.list;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

public class PListActivity extends Activity {

	private ListView listView;

	private void buildContent() {
		LinearLayout contentView = new LinearLayout(this);
		contentView.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		contentView.setLayoutParams(layoutParams);

		listView = new ListView(this);
		// A height of wrap_content with weight 1 lets the list take all the space left over in the
		// vertical layout.
		listView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		addListView(contentView, listView);

		setContentView(contentView);
	}

	private static void addListView(LinearLayout contentView, ListView listView) {
		contentView.addView(listView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so the activity is set up before setContentView is called.
		buildContent();
	}
}
