/*
 * Builds one row of a grouped download list, stacking an optional group header, the download entry
 * and a thin divider vertically inside this view. Both layouts are inflated into this view, and
 * their widgets are kept in fields, several of them public so an adapter can fill them directly.
 * setHeader chooses between a hidden header, an expanded group that shows the entry, and a
 * collapsed group that shows a thumbnail instead. The two click-listener setters also change the
 * visibility of the header and the entry, so the last call decides what stays visible.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meizu.media.common.widget.FixedSizeImageView;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.util.DimenHelper;

public class DownloadListItem extends LinearLayout {

    public View groupHeader;
    public TextView groupNameText;
    private TextView childCountText;
    
    public TextView stateText;
    public TextView sizeText;
    public TextView speedText;
    public ProgressBar progressBar;
    public FixedSizeImageView iconView;
    public TextView nameText;

    private DimenHelper dimens;
    private int headerPadding;

    public DownloadListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DownloadListItem(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        dimens = DimenHelper.getInstance();
        headerPadding = dimens
                .getDimensionPixelSize(AppResources.DimenRes.vb_local_video_group_header_vertical_padding);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout and returns this view. headerView
        // and itemView are therefore this view, and every lookup searches the whole row.
        View headerView = inflater.inflate(AppResources.LayoutRes2.vb_local_video_item_group, this);
        groupHeader = headerView.findViewById(AppResources.IdRes2.group_header);
        groupNameText = (TextView) headerView.findViewById(AppResources.IdRes2.group_name);
        childCountText = (TextView) headerView.findViewById(AppResources.IdRes2.child_count);
        
        View itemView = inflater.inflate(AppResources.LayoutRes2.vb_download_list_item, this);
        stateText = (TextView)itemView.findViewById(AppResources.IdRes2.download_state);
        progressBar = (ProgressBar) itemView.findViewById(AppResources.IdRes2.download_progress);
        sizeText = (TextView) itemView.findViewById(AppResources.IdRes2.download_size);
        speedText = (TextView)itemView.findViewById(AppResources.IdRes2.download_speed_bps);
        iconView = (FixedSizeImageView) itemView.findViewById(AppResources.IdRes2.icon);
        nameText = (TextView) itemView.findViewById(AppResources.IdRes2.download_name);
        
        // The divider is added last, so it sits below the header and the entry. Its height and
        // side margins come from dimension resources.
        View line = new View(context);
        line.setId(AppResources.IdRes2.vb_line);
        line.setBackgroundColor(0xffe6e6e6);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                dimens.getDimensionPixelSize(AppResources.DimenRes.vb_list_item_divider_1px));
        params.leftMargin = params.rightMargin = dimens
                .getDimensionPixelSize(AppResources.DimenRes.vb_content_spacing);
        line.setLayoutParams(params);
        this.addView(line);
    }

    /**
     * Re-reads the header padding because the dimension may resolve differently under the new
     * configuration. The new value is applied only by the next setHeader call that takes the
     * collapsed branch.
     */
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        headerPadding = dimens
                .getDimensionPixelSize(AppResources.DimenRes.vb_local_video_group_header_vertical_padding);
    }

    /**
     * orientation is a LinearLayout orientation for the name and count block, or -1 to hide the
     * header. HORIZONTAL is treated as expanded and any other value as collapsed.
     */
    public void setHeader(String name, String countStr, int countStringAppearance,
            int orientation) {
        // orientation为-1时不显示分组头
        if (orientation != -1) {
            groupHeader.setVisibility(View.VISIBLE);
            groupNameText.setText(name);
            childCountText.setTextAppearance(getContext(), countStringAppearance);
            childCountText.setText(countStr);
            
            
            LinearLayout ll = (LinearLayout)findViewById(AppResources.IdRes2.group_name_count);
            ll.setOrientation(orientation);
            final boolean horizontal = orientation == LinearLayout.HORIZONTAL;
            findViewById(AppResources.IdRes2.expand_icon).setSelected(horizontal);
            // When expanded, the expand icon is selected, the thumbnail is hidden, the count has
            // no padding and the download entry is shown. When collapsed, the count gets
            // headerPadding above it, the thumbnail is shown and the entry is hidden.
            if (horizontal) {
                findViewById(AppResources.IdRes2.group_thumb).setVisibility(View.GONE);
                findViewById(AppResources.IdRes2.child_count).setPadding(0,0,0,0);
                findViewById(AppResources.IdRes2.download_list_item).setVisibility(View.VISIBLE);
            } else {
                findViewById(AppResources.IdRes2.child_count).setPadding(0,headerPadding,0,0);
                findViewById(AppResources.IdRes2.group_thumb).setVisibility(View.VISIBLE);
                findViewById(AppResources.IdRes2.download_list_item).setVisibility(View.GONE);
            }
            
        } else {
            groupHeader.setVisibility(View.GONE);
        }
    }
    
    /**
     * Stores data as the entry's tag so one shared listener can tell rows apart. A null listener
     * hides the entry, overriding whatever setHeader chose.
     */
    public void setItemOnClickListener(OnClickListener l, Object data) {
        View itemView = findViewById(AppResources.IdRes2.download_list_item);
        if (itemView != null) {
            itemView.setTag(data);
            itemView.setOnClickListener(l);
            if (l != null) {
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null listener hides the header even when setHeader showed it, so the order of these calls
     * matters.
     */
    public void setGroupHeaderClickListener(OnClickListener l) {
        groupHeader.setOnClickListener(l);
        if (l != null) {
            groupHeader.setVisibility(View.VISIBLE);
        } else {
            groupHeader.setVisibility(View.GONE);
        }
    }
}
