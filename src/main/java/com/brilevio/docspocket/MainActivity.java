/*
 * Shows the contents of one folder under a main documents folder as a grid, with a navigation
 * drawer that lists the categories and app actions. The static selectedFolderPath decides what
 * ImageAdapter loads through Images.fetchFolderAndImages, and grid positions index
 * Images.itemNames and Images.categoryArray, so every click, selection and rename resolves names
 * against that folder. Capturing starts with a gallery snapshot and a temp file; onActivityResult
 * then either shares the photo or opens PreviewActivity and removes the new gallery entry on a
 * background thread. Delete, move and import collect paths or the import intent, confirm, run
 * SaveImageAsync, and finish in closeWaitingDialog, which reloads both the drawer and the grid.
 */
package com.brilevio.docspocket;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoUtil;
import com.brilevio.poctabbedview.ActivityTabMain;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The activity itself handles grid taps through onItemClick, and it receives folder picks from
 * FolderSelectorDialog through onFolderSelection.
 */
public class MainActivity extends ActionBarActivity implements AdapterView.OnItemClickListener, FolderSelectorDialog.FolderSelectCallback {

	private GridView sdcardImages;
	/**
	 * Holds the application context, assigned in onCreate. Picasso in getView, the SaveImageAsync
	 * tasks and the toasts in renameCategory use it later, after onCreate has returned.
	 */
	public static Context context;
	/**
	 * Root of the browsable tree. Back navigation climbs until selectedFolderPath equals this
	 * path, and the drawer's Home entry returns here.
	 */
	public static String mainFolderPath = Constants.mainFolderPath;
	private ImageAdapter imageAdapter;
	/**
	 * Static and assigned in onCreate before setupViews runs. populatePhotosList collapses it on
	 * every reload, including the first one, which the ImageAdapter constructor triggers.
	 */
	private static FloatingActionsMenu fabButton;
	private Toolbar toolbar;
	ExpandableListAdapter listAdapter;
    ExpandableListView expListView;

    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    /**
     * The folder that is currently shown. Every populatePhotosList call reads it, and rename, new
     * document, import, share and properties all build their paths from it.
     */
    public static String selectedFolderPath;
    DrawerLayout Drawer;
    ActionBarDrawerToggle mDrawerToggle;
    /**
     * Set by createDefaultFolders. getTempFileString places each camera capture file in this
     * folder.
     */
    public static String tempFolderPath;
    SearchView searchView;
    /**
     * Stays null until onCreateOptionsMenu runs, so onItemClick checks it before collapsing the
     * search view.
     */
    MenuItem searchItem=null;
    /**
     * The most recent camera target from getTempFileString. The NewDocument dialog moves this file
     * into the current folder under the typed name.
     */
    private File tempFile;
    /**
     * Full paths of the grid items chosen for delete or move. fillSelectedFilesArray fills it,
     * getConfirmMessage and move read it, and the same list object is handed to SaveImageAsync.
     */
    ArrayList<String> selectedFilesToOperate=new ArrayList<String>();
    /**
     * Target folder returned by FileSelectionActivity for a move. move and the confirmation
     * message read it.
     */
    private String destinationPath;
    /**
     * Names of the items that could not be moved or imported. move and processImportFiles start it
     * as a fresh list, and closeWaitingDialog reads it for Move and FileImport.
     */
    private ArrayList<String> failedFiles;
    /**
     * Image ids in MediaStore after the capture, filled by deleteRecentImage. It is compared
     * against GalleryList.
     */
    public Set newGalleryList=new HashSet();
    /**
     * Image ids in MediaStore taken just before the camera is launched, filled by FillPhotoList.
     */
    public Set GalleryList=new HashSet();
    public MaterialDialog waitingDialog;
    /**
     * sFilePath, CurrentFile and CurrentUri change together through setsFilePath and describe the
     * current capture target.
     */
    public static String sFilePath="";
    public static File CurrentFile=null;
    public static Uri CurrentUri=null;

    
    /**
	 * Stores the path of the captured image and its file and URI.
	 */
	public void setsFilePath(String value) {
		// An empty value clears the file and URI back to null. onActivityResult then returns
		// without opening the preview. A null value fails at the check below, because sFilePath is
		// dereferenced there.
		MainActivity.sFilePath = value;
		CurrentFile=null;
		CurrentUri=null;
		if (!sFilePath.equalsIgnoreCase("")) 
		{
			CurrentFile = new File(sFilePath);
			CurrentUri= Uri.fromFile(CurrentFile);
		} 
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passing 0, 0 turns off the window transition, so the finish-and-restart in refreshView
		// shows no animation.
		overridePendingTransition(0, 0);
		// The image loader is configured only once per process, so any later instance of this
		// activity skips the init.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		
		/** Creating the progress/waiting bar**/
		this.waitingDialog = new MaterialDialog.Builder(this)
		 .content("Please Wait...")
         .progress(true, 0)
         .autoDismiss(false)
         .build();
		
		
		// Must run before anything reads tempFolderPath or the main folder, because it creates
		// both folders and the default categories.
		createDefaultFolders();
		// refreshView passes the folder to reopen in the "PATH" extra. Without that extra the grid
		// starts at the main folder.
		String selectedFolderPathFromIntent = getIntent().getStringExtra("PATH");
		if (selectedFolderPathFromIntent == null)
			selectedFolderPath=mainFolderPath;
		else
			selectedFolderPath=selectedFolderPathFromIntent;
		
		
		
		// The layout, toolbar, action bar and FAB menu must all exist before setupViews. Creating
		// the adapter there calls populatePhotosList, which collapses fabButton and sets the
		// toolbar titles.
		setContentView(R.layout.activity_main);
		this.toolbar = (Toolbar) findViewById(R.id.tool_bar);
		fabButton = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
		
		setSupportActionBar(toolbar);
		setToolbarTitles();
		
		setupViews();
		context = this.getApplicationContext();

		// While the FAB menu is open, a full-screen layer behind it is tinted semi-black.
		// Collapsing the menu makes the layer transparent again.
		fabButton.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
			@Override
			public void onMenuExpanded() {
				RelativeLayout rl_translucentArea = (RelativeLayout) findViewById(R.id.transluscent_layout_BG);
				rl_translucentArea.setBackgroundColor(getResources().getColor(R.color.black_semi_transparent));
			}

			@Override
			public void onMenuCollapsed() {
				RelativeLayout rl_translucentArea = (RelativeLayout) findViewById(R.id.transluscent_layout_BG);
				rl_translucentArea.setBackgroundColor(Color.TRANSPARENT);
			}
		});

		FloatingActionButton actionNewDoc = (FloatingActionButton) findViewById(R.id.btn_new_document);
		actionNewDoc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fabButton.collapse();
				dispatchTakePictureIntent();
			}
		});
		FloatingActionButton actionNewCat = (FloatingActionButton) findViewById(R.id.btn_new_category);
		actionNewCat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fabButton.collapse();
				openCreateDialog("NewCategory","");
			}
		});

		// Sets a global flag before launching the camera, so onActivityResult shares the photo
		// instead of opening the preview.
		FloatingActionButton actionQuickShare = (FloatingActionButton) findViewById(R.id.btn_quick_share);
		actionQuickShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fabButton.collapse();
				AppVariables.isQuickShare = true;
				dispatchTakePictureIntent();
			}
		});

		// The picked files come back as a REQUEST_IMPORT_CODE result, and onActivityResult hands
		// them to SaveImageAsync.
		FloatingActionButton actionImportDoc  = (FloatingActionButton) findViewById(R.id.btn_import_document);
		actionImportDoc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fabButton.collapse();
				Intent importImage = new Intent(MainActivity.this, ActivityTabMain.class);
				startActivityForResult(importImage,Constants.REQUEST_IMPORT_CODE);
			}
		});
		 // get the listview
        expListView = (ExpandableListView) findViewById(R.id.lvExp);
 
        // preparing list data
        prepareListData();
 
        // The adapter keeps the header list and child map that are passed here, and it looks
        // children up by header title.
        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
        
        
        expListView.setAdapter(listAdapter);
        // Group 1 is the category list, which starts out expanded.
        expListView.expandGroup(1);
       Drawer = (DrawerLayout) findViewById(R.id.DrawerLayout);
        // Ties the drawer to the toolbar's navigation icon. syncState makes the icon match the
        // drawer's current open or closed state.
        mDrawerToggle = new ActionBarDrawerToggle(this, Drawer, toolbar, R.string.app_name,
                R.string.app_name ){
            public void onDrawerOpened(View drawerView)
            {
            super.onDrawerOpened(drawerView);
            }
            public void onDrawerClosed(View drawerView)
            {
            super.onDrawerClosed(drawerView);
            }
            };
            Drawer.setDrawerListener(mDrawerToggle);
            mDrawerToggle.syncState();
        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
 
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
            // Only group 1 has children, so childPosition is an index into the category list.
            // AppVariables.categoriesFullPath must be in the same order as
            // AppVariables.folderNames, which supplies the child labels.
            selectedFolderPath=AppVariables.categoriesFullPath.get(childPosition);
            imageAdapter.populatePhotosList(true,"");
            Drawer.closeDrawers();
                return false;
            }
        });
 
        // Listview group click listener
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
            	// Positions follow the header order in prepareListData: 0 Home, 1 categories, 2
            	// rate, 3 share, 4 feedback, 5 like. Group 1 has no case here. Returning false
            	// lets the list expand or collapse it as usual.
            	switch(groupPosition)
            	{
            	case 0:	selectedFolderPath=mainFolderPath;Drawer.closeDrawers(); imageAdapter.populatePhotosList(true,"");break;
            	case 2: rateThisApp();break;
            	case 3: shareThisApp();break;
            	case 4: sendFeedback();break;
            	case 5: Utils.redirectToFB(context);
            	
            	}                
                return false;
            }
        });
	}
	
	/**
	 * The title is the folder's category name and the subtitle is its parent path, both taken from
	 * Utils for selectedFolderPath.
	 */
	private void setToolbarTitles()
	{
		getSupportActionBar().setTitle(Utils.getCategoryName(selectedFolderPath));
		this.toolbar.setSubtitle(Utils.getParentPath(selectedFolderPath));
	}
	
	/**
	 * Rebuilds the six drawer headers and their children. The folder tree is rescanned only while
	 * AppVariables.callUpdateExpandList is set, and the flag is cleared afterwards, so repeated
	 * calls reuse the cached folderNames.
	 */
	private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
 
        // Adding header data
        listDataHeader.add("Home");
        listDataHeader.add(getResources().getString(R.string.category_header));
        listDataHeader.add("Rate our app");
        listDataHeader.add("Share our app");
        listDataHeader.add("Feedback");
        listDataHeader.add("Like Us");
        
        File file=new File(mainFolderPath);
        if(AppVariables.callUpdateExpandList)
        {
        	AppVariables.clearExpLists();
        	Utils.getFolderList(file);
        	AppVariables.callUpdateExpandList=false;
        }
        // Adding child data
        listDataChild.put(listDataHeader.get(0), new ArrayList<String>()); 
        listDataChild.put(listDataHeader.get(1), AppVariables.folderNames); 
        listDataChild.put(listDataHeader.get(2), new ArrayList<String>()); 
        listDataChild.put(listDataHeader.get(3), new ArrayList<String>()); 
        listDataChild.put(listDataHeader.get(4), new ArrayList<String>()); 
        listDataChild.put(listDataHeader.get(5), new ArrayList<String>()); 
    }

	@Override
    public void onFolderSelection(File folder) {
        showToast(folder.getAbsolutePath()+" "+folder.getName());
    }
    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
	
	/**
	 * mkdir creates only the last folder level, and its result is ignored when the folder already
	 * exists. The "FIRSTRUN" preference defaults to true, so the default categories are created on
	 * the first launch only and the flag is then stored as false.
	 */
	public void createDefaultFolders() {
		File file = new File(mainFolderPath);
		file.mkdir();
		
		// Check first run of Application.
	    SharedPreferences wmbPreference = PreferenceManager.getDefaultSharedPreferences(this);
	    boolean isFirstRun = wmbPreference.getBoolean("FIRSTRUN", true);
		if(isFirstRun)
		{
			Utils.createDefaultCategories();
		    SharedPreferences.Editor editor = wmbPreference.edit();
		    editor.putBoolean("FIRSTRUN", false);
		    editor.commit();
		}
		
		// mkdirs also creates missing parent folders. It returns false when the temp folder
		// already exists, which the log shows but the code does not act on.
		File tempFolder= new File(Constants.rootPath+File.separator+Constants.TempFolderName);
		boolean tempCreated= tempFolder.mkdirs();
		Log.d(Constants.TAG,"TempCreateed " +tempCreated);
		tempFolderPath=tempFolder.getAbsolutePath();
	}
	
	/**
	 * Starts FileSelectionActivity with a mode, a starting folder and a top folder above which
	 * browsing stops. The result arrives in onActivityResult under the given request code.
	 */
	private void showFileChooser(String mode,String initPath,String topDirPath,int code) {
		Intent intent = new Intent(getBaseContext(), FileSelectionActivity.class);
		intent.putExtra("MODE", mode);
		intent.putExtra("INITIAL_PATH", initPath);
		intent.putExtra("TOP_DIR_PATH",topDirPath);
		startActivityForResult(intent, code);
    }
	
	/**
	 * Accepts the modes NewDocument, NewCategory and RenameFile; any other mode gets an empty
	 * title. autoDismiss is off, so the dialog stays open on a name clash and only a successful
	 * branch dismisses it.
	 */
	public void openCreateDialog(final String mode,final String oldDocName)
	  {
		String title = "";
			if (mode.equals("NewDocument"))
			{
				title = getResources().getString(R.string.TitleNewDocumentDialog);
			}
			else if (mode.equals("NewCategory"))
			{title = getResources().getString(R.string.TitleNewCategoryDialog);}
			else if(mode.equals("RenameFile")){title= getResources().getString(R.string.TitleRenameDialog);}
			
			
			
		    final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_new, true)
                .positiveText(R.string.TitleCreateBtnConfirm)
                .positiveColor(0xFFFFFFFF)
                .negativeColorRes(R.color.deep_orange_400)
                .dividerColor(R.color.colorPrimary)
                .btnSelector(R.drawable.md_btn_selector_custom, DialogAction.POSITIVE)
                .autoDismiss(false)
                .title(title)
                .negativeText("Cancel")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                    	EditText newCategoryName = (EditText) dialog.getCustomView().findViewById(R.id.txt_name);
                    	newCategoryName.setOnEditorActionListener(new TextView.OnEditorActionListener(){
                    		@Override
                    		public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                    		{
                    			// Handle the keyboard's "Go" action
                    			boolean handled = false;
                    			if (actionId == EditorInfo.IME_ACTION_GO) 
                    			{
                    				// Perform action on key press
                    				showToast("Hello");
                    				  handled=true;
                    			}
                    			  return handled;
                    		}
                    		
                    	});
                		// The error label inside the dialog reports name clashes without closing
                		// the dialog.
                		TextView txtRenameError=(TextView) dialog.getCustomView().findViewById(R.id.txt_Error_Rename);
                		String name=newCategoryName.getText().toString();
                		if(mode.equals("NewCategory"))
        				{
        					// addCategory returns resource strings as status codes. For an empty
        					// name, new File(selectedFolderPath, "") resolves to the current
        					// folder, which exists, so the already-exists result comes back, no
        					// message is shown, and the dialog stays open.
        					if(addCategory(selectedFolderPath,name).equals(getResources().getString(R.string.ErrorAlreadyExist)))
        					{
        						if(!name.equals(""))
        							txtRenameError.setText("\""+name+"\" "+getResources().getString(R.string.ErrorAlreadyExist));
        					}
        					else
        					{
        						// After a new category is created, the flag forces prepareListData
        						// to rescan folders, so the drawer and the grid both show it.
        						dialog.dismiss();
        						AppVariables.callUpdateExpandList=true;
            					updateNavigationBar();
            					imageAdapter.populatePhotosList(true,"");
        					}
        				}
        					
        				else if(mode.equals("NewDocument"))
        				{
        					// The new document is the pending camera file, renamed to the typed
        					// name plus Constants.EXTENSION in the current folder. For example,
        					// "tax" becomes "tax" + EXTENSION.
        					File newFile= new File(selectedFolderPath+File.separator+name+Constants.EXTENSION);
        					if(!newFile.exists())
    	    				{
    	    					tempFile.renameTo(newFile);
    	    					dialog.dismiss();
    	    					Log.d(Constants.TAG, getResources().getString(R.string.SuccessCreation));
    	    					imageAdapter.populatePhotosList(true,"");
    	    				}
    	    				else
    	    				{
    	    					txtRenameError.setText("\"" + name  + "\" " + getResources().getString(R.string.ErrorAlreadyExist));
            					Log.d(Constants.TAG, getResources().getString(R.string.ErrorAlreadyExist));
    	    				}
        				}
        				else if(mode.equals("RenameFile"))
        				{
        					// Files are renamed with the param "ImageRename", which makes
        					// renameCategory put back the extension that was stripped from the
        					// text field. Folders are renamed with the name exactly as typed.
        					String param="";
        					boolean isDir=new File(selectedFolderPath,oldDocName).isDirectory();
        					if(!isDir)
        						param="ImageRename";
        					// Only the already-exists result keeps the dialog open. A success or
        					// any other result closes it and refreshes the drawer and grid.
        					if(renameCategory(oldDocName,name,param).equals(getResources().getString(R.string.ErrorAlreadyExist)))
        					{
        						txtRenameError.setText("\"" + name + "\" " + getResources().getString(R.string.ErrorAlreadyExist));
    							Log.d(Constants.TAG,"\"" + name + "\" "+getResources().getString(R.string.ErrorAlreadyExist));
    							
        					}
        					else
        					{
        						dialog.dismiss();
        						AppVariables.callUpdateExpandList=true;
        						updateNavigationBar();
            						imageAdapter.populatePhotosList(true,"");
        					}
        				}
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();
			if(mode.equals("NewCategory"))
				((EditText) dialog.getCustomView().findViewById(R.id.txt_name)).setHint(getResources().getString(R.string.NewCategoryHint));
			else if(mode.equals("RenameFile"))
			{
				((EditText) dialog.getCustomView().findViewById(R.id.txt_name)).setHint(getResources().getString(R.string.RenameCategoryHint));
				// Keeps the old extension with its dot for renameCategory. The regex escapes that
				// leading dot and is anchored with $, so only a trailing match is removed. For
				// example, "bill.jpg" gives ".jpg" and the field shows "bill".
				AppVariables.currentFileExtHolder="."+Utils.extractExtension(oldDocName);
				((EditText) dialog.getCustomView().findViewById(R.id.txt_name)).setText(oldDocName.replaceFirst("\\"+AppVariables.currentFileExtHolder+"$", ""));
				((EditText) dialog.getCustomView().findViewById(R.id.txt_name)).selectAll();
			}
			
			// Opens the soft keyboard together with the dialog, so the user can type the name
			// right away.
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			dialog.show();
	  }
	
	  /**
	   * Restarts this activity at the given folder by finishing it and launching a new instance
	   * with the "PATH" extra.
	   */
	  public void refreshView(String path)
	  {
		  finish();
          Intent i=new Intent(this, MainActivity.class);
          i.putExtra("PATH", path);
          startActivity(i);
	  }
	  
	  public void dispatchTakePictureIntent() {
		  startCamera();
		}
	  
	  /**
	   * Returns the SuccessCreation or ErrorAlreadyExist string. Callers compare the result only
	   * against ErrorAlreadyExist.
	   */
	  public String addCategory(String categoryPath,String categoryName)  {
			File cat = new File(categoryPath,categoryName);
			String result;
			if (!cat.exists()) 
			{
				boolean isCreated=cat.mkdir();
				Log.d(Constants.TAG,"Categorey Created :" +isCreated);
				Log.d(Constants.TAG_SUCCESS, categoryName+" Category created successfully at path " +cat.getAbsolutePath());
				Log.d(Constants.TAG,getResources().getString(R.string.SuccessCreation));
				result=getResources().getString(R.string.SuccessCreation);
			}
			else
			{
				Log.d(Constants.TAG,getResources().getString(R.string.ErrorAlreadyExist));
				result=getResources().getString(R.string.ErrorAlreadyExist);
			}
			return result;
		}
	    @Override
		protected void onDestroy() {
			super.onDestroy();
		}
	    
	    /**
	     * In CHOICE_MODE_MULTIPLE_MODAL a long press starts an action mode with the context menu.
	     * The toolbar is hidden while that mode is active.
	     */
	    private void setupViews() {
			this.sdcardImages = (GridView) findViewById(R.id.sdcard);
			// The empty view shows whenever the current folder has no items.
			sdcardImages.setEmptyView(findViewById(R.id.lbl_no_result));
			this.sdcardImages.setOnItemClickListener(this);
			
			this.sdcardImages.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);

			this.sdcardImages.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

				@Override
				public void onItemCheckedStateChanged(ActionMode mode, int position,long id, boolean checked) {
					// The action mode title shows the live selection count, for example "2
					// Selected".
					int checkedCount = sdcardImages.getCheckedItemCount();
					mode.setTitle(checkedCount +" Selected");
					mode.invalidate();
				}

				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					toolbar.setVisibility(View.GONE);
					mode.getMenuInflater().inflate(R.menu.context_menu,menu);
					return true;
				}

				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					// Folders take the first categoryArray.size() grid positions, so Share is
					// hidden as soon as any of those is checked. With 3 folders, checking position
					// 1 hides Share, and checking only position 4 leaves it visible.
					MenuItem item = menu.findItem(R.id.share);
					SparseBooleanArray selectedFiles = sdcardImages.getCheckedItemPositions();
					if(selectedFiles!=null)
					{
						for (int i = 0; i < Images.categoryArray.size(); i++) 
						{
							if (selectedFiles.get(i)) 
							{
								   item.setVisible(false);
								   break;
							}
							else
								item.setVisible(true);
						}	
					}
					// Rename and Properties act on one item, so they are hidden when more than one
					// cell is checked.
					item = menu.findItem(R.id.rename);
					if(sdcardImages.getCheckedItemCount()>1)
					{item.setVisible(false);}
					else
						item.setVisible(true);
					
					item = menu.findItem(R.id.properties);
					if(sdcardImages.getCheckedItemCount()>1)
					{item.setVisible(false);}
					else
						item.setVisible(true);
				return true;
				}

				@Override
				public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
					SparseBooleanArray selectedFiles = sdcardImages.getCheckedItemPositions();
					// The selection is read before any branch runs. Finishing the action mode
					// clears the checked positions, so every branch collects its data before
					// calling mode.finish().
					int count=sdcardImages.getCount();

					switch (item.getItemId()) {
						case R.id.selectAll:
							// Checking every position fires onItemCheckedStateChanged for each
							// cell, which keeps the title count current.
							for(int i=0;i<sdcardImages.getCount();i++){
								sdcardImages.setItemChecked(i,true);
							}
							return true;

						case R.id.share:
							ArrayList<String> selectedDocs = new ArrayList<String>();

							if(selectedFiles!=null)
							{
								for (int i = 0; i < count; i++) {
									if (selectedFiles.get(i)) {
										// Grid positions index Images.itemNames directly,
										// which only holds while the adapter was built from that
										// same list.
										selectedDocs.add(selectedFolderPath + File.separator + Images.itemNames.get(i));
									}
								}
							}
							mode.finish();
							Utils.shareDocuments(selectedDocs, MainActivity.this);
							return true;

						case R.id.delete:
							// Fills selectedFilesToOperate first, because the confirmation message
							// and SaveImageAsync both read that list.
							fillSelectedFilesArray(selectedFiles,count);
							showConfirmBox("DELETE",getResources().getString(R.string.DeleteConfirmTitle),getConfirmMessage("Delete"),getResources().getString(R.string.TitleDeleteBtnConfirm));
							mode.finish();
							return true;
							
						case R.id.move:
							fillSelectedFilesArray(selectedFiles,count);
							// The chooser is limited to the main folder tree. The chosen
							// destination returns through onActivityResult with REQUEST_MOVE_CODE,
							// and that path goes on to the move confirmation.
							showFileChooser("Internal Move",mainFolderPath,mainFolderPath,Constants.REQUEST_MOVE_CODE);
							mode.finish();
							return true;
							
						case R.id.rename:
							if(selectedFiles!=null)
							{	
								for(int i=0;i<count;i++)
								{
									if (selectedFiles.get(i)) 
									   {
										// Rename is visible only for a single selection, so this
										// loop opens at most one dialog.
										openCreateDialog("RenameFile",Images.itemNames.get(i));
									   }
								}
							}
							mode.finish();
							return true;
						case R.id.properties:
							if(selectedFiles!=null)
							{		
							  for(int i=0;i<count;i++)
							  {
								if (selectedFiles.get(i)) 
								   {
										showProperties(new File(selectedFolderPath,Images.itemNames.get(i)));
								   }
							  }
							}
							mode.finish();
							return true;

						default:
							return false;
					}
				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {
					toolbar.setVisibility(View.VISIBLE);
				}
			});

			imageAdapter = new ImageAdapter(getApplicationContext());
			sdcardImages.setAdapter(imageAdapter);
			
		}
	    
	    
	    /**
	     * Uses reflection to call setOptionalIconsVisible on the action bar's menu, so its items
	     * show their icons. A missing method is only logged, and any other reflection failure is
	     * rethrown unchecked.
	     */
	    @Override
	    public boolean onMenuOpened(int featureId, Menu menu) {
	        Log.e(Constants.TAG, "onMenuOpeneddd");
	    if(featureId == Window.FEATURE_ACTION_BAR && menu != null){
	        if(menu.getClass().getSimpleName().equals("MenuBuilder") || menu.getClass().getSimpleName().equals("android.support.v7.internal.view.menu.MenuBuilder") ){
	        try{
	            Method m = menu.getClass().getDeclaredMethod(
	                    "setOptionalIconsVisible", boolean.class);
	            m.setAccessible(true);
	            m.invoke(menu, true);
	            }catch(NoSuchMethodException e){
	            Log.e(Constants.TAG, "onMenuOpened", e);
	            }catch(Exception e){
	            throw new RuntimeException(e);
	            }
	        }
	    }
	    return super.onMenuOpened(featureId, menu);
	    }
	    
	    /**
	     * Turns checked grid positions into full paths in the current folder. Positions index
	     * Images.itemNames, so the list must not change between the selection and this call.
	     */
	    private void fillSelectedFilesArray(SparseBooleanArray selectedFiles,int count)
	    {
	    	selectedFilesToOperate.clear();
	    	if(selectedFiles!=null)
			{
				for (int i = 0; i < count; i++) {
					if (selectedFiles.get(i)) {
						selectedFilesToOperate.add(selectedFolderPath + File.separator + Images.itemNames.get(i));
					}
				}
			}
	    }

	/**
	 * Handles the actions "DELETE" and "MOVE". For any other action the positive button does
	 * nothing. Both actions show the waiting dialog and pass selectedFilesToOperate to
	 * SaveImageAsync with the operation name.
	 */
	public void showConfirmBox(final String action,String title,String message,String buttonTitle)
	{
		new MaterialDialog.Builder(this)
        .title(title)
        .content(message)
        .positiveText(buttonTitle)
        .negativeColorRes(R.color.deep_orange_400)
        .positiveColor(0xFFFFFFFF)
        .dividerColor(R.color.colorPrimary)
        .btnSelector(R.drawable.md_btn_selector_custom, DialogAction.POSITIVE)
        .negativeText(R.string.TitleDeleteBtnCancel)
        .callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
            	if(action.equals("DELETE"))
           	   {
            		/** Creating the progress/waiting bar**/
            		waitingDialog.show();
            	 	waitingDialog.setTitle("Deleting");
            		
         		 	new SaveImageAsync(MainActivity.this, context,selectedFilesToOperate,"Delete").execute();

           	   }
            	else if(action.equals("MOVE"))
            	{
            		/** Creating the progress/waiting bar**/
            		waitingDialog.show();
   	        	 	waitingDialog.setTitle("Moving");
              		
           		   new SaveImageAsync(MainActivity.this, context,selectedFilesToOperate,"Move").execute();
            	}
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
            }
        }).show();
	}
	

	/**
	 * Moves each selected path into destinationPath under its own name. An item is skipped and its
	 * name recorded when the target already exists or renameTo fails. For example, moving "a.jpg"
	 * into a folder that already holds "a.jpg" leaves the original in place and records "a.jpg".
	 */
	public void move()
	{
		failedFiles=new ArrayList<String>();
		for (String s:selectedFilesToOperate) 
 	    {
 		    File org=new File(s);
 		    File targetFile=new File(destinationPath+File.separator+org.getName());
 		    if(targetFile.exists() || !org.renameTo(targetFile))
 		    	failedFiles.add(org.getName());
 	    }
	}
	
	/**
	 * The final step of every SaveImageAsync operation. It forces a drawer rescan, clears
	 * Picasso's cache so thumbnails of moved or renamed paths are not served stale, and reloads
	 * the grid. For Move or FileImport, failedFiles must already be assigned by move or
	 * processImportFiles.
	 */
	public void closeWaitingDialog(String operation)
	{
   	 	AppVariables.callUpdateExpandList=true;
   	 	PicassoUtil.clearCache(Picasso.with(MainActivity.context));
   	 	updateNavigationBar();
		imageAdapter.populatePhotosList(true,"");
		waitingDialog.hide();
		showToast(operation +" operation completed");
		if((operation.equals("Move") || operation.equals("FileImport")) && failedFiles.size()>0)
		{
			showFailedFilesBox(operation);
			
		}
	}
	/**
	 * The title comes from MoveErrorMeg with " moved :" or " imported :" added. The body lists
	 * each failed name on its own line.
	 */
	private void showFailedFilesBox(String operation)
	{
		String title="";
		if(operation.equals("Move"))
			title=getResources().getString(R.string.MoveErrorMeg)+" moved :";
		else if(operation.equals("FileImport"))
			title=getResources().getString(R.string.MoveErrorMeg)+" imported :";
		String content="";
		for(String s:failedFiles)
			content+=s+"\n";
		
        new MaterialDialog.Builder(this)
        .title(title)
        .content(content)
        .positiveText("OK")
        .show();
	}
	
	/**
	 * Builds a properties dialog for one file or folder with its name, type, path, size and
	 * last-modified time. Folders also get recursive file and folder counts.
	 */
	public void showProperties(File file)
	{
		boolean isFolder=file.isDirectory();
		MaterialDialog dialog = new MaterialDialog.Builder(this)
        .customView(R.layout.dialog_properties, true)
        .title("Properties")
        .positiveText("OK")
        .build();
		View view=dialog.getCustomView();
		((TextView)view.findViewById(R.id.file_name)).setText("Name : "+file.getName());
		if(isFolder)
			((TextView)view.findViewById(R.id.file_type)).setText("Type : Folder");
		else
			((TextView)view.findViewById(R.id.file_type)).setText("Type : "+Utils.extractExtension(file.getName()).toUpperCase());
			((TextView)view.findViewById(R.id.file_path)).setText("Path : "+file.getAbsolutePath());
			
			// Both static Utils counters are set to zero before the recursive counts are taken.
			Utils.noOfFilesCounter=0;Utils.noOfFolderCounter=0;
			if(isFolder)
			{	
				view.findViewById(R.id.contains).setVisibility(View.VISIBLE);
				((TextView)view.findViewById(R.id.contains)).setText("Contains : "+Utils.getRecursiveFileCount(file.getAbsolutePath())+
						" Files, "+Utils.getRecursiveFolderCount(file.getAbsolutePath())+ " Folders");
			}
			else
				view.findViewById(R.id.contains).setVisibility(View.GONE);
			// Utils.getSize takes a list of paths, so the single path is wrapped in a list.
			ArrayList<String> l=new ArrayList<String>();
			l.add(file.getAbsolutePath());
			((TextView)view.findViewById(R.id.file_size)).setText("Size : "+Utils.getSize(l));
			
			((TextView)view.findViewById(R.id.file_lastmodified)).setText("Last Modified : "+
			DateUtils.getRelativeDateTimeString(this, file.lastModified(), DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_MONTH));
	
			   dialog.show();
	}
	/**
	 * Rebuilds the drawer data and then asks the list to redraw.
	 */
	public void updateNavigationBar()
	{
		prepareListData();
		listAdapter.notifyDataSetChanged();
	}
	@Override
	public void onBackPressed()
	   {
		// A first back press closes an open drawer or FAB menu. Otherwise back climbs one folder
		// at a time, for example from main/Bills/2015 to main/Bills to main, and a back press at
		// the main folder closes the activity.
		if(Drawer.isDrawerOpen(Gravity.START) || fabButton.isExpanded()){
	        Drawer.closeDrawers();
	        fabButton.collapse();
	        return;
	    }
		if(!selectedFolderPath.equals(mainFolderPath))
		{
			File file=new File(selectedFolderPath);
			selectedFolderPath=file.getParentFile().getAbsolutePath();
			Drawer.closeDrawers();
			imageAdapter.populatePhotosList(true,"");
		}
		else
			finish();
		
	  }

	/**
	 * photos runs parallel to Images.itemNames. Each entry is either a drawable id written as a
	 * decimal string or "###" followed by an image file path.
	 */
	class ImageAdapter extends BaseAdapter {

		private ArrayList<String> photos = new ArrayList<String>();

		// Store the Context object for access to system resources
		private Context mContext;

		public ImageAdapter(Context context) {
			mContext = context;
			// Loads without notifying, because the adapter is not attached to the grid yet.
			populatePhotosList(false,"");
	      }


		/**
		 * Reloads Images for selectedFolderPath with the search text and rebuilds photos in the
		 * same order. An empty search value is passed on to Images.fetchFolderAndImages unchanged.
		 */
		public void populatePhotosList(boolean notify,String searchValue) {
			
			final DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.photo_placeholder_loading)
					.build();
			
			fabButton.collapse();
			setToolbarTitles();
				 Images.fetchFolderAndImages(selectedFolderPath,searchValue);
			
			photos.clear();

			for (String name : Images.itemNames) {
				String photoPath;
				String ext=Utils.extractExtension(name);
				// Names without an extension are folders; pick an icon by keyword
				if(!name.contains("."))
				{
					if(name.toLowerCase().contains("visiting"))
						photoPath = String.valueOf(R.drawable.visiting_cards);
					else if(name.toLowerCase().contains("receipt"))
					    photoPath = String.valueOf(R.drawable.receipt);
					else if(name.toLowerCase().contains("medical") || name.toLowerCase().contains("doctor"))
					    photoPath = String.valueOf(R.drawable.medical);
					else if(name.toLowerCase().contains("insurance"))
					    photoPath = String.valueOf(R.drawable.insurance);
					else if(name.toLowerCase().contains("bill"))
					    photoPath = String.valueOf(R.drawable.bill);
					else if(name.toLowerCase().contains("mark sheet") || name.toLowerCase().contains("marksheet") || name.toLowerCase().contains("marks sheet"))
					    photoPath = String.valueOf(R.drawable.mark_sheet);
					else
					    photoPath = String.valueOf(R.drawable.opened_folder);
				}
				else
				{
					if(Constants.SUPPORTEDIMAGEEXTENSIONs.contains(ext))
					{
						// "###" marks an image file path to be loaded as a thumbnail
						photoPath = "###" + selectedFolderPath + File.separator+ name;
					}
					else
					{
						// Extensions with no entry in EXTENSIONICONMAPPING fall back to the
						// generic file icon.
						if(Constants.EXTENSIONICONMAPPING.get(ext)==null)
							photoPath = String.valueOf(R.drawable.img_file);
						else
						 photoPath = Constants.EXTENSIONICONMAPPING.get(ext).toString();
					}

				}
				photos.add(photoPath);
			}
			
			// The constructor passes false because no view is observing the adapter yet. Every
			// later reload passes true.
			if (notify)
			{
				notifyDataSetChanged();
			}
		}


		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			 ImageView imageView;
		     TextView textView;
	         LayoutInflater inflater = (LayoutInflater) 
	            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	           
	         // Reuses a recycled cell when one is given and inflates gridview_item only when there
	         // is none.
	         if (convertView == null){
	         convertView = inflater.inflate(R.layout.gridview_item, null);
	       }
	         
	         imageView = (ImageView) convertView.findViewById(R.id.img_image);
	         textView = (TextView) convertView.findViewById(R.id.txt_textview);
	         
	        // Any failure in binding one cell, such as index drift between photos and
	        // itemNames after a reload, is logged and the recycled view is returned
	        // unchanged.
	        try
	        {
			final String fileName = Images.itemNames.get(position);
	        textView.setText(fileName);
	        
	        // Image files are decoded by Picasso from the path after "###", resized to 100 by 100
	        // and stretched with FIT_XY.
	        if (photos.get(position).contains("###")) 
	        {
	            Picasso.with(MainActivity.context).load(new File(photos.get(position).replace("###", "")))
			    .placeholder(R.drawable.photo_placeholder_loading)
			    .resize(100, 100)
			    .into(imageView);
			   imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	        }
			else 
			{
				// Resources.getIdentifier returns a name that parses as an integer as that number,
				// so the stored decimal id string comes back as the drawable id.
				imageView.setImageResource(MainActivity.this.getResources().getIdentifier(photos.get(position), "", ""));
				imageView.setScaleType(ImageView.ScaleType.CENTER);
			}
	        }
	        catch(Exception e)
	        {
	        	Log.d(Constants.TAG," Exception in getVie "+e.getMessage());
	        }
	       return convertView;
		}
	}
	 
	/**
	 * Folders take the first categoryArray.size() positions, so a tap there opens the folder. A
	 * supported image opens SimpleImageActivity, and any other file goes to an ACTION_VIEW intent.
	 */
	@Override
	   public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		final String fileName = Images.itemNames.get(position);

		if (position < Images.categoryArray.size()) {

			// The tapped folder name is appended to the current path. An open search is collapsed
			// so the new folder is not shown filtered.
			selectedFolderPath=selectedFolderPath+File.separator+fileName;
			Log.d(Constants.TAG, " selected Path - "+ selectedFolderPath);
			if(searchItem!=null && searchItem.isActionViewExpanded())
			{
				searchItem.collapseActionView();
			}
			imageAdapter.populatePhotosList(true,"");
		}
		else if(Constants.SUPPORTEDIMAGEEXTENSIONs.contains(Utils.extractExtension(fileName)))
		{
			// The image's index in Images.imageArray is passed through a static field instead of
			// an intent extra. lastIndexOf picks the last entry if a name repeats.
			Constants.Extra.IMAGE_POSITION =Images.imageArray.lastIndexOf(fileName);
			Intent i = new Intent(getApplicationContext(),SimpleImageActivity.class);
			i.putExtra(Constants.Extra.FRAGMENT_INDEX, 2);
			startActivity(i);
		}
		else {
				File file = new File(selectedFolderPath + File.separator + fileName);
				String ext=Utils.extractExtension(file.getName());
		        String type = MimeUtils.guessMimeTypeFromExtension(ext);
		        if(type==null)
		        {
		        	 type = "*/*";
		        }
					
			        Log.d(Constants.TAG+" MIME",type);
			        Intent intent = new Intent(Intent.ACTION_VIEW);
			        Uri data = Uri.fromFile(file);
			        intent.setDataAndType(data, type);
			        startActivity(intent);
			 }
		}
	
	/**
	 * Empties both the disk and the memory cache of Universal Image Loader. Picasso's cache is
	 * cleared separately, elsewhere.
	 */
	public static void clearCache()
	{
	    ImageLoader.getInstance().clearDiskCache();
	    ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * Renames inside selectedFolderPath. In ImageRename mode the held extension is put back, so
	 * "march" becomes "march.jpg". Leaving the name unchanged hits the exists check and returns
	 * ErrorAlreadyExist. A failed renameTo returns ErrorRename and also shows a toast.
	 */
	public String  renameCategory(String categoryOldName, String categoryNewName,String mode)
	{
		String categoryPath = selectedFolderPath;
		File oldCat = new File(categoryPath,categoryOldName);
		if(mode.equals("ImageRename"))
			categoryNewName=categoryNewName+AppVariables.currentFileExtHolder;
		File newCat = new File(categoryPath,categoryNewName);
		String result;
		if (newCat.exists()) {
			Log.d(Constants.TAG,categoryNewName+getResources().getString(R.string.ErrorAlreadyExist));
			result=getResources().getString(R.string.ErrorAlreadyExist);
		}
		else
		{
			boolean isRenamed=oldCat.renameTo(newCat);
			if(isRenamed)
			{
				
				PicassoUtil.clearCache(Picasso.with(context));
			if(mode.equals("ImageRename"))
					Log.d(Constants.TAG,categoryOldName+getResources().getString(R.string.SuccessRename)+categoryNewName);
				result=getResources().getString(R.string.SuccessRename);
			}
			else
			{
				Log.d(Constants.TAG,categoryOldName+getResources().getString(R.string.ErrorRename)+categoryNewName);
				Toast.makeText(context, categoryOldName+getResources().getString(R.string.ErrorRename)+categoryNewName, Toast.LENGTH_SHORT).show();
				result=getResources().getString(R.string.ErrorRename);
			}
		}
		return result;
	}
	
	public void shareThisApp()
	{
		Utils.shareThisApp(this);
	}
	public void rateThisApp()
	{
		Utils.rateThisApp(this);
	}
	public void sendFeedback()
	{
		Utils.sendFeedback(this);
	}
	
	 /**
	  * Records every image id in MediaStore before the camera starts, so deleteRecentImage can
	  * find the entry added by the capture. Both methods are synchronized on the activity, so they
	  * never touch the two sets at the same time.
	  */
	 private synchronized void FillPhotoList() {
	        // Snapshot the gallery image ids before the camera is launched
	        GalleryList.clear();
	        
	        String[] projection = { MediaStore.Images.Media._ID
	        };
	       
	        Cursor c = null;
            Uri u = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	        if (u != null) 
	        {
	        	// managedQuery ties the cursor to the activity's lifecycle, which is why this
	        	// method does not close it.
	        	c = managedQuery(u, projection, null, null, null);
	        }
	        if (c != null && c.moveToFirst()) {
	            do {
	                GalleryList.add(c.getString(0));
	            } while (c.moveToNext());
	        }
	    }

	    /**
	     * Names the capture by the current time in milliseconds plus ".jpg" in the temp folder,
	     * and recreates the folder if it is missing. The quick-share branch of onActivityResult
	     * reads the path stored in AppVariables.
	     */
	    private String getTempFileString()
		 {
			 File path = new File(tempFolderPath);
				if (!path.exists()) 
				{
					path.mkdir();
				}
				tempFile = new File(path, String.valueOf(System.currentTimeMillis()) + ".jpg");
				
				// Saving the Temp Image Path in AppVariables
				AppVariables.tempImagePath=tempFile.getAbsolutePath();
				return tempFile.getPath();
		 }
	    /**
	     * setsFilePath must run before EXTRA_OUTPUT is read, because it sets CurrentUri. The
	     * gallery snapshot is taken just before launch, so any id that appears later belongs to
	     * this capture.
	     */
	    public void startCamera()
	    {
	    	Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			this.setsFilePath(this.getTempFileString());
           	intent.putExtra(MediaStore.EXTRA_OUTPUT, CurrentUri);
    	     FillPhotoList();
    	     startActivityForResult(intent, Constants.REQUEST_TAKE_PHOTO);
    	    
	    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

			// REQUEST_TAKE_PHOTO is the camera. isQuickShare is reset before the result is checked, so
			// a cancelled quick share does not leave the next capture in share mode.
			if(requestCode ==Constants.REQUEST_TAKE_PHOTO && AppVariables.isQuickShare)
			{
				AppVariables.isQuickShare = false;
				if(resultCode==RESULT_OK)
				{
					ArrayList<String> files = new ArrayList<String>();
					files.add(AppVariables.tempImagePath);
					Utils.shareDocuments(files,this);
				}
			}
			else if (requestCode == Constants.REQUEST_TAKE_PHOTO && !AppVariables.isQuickShare)
			{
				if(resultCode==RESULT_OK)
				{
					// If there is no capture file, the method returns here and skips both the
					// preview and the gallery cleanup.
					if(CurrentFile==null)
						return;
					else
					{
						
						Intent intent = new Intent(this,PreviewActivity.class);
						startActivity(intent);
						
						
					}
	           // Starts the background removal of the newly added gallery entry after the preview
	           // activity has been launched.
	           deleteGalleryImageJob();
				}
			}
			else if(resultCode==RESULT_OK && requestCode==Constants.REQUEST_MOVE_CODE)
			{
				// Reads the chosen folder first, because getConfirmMessage names it in the Move
				// prompt.
				destinationPath=data.getStringExtra(FileSelectionActivity.DESTINATION_PATH);
				String confirmMessage= getConfirmMessage("Move");
				showConfirmBox("MOVE", getResources().getString(R.string.MoveConfirmTitle),confirmMessage,getResources().getString(R.string.TitleMoveBtnConfirm));
			}
			else if(resultCode==RESULT_OK && requestCode==Constants.REQUEST_IMPORT_CODE)
			{
				waitingDialog.show();
	        	waitingDialog.setTitle("Importing Files");
	        	// The result intent is stored in AppVariables for processImportFiles, since
	        	// SaveImageAsync receives no file list for an import.
	        	AppVariables.dataIntent=data;
	        	new SaveImageAsync(MainActivity.this, context,null,"FileImport").execute();
				
				imageAdapter.populatePhotosList(true, "");//Just update the list contents;not showing toasts.
			}

		 }
	
	/**
	 * Builds a prompt such as ConfirmationMsg + " Move : a.jpg... (2 items)  to Bills?". For a.jpg
	 * plus a folder holding 3 files, the count is 1 + 3 = 4 and "Contains : 4 documents" is added.
	 * With a single item the count step is skipped, so no count line appears.
	 */
	private String getConfirmMessage(String action)
	{
		String destinationName="";
		String fileNameToDisplay="";
		String fileCount="";
		int noOfFiles=0;
		boolean containsFolder=false;
		/*----------Calculate File Name------*/
		if(selectedFilesToOperate.size()>0)
		{	fileNameToDisplay=new File(selectedFilesToOperate.get(0)).getName();
			if(selectedFilesToOperate.size()>1)
			{
				fileNameToDisplay+="... ("+selectedFilesToOperate.size() + " items)";
				for (String s:selectedFilesToOperate) 
	 	        {
					if((new File(s)).isDirectory())
					{
						// The static counter is reset before each folder, so every recursive count
						// starts from zero before it is added to noOfFiles.
						Utils.noOfFilesCounter=0;
						noOfFiles+=Utils.getRecursiveFileCount(s);
						containsFolder=true;
					}
					else
						noOfFiles++;
	 	        }
			}
		}
		String sizeOfFiles=Utils.getSize(selectedFilesToOperate);
		String size="\nSize : "+sizeOfFiles;
		Log.d(Constants.TAG," FileCount "+noOfFiles);
		if(containsFolder)
		{
			fileCount="\n\nContains : "+noOfFiles+" documents";
		}
		// Only a move names its destination. Delete prompts leave destinationName empty.
		if(action.equals("Move"))
		{	destinationName= " to "+ new File(destinationPath).getName();}
		
		
		return getResources().getString(R.string.ConfirmationMsg) +" "
		+ action + " : " + fileNameToDisplay + " "+ destinationName +"?"+fileCount +size;
	}
	
     /**
      * Copies each File in the "upload" extra into the current folder under its own name. A name
      * that already exists, or a copy that throws IOException, is recorded in failedFiles instead
      * of being overwritten.
      */
     public void processImportFiles()
     {
    	 Intent data=AppVariables.dataIntent;
    	 failedFiles=new ArrayList<String>();
    	 ArrayList<File> Files=(ArrayList<File>)data.getSerializableExtra("upload");
			for(File file:Files)
			{
				File fileToSave = new File(selectedFolderPath + File.separator + file.getName());
				if (!fileToSave.exists()) 
				{
					try 
					{
						Utils.copyFile(file, fileToSave);
					} catch (IOException e) {
						Log.d(Constants.TAG,"Exception in processImportFiles"+e.getMessage());
						
						failedFiles.add(file.getName());
						
					}
				} 
				else 
				{
					Log.d(Constants.TAG,"File with this name already exist");
					failedFiles.add(file.getName());
					
				}
			}
     }
     
     
     /**
      * Runs deleteRecentImage on a new plain thread, so the MediaStore query and delete stay off
      * the UI thread.
      */
     private void deleteGalleryImageJob()
     {
    	 Runnable runnable = new Runnable(){
				@Override
				public void run() {
					deleteRecentImage();
				}
			};
          new Thread(runnable).start();
     }
     // Removes the first gallery entry that was not present before the camera was launched
     public synchronized void deleteRecentImage()
	 {
	        // Runs on a background thread started by deleteGalleryImageJob; it holds the activity's
	        // lock, so FillPhotoList for the next capture waits until it is done with the sets, and
	        // it owns its cursor, which the activity's stop does not deactivate.
	        newGalleryList.clear();
	        // Column 0 is the id and column 1 the display name. Column 2 repeats the id and is
	        // used only in the log line.
	        String[] projection = {MediaStore.Images.Media._ID,
	        MediaStore.Images.ImageColumns.DISPLAY_NAME,
	        MediaStore.Images.Media._ID
	        };
	        Cursor c = null;
	        Uri u = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	        if (u != null) 
	        {
	        	c = getContentResolver().query(u, projection, null, null, null);
	        }

	        if (c != null && c.moveToFirst()) 
	        {
	            do
	            {
	                newGalleryList.add(c.getString(0));
	                // The first id that is missing from the pre-capture snapshot is deleted by
	                // _ID, and the loop then stops, so at most one entry is removed. With a
	                // snapshot of {10, 11} and current ids {10, 11, 12}, id 12 is deleted.
	                if(!GalleryList.contains(c.getString(0)))
	                {
	                		Log.d("CONTAINS.. ", c.getString(1)+" "+c.getString(2));
	                		ContentResolver cr= getContentResolver();
	                		int i = cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,BaseColumns._ID + "=" +c.getString(0), null);
	                		Log.d("contains DELETEDDDD - ", ""+ i);
	                		break;

	                }
	                
	            }
	            while (c.moveToNext());
	        }
	        Log.d("GallerySizes", GalleryList.size()+" "+newGalleryList.size());
	        if (c != null)
	        	c.close();
	    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		// The search field filters the current folder on every text change by reloading the
		// adapter with the query. Submitting does nothing extra.
		searchItem=menu.findItem(R.id.action_search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String s) {
					return false;
				}

				@Override
				public boolean onQueryTextChange(String s) {
					  searchDocument(s);
					   return false;
				}
			   });
			searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view,boolean queryTextFocused)
				{
					// When the field loses focus with an empty query, the search collapses and the
					// empty label goes back to the empty-category text. While the field has focus,
					// the label shows the no-result text instead.
					if (!queryTextFocused && searchView.getQuery().length()==0)
					{
						searchItem.collapseActionView();
						((TextView)findViewById(R.id.lbl_no_result)).setText(Constants.EmptyCategoryMessage);
					}
					if (queryTextFocused )
						((TextView)findViewById(R.id.lbl_no_result)).setText(Constants.NoResultMessage);
					}
		    	});
			
		return true;
	}
	
	public void searchDocument(String s)
	{
		imageAdapter.populatePhotosList(true,s);
	}
	
	
	@Override
	   public boolean onOptionsItemSelected(MenuItem item) {
		 	// Returns false for every item, so no menu selection is consumed here.
		 	return false;
	    	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads the current folder each time the activity comes back to the foreground, for
		// example after the preview or image screens, so files changed there show up.
		imageAdapter.populatePhotosList(true,"");
	}
	
	
	/*---------------------------------------------------*/
	 public class ExpandableListAdapter extends BaseExpandableListAdapter {
	 	private final int[] EMPTY_STATE_SET = {};
	    private final int[] GROUP_EXPANDED_STATE_SET =
	        {android.R.attr.state_expanded};
	    private final int[][] GROUP_STATE_SETS = {
	        EMPTY_STATE_SET, // 0
	        GROUP_EXPANDED_STATE_SET // 1
	    };
	 

	       private Context _context;
	      /**
	       * Group titles in display order. Children are looked up in _listDataChild by title, so
	       * two groups with the same title would share one child list.
	       */
	      private List<String> _listDataHeader; // header titles
	      // child data in format of header title, child title
	      private HashMap<String, List<String>> _listDataChild;
	 

	       public ExpandableListAdapter(Context context, List<String> listDataHeader,
	                                    HashMap<String, List<String>> listChildData) {
	             this._context = context;
	              this._listDataHeader = listDataHeader;
	              this._listDataChild = listChildData;
	         }
	 

	       @Override
	      public Object getChild(int groupPosition, int childPosition) {
	             // The child label is taken from the list stored under the group's title. For
	             // group 1 that is AppVariables.folderNames.
	             return this._listDataChild.get(this._listDataHeader.get(groupPosition))
	                     .get(childPosition);
	         }
	 

	       @Override
	      public long getChildId(int groupPosition, int childPosition) {
	             return childPosition;
	        }
	 

	       @Override
	      public View getChildView(int groupPosition, final int childPosition,
	                                boolean isLastChild, View convertView, ViewGroup parent) {
	 

	          final String childText = (String) getChild(groupPosition, childPosition);
	 

	           if (convertView == null) {
	                  LayoutInflater inflater = (LayoutInflater) this._context
	                         .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                 convertView = inflater.inflate(R.layout.list_item, null);
	             }
	 

	           TextView txtListChild = (TextView) convertView
	                     .findViewById(R.id.lblListItem);
	 

	          txtListChild.setText(childText);
	              return convertView;
	          }
	 

	       @Override
	       public int getChildrenCount(int groupPosition) {
	          // Every header has an entry in the map because prepareListData adds one for each, so
	          // this lookup does not return null.
	          return this._listDataChild.get(this._listDataHeader.get(groupPosition))
	                      .size();
	          }
	 

	       @Override
	      public Object getGroup(int groupPosition) {
	              return this._listDataHeader.get(groupPosition);
	           }
	 

	       @Override
	       public int getGroupCount() {
	               return this._listDataHeader.size();
	           }
	 

	       @Override
	       public long getGroupId(int groupPosition) {
	              return groupPosition;
	          }
	 

	        @Override
	       public View getGroupView(int groupPosition, boolean isExpanded,
	                                 View convertView, ViewGroup parent) {
	                String headerTitle = (String) getGroup(groupPosition);
	                if (convertView == null) {
	                   LayoutInflater inflater = (LayoutInflater) this._context
	                             .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                     convertView = inflater.inflate(R.layout.list_group, null);
	                 }
	 

	               TextView lblListHeader = (TextView) convertView
	                         .findViewById(R.id.lblListHeader);
	              lblListHeader.setTypeface(null, Typeface.BOLD);
	               lblListHeader.setText(headerTitle);
	               
	
	               
	               // Each group gets its own icon. The category group shows an expand or collapse
	               // arrow only when it has children.
	               View ind = convertView.findViewById(R.id.explist_indicator);
	               if(ind != null){
	               ImageView indicator = ( ImageView )ind;
	               switch(groupPosition)
	               {
	               case 0: indicator.setImageResource(R.drawable.home_icon); break;
	               case 1: if (getChildrenCount(groupPosition) != 0) 
	            	   		indicator.setImageResource((isExpanded ? R.drawable.expand : R.drawable.collapse));
	               		   break;
	               case 2: indicator.setImageResource(R.drawable.rate_icon); break;
	               case 3: indicator.setImageResource(R.drawable.ic_action_share_navig); break;
	               case 4: indicator.setImageResource(R.drawable.feedback_icon); break;
	               case 5: indicator.setImageResource(R.drawable.facebook); break;
	               }
		          }
	              return convertView;
	           }
		 

	        @Override
	        public boolean hasStableIds() {
	                // Ids are plain positions, which change when the list is rebuilt, so they are
	                // reported as unstable.
	                return false;
	            }
		 

	       @Override
	       public boolean isChildSelectable(int groupPosition, int childPosition) {
	          return true;
	        }
	     }

	

}
