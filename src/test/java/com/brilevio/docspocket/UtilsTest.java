/*
 * Tests of Utils helpers: extension extraction, the folder walk that fills the AppVariables lists,
 * the recursive counters, and the size text.
 */
package com.brilevio.docspocket;

import static org.junit.Assert.*;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class UtilsTest extends AppTest {

    @Test
    public void extensionIsTheLowerCaseTextAfterTheLastDot() {
        assertEquals("jpg", Utils.extractExtension("Photo.JPG"));
        assertEquals("pdf", Utils.extractExtension("tax.2024.pdf"));
        assertEquals("", Utils.extractExtension("Visiting Card"));
    }

    @Test
    public void folderListHoldsEveryFolderBelowInStepSkippingThumbnails() {
        new File(home, "A/B/C").mkdirs();
        new File(home, "A/.thumbnail/D").mkdirs();
        // Cleared because getFolderList appends to the shared lists.
        AppVariables.clearExpLists();
        Utils.getFolderList(home);
        // Order is depth-first, A then B then C, and .thumbnail is skipped together with
        // everything under it.
        assertEquals(Arrays.asList("A", "B", "C"), AppVariables.folderNames);
        assertEquals(Arrays.asList(new File(home, "A").getPath(), new File(home, "A/B").getPath(),
                new File(home, "A/B/C").getPath()), AppVariables.categoriesFullPath);
    }

    @Test
    public void countsGoToAnyDepthAndAddToTheCounters() throws Exception {
        write(new File(home, "A/x.pdf"), "x");
        write(new File(home, "A/B/y.pdf"), "y");
        new File(home, "A/B/C").mkdirs();
        // The counters are static and the counts add onto them: 1 preset plus x.pdf and y.pdf
        // gives 3 files, and B and C give 2 folders.
        Utils.noOfFilesCounter = 1;
        Utils.noOfFolderCounter = 0;
        assertEquals(3, Utils.getRecursiveFileCount(new File(home, "A").getPath()));
        assertEquals(2, Utils.getRecursiveFolderCount(new File(home, "A").getPath()));
    }

    @Test
    public void sizeAddsFilesAndFolderContentsInAReadableUnit() throws Exception {
        File a = write(new File(home, "a.txt"), "12345");
        // 2043 NUL characters write as 2043 bytes, plus the 5 of a.txt, to make 2048 bytes, shown
        // as 2.00 KB.
        write(new File(home, "F/b.txt"), new String(new char[2043]));
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(a.getPath()));
        assertEquals("5 B", Utils.getSize(paths));
        paths.add(new File(home, "F").getPath());
        // Formatted with the default locale so the decimal separator matches the one the helper
        // uses.
        assertEquals(String.format("%.2f KB", 2.0), Utils.getSize(paths));
    }
}
