/*
 * setViewPager builds one equal-width TextView tab for each adapter page and links tabs and pager
 * in both directions. A tab tap moves the pager, and the pager's page-change listener restyles the
 * tabs through markSelected. A static field keeps the most recently built strip, so other code can
 * show or hide it without holding a reference.
 */
package com.brilevio.poctabbedview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab strip over the import pager: one title a page, a tap selects that page, and the
 * current page's title is marked.
 */
public class SlidingTabLayout extends LinearLayout {
    /**
     * Set by every constructor call, so it points at the latest strip created. setTabVisibility
     * needs a strip to exist first.
     */
    private static SlidingTabLayout shown;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shown = this;
    }

    /** Shows or hides the tab strip of the import screen. */
    public static void setTabVisibility(int visibility) {
        shown.setVisibility(visibility);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Clears the tabs of any earlier binding, so each page has exactly one tab.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of i for the click listener, since an anonymous class can't capture the
            // changing loop variable.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the strip equally, so two tabs each take half.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
            }
        });
        // Marks the current page now, since the listener fires only on later page changes.
        markSelected(pager.getCurrentItem());
    }

    private void markSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast relies on every child being a TextView, which holds because setViewPager
            // adds all the children.
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            // The selected tab is opaque white. The others are white at alpha 0xB3 of 0xFF, about
            // 70%.
            tab.setTextColor(i == position ? Color.WHITE : 0xB3FFFFFF);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
