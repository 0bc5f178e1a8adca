/*
 * Shows channel programs as text-button grid cells and delivers button clicks to a listener after
 * a short delay. getView inflates or reuses a cell, keeps its TextView in the cell's tag and puts
 * the bound program bean on the button's own tag. The shared click listener reads that bean into
 * pendingProgram and reposts delayedClickTask, so a burst of clicks reaches the listener once.
 * Nothing shows until setPrograms is called, and clicks are dispatched only while a listener is
 * set.
 */
package com.meizu.media.video.base.online.ui.module;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramItemBean;

import java.util.ArrayList;

public class ChannelProgramAdapter extends BaseAdapter {
    private Context context = null;
    private ArrayList<ChannelProgramItemBean> programs;

    public interface ProgramClickListener {
        public void onProgramClick(ChannelProgramItemBean program);
    }

    private ProgramClickListener clickListener;
    private Handler handler;

    public ChannelProgramAdapter(Context context) {
        this.context = context;
    }

    public void setPrograms(ArrayList<ChannelProgramItemBean> programs) {
        this.programs = programs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list both count as zero cells.
        return (programs != null && programs.size() > 0) ? programs.size() : 0;
    }

    public ChannelProgramItemBean getProgram(int index) {
        // Returns null when there is no list or the index is at or past the count.
        return (programs == null || getCount() == 0 || index >= getCount()) ? null : programs.get(index);
    }

    @Override
    public Object getItem(int position) {
        return getProgram(position);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView button = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    AppResources.LayoutRes2.vb_searchcontent_album_contentmore_grid_item, null, false);
            button = (TextView) convertView
                    .findViewById(AppResources.IdRes2.searchcontent_album_contentmore_grid_item_button);
            // Caching the TextView in the cell's tag lets a reused cell skip findViewById.
            convertView.setTag(button);
        } else {
            button = (TextView) convertView.getTag();
        }
        if (null != button) {
            // Enabled state and size are set again on every bind because a recycled cell may still
            // carry another program's state.
            button.setEnabled(true);
            button.setFocusable(false);
            button.setClickable(false);
            ChannelProgramItemBean info = getProgram(position);
            if (null != info) {
                // This entry shows a fixed resource string at 12 instead of a title, and is never
                // disabled by its bean.
                if ("2".equals(info.getFlag())) {// 更多频道
                    button.setText(context.getResources().getString(AppResources.StringRes2.vb_more_tv));
                    button.setTextSize(12);
                } else {
                    button.setText(info.getProgramTitle());
                    button.setEnabled(info.isEnabled());
                    button.setTextSize(14);
                }
                // The click listener reads the program back from this tag.
                button.setTag(info);
            }
        }
        parent.setClipChildren(false);
        if (null != button) {
            button.setOnClickListener(itemClickListener);
        }
        return convertView;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ChannelProgramItemBean programInfo = (ChannelProgramItemBean) v.getTag();
            pendingProgram = programInfo;
            if (null != programInfo && clickListener != null) {
                // The handler is created on the thread that delivers the first qualifying click.
                if (handler == null) {
                    handler = new Handler();
                }
                // Removing before posting makes clicks restart the timer: clicks at 0 and 100 ms
                // give one callback near 250 ms, with the second click's program.
                handler.removeCallbacks(delayedClickTask);
                handler.postDelayed(delayedClickTask, 150);
            }
        }

    };

    private ChannelProgramItemBean pendingProgram;

    private Runnable delayedClickTask = new Runnable() {

        @Override
        public void run() {
            // Checked again at run time because the listener or pending program may have changed
            // during the delay.
            if (null != pendingProgram && clickListener != null) {
                clickListener.onProgramClick(pendingProgram);
            }
        }
    };

    public void setOnProgramClickListener(ProgramClickListener listener) {
        clickListener = listener;
    }
}
