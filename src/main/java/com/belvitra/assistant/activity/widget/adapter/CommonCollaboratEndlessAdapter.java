/*
 * Adds a pending footer and next-page loading to a wrapped list adapter. mycacheInBackground
 * forwards each load to an ILoadNextListener, and appendDataEnd reports the result back, with its
 * flag deciding whether appending continues. Row pinning is decided by the wrapped
 * CollaborationUpBookingListViewAdapter.
 */
package com.belvitra.assistant.activity.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.belvitra.assistant.activity.unBooking.adapter.CollaborationUpBookingListViewAdapter;
import com.belvitra.assistant.widget.EndlessListViewFooter;


public class CommonCollaboratEndlessAdapter extends EndlessAdapter implements
		EndlessAdapter.IEndLessAdapterListener, PinnedSectionListView.PinnedSectionListAdapter {

	private ILoadNextListener ilListener;
	private EndlessListViewFooter endlessListViewFooter;
	private float density;

	public CommonCollaboratEndlessAdapter(Context ctxt, BaseAdapter nCAdapter,
			ILoadNextListener ilListener) {
		super(nCAdapter);
		this.ilListener = ilListener;
		// Density is captured once at construction. At 1.5, the footer height is 60 * 1.5 = 90
		// pixels.
		density = ctxt.getResources().getDisplayMetrics().density;
	}

	@Override
	protected View getPendingView(ViewGroup parent) {
		endlessListViewFooter = new EndlessListViewFooter(parent.getContext());

		endlessListViewFooter.setVisiableHeight((int) (60 * density));
		return endlessListViewFooter;
	}

	@Override
	protected void mycacheInBackground() {
		ilListener.endlessLoadNextPage();
		restartAppending();
	}

	/**
	 * This interface is nested per adapter, so it is a distinct type from the same-named
	 * interfaces in sibling adapters, and callers must implement this exact one.
	 */
	public static interface ILoadNextListener {
		public void endlessLoadNextPage();
	}

	@Override
	public void appendDataEnd(boolean isContinue) {
		// The flag is stored before onDataReady runs, so the new value is already in place during
		// that notification.
		setKeepOnAppending(isContinue);
		onDataReady();
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// The wrapped adapter must be a CollaborationUpBookingListViewAdapter, or this cast throws
		// ClassCastException.
		return ((CollaborationUpBookingListViewAdapter) getWrappedAdapter())
				.isItemViewTypePinned(viewType);
	}

}
