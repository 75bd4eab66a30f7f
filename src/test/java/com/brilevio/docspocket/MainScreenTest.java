/*
 * Robolectric tests of the main screen: the grid of folders and files, back navigation, opening
 * documents, and the actions on selected cells (new category, rename, delete, properties, share,
 * move). They also cover search and the navigation drawer. Files written under home before launch
 * show up as cells. Many checks read shared static state, MainActivity.selectedFolderPath and the
 * AppVariables lists behind the drawer, so the order of steps inside each test matters.
 */
package com.brilevio.docspocket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ActionMode;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class MainScreenTest extends AppTest {

    @Test
    public void launchMakesFoldersAndListsFoldersBeforeFiles() throws Exception {
        write(new File(home, "notes.txt"), "n");
        launch();
        assertTrue(new File(Constants.rootPath, "DocsPocketTemp").isDirectory());
        List<String> cells = labels();
        // The first six cells must equal the default categories as a set, in any order, with plain
        // files after them.
        assertEquals(new HashSet<>(Constants.DEFAULTCATEGORIES), new HashSet<>(cells.subList(0, 6)));
        assertEquals("notes.txt", cells.get(6));
        assertEquals("DocsPocket", main.getSupportActionBar().getTitle());
        assertEquals(Constants.rootPath, main.getSupportActionBar().getSubtitle());

        // After Bill is deleted, a relaunch with callUpdateExpandList set must neither recreate
        // Bill nor keep it in the drawer list.
        Utils.deleteFile(new File(home, "Bill"));
        AppVariables.callUpdateExpandList = true;
        launch();
        assertFalse("default categories are made on the first run only", labels().contains("Bill"));
        assertFalse(AppVariables.folderNames.contains("Bill"));
    }

    @Test
    public void tapDescendsAndBackClimbsThenFinishes() throws Exception {
        write(new File(home, "Receipt/March/r.pdf"), "r");
        launch();
        tap("Receipt");
        assertEquals(Arrays.asList("March"), labels());
        assertEquals("Receipt", main.getSupportActionBar().getTitle());
        FloatingActionsMenu actions = (FloatingActionsMenu) main.findViewById(R.id.multiple_actions);
        actions.expand();
        // With the action menu expanded, the first back only collapses it and leaves the folder
        // unchanged.
        main.onBackPressed();
        assertFalse(actions.isExpanded());
        assertEquals("Receipt", main.getSupportActionBar().getTitle());
        main.onBackPressed();
        // The second back climbs to the main folder; only a back press at the main folder finishes
        // the activity.
        assertEquals(Constants.mainFolderPath, MainActivity.selectedFolderPath);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tapOnDocumentOpensItWithItsMimeType() throws Exception {
        File pdf = write(new File(home, "report.pdf"), "p");
        write(new File(home, "data.xyz"), "x");
        launch();
        tap("report.pdf");
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(pdf), view.getData());
        assertEquals("application/pdf", view.getType());
        tap("data.xyz");
        assertEquals("*/*", started().getType());
    }

    /**
     * Opens the name dialog from a floating button, types the name and presses the positive
     * button. The dialog is returned so the caller can see whether it stayed open, as it does on
     * an error.
     */
    private MaterialDialog nameDialog(int fab, String name) {
        main.findViewById(fab).performClick();
        MaterialDialog d = dialog();
        ((EditText) d.getCustomView().findViewById(R.id.txt_name)).setText(name);
        confirm(d);
        return d;
    }

    private static String error(MaterialDialog d) {
        return ((TextView) d.getCustomView().findViewById(R.id.txt_Error_Rename)).getText().toString();
    }

    @Test
    public void newCategoryIsMadeAndAnExistingNameKeepsTheDialog() {
        launch();
        MaterialDialog d = nameDialog(R.id.btn_new_category, "Taxes");
        assertFalse(d.isShowing());
        assertTrue(new File(home, "Taxes").isDirectory());
        assertTrue(labels().contains("Taxes"));
        assertTrue(AppVariables.folderNames.contains("Taxes"));

        // Bill is a default category, so the dialog stays open with an inline error; an empty name
        // also keeps it open.
        d = nameDialog(R.id.btn_new_category, "Bill");
        assertTrue(d.isShowing());
        assertEquals("\"Bill\" already exists", error(d));
        assertTrue(nameDialog(R.id.btn_new_category, "").isShowing());
    }

    @Test
    public void selectedFilesAreSharedButFoldersHideShare() throws Exception {
        File a = write(new File(home, "a.jpg"), "a");
        File b = write(new File(home, "b.pdf"), "b");
        launch();
        ActionMode mode = select("a.jpg", "b.pdf");
        assertTrue(mode.getMenu().findItem(R.id.share).isVisible());
        act(mode, R.id.share);
        // Share wraps an ACTION_SEND_MULTIPLE intent inside the started intent's EXTRA_INTENT,
        // with the stream URIs in selection order.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(a), Uri.fromFile(b)), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // With a folder and a file selected, both share and rename are hidden.
        mode = select("Bill", "a.jpg");
        assertFalse(mode.getMenu().findItem(R.id.share).isVisible());
        assertFalse(mode.getMenu().findItem(R.id.rename).isVisible());
        act(mode, R.id.selectAll);
        assertEquals(grid().getCount(), grid().getCheckedItemCount());
    }

    @Test
    public void deleteRemovesAFolderWithItsContentsAfterConfirm() throws Exception {
        write(new File(home, "Bill/2024/jan.pdf"), "j");
        launch();
        // Delete asks first, so the folder must still exist until the dialog is confirmed.
        act(select("Bill"), R.id.delete);
        assertTrue(new File(home, "Bill").exists());
        confirm(dialog());
        assertFalse(new File(home, "Bill").exists());
        assertFalse(labels().contains("Bill"));
        // The nested folder 2024 must also leave the drawer list.
        assertFalse(AppVariables.folderNames.contains("2024"));
    }

    @Test
    public void renameKeepsTheExtensionAndRefusesAnExistingName() throws Exception {
        write(new File(home, "scan.jpg"), "s");
        write(new File(home, "taken.jpg"), "t");
        launch();
        act(select("scan.jpg"), R.id.rename);
        MaterialDialog d = dialog();
        EditText name = d.getCustomView().findViewById(R.id.txt_name);
        // The name field is pre-filled without the extension, and the extension is added back on
        // save, so "taken" clashes with taken.jpg.
        assertEquals("scan", name.getText().toString());
        name.setText("taken");
        confirm(d);
        assertEquals("\"taken\" already exists", error(d));
        assertTrue(d.isShowing());
        name.setText("passport");
        confirm(d);
        assertTrue(new File(home, "passport.jpg").exists());
        assertFalse(new File(home, "scan.jpg").exists());

        act(select("Bill"), R.id.rename);
        d = dialog();
        ((EditText) d.getCustomView().findViewById(R.id.txt_name)).setText("Bills");
        confirm(d);
        // Renaming a folder must update the drawer list, not just the disk.
        assertTrue("the drawer shows the new name", AppVariables.folderNames.contains("Bills"));
        assertFalse(AppVariables.folderNames.contains("Bill"));
    }

    @Test
    public void propertiesOfAFolderCountItsContents() throws Exception {
        // The two files of 5 bytes each give 10 B; the nested old folder counts as one folder, and
        // its file counts among the 2 files.
        write(new File(home, "Bill/a.pdf"), "12345");
        write(new File(home, "Bill/old/b.pdf"), "12345");
        launch();
        act(select("Bill"), R.id.properties);
        MaterialDialog d = dialog();
        String[] expected = {"Name : Bill", "Type : Folder", "Path : " + new File(home, "Bill").getAbsolutePath(),
                "Contains : 2 Files, 1 Folders", "Size : 10 B"};
        int[] ids = {R.id.file_name, R.id.file_type, R.id.file_path, R.id.contains, R.id.file_size};
        for (int i = 0; i < ids.length; i++)
            assertEquals(expected[i], ((TextView) d.getCustomView().findViewById(ids[i])).getText().toString());
    }

    @Test
    public void searchFiltersTheCellsIgnoringCase() throws Exception {
        write(new File(home, "receipt-shop.pdf"), "r");
        launch();
        // "RECEIPT" matches the Receipt category and receipt-shop.pdf and hides every other cell.
        main.searchView.setQuery("RECEIPT", false);
        assertEquals(Arrays.asList("Receipt", "receipt-shop.pdf"), labels());
    }

    /**
     * A negative child means a group header; the packed position is converted to a flat one
     * because performItemClick takes flat list positions.
     */
    private void drawer(int group, int child) {
        long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
                : ExpandableListView.getPackedPositionForChild(group, child);
        int flat = main.expListView.getFlatListPosition(packed);
        main.expListView.performItemClick(null, flat, flat);
        idle();
    }

    @Test
    public void drawerOpensFoldersAndStartsTheAppLinks() {
        launch();
        int bill = AppVariables.folderNames.indexOf("Bill");
        // Group 1 lists folderNames in order, so a child's index is also its index in
        // categoriesFullPath.
        drawer(1, bill);
        assertEquals(AppVariables.categoriesFullPath.get(bill), MainActivity.selectedFolderPath);
        drawer(0, -1);
        assertEquals(Constants.mainFolderPath, MainActivity.selectedFolderPath);

        // Groups 2 to 5 start outside links: a store page, a share chooser, a mail chooser, and a
        // web page started from the application context.
        drawer(2, -1);
        assertEquals("market://details?id=com.brilevio.docspocket", started().getDataString());
        drawer(3, -1);
        assertTrue(started().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .startsWith(Constants.SHAREAPPMSG));
        drawer(4, -1);
        assertEquals("mailto:" + Constants.FEEDBACKEMAIL,
                started().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());
        drawer(5, -1);
        Intent like = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, like.getAction());
        assertTrue(like.getDataString().startsWith("https://www.facebook.com/"));
    }

    @Test
    public void moveGoesToTheChosenFolderAndListsNamesThatExistThere() throws Exception {
        write(new File(home, "doc.pdf"), "d");
        write(new File(home, "dup.pdf"), "1");
        // dup.pdf exists at both ends, so the copy already in Receipt must survive the move.
        write(new File(home, "Receipt/dup.pdf"), "2");
        launch();
        act(select("doc.pdf", "dup.pdf"), R.id.move);
        Intent choose = started();
        FileSelectionActivity chooser = open(FileSelectionActivity.class, choose);
        ListView folders = (ListView) chooser.findViewById(R.id.list_folders);
        // Item 4 opens a folder with no subfolders, leaving the list empty. Back shows the 6
        // top-level folders again, and choosing item 4 and selecting it returns the Receipt path,
        // as the next assertion shows.
        folders.performItemClick(null, 4, 4);
        assertEquals(0, folders.getCount());
        chooser.onBackPressed();
        assertEquals(6, folders.getCount());
        folders.performItemClick(null, 4, 4);
        chooser.findViewById(R.id.btn_select_folder).performClick();
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals(new File(home, "Receipt").getPath(), result.getStringExtra(FileSelectionActivity.DESTINATION_PATH));

        shadowOf(main).receiveResult(choose, Activity.RESULT_OK, result);
        idle();
        // The confirmation ends with the item count and the total size, 2 B for the two one-byte
        // files.
        assertTrue(dialog().getContentView().getText().toString().endsWith(".pdf... (2 items)  to Receipt?\nSize : 2 B"));
        confirm(dialog());
        assertTrue(new File(home, "Receipt/doc.pdf").exists());
        assertEquals("d", new String(Files.readAllBytes(new File(home, "Receipt/doc.pdf").toPath())));
        assertEquals("2", new String(Files.readAllBytes(new File(home, "Receipt/dup.pdf").toPath())));
        // dup.pdf is skipped rather than overwritten, so it stays in home and is listed in the
        // report.
        assertTrue(new File(home, "dup.pdf").exists());
        assertEquals("dup.pdf\n", dialog().getContentView().getText().toString());

        // Backing out from the chooser's top level finishes it with RESULT_CANCELED.
        chooser = open(FileSelectionActivity.class, choose);
        chooser.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
        assertTrue(chooser.isFinishing());
    }
}
