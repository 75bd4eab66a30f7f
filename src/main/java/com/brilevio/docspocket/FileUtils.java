/*
 * getPath handles document-provider Uris itself and passes plain file and content Uris to
 * Utils.getPath. Utils.getPath calls back into getDataColumn here, so both classes share one query
 * helper. Each document case splits the document id at ':' into a prefix and a remainder. It then
 * either builds a storage path directly or reads a provider's _data column.
 */
package com.brilevio.docspocket;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.net.URISyntaxException;

/**
 * Turns the Uris that pickers hand back (API 19 and up) into file paths.
 */
public class FileUtils {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        // A document id such as "primary:Scans/a.jpg" splits into {"primary", "Scans/a.jpg"}. The
        // prefix names a volume or media type, and the rest is a relative path or a row id.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Only the primary volume maps to a path: "primary:Scans/a.jpg" becomes the
                // external storage directory plus "/Scans/a.jpg". Other volumes fall through to
                // return null.
                if ("primary".equalsIgnoreCase(split[0]))
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // Download ids are parsed whole as a number and appended as the row id of the
                // public downloads table, so id "42" queries row 42.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.parseLong(DocumentsContract.getDocumentId(uri)));
                return getDataColumn(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(authority)) {
                Uri contentUri = null;
                if ("image".equals(split[0]))
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                else if ("video".equals(split[0]))
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                else if ("audio".equals(split[0]))
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                // The number after the colon selects the row by _id in the matching media table,
                // so "image:17" reads row 17 of the external images table.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            // Reached for other authorities and for storage volumes other than primary.
            return null;
        }
        return Utils.getPath(context, uri);
    }

    /** The _data column of the first row the query finds, or null. */
    static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Only _data is projected, and the caller's selection is passed through. With a null
        // selection every row matches and the first one is used.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
        if (cursor == null)
            return null;
        try {
            // An empty result gives null. The finally block closes the cursor on every path,
            // including when getColumnIndexOrThrow throws.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("_data")) : null;
        } finally {
            cursor.close();
        }
    }
}
