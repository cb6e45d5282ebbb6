/*
 * Contract for a view that follows a ViewPager's page changes: it binds a pager, selects pages,
 * forwards page events and refreshes.
 */
package org.elmenex.pageindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);
	
    void setViewPager(ViewPager view, int initialPosition);
	
    void setCurrentItem(int item);
	
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
	
    void notifyDataSetChanged();

}
