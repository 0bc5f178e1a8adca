/*
 * Posts user comments in the background and keeps per-user unsent drafts. `addComment` queues a
 * job on a `JobExecutor` built over the shared `ThreadPool`. The job makes sure a user token is
 * cached, then fetches a comment token, signs it and posts the comment. The result listener turns
 * the reply into a status code and, on token errors, raises `mTokenInvalidate` so the next job
 * fetches a fresh user token first. Drafts are stored in `CommentLikeDb` under a key built from
 * the Flyme name, the album-or-video kind and the program's aid.
 */
package com.meizu.media.video.base.online.data;

import android.util.Log;

import com.meizu.media.common.utils.Future2;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.common.utils.JsonParser2;
import com.meizu.media.common.utils.ThreadPool;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.UserOAuthToken;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.db.dbhelper.CommentLikeDb;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentMessageEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.JobExecutor;

public class CommentBusiness {
    private static final String TAG="CommentBusiness";
    /**
     * The codes 7006 and 7007 are compared against the parsed "errorCode" of a failed reply to
     * detect token errors.
     */
    private final String ADD_COMMENT_MESSAGE_FAILED_IN_1_MIN ="7000";
    private final String ADD_COMMENT_MESSAGE_FAILED_BANNED ="7001";
    private final String ADD_COMMENT_MESSAGE_FAILED_TO_LONG ="7003";
    private final String ADD_COMMENT_MESSAGE_FAILED_CONTENT_EMPTY ="7004";
    private final String ADD_COMMENT_MESSAGE_FAILED_ERROR_INPUT ="7005";
    private final String ADD_COMMENT_MESSAGE_FAILED_TOKEN_INVALIDATE ="7006"; // 评论 token无效
    private final String ADD_COMMENT_MESSAGE_FAILED_TOKEN_USED="7007"; // 评论 token已使用过

    /**
     * Status values passed to `CommentListener`; 0 means no usable result or a request failure
     * that was not a token error.
     */
    public static final int FAILED=2;
    public static final int SUCCESS=1;
    public static final int TOKEN_INVALIDATE =3;

    /**
     * Read by the job on the worker side and set by the result listener; while true, the next job
     * re-fetches the user token before posting.
     */
    private boolean mTokenInvalidate;
    private static CommentBusiness instance;
    /**
     * Cached user token reused across posts until it is empty or flagged invalid; `setToken` can
     * replace it directly.
     */
    private  String  mToken;
    private  JobExecutor mThreadPool;

    private CommentBusiness(){
        mThreadPool = new JobExecutor(com.meizu.media.common.utils.ThreadPool.getInstance(), 1, false, 0, false);
    }

    public static CommentBusiness getInstance(){
        if (instance==null){
            instance=new CommentBusiness();
        }
        return instance;
    }

    public void addComment(MZCommentMessageEntity mzCommentMessageEntity,CommentListener listener){
        // The listener keeps the video ids so the callback can say which video the result belongs
        // to; `vid` is turned into a string here.
        mThreadPool.submit(new AddCommentMessageJob(mzCommentMessageEntity),new AddCommentMessageJobListener(listener,String.valueOf(mzCommentMessageEntity.getVid()),mzCommentMessageEntity.getCpVid()));
    }

    public void saveComment(String comment,ChannelProgramDetailBean detailBean){
        String flymeName = MzAccountBaseManager.getInstance().getFlymeName();
        String mKey=null;
        // Nothing is saved when there is no program or no Flyme name. The key is the name, the
        // ALBUM or VIDEO enum's string form, and the aid. For example, name "u1", channel type "1"
        // and aid 42 give "u1_" + ALBUM + "_42".
        if (detailBean!=null&&!StringUtils2.isEmpty(flymeName)) {
            if (StringUtils2.contentEquals(detailBean.getChannelType(), "1")) {
                mKey = flymeName + "_" + MZConstantEnumEntity.ContentEnum.ALBUM + "_" + detailBean.getAid();
            } else {
                mKey = flymeName + "_" + MZConstantEnumEntity.ContentEnum.VIDEO + "_" + detailBean.getAid();
            }
            // The write is skipped when the text equals the stored draft, which costs one extra
            // lookup.
            if (!StringUtils2.contentEquals(comment, getSavedComment(detailBean))){
                CommentLikeDb.getInstance().saveComment(mKey,comment);
            }
         }
    }

    public String getSavedComment(ChannelProgramDetailBean detailBean){
        String flymeName = MzAccountBaseManager.getInstance().getFlymeName();
        String mKey=null;
        if (detailBean!=null&&!StringUtils2.isEmpty(flymeName)) {
            if (StringUtils2.contentEquals(detailBean.getChannelType(),"1")) {
                mKey = flymeName + "_" + MZConstantEnumEntity.ContentEnum.ALBUM + "_" + detailBean.getAid();
            } else {
                mKey = flymeName + "_" + MZConstantEnumEntity.ContentEnum.VIDEO + "_" + detailBean.getAid();
            }
           // Returns null, with no lookup, when there is no program or no Flyme name.
           return CommentLikeDb.getInstance().getComment(mKey);
        }
        return null;
    }
    public void clearSavedComment(ChannelProgramDetailBean detailBean){
        String flymeName = MzAccountBaseManager.getInstance().getFlymeName();
        String mKey=null;
        if (detailBean!=null&&!StringUtils2.isEmpty(flymeName)) {
            if (StringUtils2.contentEquals(detailBean.getChannelType(),"1")) {
                mKey = flymeName + "_" + MZConstantEnumEntity.ContentEnum.ALBUM + "_" + detailBean.getAid();
            } else {
                mKey = flymeName + "_" + MZConstantEnumEntity.ContentEnum.VIDEO + "_" + detailBean.getAid();
            }
             // Clearing uses the same key rule as saving, so it removes exactly the draft
             // `saveComment` stored.
             CommentLikeDb.getInstance().deleteComment(mKey);

        }
    }

