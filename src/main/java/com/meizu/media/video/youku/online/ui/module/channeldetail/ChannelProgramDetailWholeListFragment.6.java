package com.meizu.media.video.youku.online.ui.module.channeldetail;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.meizu.advertise.api.ActionCallback;
import com.meizu.media.common.utils.Future2;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.event.OnSubscribeChangedEvent;
import com.meizu.media.video.base.event.RefreshRecommendUiEvent;
import com.meizu.media.video.base.online.data.VoteBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDataV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDeatilListV3Entity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.imageutil.ImageLoader2;
import com.meizu.media.video.base.widget.BaseRecyclerFragment;
import com.meizu.media.video.base.widget.PkProgressView;
import com.meizu.media.video.base.widget.PkProgressView2;
import com.meizu.media.video.youku.player.OnlinePlayerMethods;
import com.youku.phone.player.meizu.R;
import java.util.List;
import java.util.Map;

    public class ChannelProgramDetailWholeListFragment extends BaseRecyclerFragment implements LoaderManager.LoaderCallbacks, OnNetWorkChangeEvent,OnSubscribeChangedEvent,RefreshRecommendUiEvent{

        private ChannelProgramDetailBean channelDetail;
        private View contentView;
        private View loadingView;
        boolean commentEditVisible;
        boolean allDataLoaded;
        private String channelId4;
        Handler uiHandler;
        Map<String, MZConfigAdEntity> adConfigMap;
        ActionCallback adActionCallback;
        boolean adEnabled;

        public class ProgramDetailCallback implements FutureListener<ChannelProgramDetailBean> {
            @Override
            public void onFutureDone(Future2<ChannelProgramDetailBean> future) {
                // A null result is ignored, and no message is posted in that case. Otherwise the
                // detail is stored and pushed to the player before the UI is notified.
                if (future.get() != null) {
                    channelDetail = future.get();
                    OnlinePlayerMethods.getInstance().resetDetail(channelDetail);
                    Message msg = new Message();
                    msg.what = 501;
                    uiHandler.sendMessage(msg);
                }
            }
        }

        private class StarVoteCallback implements FutureListener<MZStarVoteDeatilListV3Entity> {
            @Override
            public void onFutureDone(Future2<MZStarVoteDeatilListV3Entity> star2) {
                // Unlike the detail callback, this stores the result even when it is null and
                // always posts message 108.
                starVoteList = star2.get();
                Message msg = new Message();
                msg.what = 108;
                uiHandler.sendMessage(msg);
            }
        }

        /**
         * This holder shows the star vote, either as a list of bars or as a two-sided
         * head-to-head. leaveNum is the local count of votes left today.
         */
        private class ProgramRatingHolder extends ChannelDetailItemHolder {
            ListView listView;
            BaseAdapter adapter;
            List<MZStarVoteDataV3Entity> starCpList;
            int leaveNum = 0;
            int remainingVotes = 0;
            int voteLimit = 0;

            private void showRemainingVotes(boolean hightLight) {
                String num = String.valueOf(leaveNum);
                String text = "今天还剩 "+ num + " 张投票";
                SpannableString spannableString = new SpannableString(text);
                // The prefix "今天还剩 " is four characters plus a space, so the number starts at
                // index 5. If the prefix text changes, this offset must change with it or the
                // colour span lands on the wrong characters.
                int start = 5;
                spannableString.setSpan(new ForegroundColorSpan(ChannelProgramDetailWholeListFragment.this.getContext().getResources().getColor(R.color.vb_video_color)),
                        start, start+num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                subtitleText.setText(spannableString);
                if (hightLight) {
                    // The keyframes swing left and right with shrinking amplitude and end at 0, so
                    // the text settles back where it started.
                    ObjectAnimator xAnimator = ObjectAnimator.ofFloat(subtitleText, "translationX", new float[]{10.0f, -8.0f, 5.0f, -2.0f, 0.0f});
                    // This cubic-bezier curve eases both in and out. The same curve is used for
                    // the button pulse below.
                    xAnimator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.0f, 0.66f, 1.0f));
                    xAnimator.start();
                }
            }

            private void submitVote(MZStarVoteDataV3Entity mzStarVoteDataV3Entity) {
                int contentId =  mzStarVoteDataV3Entity.getId();
                int type = mzStarVoteDataV3Entity.getContentType();
                // channelDetail must already be loaded before a vote is submitted.
                String cpId = channelDetail.getCpAid();
                // Every vote from this screen is sent with the album content type.
                String content = MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
                // An empty CP id is sent as "0" so addVote always gets a value.
                if(StringUtils2.isEmpty(cpId)) {
                    cpId = "0";
                }
                VoteBusiness.getInstance().addVote(contentId, type, cpId, content);
            }

            /**
             * This adapter draws one bar per entry. Every bar is scaled against the same padded
             * maxVotes.
             */
            class RatingListAdapter extends BaseAdapter {
                private MZStarVoteDataV3Entity currentEntity;
                int maxVotes;
                private int horizontalPadding;
                private int pkHeight;
                private int imageWidth;
                private int btnWidth;
                private int cornerRadius;

                private void loadDimensions() {
                    horizontalPadding = dimens.c(R.dimen.vb_content_spacing);
                    // Logged-in users get a different horizontal padding from everyone else.
                    if (CommonUtil.isLoggedIn()) {
                        horizontalPadding = dimens.c(R.dimen.vb_channeldetail_tab_filterLayout_padding_padport_left);
                    }
                    pkHeight = dimens.c(R.dimen.vb_channelprogram_detail_pk_height);
                    imageWidth = dimens.c(R.dimen.vb_channelprogram_detail_pk_image_width);
                    btnWidth = dimens.c(R.dimen.vb_channelprogram_detail_pk_btn_width);
                    cornerRadius = dimens.c(R.dimen.vb_corners_radius);
                }

                public RatingListAdapter() {
                    // init max votes
                    for (MZStarVoteDataV3Entity entity: starCpList) {
                        if (entity.getVotenum() > maxVotes) {
                            maxVotes = entity.getVotenum();
                        }
                    }
                    // Headroom keeps the longest bar below full so local votes can still grow it.
                    // With maxVotes 100 and voteLimit 10, votes is 120 and 100/120 ≈ 0.83 > 0.7,
                    // so the max becomes (int)(120 + 30) = 150. With maxVotes 10 and voteLimit 50,
                    // votes is 110 and 10/110 < 0.7, so the max is 110. An empty list with
                    // voteLimit 0 gives 0f/0 = NaN, the comparison is false, and the max stays 0.
                    int votes = maxVotes + voteLimit * 2;
                    if (1.0f * maxVotes / votes > 0.7f) {
                        maxVotes = (int) (votes + maxVotes * 0.3f);
                    } else {
                        maxVotes = votes;
                    }
                    loadDimensions();
                }

                @Override
                public int getCount() {
                    return starCpList.size();
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    RatingItemViewHolder holder = null;
                    if (convertView == null) {
                        holder = new RatingItemViewHolder();
                        convertView = LayoutInflater.from(ChannelProgramDetailWholeListFragment.this.getContext()).inflate(R.layout.vb_channelprogramdetailvideo_list_pk_item, null ,false);
                        holder.image = (ImageView) convertView.findViewById(R.id.pk_image);
                        holder.name = (TextView) convertView.findViewById(R.id.pk_name);
                        holder.progress = (PkProgressView) convertView.findViewById(R.id.pk_progress);
                        holder.likeButton = (ImageButton) convertView.findViewById(R.id.like_btn);
                        holder.likeButtonLayout = convertView.findViewById(R.id.like_btn_layout);
                        convertView.setTag(holder);
                    } else {
                        holder = (RatingItemViewHolder) convertView.getTag();
                    }
                    // currentEntity is one shared field that every getView call overwrites.
                    // bindItemView reads it, so it has to be assigned right before binding.
                    currentEntity = starCpList.get(position);
                    bindItemView(holder, position);
                    layoutItem(convertView, holder);
                    return convertView;
                }

                private void bindItemView(RatingItemViewHolder holder, final int position) {
                    if (currentEntity.getImages() != null) {
                        ImageLoader2.loadRoundImage(ChannelProgramDetailWholeListFragment.this.getContext(), currentEntity.getImages(), holder.image,
                                ChannelProgramDetailWholeListFragment.this.getResources().getDrawable(com.meizu.common.R.color.transparent), imageWidth, pkHeight, cornerRadius);
                    }
                    // The max is set on every bind because rows are recycled between entries.
                    holder.progress.setMax(maxVotes);
                    holder.progress.setProgress(starCpList.get(position).getVotenum());
                    int color = -1;
                    try {
                        // Color.parseColor throws on null or on an unrecognised colour string.
                        // Catching Exception covers both cases and falls back to the theme video
                        // colour.
                        color = Color.parseColor(currentEntity.getColor());
                    } catch (Exception e) {
                        color = ChannelProgramDetailWholeListFragment.this.getResources().getColor(R.color.vb_video_color);
                    }
                    GradientDrawable drawable = ImageLoader2.createRoundedDrawable(cornerRadius);
                    drawable.setColor(ChannelProgramDetailWholeListFragment.this.getResources().getColor(R.color.vb_black_05_color));
                    holder.progress.setBackground(drawable);
                    holder.progress.setProgressColor(color);
                    holder.progress.setHighLineAnimEnable(true);
                    holder.name.setText(currentEntity.getName());
                    holder.likeButton.setBackgroundColor(color);
                    GradientDrawable drawable1 = ImageLoader2.createRoundedDrawable(cornerRadius);
                    drawable1.setColor(color);
                    // The button and its surrounding layout share the row colour, so the whole tap
                    // area matches the bar.
                    holder.likeButtonLayout.setBackground(drawable1);

                    // Each convertView keeps its own holder, so the progress view tagged on its
                    // button never changes. Setting the tag once is enough. The click handler
                    // reads it back from the clicked view rather than from a captured holder.
                    if (holder.likeButton.getTag(R.id.pk_progress) == null) {
                        holder.likeButton.setTag(R.id.pk_progress, holder.progress);
                    }
                    // The row colour is copied into a final local so the click listener can use it
                    // for the progress animation.
                    final int progressColor = color;
                    // the entity of this row, not the one bound last
                    final MZStarVoteDataV3Entity votedEntity = currentEntity;
                    holder.likeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // When no votes are left, the click only shakes the remaining-votes
                            // text. No vote is counted or sent.
                            if (leaveNum <= 0) {
                                showRemainingVotes(true);
                            } else {
                                // The count is raised before notifyDataSetChanged so the redraw
                                // shows the new vote. maxVotes is not recomputed here.
                                votedEntity.setVotenum(votedEntity.getVotenum() + 1);
                                // The button scales 1 → 1.8 → 1 over 300 ms as a short pulse that
                                // returns to its original size.
                                ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.8f, 1.0f);
                                animator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.0f, 0.66f, 1.0f));
                                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        float value = (Float) animation.getAnimatedValue();
                                        view.setScaleX(value);
                                        view.setScaleY(value);
                                    }
                                });
                                animator.setDuration(300);
                                animator.start();
                                // leaveNum drops before showRemainingVotes so the subtitle shows
                                // the updated count.
                                leaveNum--;
                                PkProgressView progressView = (PkProgressView) view.getTag(R.id.pk_progress);
                                progressView.setProgressAnimEnable(true);
                                progressView.setProgressAnimColor(progressColor);

                                // This rebinds every row so all bars are redrawn after the vote.
                                RatingListAdapter.this.notifyDataSetChanged();

                                showRemainingVotes(false);
                                submitVote(votedEntity);
                            }
                        }
                    });
                }

                private void layoutItem(View convertView, RatingItemViewHolder holder) {
                    // Sizes are reapplied on every bind so recycled rows always match the current
                    // dimensions.
                    convertView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                    ViewGroup.LayoutParams params = convertView.getLayoutParams();
                    // The row is inflated with a null root, so its layout params can be null until
                    // the ListView attaches it. That is why each lookup is guarded.
                    if (params != null) {
                        params.height = pkHeight;
                    }
                    params = holder.image.getLayoutParams();
                    if (params != null) {
                        params.width = imageWidth;
                        params.height = pkHeight;
                    }
                    params = holder.likeButtonLayout.getLayoutParams();
                    if (params != null) {
                        params.width = btnWidth;
                        params.height = pkHeight;
                    }
                    params = loadingView.getLayoutParams();
                    if (params != null) {
                        params.height = pkHeight;
                    }
                    params = holder.progress.getLayoutParams();
                    if (params != null) {
                        params.height = pkHeight;
                    }
                }

                private class RatingItemViewHolder {
                    ImageView image;
                    PkProgressView progress;
                    TextView name;
                    ImageButton likeButton;
                    View likeButtonLayout;
                }
            }

            /**
             * This adapter draws entries 0 and 1 against each other on a single two-coloured bar.
             */
            class HeadToHeadAdapter extends BaseAdapter {
                private MZStarVoteDataV3Entity leftItem;
                private MZStarVoteDataV3Entity rightItem;
                private int horizontalPadding;
                private int topPadding;
                private int imageWidth;
                private int imageHeight;
                private int btnWidth;
                private int btnHeight;
                private int progressWidth;

                private void loadDimensions() {
                    horizontalPadding = dimens.c(R.dimen.vb_content_spacing);
                    if (CommonUtil.isLoggedIn()) {
                        horizontalPadding = dimens.c(R.dimen.vb_channeldetail_tab_filterLayout_padding_padport_left);
                    }
                    topPadding = dimens.c(R.dimen.vb_channelprogram_detail_pk2_layout_padding_top);
                    imageWidth = dimens.c(R.dimen.vb_channelprogram_detail_pk2_image_width);
                    imageHeight = dimens.c(R.dimen.vb_channelprogram_detail_pk2_image_height);
                    btnWidth = dimens.c(R.dimen.vb_channelprogram_detail_pk2_btn_width);
                    btnHeight = dimens.c(R.dimen.vb_channelprogram_detail_pk2_btn_height);
                    progressWidth = dimens.c(R.dimen.vb_channelprogram_detail_pk2_progress_width);
                }

                @Override
                public int getCount() {
                    // This adapter always has a single row that holds both sides of the
                    // head-to-head.
                    return 1;
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    HeadToHeadViewHolder holder = null;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(ChannelProgramDetailWholeListFragment.this.getContext()).inflate(R.layout.vb_channelprogramdetailvideo_list_pk_item2, null, false);
                        holder = new HeadToHeadViewHolder();
                        holder.star1 = (ImageView) convertView.findViewById(R.id.star1);
                        holder.star2 = (ImageView) convertView.findViewById(R.id.star2);
                        holder.pkProgress = (PkProgressView2) convertView.findViewById(R.id.pk_progress);
                        holder.pkBtn1 = (ImageButton) convertView.findViewById(R.id.pk_btn_1);
                        holder.pkBtn2 = (ImageButton) convertView.findViewById(R.id.pk_btn_2);
                        holder.title1 = (TextView) convertView.findViewById(R.id.title1);
                        holder.title2 = (TextView) convertView.findViewById(R.id.title2);
                        holder.vote1 = (TextView) convertView.findViewById(R.id.vote1);
                        holder.vote2 = (TextView) convertView.findViewById(R.id.vote2);
                        holder.controlLayout = (RelativeLayout) convertView.findViewById(R.id.control_layout);
                        holder.pkBtn1Layout = (FrameLayout) convertView.findViewById(R.id.pk_btn_1_layout);
                        holder.pkBtn2Layout = (FrameLayout) convertView.findViewById(R.id.pk_btn_2_layout);
                        convertView.setTag(holder);
                    } else {
                        holder = (HeadToHeadViewHolder) convertView.getTag();
                    }
                    leftItem = starCpList.get(0);
                    // Only the first two entries are shown. starCpList must hold at least two
                    // items, or get(1) throws IndexOutOfBoundsException.
                    rightItem = starCpList.get(1);
                    bindItemView(holder);
                    convertView.setPadding(horizontalPadding, topPadding, horizontalPadding, 0);
                    layoutItem(holder);
                    return convertView;
                }

                private void bindItemView(final HeadToHeadViewHolder holder) {
                    if (leftItem.getImages() != null) {
                        ImageLoader2.loadRoundImage(ChannelProgramDetailWholeListFragment.this.getContext(), leftItem.getImages(), holder.star1,
                                ChannelProgramDetailWholeListFragment.this.getResources().getDrawable(com.meizu.common.R.color.transparent), imageWidth, imageHeight, 1);
                    }
                    if (rightItem.getImages() != null) {
                        ImageLoader2.loadRoundImage(ChannelProgramDetailWholeListFragment.this.getContext(), rightItem.getImages(), holder.star2,
                                ChannelProgramDetailWholeListFragment.this.getResources().getDrawable(com.meizu.common.R.color.transparent), imageWidth, imageHeight, 1);
                    }
                    // The split between the two sides comes straight from the two raw vote counts.
                    holder.pkProgress.setProgress(leftItem.getVotenum(), rightItem.getVotenum());
                    int color1 = -1;
                    int color2 = -1;
                    try {
                        color1 = Color.parseColor(leftItem.getColor());
                    } catch (Exception e) {
                        color1 = ChannelProgramDetailWholeListFragment.this.getResources().getColor(R.color.vb_video_color);
                    }
                    try {
                        color2 = Color.parseColor(rightItem.getColor());
                    } catch (Exception e) {
                        color2 = ChannelProgramDetailWholeListFragment.this.getResources().getColor(R.color.vb_video_color);
                    }
                    holder.pkProgress.setPath1Color(color1);
                    holder.pkProgress.setPath2Color(color2);
                    holder.pkBtn1.setBackgroundColor(color1);
                    holder.pkBtn2.setBackgroundColor(color2);

                    // The listeners read leftItem and rightItem when the click happens, not when
                    // binding. This is consistent only because those fields always hold entries 0
                    // and 1.
                    holder.pkBtn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            if (leaveNum <= 0) {
                                showRemainingVotes(true);
                            } else {
                                // The order differs from the list adapter, but the count still
                                // drops before the subtitle is refreshed below.
                                leaveNum--;
                                ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.8f, 1.0f);
                                animator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.0f, 0.66f, 1.0f));
                                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        float value = (Float) animation.getAnimatedValue();
                                        v.setScaleX(value);
                                        v.setScaleY(value);
                                    }
                                });
                                animator.setDuration(300);
                                animator.start();
                                // The count is updated locally so the bar and number change at
                                // once. submitVote is called afterwards.
                                leftItem.setVotenum(leftItem.getVotenum() + 1);
                                notifyDataSetChanged();

                                showRemainingVotes(false);
                                submitVote(leftItem);
                            }
                        }
                    });

                    holder.pkBtn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            if (leaveNum <= 0) {
                                showRemainingVotes(true);
                            } else {
                                leaveNum--;
                                ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.8f, 1.0f);
                                animator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.0f, 0.66f, 1.0f));
                                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        float value = (Float) animation.getAnimatedValue();
                                        v.setScaleX(value);
                                        v.setScaleY(value);
                                    }
                                });
                                animator.setDuration(300);
                                animator.start();
                                rightItem.setVotenum(rightItem.getVotenum() + 1);
                                notifyDataSetChanged();

                                showRemainingVotes(false);
                                submitVote(rightItem);
                            }
                        }
                    });
                    holder.title1.setText(leftItem.getName());
                    holder.title2.setText(rightItem.getName());
                    holder.vote1.setTextColor(color1);
                    holder.vote1.setText(String.valueOf(leftItem.getVotenum()));
                    holder.vote2.setTextColor(color2);
                    holder.vote2.setText(String.valueOf(rightItem.getVotenum()));
                }

                private void layoutItem(HeadToHeadViewHolder holder) {
                    ViewGroup.LayoutParams params = holder.star1.getLayoutParams();
                    if (params != null) {
                        params.width = imageWidth;
                        params.height = imageHeight;
                    }
                    params = holder.star2.getLayoutParams();
                    if (params != null) {
                        params.width = imageWidth;
                        params.height = imageHeight;
                    }
                    params = holder.controlLayout.getLayoutParams();
                    if (params != null) {
                        params.height = btnHeight;
                    }
                    params = holder.pkBtn1Layout.getLayoutParams();
                    if (params != null) {
                        params.width = btnWidth;
                        params.height = btnHeight;
                    }
                    params = holder.pkBtn2Layout.getLayoutParams();
                    if (params != null) {
                        params.width = btnWidth;
                        params.height = btnHeight;
                    }

                    //adjust text width
                    int offset = dimens.c(R.dimen.vb_pk_progress_text_layout_offset);
                    int width1 = CommonUtil.getTextWidth(holder.title1.getText().toString(), holder.title1.getPaint());
                    int width2 = CommonUtil.getTextWidth(String.valueOf(leftItem.getVotenum()), holder.vote1.getPaint());
                    int width = progressWidth / 2;
                    params = holder.title1.getLayoutParams();
                    // A negative width means MATCH_PARENT or WRAP_CONTENT, so the clamp applies
                    // only the first time. After a positive width is set, later rebinds keep it
                    // even if the title or the count changes.
                    if (params.width < 0) {
                        // Each side gets half the bar width for its title and count. With
                        // progressWidth 400, title 150, count 40 and offset 20, the total is 210 >
                        // 200, so the title is set to 200 - 40 - 20 = 140. A result of 0 or less
                        // leaves the width alone.
                        if ((width1 + width2 + offset) > width) {
                            width = width - width2 - offset;
                            if (width > 0) {
                                params.width = width;
                            }
                        }
                    }
                }

                private class HeadToHeadViewHolder {
                    RelativeLayout    controlLayout;
                    FrameLayout       pkBtn1Layout;
                    FrameLayout       pkBtn2Layout;
                    ImageView         star1;
                    ImageView         star2;
                    PkProgressView2    pkProgress;
                    ImageButton       pkBtn1;
                    ImageButton       pkBtn2;
                    TextView          title1;
                    TextView          title2;
                    TextView          vote1;
                    TextView          vote2;
                }
            }
        }
    }
