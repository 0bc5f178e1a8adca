/*
 * Keeps one process-wide instance holding player screen flags, two rate integers, a volume and the
 * current play item, so separate screens can share this state. createInstance is synchronized and
 * builds the instance at most once. It still overwrites the static context on every call.
 * getInstance builds the instance lazily with the AppConfig context when none exists. Fields have
 * no locking or volatile, so a reader sees whatever a setter last wrote, subject to ordinary Java
 * memory visibility.
 */
package com.meizu.media.video.base.player.bean;

import android.content.Context;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;

public class PlayerOutDataBean {
	private static String TAG = "PlayerOutDataBean";
	/**
	 * Set once by createInstance and then returned by every getInstance call.
	 */
	private static PlayerOutDataBean mInstanch = null;
	/**
	 * Public and replaced on each createInstance call, even when the instance already exists.
	 */
	public static Context mAppContext;
	
	/**
	 * Null until setPlayItem is called, so getPlayItem callers must handle null.
	 */
	private ChannelProgramDetailVideoItemBean.PlayItem mPlayItem = null;
	
	private boolean mIsExpandStartAnimator = false;
	private boolean mIsClickAdDetail = false;
	private boolean mIsMiniPlayer = false;
	/**
	 * Starts true, unlike most flags here, which start false.
	 */
	private boolean mIsDetailVideo = true;
	private boolean mIsDiscoverMiniPage = false;
	private boolean mIsShowDanmuview = false;
	private boolean mIsClickShareBtn = false;
	private boolean mIsClickShareDatail = false;
	private boolean mIsClickPause = false;
	private boolean mIsWareless =false;
	/**
	 * Starts true, so before any setter runs isOnlineDestroy reports the online screens as already
	 * gone.
	 */
	private boolean mIsOnlineDestroy = true;
	private boolean mIsShowCtr = false;
	private boolean mIsSwitchFull = false;
	private boolean mIsSecondFragmentShown = false;
	private boolean mIsShowCommentEdit = false;
	/**
	 * The two rates start at 3 and 4 and are stored and returned as given, with no range check.
	 */
	private int mCurrentRate = 3;
	private int mUseSelectRate = 4;
	private boolean mIsOnlineLockScreen = false;
	private int mCurrentVolume = 0;
	private boolean mIsSwitchCodeState = false;
	private boolean mIsDownloadServiceStop = false;
	private boolean mIsJumpPermissionPage = false;

	private PlayerOutDataBean(){
		
	}

    /**
     * Being synchronized, two threads calling at once still produce only one instance, because the
     * null check and the creation run under the class lock.
     */
    public static synchronized void createInstance(Context context) {
		mAppContext = context;
    	if (mInstanch == null) {
    		mInstanch = new PlayerOutDataBean();
        }
	}

	/**
	 * The unsynchronized check only skips the call; creation itself goes through createInstance,
	 * which checks for null again under the lock.
	 */
	public static PlayerOutDataBean getInstance(){
		if (mInstanch == null){
			// Uses the context from AppConfig, which also replaces mAppContext.
			createInstance(AppConfig.getAppContext());
		}
		return mInstanch;
	}

	/**
	 * 判断线上的界面是否退出
	 */
	public boolean isOnlineDestroy() {
		return mIsOnlineDestroy;
	}

	public void setIsOnlineDestroy(boolean isOnlineDestroy) {
		this.mIsOnlineDestroy = isOnlineDestroy;
	}

	public boolean isClickAdDetail() {
		return mIsClickAdDetail;
	}

