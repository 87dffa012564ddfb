/*
 * Splits the view into a GRID_WIDTH by GRID_HEIGHT grid and relays out the scene whenever the view
 * changes size. Its final onSpriteTouch ignores presses. On release it ends the touch, turns each
 * touchable pending sprite's position into a rounded column and row, empties the pending list and
 * returns true.
 */
package com.dorlavia.android.util.sprite.view.grid;

import android.content.Context;
import android.view.MotionEvent;

import com.dorlavia.android.util.sprite.view.SpriteView;

import engine.Sprite;

public abstract class GridSpriteView extends SpriteView {

	private final static int GRID_WIDTH = 1;
	private final static int GRID_HEIGHT = 1;

	private int cellWidth;
	private int cellHeight;

	public GridSpriteView(Context context) {
		super(context);
	}

	private void refreshGrid() {
		updateGrid();
		invalidate();
	}

	private void updateGrid() {
		getScene().relayout();
	}

	@Override
	protected final boolean onSpriteTouch(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			return false;
		}
		case MotionEvent.ACTION_UP: {
			getScene().endTouch();

			for (Sprite touchCell : getScene().getPending()) {
				// Touches that picked no sprite, and sprites marked untouchable, are skipped.
				if (touchCell != null && !getScene().getUntouchableSprites().contains(touchCell)) {
					// Example: a 480-pixel-wide view with GRID_WIDTH 1 gives cellWidth 480, so a
					// sprite at x 300 yields round(0.625) = 1.
					int col = Math.round(((float) touchCell.getX()) / cellWidth);
					int row = Math.round(((float) touchCell.getY()) / cellHeight);
				}
			}

			// Clearing here keeps the same sprites from being visited again on the next release.
			getScene().getPending().clear();

			return true;
		}
		}
		return false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		cellWidth = w / GRID_WIDTH;
		cellHeight = h / GRID_HEIGHT;
		refreshGrid();
	}
}
