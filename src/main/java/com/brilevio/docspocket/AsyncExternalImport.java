package com.brilevio.docspocket;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * Copies each picked Uri into destinationPath in the background, showing one notification that
 * goes from indeterminate progress to "Done", or to Constants.COPYERROR if a file failed.
 */
public class AsyncExternalImport extends AsyncTask<Void, String, Void> {
    ArrayList<Uri> uriList;
    String destinationPath;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;
    int id = 1;
    Context context;
    boolean failed;

    public AsyncExternalImport(Context context, ArrayList<Uri> uriList, String destPath) {
        this.context = context;
        this.uriList = uriList;
        this.destinationPath = destPath;

    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // The notification is built inside the try, so if this setup throws, mBuilder stays
            // null and onPostExecute will fail on it.
            mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setContentTitle("Copy files").setContentText("Copying in progress")
                    .setSmallIcon(R.drawable.main_folder_icon);
            mBuilder.setProgress(0, 0, true);
            mNotifyManager.notify(id, mBuilder.build());
            // A null list still posts the notification and ends with "Done".
            if (uriList != null) {
                for (Uri uri : uriList) {
                    // A file that fails is reported at the end; the others are still imported.
                    try {
                        importFile(uri);
                    } catch (Exception e) {
                        failed = true;
                        Log.d(Constants.TAG, "" + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            Log.d(Constants.TAG, "" + e.getMessage());
        }
        return null;
    }

    /**
     * Below API 19 the path comes from Utils, otherwise from FileUtils; a failed lookup leaves
     * path null, and the file is then reported as failed.
     */
    private void importFile(Uri uri) {
        String path = null;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                path = Utils.getPath(context, uri);
            } else
                path = FileUtils.getPath(context, uri);
        } catch (URISyntaxException e) {
            Log.d(Constants.TAG, "" + e.getMessage());
        }
        Log.d(Constants.TAG, "File Path: " + path);
        if (path == null) {
            failed = true;
            return;
        }

        File file = new File(path);
        File fileToSave = new File(destinationPath + File.separator + file.getName());
        // Existing names are skipped, never overwritten, so a second file with the same name is
        // not imported.
        if (!fileToSave.exists()) {
            try {
                Utils.copyFile(file, fileToSave);
            } catch (IOException e) {
                failed = true;
                Log.d(Constants.TAG, "" + e.getMessage());
            }
        } else {
            Log.d(Constants.TAG, "File already exist");
        }
    }


    @Override
    protected void onPostExecute(Void filename) {
        mBuilder.setProgress(0, 0, false);
        mBuilder.setContentText(failed ? Constants.COPYERROR : "Done");
        mNotifyManager.notify(id, mBuilder.build());
    }
}
