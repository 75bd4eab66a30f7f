/*
 * Builds MainActivity through its full lifecycle and prints the toolbar title and subtitle, each
 * drawer group with its children, and the label of every grid cell. It does not extend AppTest, so
 * it runs against whatever storage the app sets up by itself.
 */
package com.brilevio.docspocket;

import android.support.v7.widget.Toolbar;
import android.widget.ExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app under Robolectric, as its launcher would, and prints what the main
 * screen shows. Run it with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        // setup() carries the activity through create, start, resume and making it visible, so the
        // toolbar, drawer and grid are all filled in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.tool_bar);
        System.out.println("Title:    " + toolbar.getTitle());
        System.out.println("Subtitle: " + toolbar.getSubtitle());
        ExpandableListAdapter drawer = main.expListView.getExpandableListAdapter();
        System.out.println("Drawer:");
        for (int g = 0; g < drawer.getGroupCount(); g++) {
            System.out.println("  " + drawer.getGroup(g));
            for (int c = 0; c < drawer.getChildrenCount(g); c++)
                System.out.println("    " + drawer.getChild(g, c));
        }
        // Cells are built straight from the adapter, and the brackets make an empty label visible.
        GridView grid = (GridView) main.findViewById(R.id.sdcard);
        System.out.println("Grid:");
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            System.out.println("  [" + ((TextView) grid.getAdapter().getView(i, null, grid)
                    .findViewById(R.id.txt_textview)).getText() + "]");
    }
}
