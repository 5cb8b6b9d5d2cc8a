/*
 * Static helpers that act as a user would and, in most cases, run the main looper afterwards, so a
 * caller can assert straight after an action. Dialog and popup helpers always act on the latest
 * one shown, so they must run right after it opens and before another appears. waitFor covers work
 * that posts back from background threads, which a single idle cannot wait out.
 */
package com.briribex.android.noteledge.screen.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * What a user does on the project screens, in Robolectric terms: tap views, list rows, dialog
 * buttons, popup menu and action mode items; and waiting for work the app runs off the main
 * thread.
 */
public final class UiActions {
    private UiActions() {
    }

    public static void idle() {
        // Runs only the tasks already due on the main looper; background threads are not waited
        // for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (work on background threads posts back to it). */
    public static void waitFor(BooleanSupplier done) {
        // Gives up after 20 seconds. Each round idles, then sleeps 10 ms so background work can
        // progress, and checks again. If done already holds, it returns without idling.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void tap(View view) {
        // performClick calls the listener at once; the idle then runs anything it posted.
        view.performClick();
        idle();
    }

    /** Taps the row at position of a list on screen. */
    public static void tapRow(RecyclerView list, int position) {
        tap(row(list, position));
    }

    public static View row(RecyclerView list, int position) {
        idle();
        // A missing holder means the row is off screen or the list was never laid out. A list with
        // width 0, as in a dialog, is laid out at 1080x1920.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            // Off screen (scroll to it, as a user does) or not laid out yet (a dialog's list): lay
            // it out at the size it has or a phone's.
            list.scrollToPosition(position);
            int width = list.getWidth() > 0 ? list.getWidth() : 1080;
            int height = list.getHeight() > 0 ? list.getHeight() : 1920;
            list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, width, height);
        }
        // Throws a NullPointerException if the position is still not laid out, for example past
        // the list's height or past its item count.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static MaterialDialog latestMaterialDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The cast throws ClassCastException when the latest dialog is not a MaterialDialog, such
        // as a ProgressDialog.
        return (MaterialDialog) dialog;
    }

    /** Taps a row of the list in the latest dialog (a MaterialDialog with an adapter). */
    public static void tapDialogRow(int position) {
        tapRow(latestMaterialDialog().getRecyclerView(), position);
    }

    /** Types text into the latest dialog's input and taps its positive button. */
    public static void enterInDialog(String text) {
        MaterialDialog dialog = latestMaterialDialog();
        // The text is set directly, so text listeners fire as with typing, and the positive
        // button's callback reads it.
        dialog.getInputEditText().setText(text);
        tap(dialog.getActionButton(DialogAction.POSITIVE));
    }

    public static void confirmDialog() {
        tap(latestMaterialDialog().getActionButton(DialogAction.POSITIVE));
    }

    /** Taps the item with itemId in the popup menu shown last (androidx PopupMenu). */
    public static void tapPopupItem(int itemId) {
        idle();
        // The androidx popup shows its items in a ListView inside the latest PopupWindow, whose
        // adapter items are the MenuItems.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = first(popup.getContentView(), ListView.class);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((MenuItem) adapter.getItem(i)).getItemId() == itemId) {
                // A view from the adapter is passed because performItemClick needs one; the list's
                // click listener then runs as if the row had been tapped.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no popup item " + itemId);
    }

    /** Taps the action item with itemId on the action mode bar. */
    public static void tapActionModeItem(Activity activity, int itemId) {
        idle();
        // The action mode bar lies outside the content view, so the search starts at the decor
        // view.
        ActionMenuItemView item = findActionItem(activity.getWindow().getDecorView(), itemId);
        if (item == null) {
            throw new AssertionError("no action item " + itemId);
        }
        tap(item);
    }

    private static ActionMenuItemView findActionItem(View view, int itemId) {
        // Depth first; the first action item with a matching id wins, and null means there is
        // none.
        if (view instanceof ActionMenuItemView
                && ((ActionMenuItemView) view).getItemData().getItemId() == itemId) {
            return (ActionMenuItemView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ActionMenuItemView found = findActionItem(group.getChildAt(i), itemId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of type under root, depth first. */
    public static <T extends View> T first(View root, Class<T> type) {
        // The root itself counts; null comes back if nothing under it matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
