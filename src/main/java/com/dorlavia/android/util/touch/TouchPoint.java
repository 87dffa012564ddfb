/*
 * Mutable current and previous position of one pointer, plus a caller-supplied tag. Its setters
 * are package-private, so only the trackers move it. The two flags record whether each position
 * has been set yet.
 */
package com.dorlavia.android.util.touch;

public final class TouchPoint {

	private int prevX, prevY;
	private int x, y;
	private Object tag;
	private boolean hasPrevious = false;
	private boolean hasPosition = false;

	public final Object getTag() {
		return tag;
	}

	final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
		hasPosition = true;
	}

	public final void setTag(Object tag) {
		this.tag = tag;
	}

	public final int getX() {
		return x;
	}

	final void setPrevious(int prevX, int prevY) {
		this.prevX = prevX;
		this.prevY = prevY;
		hasPrevious = true;
	}

	public final int getY() {
		return y;
	}

	/**
	 * The copy shares the same tag object rather than copying it.
	 */
	@Override
	public final Object clone() {
		TouchPoint clone = new TouchPoint();
		clone.tag = tag;
		clone.hasPrevious = hasPrevious;
		clone.hasPosition = hasPosition;
		clone.prevX = prevX;
		clone.prevY = prevY;
		clone.x = x;
		clone.y = y;
		return clone;
	}

	final boolean hasPosition() {
		return hasPosition;
	}

}
