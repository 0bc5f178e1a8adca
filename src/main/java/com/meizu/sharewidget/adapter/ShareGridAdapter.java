/*
 * Shows share targets in a grid and loads each icon lazily the first time its row is bound.
 * getView inflates or reuses a row and binds the label. It then either shows a cached icon or
 * starts a background task that loads and processes the icon into the shared ShareItem. The
 * holder's boundItem lets a finished task skip a row that now shows another item. createIntent
 * turns a position into a launch intent aimed at that item's activity, based on the item's own
 * intent or on baseIntent.
 */
package com.meizu.sharewidget.adapter;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.sharewidget.ShareResources;
import com.meizu.sharewidget.util.IconUtils;
import com.meizu.sharewidget.util.ShareItem;
import com.meizu.sharewidget.util.ShareStyler;

import java.util.List;

public class ShareGridAdapter extends BaseAdapter {
    /**
     * The caller's list itself, not a copy, so getCount and getView see any later edits the caller
     * makes.
     */
    private List<ShareItem> items;
    private Intent baseIntent;
    private PackageManager packageManager;
    private LayoutInflater inflater;
    private int iconDensity;
    private Context context;
    private int themeMode;
    private int mode;
    private int selectedPosition = -1;

    public ShareGridAdapter(Context context, Intent baseIntent, List<ShareItem> items, int mode, boolean isDarkBg) {
        // Package and resource lookups use the application context. The inflater below uses the
        // context that was passed in.
        this.context = context.getApplicationContext();
        packageManager = this.context.getPackageManager();
        this.items = items;

        ActivityManager activityManager = (ActivityManager) this.context
                .getSystemService(Context.ACTIVITY_SERVICE);
        iconDensity = activityManager.getLauncherLargeIconDensity();

        this.baseIntent = baseIntent;
        this.mode = mode;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getShareItem(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public ShareItem getShareItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ShareItem item = getShareItem(position);
        GridViewHolder holder;
        // applyStyle runs only on a freshly inflated row. Rows recycled later keep the theme that
        // was in effect when they were created.
        if(convertView == null) {
            convertView = this.inflater.inflate(ShareResources.LayoutRes.share_grid_item, viewGroup, false);
            holder = new GridViewHolder(convertView);
            convertView.setTag(holder);
            ShareStyler.applyStyle(convertView, themeMode);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        holder.titleView.setText(item.label);
        bindIcon(item, holder);

        // Both paths set the background and alpha, so a recycled row is fully rebound. Night mode
        // shows icons at half opacity.
        if(themeMode == ShareResources.Style.Widget_Flyme_ShareView_Night) {
            holder.container.setBackgroundResource(ShareResources.DrawableRes.gridview_selector_dark);
            holder.iconView.setAlpha(0.5f);
            return convertView;
        }
        holder.container.setBackgroundResource(ShareResources.DrawableRes.gridview_selector);
        holder.iconView.setAlpha(1f);
        return convertView;
    }

    /**
     * The holder records its current item before any task starts. While an item has no icon, every
     * bind of that item starts another task.
     */
    private void bindIcon(ShareItem item, GridViewHolder holder) {
        holder.boundItem = item;
        if(item.icon == null) {
            new ShareIconTask(item, holder).execute();
        } else {
            holder.iconView.setImageDrawable(item.icon);
        }
    }

    private class ShareIconTask extends AsyncTask<Void, Void, Void> {
        private ShareItem item;
        private GridViewHolder holder;

        public ShareIconTask(ShareItem item, GridViewHolder holder) {
            this.item = item;
            this.holder = holder;
        }

        @Override
        protected Void doInBackground(Void... strings) {
            return loadIcon();
        }

        /**
         * Runs on the background thread and fills the icon on the shared ShareItem. The
         * iconProcessed flag skips processing for an item that has already been handled.
         */
        protected Void loadIcon(Void... voids) {
            if(item.icon == null) {
                item.icon = loadIconFromInfo(item.resolveInfo);
            }
            if(!item.iconProcessed) {
                item.icon = IconUtils.processIcon(item.icon, context.getResources(), false);
                item.iconProcessed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            showIcon();
        }

        /**
         * Example: a holder shows item A, then scrolls away and is rebound to item B before A's
         * icon loads. boundItem is now B, so A's icon is not drawn into B's row. The icon stays
         * stored on A, and A's next bind shows it directly.
         */
        protected void showIcon(Void... voids) {
            if(holder.boundItem == item) {
                holder.iconView.setImageDrawable(item.icon);
            }
        }
    }

    /**
     * Same four-step fallback as ParallelSpaceAdapter.loadIconFromInfo: loadIcon,
     * resolvePackageName resources, the activity package's icon resource, then loadIcon again.
     */
    Drawable loadIconFromInfo(ResolveInfo info) {
        Drawable icon = info.loadIcon(packageManager);

        if (icon == null) {
            try {
                if (info.resolvePackageName != null && info.icon != 0) {
                    icon = loadIconForDensity(
                            packageManager.getResourcesForApplication(info.resolvePackageName),
                            info.icon
                    );
                    if (icon != null) {
                        return icon;
                    }
                }

                final int iconRes = info.getIconResource();
                if (iconRes != 0) {
                    icon = loadIconForDensity(
                            packageManager.getResourcesForApplication(
                                    info.activityInfo.packageName),
                            iconRes
                    );
                    if (icon != null) {
                        return icon;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // We can't reach the icon
            }

            icon = info.loadIcon(packageManager);
        }
        return icon;
    }

    /**
     * A missing resource gives null instead of an exception, so the caller tries its next source.
     */
    Drawable loadIconForDensity(Resources resources, int resId) {
        Drawable d = null;
        try {
            d = resources.getDrawableForDensity(resId, iconDensity);
        } catch (Resources.NotFoundException e) {

        }
        return d;
    }

    /**
     * Static, so a holder keeps no reference to the adapter. boundItem is what lets showIcon
     * detect a reused row.
     */
    static class GridViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public View container;
        public ShareItem boundItem;

        public GridViewHolder(View root) {
            titleView = (TextView) root.findViewById(ShareResources.ViewId.item_name);
            iconView = (ImageView) root.findViewById(ShareResources.ViewId.item_image);
            container = root.findViewById(ShareResources.ViewId.gridview_container);
        }
    }

    public ResolveInfo getResolveInfo(int position, boolean dataSaved) {
        ShareItem item = dataSaved ? getShareItem(position) : items.get(position);
        return item.resolveInfo;
    }

    /**
     * Uses the item's own intent if it has one, otherwise selectIntent applied to baseIntent. The
     * result is copied, gets the same forward-result flags as in ParallelSpaceAdapter, and is
     * pinned to the item's activity.
     */
    public Intent createIntent(int position, boolean dataSaved) {
        ShareItem item = dataSaved ? getShareItem(position) : items.get(position);

        Intent intent = new Intent(item.intent != null ? item.intent : selectIntent(item.resolveInfo.activityInfo.packageName, baseIntent));
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT |
                Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

        ActivityInfo component = item.resolveInfo.activityInfo;
        intent.setComponent(new ComponentName(component.applicationInfo.packageName, component.name));
        return intent;
    }

    /**
     * Returns sourceIntent unchanged for every package name.
     */
    public Intent selectIntent(String pkgName, Intent sourceIntent) {
        return sourceIntent;
    }

    /**
     * getView reads this on every bind, but applyStyle only uses it for newly inflated rows.
     */
    public void setThemeMode(int mode) {
        themeMode = mode;
    }
}
