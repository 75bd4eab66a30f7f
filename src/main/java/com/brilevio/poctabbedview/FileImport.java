/*
 * The button starts the picker with a fixed request code. onActivityResult on the same fragment
 * collects the returned Uris, either from the multi-select clip or from the single data Uri. The
 * copy task gets the application context, because the screen is finished right after the task
 * starts. The target folder is read from MainActivity's static selectedFolderPath at that moment.
 */
package com.brilevio.poctabbedview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilevio.docspocket.AsyncExternalImport;
import com.brilevio.docspocket.MainActivity;
import com.brilevio.docspocket.R;

import java.util.ArrayList;

/**
 * Files tab: picks any files with the system picker and copies them into the current folder in
 * the background.
 */
public class FileImport extends Fragment {
    private static final int PICK_FILES = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_import, container, false);
        view.findViewById(R.id.btn_pick_files).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                // Asks for any type and only openable content, with several items at once where
                // the picker allows it.
                pick.setType("*/*");
                pick.addCategory(Intent.CATEGORY_OPENABLE);
                pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(pick, PICK_FILES);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, a cancel, or missing result data return here with nothing copied.
        if (requestCode != PICK_FILES || resultCode != Activity.RESULT_OK || data == null)
            return;
        ArrayList<Uri> uris = new ArrayList<Uri>();
        // Multi-select results arrive as ClipData, while a single pick may come only through
        // getData. Both are checked, clip first.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++)
                uris.add(data.getClipData().getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Starts the copy and closes the import screen at once, without waiting for the copy.
        new AsyncExternalImport(getActivity().getApplicationContext(), uris, MainActivity.selectedFolderPath).execute();
        getActivity().finish();
    }
}
