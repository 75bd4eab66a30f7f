/*
 * The intent supplies the toolbar title, the starting folder and the top boundary. show() is the
 * single place that changes the displayed folder and rebuilds the name list the adapter draws
 * from. A row tap descends into that child, and the select button returns the displayed folder as
 * RESULT_OK. Back climbs one level, or cancels when the top folder is shown. shownFolder is the
 * state these three handlers share, and onCreate sets it last through show(), after the listeners
 * are wired.
 */
package com.brilevio.docspocket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lets the user browse the folders from INITIAL_PATH, no higher than TOP_DIR_PATH, and returns
 * the one shown under DESTINATION_PATH.
 */
public class FileSelectionActivity extends ActionBarActivity {
    public static final String DESTINATION_PATH = "DESTINATION_PATH";

    private String topDirPath;
    private File shownFolder;
    /**
     * This list backs the adapter directly, so show() edits it in place and then notifies, rather
     * than building a new adapter.
     */
    private final ArrayList<String> folders = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_selection);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("MODE"));
        topDirPath = getIntent().getStringExtra("TOP_DIR_PATH");
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, folders);
        ListView list = (ListView) findViewById(R.id.list_folders);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows hold bare names, so each child is resolved against shownFolder. The
                // position indexes the sorted list built in show().
                show(new File(shownFolder, folders.get(position)));
            }
        });
        findViewById(R.id.btn_select_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is made absolute even when INITIAL_PATH was relative.
                setResult(RESULT_OK, new Intent().putExtra(DESTINATION_PATH, shownFolder.getAbsolutePath()));
                finish();
            }
        });
        show(new File(getIntent().getStringExtra("INITIAL_PATH")));
    }

    /**
     * Makes folder the current one. It sets the subtitle, then relists the direct subfolders,
     * skipping plain files and any ".thumbnail" folder. Names are sorted in String order, so
     * uppercase comes before lowercase: "Zeta" sorts before "alpha".
     */
    private void show(File folder) {
        shownFolder = folder;
        toolbar.setSubtitle(folder.getAbsolutePath());
        folders.clear();
        File[] children = folder.listFiles();
        // listFiles returns null for a folder that can't be read or isn't a directory. In that
        // case the list stays empty instead of failing.
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory() && !child.getName().equals(".thumbnail"))
                    folders.add(child.getName());
            }
        }
        Collections.sort(folders);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // File.equals compares path strings, so the top is matched only when topDirPath and the
        // shown path are written the same way.
        if (new File(topDirPath).equals(shownFolder)) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // Moves one level up. On the top folder the branch above closes with RESULT_CANCELED
            // instead.
            show(shownFolder.getParentFile());
        }
    }
}
