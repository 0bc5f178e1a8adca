/*
 * Sends likes, either for a comment or for an album or video. Each public method works out ids and
 * ContentEnum type codes from a program detail bean and queues an AddCommentLikeJob on one
 * JobExecutor built over the shared ThreadPool. The job fetches a comment token, passes it to the
 * signed-parameter encoder and posts the like through RequestManagerBusiness.
 * AddCommentLikeJobListener receives the result. On a "SUCCESS" response it records the like in
 * CommentLikeDb, updating the comment item for comment likes, then reports true or false to the
 * caller's LikeListener.
 */
package com.meizu.media.video.base.online.data;

import com.meizu.media.common.utils.Future2;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.common.utils.ThreadPool;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.db.dbhelper.CommentLikeDb;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.BehaviorTypeEnum;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.ContentEnum;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.online.ui.module.CommentAdapter.CommentItem;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.JobExecutor;

public class LikeBusiness {
	private JobExecutor mThreadPool;
	private static LikeBusiness instance;
	private LikeBusiness(){
		 mThreadPool = new JobExecutor(ThreadPool.getInstance(), 1, false, 0, false);
	}
	/**
	 * 初始化
	 */
	public static LikeBusiness getInstance(){
		// Created lazily on first use, with no lock around the null check.
		if(instance == null){
			instance = new LikeBusiness();
		}
		return instance;
	}
	
public void addLike( CommentItem commentItem, final ChannelProgramDetailBean programDetailBean,LikeListener likeLisenter){
	// If either argument is null, the method returns without ever calling the listener.
	if(commentItem==null | programDetailBean==null){
		return;
	}
	String aid="";
	int type=0;
	
	if(programDetailBean.isSelfChannel()){
		aid =programDetailBean.getSelfChannelId();
		type = Integer.parseInt(ContentEnum.USERCHANNEL.getmContent());
	}else{	
		aid =programDetailBean.getAid();
		type = Integer.parseInt(ContentEnum.ALBUM.getmContent());
	}
	// When the cp id matches, the comment id and COMMENT type replace the album or user-channel
	// values chosen above.
	if(CommonUtil.isCpIdMatched()){
		aid= String.valueOf(commentItem.commentId);
		type= Integer.parseInt(ContentEnum.COMMENT.getmContent());
		
	}
	
	if(StringUtils2.isEmpty(aid))
		aid ="0";
	
	String cpAlbumId =programDetailBean.getCpAid();
	if(StringUtils2.isEmpty(cpAlbumId)){
			
	}
	String cpVideoId="0";
	String vid="0";
	String cpVid;
	if(programDetailBean.getCurrentVideoBean() !=null){
		vid =  programDetailBean.getCurrentVideoBean().vid;
		cpVideoId = programDetailBean.getCurrentVideoBean().getCpVid();
	}
	// Trace: with a current video whose vid is "88" and cp vid is "C5", a wareless program sends
	// aid "0", vid "0" and cp video id "88"; otherwise it sends vid "88" and cp video id "C5".
	if(programDetailBean.isWareless()){
		aid ="0";
		cpVid ="0";
		cpVideoId =vid;
	}else{
		cpVid =vid;
	}
	// The local cpVid goes into the job's vid slot and cpVideoId into its cpVid slot. The job
	// sends that cpVid, the COMMENT type and the comment id in the like request.
	mThreadPool.submit(new AddCommentLikeJob(String.valueOf(commentItem.commentId), cpVid, cpVideoId, 
			Integer.parseInt(MZConstantEnumEntity.ContentEnum.COMMENT.getmContent()), aid,  type,true), new AddCommentLikeJobListener(commentItem, likeLisenter));
	
}
/**
 * The detail bean must be non-null; unlike addLike, nothing guards it. Channel type "1" likes the
 * cp album id as ALBUM, anything else the cp video id as VIDEO.
 */
public void addLikeWithAlbum( final ChannelProgramDetailBean programDetailBean,LikeListener likeLisenter){
	int type = 0;
	String id = "";
	
	if(StringUtils2.contentEquals(programDetailBean.getChannelType(),"1")){
		id = programDetailBean.getCpAid();
		type = Integer.parseInt(ContentEnum.ALBUM.getmContent());
	}else{
		id = programDetailBean.getCpVid();
		type = Integer.parseInt(ContentEnum.VIDEO.getmContent());
	}
	
	if(StringUtils2.isEmpty(id))
		id ="0";
	
	String cpAlbumId =programDetailBean.getCpAid();
	int cpAlbumType =Integer.parseInt(ContentEnum.ALBUM.getmContent());
	if(StringUtils2.isEmpty(cpAlbumId)){
			
	}
	String cpVideoId="";
	String vid="0";
	if(programDetailBean.getCurrentVideoBean() !=null){
		vid =  programDetailBean.getCurrentVideoBean().vid;
		cpVideoId = programDetailBean.getCurrentVideoBean().getCpVid();
	}
	
	// Also covers the case with no current video, where the cp video id would otherwise stay
	// empty.
	if(StringUtils2.isEmpty(cpVideoId)){
		cpVideoId ="0";
	}
	// The same id fills both the liked-id and content-id slots, with the ALBUM code as content
	// type.
	mThreadPool.submit(new AddCommentLikeJob(id, vid,cpVideoId, type, id, cpAlbumType,false), new AddCommentLikeJobListener(programDetailBean, likeLisenter));
	
}



/**
 * Each constructor sets either the comment item or the program detail, so at most one of the two
 * success branches below runs.
 */
private class AddCommentLikeJobListener implements FutureListener<ResultBaseBean<String>>{
	private CommentItem item;
	private LikeListener likeListener;
	private ChannelProgramDetailBean mProgramDetail;

