package com.brilevio.docspocket;

import java.io.File;

/**
 * Folder picker dialog; only its callback, which MainActivity implements, is used.
 */
public class FolderSelectorDialog {

    public interface FolderSelectCallback {
        /**
         * Receives the folder the user picked.
         */
        void onFolderSelection(File folder);
    }
}
