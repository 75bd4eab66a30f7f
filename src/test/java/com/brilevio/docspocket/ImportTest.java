/*
 * Robolectric tests of the import flow. Each test opens the import screen from the main activity,
 * then either picks gallery images folder by folder through FakeMediaStore or picks files through
 * the system picker. In the gallery path, the import screen's result is handed back to the main
 * activity, and the test checks what lands in home. In the picker path, the Files tab copies on
 * its own and reports through a notification. The gallery tests read the static grids of
 * GridViewImagePickActivity, so the fake provider must be registered before openImport runs.
 */
package com.brilevio.docspocket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brilevio.imageimport.GridViewImagePickActivity;
import com.brilevio.poctabbedview.ActivityTabMain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImportTest extends AppTest {
    /**
     * Kept so the import screen's result can later be delivered to the main activity against the
     * same intent that started it.
     */
    private Intent importScreen;

    /**
     * Launches the main screen, taps the import button and opens the tab activity with the intent
     * that tap started.
     */
    private ActivityTabMain openImport() {
        launch();
        main.findViewById(R.id.btn_import_document).performClick();
        importScreen = started();
        return open(ActivityTabMain.class, importScreen);
    }

    /**
     * Builds each folder cell straight from the adapter and reads its label, in adapter order.
     */
    private static List<String> folders() {
        GridView grid = GridViewImagePickActivity.parentGrid;
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            out.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.txt_folder_name)).getText().toString());
        return out;
    }

    private static void openFolder(String name) {
        // The cell's index in folders() serves as both position and id; a name that is absent
        // gives -1.
        int i = folders().indexOf(name);
        GridViewImagePickActivity.parentGrid.performItemClick(null, i, i);
    }

    @Test
    public void chosenImagesAreCopiedIntoTheCurrentFolder() throws Exception {
        // The static list still holds the previous test's files, so it is emptied first.
        FakeMediaStore.images.clear();
        for (String name : new String[]{"Camera/p1.jpg", "Camera/p2.jpg", "Screens/s1.png"})
            FakeMediaStore.images.add(write(new File(Constants.rootPath, "Pictures/" + name), name));
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        // home already has a p2.jpg, so the import must meet a name clash.
        write(new File(home, "p2.jpg"), "mine");
        ActivityTabMain tabs = openImport();
        // Sorted because only the set of bucket names is checked, not their order.
        assertEquals(Arrays.asList("Camera", "Screens"), folders().stream().sorted().toList());
        openFolder("Camera");
        GridView images = GridViewImagePickActivity.childGrid;
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals(2, images.getAdapter().getCount());
        // Back from the image grid returns to the folder grid without closing the screen.
        tabs.onBackPressed();
        assertEquals(View.VISIBLE, GridViewImagePickActivity.parentGrid.getVisibility());
        assertFalse(tabs.isFinishing());

        openFolder("Camera");
        images.setItemChecked(0, true);
        // Checking an item starts the grid's action mode internally, so the test reads it from the
        // private field to drive its menu.
        android.view.ActionMode mode = ReflectionHelpers.getField(images, "mChoiceActionMode");
        // The tab strip is hidden while a selection is active.
        assertEquals(View.GONE, tabs.findViewById(R.id.tabs).getVisibility());
        act(mode, R.id.selectAllImgImport);
        act(mode, R.id.ok);
        assertTrue(tabs.isFinishing());
        // Hands the import result to the main activity as if the import screen had returned it.
        shadowOf(main).receiveResult(importScreen, Activity.RESULT_OK, shadowOf(tabs).getResultIntent());
        idle();
        assertEquals("Camera/p1.jpg", new String(Files.readAllBytes(new File(home, "p1.jpg").toPath())));
        // The existing p2.jpg keeps its own content, and the dialog lists it as the one name not
        // copied.
        assertEquals("mine", new String(Files.readAllBytes(new File(home, "p2.jpg").toPath())));
        assertEquals("p2.jpg\n", dialog().getContentView().getText().toString());
    }

    @Test
    public void anImageWithoutABucketLeavesTheFoldersUsable() throws Exception {
        FakeMediaStore.images.clear();
        // A file directly under the storage root gets a null bucket, and the Camera folder must
        // still open.
        FakeMediaStore.images.add(write(new File(Constants.rootPath, "loose.jpg"), "l"));
        FakeMediaStore.images.add(write(new File(Constants.rootPath, "Pictures/Camera/p1.jpg"), "p"));
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        openImport();
        openFolder("Camera");
        assertEquals(1, GridViewImagePickActivity.childGrid.getAdapter().getCount());
    }

    /** Picks files in the Files tab, as the system picker would return them; the notification's text. */
    private String pickFiles(Intent result) {
        ActivityTabMain tabs = openImport();
        ((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        tabs.findViewById(R.id.btn_pick_files).performClick();
        // The Files tab must ask the system picker for any type, with multiple selection allowed.
        Intent pick = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("*/*", pick.getType());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        shadowOf(tabs).receiveResult(pick, Activity.RESULT_OK, result);
        idle();
        assertTrue(tabs.isFinishing());
        // The tab finishes with RESULT_CANCELED and gives the main screen nothing to import; the
        // outcome is the text of notification 1.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tabs).getResultCode());
        NotificationManager nm = (NotificationManager) tabs.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void pickedFilesAreCopiedWithANotificationEndingDone() throws Exception {
        File picked = write(new File(Constants.rootPath, "Download/notes.txt"), "notes");
        // A single pick arrives as the result intent's data.
        assertEquals("Done", pickFiles(new Intent().setData(Uri.fromFile(picked))));
        assertEquals("notes", new String(Files.readAllBytes(new File(home, "notes.txt").toPath())));
    }

    @Test
    public void aFileWithNoPathIsReportedAndTheOthersStillCopied() throws Exception {
        File picked = write(new File(Constants.rootPath, "Download/notes.txt"), "notes");
        // A multiple pick arrives as ClipData; the first item is a content URI that is not a file,
        // and the second is a real file.
        ClipData clip = ClipData.newRawUri("", Uri.parse("content://com.example.cloud/1"));
        clip.addItem(new ClipData.Item(Uri.fromFile(picked)));
        Intent result = new Intent();
        result.setClipData(clip);
        String text = pickFiles(result);
        assertEquals("notes", new String(Files.readAllBytes(new File(home, "notes.txt").toPath())));
        // One failed item turns the notification text from Done into COPYERROR, while the other
        // file is still copied.
        assertEquals(Constants.COPYERROR, text);
    }
}
