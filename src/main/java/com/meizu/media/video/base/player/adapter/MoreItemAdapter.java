/*
 * Fills the player's "more" menu list from label strings, one row per string. getView reuses rows
 * through a ViewHolder, sets the label, colors the download entry by the isDimmed flag, hides the
 * last row's divider and resizes each row from player resources. A row click reports only its
 * position to the optional listener.
 */
package com.meizu.media.video.base.player.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppContext;
import com.meizu.media.video.base.ResourceIds;
import com.meizu.media.video.base.player.utils.PlayerUtils;

import java.util.ArrayList;

/**
 * 播放器“更多”弹出框的列表适配器
 */
public class MoreItemAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private ArrayList<String> items;
    private OnItemClickListener listener;
    /**
     * Only affects the row whose label equals the download menu string: true gives it the same
     * color as the other rows, false a fixed literal color.
     */
    private boolean isDimmed = true;

    public MoreItemAdapter(Context context, ArrayList<String> items, boolean mmed) {
        this.items = items;
        this.isDimmed = mmed;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the label, so callers needing the text must read
        // it from their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view already carries its holder in its tag, so the three child lookups run
        // only when a row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIds.ResLayout.vb_player_more_item, null);
            holder = new ViewHolder();
            holder.itemLayout = (RelativeLayout) convertView.findViewById(ResourceIds.Ids.player_more_item_ly);
            holder.nameView = (TextView) convertView.findViewById(ResourceIds.Ids.more_item_name);
            holder.divider = convertView.findViewById(ResourceIds.Ids.more_item_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (null != items) {
            holder.nameView.setText(items.get(position));
        }

        // The label is compared with the localized download string, so this match follows the
        // language of the app's current resources.
        if(StringUtils2.contentEquals((CharSequence) items.get(position), AppContext.getContext().getResources().getString(ResourceIds.ResString.vb_menu_download))){
            if(isDimmed){
                holder.nameView.setTextColor(getPlayerResources().getColor(ResourceIds.ResColor.vb_white_60_color));
            }else{
                holder.nameView.setTextColor(0x33ffffff);
            }
           
        }else{
            holder.nameView.setTextColor(getPlayerResources().getColor(ResourceIds.ResColor.vb_white_60_color));
        }
        // With three items, position 2 is the last row and its divider is hidden; INVISIBLE keeps
        // the divider's space, so the row height does not change.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on every bind, so a recycled view reports the position it was
        // most recently bound to.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onItemClick(position);
                }
            }
        });
        adjustLayout(holder);
        return convertView;
    }



    /**
     * Row height comes from the PlayerUtils getPixelSize helper, while the margins use the
     * standard getDimensionPixelSize; a null params object is left unchanged and set back as is.
     */
    private void adjustLayout( ViewHolder vh ) {
        RelativeLayout.LayoutParams lpTitle = (RelativeLayout.LayoutParams) vh.nameView.getLayoutParams();
        RelativeLayout.LayoutParams lpLayout = (RelativeLayout.LayoutParams) vh.itemLayout.getLayoutParams();
        RelativeLayout.LayoutParams lpDividerLayout = (RelativeLayout.LayoutParams) vh.divider.getLayoutParams();
        if (lpLayout != null) {
            lpLayout.height = ((PlayerUtils) getPlayerResources()).getPixelSize(ResourceIds.ResDimen.vb_player_more_item_ly_height);
        }
        if (lpTitle != null) {
            lpTitle.leftMargin = getPlayerResources().getDimensionPixelSize(ResourceIds.ResDimen.vb_play_more_filtergrid_child_title_left_margin);
            lpTitle.rightMargin = getPlayerResources().getDimensionPixelSize(ResourceIds.ResDimen.vb_play_more_filtergrid_child_title_right_margin);
        }

        if (lpDividerLayout != null) {
            lpDividerLayout.leftMargin = getPlayerResources().getDimensionPixelSize(
                    ResourceIds.ResDimen.vb_video_list_divider_padding_left);
            lpDividerLayout.rightMargin = getPlayerResources().getDimensionPixelSize(
                    ResourceIds.ResDimen.vb_video_list_divider_padding_right);
        }

        vh.nameView.setLayoutParams(lpTitle);
        vh.itemLayout.setLayoutParams(lpLayout);
        vh.divider.setLayoutParams(lpDividerLayout);
    }
    /**
     * All colors and dimensions are read from the shared PlayerUtils instance rather than from the
     * constructor's context.
     */
    private Resources getPlayerResources() {
        return PlayerUtils.getInstance();
    }
    private class ViewHolder {
        RelativeLayout itemLayout;
        View divider;
        TextView nameView;
        
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
