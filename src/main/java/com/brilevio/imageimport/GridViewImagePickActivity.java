package com.brilevio.imageimport;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.brilevio.docspocket.R;
import com.brilevio.poctabbedview.SlidingTabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Tab fragment that lets the user pick images, grouped by folder, from external storage
 **/

public class GridViewImagePickActivity extends Fragment{

    /**
     * Maps folder display name to one image path in it. Being a HashMap, its key order is
     * arbitrary but stays fixed while unchanged, which getKey relies on to map grid positions to
     * folders.
     */
    static HashMap<String,String> parentFolderMap;
    LinearLayout llLayout;
    public static GridView parentGrid;
    public static GridView childGrid;
    public static HashSet<String> parentFolderSet;
    private ArrayList<String> childImageUris=new ArrayList<String>();//to store cursor data
    private ArrayList<String> selectedImagesList =new ArrayList<String>();

    private ChildGridViewAdapter childAdapter;
    private Cursor cursor;

    private FragmentActivity fa;

    public GridViewImagePickActivity(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        llLayout=(LinearLayout)inflater.inflate(R.layout.activity_grid_view_image_pick,container,false);

        fa=super.getActivity();
        // Must run before initialise, since the parent adapter is built from parentFolderMap and
        // the child grid reads the cursor it opens.
        getParentFolder();//Fetch all folders with images
        initialise();//childAdapter gridView initialise
        Log.i("Size--",""+ parentFolderMap.size());
        return llLayout;
    }

