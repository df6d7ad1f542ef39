/*
 * Adds a footer that appears while data is pending, plus next-page loading, to any BaseAdapter.
 * The load request goes to an ILoadNextListener, and the caller ends each load with appendDataEnd.
 * Unlike its sibling adapters, it has no pinned sections, so the wrapped adapter can be of any
 * type.
 */
package com.belvitra.assistant.activity.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvitra.assistant.widget.EndlessListViewFooter;


public class CommonEndlessAdapter extends EndlessAdapter implements
		EndlessAdapter.IEndLessAdapterListener {

	private ILoadNextListener ilListener;
	private EndlessListViewFooter endlessListViewFooter;
	private float density;
	public CommonEndlessAdapter(Context ctxt, BaseAdapter nCAdapter,ILoadNextListener ilListener) {
		super(nCAdapter);
		this.ilListener=ilListener;
		density = ctxt.getResources().getDisplayMetrics().density;
	}

	@Override
	protected View getPendingView(ViewGroup parent) {
		endlessListViewFooter = new EndlessListViewFooter(parent.getContext());

		// The int cast truncates: at a density of 2.625, 60 * 2.625 = 157.5 becomes 157 pixels.
		endlessListViewFooter.setVisiableHeight((int) (60 * density));  
		return endlessListViewFooter;
	}

	@Override
	protected void mycacheInBackground(){
			ilListener.endlessLoadNextPage();
			restartAppending();
	}
	
	public static interface ILoadNextListener{
		public void endlessLoadNextPage();
	}

	@Override
	public void appendDataEnd(boolean isContinue) {
		// Setting the flag before onDataReady means the notification already sees whether more
		// pages are allowed.
		setKeepOnAppending(isContinue);
		onDataReady();
	}

}
