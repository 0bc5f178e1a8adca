/*
 * Holds the settings for one play request: video id, password, start points, ad and cache flags,
 * playlist and album ids, language, statistics objects and more. Instances come only from
 * Builder.build, which passes itself to the private constructor; that constructor copies twenty
 * builder fields. Eight other fields are not in the builder and keep their initial values until
 * their setters run. Every field has a public setter, so an instance stays mutable after it is
 * built.
 */
package com.youku.player.module;

import com.youku.player.goplay.Language;
import com.youku.statistics.model.PlaybackEvent;
import com.youku.statistics.model.SpmInfo;

public class PlayVideoInfo {
	private String mVid;
	private String mPassword;
	private boolean mIsCache;
	private int mPoint;
	private int mVideoStage;
	private boolean mNoAdv;
	private boolean mIsFromYouku;
	private boolean mIsTudouAlbum;
	private int mTudouquality;
	private String mPlaylistCode;
	private String mPlaylistId;
	private String mAlbumID;
	private Language language;
	private boolean mIsLocal;
	private boolean isFullScreen;
	private int format;
	private String mAdExt;
	/**
	 * Zero until setRequestPlayTime is called; the builder never sets it.
	 */
	private long requestPlayTime = 0;
	private String mAtm;
	private String advConsumeToken;
	/**
	 * Starts false on every built instance; only setRetryPlay changes it.
	 */
	private boolean isRetryPlay = false;
	private int mAdvPoint;
	private boolean isMultiScreenPlay;
	private PlaybackEvent mUcInfo;
	/**
	 * Starts as an empty string rather than null, so getSrc returns non-null unless setSrc(null)
	 * is called.
	 */
	private String src = "";
	private SpmInfo mSpmInfo;
	/**
	 * Not copied from the builder, so it is false until setUseCdnBackUp runs.
	 */
	private boolean useCdnBackUp;// 是否使用CDN备份来播放
	/**
	 * This true initializer is always overwritten by the constructor with the builder's value,
	 * which defaults to false.
	 */
	private boolean isNeedDammu = true;

	/**
	 * Private, so only Builder.build can create instances. Object fields such as language, ucInfo
	 * and spmInfo are assigned by reference, so the instance and the builder share those objects.
	 */
	private PlayVideoInfo(Builder builder) {
		mVid = builder.vid;
		mPassword = builder.password;
		mIsCache = builder.isCache;
		mPoint = builder.point;
		mAdvPoint = builder.advPoint;
		mVideoStage = builder.videoStage;
		mNoAdv = builder.noAdv;
		mIsFromYouku = builder.isFromYouku;
		mIsTudouAlbum = builder.isTudouAlbum;
		mTudouquality = builder.tudouquality;
		mPlaylistCode = builder.playlistCode;
		mPlaylistId = builder.playlistId;
		mAlbumID = builder.albumID;
		language = builder.language;
		mIsLocal = builder.isLocal;
		mAdExt = builder.adExt;
		isMultiScreenPlay = builder.isMultiScreenPlay;
		mUcInfo = builder.ucInfo;
		mSpmInfo = builder.spmInfo;
		// Without setIsNeedDammu(true) on the builder this sets false, replacing the field's true
		// initializer.
		isNeedDammu = builder.isNeedDammu;
	}

	public String getVid() {
		return mVid;
	}

	/**
	 * Replaces the id the builder supplied; nothing else in the instance is recomputed.
	 */
	public void setVid(String mVid) {
		this.mVid = mVid;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String mPassword) {
		this.mPassword = mPassword;
	}

	public boolean isCache() {
		return mIsCache;
	}

	public void setIsCache(boolean mIsCache) {
		this.mIsCache = mIsCache;
	}

	public int getPoint() {
		return mPoint;
	}

	public void setPoint(int mPoint) {
		this.mPoint = mPoint;
	}

	public int getVideoStage() {
		return mVideoStage;
	}

	public void setVideoStage(int mVideoStage) {
		this.mVideoStage = mVideoStage;
	}

	public boolean isNoAdv() {
		return mNoAdv;
	}

	public void setNoAdv(boolean mNoAdv) {
		this.mNoAdv = mNoAdv;
	}