    /**
     * Method that initialises the GRIDViews
     */
    private void initialise() {

        childAdapter=new ChildGridViewAdapter(fa,childImageUris);
        childGrid =(GridView)llLayout.findViewById(R.id.grid_child);
        childGrid.setAdapter(childAdapter);

        //Set the Grid to handle multiple selection and the button operations
        childGrid.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);//set the Grid to allow multiple selections
        // Modal multiple choice starts a contextual action bar on long press, and these callbacks
        // drive it.
        childGrid.setMultiChoiceModeListener(new GridView.MultiChoiceModeListener() {

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked)
            {
                // Update the title in the CAB with the number of selected items
                int selectedCount=childGrid.getCheckedItemCount();
                mode.setTitle(selectedCount+" Selected");
                // Forces onPrepareActionMode so the bar can refresh after the selection count
                // changes.
                mode.invalidate();
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu)
            {
                // Hide the tabs and show the import menu in the CAB
                SlidingTabLayout.setTabVisibility(View.GONE);
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.imageimport_context_menu, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu)
            {
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item)
            {
                // Respond to clicks on the actions in the CAB
                boolean actionresult=true;
                // Checked positions are keyed by adapter position, and those positions index
                // childImageUris directly.
                SparseBooleanArray checkList=childGrid.getCheckedItemPositions();
                int noofItems=childGrid.getCount();
                switch (item.getItemId()) {
                    case R.id.selectAllImgImport:
                        for(int i=0;i<noofItems;i++){
                            childGrid.setItemChecked(i,true);
                        }
                        actionresult=true;
                        break;
                    case R.id.ok:
                        {
                            ArrayList<File> imagesToImport = new ArrayList<File>();

                            // The array may hold entries whose value is false for items that were
                            // unchecked, so only true values are imported.
                            for (int i = 0; i < checkList.size(); i++) {
                                boolean checked = checkList.valueAt(i);
                                if (checked) {

                                    int position = checkList.keyAt(i);

                                    imagesToImport.add(new File(childImageUris.get(position)));


                                }
                            }
                            // The action mode is finished before the result is returned, which
                            // brings the tabs back before the activity closes.
                            mode.finish();
                            returnToCallingActivity(imagesToImport);
                            actionresult = false;
                            break;
                        }
                    default:
                        actionresult=false;
                        break;
                }
                return actionresult;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode)
            {
                // Show the tabs again once the CAB is removed
                SlidingTabLayout.setTabVisibility(View.VISIBLE);
            }
        });

        ParentGridViewAdapter parentAdapter=new ParentGridViewAdapter(fa,parentFolderMap);//Handles every grid image
        parentGrid =(GridView)llLayout.findViewById(R.id.parent_grid);//Sets the constructed grid to view
        parentGrid.setAdapter(parentAdapter);//Sets the Adapter to the grid

        parentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleParentFolderClick(position);
            }
        });

    }



    private void updateSelectedImageList(int position,String operation){
        if(operation.equals("Add"))
            selectedImagesList.add(childImageUris.get(position));

        if(operation.equals("Remove")){
            int removePosition=selectedImagesList.indexOf(childImageUris.get(position));
            selectedImagesList.remove(removePosition);
        }
    }

    private void handleChildGridClick() {

    }

    /**
     * Puts the chosen files on the host activity's own intent as a serializable list under
     * "upload", sets RESULT_OK and closes the activity.
     */
    private void returnToCallingActivity(ArrayList<File> images) {
        Intent returnIntent = fa.getIntent();
        returnIntent.putExtra("upload", images);
        fa.setResult(Activity.RESULT_OK, returnIntent);

        fa.finish();
    }

    /**
     * Swaps the folder grid for the image grid of the tapped folder. backHandle reverses the swap.
     */
    private void handleParentFolderClick(int position) {

        parentGrid.setVisibility(View.GONE);
        childGrid.setVisibility(View.VISIBLE);
        fillChildGrid(getKey(position));
        childAdapter.notifyDataSetChanged();
    }

    /**
     * Rescans the whole cursor and keeps the paths whose bucket name equals s. If the cursor is
     * empty, the list stays empty.
     */
    private void fillChildGrid(String s) {
        childImageUris.clear();
        if(cursor.moveToFirst()){
            int bucketColumnIndex=cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int dataColumnIndex=cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            do{
                String folderName=cursor.getString(bucketColumnIndex);
                String url=cursor.getString(dataColumnIndex);
                // A row with a null bucket name matches only the null bucket.
                if(TextUtils.equals(folderName, s))
                    childImageUris.add(url);
            }while (cursor.moveToNext());
        }



    }

    /**
     *Returns the parent folder keys from Map at original index position
     * @param index index of parent folder
     * @return returns the parent folder name at index or null
     */
    public static String getKey(Integer index) {
        // Walks the key set to the index-th key, which is O(n) per call. Any index past the size
        // returns null.
        int i = 0;
        for (String key : parentFolderMap.keySet()) {
            if (i == index) {
                return key;
            }
            i++;
        }
        return null;
    }



    /*Fetches the parent folder name and thumbnail among all the folders in external storage*/
    public void getParentFolder(){
        parentFolderMap=new HashMap<String, String>();

        String[] projection={MediaStore.Images.Media.BUCKET_DISPLAY_NAME,MediaStore.Images.Media.DATA,MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.DATE_TAKEN};
        Uri  images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Rows are sorted by file path. The cursor is kept open for later folder scans, and
        // closed with the view.
        cursor=fa.getContentResolver().query(images,projection,null,null,MediaStore.Images.Media.DATA);
        Log.i("ListingImages"," query count="+cursor.getCount());

        if(cursor.moveToFirst()){
            String bucketName;
            parentFolderSet=new HashSet<>();
            int bucketColumn=cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int imagePathColumn=cursor.getColumnIndex(MediaStore.Images.Media.DATA);

            do{
                bucketName=cursor.getString(bucketColumn);
                // Later rows of the same bucket overwrite earlier ones, so the thumbnail is the
                // last path in sort order.
                parentFolderMap.put(bucketName,cursor.getString(imagePathColumn));
                Log.i("ListingImages"," bucket="+bucketName);
            }while(cursor.moveToNext());

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cursor.close();
    }

    /**
     * Static so the host can call it on back press. It only acts while the image grid is showing.
     */
    public static void backHandle(){
        if(parentGrid.getVisibility()==View.GONE){
            parentGrid.setVisibility(View.VISIBLE);
            childGrid.setVisibility(View.GONE);
        }


    }


    // consume the home/up button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Consuming home here keeps the up button from reaching the activity.
            case android.R.id.home:
                return true;
            }
        return super.onOptionsItemSelected(item);
    }
}
