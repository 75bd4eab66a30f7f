/*
 * Supplies one grid cell per entry in a folder-name-to-image-path map, showing the name and a
 * 150x150 Picasso thumbnail of the mapped file. The name for a position comes from
 * GridViewImagePickActivity.getKey, which walks that class's static map in iteration order. The
 * path is then read from this adapter's own map, so names and thumbnails pair up only when both
 * are the same map.
 */
package com.brilevio.imageimport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brilevio.docspocket.R;
import com.brilevio.docspocket.SquareImageView;

import java.io.File;
import java.util.HashMap;

public class ParentGridViewAdapter extends BaseAdapter{
    private Context mContext;
    public HashMap<String,String> parentFolderMap;

    public ParentGridViewAdapter(Context c,HashMap<String,String> imgMap){
        mContext=c;
        parentFolderMap=imgMap;
    }

    @Override
    public int getCount() {
        return parentFolderMap.size();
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
            grid = inflater.inflate(R.layout.parent_grid_item, parent, false);
            grid.setTag(R.id.txt_folder_name,grid.findViewById(R.id.txt_folder_name));
            // Both child views are cached as tags keyed by their own ids, so recycled cells skip
            // findViewById.
            grid.setTag(R.id.img_folder_icon,grid.findViewById(R.id.img_folder_icon));
        }

        TextView folderName = (TextView) grid.getTag(R.id.txt_folder_name);
        SquareImageView folderIcon=(SquareImageView) grid.getTag(R.id.img_folder_icon);
        //Folder name at this position and its thumbnail image
        String key = GridViewImagePickActivity.getKey(position);
        // If the map iterates as Camera then Screenshots, position 1 yields Screenshots and its
        // stored path.
        String imageUri=parentFolderMap.get(key);
        folderName.setText(key);
        Picasso.with(mContext).load(new File(imageUri)).placeholder(R.drawable.photo_placeholder_loading).resize(150,150).
                into(folderIcon);
        return grid;
    }
}
