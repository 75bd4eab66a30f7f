/*
 * Lists one folder's entries whose names contain a search text into shared static lists: matching
 * subfolder names, image file names, every matching name for display, and file URIs for the
 * images. fetchFolderAndImages is the entry point and refills them in order, folders, then files,
 * then URIs. The URIs are built from MainActivity.selectedFolderPath rather than the path
 * argument, so both must name the same folder.
 */
package com.brilevio.docspocket;

import android.util.Log;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class Images implements Serializable {

    public static ArrayList<String> itemNames = new ArrayList<>();
    public static ArrayList<String> imageArray = new ArrayList<>();
    public static ArrayList<String> categoryArray = new ArrayList<>();
    public static ArrayList<String> imageURI = new ArrayList<>();


    /**
     * Clears the lists, then adds folders before files, so itemNames lists every folder name
     * before any file name.
     */
    public static void fetchFolderAndImages(String path, String searchValue) {
        itemNames.clear();
        imageArray.clear();
        categoryArray.clear();
        fetchFolders(path,searchValue);
        fetchImages(path,searchValue);
        makePathURI();
    }

    public static void makePathURI() {
        imageURI.clear();
        for (String s : imageArray) {
            imageURI.add("file://" + MainActivity.selectedFolderPath + File.separator + s);
        }
    }

    /**
     * Matching is a case-insensitive substring test, so an empty searchValue matches every folder;
     * .thumbnail is always skipped. path must name a readable directory, otherwise listFiles
     * returns null and the loop throws NullPointerException.
     */
    public static void fetchFolders(String path, String searchValue) {
        File f = new File(path);
        Log.d(Constants.TAG, "FolderPath - " + path);
        for (File file : f.listFiles()) {
            if (file.isDirectory()) {
                if (!file.getName().equals(".thumbnail") && file.getName().toLowerCase().contains(searchValue.toLowerCase())) {
                    String nm = file.getName();
                    categoryArray.add(nm);
                    itemNames.add(nm);
                }
            }
        }
        Log.d(Constants.TAG, "categoryArray size - " + categoryArray.size());
    }

    /**
     * Appends without clearing, so it relies on fetchFolderAndImages having emptied the lists
     * first.
     */
    public static void fetchImages(String path, String searchValue) {
        Log.d(Constants.TAG, "FolderPath - " + path);
        File f = new File(path);
        // Every matching file goes into itemNames, but only the extensions in
        // SUPPORTEDIMAGEEXTENSIONs also go into imageArray.
        for (File file : f.listFiles()) {
            if (!file.isDirectory()) {
                if (file.getName().toLowerCase().contains(searchValue.toLowerCase())) {
                    String nm = file.getName();
                    Log.d(Constants.TAG, "file names - " + nm);
                    itemNames.add(nm);
                    if (Constants.SUPPORTEDIMAGEEXTENSIONs.contains(Utils.extractExtension(nm))) {
                        imageArray.add(nm);
                    }
                }
            }
        }
        Log.d(Constants.TAG, "imageArray size - " + imageArray.size());
        Log.d(Constants.TAG, "itemNames size - " + itemNames.size());
    }


}
