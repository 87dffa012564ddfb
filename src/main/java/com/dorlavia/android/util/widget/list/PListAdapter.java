package com.dorlavia.android.util.widget.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.dorlavia.android.util.widget.WorkerMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

/**
 * Adapter that loads its items in the background through loadItems(),
 * showing a pending view while a load is running. Modes: NONE, PAGINATION and
 * ENDLESS (the next page is loaded when the end of the list is reached).
 */
public abstract class PListAdapter extends ArrayAdapter {

	protected static final Logger logger = Logger.getLogger(PListAdapter.class
			.getName());

	/**
	 * Non-null while a load is running; getView checks it so only one loader is started at a time.
	 */
	View pendingView = null;
	/**
	 * Position the pending view stands in for, or INVALID_POSITION when no load is pending.
	 */
	int pendingPosition = AdapterView.INVALID_POSITION;
	int pageIndex = 0;
	/**
	 * While true, getCount reports one extra row, which is where the pending view is shown.
	 */
	AtomicBoolean hasMore = new AtomicBoolean(true);

	enum Mode {
		NONE, PAGINATION, ENDLESS
	};

	/**
	 * In endless mode, a page with fewer items than this ends loading; the constructor sets it to
	 * 50.
	 */
	int pageSize;
	Mode mode = Mode.NONE;

	/**
	 * Creates an empty adapter.
	 * 
	 * @param context
	 *            Context.
	 */
	public PListAdapter(Context context) {
		this(context, new ArrayList());
	}

	/**
	 * Creates an adapter populated by initial data.
	 * 
	 * @param context
	 *            Context.
	 * @param data
	 *            Initial data.
	 */
	private PListAdapter(Context context, List data) {
		// Resource id 0: rows are built by getView here, so ArrayAdapter never inflates one.
		super(context, 0);
		if (data != null) {
			appendItems(data);
		}
		// Must follow appendItems, since the page index is derived from the current count.
		this.resetPaging(50);
	}

	/**
	 * Called in the background to obtain the items for the current page, or
	 * the next page in endless mode.
	 * 
	 * @return Items, or null to leave the list unchanged.
	 */
	protected abstract List loadItems();

	/**
	 * Append new data to the list displayed.
	 * 
	 * @param items
	 *            Items to append.
	 */
	public final void appendItems(List items) {
		// Each add notifies listeners unless notify-on-change was turned off first, as the loader
		// does around bulk appends.
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			super.add(iterator.next());
		}
	}

	/**
	 * Called when an exception is thrown while loading or adding the items.
	 * 
	 * @param error
	 *            Exception thrown.
	 * @param refresh
	 *            true when the load was started by refresh().
	 */
	protected abstract void onLoadError(Throwable error, boolean refresh);

	private View getViewOrLoad(int position, View convertView, boolean reload) {
		switch (mode) {
		case ENDLESS:
			// Endless mode: the extra row after the last item starts loading the next page.
			if (position == getDataCount() && hasMore.get()) {
				if (pendingView == null) {
					pendingView = createPendingView();
					pendingPosition = position;
					new PListAdapterLoader(this, reload).execute();
				}
				return pendingView;
			}
			break;
		case PAGINATION:
			// Pagination and none load the whole list through row 0, which stays the pending view
			// while hasMore is true.
			if (position == 0 && hasMore.get()) {
				if (pendingView == null) {
					pendingView = createPendingView();
					pendingPosition = 0;
					new PListAdapterLoader(this, reload).execute();
				}
				return pendingView;
			}
			break;
		case NONE:
			if (position == 0 && hasMore.get()) {
				if (pendingView == null) {
					pendingView = createPendingView();
					pendingPosition = 0;
					new PListAdapterLoader(this, reload).execute();
				}
				return pendingView;
			}
			break;
		}

		// Positions without an item get an empty or hidden view.
		return getItemView(position, convertView);
	}

	private void resetPaging(int pageSize) {
		this.pendingPosition = AdapterView.INVALID_POSITION;
		this.hasMore.set(true);
		this.pageSize = pageSize;
		// Integer division over the count, which includes the extra row: 120 items give 121 / 50 =
		// page 2.
		this.pageIndex = getCount() / pageSize;
	}

	/**
	 * Clears the items and resets paging. Does not refresh.
	 */
	public void reset() {
		// Page size and pending position are kept; clearing pendingView lets the next getView
		// start a new load.
		this.pageIndex = 0;
		this.pendingView = null;
		this.hasMore.set(true);
		this.clear();
	}

	/**
	 * Starts loading as for position 0, flagged as a refresh.
	 */
	public final void refresh() {
		// In endless mode this only starts a load when the list is empty, since the trigger row is
		// the data count.
		getViewOrLoad(0, null, true);
	}

	private int getDataCount() {
		return super.getCount();
	}

	/**
	 * @see android.widget.ArrayAdapter#getCount()
	 */
	public int getCount() {
		// Every mode adds the pending row while more data may come.
		if (hasMore.get()) {
			switch (mode) {
			case ENDLESS:
			case PAGINATION:
			case NONE:
				return 1 + getDataCount();
			}
		}
		return getDataCount();
	}

	/**
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		return getViewOrLoad(position, convertView, false);
	}

	/**
	 * The pending view animates until the loader clears it.
	 */
	private View createPendingView() {
		PendingView pendingView = new PendingView(getContext());
		pendingView.startAnimation(WorkerMessage.createAnimation());
		return pendingView;
	}

	/**
	 * Returns the view at position in the list, reusing convertView when
	 * there is no item at that position.
	 * 
	 * @param position
	 *            Position in the list.
	 * @param convertView
	 *            View to re-use (may not match item type).
	 * @return View for the object at position.
	 */
	protected final View getItemView(int position, View convertView) {
		// Out-of-range positions give null instead of an exception.
		Object object = (position >= 0 && position < getDataCount() ? getItem(position)
				: null);
		return getViewForItem(object, convertView);
	}

	private View getViewForItem(Object object, View convertView) {
		if (object == null) {
			if (convertView == null) {
				return new EmptyView(getContext());
			} else {
				// A reused view is hidden rather than replaced.
				convertView.setVisibility(View.INVISIBLE);
				return convertView;
			}
		} else {
			return createItemView(object);
		}
	}

	/**
	 * Override to build custom rows; a new view is created on every call.
	 */
	protected View createItemView(Object object) {
		DefaultView defaultView = new DefaultView(getContext());
		defaultView.setObject(object);
		return defaultView;
	}
}
