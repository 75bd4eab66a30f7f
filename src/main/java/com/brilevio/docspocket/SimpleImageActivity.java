/*
 * Nothing comes through the intent. The page count, the page contents and the starting page are
 * all read from static shared state, so that state has to be filled before this screen is created.
 * Each page is a fresh ImageView that ImageLoader fills in the background.
 */
package com.brilevio.docspocket;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Swipeable viewer over the current folder's images (Images.imageURI), opened at
 * Constants.Extra.IMAGE_POSITION.
 */
public class SimpleImageActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_image);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Read on every call, so the count follows the shared list's current size.
                return Images.imageURI.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, so an identity comparison is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(SimpleImageActivity.this);
                // displayImage returns at once and sets the bitmap when loading finishes, so a
                // page can show blank briefly.
                ImageLoader.getInstance().displayImage(Images.imageURI.get(position), image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages that leave the pager's window are removed here and rebuilt by
                // instantiateItem when they return.
                container.removeView((View) object);
            }
        });
        // Set after the adapter, since setCurrentItem depends on the adapter's count. For example,
        // two images with IMAGE_POSITION 1 open on the second image.
        pager.setCurrentItem(Constants.Extra.IMAGE_POSITION);
    }
}
