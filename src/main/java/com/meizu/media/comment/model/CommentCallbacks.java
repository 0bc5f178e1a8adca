/*
 * RecyclerView adapter for the likes list. It keeps its own copy of LoveBean rows and reports each
 * row's display type as its view type. That type picks one of two layouts when a holder is made.
 * Binding then fills either a user row (name, mark and round avatar) or a tips row with a single
 * text. Rows come in through setLoveBeans, which replaces the whole copy.
 */
package com.meizu.media.comment.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.media.comment.R;
import com.meizu.media.comment.bean.LoveBean;
import com.meizu.media.comment.util.GlideImageUtils;
import com.meizu.media.comment.view.CircleCrop;
import com.meizu.media.comment.view.CommentImageView;

import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CommentCallbacks extends RecyclerView.Adapter {
    private List<LoveBean> loveBeans = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder itemViewHolder = (CommentViewHolder) holder;
        // Both create and bind delegate to public methods, so the cast to CommentViewHolder relies
        // on inflateViewHolder having built the holder.
        bindViewHolderItem(itemViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public CommentViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = 0;
        // viewType comes from getItemViewType, so display type 0 gives the user-row layout and 1
        // the tips layout.
        switch (viewType) {
            case 0:
                layoutId = R.layout.layout_comment_love_item;
                break;
            case 1:
                layoutId = R.layout.layout_comment_love_item_tips;
                break;
        }
        Context context = parent.getContext();
        return CommentViewHolder.inflate(LayoutInflater.from(context), parent, layoutId);
    }

    public void bindViewHolderItem(CommentViewHolder holder, int position) {
        if (loveBeans == null) {
            return;
        }
        final LoveBean bean = loveBeans.get(position);
        // Display type 0 is a user row; any other type is bound as a tips row showing only its
        // title text.
        switch (bean.getDisplayType()) {
            case 0:
                TextView userName = (TextView) holder.findView(R.id.tv_comment_love_item_name);
                userName.setText(bean.getUserName());
                CommentImageView userIcon = (CommentImageView) holder.findView(R.id.iv_comment_love_item_icon);
                // A non-empty getXb() puts the small mark drawable on the avatar; -1 is passed in
                // its place otherwise.
                if (!TextUtils.isEmpty(bean.getXb())) {
                    userIcon.setDrawableSub(R.drawable.mz_ic_content_avatar_mark_v_tiny_light_nor);
                } else {
                    userIcon.setDrawableSub(-1);
                }
                // Rows whose user id is 0 load getIcon(), all others getUserIcon(), with the
                // default avatar as placeholder and a circle crop.
                GlideImageUtils.loadImage(holder.getRootView().getContext(), userIcon,
                        bean.getUserId() == 0 ? bean.getIcon() : bean.getUserIcon(), R.drawable.mz_comment_user_icon_default,
                        CircleCrop.CIRCLE_CROP);
                break;
            default:
                TextView tips = (TextView) holder.findView(R.id.tv_comment_love_item_tips);
                tips.setText(bean.getDisplayTitle());
                break;
        }
    }


    @Override
    public int getItemCount() {
        return loveBeans.size();
    }

    public final LoveBean getLoveBean(int position) {
        // Out-of-range positions, negative ones included, give null instead of throwing.
        if (loveBeans != null && position >= 0 && position < loveBeans.size()) {
            return loveBeans.get(position);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return loveBeans.get(position).getDisplayType();
    }

    public void setLoveBeans(List<LoveBean> loveBeans) {
        // Copies the given rows into the existing list rather than keeping the caller's list; no
        // notify method is called here.
        this.loveBeans.clear();
        this.loveBeans.addAll(loveBeans);
    }
}
