/*
 * Feeds a ListView of bitrate labels, highlighting one row and sizing each row's height by screen
 * orientation. setData replaces the labels and the selected index together, while
 * setSelectedPosition and setHorizontal each change one piece of state. Every setter calls
 * notifyDataSetChanged, so getView runs again for each visible row. On each run it reapplies the
 * row height through updateItemLayout and marks the TextView selected only when its position
 * equals selectedPosition.
 */
package com.meizu.media.video.base.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.player.utils.ScaledResources;

import java.util.ArrayList;

public class BitrateAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private ArrayList<String> items = new ArrayList<String>();
    private int selectedPosition = 0;
    private boolean horizontal = false;

    private class BitrateViewHolder {
        TextView titleView;
    }

    public BitrateAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Copies the labels into the adapter's own list instead of keeping the caller's list, so later
     * changes to the caller's list only show after another setData. A null datas makes addAll
     * throw.
     */
    public void setData(int position, ArrayList<String> datas) {
        selectedPosition = position;
        if (items != null) {
            if (items.size() > 0) {
                items.clear();
            }
            items.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setHorizontal(boolean isHorizontal) {
        this.horizontal = isHorizontal;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the label string, so callers that need the text must
        // read it elsewhere.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        BitrateViewHolder holder = null;
        // A new view gets its TextView cached in a holder stored as the tag; a recycled view
        // reuses that holder and skips findViewById.
        if(convertView == null) {
            convertView = inflater.inflate(AppResources.LayoutRes2.vb_player_bitrate_listview_item, null);
            holder = new BitrateViewHolder();
            holder.titleView = (TextView) convertView.findViewById(AppResources.IdRes2.bitrate_tv);
            convertView.setTag(holder);

        } else {
            holder = (BitrateViewHolder) convertView.getTag();
        }

        // A recycled view may still carry the other orientation's height, so the height is
        // reapplied on every bind.
        updateItemLayout(holder);

        if(items != null && items.size() > 0) {
            holder.titleView.setText(items.get(position));
        }

        // Both branches are needed because a recycled view may still be marked selected from an
        // earlier position.
        if(selectedPosition == position) {
            holder.titleView.setSelected(true);
        } else {
            holder.titleView.setSelected(false);
        }

        return convertView;
    }

    private void updateItemLayout(BitrateViewHolder holder) {
        LinearLayout.LayoutParams bitrateParams = (LinearLayout.LayoutParams) holder.titleView.getLayoutParams();

        // Horizontal rows take their height from getScaledDimension, while vertical rows use the
        // unscaled pixel size.
        if(horizontal) {
            bitrateParams.height = ((ScaledResources) ScaledResources.getInstance()).getScaledDimension(AppResources.DimenRes.vb_player_bitrate_item_horizontal_height);
        } else {
            bitrateParams.height = ScaledResources.getInstance().getDimensionPixelSize(AppResources.DimenRes.vb_player_bitrate_item_vertical_height);
        }

        holder.titleView.setLayoutParams(bitrateParams);
    }
}
