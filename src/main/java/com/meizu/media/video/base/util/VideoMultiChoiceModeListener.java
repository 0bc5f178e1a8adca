/*
 * Drives the multi-select action mode of a favorites or play-history list. It installs a
 * MultiChoiceView header with select-all and cancel, keeps the count title, the select-all label
 * and the delete menu item in step with the list's checked items, and deletes the selection after
 * a bottom confirmation dialog. Checked positions become stable adapter ids, which the
 * SelectedIdsProvider maps back to data objects handed to FavoriteBusiness or PlayHistoryBusiness
 * according to listType. Drag selection is on only while the mode is active, and the
 * CheckedStateListener, when set, is told when the mode starts and ends. onCreateActionMode must
 * run before onItemCheckedStateChanged, since it creates choiceView.
 */
package com.meizu.media.video.base.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.meizu.common.util.ListViewProxy;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.data.FavoriteBusiness;
import com.meizu.media.video.base.online.data.PlayHistoryBusiness;

import flyme.support.v7.app.ShowAtBottomAlertDialog;
import flyme.support.v7.widget.MultiChoiceView;

public class VideoMultiChoiceModeListener implements AbsListView.MultiChoiceModeListener {
    private ActionMode actionMode;
    private AbsListView listView;
    private Activity activity;
    /**
     * A new one is created in each onCreateActionMode and used as the mode's custom view; it is
     * null until then.
     */
    private MultiChoiceView choiceView;
    private ListType listType;
    /**
     * Maps checked stable ids back to data items; when it is null, nothing is deleted.
     */
    private SelectedIdsProvider idsProvider;
    private ListViewProxy listViewProxy;

    private CheckedStateListener checkedListener;
    public static enum  ListType{
        FAVORITE,
        PLAYHISTORY
    }
    /**
     * Returns the data items for the given ids; a null or empty result makes deletion a no-op.
     */
    public interface  SelectedIdsProvider{
        Object[] resolveItems(long[] ids);
    }

    public interface CheckedStateListener{
        void onActionModeChanged(boolean isActionMode);
    }

    public VideoMultiChoiceModeListener(Activity activity, AbsListView listView,
                                        ListViewProxy listViewProxy, SelectedIdsProvider provider,
                                        ListType listType) {
        this.activity = activity;
        this.listView = listView;
        this.listViewProxy = listViewProxy;
        this.listType = listType;
        this.idsProvider = provider;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // Rebuilds the whole header from the list's state, not from position and checked, so it
        // stays right however the change was made. Example: 3 of 5 checked gives a title for 3,
        // the select-all label and delete enabled; checking the other 2 switches the label to
        // unselect-all.
        final int checkedCount = listView.getCheckedItemCount();

        String title = listView.getResources().getString(AppResources.StringRes2.vb_select_count,
                checkedCount);
        choiceView.setTitle(title);

        final int totalCount= listView.getAdapter().getCount();
        final TextView selectAll = (TextView) this.choiceView.getSelectAllView();
        if(totalCount==checkedCount){
            selectAll.setText(listView.getResources().getString(AppResources.StringRes2.vb_un_select_all));
        }else{
            selectAll.setText(listView.getResources().getString(AppResources.StringRes2.vb_select_all));
        }
        Menu menu = mode.getMenu();
        MenuItem deleteItem = menu.findItem(AppResources.IdRes2.action_delete);
        deleteItem.setEnabled(checkedCount > 0);
    }

