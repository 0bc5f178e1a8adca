/*
 * Shows a flat menu list in which title rows (isTitle) head groups of option rows that share the
 * same MENU_ITEM_TYPE. Binding styles title rows as non-clickable headers tagged -1. Option rows
 * become clickable, are tagged with their adapter position and show a check icon when selected.
 * Clicking an unselected option moves the group's selection to it, refreshes the list and reports
 * the option's offset below its group title to the listener. The list passed to setItems is kept
 * by reference, so selection changes are written into the caller's MenuItem2 objects.
 */
package com.meizu.media.video.base.player.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.player.utils.ScaledResources;

import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The adapter itself is the click listener attached to every option row, and the row's tag tells
 * it which item was clicked.
 */
public class PlayerMenuAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private OnMenuItemClickListener listener;
    private ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
    private int selectedIndex = -1;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
        bindMenuItem(menuItemHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuViewHolder(parent, viewType);
    }

    public static enum MENU_ITEM_TYPE {
        MENU_PLAY,
        MENU_SCREEN,
        MENU_AUDIO_TRACK,
        MENU_SUBTITLE_TRACK,
        MENU_DLNA,
        MENU_BITRATE,
        MENU_DECODEMODE,
    }

    /**
     * The three-argument constructor builds an option row with a given selected state; the
     * two-argument one builds a group title that is never selected.
     */
    public static class MenuItem2 {
        public MENU_ITEM_TYPE type;
        public boolean isTitle = false;
        public boolean selected = false;
        public String title = null;

        public MenuItem2(MENU_ITEM_TYPE type, boolean selected, String title) {
            this.type = type;
            isTitle = false;
            this.selected = selected;
            this.title = title;
        }

        public MenuItem2(MENU_ITEM_TYPE type, String title) {
            this.type = type;
            isTitle = true;
            selected = false;
            this.title = title;
        }
    }

    public PlayerMenuAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the index of the first title row with the given type, which onClick uses as the base
     * of that group. It returns 0 when the list is empty or has no such title.
     */
    private int findSelectedIndex(MENU_ITEM_TYPE type) {
        if(items != null && items.size() > 0) {
            for(int i = 0; i < items.size(); i++) {
                if(items.get(i).type == type && items.get(i).isTitle == true) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Marks only the row at position as selected and clears every other row of the same type,
     * title rows included, so each group keeps at most one selected option.
     */
    private void updateSelection(MENU_ITEM_TYPE type, int position) {
        if(items != null && items.size() > 0) {
            for(int i = 0; i < items.size(); i++) {
                if(items.get(i).type == type) {
                    if(i == position) {
                        items.get(i).selected = true;
                    } else {
                        items.get(i).selected = false;
                    }
                }
            }
        }
    }

    public interface OnMenuItemClickListener {
        void onItemClick(View view, MENU_ITEM_TYPE type, int selectIdx);
    }

    @Override
    public void onClick(View view) {
        if(listener != null) {
            // Title rows are tagged -1 and are never handled. The tag must be an Integer, as set
            // in bindMenuItem, or the cast fails.
            if(items != null && (Integer)view.getTag() != -1) {
                int clickIndex = (Integer) view.getTag();
                // Converts the list index into the option's index inside its group. For example,
                // with [AUDIO title 0, opt 1, opt 2, SUBTITLE title 3, opt 4, opt 5], clicking 5
                // gives 5 - 3 - 1 = 1, the second subtitle option.
                int selectIdx = clickIndex - findSelectedIndex(items.get(clickIndex).type) - 1;
                // Clicking the option that is already selected changes nothing and does not call
                // the listener.
                if(items.get(clickIndex).selected == false) {
                    updateSelection(items.get(clickIndex).type, clickIndex);
                    // The refresh comes before the callback, so the listener runs after the new
                    // selection is already in the data.
                    notifyDataSetChanged();
                    listener.onItemClick(view, items.get(clickIndex).type, selectIdx);
                }
            }
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the caller's list itself, not a copy. A null list makes getItemCount throw on the
     * next layout.
     */
    public void setItems(ArrayList<MenuItem2> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static class MenuItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView nameView;
        ImageView selectedIcon;
        View divider;

        public MenuItemViewHolder(View view) {
            super(view);
        }
    }

    /**
     * parent and itemType are not used; every row, title or option, inflates the same layout and
     * is then styled in bindMenuItem.
     */
    public MenuItemViewHolder createMenuViewHolder(ViewGroup parent, int itemType) {
        RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(context).inflate(AppResources.LayoutRes2.vb_player_menu_item, null);
        MenuItemViewHolder holder = new MenuItemViewHolder(itemView);
        holder.itemLayout = (RelativeLayout) itemView.findViewById(AppResources.IdRes2.player_menu_item);
        holder.nameView = (TextView) itemView.findViewById(AppResources.IdRes2.menu_name);
        holder.selectedIcon = (ImageView) itemView.findViewById(AppResources.IdRes2.menu_item_selected);
        holder.divider = itemView.findViewById(AppResources.IdRes2.menu_divider);

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindMenuItem(final MenuItemViewHolder holder, int position) {
        if(items != null && position < items.size()) {
            boolean isTitle = items.get(position).isTitle;
            if(isTitle) {
                // The title style hides the divider and the check icon, uses 12sp text on a fixed
                // background, and sets tag -1 with clickable false so onClick ignores the row.
                holder.divider.setVisibility(View.GONE);
                holder.selectedIcon.setVisibility(View.GONE);
                holder.nameView.setSelected(false);
                holder.nameView.setTextSize(12.0f);
                holder.nameView.setTextColor(getPlayerResources().getColor(AppResources.ColorRes2.vb_more_filtertitle_text_color));
                holder.nameView.setText(items.get(position).title);
                holder.itemLayout.setBackgroundColor(context.getResources().getColor(AppResources.ColorRes2.vb_more_filtertitle_bg_color));
                holder.itemLayout.setTag(-1);
                holder.itemLayout.setClickable(false);
            } else {
                // The divider is hidden for the last row and for a row followed by a title, so
                // lines only separate options within one group. INVISIBLE keeps its space, unlike
                // GONE on titles.
                if(position == getItemCount()-1 || items.get(position+1).isTitle == true
                   || position + 1 >= getItemCount() ) {
                    holder.divider.setVisibility(View.INVISIBLE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
                holder.selectedIcon.setVisibility(View.INVISIBLE);
                holder.nameView.setTextSize(14.0f);
                holder.nameView.setText(items.get(position).title);
                // Set on every bind because a recycled holder may have been a title row;
                // setOnClickListener also makes the view clickable again after the title branch
                // turned that off.
                holder.itemLayout.setOnClickListener(this);
                holder.itemLayout.setTag(position);
                // Clears the background a recycled title row may have left behind.
                holder.itemLayout.setBackgroundColor(0);
                if(items.get(position).selected == true) {
                    holder.nameView.setSelected(true);
                    holder.nameView.setTextColor(getPlayerResources().getColor(AppResources.ColorRes2.vb_text_selected_color));
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.nameView.setSelected(false);
                    holder.nameView.setTextColor(getPlayerResources().getColor(AppResources.ColorRes2.vb_text_normal_color));
                    holder.selectedIcon.setVisibility(View.INVISIBLE);
                }
            }
            // Runs after the content is set so the row gets the sizes for its kind; a recycled
            // holder may still have the other kind's params.
            updateLayoutParams(holder, isTitle);
        }
    }

    private Resources getPlayerResources() {
        return ScaledResources.getInstance();
    }

    /**
     * Option rows get a scaled height plus start and end margins that leave room for the check
     * icon. Title rows get a fixed height with left and right margins. The title branch leaves the
     * hidden icon and divider params unchanged.
     */
    private void updateLayoutParams(MenuItemViewHolder holder, boolean isTitle) {
        RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams)holder.itemLayout.getLayoutParams();
        RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams)holder.nameView.getLayoutParams();
        RelativeLayout.LayoutParams selectParams = (RelativeLayout.LayoutParams)holder.selectedIcon.getLayoutParams();
        RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams)holder.divider.getLayoutParams();
        if(!isTitle) {
            if(itemParams != null) {
                itemParams.height = ((ScaledResources)getPlayerResources()).getScaledDimension(AppResources.DimenRes.vb_player_more_gridviewitem_layout_height);
            }
            if(nameParams != null) {
                MarginLayoutParamsCompat.setMarginStart(nameParams, getPlayerResources().getDimensionPixelSize(AppResources.DimenRes.vb_player_more_filtergrid_child_title_margin));
                // The end margin is the title margin plus the icon's right margin, for example 16
                // + 12 = 28 px, so long names stop short of the check icon.
                MarginLayoutParamsCompat.setMarginEnd(nameParams,
                        getPlayerResources().getDimensionPixelSize(AppResources.DimenRes.vb_player_more_filtergrid_child_title_margin)
                          + getPlayerResources().getDimensionPixelSize(AppResources.DimenRes.vb_player_more_filtergrid_selected_img_right_margin));
            }
            if(selectParams != null) {
                MarginLayoutParamsCompat.setMarginEnd(selectParams, getPlayerResources().getDimensionPixelSize(AppResources.DimenRes.vb_player_more_filtergrid_selected_img_right_margin));
            }
            if(dividerParams != null) {
                MarginLayoutParamsCompat.setMarginStart(dividerParams, getPlayerResources().getDimensionPixelSize(AppResources.DimenRes.vb_list_divider_padding));
                MarginLayoutParamsCompat.setMarginEnd(dividerParams, getPlayerResources().getDimensionPixelSize(AppResources.DimenRes.vb_list_divider_padding));
            }
        } else {
            if(nameParams != null) {
                nameParams.height = getPlayerResources().getDimensionPixelSize(AppResources.DimenRes.vb_player_more_filtertitle_layout_height);
                // Title rows set absolute left and right margins, while option rows use start and
                // end margins that follow layout direction.
                nameParams.leftMargin = getPlayerResources().getDimensionPixelSize(AppResources.DimenRes.vb_player_more_filtertitle_margin);
                nameParams.rightMargin = getPlayerResources().getDimensionPixelSize(AppResources.DimenRes.vb_player_more_filtertitle_margin);
            }
            if(itemParams != null) {
                itemParams.height = getPlayerResources().getDimensionPixelSize(AppResources.DimenRes.vb_player_more_filtertitle_layout_height);
            }
        }
        // Writing the edited params back asks each view to lay out again with the new sizes.
        holder.itemLayout.setLayoutParams(itemParams);
        holder.nameView.setLayoutParams(nameParams);
        holder.selectedIcon.setLayoutParams(selectParams);
        holder.divider.setLayoutParams(dividerParams);
    }
}
