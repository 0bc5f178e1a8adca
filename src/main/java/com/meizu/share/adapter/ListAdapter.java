/*
 * Binds DisplayResolveInfo entries to fixed-size chooser cells in a RecyclerView. Each cell shows
 * the entry's label in the configured text color and background selector. Its icon is requested
 * from the shared ImageLoader, which may fill it in later. setData replaces the list and redraws
 * every cell, and a tap on a cell passes its entry to the OnViewClickListener given at
 * construction. setTextColor and setItemSelector do not notify the adapter, so they reach only
 * cells bound after the call.
 */
package com.meizu.share.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.share.OnViewClickListener;
import com.meizu.share.bean.DisplayResolveInfo;
import com.meizu.share.utils.ImageLoader;
import com.meizu.sharewidget.R;

import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RecyclerView.Adapter
 */
public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
    private static final String TAG = "ListAdapter";
    private Context mContext;
    private int mWidth,mHeight;
    private PackageManager mPackageManager;
    /**
     * Stays 0 when no ActivityManager is available, and that 0 is then passed on to the icon
     * loader as the density.
     */
    private int mIconDpi; // 密度
    private LayoutInflater mInflater;
    private List<DisplayResolveInfo> mList;
    @ColorInt
    private int mTextColor;
    @DrawableRes
    private int mSelector;
    private Resources mResources;
    private OnViewClickListener mOnViewClickListener;

    public ListAdapter(Context context,OnViewClickListener mOnViewClickListener) {
        // The application context is kept to inflate views and query packages. The resources used
        // for icon drawing, however, come from the passed context.
        this.mContext = context.getApplicationContext();
        this.mPackageManager = mContext.getPackageManager();
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            this.mIconDpi = am.getLauncherLargeIconDensity();
        } else {
            // The default logged here is 0, the field's initial value.
            Log.d(TAG, "ActivityManager == null, use default dpi=" + mIconDpi);
        }
        this.mInflater = LayoutInflater.from(mContext);
        this.mResources = context.getResources();
        // Width and height both read the icon width dimension, so the icon target is always
        // square.
        mWidth = context.getResources().getDimensionPixelSize(R.dimen.chooser_dialog_icon_width);
        mHeight = context.getResources().getDimensionPixelSize(R.dimen.chooser_dialog_icon_width);
        this.mOnViewClickListener = mOnViewClickListener;
    }

    public void setData(List<DisplayResolveInfo> list) {
        // The list is stored by reference, not copied. Later changes to it appear only after
        // another notify.
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(@ColorInt int color) {
        this.mTextColor = color;
    }

    /**
     * 设置点击效果
     */
    public void setItemSelector(int item) {
        this.mSelector = item;
    }

    /**
     * Returns each entry's ResolveInfo in display order. Before any data is set, it returns the
     * shared immutable empty list, so callers must not add to it.
     */
    public List<ResolveInfo> getResolveInfoList() {
        List<ResolveInfo> list;
        if (mList == null) {
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            for (DisplayResolveInfo displayInfo : mList) {
                list.add(displayInfo.ri);
            }
        }
        return list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_chooser_target, parent, false);
        // A fixed size from the item dimensions replaces whatever size the item layout declares,
        // so every cell is the same size.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(mContext.getResources().getDimensionPixelOffset(
                R.dimen.chooser_dialog_item_width), mContext.getResources().getDimensionPixelOffset(
                R.dimen.chooser_dialog_item_height));
        view.setLayoutParams(lp);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // This is reached only after setData, because getItemCount reports 0 while the list is
        // null.
        holder.bindData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * ViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private View mRoot;
        private TextView mName;
        private ImageView mIcon;

        ViewHolder(View view) {
            super(view);
            this.mRoot = view;
            this.mName = (TextView) view.findViewById(R.id.item_app_name);
            this.mIcon = (ImageView) view.findViewById(R.id.item_app_icon);
        }

        void bindData(final DisplayResolveInfo displayInfo) {
            // An entry with no label keeps its grid position but shows nothing. The method returns
            // before the click listener, text and icon are set.
            if (displayInfo == null || TextUtils.isEmpty(displayInfo.displayLabel)) {
                mRoot.setVisibility(View.INVISIBLE);
                return;
            }
            mRoot.setVisibility(View.VISIBLE);
            // A new listener is made on each bind and captures this entry, so a recycled cell
            // reports the entry it currently shows.
            mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnViewClickListener.onClick(displayInfo);
                }
            });
            mRoot.setBackgroundResource(mSelector);
            mName.setText(displayInfo.displayLabel);
            mName.setTextColor(mTextColor);
            // The loader tags mIcon with this entry. Because of that tag, a result that arrives
            // late is skipped if the cell has since been rebound.
            ImageLoader.getInstance().load(
                    mIcon, displayInfo, mIconDpi, mPackageManager, mResources, mWidth, mHeight);
        }
    }
}
