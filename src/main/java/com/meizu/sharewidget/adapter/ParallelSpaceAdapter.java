/*
 * Lists share targets that are paired by position with an array of intents, and badges each icon
 * when its intent names a user other than the owner. The constructor copies the items and intents,
 * then starts one background task per item. Each task loads, badges and processes that item's
 * icon, writes it back and calls notifyDataSetChanged so getView rebinds the rows. setThemeMode
 * chooses the day or night look, and createIntent builds the launch intent for a chosen position.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.sharewidget.ShareResources;
import com.meizu.sharewidget.util.IconUtils;
import com.meizu.sharewidget.util.ShareItem;
import com.meizu.sharewidget.util.ShareStyler;
import com.meizu.sharewidget.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class ParallelSpaceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Copy of the caller's list. intents[i] belongs to items.get(i), so the intents array must
     * have an entry at every item position.
     */
    private List<ShareItem> items;
    private Context context;
    private PackageManager packageManager;
    /**
     * Indexed by item position: it decides whether an icon is badged, and it supplies the launch
     * intent when an item carries none.
     */
    private Intent[] intents;
    /**
     * Launcher large-icon density, used when drawables are loaded from another package's
     * Resources.
     */
    private int iconDensity;
    /**
     * A Style identifier set by setThemeMode. It stays 0 until then, which takes the day path.
     */
    private int themeMode;

    public ParallelSpaceAdapter(Context context, Intent[] intents, List<ShareItem> items) {
        this.context = context;
        // Only the containers are copied. The ShareItem objects are still shared with the caller,
        // and the icon tasks write into them.
        this.intents = new Intent[intents.length];
        System.arraycopy(intents, 0, this.intents, 0, intents.length);
        this.items = new ArrayList<ShareItem>();
        this.items.addAll(items);
        this.inflater = LayoutInflater.from(context);
        packageManager = this.context.getPackageManager();

        ActivityManager activityManager = (ActivityManager) this.context
                .getSystemService(Context.ACTIVITY_SERVICE);
        iconDensity = activityManager.getLauncherLargeIconDensity();
        // Tasks start before setThemeMode can be called. execute() queues them on AsyncTask's
        // serial executor, so icons finish one at a time and each one redraws the list.
        for (int i = 0; i < this.items.size(); i++) {
            ShareItem item = this.items.get(i);
            new ParallelIconTask(item, i).execute();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getShareItem(i);
    }

    public ShareItem getShareItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ShareItem item = getShareItem(position);
        ParallelViewHolder holder;
        // applyStyle runs only on a freshly inflated row, so a recycled row keeps the theme it got
        // when first inflated. Call setThemeMode before the list draws any rows.
        if (convertView == null) {
            convertView = inflater.inflate(ShareResources.LayoutRes.parallel_space_share_item, viewGroup, false);
            holder = new ParallelViewHolder(convertView);
            convertView.setTag(holder);
            ShareStyler.applyStyle(convertView, themeMode);
        } else {
            holder = (ParallelViewHolder) convertView.getTag();
        }
        holder.titleView.setText(item.label);
        // Until this item's icon task finishes, the image view keeps whatever it held when
        // inflated or recycled.
        if (item.icon != null) {
            holder.iconView.setImageDrawable(item.icon);
        }
        // Both paths set the background and the icon alpha, so a recycled row never keeps the
        // other theme's values. Night mode uses half opacity.
        if (themeMode == ShareResources.Style.Widget_Flyme_ShareView_Night) {
            holder.container.setBackgroundResource(ShareResources.DrawableRes.gridview_selector_dark);
            holder.iconView.setAlpha(0.5f);
            return convertView;
        }
        holder.container.setBackgroundResource(ShareResources.DrawableRes.gridview_selector);
        holder.iconView.setAlpha(1f);
        return convertView;
    }

    private class ParallelIconTask extends AsyncTask<Void, Void, Void> {
        private int position;
        private ShareItem item;

        public ParallelIconTask(ShareItem item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        protected Void doInBackground(Void... strings) {
            return loadIcon();
        }

        /**
         * Runs on the background thread and changes the shared ShareItem in three steps: load,
         * then badge, then process. The iconProcessed flag stops an item that was already
         * processed from being processed again.
         */
        protected Void loadIcon(Void... voids) {
            if (item.icon == null) {
                item.icon = loadIconFromInfo(item.resolveInfo);
            }
            // This is to set the Parallel Space label icon
            if (needsBadge(intents[position]) && item.icon != null) {
                // Applied before processIcon, so processIcon receives the badged drawable. The
                // user handle comes from the intent at the same position.
                item.icon = packageManager.getUserBadgedIcon(
                        item.icon, ShareUtils.getUserHandle(ShareUtils.getUserId(intents[position])));
            }
            if (!item.iconProcessed) {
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
         * Runs on the main thread after loadIcon. It stores the icon at this position and notifies
         * the list so every visible row is rebound.
         */
        protected void showIcon(Void... voids) {
            items.get(position).icon = item.icon;
            notifyDataSetChanged();
        }
    }

    /**
     * True for any user id other than INVALID_USER_ID and OWNER_USER_ID. For example, an intent
     * whose user id is neither of these gets a badge.
     */
    private boolean needsBadge(Intent intent) {
        int userId = ShareUtils.getUserId(intent);
        return !(userId == ShareUtils.INVALID_USER_ID
                || userId == ShareUtils.OWNER_USER_ID);
    }

    /**
     * Returns the first non-null result from four sources in order: ResolveInfo.loadIcon,
     * info.icon from resolvePackageName's resources, getIconResource from the activity's package,
     * and finally loadIcon again. A NameNotFoundException skips the remaining resource attempts
     * and goes straight to that last call.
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
     * Returns null instead of throwing when resId is missing, which lets loadIconFromInfo move on
     * to its next source.
     */
    Drawable loadIconForDensity(Resources resources, int resId) {
        Drawable d = null;
        try {
            d = resources.getDrawableForDensity(resId, iconDensity);
        } catch (Resources.NotFoundException e) {

        }
        return d;
    }

    public void setThemeMode(int mode) {
        themeMode = mode;
    }

    public ResolveInfo getResolveInfo(int position, boolean dataSaved) {
        ShareItem item = dataSaved ? getShareItem(position) : items.get(position);
        return item.resolveInfo;
    }

    /**
     * Starts from a copy of the item's own intent, or of the intent at the same position when the
     * item has none. FORWARD_RESULT passes any result back to whoever started the calling
     * activity, and the component pins the launch to the item's activity.
     */
    public Intent createIntent(int position, boolean dataSaved) {
        ShareItem item = dataSaved ? getShareItem(position) : items.get(position);

        Intent intent = new Intent(item.intent != null ? item.intent : intents[position]);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT |
                Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

        ActivityInfo component = item.resolveInfo.activityInfo;
        intent.setComponent(new ComponentName(component.applicationInfo.packageName, component.name));
        return intent;
    }

    /**
     * Child views are looked up once per inflated row and kept in the row's tag for reuse.
     */
    private class ParallelViewHolder {
        public LinearLayout container;
        public ImageView iconView;
        public TextView titleView;

        public ParallelViewHolder(View root) {
            container = (LinearLayout) root.findViewById(ShareResources.ViewId.item_container);
            iconView = (ImageView) root.findViewById(ShareResources.ViewId.icon_image);
            titleView = (TextView) root.findViewById(ShareResources.ViewId.item_name);
        }
    }
}
