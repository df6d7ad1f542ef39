// Stand-in for the app's changed copy of viewpagerindicator's UnderlinePageIndicator: the served
// one (com.viewpagerindicator) draws and follows the pager; this one also moves the TabHost to the
// page that the pager shows.
package com.widget.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.TabHost;

public class UnderlinePageIndicator extends com.viewpagerindicator.UnderlinePageIndicator {

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager viewPager, final TabHost tabHost) {
		setViewPager(viewPager);
		setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tabHost.setCurrentTab(position);
			}
		});
	}
}
