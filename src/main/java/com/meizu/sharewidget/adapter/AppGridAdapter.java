/*
 * Grid adapter that shows each TargetInfo as a cell with its label and an icon loaded through an
 * ImageLoader built on the supplied executor. Cells are reused through a ViewHolder kept in the
 * view tag. Every bind reapplies the current background and text colour, so setTextColor and
 * setBackgroundRes show up on cells bound after the call.
 */
package com.meizu.sharewidget.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.sharewidget.R;
import com.meizu.sharewidget.utils.ImageLoader;
import com.meizu.sharewidget.utils.TargetInfo;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class AppGridAdapter extends BaseAdapter {
    private Context context;
    private List<TargetInfo> items;
    private LayoutInflater inflater;
    @ColorInt
    private int textColor;
    private Resources resources;
    private ImageLoader imageLoader;
    private int launcherIconDensity;
    private PackageManager packageManager;
    private int iconWidth;
    private int iconHeight;
    @DrawableRes
    private int backgroundRes;

    public AppGridAdapter(Context context, List<TargetInfo> items, ThreadPoolExecutor executor,
                          @ColorInt int textColor, int backgroundRes) {
        // The application context is kept for inflating and package lookups, while resources and
        // icon sizes are read from the passed context.
        this.context = context.getApplicationContext();
        this.packageManager = this.context.getPackageManager();
        this.items = items;
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            // Density used when loading launcher icons; if ActivityManager is null it stays 0,
            // which is the value the log line reports.
            this.launcherIconDensity = activityManager.getLauncherLargeIconDensity();
        } else {
            Log.d("GridViewAdapter", "ActivityManager == null, use default dpi=" + launcherIconDensity);
        }
        this.inflater = LayoutInflater.from(this.context);
        this.textColor = textColor;
        this.backgroundRes = backgroundRes;
        this.resources = context.getResources();
        this.imageLoader = new ImageLoader(executor);
        this.iconWidth = context.getResources().getDimensionPixelSize(R.dimen.item_icon_width);
        // Height reads the same width dimension, so every icon is requested as a square.
        this.iconHeight = context.getResources().getDimensionPixelSize(R.dimen.item_icon_width);
    }

    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no position is requested from it.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getTarget(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, so an item's id changes when the list is reordered or shrunk.
        return position;
    }

    public TargetInfo getTarget(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated only when there is no recycled view; otherwise its holder is
        // taken from the tag set here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_share_view_pager, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(getTarget(position), position);
        return convertView;
    }

    class ViewHolder {
        private View itemView;
        private ImageView iconView;
        private TextView nameView;

        ViewHolder(View itemView) {
            this.itemView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.item_app_name);
            iconView = (ImageView) itemView.findViewById(R.id.item_app_icon);
        }

        void bind(TargetInfo resolveInfo, int position) {
            itemView.setBackgroundResource(backgroundRes);
            nameView.setText(resolveInfo.label);
            nameView.setTextColor(textColor);
            // Hands the icon request to the ImageLoader, with the launcher density and the icon
            // size in pixels.
            imageLoader.loadDrawable(iconView, resolveInfo, launcherIconDensity,
                    packageManager, resources, iconWidth, iconHeight);
        }
    }
}
