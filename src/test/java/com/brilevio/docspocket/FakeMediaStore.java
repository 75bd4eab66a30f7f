/*
 * A fake content provider that plays the media store for tests. Tests fill the static images list
 * and register the provider, and each query then returns one row per file still in the list. A
 * row's _id is that file's index in the list. Delete nulls the slot instead of removing it, so the
 * ids of the other files do not shift.
 */
package com.brilevio.docspocket;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Plays the device's MediaStore: one image row per file a test adds, removable by _id. */
public class FakeMediaStore extends ContentProvider {
    /**
     * Static, so it is shared by every provider instance and carries over between tests; each test
     * clears it before adding files.
     */
    static final List<File> images = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<File> rows = new ArrayList<>(images);
        // Deleted entries remain as null slots, and dropping them here keeps deleted files out of
        // every result.
        rows.removeIf(f -> f == null);
        // Any non-null sort order gives path order, so Pictures/Camera/p1.jpg comes before
        // Pictures/Camera/p2.jpg.
        if (sort != null)
            rows.sort(Comparator.comparing(File::getPath));
        MatrixCursor c = new MatrixCursor(projection);
        for (File f : rows) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    // The index comes from the full list, not from rows, so an id still matches
                    // what delete expects after sorting and after earlier deletions.
                    case "_id": row[i] = images.indexOf(f); break;
                    case "_data": row[i] = f.getPath(); break;
                    case "bucket_display_name": // a file at the storage root has no bucket
                        row[i] = f.getParent().equals(Constants.rootPath) ? null : f.getParentFile().getName(); break;
                    // Any other requested column gets the bare file name.
                    default: row[i] = f.getName();
                }
            }
            c.addRow(row);
        }
        return c;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Expects a selection of the form "_id=N" and ignores args; a selection with anything else
        // left after removing "_id=" throws NumberFormatException, and the count is 1 either way.
        images.set(Integer.parseInt(selection.replace("_id=", "")), null);
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
