/*
 * Gathers the app's fixed values: request codes, log tag, user-facing messages, the storage folder
 * layout and the extension tables used to tell images apart and pick icons.
 */
package com.brilevio.docspocket;

import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Constants {
    /**
     * The three request codes are distinct (0, 1, 2) so each request can be told apart by its
     * code.
     */
    public static final int REQUEST_IMPORT_CODE = 1;
    public static final int REQUEST_TAKE_PHOTO = 0;
    public static final int REQUEST_MOVE_CODE = 2;
    public static final String TempFolderName="DocsPocketTemp";
    public static final int DISPLAYNAMELENGTH=15;
    public static String TAG_SUCCESS = "Success_tag";
    public static String TAG = "DMTAG";
    public static String EXTENSION = ".jpg";
    public static String FEEDBACKEMAIL = "feedback@mail.example";
    public static String SHAREAPPMSG = "Hey check out awesome docs manager app 'Docs Pocket' :" ;
    /**
     * Read once when the class is first initialised; mainFolderPath and CROPPEDFILEPATH are built
     * from it at that moment, so assigning rootPath later does not change them.
     */
    public static String rootPath=Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String mainFolderName="DocsPocket";
    public static final String mainFolderPath=rootPath+ File.separator+mainFolderName;
    /**
     * For example, a root of /storage gives /storage/DocsPocketTemp/Cropped.jpeg; PreviewActivity
     * shows this file after a crop and renames it into the selected folder on save.
     */
    public static String CROPPEDFILEPATH=rootPath+File.separator+ TempFolderName +File.separator+ "Cropped.jpeg";
    public static String COPYERROR = "Error in importing";
    public static String EmptyCategoryMessage = "Empty Category";
    public static String NoResultMessage = "No Result";
    public static final List<String> DEFAULTCATEGORIES = Arrays.asList("Visiting Card",
            "Receipt","Medical","Insurance","Bill","Marks Sheet");
    /**
     * Extensions are lowercase and have no dot; Images.fetchImages checks Utils.extractExtension's
     * result against this list to decide which files count as images.
     */
    public static List<String> SUPPORTEDIMAGEEXTENSIONs = Arrays.asList("jpg", "jpeg", "png", "gif");
    /**
     * An anonymous HashMap subclass whose instance initialiser fills the entries at creation; an
     * extension with no entry makes get return null.
     */
    public static Map<String, Integer> EXTENSIONICONMAPPING = new HashMap<String, Integer>() {

        {
            put("pdf", R.drawable.img_pdf);
            put("txt", R.drawable.img_txt);
            put("doc", R.drawable.img_doc);
            put("mp3", R.drawable.img_mp3);
            put("ppt", R.drawable.img_ppt);
            put("zip", R.drawable.img_zip);
            put("xls", R.drawable.img_xls);
        }
    };


    public static class Extra {
        public static int IMAGE_POSITION = 0 ;
        public static final String FRAGMENT_INDEX = "com.nostra13.example.universalimageloader.FRAGMENT_INDEX";

    }
}
