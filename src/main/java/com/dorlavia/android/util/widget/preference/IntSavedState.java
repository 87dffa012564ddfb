/*
 * Parcelable state that adds one int to the preference superclass state; the parcel constructor
 * and writeToParcel must handle the two parts in the same order.
 */
package com.dorlavia.android.util.widget.preference;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * An int preference's saved state: its value over the superclass state.
 */
final class IntSavedState extends Preference.BaseSavedState {
	int value;

	IntSavedState(Parcelable superState) {
		super(superState);
	}

	private IntSavedState(Parcel source) {
		super(source);
		// Read only after super has taken its part, mirroring writeToParcel, which writes the int
		// after the superclass data.
		value = source.readInt();
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(value);
	}

	/**
	 * The framework finds this public static CREATOR by name to rebuild the state from a parcel.
	 */
	public static final Parcelable.Creator<IntSavedState> CREATOR = new Parcelable.Creator<IntSavedState>() {
		public IntSavedState createFromParcel(Parcel in) {
			return new IntSavedState(in);
		}

		public IntSavedState[] newArray(int size) {
			return new IntSavedState[size];
		}
	};
}
