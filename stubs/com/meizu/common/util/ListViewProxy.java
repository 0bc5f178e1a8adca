// Stand-in for the Flyme UI library com.meizu.common (outside code, not served): Flyme's extras for
// a ListView in multi-choice mode. Drag selection checks every row a finger drags over.
package com.meizu.common.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class ListViewProxy {

    private final ListView listView;
    private boolean dragSelection;
    private int lastPosition = AbsListView.INVALID_POSITION;

    public ListViewProxy(ListView listView) {
        this.listView = listView;
    }

    /** Turns on the modal multi-choice mode. */
    public void setEnabledMultiChoice() {
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
    }

    public void setEnableDragSelection(boolean enable) {
        dragSelection = enable;
        lastPosition = AbsListView.INVALID_POSITION;
        listView.setOnTouchListener(!enable ? null : new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (!dragSelection || e.getActionMasked() != MotionEvent.ACTION_MOVE) {
                    lastPosition = AbsListView.INVALID_POSITION;
                    return false;
                }
                int position = listView.pointToPosition((int) e.getX(), (int) e.getY());
                if (position != AbsListView.INVALID_POSITION && position != lastPosition
                        && lastPosition != AbsListView.INVALID_POSITION) {
                    listView.setItemChecked(position, !listView.isItemChecked(position));
                }
                lastPosition = position;
                return false;
            }
        });
    }
}
