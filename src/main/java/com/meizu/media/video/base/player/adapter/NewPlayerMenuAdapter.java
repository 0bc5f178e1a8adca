/*
 * Adapts a flat list of MenuItem2 rows into the player's more-menu RecyclerView, where each
 * section is a title row followed by rows of the same MENU_ITEM_TYPE. onBindViewHolder fills one
 * shared row layout per item, tags each clickable view with its adapter position and registers
 * this adapter as the click listener. onClick reads that tag, works out which option was chosen,
 * updates selection or favorite state in the list, redraws and reports the choice through
 * OnMenuItemClickListener. setMenuItems supplies the list and setHorizontalMode the orientation,
 * and both trigger a full redraw.
 */
package com.meizu.media.video.base.player.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.utils.ScaledResources;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;

import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class NewPlayerMenuAdapter extends RecyclerView.Adapter<NewPlayerMenuAdapter.MenuItemViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Rows in display order, titles included; getItemCount and every position lookup index
     * straight into it.
     */
    private ArrayList<MenuItem2> menuItems = new ArrayList<>();
    private OnMenuItemClickListener menuItemClickListener;
    private DimenHelper dimens;
    /**
     * Orientation flag from setHorizontalMode; it hides the second column of icon rows and picks
     * horizontal heights for icon and grid rows.
     */
    private boolean isHorizontal = false;
    /**
     * Set from CommonUtil.isChineseLocale() on each setMenuItems call; updateItemLayout uses it to
     * choose which non-icon types get list or grid sizing.
     */
    private boolean isLargeScreen = false;

    /**
     * Caches the views of one row so binding does not look them up again; the fields are filled in
     * onCreateViewHolder.
     */
    public static class MenuItemViewHolder extends RecyclerView.ViewHolder{
        LinearLayout menuLayout;
        ConstraintLayout itemLayout;
        TextView titleView, subTextView1, subTextView2, subTextView3;
        View dividerView;

        public MenuItemViewHolder(View convertView) {
            super(convertView);
        }

    }

    public NewPlayerMenuAdapter(Context context) {
        this.context = context;
    }

    /**
     * selectedPos is the tapped column (0 to 3) for option rows, or the row's offset below its
     * section title for whole-row items.
     */
    public interface OnMenuItemClickListener{
        void onMenuItemClick(View view, MENU_ITEM_TYPE itemType, int selectedPos);
    }

    /**
     * Returns the position of the title row for a type, or 0 if the list holds no such title.
     * Example: with the speed title at position 3, MENU_SPEED returns 3.
     */
    private int findTitleIndex(MENU_ITEM_TYPE type){
        if(menuItems != null && menuItems.size()>0){
            for(int i=0;i<menuItems.size();i++){
                if(menuItems.get(i).type == type && menuItems.get(i).isTitle){
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Marks only the row at index as selected among rows of the given type, and writes the same
     * selectedIndex into every row of that type, title included.
     */
    private void updateSelection(MENU_ITEM_TYPE type, int index, int selectedIndex){
        if(menuItems != null && menuItems.size()>0){
            for(int i=0;i<menuItems.size();i++){
                if(menuItems.get(i).type == type){
                    menuItems.get(i).selected = (i == index);
                    menuItems.get(i).selectedIndex = selectedIndex;
                }
            }
        }
    }

    /**
     * Handles taps on any column or whole row. It resolves the tapped option index, then either
     * toggles favorite state for icon rows or moves the selection for other rows before telling
     * the listener. With no listener set, or on a title row, nothing happens.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The tag is the adapter position written during bind; title rows carry -1, so their taps
        // are dropped by the check below.
        int position = (Integer) view.getTag();
        if(menuItemClickListener !=null && menuItems!=null && position != -1){
            MenuItem2 menuItem2 = menuItems.get(position);
            if(menuItem2 != null){
                int selectedIndex = 0;
                // Whole-row tap: the choice is the row's offset below its section title. Example:
                // title at 3 and tapped row at 5 gives 5 - 3 - 1 = 1. This relies on each
                // section's rows directly following its title.
                if(id == AppResources.IdRes2.menu_itmely_id ){
                    int index = findTitleIndex(menuItem2.type);
                    selectedIndex = position- index -1;
                }else if(id == AppResources.IdRes2.tv){
                    selectedIndex = 0;
                }else if(id == AppResources.IdRes2.tv1) {
                    selectedIndex = 1;
                }else if(id == AppResources.IdRes2.tv2) {
                    selectedIndex = 2;
                }else if(id == AppResources.IdRes2.tv3) {
                    selectedIndex = 3;
                }
                // Icon rows act as buttons: the listener is called on every tap, without any check
                // for an unchanged selection.
                if(menuItem2.type == MENU_ITEM_TYPE.MENU_ICON){
                    ArrayList<String> list = menuItem2.options;
                    if(list != null && list.size()>0){
                        // Only the favorite column changes local state, and only when the network
                        // class is not zero. The new value is also written to the shared
                        // isNetworkAlerted flag, and the rows are redrawn before the listener
                        // runs.
                        if(StringUtils2.contentEquals(list.get(selectedIndex),getResources().getString(AppResources.StringRes2.vb_player_menu_favorite))){
                            if(!CommonUtil.isNetworkClassZero(CommonUtil.getNetworkFlags(AppConfig.getAppContext()))){
                                menuItem2.favorite = !menuItem2.favorite;
                                VideoPlayerCommonData.getInstance().isNetworkAlerted = menuItem2.favorite;
                                notifyDataSetChanged();
                            }
                        }
                    }
                    menuItemClickListener.onMenuItemClick(view, menuItem2.type, selectedIndex);
                }else{
                    // After the loop, isSelected is whether the tapped index equals the row's
                    // current selectedIndex; with no options it stays the row's own selected flag.
                    boolean isSelected = menuItem2.selected;
                    ArrayList<String> list = menuItem2.options;
                    if(list != null && list.size()>0){
                        for(int i=0;i<list.size();i++){
                            isSelected = (menuItem2.selectedIndex == selectedIndex);
                        }
                    }
                    // Tapping the current choice again does nothing. A new choice first updates
                    // the list, then redraws, and only then notifies the listener.
                    if(!isSelected){
                        updateSelection(menuItem2.type, position, selectedIndex);
                        notifyDataSetChanged();
                        menuItemClickListener.onMenuItemClick(view, menuItem2.type, selectedIndex);
                    }
                }
            }
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener){
        menuItemClickListener = listener;
    }

    public void setMenuItems(ArrayList<MenuItem2>list){
        // The list reference is kept as given and must be non-null, because getItemCount calls
        // size() on it.
        menuItems = list;
        isLargeScreen = CommonUtil.isChineseLocale();
        notifyDataSetChanged();
    }

    public void setHorizontalMode(boolean h){
        // Redraws every row, since orientation changes icon columns and row heights.
        isHorizontal = h;
        notifyDataSetChanged();
    }

    /**
     * Every row uses the same layout, so the second argument is not read. The row's views are
     * found once here and kept in the holder.
     */
    @Override
    public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.vb_player_menu_item_new, null);
        MenuItemViewHolder holder = new MenuItemViewHolder(itemView);
        holder.menuLayout = (LinearLayout)itemView.findViewById(AppResources.IdRes2.menu_ly_id);
        holder.itemLayout = (ConstraintLayout) itemView.findViewById(AppResources.IdRes2.menu_itmely_id);
        holder.titleView = (TextView)itemView.findViewById(AppResources.IdRes2.tv);
        holder.subTextView1 = (TextView)itemView.findViewById(AppResources.IdRes2.tv1);
        holder.subTextView2 = (TextView)itemView.findViewById(AppResources.IdRes2.tv2);
        holder.subTextView3 = (TextView)itemView.findViewById(AppResources.IdRes2.tv3);
        holder.dividerView = itemView.findViewById(AppResources.IdRes2.menu_divider);
        // Fetched here so that bind and updateItemLayout, which only run after a holder is
        // created, can read scaled sizes.
        dimens = DimenHelper.getInstance();
        return holder;
    }

    /**
     * Defers to the base class, so all rows share one view type and one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Holders are recycled, so visibility and compound drawables are reset first. Each branch
     * below then sets its own text, colors, tags and listeners, so nothing from a previously bound
     * row leaks into this one.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(MenuItemViewHolder holder, int position) {
        if(menuItems!=null && position<menuItems.size()) {
            MenuItem2 item = menuItems.get(position);
            boolean isTitle =  item.isTitle;
            holder.titleView.setVisibility(View.VISIBLE);
            holder.subTextView1.setVisibility(View.VISIBLE);
            holder.subTextView2.setVisibility(View.VISIBLE);
            holder.subTextView3.setVisibility(View.VISIBLE);
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.subTextView1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.subTextView2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.subTextView3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if(isTitle){
                holder.titleView.setTextSize(10.0f);
                holder.titleView.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_more_filtertitle_text_color));
                holder.titleView.setText(item.title);
                //non-clickable
                holder.itemLayout.setTag(-1);
                holder.itemLayout.setClickable(false);
                holder.subTextView1.setText("");
                holder.subTextView2.setText("");
                holder.subTextView3.setText("");
                // The -1 tags make onClick ignore any tap that reaches a title row's views.
                holder.titleView.setTag(-1);
                holder.subTextView1.setTag(-1);
                holder.subTextView2.setTag(-1);
                holder.subTextView3.setTag(-1);
                holder.dividerView.setVisibility(View.VISIBLE);
            }else {
                // The divider stays INVISIBLE, keeping its space, on the last row and on the row
                // just before a title; on all other option rows it is GONE.
                if( (position == getItemCount()-1) || (position+1 < getItemCount() && menuItems.get(position+1).isTitle)){
                    holder.dividerView.setVisibility(View.INVISIBLE);
                }else {
                    holder.dividerView.setVisibility(View.GONE);
                }

                ArrayList<String> options = item.options;
                boolean isSelected = item.selected;
                if(options!=null){
                    int length = options.size();
                    // Columns beyond the option count are hidden or emptied. Fewer than 4 options
                    // hides the fourth column, and fewer than 3 clears the third column's text.
                    if(length<4) {
                        holder.subTextView3.setVisibility(View.GONE);
                    }
                    if(length<3){
                        holder.subTextView2.setText("");
                    }
                }

                // Icon rows draw an icon above each column label, the normal icons at alpha 204 of
                // 255, and use 12sp text. In horizontal mode the second column is hidden.
                if(item.type == MENU_ITEM_TYPE.MENU_ICON){
                    if(isHorizontal){
                        holder.subTextView1.setVisibility(View.GONE);
                    }
                    holder.titleView.setTextSize(12.0f);
                    holder.subTextView1.setTextSize(12.0f);
                    holder.subTextView2.setTextSize(12.0f);
                    holder.subTextView3.setTextSize(12.0f);
                    Drawable dlDrawable = getResources().getDrawable(AppResources.DrawableRes2.ic_player_download);
                    Drawable bitrateDrawable = getResources().getDrawable(AppResources.DrawableRes2.mz_video_player_ic_bitrate);
                    Drawable favDrawable = getResources().getDrawable(AppResources.DrawableRes2.mz_video_player_ic_favorite_nor);
                    Drawable  favSelectedDrawable = getResources().getDrawable(AppResources.DrawableRes2.mz_video_player_ic_favorite_sel);
                    Drawable shareDrawable = getResources().getDrawable(AppResources.DrawableRes2.mz_video_player_ic_share);
                    dlDrawable.setAlpha(204);
                    bitrateDrawable.setAlpha(204);
                    favDrawable.setAlpha(204);
                    shareDrawable.setAlpha(204);
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(holder.titleView.getCompoundDrawables()[0], dlDrawable, holder.titleView.getCompoundDrawables()[2], holder.titleView.getCompoundDrawables()[0]);
                    holder.subTextView1.setCompoundDrawablesWithIntrinsicBounds(holder.subTextView1.getCompoundDrawables()[0], bitrateDrawable, holder.subTextView1.getCompoundDrawables()[2], holder.subTextView1.getCompoundDrawables()[0]);
                    holder.subTextView2.setCompoundDrawablesWithIntrinsicBounds(holder.subTextView2.getCompoundDrawables()[0], favDrawable, holder.subTextView2.getCompoundDrawables()[2], holder.subTextView2.getCompoundDrawables()[0]);
                    holder.subTextView3.setCompoundDrawablesWithIntrinsicBounds(holder.subTextView3.getCompoundDrawables()[0], shareDrawable, holder.subTextView3.getCompoundDrawables()[2], holder.subTextView3.getCompoundDrawables()[0]);
                    // Icon-to-text spacing uses the same scaled dimension in all four columns.
                    holder.titleView.setCompoundDrawablePadding(dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_icon_padding));
                    holder.subTextView1.setCompoundDrawablePadding(dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_icon_padding));
                    holder.subTextView2.setCompoundDrawablePadding(dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_icon_padding));
                    holder.subTextView3.setCompoundDrawablePadding(dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_icon_padding));
                    // A favorited row swaps the third column's icon for the selected version,
                    // which was never given the 204 alpha.
                    if(item.favorite){
                        holder.subTextView2.setCompoundDrawablesWithIntrinsicBounds(holder.subTextView2.getCompoundDrawables()[0], favSelectedDrawable, holder.subTextView2.getCompoundDrawables()[2], holder.subTextView2.getCompoundDrawables()[0]);
                    }
                }else{
                    // Non-icon rows use 14sp text in every column.
                    holder.titleView.setTextSize(14.0f);
                    holder.subTextView1.setTextSize(14.0f);
                    holder.subTextView2.setTextSize(14.0f);
                    holder.subTextView3.setTextSize(14.0f);
                }

                // Option rows: each of the first four options goes into its column, and the column
                // whose index equals selectedIndex gets the selected color. Options past the
                // fourth are not shown, and selectedIndex -1 highlights none.
                if(options!=null && options.size()>0){
                    holder.titleView.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_normal_color));
                    holder.subTextView1.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_normal_color));
                    holder.subTextView2.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_normal_color));
                    holder.subTextView3.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_normal_color));
                    for(int i=0; i<options.size(); i++){
                        boolean sel = (i==item.selectedIndex);
                        if(i == 0){
                            holder.titleView.setText(options.get(i));
                            if(sel) {
                                holder.titleView.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_selected_color));
                            }
                        }else if(i==1){
                            holder.subTextView1.setText(options.get(i));
                            if(sel) {
                                holder.subTextView1.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_selected_color));
                            }
                        }else if(i==2){
                            // When the row is favorited, the third column shows the
                            // cancel-favorite text in the selected color instead of its option.
                            if(item.favorite){
                                holder.subTextView2.setText(getResources().getString(AppResources.StringRes2.vb_menu_cancel_favorite));
                                holder.subTextView2.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_selected_color));
                            }else {
                                holder.subTextView2.setText(options.get(i));
                            }
                            if(sel) {
                                holder.subTextView2.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_selected_color));
                            }

                        }else if(i ==3){
                            holder.subTextView3.setText(options.get(i));
                            if(sel) {
                                holder.subTextView3.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_selected_color));
                            }
                        }
                    }
                    // Play and screen rows with fewer than 3 options set the third column to the
                    // original label but keep it INVISIBLE, so it still takes up space in the row.
                    if(options!=null
                            && options.size()<3
                            && (item.type==MENU_ITEM_TYPE.MENU_PLAY ||item.type ==MENU_ITEM_TYPE.MENU_SCREEN)){
                        holder.subTextView2.setText(getResources().getString(AppResources.StringRes2.vb_player_menu_original));
                        holder.subTextView2.setVisibility(View.INVISIBLE);
                    }
                    // These tags carry the position that onClick reads back. The third column
                    // loses its listener when there is no third option.
                    holder.titleView.setTag(position);
                    holder.subTextView1.setTag(position);
                    holder.subTextView2.setTag(position);
                    holder.subTextView3.setTag(position);

                    holder.titleView.setOnClickListener(this);
                    holder.subTextView1.setOnClickListener(this);
                    holder.subTextView2.setOnClickListener(this);
                    holder.subTextView3.setOnClickListener(this);
                    if(options.size()<3){
                        holder.subTextView2.setOnClickListener(null);
                    }
                    // In option rows only the columns respond; the row container itself is not
                    // clickable.
                    holder.itemLayout.setClickable(false);
                    // A disabled icon row dims its first column to 0.3 alpha and removes that
                    // column's listener; the other columns stay active.
                    if(item.type ==MENU_ITEM_TYPE.MENU_ICON){
                        if(item.enabled){
                            holder.titleView.setAlpha(1.0f);
                        }else {
                            holder.titleView.setAlpha(0.3f);
                            holder.titleView.setOnClickListener(null);
                        }

                    }
                }else {
                    // Rows without options act as a single choice. The whole row is the tap target
                    // and carries the position tag, and its title color reflects the selected
                    // flag.
                    holder.titleView.setText(item.title);
                    holder.subTextView1.setText("");
                    holder.subTextView2.setText("");
                    holder.subTextView3.setText("");
                    holder.titleView.setClickable(false);
                    holder.itemLayout.setOnClickListener(this);
                    holder.itemLayout.setTag(position);
                    if (isSelected) {
                        holder.titleView.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_selected_color));
                    } else {
                        holder.titleView.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_normal_color));
                    }
                }
                holder.menuLayout.setBackgroundColor(Color.TRANSPARENT);
            }

            // Sizes are applied to every row, title or not, after the content is bound.
            updateItemLayout(holder, isTitle, item.type);
        }
    }

    /**
     * All colors, strings and drawables used here come from the ScaledResources instance.
     */
    private Resources getResources(){
        return ScaledResources.getInstance();
    }

    /**
     * Sets row height and side margins, the divider's left margin and the title text margins from
     * scaled dimensions. Which dimensions apply depends on whether the row is a title, its type,
     * isLargeScreen and orientation.
     */
    private void updateItemLayout(MenuItemViewHolder holder, boolean isTitle, MENU_ITEM_TYPE type){
        LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) holder.titleView.getLayoutParams();
        LinearLayout.LayoutParams diverParams = (LinearLayout.LayoutParams) holder.dividerView.getLayoutParams();
        // The divider's left margin is the same dimension in both orientations, and its right
        // margin is always set to 0.
        int paddingLeft = dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_diver_margin_start_end);
        if(isHorizontal){
            paddingLeft = dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_diver_margin_start_end);
        }
        int height;
        int titleMargin = 0;
        int margin = 0;
        // Title rows get title height and title text margins on both sides, with no item margin.
        if(isTitle){
            height = dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_title_height);
            titleMargin = dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_title_margin_start);
            if(isHorizontal){
                height = dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_title_height);
                titleMargin = dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_title_margin_start);
                margin = 0;
            }
        }else{
            margin =  dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_grid_margin_start_end);
            if(isHorizontal){
                margin = dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_grid_margin_start_end);
            }
            // Icon rows keep the grid margin and switch between vertical and horizontal icon
            // heights.
            if(type == MENU_ITEM_TYPE.MENU_ICON){
                height =  dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_icon_item_vertical_height);
                if(isHorizontal){
                    height = dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_icon_item_horizontal_height);
                }
            }else{
                // With isLargeScreen set, audio track, subtitle track, decode mode, DLNA and
                // screen rows get list height and list margin, and every other type gets grid
                // height with the grid margin. Example: MENU_PLAY gets grid height here but list
                // height when isLargeScreen is false.
                if(isLargeScreen) {
                    if(type == MENU_ITEM_TYPE.MENU_AUDIO_TRACK || type == MENU_ITEM_TYPE.MENU_SUBTITLE_TRACK
                            || type == MENU_ITEM_TYPE.MENU_DECODEMODE || type == MENU_ITEM_TYPE.MENU_DLNA || type == MENU_ITEM_TYPE.MENU_SCREEN){
                        height = dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_list_item_height);
                        margin = dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_list_item_margin_start);

                        if(isHorizontal){
                            height = dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_list_item_height);
                            margin = dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_list_item_margin_start);
                        }
                    }else {
                        height = dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_grid_item_vertical_height);
                        if (isHorizontal) {
                            height = dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_grid_item_horizontal_height);
                        }
                    }
                }else{
                    // Without isLargeScreen, only speed and time rows use grid height; every other
                    // type uses list height and list margin.
                    if(type == MENU_ITEM_TYPE.MENU_SPEED || type == MENU_ITEM_TYPE.MENU_TIME){
                        height = dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_grid_item_vertical_height);
                        if(isHorizontal){
                            height = dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_grid_item_horizontal_height);
                        }
                    }else{
                        height = dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_list_item_height);
                        margin = dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_list_item_margin_start);
                        if(isHorizontal){
                            height = dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_list_item_height);
                            margin = dimens.getScaledDimension(AppResources.DimenRes.vb_player_more_list_item_margin_start);
                        }
                    }

                }
            }
        }
        itemParams.height = height;
        itemParams.leftMargin = margin;
        itemParams.rightMargin = margin;
        holder.itemLayout.setLayoutParams(itemParams);

        diverParams.leftMargin = paddingLeft;
        diverParams.rightMargin = 0;
        holder.dividerView.setLayoutParams(diverParams);
        // Non-title rows reach here with titleMargin 0, so their title text has no side margins.
        titleParams.leftMargin = titleMargin;
        titleParams.rightMargin = titleMargin;
        holder.titleView.setLayoutParams(titleParams);
    }

    /**
     * Counts every row, titles included.
     */
    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * Rows sharing a type form one section; findTitleIndex and updateSelection both match rows by
     * this value.
     */
    public enum MENU_ITEM_TYPE{
        MENU_ICON,
        MENU_SPEED,
        MENU_TIME,
        MENU_PLAY,
        MENU_SCREEN,
        MENU_AUDIO_TRACK,
        MENU_SUBTITLE_TRACK,
        MENU_DLNA,
        MENU_BITRATE,
        MENU_DECODEMODE,
    }

    /**
     * One menu row: either a section title or a row of options. onClick changes its selection and
     * favorite state, and bind reads them.
     */
    public static class MenuItem2{
        MENU_ITEM_TYPE type;
        boolean isTitle;
        boolean selected;
        String title;
        ArrayList<String> options;
        /**
         * -1 means no option column is highlighted.
         */
        int selectedIndex = -1;
        boolean enabled = false;
        boolean favorite = false;

        /**
         * Title row: no options, not selected, and selectedIndex left at -1.
         */
        public MenuItem2(MENU_ITEM_TYPE type, String title){
            this.type = type;
            isTitle = true;
            selected = false;
            this.title = title;
            options = null;
        }

        /**
         * Option row: selectedIndex, enabled and favorite are copied from playInfo's index, isVip
         * and isFree, so playInfo must not be null.
         */
        public MenuItem2(MENU_ITEM_TYPE type, boolean selected, String title, ArrayList<String> options, VideoPlayerCommonData.PlayInfo playInfo){
            this.type = type;
            isTitle = false;
            this.selected = selected;
            this.title = title;
            this.options = options;
            this.selectedIndex = playInfo.index;
            this.enabled = playInfo.isVip;
            this.favorite = playInfo.isFree;
        }
    }
}
