package com.brilevio.poctabbedview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brilevio.imageimport.GridViewImagePickActivity;

/**
 * State adapter for the tab pager. Pages that are off screen may be destroyed and rebuilt through
 * getItem.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when TabPagerAdapter is created
    int NumbOfTabs; // Store the number of tabs, this will also be passed when the TabPagerAdapter is created


    // Constructor to initialise the TabPagerAdapter
    public TabPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;

    }

    // This method return the fragment for the every position in the View Pager:
    // the first tab picks images, any other tab imports files
    @Override
    public Fragment getItem(int position) {
        Fragment f;
            // Position 0 is the image picker tab, and every other position gives a FileImport tab.
            if(position==0){
                f=new GridViewImagePickActivity();
            }else{
                f=new FileImport();
            }

            return f;


    }

    // This method return the titles for the Tabs in the Tab Strip

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must hold at least NumbOfTabs entries, or this throws for the last tabs.
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
