package com.telnebex.trafficpolice.module.user.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnebex.trafficpolice.AppTestBase;
import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.widget.dialog.CusProgressDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Form helpers: taps, sheet choices, the date picker and the submit button, as a user does them. */
abstract class FormTestBase extends AppTestBase {

    /**
     * Idles the main looper after the click, so toasts, dialogs and started screens posted by it
     * exist before the caller checks.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Sets the text directly without idling or sending key events.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the row showing text in the dialog on screen (an option sheet's item). */
    static void choose(String text) {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        View item = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("no sheet item " + text, item);
        item.performClick();
        idle();
    }

    /** Taps the row until its option sheet (built from the server's list) shows, then picks item. */
    static void chooseFrom(final Activity a, final int row, String item) throws Exception {
        // The click is repeated on each poll until a dialog shows, since the server's list may
        // still be loading when the first click lands.
        waitFor(() -> {
            a.findViewById(row).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        choose(item);
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; null if none.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Sets the date in the picker on screen and confirms it (month from 1). */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // DatePickerDialog counts months from 0, so a 1-based 3 (March) becomes 2.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Submits an incomplete form: the check's toast shows, no request starts (no loading), nothing opens. */
    static void assertRefused(Activity a, String toast) {
        // The dialog is read before idling, so a loading dialog shown by the click is seen before
        // a reply can dismiss it.
        a.findViewById(R.id.btn_commit).performClick();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse("a request went out", latest instanceof CusProgressDialog && latest.isShowing());
        idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Waits for the screen that the activity opens next. */
    static Intent awaitStarted(final Activity a) throws Exception {
        // The array holds the popped intent for the lambda, since getNextStartedActivity consumes
        // it.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens a record list as its intent does and gives its first row once the server answered. */
    static View firstListedRow(Class<? extends Activity> list, int itemtype) throws Exception {
        Activity a = Robolectric.buildActivity(list, new Intent().putExtra("itemtype", itemtype)).setup().get();
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycler_view);
        // Rows exist only once the server has answered and the list is laid out.
        waitFor(() -> rv.getChildCount() > 0);
        return rv.getChildAt(0);
    }
}