	public void setIsClickAdDetail(boolean isClickAdDetail) {
		this.mIsClickAdDetail = isClickAdDetail;
	}
	public void setIsWareless(boolean isWareless){
		mIsWareless = isWareless;
	}
	public boolean isWareless(){
		return mIsWareless;
	}
	public void setIsClickPause(boolean isClickPause){
		mIsClickPause = isClickPause;
	}
	public boolean isClickPause(){
		return mIsClickPause;
	}
	public void setIsShowCtr(boolean isShowCtr){
		mIsShowCtr = isShowCtr;
	}
	public boolean isShowCtr(){
		return mIsShowCtr;
	}
	public void setIsSwitchFull(boolean isSwitchFull){
		mIsSwitchFull = isSwitchFull;
	}
	public boolean isSwitchFull(){
		return mIsSwitchFull;
	}
	public void setIsClickShareBtn(boolean isClickShareBtn){
		mIsClickShareBtn = isClickShareBtn;
	}
	public boolean isClickShareBtn(){
		return mIsClickShareBtn;
	}
	public void setIsClickShareDatail(boolean isClickShareDatail){
		mIsClickShareDatail = isClickShareDatail;
	}
	public boolean isClickShareDatail(){
		return mIsClickShareDatail;
	}
	public void setCurrentRate(int currentRate){
		mCurrentRate = currentRate;
	}
	public int getCurrentRate(){
		return mCurrentRate;
	}
	public void setUseSelectRate(int useSelectRate){
		mUseSelectRate = useSelectRate;
	}
	public int getUseSelectRate(){
		return mUseSelectRate;
	}
	
	public void setCurrentVolume(int currentVolume){
		mCurrentVolume = currentVolume;
	}
	public int getCurrentVolume(){
		return mCurrentVolume;
	}
	
	public void setIsOnlineLockScreen(boolean isOnlineLockScreen){
		mIsOnlineLockScreen = isOnlineLockScreen;
	}
	public boolean isOnlineLockScreen(){
		return mIsOnlineLockScreen;
	}
	
	public void setIsSwitchCodeState(boolean isSwitchCodeState){
		mIsSwitchCodeState = isSwitchCodeState;
	}
	public boolean isSwitchCodeState(){
		return mIsSwitchCodeState;
	}
	
	public void setIsExpandStartAnimator(boolean isExpandStartAnimator){
		mIsExpandStartAnimator = isExpandStartAnimator;
	}
	public boolean isExpandStartAnimator(){
		return mIsExpandStartAnimator;
	}
	
	public void setIsMiniPlayer(boolean isMiniPlayer){
		mIsMiniPlayer = isMiniPlayer;
	}
	public boolean isMiniPlayer(){
		return mIsMiniPlayer;
	}
	
	public void setIsDiscoverMiniPage(boolean isDiscoverMiniPage){
		mIsDiscoverMiniPage = isDiscoverMiniPage;
	}
	public boolean isDiscoverMiniPage(){
		return mIsDiscoverMiniPage;
	}
	
	public void setIsSecondFragmentShown(boolean isSecondFragmentShown){
		mIsSecondFragmentShown = isSecondFragmentShown;
	}
	public boolean isSecondFragmentShown(){
		return mIsSecondFragmentShown;
	}
	
	public void setIsShowCommentEdit(boolean isShowCommentEdit){
		mIsShowCommentEdit = isShowCommentEdit;
	}
	public boolean isShowCommentEdit(){
		return mIsShowCommentEdit;
	}
	
	public void setIsDetailVideo(boolean isDetailVideo){
		mIsDetailVideo = isDetailVideo;
	}
	public boolean isDetailVideo(){
		return mIsDetailVideo;
	}
	
	public void setIsShowDanmuview(boolean isShowDanmuview){
		mIsShowDanmuview = isShowDanmuview;
	}
	public boolean isShowDanmuview(){
		return mIsShowDanmuview;
	}

	/**
	 * Stores the reference as given and does not copy it, so later changes to the item are seen
	 * through getPlayItem.
	 */
	public void setPlayItem(ChannelProgramDetailVideoItemBean.PlayItem playItem) {
		mPlayItem = playItem;
	};

	public ChannelProgramDetailVideoItemBean.PlayItem getPlayItem() {
		return mPlayItem;
	}
	public boolean isDownloadServiceStop() {
		return mIsDownloadServiceStop;
	}
	public void setIsDownloadServiceStop(boolean mIsDownloadServiceStop) {
		this.mIsDownloadServiceStop = mIsDownloadServiceStop;
	}

	public boolean isJumpPermissionPage(){
		return mIsJumpPermissionPage;
	}

	/**
	 * Setter for the flag read by isJumpPermissionPage, despite the m in its name.
	 */
	public void setmIsJumpPermissionPage(boolean isJumpPermissionPage){
		this.mIsJumpPermissionPage = isJumpPermissionPage;
	}
}
