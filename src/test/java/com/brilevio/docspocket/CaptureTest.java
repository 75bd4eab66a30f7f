/*
 * Every camera test goes through shoot. shoot launches the main screen and taps a camera button,
 * then checks that the capture intent points into the temp folder. It writes a real JPEG at that
 * path, adds a second gallery row as a camera app would, and returns RESULT_OK. The tests then
 * open the screens the app started and check the files in the main folder, the capture, the
 * cropped file and the fake store's rows.
 */
package com.brilevio.docspocket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class CaptureTest extends AppTest {
    private Intent camera;
    private File capture;

    @Before
    public void gallery() throws Exception {
        // Row 0 is the older photo, and shoot adds the camera's copy as row 1. The tests expect a
        // deleted row to read as null at its index.
        FakeMediaStore.images.clear();
        FakeMediaStore.images.add(jpeg(new File(Constants.rootPath, "DCIM/Camera/old.jpg")));
        // Registers the fake provider under the media store authority, so the app's queries and
        // deletes reach it.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    private static File jpeg(File f) throws Exception {
        f.getParentFile().mkdirs();
        // A black 40x30 RGB image written as a real JPEG, so decoding and EXIF reading work on it.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /** Taps a camera button and plays the camera app: it writes the photo and adds it to the gallery. */
    private void shoot(int fab) throws Exception {
        launch();
        main.findViewById(fab).performClick();
        // The first intent main started must be the camera request.
        camera = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        capture = new File(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
        // The photo path must lie in the temp folder under the root.
        assertEquals(new File(Constants.rootPath, Constants.TempFolderName), capture.getParentFile());
        jpeg(capture);
        // Added after the capture file is written, as a camera app inserts its gallery entry.
        FakeMediaStore.images.add(jpeg(new File(Constants.rootPath, "DCIM/Camera/copy.jpg")));
        // Delivers the result to main as if the camera app had returned.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
    }

    private static void save(PreviewActivity preview, String name) {
        ((EditText) preview.findViewById(R.id.txt_new_doc_name)).setText(name);
        preview.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void newDocumentIsPreviewedSavedAndTheGalleryCopyDeleted() throws Exception {
        shoot(R.id.btn_new_document);
        // The intent after the camera request: the preview of the capture.
        Intent open = started();
        assertEquals(PreviewActivity.class.getName(), open.getComponent().getClassName());
        // The preview is opened from the app's own intent, so it gets exactly the extras main set.
        save(open(PreviewActivity.class, open), "Passport");
        assertTrue(new File(home, "Passport.jpg").exists());
        // The temp capture no longer exists after the save.
        assertFalse(capture.exists());
        // Polls up to 100 times at 20 ms, about 2 s, because the copy's row may be deleted after
        // the save click returns.
        for (int i = 0; i < 100 && FakeMediaStore.images.get(1) != null; i++)
            Thread.sleep(20);
        assertNull("the camera's gallery row is deleted", FakeMediaStore.images.get(1));
        // Older gallery photos are left alone.
        assertNotNull(FakeMediaStore.images.get(0));
    }

    @Test
    public void aSaveNeverReplacesAnExistingDocument() throws Exception {
        // The existing file holds text, so an unchanged body proves it wasn't replaced.
        write(new File(home, "Passport.jpg"), "mine");
        shoot(R.id.btn_new_document);
        save(open(PreviewActivity.class, started()), "Passport");
        assertEquals("Document could not be saved", ShadowToast.getTextOfLatestToast());
        assertEquals("mine", new String(Files.readAllBytes(new File(home, "Passport.jpg").toPath())));
        // A failed save leaves the capture in place for another try.
        assertTrue(capture.exists());
    }

    @Test
    public void aCaptureThatCannotBeLoadedShowsAnError() throws Exception {
        shoot(R.id.btn_new_document);
        Intent open = started();
        // Deleting the capture before the preview opens makes the load fail.
        capture.delete();
        assertTrue(open(PreviewActivity.class, open).isFinishing());
        assertEquals("Image could not be loaded", ShadowToast.getTextOfLatestToast());
        // A null temp path must also end the preview at once.
        AppVariables.tempImagePath = null;
        assertTrue(open(PreviewActivity.class, open).isFinishing());
    }

    @Test
    public void croppedImageIsSavedAndTheCaptureDropped() throws Exception {
        shoot(R.id.btn_new_document);
        PreviewActivity preview = open(PreviewActivity.class, started());
        shadowOf(preview).clickMenuItem(R.id.crop);
        // Choosing crop closes the preview and hands over to the crop screen.
        assertTrue(preview.isFinishing());
        CropActivity crop = open(CropActivity.class, shadowOf(preview).getNextStartedActivity());
        shadowOf(crop).clickMenuItem(R.id.done);
        // Done writes the crop to its fixed path.
        assertTrue(new File(Constants.CROPPEDFILEPATH).exists());
        Intent cropped = shadowOf(crop).getNextStartedActivity();
        assertTrue(cropped.hasExtra("Bitmap"));
        save(open(PreviewActivity.class, cropped), "Card");
        assertTrue(new File(home, "Card.jpg").exists());
        assertFalse(capture.exists());
        // Saving the crop removes both the capture and the cropped file.
        assertFalse(new File(Constants.CROPPEDFILEPATH).exists());
    }

    @Test
    public void quickShareSharesTheCaptureWithoutFilingIt() throws Exception {
        shoot(R.id.btn_quick_share);
        // The chooser intent wraps the real ACTION_SEND, which is read from EXTRA_INTENT.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(capture), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Quick share sends the file from the temp folder, leaves it there and resets the flag.
        assertTrue(capture.exists());
        assertFalse(AppVariables.isQuickShare);
    }

    @Test
    public void tapOnImageOpensTheViewerAtThatImage() throws Exception {
        // Two images in the main folder. The test expects b.png at index 1 of the viewer list.
        jpeg(new File(home, "a.jpg"));
        jpeg(new File(home, "b.png"));
        launch();
        tap("b.png");
        Intent open = started();
        assertEquals(SimpleImageActivity.class.getName(), open.getComponent().getClassName());
        ViewPager pager = (ViewPager) open(SimpleImageActivity.class, open).findViewById(R.id.pager);
        // The viewer covers both images and opens on the tapped one.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("file://" + new File(home, "b.png").getPath(), Images.imageURI.get(1));
    }
}
