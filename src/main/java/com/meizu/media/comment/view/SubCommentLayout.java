/*
 * Shows a preview of up to three replies under a comment, each as a row with an optional author
 * tag and a SubCommentTextView, plus a load-all entry when there are more than three replies.
 * initViews looks up the three fixed rows and builds one tag background that every row shares.
 * setSubCommentValue binds rows from the reply list and hides unused ones, and each row forwards
 * its clicks to the single SubCommentClickListener.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.ResourceIds;
import com.meizu.media.comment.bean.CommentBean;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.GlideImageUtils;

import java.util.List;

public class SubCommentLayout extends CommentLinearLayout{
    /**
     * The three row arrays are parallel: indexes 0 to 2 address the same row's container, name tag
     * and text.
     */
    private FrameLayout[] lineContainers; //每行的容器
    private SubCommentTextView[] lineTexts;
    private TextView[] lineNames;
    private CommentTextView loadAllView;

    private SubCommentClickListener clickListener;
    private int tagColor;
    private GradientDrawable tagBackground;

    public SubCommentLayout(Context context) {
        this(context, null);
    }

    public SubCommentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubCommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ResourceIds.CommentLayoutRes.layout_item_sub_comment_view, this);
        setOrientation(LinearLayout.VERTICAL);

        lineContainers = new FrameLayout[3];
        lineContainers[0] = (FrameLayout)findViewById(ResourceIds.CommentIdRes.ly_one);
        lineContainers[1] = (FrameLayout)findViewById(ResourceIds.CommentIdRes.ly_two);
        lineContainers[2] = (FrameLayout)findViewById(ResourceIds.CommentIdRes.ly_three);

        lineNames = new TextView[3];
        lineNames[0] = (TextView)findViewById(ResourceIds.CommentIdRes.tv_one);
        lineNames[1] = (TextView)findViewById(ResourceIds.CommentIdRes.tv_two);
        lineNames[2] = (TextView)findViewById(ResourceIds.CommentIdRes.tv_three);

        lineTexts = new SubCommentTextView[3];
        lineTexts[0] = (SubCommentTextView)findViewById(ResourceIds.CommentIdRes.line_one);
        lineTexts[1] = (SubCommentTextView)findViewById(ResourceIds.CommentIdRes.line_two);
        lineTexts[2] = (SubCommentTextView)findViewById(ResourceIds.CommentIdRes.line_three);

        loadAllView = (CommentTextView)findViewById(ResourceIds.CommentIdRes.all_comment);

        boolean isRedMzGroup = CommentManager.getInstance().isNightMode();
        if (CommentManager.getInstance().getPageManager()!=null){
            int color = isRedMzGroup? CommentManager.getInstance().getPageManager().getLoadAllColorNight():CommentManager.getInstance().getPageManager().getLoadAllColor();
            loadAllView.setTextColor(color);
        }

        // tagColor comes from the theme color. It is set as the load-all text color after any
        // page-manager color, and it also colors each row's tag text and border.
        tagColor = getResources().getColor(CommentManager.getInstance().getThemeColor());
        loadAllView.setTextColor(tagColor);
        // One drawable instance is shared by all three tags, so changing it restyles every row;
        // GradientDrawable stroke widths are in pixels.
        tagBackground = GlideImageUtils.createCornerDrawable(4);
        tagBackground.setStroke(2, tagColor);
    }

    public void setSubCommentClickListener(SubCommentClickListener listener) {
        this.clickListener = listener;
    }

    public void setSubCommentValue(int subCount, long articleUserId, List<CommentBean> subComment) {
        // Hidden when the count is zero or negative, or the list is null or empty. Rows are filled
        // from at most the first three list items; any further items are not shown.
        if (subCount <= 0 || subComment == null || subComment.size() <= 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        final int listSize = subComment.size();
        bindLine(0, articleUserId, subComment.get(0));
        if (listSize > 1){
            bindLine(1, articleUserId, subComment.get(1));
        }else{
            setLineTextGone(1);
        }

        if (listSize > 2){
            bindLine(2,articleUserId, subComment.get(2));
        }else{
            setLineTextGone(2);
        }

        // Example: subCount 5 with a two-item list shows rows 0 and 1, hides row 2 and shows
        // load-all because 5 > 3.
        setLoadAllText(subCount);
    }

    private void bindLine(final int lineNum, long articleUserId, final CommentBean sub) {
        lineContainers[lineNum].setVisibility(VISIBLE);
        // The tag is hidden first because rows are rebound; it is shown again below only for the
        // article's author.
        lineNames[lineNum].setVisibility(GONE);
        lineNames[lineNum].setTextColor(tagColor);
        lineNames[lineNum].setBackground(tagBackground);

        lineTexts[lineNum].setData(articleUserId, sub);

        //1、如果是楼主，显示楼主标签
        String status = articleUserId == sub.getUserId() ? "tag" : "";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // status serves only as an empty or non-empty flag: a reply whose user id equals
        // articleUserId gets the tag.
        if (!TextUtils.isEmpty(status)) {
            lineNames[lineNum].setVisibility(VISIBLE);
        }

        //2、用户名称
        String user = sub.getUserName() + ":";
        SpannableString userSpan = new SpannableString(user);
        builder.append(userSpan);
        builder.append(" ");

        // indexCount is the offset where the reply content starts. Example: the user name "Ann"
        // gives "Ann: " and indexCount 5.
        int indexCount = builder.length();
        //3、回复内容
        SpannableString contentSpan = new SpannableString(sub.getContent());
        builder.append(contentSpan);
        lineTexts[lineNum].setContent(builder, indexCount);
        //4、子评论分别设置监听器；
        lineTexts[lineNum].setSubCommentClickListener(new SubCommentClickListener() {
            @Override
            public void onCommentClick(CommentBean bean) {
                // The wrapper reads clickListener at click time, so a listener set after binding
                // still receives clicks.
                if (clickListener != null) {
                    clickListener.onCommentClick(bean);
                }
            }

            @Override
            public void onMoreClick() {
                if (clickListener != null) {
                    clickListener.onMoreClick();
                }
            }
        });
    }
    private void setLineTextGone(int lineNum) {
        // Only the container is hidden; the row's text and tag keep their old values until the row
        // is bound again.
        lineContainers[lineNum].setVisibility(GONE);
    }
    private void setLoadAllText(int count) {
        //回复总数较多时 需设置加载所有评论入口
        if (count > 3) {
            // The formatted count fills the format argument of the load-all string resource.
            loadAllView.setVisibility(VISIBLE);
            String allText = getResources().getString(ResourceIds.CommentStringRes.sub_comment_load_all_text);
            String replyCountUi = CommentDataUtils.formatCount(count);
            String content = String.format(allText, replyCountUi);
            loadAllView.setText(content);
        } else {
            loadAllView.setVisibility(GONE);
        }
    }

    public interface SubCommentClickListener {
        void onCommentClick(CommentBean comment);
        void onMoreClick();
    }

}
