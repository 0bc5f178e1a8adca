package com.meizu.media.video.base.online.ui.module;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.widget.BaseFragment;

import java.util.ArrayList;

/***
 * 介绍页面
 */
public class IntroductionFragment extends BaseFragment implements ChannelProgramDetailWholeAbstractActivity.PageCallback {
    protected DimenHelper dimens;//工具类
    private TextView introText; //介绍View
    /**
     * Kept across onCreateView calls, so the same inflated view is returned when the fragment's
     * view is recreated.
     */
    private View rootView;
    /**
     * Also used as the side margin when measuring available width in buildIntroText and
     * countPaddingSpaces, so applyPadding must run before them.
     */
    int paddingLR;//左右padding
    int paddingTB;//上下padding
    private ChannelProgramDetailBean programBean; //节目集详情
    private String cpSource; //当前cpSource

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定cpSource广播
        ChannelProgramDetailWholeAbstractActivity.bindReceiverListener(getActivity(), cpSourceListener);
        dimens = DimenHelper.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChannelProgramDetailWholeAbstractActivity.unbindReceiverListener(getActivity(), cpSourceListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(AppResources.LayoutRes2.vb_channelprogramdetailvideo_introduction, null, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (view != null) {
            introText = (TextView) view.findViewById(AppResources.IdRes2.introductionText);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Padding is applied first because building the text reads paddingLR to size each line.
        applyPadding();
        //视频来源
        if (cpSource != null) {
            showSource(cpSource);
        } else {
            bindIntro();
        }
        refreshView();

    }

    @Override
    public void onShown() {
        refreshView();
    }

    /**
     * Does nothing until the fragment is attached. A known source takes priority over the plain
     * introduction, since showSource already includes the introduction.
     */
    public void refreshView() {
        if (isAdded()) {
            applyPadding();
            //视频来源
            if (cpSource != null) {
                showSource(cpSource);
            } else {
                bindIntro();
            }
        }
    }

    /**
     * 应用padding
     */
    private void applyPadding() {
        if (introText != null) {
            paddingLR = dimens.getDimensionPixelSize(AppResources.DimenRes.vb_channelprogram_detail_introduction_info_padding_LR);
            paddingTB = dimens.getDimensionPixelSize(AppResources.DimenRes.vb_channelprogram_detail_introduction_info_padding_TB);
            // On a pad only the left and right padding changes; top and bottom keep the common
            // value.
            if (CommonUtil.isPad()) {
                paddingLR = dimens.getDimensionPixelSize(AppResources.DimenRes.vb_channelprogram_detail_introduction_pad_padding_LR);
            }
            introText.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        }

    }

    /**
     * 绑定基本简介数据
     */
    private void bindIntro() {
        if (programBean != null && isAdded()) {
            if (introText != null) {
                introText.setText(buildIntroText(programBean));
            }
        }

    }


    ChannelProgramDetailWholeAbstractActivity.IntentListener cpSourceListener = new ChannelProgramDetailWholeAbstractActivity.IntentListener() {
        @Override
        public void onReceive(Intent intent) {
            if (intent != null) {
                // Redraws with the broadcast source but does not store it in cpSource, so a later
                // refreshView goes back to the source given to setProgramInfo.
                if (StringUtils2.contentEquals(intent.getAction(), "video_player_cp_source_change")) {
                    String cp_source = intent.getStringExtra("cpsource");
                    if (cp_source != null) {
                        showSource(cp_source);
                    }
                }
            }
        }
    };

    @Override
    public void onHidden() {
    }

    /**
     * 设置IntroductionFragment 参数
     *
     * @param programDetailBean 数据模型
     * @param cpSource          当前cp来源
     */
    public void setProgramInfo(ChannelProgramDetailBean programDetailBean, String cpSource) {
        this.programBean = programDetailBean;
        this.cpSource = cpSource;
    }

    /**
     * 构建介绍内容
     *
     * @param bean 节目集详细数据模型
     * @return 介绍内容
     */
    private String buildIntroText(ChannelProgramDetailBean bean) {
        // Each label value becomes one line ellipsized to the screen width minus both side
        // paddings, e.g. 1080 - 2*48 = 984 px. A newline goes in only between non-empty values,
        // and a blank line then separates the labels from the intro.
        final StringBuilder builder = new StringBuilder();
        if (bean != null) {
            final ArrayList<LabelBean> labels = bean.getLabelList();
            if (labels != null) {
                for (LabelBean info : labels) {
                    if (info != null) {
                        String rightValue = info.getValue();
                        // Values under key "15" are wrapped in the vb_update_to_part format string
                        // instead of being shown as they are.
                        if (info.getKey().equals("15")) {
                            rightValue = String.format(getResources().getString(AppResources.StringRes2.vb_update_to_part), info.getValue());
                        }
                        TextPaint textPaint = introText.getPaint();
                        // If the view gives no paint, a fallback paint with a 14 px text size
                        // measures the ellipsis width.
                        if (textPaint == null) {
                            textPaint = new TextPaint();
                            textPaint.setTextSize(14);//设置字号
                        }
                        CharSequence finalRightValue = TextUtils.ellipsize(rightValue, textPaint, dimens.getScreenWidth() - paddingLR * 2,
                                TextUtils.TruncateAt.END);//省略号
                        if (finalRightValue != null && finalRightValue.length() > 0 && builder.length() > 0) {
                            builder.append("\n");
                        }
                        builder.append(finalRightValue);
                    }
                }
            }
            if (builder.length() > 0 && labels != null && labels.size() > 0)
                builder.append("\n\n");
            if (!StringUtils2.isEmpty(bean.getIntro())) {
                builder.append(bean.getIntro());
            }
        }
        // Shown only when neither labels nor intro produced any text.
        if (builder.length() == 0) {
            builder.append("如果你看到这段话，说明这里的简介是空的。可能是因为小编太懒，也可能是因为她觉得对于这个视频，一切言语都该是苍白的……");
        }
        return builder.toString();
    }

    /**
     * 在简介之后显示视频来源版权信息
     */
    public void showSource(String source) {
        if (introText != null) {//null空检查
            // The whole text is rebuilt on every call, so repeated calls replace the previous
            // source line rather than adding another.
            final String introText = buildIntroText(programBean);
            final StringBuilder builder = new StringBuilder();
            if (!StringUtils2.isEmpty(introText)) {
                builder.append(introText);
                builder.append("\n\n");
            }

            final String srcText = getSourceName(source);
            TextPaint textPaint = this.introText.getPaint();
            // Padding characters go before the source text so it starts roughly centred across the
            // line.
            int count = countPaddingSpaces(textPaint, srcText); //要增加的Padding字符数
            for (int i = 0; i < count; i++) {
                builder.append('\b');
            }


            int start;
            start = builder.length();
            builder.append(srcText);

            SpannableString ss = new SpannableString(builder);
            // The colour covers only the source text, from just after the padding to the end.
            // 0x4d000000 is black at about 30% alpha.
            ss.setSpan(new ForegroundColorSpan(0x4d000000), start, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            this.introText.setText(ss);

        }

    }

    /**
     * 获取来源
     *
     * @param cp cp来源编号
     * @return 版权信息，来源未知时为空串
     */
    public String getSourceName(String cp) {
        Resources res = getResources();
        String format = res.getString(AppResources.StringRes2.vb_copyright_info);
        String src = null;
        if (StringUtils2.contentEquals(cp, "4")) {
            src = res.getString(AppResources.StringRes2.vb_online_player_iqiyi_video);
        } else if (StringUtils2.contentEquals(cp, "6")) {
            src = res.getString(AppResources.StringRes2.vb_online_player_tudou_video);
        } else if (StringUtils2.contentEquals(cp, "2")) {
            src = res.getString(AppResources.StringRes2.vb_online_player_letv_video);
        } else if (StringUtils2.contentEquals(cp, "3")) {
            src = res.getString(AppResources.StringRes2.vb_online_player_sohu_video);
        } else if (StringUtils2.contentEquals(cp, "7")) {
            src = res.getString(AppResources.StringRes2.vb_online_player_youku_video);
        } else if (StringUtils2.contentEquals(cp, "8")) {
            src = res.getString(AppResources.StringRes2.vb_online_player_tencent_video);
        }
        if (src != null) {
            String info = String.format(format, src);
            return info;
        } else {
            return "";
        }
    }

    /**
     * 计算文字前需要填充的"\b"字符数
     *
     * @param paint 画笔
     * @param str   字符串
     * @return 填充字符数量，按单边计算
     */
    private int countPaddingSpaces(TextPaint paint, String str) {
        // Returns half the free width divided by the width of one pad character. Example:
        // container 984, text 400 and pad 8 give (984-400)/16 = 36. A zero-width pad gives 0, and
        // text wider than the container gives a negative count, which adds nothing.
        int containerWidth = dimens.getScreenWidth() - paddingLR * 2;
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        int strWidth = rect.width();
        int padWidth = (int) paint.measureText("\b");
        if (padWidth != 0) {
            return (containerWidth - strWidth) / (2 * padWidth);
        }
        return 0;
    }
}
