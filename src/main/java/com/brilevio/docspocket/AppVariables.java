/*
 * Holds app-wide mutable state as static fields that any class can read or write; values last for
 * the life of the process and nothing here guards access from several threads.
 */
package com.brilevio.docspocket;

import android.content.Intent;

import java.util.ArrayList;

public class AppVariables {
    public static ArrayList<String> categoriesFullPath = new ArrayList<>();
    public static ArrayList<String> folderNames = new ArrayList<>();
    public static boolean callUpdateExpandList = true;
    public static String currentFileExtHolder = "";
    public static boolean isThumbnailUnderProcess = false;
    public static Intent dataIntent;
    public static String tempImagePath;
    public static String lastCroppedImageName;
    public static boolean isQuickShare = false;
    /**
     * Set by PreviewActivity.getBitmap from Utils.getAngle each time it loads an image, so it
     * holds the angle of the image loaded most recently.
     */
    public static int angleToRotate;

    /**
     * Empties only the two list fields; the flags, paths and intent keep their values.
     */
    public static void clearExpLists() {
        categoriesFullPath.clear();
        folderNames.clear();
    }


}
