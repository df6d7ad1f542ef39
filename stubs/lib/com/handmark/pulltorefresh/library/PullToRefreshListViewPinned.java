// Stand-in for the app's changed copy of pull-to-refresh: PullToRefreshListView's counterpart
// around a PinnedSectionListView, handing the work on to the served library's
// PullToRefreshAdapterViewBase. Like the served list variant, its list has one header row.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;

public class PullToRefreshListViewPinned extends PullToRefreshAdapterViewBase<PinnedSectionListView> {

	public PullToRefreshListViewPinned(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected PinnedSectionListView createRefreshableView(Context context, AttributeSet attrs) {
		PinnedSectionListView list = new PinnedSectionListView(context, attrs);
		list.setId(android.R.id.list);
		list.addHeaderView(new FrameLayout(context), null, false);
		return list;
	}
}