    @Override
    public boolean onCreateActionMode(final ActionMode mode, Menu menu) {
        actionMode = mode;
        choiceView = new MultiChoiceView(listView.getContext());
        final TextView selectAll = (TextView) choiceView.getSelectAllView();
        selectAll.setText(listView.getResources().getString(AppResources.StringRes2.vb_select_all));
        final TextView cancel = (TextView) choiceView.getCloseItemView();
        cancel.setText(listView.getResources().getString(AppResources.StringRes2.vb_cancel));

        choiceView.setOnCloseItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { mode.finish(); }
        });

        // Acts as a toggle. When every item is already checked, it clears all and disables delete;
        // otherwise it checks every item and enables delete. The title is set directly with 0 or
        // the total count.
        choiceView.setOnSelectAllItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int totalItemCount = listView.getAdapter().getCount();
                String title;
                boolean openDelete;
                if (totalItemCount == listView.getCheckedItemCount()) {
                    clearSelection();
                    title = listView.getResources().getString(AppResources.StringRes2.vb_select_count, 0);
                    selectAll.setText(listView.getResources().getString(AppResources.StringRes2.vb_select_all));
                    openDelete = false;
                }else{
                    selectAll();
                    title = listView.getResources().getString(AppResources.StringRes2.vb_select_count,totalItemCount);
                    selectAll.setText(listView.getResources().getString(AppResources.StringRes2.vb_un_select_all));
                    openDelete = true;
                }
                choiceView.setTitle(title);
                Menu menu = mode.getMenu();
                MenuItem deleteItem = menu.findItem(AppResources.IdRes2.action_delete);
                deleteItem.setEnabled(openDelete);
            }
        });

        // The delete item comes from this menu; the check handler and the select-all handler both
        // look it up by action_delete.
        MenuInflater inflater = activity.getMenuInflater();
        inflater.inflate(AppResources.MenuRes2.vb_cachelist_delete_menu, menu);
        mode.setCustomView(choiceView);

        listViewProxy.setEnableDragSelection(true);
        if(checkedListener!=null){
            checkedListener.onActionModeChanged(true);
        }
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == AppResources.IdRes2.action_delete) {
            // The dialog has a single entry whose text carries the count checked at click time.
            // The two color lists are passed to the dialog builder.
            long[] ids = getCheckedItemIds();
            int count = ids.length;
            final String[] items = new String[]{listView.getResources().getString(AppResources.StringRes2.vb_delete_item, count)};

            Resources resources = activity.getResources();
            ColorStateList[] silder = new ColorStateList[2];
            silder[0] = resources.getColorStateList(AppResources.ColorRes2.vb_dialog_delete_color);
            silder[1] = resources.getColorStateList(AppResources.ColorRes2.vb_dialog_foucs_color);

            new ShowAtBottomAlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    switch (i){
                        case 0:
                            // Deletion must run before mode.finish(), because ending the list's
                            // action mode clears its checked items and deleteSelectedItems reads
                            // them again.
                            deleteSelectedItems();
                            mode.finish();
                            break;
                        default:
                            break;
                    }
                }

            },true,silder).create().show();
        }
        return true;
    }

    private void deleteSelectedItems() {
        long[] checkItemIds = getCheckedItemIds();
        // An empty id array still reaches the provider; only a null or empty resolved array skips
        // the business call. Favorites are removed, and play-history entries are marked deleted.
        switch (listType){
            case FAVORITE:
                if(idsProvider!=null){
                    Object[] checkedItems = idsProvider.resolveItems(checkItemIds);
                    if(checkedItems!=null && checkedItems.length>0){
                        FavoriteBusiness.getInstance().unFavorites(checkedItems);
                    }
                }
                break;
            case PLAYHISTORY:
                if(idsProvider!=null){
                    Object[] checkedItems = idsProvider.resolveItems(checkItemIds);
                    if(checkedItems!=null && checkedItems.length>0){
                        PlayHistoryBusiness.getInstance().markDeleteStatus(checkedItems);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        this.actionMode = null;
        listViewProxy.setEnableDragSelection(false);
        if(checkedListener!=null){
            checkedListener.onActionModeChanged(false);
        }
    }

    /**
     * Returns an empty array when the adapter is missing, lacks stable ids, or nothing is checked.
     * The checked-positions array can hold false entries, so only true values are copied. Example:
     * {1:true, 3:false, 4:true} with count 2 gives the ids at positions 1 and 4.
     */
    private long[] getCheckedItemIds() {
        long[] ids;
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null && adapter.hasStableIds()) {
            int checkedItemCount = listView.getCheckedItemCount();
            if (checkedItemCount > 0) {
                ids = new long[checkedItemCount];
                int index = 0;
                SparseBooleanArray selected = listView.getCheckedItemPositions();
                for (int i = 0, end = selected.size() ; i < end; i++) {
                    if(selected.valueAt(i)){
                        ids[index++] = listView.getItemIdAtPosition(selected.keyAt(i));
                    }
                }
            } else {
                ids = new long[0];
            }
        } else {
            ids = new long[0];
        }
        return ids;
    }


    /**
     * Checks each position in turn through setItemChecked, which in modal multi-choice mode also
     * reports each change to onItemCheckedStateChanged.
     */
    public void selectAll(){
        if(listView!=null && listView.getAdapter()!=null){
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                listView.setItemChecked(i, true);
            }
        }
    }

    /**
     * The adapter is notified so rows redraw without their checked state; the cast requires the
     * adapter to be a BaseAdapter.
     */
    public void clearSelection(){
        if(listView!=null && listView.getAdapter()!=null){
            listView.clearChoices();
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
    }
}