    public void setToken(String token) {
        this.mToken=token;
    }

    private class AddCommentMessageJob implements ThreadPool.Job<MZTotalEntity<String>> {
        MZCommentMessageEntity comment;
        public AddCommentMessageJob(MZCommentMessageEntity comment){
            this.comment=comment;

        }

        @Override
        public MZTotalEntity<String> run(ThreadPool.JobContext jobContext) {
            ResultBaseBean bean = null;
            MZTotalEntity<String> mzTotalEntity =null;
            if (comment!=null) {
                // The user token is fetched only when none is cached or the last reply flagged it
                // invalid; the flag is passed along to the account manager.
                if (StringUtils2.isEmpty(mToken)||mTokenInvalidate) {
                    UserOAuthToken mzUserEntity = MzAccountBaseManager.getInstance().getUserOAuthToken(mTokenInvalidate);
                    if (mzUserEntity != null && mzUserEntity.isLogin()) {
                        mToken = mzUserEntity.getUserToken();
                        // The flag is cleared only after a logged-in token was obtained, so a
                        // failed refresh leaves it set for the next try.
                        mTokenInvalidate =false;
                    }else {
                        return mzTotalEntity;
                    }

                }
                // A new comment token is requested for every post; its signed form goes with the
                // user token in the add request.
                bean = RequestManagerBusiness.getInstance().getCommentToken(RequestManagerBusiness.SourceType.MZ_MIX, MZConstantEnumEntity.BehaviorTypeEnum.COMMENT.getmBehaviorType(), CommonUtil.getDeviceId(AppConfig.getAppContext()), CommonUtil.getDeviceSerial(), null);
                if (bean != null && !StringUtils2.isEmpty((String) bean.mData)) {
                    String mzSign = CommonUtil.sign((String) bean.mData, AppConfig.getAppContext());
                    mzTotalEntity = RequestManagerBusiness.getInstance().addCommentMessage(RequestManagerBusiness.SourceType.MZ_MIX, null, mToken, comment, mzSign);
                }else {
                    mzTotalEntity = new MZTotalEntity<String>();
                    mzTotalEntity.setCode(MZUtil.CODE_NORMAL);
                    mzTotalEntity.setMessage("网络异常，请重试发送");
                }
            }
            return mzTotalEntity;
        }
    }

    private class AddCommentMessageJobListener implements FutureListener<MZTotalEntity<String>>{
        CommentListener listener;
        String vid;
        String cpVid;

        public AddCommentMessageJobListener(CommentListener listener,String vid,String cpVid){
            this.listener=listener;
            this.vid=vid;
            this.cpVid=cpVid;
        }
        @Override
        public void onFutureDone(Future2<MZTotalEntity<String>> future) {
            int status=0;
            String rid=null;
            String errMsg=null;
            if (future!=null&&future.get()!=null) {
                Log.i(TAG,"评论回调：message"+future.get().getMessage()+" value:"+future.get().getValue());
                if (MZUtil.ifCodeNormal(future.get().getCode())) {
                    if (!StringUtils2.isEmpty(future.get().getMessage())) {
                        status=FAILED;
                        String errorCode = JsonParser2.getString(future.get().getMessage(), "errorCode");
                        if(StringUtils2.contentEquals(ADD_COMMENT_MESSAGE_FAILED_TOKEN_INVALIDATE,errorCode)||StringUtils2.contentEquals(ADD_COMMENT_MESSAGE_FAILED_TOKEN_USED,errorCode)){
                            status=TOKEN_INVALIDATE;
                            mTokenInvalidate=true;
                        }else{
                            errMsg = JsonParser2.getString(future.get().getMessage(), "errorMsg");
                            if (StringUtils2.isEmpty(errMsg)){
                                errMsg=future.get().getMessage();
                            }
                        }
                    } else {
                        status=SUCCESS;
                        rid=future.get().getValue();
                    }
                } else { //接口请求失败
                    // A failed request whose code marks an invalid token also raises the flag; any
                    // other failure keeps status 0 with no message.
                    if (MZUtil.InvailedToken(future.get().getCode())){
                        status=TOKEN_INVALIDATE;
                        mTokenInvalidate=true;
                    }else{
                        status=0;

                    }
                }
            }
            // The callback runs even when the result is null, so callers always hear back, with
            // status 0 in that case.
            if (listener!=null){
                listener.onCommentResult(status,rid,errMsg,vid,cpVid);
            }
        }
    }


    /**
     * Receives the status, the new rid on success, the error text on a plain failure, and the ids
     * the comment was posted for.
     */
    public interface  CommentListener{
        public void onCommentResult(int status,String rid,String errMsg,String vid,String cpVid);
    }
}