	public boolean isFromYouku() {
		return mIsFromYouku;
	}

	public void setIsFromYouku(boolean mIsFromYouku) {
		this.mIsFromYouku = mIsFromYouku;
	}

	public boolean isTudouAlbum() {
		return mIsTudouAlbum;
	}

	public void setIsTudouAlbum(boolean mIsTudouAlbum) {
		this.mIsTudouAlbum = mIsTudouAlbum;
	}

	public int getTudouquality() {
		return mTudouquality;
	}

	public void setTudouquality(int mTudouquality) {
		this.mTudouquality = mTudouquality;
	}

	public String getPlaylistCode() {
		return mPlaylistCode;
	}

	public void setPlaylistCode(String mPlaylistCode) {
		this.mPlaylistCode = mPlaylistCode;
	}

	public String getPlaylistId() {
		return mPlaylistId;
	}

	public void setPlaylistId(String mPlaylistId) {
		this.mPlaylistId = mPlaylistId;
	}

	public String getAlbumID() {
		return mAlbumID;
	}

	public void setAlbumID(String mAlbumID) {
		this.mAlbumID = mAlbumID;
	}

	public Language getLanguage() {
		return language;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}

	public boolean isLocal() {
		return mIsLocal;
	}

	public void setIsLocal(boolean mIsLocal) {
		this.mIsLocal = mIsLocal;
	}

	/**
	 * Not in the builder; false until setIsFullScreen is called.
	 */
	public boolean isFullScreen() {
		return isFullScreen;
	}

	public void setIsFullScreen(boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
	}

