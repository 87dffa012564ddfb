/*
 * Calls the adapter's loadItems in doInBackground and merges the result in onPostExecute, writing
 * the adapter's package-level paging fields directly. In endless mode each load appends a page and
 * loading goes on while full pages arrive; in the other modes the list is replaced and loading
 * stops. The pending view is then cleared, and any throwable stops further loads and goes to the
 * adapter's onLoadError with the refresh flag.
 */
package com.dorlavia.android.util.widget.list;

import android.view.View;
import android.widget.AdapterView;

import com.dorlavia.android.util.widget.AndroidWorker;

import java.util.List;

final class PListAdapterLoader extends AndroidWorker {

	private PListAdapter adapter;
	private final boolean refresh;

	/**
	 * Creates a loader for the adapter.
	 * 
	 * @param adapter
	 *            Adapter to fill.
	 * @param refresh
	 *            Flag passed on to onLoadError.
	 */
	public PListAdapterLoader(PListAdapter adapter, boolean refresh) {
		super();
		this.adapter = adapter;
		this.refresh = refresh;
	}

	private List loadItems() {
		return adapter.loadItems();
	}

	@Override
	protected final Object doInBackground() {
		return loadItems();
	}

	/**
	 * Called when the background operation is finished.
	 */
	@Override
	protected final void onPostExecute() {
		try {
			List data = (List) get();

			// A null result leaves the list, the pending view and hasMore as they were.
			if (data == null) {
				return;
			}

			adapter.setNotifyOnChange(false);
			switch (adapter.mode) {
			case ENDLESS:
				adapter.pageIndex++;
				// With pageSize 50, a page of 50 items keeps hasMore true, while 49 sets it false.
				adapter.hasMore.set((data != null)
						&& (data.size() >= adapter.pageSize));
				break;
			case PAGINATION:
				adapter.hasMore.set(false);
				break;
			case NONE:
				adapter.hasMore.set(false);
				break;
			}

			switch (adapter.mode) {
			case PAGINATION:
			case NONE:
				adapter.clear();
				break;
			}

			adapter.appendItems(data);

			switch (adapter.mode) {
			case ENDLESS:
			case PAGINATION:
			case NONE:
				if (adapter.pendingView != null) {
					adapter.pendingView.clearAnimation();
					adapter.getItemView(adapter.pendingPosition,
							adapter.pendingView).refreshDrawableState();
					adapter.pendingView = null;
				}
				adapter.pendingPosition = AdapterView.INVALID_POSITION;
				break;
			}

			adapter.setNotifyOnChange(true);
			adapter.notifyDataSetChanged();

		} catch (Throwable error) {
			adapter.setNotifyOnChange(true);
			adapter.hasMore.set(false);
			if (adapter.pendingView != null) {
				adapter.pendingView.clearAnimation();
				adapter.pendingView.setVisibility(View.INVISIBLE);
			}
			adapter.notifyDataSetInvalidated();

			adapter.onLoadError(error, refresh);
		}
	}
}