	public AddCommentLikeJobListener(
			CommentItem commentItem,LikeListener likeLisenter) {
		item=commentItem;
		likeListener =likeLisenter;
	}
	public AddCommentLikeJobListener(
			ChannelProgramDetailBean detailBean,LikeListener likeLisenter) {
		mProgramDetail = detailBean;
		likeListener =likeLisenter;
	}
	@Override
	public void onFutureDone(Future2<ResultBaseBean<String>> future) {
		// A like counts as successful only when the result's data equals "SUCCESS". A null result,
		// or anything else, reports false.
		if(future.get()!=null && 
				(StringUtils2.contentEquals(future.get().mData , "SUCCESS"))){
			if(item != null){
				// Changes the caller's CommentItem in place, raising its praise count by one and
				// setting its like status to 1.
				item.praiseCount++;
				item.likeStatus = 1;
				CommentLikeDb.getInstance().saveLike(ContentEnum.COMMENT, String.valueOf(item.commentId));
			}
			if(mProgramDetail != null){
				ContentEnum type;
				String id;
				// The local record uses the program's own album or video id, not the cp ids that
				// were sent in the request.
				if(StringUtils2.contentEquals(mProgramDetail.getChannelType(),"1")){
					id = mProgramDetail.getAid();
					type = ContentEnum.ALBUM;
				}else{
					id = mProgramDetail.getVid();
					type = ContentEnum.VIDEO;
				}
				CommentLikeDb.getInstance().saveLike(type, id);
			}
			if(likeListener!=null){
				likeListener.onLikeLResult(true);
			}
			
			
		}else{
			if(likeListener!=null){
				likeListener.onLikeLResult(false);
			}
		}
	}
	
}
private class AddCommentLikeJob implements ThreadPool.Job<ResultBaseBean<String>> {
	private String id;
	private int type;
	private String contentId;
	private String vid;
	private String cpVid;
	private int contentType;
	private boolean isComment;
	public AddCommentLikeJob(String id,String vid,String cpVid,int type,String contentId,int contentType,boolean isComment){
		this.id =id;
		this.vid = vid;
		this.cpVid = cpVid;
		this.type =type;
		this.contentId =contentId;
		this.contentType =contentType;
		this.isComment =isComment;
	}

	@Override
	public ResultBaseBean<String> run(ThreadPool.JobContext jc) {
		ResultBaseBean<String> resultToken = RequestManagerBusiness.getInstance().getCommentToken(
				RequestManagerBusiness.SourceType.MZ_MIX,
				BehaviorTypeEnum.PARISE.getmBehaviorType(),
				CommonUtil.getDeviceIdentifier(AppConfig.getAppContext()),
				CommonUtil.getSerial(), null);
    	// Returned as a freshly built bean when no token comes back, so the listener gets whatever
    	// data that bean carries instead of a server answer.
    	ResultBaseBean<String> like =new ResultBaseBean<String>();
		if (resultToken != null && !StringUtils2.isEmpty(resultToken.mData)) {
			String token = resultToken.mData;
	    	CommonUtil.encodeSignedParam(token,AppConfig.getAppContext());
	    	// Only cpVid, type and id reach the request; the job's other fields are not used here.
	    	like =RequestManagerBusiness.getInstance().addLikeProxy(
					RequestManagerBusiness.SourceType.MZ_MIX, cpVid, type, id, null);
		}
		return like;
	}
}
public interface LikeListener{
	public void onLikeLResult(boolean result);
	
}
}
