/*
 * Vertical layout with a coloured indicator strip above a ViewPager whose pages are the views of
 * TabItem objects added through addTab. The adapter serves pages straight from the tabs list, in
 * list order. onMeasure splits the width evenly among the tabs to size the indicator, and the
 * page-change listener slides it by setting its left margin as the pager scrolls. On selection the
 * TabListener hears onTabUnselected for the old page, then onTabSelected for the new one.
 */
package com.qihoo.adcommon.gamecenter.sdk.common.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qihoo.adcommon.gamecenter.sdk.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPagerTabView
 * 
 */
public class ViewPagerTabView extends LinearLayout {
    private final static String TAG = "ViewPagerTabView";

    /**
     * Interface for callback when a tab of the tabhost changes.
     * 
     * When a tab is changed, onTabUnselected will be called first and then
     * onTabSelected will be called.
     */
    public interface TabListener {
        /**
         * 
         * @param position
         * @param tabItem
         */
        public void onTabSelected(int position, TabItem tabItem);

        /**
         * 
         * @param position
         * @param tabItem
         */
        public void onTabUnselected(int position, TabItem tabItem);
    }

    /**
     * TabItem.
     */
    public static class TabItem {
        /**
         * The page content. instantiateItem adds this view to the pager itself and returns it as
         * the page key.
         */
        public View view;

    }

    private View indicator;

    private List<TabItem> tabs = new ArrayList<TabItem>();
    private int tabWidth = 0;
    private int currentPage = 0;

    private TabListener callback;

    private int tabHeight = 0;
    private int separatorHeight = 0;

    /**
     * View pager adapter.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, so a page matches exactly when the key from
            // instantiateItem is that view.
            return view == object;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(tabs.get(position).view);
        }

        @Override
        public int getItemPosition(Object object) {
            // The default result treats every page as unchanged, so notifyDataSetChanged changes
            // only the page count, not existing pages.
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "title" + position;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.d(TAG, "instantiateItem position = " + position);
            TabItem tabItem = tabs.get(position);
            try {
                // Removing first avoids adding a view that is already this container's child. Any
                // exception, such as the view having another parent, goes to LogUtils.error, and
                // the view is returned anyway.
                container.removeView(tabItem.view);
                container.addView(tabItem.view);
            } catch (Exception e) {
                LogUtils.error(TAG, "", e);
            }
            return tabItem.view;
        }

    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Example: with tabWidth 200, position 1 and positionOffset 0.25, the left margin
            // becomes 200 + 50 = 250 px.
            int offset = (int) (tabWidth * position + (tabWidth) * (positionOffset));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicator.getLayoutParams();
            lp.leftMargin = offset;
            indicator.setLayoutParams(lp);

        }

        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "onPageSelected : " + position);
            if (null != callback) {
                // currentPage is read before it is updated, so the unselected callback gets the
                // old page.
                callback.onTabUnselected(currentPage, tabs.get(currentPage));
                callback.onTabSelected(position, tabs.get(position));
			}
			currentPage = position;
		}
	};

    /**
     * ViewPagerTabView
     * 
     * @param context
     *           context
     * @param id
     *           id
     * @param tabListener
     *           TabListener
     */
    public ViewPagerTabView(Context context, int id, TabListener tabListener) {
        super(context);
        if (id > 0) {
            setId(id);
        }
        setOrientation(LinearLayout.VERTICAL);
        callback = tabListener;
        indicator = new View(context);
        indicator.setBackgroundColor(0xff49bff5);
        // Width and separatorHeight are both 0 here; onMeasure sets the real size.
        addView(indicator, new LinearLayout.LayoutParams(tabWidth, separatorHeight));
        ViewPager viewPager = new ViewPager(context);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        addView(viewPager, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * 添加一页
     */
    public void addTab(TabItem tabItem) {
        tabs.add(tabItem);
        // The adapter picks up the larger page count, and requestLayout triggers onMeasure to
        // recompute tabWidth.
        pagerAdapter.notifyDataSetChanged();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 600 px width with 3 tabs gives 200 px per tab. With no tabs, Math.max avoids
        // division by zero and the indicator spans the whole width.
        tabWidth = MeasureSpec.getSize(widthMeasureSpec) / Math.max(1, tabs.size());
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        lp.width = tabWidth;
        // Setting the params before super.onMeasure lets this same measure pass use the new
        // indicator size.
        lp.height = separatorHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCallback(TabListener callback) {
        this.callback = callback;
    }

    /**
     * 设置tab里的高度
     * 
     * @param tabHeight
     *           高度值
     */
    public void setTabHeight(int tabHeight) {
        this.tabHeight = tabHeight;
    }

    /**
     * 设置分割条的高度
     * 
     * @param seperatorHeight
     *           分割条的高度
     */
    public void setSeperatorHeight(int seperatorHeight) {
        // Takes effect on the next onMeasure, which copies it into the indicator's height.
        this.separatorHeight = seperatorHeight;
    }
}
