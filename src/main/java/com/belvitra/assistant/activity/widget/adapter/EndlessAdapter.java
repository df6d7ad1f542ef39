/*
 * Wraps another list adapter, forwards its rows and change notices, and appends one pending row
 * while keepOnAppending is true. Drawing that row sets loading and posts mycacheInBackground() to
 * the main thread. The subclass then answers with onDataReady(), which clears loading and redraws,
 * or with setKeepOnAppending(false), which drops the row when no pages remain.
 */
package com.belvitra.assistant.activity.widget.adapter;

import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Wraps a list adapter and adds a pending row at its end while more pages may come. When the
 * pending row is shown, mycacheInBackground() asks for the next page (once, until onDataReady()).
 */
public abstract class EndlessAdapter extends BaseAdapter {
	private final ListAdapter wrapped;
	/**
	 * Bound to the main looper, so the page request runs on the UI thread after the current
	 * getView() call has returned, not inside layout.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean keepOnAppending = true;
	/**
	 * Set when the pending row is drawn and cleared only by onDataReady(). While it is set,
	 * redrawing the pending row asks for nothing more.
	 */
	private boolean loading = false;

	public interface IEndLessAdapterListener {
		void appendDataEnd(boolean isContinue);
	}

	public EndlessAdapter(ListAdapter wrapped) {
		this.wrapped = wrapped;
		// Relays the wrapped adapter's notices so the list redraws when the wrapped data changes.
		wrapped.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	protected abstract View getPendingView(ViewGroup parent);

	/** Asks for the next page; its answer ends with onDataReady(). */
	protected abstract void mycacheInBackground();

	public ListAdapter getWrappedAdapter() {
		return wrapped;
	}

	protected void setKeepOnAppending(boolean keepOnAppending) {
		this.keepOnAppending = keepOnAppending;
	}

	/**
	 * Shows the pending row again but leaves loading untouched, so a request still outstanding
	 * blocks a new one until onDataReady().
	 */
	protected void restartAppending() {
		keepOnAppending = true;
	}

	protected void onDataReady() {
		loading = false;
		notifyDataSetChanged();
	}

	private boolean isPending(int position) {
		// The pending row sits just past the wrapped rows: with 20 wrapped rows it is position 20,
		// and getCount() returns 21.
		return keepOnAppending && position == wrapped.getCount();
	}

	@Override
	public int getCount() {
		return wrapped.getCount() + (keepOnAppending ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return isPending(position) ? null : wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return isPending(position) ? -1 : wrapped.getItemId(position);
	}

	@Override
	public int getViewTypeCount() {
		// The extra type is for the pending row. getItemViewType() numbers it with the wrapped
		// count, so it never clashes with the wrapped types 0 to count-1.
		return wrapped.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return isPending(position) ? wrapped.getViewTypeCount() : wrapped.getItemViewType(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		// The pending row cannot be clicked, so not every row is enabled.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isPending(position) && wrapped.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!isPending(position)) {
			return wrapped.getView(position, convertView, parent);
		}
		if (!loading) {
			loading = true;
			handler.post(new Runnable() {
				@Override
				public void run() {
					mycacheInBackground();
				}
			});
		}
		return getPendingView(parent);
	}
}
