/*
 * Covers three widgets under Robolectric. The online-function gate is shown through CommonUtil:
 * while DialogManager is offline, the call returns false and shows a dialog. Closing that dialog
 * records nothing and leaves the app offline. Tapping the online button first reports the
 * dismissal and then the confirmation, and it switches DialogManager online, after which the same
 * call returns true. The gift notice dialog shows its bean's text, and the search view tells its
 * listener when the search button is clicked.
 */
package com.meizu.media.video.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.ui.bean.ComboActivityGiftNoticeBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DialogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnlineFunctionDialogTest {

    /** The gate before a cached task's retry or resume: closing does nothing, opening runs it. */
    @Test
    public void asksBeforeGoingOnlineAndOpeningRunsTheAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<String>();
        // Records each callback in the order it arrives, so the list shows both which callbacks
        // ran and their sequence.
        OnlineFunctionDialog.Callback2 retry = new OnlineFunctionDialog.Callback2() {
            @Override
            public void onConfirmed() {
                calls.add("retry");
            }

            @Override
            public void onDismissed() {
                calls.add("dismissed");
            }
        };

        // Returns false because the app is not yet online; the dialog it shows is then read
        // through ShadowDialog.
        assertFalse(CommonUtil.showOnlineFunctionDialog(activity, false, false, retry, "cache"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView tips = (TextView) dialog.findViewById(AppResources.IdRes2.tips);
        // The tips view shows the second online tips string for this call.
        assertEquals(activity.getString(AppResources.StringRes2.vb_function_manager_online_tips2), tips.getText().toString());
        dialog.findViewById(AppResources.IdRes2.close).performClick();
        // Idling lets the dismissal that was posted by the close click finish before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Closing records no callback, which is why the list below holds only the online button's
        // two entries.
        assertFalse(DialogManager.getInstance().isOnline());

        assertFalse(CommonUtil.showOnlineFunctionDialog(activity, false, false, retry, "cache"));
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(AppResources.IdRes2.online_btn).performClick();
        // The online button causes onDismissed and then onConfirmed, in that order.
        assertEquals("[dismissed, retry]", calls.toString());
        assertTrue(DialogManager.getInstance().isOnline());
        // Once DialogManager is online, the same call returns true.
        assertTrue(CommonUtil.showOnlineFunctionDialog(activity, false, false, retry, "cache"));
    }

    @Test
    public void giftNoticeShowsItsNotice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComboActivityGiftNoticeBean notice = new ComboActivityGiftNoticeBean();
        notice.setNoticeDesc("Two gifts wait");
        notice.setButtonName("Take them");
        GiftNoticeDialog dialog = new GiftNoticeDialog(activity, notice);
        // The texts are checked only after show(), once the dialog's views exist.
        dialog.show();
        // The notice description fills the notice view, and the button name fills the confirm
        // view.
        assertEquals("Two gifts wait", ((TextView) dialog.findViewById(AppResources.IdRes2.notice)).getText().toString());
        assertEquals("Take them", ((TextView) dialog.findViewById(AppResources.IdRes2.confirm)).getText().toString());
    }

    /** The search bar's button, enabled by a typed query, tells each added listener. */
    @Test
    public void searchButtonTellsTheListenerOfTheTypedQuery() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final VideoCustomSearchView searchView = new VideoCustomSearchView(activity);
        final List<String> searches = new ArrayList<String>();
        searchView.addOnSearchListener(new VideoCustomSearchView.OnSearchListener() {
            @Override
            public void onSearch() {
                // The listener reads the query back from the view at the moment of the click.
                searches.add(searchView.getSearchText());
            }
        });

        // Typing a query is what enables the search button, so the click below is delivered.
        searchView.setEditText("night");
        searchView.findViewById(AppResources.id.mc_search_textView).performClick();
        assertEquals("[night]", searches.toString());
    }
}
