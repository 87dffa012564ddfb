/*
 * Dialog preference whose content view comes from a subclass. Each time the dialog is built, it
 * wraps createDialogView in a vertical layout at least 600 wide. It calls onDialogConfirmed only
 * when the dialog closes positively. On save, subclasses add their own state, and on restore they
 * take it back when canRestore accepts it.
 */
package com.dorlavia.android.util.widget.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class CustomDialogPreference extends DialogPreference {

	public CustomDialogPreference(Context context, AttributeSet attrs, String key) {
		super(context, null);
		setKey(key);
	}

	private ViewGroup createDialogLayout() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setMinimumWidth(600);
		layout.addView(createDialogView());
		return layout;
	}

	protected abstract Parcelable saveState(Parcelable state);

	protected abstract View createDialogView();

	protected abstract Parcelable restoreState(Parcelable state);

	protected abstract void onDialogConfirmed();

	protected abstract boolean canRestore(Parcelable state);

	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			onDialogConfirmed();
		}
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		builder.setView(createDialogLayout());
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state != null && canRestore(state)) {
			// Unwraps the subclass state first, so the superclass gets back exactly the state it
			// saved itself.
			state = restoreState(state);
		}
		super.onRestoreInstanceState(state);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// Subclass state wraps the superclass state, matching the unwrapping done on restore.
		return saveState(super.onSaveInstanceState());
	}
}
