/*
 * Subclasses call launch, read and drive the main grid with labels, tap, select and act, and check
 * results with dialog, confirm and started. Before each test, storage under Constants.rootPath is
 * emptied and the main folder recreated. Two AppVariables flags are reset, and AsyncTask work is
 * made to run inline. After each test, every activity started through open is torn down.
 */
package com.brilevio.docspocket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ActionMode;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Launches MainActivity over fresh storage and drives it as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MainActivity main;
    protected final File home = new File(Constants.mainFolderPath);
    /**
     * Controllers of every screen started through open, closed in closeScreens.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void freshStorage() {
        File root = new File(Constants.rootPath);
        root.mkdirs();
        // Empties the root folder without deleting it. The mkdirs above makes sure listFiles isn't
        // null on a first run.
        for (File f : root.listFiles())
            Utils.deleteFile(f);
        home.mkdirs();
        // Static flags outlive a test within one JVM, so each test starts them from known values.
        AppVariables.callUpdateExpandList = true;
        AppVariables.isQuickShare = false;
        // Runnable::run runs each AsyncTask's background work on the calling thread. Anything the
        // task posts to the main looper still needs idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static File write(File f, String text) throws IOException {
        // Creates missing folders, so a test can write a deep path in one call. An existing file
        // is overwritten.
        f.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
        return f;
    }

    protected static void idle() {
        // Runs everything queued on the paused main looper, such as posted UI updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts a screen; each one is closed after the test, so none reacts to a later test's state. */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup drives the activity through create, start, post-create, resume and visible, so the
        // screen is ready for clicks.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened)
            controller.pause().stop().destroy();
    }

    protected MainActivity launch() {
        main = open(MainActivity.class, null);
        return main;
    }

    protected GridView grid() {
        return (GridView) main.findViewById(R.id.sdcard);
    }

    /** The labels of the grid's cells, as drawn. */
    protected List<String> labels() {
        // Idles first, so pending adapter changes are applied before the labels are read.
        idle();
        List<String> out = new ArrayList<>();
        // Each cell is built fresh through getView rather than read from on-screen children, so
        // cells that aren't laid out still count.
        for (int i = 0; i < grid().getAdapter().getCount(); i++)
            out.add(((TextView) grid().getAdapter().getView(i, null, grid()).findViewById(R.id.txt_textview)).getText().toString());
        return out;
    }

    protected void tap(String label) {
        // The position is the label's index in adapter order.
        int i = labels().indexOf(label);
        grid().performItemClick(null, i, i);
        idle();
    }

    /** Long-presses the cells, which opens the contextual action bar. */
    protected ActionMode select(String... names) {
        List<String> shown = labels();
        for (String name : names)
            grid().setItemChecked(shown.indexOf(name), true);
        // The grid has no public getter for its action mode, so the private field is read by
        // reflection.
        return ReflectionHelpers.getField(grid(), "mChoiceActionMode");
    }

    protected static void act(ActionMode mode, int id) {
        // Runs the menu item as if it were tapped, then idles so its effects show.
        mode.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    protected static MaterialDialog dialog() {
        // The most recent dialog shown, cast to MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    protected static void confirm(MaterialDialog d) {
        d.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    protected Intent started() {
        // Each call takes the next intent that main started, so repeated calls walk those intents
        // in order.
        return shadowOf(main).getNextStartedActivity();
    }
}
