/*
 * Drives the app's screens under Robolectric against real folders at Gongju's paths. Each test
 * writes files with chosen sizes and modification times, starts a screen, and reads back the list,
 * the totals, the dialogs and the intents it produces. The helper start drains the main looper and
 * waits until the sort spinner is enabled, so every assertion sees the list after its first sort.
 * Work done on other threads is awaited through waitFor, which polls a condition and drains the
 * main looper between polls. emptyFolders runs before each test, so files from one test never
 * reach another.
 */
package com.dalvovik.zalmelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvovik.zalmelor.util.FileUtil;
import com.zalmelor.Gongju.Gongju;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of shared/jobs.md, through the activities as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * Deleting and then recreating each folder gives every test empty but existing folders; a test
     * that needs a missing folder deletes it itself.
     */
    @Before
    public void emptyFolders() {
        // Gongju's paths are fixed when it first loads, so every test uses them as they are.
        for (String path : new String[]{Gongju.FILE_PATH, Gongju.FILE_IMAGE, Gongju.FILE_HEAD, Gongju.FILE_HD_HEAD}) {
            delete(new File(path));
            new File(path).mkdirs();
        }
    }

    @Test
    public void homeButtonsStartTheirActivities() {
        // Robolectric records started activities instead of launching them, so each click is
        // checked through getNextStartedActivity, which hands back the recorded intents one at a
        // time.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        int[] ids = {R.id.qq_file, R.id.qq_image, R.id.qq_head, R.id.qq_HDhead};
        Class<?>[] screens = {QQFile.class, QQImage.class, QQHead.class, QQHDHead.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void filesScreenListsRegularFilesWithCountTotalAndIcons() throws IOException {
        // The two top-level files give 1200 + 848 = 2048 bytes, shown as "2.0KB", so the 5000-byte
        // file in sub/ must be left out of both the count and the total. a.txt is newer (3000
        // against 2000), so it takes row 0 and b.apk row 1.
        file(Gongju.FILE_PATH, "a.txt", 1200, 3000);
        file(Gongju.FILE_PATH, "b.apk", 848, 2000);
        file(Gongju.FILE_PATH + "sub/", "c.txt", 5000, 1000);
        QQFile screen = start(QQFile.class);
        assertEquals("2个文件", text(screen, R.id.file_information));
        assertEquals("共占用2.0KB", text(screen, R.id.file_size));
        View row = row(screen, R.id.qf_list, 1);
        assertEquals("b.apk", text(row, R.id.qf_name));
        assertEquals("848B", text(row, R.id.qf_filesize));
        assertEquals(R.drawable.ic_file_apk, shadowOf(((android.widget.ImageView) row.findViewById(R.id.qf_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void deleteRemovesRowAndLowersTotalsOrToastsWhenItFails() throws IOException {
        // a.txt is newer, so it is row 0; once it is deleted, only b.txt's 2048 bytes are left,
        // still shown as "2.0KB".
        File a = file(Gongju.FILE_PATH, "a.txt", 1024, 3000);
        File b = file(Gongju.FILE_PATH, "b.txt", 2048, 2000);
        QQFile screen = start(QQFile.class);
        row(screen, R.id.qf_list, 0).findViewById(R.id.qf_del).performClick();
        idle();
        assertFalse(a.exists());
        assertEquals("1个文件", text(screen, R.id.file_information));
        assertEquals("共占用2.0KB", text(screen, R.id.file_size));
        assertEquals("b.txt", text(row(screen, R.id.qf_list, 0), R.id.qf_name));

        // b.txt is removed behind the screen's back, so the screen's own delete fails: the row and
        // the count must stay, and a toast reports the failure.
        assertTrue(b.delete());
        row(screen, R.id.qf_list, 0).findViewById(R.id.qf_del).performClick();
        idle();
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list(screen, R.id.qf_list).getAdapter().getCount());
        assertEquals("1个文件", text(screen, R.id.file_information));
    }

    @Test
    public void detailsDialogShowsTheFileAndItsButtonClosesIt() throws IOException {
        // 1258291 bytes is shown as "1.2MB", with the raw byte count in parentheses. The expected
        // time is formatted here with the test's default zone and pattern.
        File a = file(Gongju.FILE_PATH, "a.txt", 1258291, 1500000000000L);
        QQFile screen = start(QQFile.class);
        row(screen, R.id.qf_list, 0).findViewById(R.id.qf_message).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("a.txt", text(dialog.findViewById(R.id.df_title)));
        assertEquals(a.getAbsolutePath(), text(dialog.findViewById(R.id.df_path)));
        assertEquals("1.2MB(1258291)", text(dialog.findViewById(R.id.df_size)));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1500000000000L)), text(dialog.findViewById(R.id.df_mtime)));
        dialog.findViewById(R.id.df_qd).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void openStartsAViewerOfTheFilesType() throws IOException {
        // The .txt extension maps to text/plain through FileUtil's type table, and the intent's
        // data is the file's own URI.
        File a = file(Gongju.FILE_PATH, "a.txt", 10, 1000);
        QQFile screen = start(QQFile.class);
        row(screen, R.id.qf_list, 0).findViewById(R.id.qf_open).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(a), intent.getData());
        assertEquals("text/plain", intent.getType());
    }

    @Test
    public void imagesScreenKeepsJpgAndPngAndTapOpensLongPressDetails() throws IOException {
        // Only a.jpg and b.png are counted: 100 + 200 = "300B". c.gif is dropped, and so is d.JPG
        // with its upper-case extension. a.jpg is newer than b.png (2000 against 1000), so it
        // takes position 0.
        File jpg = file(Gongju.FILE_IMAGE, "a.jpg", 100, 2000);
        file(Gongju.FILE_IMAGE, "b.png", 200, 1000);
        file(Gongju.FILE_IMAGE, "c.gif", 300, 3000);
        file(Gongju.FILE_IMAGE, "d.JPG", 400, 4000);
        QQImage screen = start(QQImage.class);
        assertEquals("2个文件", text(screen, R.id.file_information));
        assertEquals("共占用300B", text(screen, R.id.file_size));
        View image = row(screen, R.id.qi_grid, 0).findViewById(R.id.qi_image);
        image.performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.fromFile(jpg), intent.getData());
        assertEquals("image/*", intent.getType());
        // A long press opens the details dialog and starts nothing. The tap's intent was already
        // taken above, so the next started activity must be null.
        image.performLongClick();
        assertEquals("a.jpg", text(ShadowDialog.getLatestDialog().findViewById(R.id.df_title)));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void headsAreScannedOnAWorkerSkippingHiddenFiles() throws IOException {
        // The hidden ".h.png" must be skipped, which leaves a count of 1 and a total of "100B".
        file(Gongju.FILE_HEAD, "h.png", 100, 1000);
        file(Gongju.FILE_HEAD, ".h.png", 100, 1000);
        QQHead screen = start(QQHead.class);
        // The head folder is scanned off the main thread, so the adapter stays null until the scan
        // has finished and posted its result.
        waitFor(() -> list(screen, R.id.qi_grid).getAdapter() != null);
        assertEquals(1, list(screen, R.id.qi_grid).getAdapter().getCount());
        assertEquals("共占用100B", text(screen, R.id.file_size));
    }

    @Test
    public void hdHeadsSkipHiddenFilesAndAMissingFolderLeavesTheScreenEmpty() throws IOException {
        file(Gongju.FILE_HD_HEAD, "h.png", 100, 1000);
        file(Gongju.FILE_HD_HEAD, ".h.png", 100, 1000);
        QQHDHead screen = start(QQHDHead.class);
        // The HD head screen is read straight after start, with no extra wait for its adapter.
        assertEquals(1, list(screen, R.id.qi_grid).getAdapter().getCount());
        assertEquals("1个文件", text(screen, R.id.file_information));

        // With the folder gone, the screen must set no adapter and must leave the information text
        // empty.
        delete(new File(Gongju.FILE_HD_HEAD));
        QQHDHead empty = start(QQHDHead.class);
        assertNull(list(empty, R.id.qi_grid).getAdapter());
        assertEquals("", text(empty, R.id.file_information));
    }

    @Test
    public void eachSortOrdersTheListThenClosesItsDialogAndEnablesTheSpinner() throws IOException {
        // The sizes (200, 300, 100) and the times (1000, 2000, 3000) make each listed order
        // different; for example, position 3 expects b, a, c, which is the descending size order
        // 300, 200, 100.
        file(Gongju.FILE_PATH, "a.txt", 200, 1000);
        file(Gongju.FILE_PATH, "b.txt", 300, 2000);
        file(Gongju.FILE_PATH, "c.txt", 100, 3000);
        QQFile screen = start(QQFile.class);
        Spinner sort = screen.findViewById(R.id.file_sort);
        String[] orders = {"cba", "abc", "bac", "cab"};
        // Position 0 checks the initial sort without changing the selection; the other positions
        // are then visited in the order 2, 3, 1.
        for (int position : new int[]{0, 2, 3, 1}) {
            if (position != 0) {
                // The previous dialog is kept so the check can prove that this sort showed a new
                // one, which is already closed by the time the spinner is enabled again.
                Dialog before = ShadowDialog.getLatestDialog();
                sort.setSelection(position);
                idle();
                waitFor(sort::isEnabled);
                assertNotSame(before, ShadowDialog.getLatestDialog());
            }
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            Adapter adapter = list(screen, R.id.qf_list).getAdapter();
            for (int i = 0; i < 3; i++) {
                assertEquals(orders[position].charAt(i) + ".txt", ((FileUtil) adapter.getItem(i)).getFile_name());
            }
        }
    }

    /**
     * Every screen test starts through here, so all of them begin from a sorted list with the
     * spinner enabled.
     */
    private static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.setupActivity(screen);
        idle();
        // The first sort runs once the spinner reports its initial selection.
        waitFor(((Spinner) activity.findViewById(R.id.file_sort))::isEnabled);
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The condition is polled up to 250 times, 20 ms apart (about five seconds), with the main
     * looper drained after each sleep. The final assertion fails the test if the condition still
     * does not hold.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static AbsListView list(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /**
     * This returns the list's laid-out child view at that index, not an adapter item.
     */
    private static View row(Activity screen, int listId, int position) {
        return list(screen, listId).getChildAt(position);
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    private static String text(View row, int id) {
        return text(row.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * The parent folder is created first so that nested paths such as sub/ work. The file is
     * filled with size zero bytes, and its time is then set to mtime so the sort order can be
     * controlled.
     */
    private static File file(String folder, String name, int size, long mtime) throws IOException {
        new File(folder).mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(mtime);
        return file;
    }

    /**
     * Children are deleted depth-first before their folder, because File.delete does not remove a
     * non-empty directory. listFiles gives null for a plain file or a missing path, which ends the
     * recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
