/*
 * The tab strip is bound after the pager's adapter is set, because binding reads the adapter's
 * page count and titles. Back first lets the image picker close its open folder grid, and only
 * otherwise leaves the screen.
 */
package com.brilevio.poctabbedview;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.brilevio.docspocket.R;
import com.brilevio.imageimport.GridViewImagePickActivity;

/**
 * The import screen: an Images tab and a Files tab under one tab strip.
 */
public class ActivityTabMain extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_main);
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The two titles pair with the page count of 2 passed alongside them.
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), new CharSequence[]{"Images", "Files"}, 2));
        ((SlidingTabLayout) findViewById(R.id.tabs)).setViewPager(pager);
    }

    @Override
    public void onBackPressed() {
        // The picker's child grid is static. When that grid exists and is visible, Back goes to
        // backHandle instead of closing this screen.
        if (GridViewImagePickActivity.childGrid != null
                && GridViewImagePickActivity.childGrid.getVisibility() == View.VISIBLE)
            GridViewImagePickActivity.backHandle();
        else
            super.onBackPressed();
    }
}
