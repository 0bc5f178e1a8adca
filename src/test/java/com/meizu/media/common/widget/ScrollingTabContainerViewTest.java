/*
 * Checks that the tab container turns clicks on its tab views into listener calls. Two tabs with
 * custom text views are added without selection, then the first is selected through
 * setTabSelected, which must not call the listener. A click on the second tab then unselects the
 * first and selects the second, and a repeat click reselects it.
 */
package com.meizu.media.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScrollingTabContainerViewTest {

    @Test
    public void clickOnATabSelectsItAndTellsTheListeners() {
        ScrollingTabContainerView tabs = new ScrollingTabContainerView(RuntimeEnvironment.getApplication(), null, false);
        final List<String> events = new ArrayList<String>();
        ActionBar.TabListener listener = new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                events.add("selected " + tab.getPosition());
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
                events.add("unselected " + tab.getPosition());
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
                events.add("reselected " + tab.getPosition());
            }
        };
        for (String title : new String[] { "1-20", "21-40" }) {
            TextView view = new TextView(RuntimeEnvironment.getApplication());
            view.setText(title);
            ActionBar.Tab tab = tabs.newTab();
            tab.setCustomView(view);
            tab.setTabListener(listener);
            // false keeps addTab from selecting the tab, so no listener call happens while the
            // tabs are built.
            tabs.addTab(tab, false);
        }
        tabs.setTabSelected(0);
        assertEquals(2, tabs.getTabItemCount());
        // setTabSelected changes the selection without telling the listener, so the event list is
        // still empty.
        assertTrue(events.isEmpty());

        // The tab views sit in the container's first child, one per tab, in the order they were
        // added.
        ViewGroup row = (ViewGroup) tabs.getChildAt(0);
        row.getChildAt(1).performClick();
        // This click hits the tab that is already selected, so only onTabReselected is called.
        row.getChildAt(1).performClick();
        assertFalse(row.getChildAt(0).isSelected());
        assertTrue(row.getChildAt(1).isSelected());
        List<String> expected = new ArrayList<String>();
        expected.add("unselected 0");
        expected.add("selected 1");
        expected.add("reselected 1");
        assertEquals(expected, events);
    }
}
