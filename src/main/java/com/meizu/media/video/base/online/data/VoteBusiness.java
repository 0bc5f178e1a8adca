/*
 * Sends video votes in the background through a JobExecutor built on the shared ThreadPool.
 * addVote queues an AddVoteJob, which asks RequestManagerBusiness for a vote-behaviour token,
 * signs it with CommonUtil.encodeSignedParam, and then posts the vote along with the user token
 * stored by setToken. AddVoteJobListener then reads the job's result and raises mTokenInvalidate
 * when the server code marks the user token as invalid. The singleton's token fields are the state
 * shared between callers and the job.
 */
package com.meizu.media.video.base.online.data;

import com.meizu.media.common.utils.Future2;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.common.utils.ThreadPool;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.ContextHolder;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.JobExecutor;

public class VoteBusiness {
    private String mToken;
    /**
     * Becomes true once a vote response carries an abnormal code that MZUtil classes as an invalid
     * token; the shown code never sets it back to false.
     */
    private boolean mTokenInvalidate = false;

    private static VoteBusiness instance;

    private JobExecutor mThreadPool;

    private VoteBusiness() {
        mThreadPool = new JobExecutor(ThreadPool.getInstance(), 1, false, 0, false);
    }


    /**
     * The first call creates the instance, and with it the executor; later calls return that same
     * object.
     */
    public static VoteBusiness getInstance() {

        if (null == instance) {
            instance = new VoteBusiness();
        }

        return instance;
    }


    /**
     * AddVoteJob reads this when it runs, not when it is queued, so a token set between submit and
     * run is the one sent.
     */
    public void setToken(String token) {
        mToken = token;
    }

    /**
     * Returns at once, and the outcome reaches only AddVoteJobListener. referId is sent as the
     * content id and videoRank as the content type.
     */
    public void addVote(int voteId, int voteType, String referId, String videoRank) {
        mThreadPool.submit(new AddVoteJob(voteId, voteType, referId, videoRank),
                new AddVoteJobListener());
    }

    private class AddVoteJobListener implements FutureListener<MZTotalEntity<Long>> {
        @Override
        public void onFutureDone(Future2<MZTotalEntity<Long>> future) {
            MZTotalEntity<Long> result = future.get();

            // A null result means the token request failed or returned empty data, and it leaves
            // the flag untouched.
            if (result != null) {
                if (!MZUtil.ifCodeNormal(result.getCode())
                        && MZUtil.InvailedToken(future.get().getCode())) {
                    mTokenInvalidate = true;
                }
            }
        }

    }

    private class AddVoteJob implements ThreadPool.Job<MZTotalEntity<Long>> {
        int voteId;
        int voteType;
        String contentId;
        String contentType;

        public AddVoteJob(int voteId, int voteType, String contentId, String contentType) {
            this.voteId = voteId;
            this.voteType = voteType;
            this.contentId = contentId;
            this.contentType = contentType;
        }

        @Override
        public MZTotalEntity<Long> run(ThreadPool.JobContext jobContext) {
            ResultBaseBean<String> tokenResult = RequestManagerBusiness.getInstance().getCommentToken(
                    RequestManagerBusiness.SourceType.MZ_MIX,
                    MZConstantEnumEntity.BehaviorTypeEnum.VOTE.getmBehaviorType(),
                    CommonUtil.getDeviceIdentifier(ContextHolder.getAppContext()),
                    CommonUtil.getSerial(),
                    null);
            MZTotalEntity<Long> result = null;
            // Without a non-empty token the vote is not posted, and the listener receives null.
            if (tokenResult == null || StringUtils2.isEmpty(tokenResult.mData)) {
                return result; // 异常，不再继续
            }
            // 获取到token，进行提交
            String signedToken = CommonUtil.encodeSignedParam(
                    tokenResult.mData, ContextHolder.getAppContext());

            // The request carries two tokens: the freshly fetched, signed one for this vote and
            // the stored user token mToken.
            result = RequestManagerBusiness
                    .getInstance()
                    .addVote(
                            RequestManagerBusiness.SourceType.MZ_MIX,
                            voteId,
                            voteType,
                            contentId,
                            contentType,
                            CommonUtil.getDeviceIdentifier(ContextHolder.getAppContext()),
                            CommonUtil.getSerial(), signedToken, mToken,
                            null);

            return result;
        }
    }

}