	/**
	 * Not in the builder; 0 until setFormat is called.
	 */
	public int getFormat() {
		return format;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public String getAdExt() {
		return mAdExt;
	}

	public void setAdExt(String mAdExt) {
		this.mAdExt = mAdExt;
	}

	public long getRequestPlayTime() {
		return requestPlayTime;
	}

	public void setRequestPlayTime(long requestPlayTime) {
		this.requestPlayTime = requestPlayTime;
	}

	/**
	 * Not in the builder; null until setAtm is called.
	 */
	public String getAtm() {
		return mAtm;
	}

	public void setAtm(String mAtm) {
		this.mAtm = mAtm;
	}

	/**
	 * Not in the builder; null until setAdvConsumeToken is called.
	 */
	public String getAdvConsumeToken() {
		return advConsumeToken;
	}

	public void setAdvConsumeToken(String advConsumeToken) {
		this.advConsumeToken = advConsumeToken;
	}

	public boolean isRetryPlay() {
		return isRetryPlay;
	}

	public void setRetryPlay(boolean isRetryPlay) {
		this.isRetryPlay = isRetryPlay;
	}

	public int getAdvPoint() {
		return mAdvPoint;
	}

	public void setAdvPoint(int mAdvPoint) {
		this.mAdvPoint = mAdvPoint;
	}

	public boolean isMultiScreenPlay() {
		return isMultiScreenPlay;
	}

	public void setMultiScreenPlay(boolean isMultiScreenPlay) {
		this.isMultiScreenPlay = isMultiScreenPlay;
	}

	public PlaybackEvent getUcInfo() {
		return mUcInfo;
	}

	public void setUcInfo(PlaybackEvent mUcInfo) {
		this.mUcInfo = mUcInfo;
	}

	public SpmInfo getSpmInfo() {
		return mSpmInfo;
	}

	public void setSpmInfo(SpmInfo spmInfo) {
		this.mSpmInfo = spmInfo;
	}

	public boolean isUseCdnBackUp() {
		return useCdnBackUp;
	}

	/**
	 * The parameter only sets the flag behind isUseCdnBackUp.
	 */
	public void setUseCdnBackUp(boolean useNewOtt) {
		this.useCdnBackUp = useNewOtt;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	/**
	 * Reflects the builder's value, false by default, unless changed later through setNeedDammu.
	 */
	public boolean isNeedDammu() {
		return isNeedDammu;
	}

	public void setNeedDammu(boolean isNeedDammu) {
		this.isNeedDammu = isNeedDammu;
	}

	/**
	 * Collects the play settings before the immutable-looking handoff to the outer class. Only vid
	 * is required, through the constructor. All other fields take Java defaults unless set, except
	 * isFromYouku, which starts true.
	 */
	public static class Builder {

		private String vid;
		private String password;
		private boolean isCache;
		private int point;
		private int videoStage;
		private boolean noAdv;
		/**
		 * The only builder field with an explicit initializer, so a built instance reports true
		 * here unless setIsFromYouku(false) was called.
		 */
		private boolean isFromYouku = true;
		private boolean isTudouAlbum;
		private int tudouquality;
		private String playlistCode;
		private String playlistId;
		private String albumID;
		private Language language;
		private boolean isLocal;
		private int advPoint;
		private String adExt;
		private boolean isMultiScreenPlay;
		private PlaybackEvent ucInfo;
		private SpmInfo spmInfo;
		/**
		 * Defaults to false, and the constructor copies it over the outer class's true
		 * initializer.
		 */
		private boolean isNeedDammu;

		/**
		 * The vid is stored as given; null is not rejected here.
		 */
		public Builder(String vid) {
			this.vid = vid;
		}

		/**
		 * Each call creates a new instance from the builder's current values, so one builder can
		 * produce several requests. Later builder changes do not affect instances already built,
		 * apart from the shared object references.
		 */
		public PlayVideoInfo build() {
			return new PlayVideoInfo(this);
		}

		/**
		 * Each setter returns this so calls can be chained, e.g. new
		 * Builder(vid).setPoint(30).setNoAdv(true).build().
		 */
		public Builder setPassword(String password) {
			this.password = password;
			return this;

		}

		public Builder setIsCache(boolean isCache) {
			this.isCache = isCache;
			return this;
		}

		public Builder setPoint(int point) {
			this.point = point;
			return this;
		}

		public Builder setAdvPoint(int advPoint) {
			this.advPoint = advPoint;
			return this;
		}

		public Builder setVideoStage(int videoStage) {
			this.videoStage = videoStage;
			return this;
		}

		public Builder setNoAdv(boolean noAdv) {
			this.noAdv = noAdv;
			return this;
		}

		public Builder setIsFromYouku(boolean isFromYouku) {
			this.isFromYouku = isFromYouku;
			return this;
		}

		public Builder setIsTudouAlbum(boolean isTudouAlbum) {
			this.isTudouAlbum = isTudouAlbum;
			return this;
		}

		public Builder setTudouquality(int tudouquality) {
			this.tudouquality = tudouquality;
			return this;
		}

		public Builder setPlaylistCode(String playlistCode) {
			this.playlistCode = playlistCode;
			return this;
		}

		public Builder setPlaylistId(String playlistId) {
			this.playlistId = playlistId;
			return this;
		}

		public Builder setAlbumID(String albumID) {
			this.albumID = albumID;
			return this;
		}

		public Builder setLanguage(Language language) {
			this.language = language;
			return this;
		}

		public Builder setIsLocal(boolean isLocal) {
			this.isLocal = isLocal;
			return this;
		}

		public Builder setAdExt(String adExt) {
			this.adExt = adExt;
			return this;
		}

		public Builder setUcInfo(PlaybackEvent ucInfo) {
			this.ucInfo = ucInfo;
			return this;
		}
		public Builder setMultiScreenPlay(boolean isMultiScreenPlay) {
			this.isMultiScreenPlay = isMultiScreenPlay;
			return this;
		}

		public Builder setSpmInfo(SpmInfo spmInfo) {
			this.spmInfo = spmInfo;
			return this;
		}
		
		public Builder setIsNeedDammu(boolean isNeedDammu) {
			this.isNeedDammu = isNeedDammu;
			return this;
		}

	}

	@Override
	public String toString() {
		// Prints only vid, cache, no-ad, point, ad point, multi-screen and retry values, with the
		// multi-screen flag labelled dlna. For example:
		// {vid=v1,isCached=false,isNoAdv=true,point=30,advPoint=0,dlna=false,isRetry=false}.
		return "{vid=" + mVid + ",isCached=" + mIsCache + ",isNoAdv=" + mNoAdv
				+ ",point=" + mPoint + ",advPoint=" + mAdvPoint + ",dlna="
				+ isMultiScreenPlay + ",isRetry=" + isRetryPlay + "}";
	}
}
