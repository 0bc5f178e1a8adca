/*
 * Finds the row's adapter position, then walks the row's view tree and sets every Checkable it
 * meets to the same value.
 */
package com.meizu.media.video.base.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ListView;

/**
 * Shows a list row's check state on the check boxes inside it: in edit mode they follow the
 * list's checked state of the row; outside edit mode they are cleared.
 */
public class ListItemDecorator {

    public static void decorate(ListView listView, View itemView, boolean editMode) {
        if (listView == null || itemView == null) {
            return;
        }
        int position = listView.getPositionForView(itemView);
        // A view no longer in the list gives INVALID_POSITION and is shown unchecked, as is every
        // row outside edit mode.
        boolean checked = editMode && position != AdapterView.INVALID_POSITION && listView.isItemChecked(position);
        setChecked(itemView, checked);
    }

    private static void setChecked(View view, boolean checked) {
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        // Stops at nested AdapterViews, so their own rows keep their own check state.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setChecked(group.getChildAt(i), checked);
            }
        }
    }
}
