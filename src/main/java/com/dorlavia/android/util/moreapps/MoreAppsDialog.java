/*
 * Dialog listing other apps from a MoreAppsAdapter; tapping an entry opens the app's path as a
 * VIEW intent and closes the dialog. show resets the adapter first, which reloads only when the
 * cached list is stale, and then shows the dialog. addMenuItem adds a menu entry with a fixed item
 * id for callers to match.
 */
package com.dorlavia.android.util.moreapps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListAdapter;

import resources.ResourceStrings;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MoreAppsDialog implements DialogInterface.OnClickListener {

    private Context context;
    private Dialog dialog;
    private MoreAppsAdapter adapter;

    public MoreAppsDialog(Context context, String custom) {
        this.adapter = new MoreAppsAdapter(context, custom);
        this.dialog = buildDialog(context, adapter);
        this.context = context;
    }

    private Dialog buildDialog(Context context, ListAdapter adapter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(ResourceStrings.getString("other.apps"));
        builder.setAdapter(adapter, this);
        return builder.create();
    }

    public static void addMenuItem(Menu menu) {
        MenuItem menuItem = menu.add(0, 11111, 0, ResourceStrings.getString("more.apps"));
        menuItem.setIcon(android.R.drawable.ic_menu_add);
    }

    private void dismissDialog() {
        dialog.dismiss();
    }

    public final void show() {
        adapter.reset();
        dialog.show();
    }

    public final void refresh() {
        adapter.refresh();
    }

    public void onClick(DialogInterface dialog, int which) {
        // Indices beyond the adapter's count open nothing, but the dialog is still dismissed.
        if (which < adapter.getCount()) {
            try {
                App app = (App) adapter.getItem(which);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(app.getPath()));
                context.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Logger.getLogger(MoreAppsDialog.class.getName()).log(Level.INFO, anfe.getMessage(), anfe);
            }

        }
        dismissDialog();
    }

}
