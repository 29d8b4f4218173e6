package com.fennevex.ldriver.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

/**
 * The two pages of the offline map screen: page 0 all cities, page 1 the download management list.
 */
public class OfflinePagerAdapter extends PagerAdapter {

    private View[] pages;

    /** The pager itself is not kept: pages are added to the container passed to instantiateItem. */
    public OfflinePagerAdapter(ViewPager viewPager, ExpandableListView allCityList, ListView downloadedList) {
        pages = new View[]{allCityList, downloadedList};
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages[position];
        // the all-city list is found inside the layout it was inflated with, so it still has a parent
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
