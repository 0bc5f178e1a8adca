/*
 * Adapts a ListView of video titles in which one row is highlighted. Each row reports taps to
 * OnVideoSelectListener by position. The highlight changes through setData, or through
 * selectPosition, which sends a message so that the new index and the refresh happen on the
 * Handler's thread. Margins and height from ScaledResources are reapplied to each row on every
 * bind.
 */
package com.meizu.media.video.base.player.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.player.bean.VideoPlayerDataBean;
import com.meizu.media.video.base.player.utils.ScaledResources;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private ArrayList<VideoPlayerDataBean.VideoItem> items = new ArrayList<VideoPlayerDataBean.VideoItem>();
    private int selectedPosition = -1;
    private OnVideoSelectListener listener;

    private final int layoutType = 1;

    private class VideoItemViewHolder {
        TextView titleView;
        View divider;
    }

    public interface OnVideoSelectListener {
        void onSelect(int position);
    }

    /**
     * Copies the items into the adapter's own list; a null datas makes addAll throw. No refresh is
     * needed because no list is observing yet.
     */
    public VideoListAdapter(Context context, int position, ArrayList<VideoPlayerDataBean.VideoItem> datas) {
        selectedPosition = position;
        if (items != null) {
            if (items.size() > 0) {
                items.clear();
            }
            items.addAll(datas);
        }
        inflater = LayoutInflater.from(context);
    }

    public void setOnVideoSelectListener(OnVideoSelectListener listener) {
        this.listener = listener;
    }

    public void setData(int position, ArrayList<VideoPlayerDataBean.VideoItem> datas) {
        selectedPosition = position;
        if (items != null) {
            if (items.size() > 0) {
                items.clear();
            }
            items.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        VideoItemViewHolder holder = null;
        if(convertView == null) {
            convertView = inflater.inflate(AppResources.LayoutRes2.vb_player_vertical_listview_item, null);
            holder = new VideoItemViewHolder();
            holder.titleView = (TextView) convertView.findViewById(AppResources.IdRes2.video_item_title);
            holder.divider = convertView.findViewById(AppResources.IdRes2.video_item_divider);
            convertView.setTag(holder);

        } else {
            holder = (VideoItemViewHolder) convertView.getTag();
        }

        // A new listener is attached on every bind so that it captures this call's position; a
        // recycled row therefore reports the position it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onSelect(position);
                }
            }
        });

        updateItemLayout(holder);

        if(items != null && items.size() > 0) {
            // Reads mOnlineItem.title, so every item must carry a non-null mOnlineItem.
            holder.titleView.setText(items.get(position).mOnlineItem.title);
        }
        if(selectedPosition == position) {
            holder.titleView.setSelected(true);
        } else {
            holder.titleView.setSelected(false);
        }

        return convertView;
    }

    /**
     * The no-argument Handler is tied to the Looper of the thread that builds the adapter, so
     * construction must happen on a thread with a Looper, normally the main thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle;
            if(msg != null){
                bundle = msg.getData();
                switch(msg.what){
                    case 1:
                        // Message 1 carries the new index under the "selectPosition" key that
                        // selectPosition writes.
                        selectedPosition = bundle.getInt("selectPosition");
                        notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * The change is queued, not applied now: selectedPosition and the highlight only update once
     * the handler's thread handles the message. This lets any thread call it.
     */
    public void selectPosition(int selectedPosition){
        Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putInt("selectPosition", selectedPosition);
        msg.setData(bundle);
        if(handler != null) {
            handler.sendMessage(msg);
        }
    }

    private Resources getPlayerResources() {
        return ScaledResources.getInstance();
    }

    /**
     * Reapplied on every bind. Margins use plain pixel sizes, while the row height goes through
     * getScaledDimension.
     */
    private void updateItemLayout(VideoItemViewHolder holder) {
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) holder.titleView.getLayoutParams();
        LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();

        if(titleParams != null) {
            titleParams.leftMargin = getPlayerResources().getDimensionPixelSize(AppResources.DimenRes.vb_video_list_text_padding_left);
            titleParams.rightMargin = getPlayerResources().getDimensionPixelSize(AppResources.DimenRes.vb_video_list_text_padding_right);
            titleParams.height = ((ScaledResources) getPlayerResources()).getScaledDimension(AppResources.DimenRes.vb_video_list_item_hight);
        }
        if(dividerParams != null) {
            dividerParams.leftMargin = getPlayerResources().getDimensionPixelSize(AppResources.DimenRes.vb_video_list_divider_padding_left);
            dividerParams.rightMargin = getPlayerResources().getDimensionPixelSize(AppResources.DimenRes.vb_video_list_divider_padding_right);
        }

        holder.titleView.setLayoutParams(titleParams);
        holder.divider.setLayoutParams(dividerParams);
    }

}
