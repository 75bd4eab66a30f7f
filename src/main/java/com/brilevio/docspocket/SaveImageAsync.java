/*
 * Runs one of three jobs off the UI thread, chosen by the operation string: deleting each listed
 * path, or calling MainActivity.move or processImportFiles. Afterwards, on the UI thread, it
 * passes the same operation name to closeWaitingDialog.
 */
package com.brilevio.docspocket;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

public class SaveImageAsync extends AsyncTask<Void, String, Void> {
    ArrayList<String> imagesToOperate = new ArrayList<String>();
    Context mContext;
    MainActivity mainActivity;
    String operation;

    public SaveImageAsync(MainActivity activity, Context context, ArrayList list, String opt) {
        // The list is used only for Delete.
        imagesToOperate = list;
        mContext = context;
        mainActivity = activity;
        operation = opt;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... filePath) {

        // An operation other than the three names does nothing here, but the dialog is still
        // closed in onPostExecute.
        if (operation.equals("Delete")) {
            for (String s : imagesToOperate) {
                Utils.deleteFile(new File(s));
            }
        } else if (operation.equals("Move")) {
            mainActivity.move();
        } else if (operation.equals("FileImport")) {
            mainActivity.processImportFiles();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... progress) {
    }

    @Override
    protected void onPostExecute(Void filename) {
        mainActivity.closeWaitingDialog(operation);
    }
}
