/*
 * Keeps an int preference in two fields: currentValue tracks the value being edited and
 * persistedValue the last stored one. Confirming the dialog stores currentValue with persistInt,
 * while dismissing it resets currentValue to persistedValue, so an unconfirmed edit is dropped.
 * Instance state saves currentValue in an IntSavedState.
 */
package com.dorlavia.android.util.widget.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;

public abstract class AbstractIntPreference extends CustomDialogPreference {

	private int defaultValue;

	protected int currentValue;

	protected int persistedValue;

	public AbstractIntPreference(Context context, String key, int defaultValue) {
		super(context, null, key);
		this.defaultValue = defaultValue;
		setDefaultValue(defaultValue);
	}

	@Override
	protected final Parcelable saveState(Parcelable state) {
		IntSavedState is = new IntSavedState(state);
		is.value = currentValue;
		return is;
	}

	public final void setValue(int value) {
		// Notifies only on a real change, so setting the same value twice fires no listeners.
		if (this.currentValue != value) {
			this.currentValue = value;
			notifyDependencyChange(shouldDisableDependents());
			notifyChanged();
		}
	}

	@Override
	protected final Parcelable restoreState(Parcelable state) {
		IntSavedState is = (IntSavedState) state;
		setValue(is.value);
		return is.getSuperState();
	}

	@Override
	protected final void onDialogConfirmed() {
		persistedValue = currentValue;

		persistInt(persistedValue);
	}

	@Override
	protected final boolean canRestore(Parcelable state) {
		return state instanceof IntSavedState;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		setValue(persistedValue);
	}

	protected void onSetInitialValue(boolean restore, Object defaultValueObject) {
		if (restore) {
			persistedValue = getPersistedInt(defaultValue);
		} else {
			// Without restore, the default object is cast to Integer, so a null or non-Integer
			// default fails here.
			persistedValue = (Integer) defaultValueObject;
		}
		setValue(persistedValue);
	}

}
