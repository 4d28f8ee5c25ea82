/*
 * Opens each dialog builder of Gongju on a live MainActivity and checks the dialog that was shown,
 * found through ShadowDialog.getLatestDialog. The returned views are matched by id, text or hint.
 * In every call checked here, a first argument of true shows the title with the given text, and
 * false leaves the title GONE. The second test covers the linked pair of spinners, then dis, which
 * closes the showing dialog, and show, which raises a toast.
 */
package com.zalmelor.Gongju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvovik.zalmelor.MainActivity;
import com.dalvovik.zalmelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Gongju's dialogs for callers, each opened from an Activity. */
@RunWith(RobolectricTestRunner.class)
public class GongjuTest {

    @Test
    public void eachDialogOpensItsLayoutAndHandsBackItsViews() {
        // Gongju is built around a set-up activity, and each call below shows a new dialog on it.
        Gongju gj = new Gongju(Robolectric.setupActivity(MainActivity.class));

        // The list dialog hands back its list view, and the two strings become two adapter items.
        ListView list = (ListView) gj.dialogl(true, "list", new String[]{"a", "b"});
        assertShown("list", R.id.dl_title);
        assertEquals(2, list.getAdapter().getCount());

        // For the edit dialog, index 0 is the text field, which carries the hint, and index 1 is
        // the confirm button.
        View[] edit = gj.dialoge(false, "edit", "hint");
        assertEquals(View.GONE, latest().findViewById(R.id.de_title).getVisibility());
        assertEquals("hint", ((EditText) edit[0]).getHint().toString());
        assertEquals(R.id.de_qd, edit[1].getId());

        // The loading dialog returns its cancel button first, then the message view holding
        // "wait".
        View[] loading = gj.dialogj(true, "load", "wait");
        assertShown("load", R.id.dj_title);
        assertEquals(R.id.dj_qx, loading[0].getId());
        assertEquals("wait", ((TextView) loading[1]).getText().toString());

        // dialogj1 puts the message view at index 0, and with false its title is GONE.
        View[] loading1 = gj.dialogj1(false, "load", "wait1");
        assertEquals(View.GONE, latest().findViewById(R.id.dj_title).getVisibility());
        assertEquals("wait1", ((TextView) loading1[0]).getText().toString());

        // The image dialog is given a drawable resource. Only its prompt text and the confirm
        // button at index 0 are checked.
        View[] image = gj.dialogi(true, "image", "pic", R.drawable.ic_file);
        assertShown("image", R.id.di_title);
        assertEquals("pic", ((TextView) latest().findViewById(R.id.di_ts)).getText().toString());
        assertEquals(R.id.di_qd, image[0].getId());

        // The one-button notice gives back just the confirm button. The confirm dialog below gives
        // back cancel at index 0 and confirm at index 1.
        View[] notice = gj.dialogt1(true, "notice", "note");
        assertShown("notice", R.id.dt_title);
        assertEquals(R.id.dt_qd, notice[0].getId());

        View[] confirm = gj.dialogt(true, "confirm", "sure");
        assertShown("confirm", R.id.dt_title);
        assertEquals("sure", ((TextView) latest().findViewById(R.id.dt_ts)).getText().toString());
        assertEquals(R.id.dt_qx, confirm[0].getId());
        assertEquals(R.id.dt_qd, confirm[1].getId());
    }

    @Test
    public void secondSpinnerTakesTheChoicesOfTheFirstsSelection() {
        Gongju gj = new Gongju(Robolectric.setupActivity(MainActivity.class));
        // The second spinner's choices are the inner array at the first spinner's selected index:
        // "x" gives the 1 choice of {"x1"}, and "y" gives the 3 of {"y1", "y2", "y3"}.
        View[] views = gj.dialogs(true, "pick", new String[]{"x", "y"}, new String[][]{{"x1"}, {"y1", "y2", "y3"}});
        assertShown("pick", R.id.ds_title);
        assertEquals(R.id.ds_qx, views[0].getId());
        assertEquals(R.id.ds_qd, views[1].getId());
        Spinner first = (Spinner) views[2];
        Spinner second = (Spinner) views[3];
        // Spinner selection callbacks are posted to the main looper, so it must be drained before
        // the second spinner has been filled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, second.getAdapter().getCount());
        first.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, second.getAdapter().getCount());

        gj.dis();
        assertFalse(latest().isShowing());
        gj.show("done");
        assertEquals("done", ShadowToast.getTextOfLatestToast());
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The title is checked for both visibility and text, so a dialog built with true must show the
     * title that was passed in.
     */
    private static void assertShown(String title, int titleId) {
        assertTrue(latest().isShowing());
        TextView view = latest().findViewById(titleId);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(title, view.getText().toString());
    }
}
