/*
 * Shows a related-videos section: a header, a list of template items, and share and comment
 * buttons, all reporting to one RelatedVideoListener. The constructor finds the views, keeps the
 * header container hidden, and wires the share and comment buttons. bind() fills the list from a
 * List of TemplateContentBean, reusing one OnlineTemplateAdapter. Clicks reach the listener only
 * after setClickListener() has been called, and each handler checks for null when clicked, so
 * clicks made earlier are dropped.
 */
package com.meizu.media.video.base.online.ui.module.holder;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.online.ui.module.OnlineTemplateAdapter;
import com.meizu.media.video.base.util.CommonUtil;

import java.util.List;

public class RelatedVideoHolder extends HeaderViewHolder {
    /**
     * Stays GONE from construction until bind() receives a non-empty list; nothing here hides it
     * again.
     */
    public View headerContainer2;
    private ListView relatedList;
    private OnlineTemplateAdapter templateAdapter;
    private TextView subtitleView2;
    /**
     * Shared by the share button, the comment button and the adapter callback; it is read at click
     * time, so it can be set after construction.
     */
    private RelatedVideoListener listener;
    private TextView commentButton;

    public RelatedVideoHolder(View itemView) {
        super(itemView);
        itemView.setVisibility(View.VISIBLE);
        headerContainer2 = itemView.findViewById(AppResources.IdRes2.item_header_container);
        headerContainer2.setVisibility(View.GONE);
        relatedList = (ListView) itemView.findViewById(AppResources.IdRes2.list);
        relatedList.setDivider(null);
        // A fully transparent selector drawable, so list taps draw no highlight.
        relatedList.setSelector(new ColorDrawable(0x00000000));
        titleView.setText("相关推荐");
        subtitleView.setText("查看全部");
        subtitleView2 = (TextView) itemView.findViewById(AppResources.IdRes2.video_text);
        commentButton = (TextView) itemView.findViewById(AppResources.IdRes2.comment_btn);
        itemView.findViewById(AppResources.IdRes2.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick();
                }
            }
        });
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick();
                }
            }
        });
        // The override only delegates to the base class, so this applies the base layout spacing.
        applyPadding();
    }

    @Override
    public void applyPadding() {
        super.applyPadding();
    }

    @Override
    public void bind(Object object, int position) {
        // A null or empty list returns without changes, so on a first bind the header container
        // stays hidden.
        if (object != null) {
            List<TemplateContentBean> contentBeanList = (List<TemplateContentBean>) object;
            if (contentBeanList.size() > 0) {
                headerContainer2.setVisibility(View.VISIBLE);
                // With 5 items the subtitle becomes GONE; with 6 or more it is left as it was.
                // Nothing here makes it visible again, so once hidden it stays hidden for this
                // holder.
                if (contentBeanList.size() < 6) {
                    subtitleView.setVisibility(View.GONE);
                }
                // The adapter and its callback are created once per holder; later binds only
                // replace its contents.
                if (templateAdapter == null) {
                    templateAdapter = new OnlineTemplateAdapter(itemView.getContext());
                    templateAdapter.setTemplateCallback(new OnlineTemplateAdapter.OnTemplateCallback() {
                        @Override
                        public void onItemClick(TemplateContentBean bean) {
                            if(listener != null) {
                                listener.onTemplateClick(bean);
                            }
                        }

                        @Override
                        public void onBuyClick(String url) {

                        }

                        @Override
                        public void onSubscribeClick(TemplateContentBean bean) {

                        }
                    });
                }
                templateAdapter.setContents(contentBeanList);
                relatedList.setAdapter(templateAdapter);
            }
        }
    }

    public void setSubtitle(String text) {
        subtitleView2.setText(text);
    }

    /**
     * bean must not be null; its comment count goes through formatCommentCount().
     */
    public void bindCommentCount(ChannelProgramDetailBean bean) {
        commentButton.setText(formatCommentCount(bean.getCommentCount()));
    }

    private String formatCommentCount(int count) {
        // Zero or a negative count shows the plain label with no number; for example, 12 becomes
        // CommonUtil.formatCount(12) followed by the suffix.
        if (count <= 0) {
            return "评论";
        }
        return CommonUtil.formatCount(count) + "条评论";
    }

    public void setClickListener(RelatedVideoListener listener) {
        this.listener = listener;
        // The cast picks the base-class overload that takes an OnHeaderClickListener. Without it,
        // Java would resolve this call to this same method and recurse forever. The same object
        // then also receives the header clicks.
        setClickListener((OnHeaderClickListener) listener);
    }

    public interface RelatedVideoListener extends OnHeaderClickListener {
        void onTemplateClick(TemplateContentBean bean);
        void onShareClick();

        void onCommentClick();
    }
}
