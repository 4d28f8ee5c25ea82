/*
 * Checks FileUtil on its own: how an extension maps to a kind, how a size is written as text,
 * which view intent a path gets, and that size and time are captured when the object is built.
 * Files are made in a TemporaryFolder, which is removed after each test.
 */
package com.dalvovik.zalmelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the list screens, the sort and the row actions rest on. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void kindComesFromTheExtensionInEitherCase() {
        // "README" has no dot, so its kind is -1. In "dir.v2/README" the dot lies in the folder
        // part, and getType looks only at the name after the last slash, so that kind is also -1.
        String[] names = {"a.apk", "a.TXT", "a.Jpeg", "a.docx", "a.xls", "a.m4a", "a.3gp", "a.7z", "a.pdf", "README", "dir.v2/README"};
        int[] kinds = {0, 1, 2, 3, 4, 5, 6, 7, -1, -1, -1};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], kinds[i], new FileUtil("/sdcard/" + names[i]).getType());
        }
    }

    @Test
    public void sizeTextStepsBy1024WithADotInAnyLocale() {
        Locale before = Locale.getDefault();
        // The German locale uses a comma as its decimal separator, so these results prove that
        // fileDx keeps a dot. The old default is restored in finally so other tests are not
        // affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("1023B", FileUtil.fileDx(1023));
            assertEquals("1.0KB", FileUtil.fileDx(1024));
            assertEquals("1.2MB", FileUtil.fileDx(1258291));
            // 3758096384 is 3.5 × 1024³, so it divides down through KB and MB to "3.5GB".
            assertEquals("3.5GB", FileUtil.fileDx(3758096384L));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void openFileGivesNullForNoFileAndTheMimeTypeOfItsKind() throws IOException {
        assertNull(FileUtil.openFile(new File(folder.getRoot(), "gone.txt").getPath()));
        // The temporary root exists but is a directory, and isFile is false for a directory, so
        // openFile still gives null.
        assertNull(FileUtil.openFile(folder.getRoot().getPath()));
        assertNull(FileUtil.getImageFileIntent(new File(folder.getRoot(), "gone.png").getPath()));
        String[] names = {"a.apk", "a.doc", "a.mp3", "a.zip", "a.bin"};
        String[] types = {"application/vnd.android.package-archive", "application/msword", "audio/*", "application/zip", "*/*"};
        for (int i = 0; i < names.length; i++) {
            Intent intent = FileUtil.openFile(folder.newFile(names[i]).getPath());
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(types[i], intent.getType());
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    @Test
    public void sizeAndTimeStayAfterTheFileIsDeleted() throws IOException {
        File file = folder.newFile("a.txt");
        Files.write(file.toPath(), new byte[1500]);
        file.setLastModified(1500000000000L);
        // The object is built before the file is deleted, and the values read afterwards must
        // still be the ones captured at construction.
        FileUtil util = new FileUtil(file.getPath());
        assertTrue(file.delete());
        assertEquals(1500, util.getFile_size_number());
        assertEquals(1500000000000L, util.getFile_mtime_number());
    }
}
