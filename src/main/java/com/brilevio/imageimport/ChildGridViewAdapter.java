/*
 * Supplies grid cells for a list of image file paths, one cell per path, loading each file with
 * Picasso as a 100x100 thumbnail behind a loading placeholder. The list is kept by reference, so
 * the caller can refill it and call notifyDataSetChanged to redraw.
 */
package com.brilevio.imageimport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;
import com.brilevio.docspocket.R;
import com.brilevio.docspocket.SquareImageView;

import java.io.File;
import java.util.ArrayList;

public class ChildGridViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Shared with the caller; positions index it directly, since getItem and getItemId return no
     * entries.
     */
    ArrayList<String> uriList;

    public ChildGridViewAdapter(Context c,ArrayList<String> uris){
        mContext=c;
        uriList=uris;
    }

    @Override
    public int getCount() {
        return uriList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid = convertView;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(grid == null) {
            grid = inflater.inflate(R.layout.child_grid_item, parent, false);
            // Caches the image view as a tag under its own id, so a recycled convertView skips the
            // lookup.
            grid.setTag(R.id.img_actual,grid.findViewById(R.id.img_actual));
        }

        SquareImageView imgMain = (SquareImageView) grid.getTag(R.id.img_actual);
        Picasso.with(mContext).load(new File(uriList.get(position))).
                                            placeholder(R.drawable.photo_placeholder_loading).resize(100,100).into(imgMain);
        return grid;
    }
}
