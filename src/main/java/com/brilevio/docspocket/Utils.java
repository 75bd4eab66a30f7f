/*
 * Static helpers whose mutable state is the two public counters here and the paired drawer lists
 * in AppVariables that getFolderList appends to. The file helpers recurse with listFiles and treat
 * a null result as a plain file or an unreadable folder. The share, rate, feedback and page
 * helpers each build one intent and start it, most of them through a chooser. getPath covers file
 * and content Uris, and relies on FileUtils.getDataColumn for content Uris.
 */
package com.brilevio.docspocket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * File, sharing and store helpers called from every screen.
 */
public class Utils {
    /**
     * These are running totals. The recursive counters add to them without clearing, so a caller
     * sets them to 0 before a fresh count.
     */
    public static int noOfFilesCounter = 0;
    public static int noOfFolderCounter = 0;
    private static final String FACEBOOK_PAGE = "https://www.facebook.com/DocsPocket";

    /** The text after the last dot, in lower case; "" when there is none. */
    public static String extractExtension(String name) {
        int dot = name.lastIndexOf('.');
        // Only the last dot counts: "scan.final.PDF" gives "pdf", "notes." gives "", and "README"
        // gives "".
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    /**
     * Copies in 8 KB chunks until read reports the end of the stream. The target is created or
     * truncated. Nested finally blocks close both streams even when one step throws.
     */
    public static void copyFile(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** Deletes a file, or a folder with everything it holds. */
    public static void deleteFile(File file) {
        // Children are deleted first because File.delete fails on a non-empty folder. listFiles is
        // null for plain files, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** Adds every folder below dir, at any depth, to the drawer's paired name and path lists. */
    public static void getFolderList(File dir) {
        // Plain files and unreadable folders give null and add nothing.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // The walk is depth-first, and each folder is added before its subfolders. Both lists
            // get exactly one add per folder, so their indexes stay aligned.
            if (child.isDirectory() && !child.getName().equals(".thumbnail")) {
                AppVariables.folderNames.add(child.getName());
                AppVariables.categoriesFullPath.add(child.getAbsolutePath());
                getFolderList(child);
            }
        }
    }

    public static void createDefaultCategories() {
        for (String category : Constants.DEFAULTCATEGORIES) {
            // mkdirs also creates the main folder when it is missing, and leaves existing
            // categories untouched.
            new File(Constants.mainFolderPath, category).mkdirs();
        }
    }

    public static String getCategoryName(String path) {
        // Returns the last path segment: "/x/Docs/Bills" gives "Bills".
        return new File(path).getName();
    }

    public static String getParentPath(String path) {
        // Returns null when the path has no parent part, as with "Docs".
        return new File(path).getParent();
    }

    /** Adds the files at any depth below path to noOfFilesCounter and returns it. */
    public static int getRecursiveFileCount(String path) {
        // Directories recurse and add nothing themselves; only entries that aren't folders raise
        // the counter. A folder holding a.jpg and sub/b.pdf adds 2.
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory())
                    getRecursiveFileCount(child.getAbsolutePath());
                else
                    noOfFilesCounter++;
            }
        }
        // Returns the shared counter, which also includes anything counted before this call.
        return noOfFilesCounter;
    }

    /** Adds the folders at any depth below path to noOfFolderCounter and returns it. */
    public static int getRecursiveFolderCount(String path) {
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Each subfolder is counted before the method descends into it, so a chain
                    // a/b/c below path adds 3.
                    noOfFolderCounter++;
                    getRecursiveFolderCount(child.getAbsolutePath());
                }
            }
        }
        return noOfFolderCounter;
    }

    /**
     * A null listing is taken as a file, and its length is used. A folder's size is the sum of its
     * contents at any depth.
     */
    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null)
            return file.length();
        long size = 0;
        for (File child : children)
            size += sizeOf(child);
        return size;
    }

    /** The total size of the files and folders, in a readable unit. */
    public static String getSize(ArrayList<String> paths) {
        double size = 0;
        for (String path : paths)
            size += sizeOf(new File(path));
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 while the value is 1024 or more and GB hasn't been reached. So 1536
        // bytes becomes 1.5 in KB, and 5000 GB stays in GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Bytes print as a whole number, as in "512 B". Larger units print with two decimals.
        return unit == 0 ? (long) size + " B" : String.format("%.2f %s", size, units[unit]);
    }

    /** The image's EXIF orientation in degrees; 0 when it has none or can't be read. */
    public static int getAngle(String path) {
        if (path == null)
            return 0;
        try {
            // Only the three plain rotations map to degrees. Flipped or other tags give 0, and so
            // does a missing tag, through the NORMAL default.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            // A file that can't be opened or parsed ends here and returns 0 instead of throwing.
            Log.d(Constants.TAG, "No EXIF in " + path);
            return 0;
        }
    }

    public static void shareDocuments(ArrayList<String> paths, Activity activity) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (String path : paths)
            uris.add(Uri.fromFile(new File(path)));
        Intent share;
        // One file uses ACTION_SEND with a single stream. Any other count, including zero, uses
        // ACTION_SEND_MULTIPLE with the whole list.
        if (uris.size() == 1) {
            share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            share = new Intent(Intent.ACTION_SEND_MULTIPLE);
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // Any type is declared, so every app that accepts a stream is offered, whatever kinds of
        // file are shared.
        share.setType("*/*");
        activity.startActivity(Intent.createChooser(share, "Share via"));
    }

    public static void shareThisApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The share text is the app message followed by the store page for this package name.
        share.putExtra(Intent.EXTRA_TEXT, Constants.SHAREAPPMSG
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share, "Share via"));
    }

    public static void rateThisApp(Activity activity) {
        // Opens the store app's page through a market: Uri, without a chooser.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static void sendFeedback(Activity activity) {
        // A mailto Uri with ACTION_SENDTO limits the choice to mail apps. The subject is the app
        // name plus " feedback".
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Constants.FEEDBACKEMAIL));
        mail.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " feedback");
        activity.startActivity(Intent.createChooser(mail, "Send feedback"));
    }

    public static void redirectToFB(Context context) {
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_PAGE));
        // NEW_TASK is needed because context need not be an activity, and Android requires this
        // flag when starting an activity from a non-activity context.
        browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(browser);
    }

    /** A file Uri's path, or a content Uri's _data column; null otherwise. */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        // The scheme match ignores case. File Uris return their path part directly, without any
        // query.
        if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();
        // Content Uris get a _data lookup with no selection, so the first row is used.
        if ("content".equalsIgnoreCase(uri.getScheme()))
            return FileUtils.getDataColumn(context, uri, null, null);
        return null;
    }

    public static void displayBackStack(FragmentManager fm, String tag) {
        // Logs the entry count, then each entry's index and name, starting from the bottom of the
        // stack at index 0.
        int count = fm.getBackStackEntryCount();
        Log.d(Constants.TAG, tag + " back stack: " + count + " entries");
        for (int i = 0; i < count; i++)
            Log.d(Constants.TAG, "  " + i + ": " + fm.getBackStackEntryAt(i).getName());
    }
}
