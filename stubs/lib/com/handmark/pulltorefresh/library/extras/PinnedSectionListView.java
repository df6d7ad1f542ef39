// Stand-in for the pinned-section list that the app's changed copy of pull-to-refresh carries and
// the served pull-to-refresh 2.1.1 lacks: a plain ListView whose adapters say which row types are
// section headers. Headers scroll with the list (they are not pinned to the top).
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
