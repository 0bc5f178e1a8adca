/*
 * Checks that ids written as literals in ShareResources, and one drawable id from the common
 * resources R class, resolve in the built resource table to entries of the expected names, by
 * asking the application's Resources for each id's entry name.
 */
package com.meizu.sharewidget;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The literal ids of ShareResources and of the download notification icons name their resources
 * in the built table.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareResourcesTest {
    @Test
    public void literalIdsNameTheirResources() {
        // getResourceEntryName throws Resources.NotFoundException for an id absent from the table,
        // so an id that no longer exists fails the test instead of returning some other name.
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("share_title", res.getResourceEntryName(ShareResources.ViewId.share_title));
        assertEquals("share_grid_item", res.getResourceEntryName(ShareResources.LayoutRes.share_grid_item));
        assertEquals("mzShareViewStyle", res.getResourceEntryName(ShareResources.AttrRes.mzShareViewStyle));
        // The style's entry name keeps its dots; only the Java field spells them as underscores.
        assertEquals("Widget.Flyme.ShareView.Night", res.getResourceEntryName(ShareResources.Style.Widget_Flyme_ShareView_Night));
        assertEquals("file_selected_number", res.getResourceEntryName(ShareResources.StringRes.file_selected_number));
        assertEquals("share_page_full_height", res.getResourceEntryName(ShareResources.DimenRes.share_page_full_height));
        assertEquals("gridview_selector", res.getResourceEntryName(ShareResources.DrawableRes.gridview_selector));
        assertEquals("mz_stat_sys_downloading",
                res.getResourceEntryName(com.meizu.common.res.R.drawable.mz_stat_sys_downloading));
    }
}
