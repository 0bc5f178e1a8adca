/*
 * Manages favorites for programs. When adding while logged out, a background job writes the
 * converted entity to the local favorites table. Otherwise, registered listeners are told of the
 * change when logged in, and the favorite is reported through the stats reporter proxy when its
 * status is 1. Detail beans, item beans and sync parameter beans are all turned into
 * FavoritesEntity rows by one converter, and into item beans for listeners by another. Deletion
 * removes local rows when logged out, and when logged in reports a bracketed list of quoted
 * "id:type:cpId" strings. One instance, built from a Context, holds the DAO and the listener list
 * that every call shares.
 */
package com.meizu.media.video.base.online.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.common.utils.ThreadPool;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.db.dbhelper.favorites.FavoritesDao;
import com.meizu.media.video.base.db.dbhelper.tableDto.FavoritesEntity;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.ContentEnum;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramItemBean;
import com.meizu.media.video.base.online.ui.bean.ResultSyncBean;
import com.meizu.media.video.base.online.ui.bean.UserDataReportSyncParamBean;
import com.meizu.media.video.base.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoriteBusiness {
	private static final String TAG = "FavoriteBusiness";
	/**
	 * Stays null until the first addOnRefreshListener call, which is why every notification loop
	 * checks it for null first.
	 */
	private List<OnRefreshListener> onRefreshListeners;
	public interface OnRefreshListener{
		public void onAdd(ChannelProgramItemBean bean);
		public void onDelete(List<ChannelProgramItemBean> beans);
	}
	
	private static FavoriteBusiness instance;
	private Context mContext;
	private FavoritesDao mFavoritesDBHelper;
	private FavoriteBusiness(Context context)
	{	
		this.mContext = context;
		mFavoritesDBHelper= new FavoritesDao(mContext);
	}
	/**
	 * Synchronized so that two racing first calls cannot build two instances. Once an instance
	 * exists, any context passed later is ignored.
	 */
	public static synchronized  void createInstance(Context context)
	{
		if (instance == null)
		{			
			instance = new FavoriteBusiness(context);		
		}
	}
	/**
	 * Falls back to the application context from AppConfig when nobody has called createInstance
	 * yet. The unlocked null check here is repeated under the lock inside createInstance.
	 */
	public static FavoriteBusiness getInstance()
	{
		if (instance == null)
		{
			createInstance(AppConfig.getAppContext());
		}
		return instance;		
	}
	/**
	 * 注册收藏添加，删除,通知需要
	 */
	public void addOnRefreshListener(OnRefreshListener listener){
		if(onRefreshListeners == null){
			onRefreshListeners = new ArrayList<OnRefreshListener>();
		}
		if (listener != null)
			onRefreshListeners.add(listener);
	}
	/**
	 * 删除注册，通知监听
	 */
	public void removeOnRefreshListener(OnRefreshListener listener){
		if (listener != null) {
			if (onRefreshListeners != null)
				onRefreshListeners.remove(listener);
		}
	}
	
	/**
	 * 添加收藏
	 * @param isFavorite  true 且未登录时写入本地数据库
	 */
	
	public int favorite(Object obj, boolean isFavorite, FutureListener<ResultSyncBean<ChannelProgramDetailBean,Object>> jobListener)
	{
		// Stays -1 on the background-job path and when the status is not 1. On the job path, the
		// real outcome reaches the caller only through jobListener.
		int result = -1;
		FavoritesEntity entity=createFavoritesEntity(obj);
		Log.d(TAG,"favorite :"+entity.getChanelProgramName());
		if(isFavorite && !MzAccountBaseManager.getInstance().isLogin()){
			ThreadPool.getInstance().submit(new FavoriteDBJob(obj, entity), jobListener);
		} else {
			// Only detail beans trigger onAdd. An item bean favorited while logged in produces no
			// listener notification.
			if(MzAccountBaseManager.getInstance().isLogin() && obj instanceof ChannelProgramDetailBean){
				if(onRefreshListeners != null) {
					ChannelProgramDetailBean bean= (ChannelProgramDetailBean)obj;
					for (OnRefreshListener listener : onRefreshListeners) {
						listener.onAdd(createChannelProgramItemBean(bean));
					}
				}
			}
			// A status of 1 comes from the bean's data status, or from the converter's fallback
			// branch, which always sets 1.
			if (entity.getStatus() == 1) {
				syncFavorite(entity, true);
				result = 1;
			}
		}
		return result;
	}
	
	/**
	 * 删除收藏
	 */
	public int unFavorites(Object... objects)
	{
		Log.d(TAG,"unFavorite");	
		
		// Null when no objects are passed. Both size checks in deleteFavorite then skip, so
		// nothing is deleted or reported.
		List<FavoritesEntity> entities = createFavoritesEntityList(objects);
		if(MzAccountBaseManager.getInstance().isLogin()){
			if(onRefreshListeners != null){
				for(OnRefreshListener listener: onRefreshListeners){
					// The list is rebuilt for each listener. Item beans passed in are handed over
					// as the same instances, and unknown or null objects appear as null entries.
					listener.onDelete(createChannelProgramItemBeanList(objects));
				}
			}
			// Logged-in deletion only reports the removal and leaves the local table untouched.
			// Logged-out deletion removes rows and reports nothing.
			deleteFavorite(null,entities);
		} else {
			deleteFavorite(entities, null);
		}
		return 1;
	}

	/**
	 * The first list is deleted from the local table; the second is only turned into the reported
	 * id string.
	 */
	private void deleteFavorite(List<FavoritesEntity> entities,
			List<FavoritesEntity> cpFvts) {
		if(entities !=null && entities.size()>0)
			mFavoritesDBHelper.batchDelete(entities);
		if(cpFvts !=null && cpFvts.size()>0){
			// 拼接 "id:类型:cpId" 形式的列表
			String idTypes = "[";
			FavoritesEntity fEntity;
			for(int i=0; i<cpFvts.size(); i++) {
				fEntity = cpFvts.get(i);
				// Self channels use the local column id with the CATEGORY code, ignoring media
				// type and detail source.
				if(fEntity.isRealSelfChannel()) {
					idTypes += "\"" + fEntity.getColumnId() + ":" + ContentEnum.CATEGORY.getmContent() + ":" + fEntity.getCpId() + "\"";
				} else {
					// In the four branches below, a cp column id that is non-empty and not "0"
					// always wins with the ALBUM_COLUMN code. Otherwise, media type "1" uses the
					// cp album id and any other media type uses the cp video id.
					if(StringUtils2.contentEquals(fEntity.getMediaDataType(), "1")) {
						// The detail source must be non-null here, because equals is called on it
						// directly.
						if(fEntity.getDetailSource().equals("MZ_MIX")) {
							if(!StringUtils2.isEmpty(fEntity.getCpCoulumnId()) && !StringUtils2.contentEquals("0", fEntity.getCpCoulumnId())) {
								idTypes += "\"" + fEntity.getCpCoulumnId() + ":" + ContentEnum.ALBUM_COLUMN.getmContent() + ":" + fEntity.getCpId() + "\"";
							} else {
								idTypes += "\"" + fEntity.getCpAid() + ":" + ContentEnum.ALBUM.getmContent() + ":" + fEntity.getCpId() + "\"";
							}
						} else {
							if(!StringUtils2.isEmpty(fEntity.getCpCoulumnId()) && !StringUtils2.contentEquals("0", fEntity.getCpCoulumnId())) {
								idTypes += "\"" + fEntity.getCpCoulumnId() + ":" + ContentEnum.ALBUM_COLUMN.getmContent() + ":" + fEntity.getCpId() + "\"";
							} else {
								// Outside "MZ_MIX" the album type code is the literal 1, not the
								// ContentEnum value; the video branch below likewise uses the
								// literal 3.
								idTypes += "\"" + fEntity.getCpAid() + ":1:" + fEntity.getCpId() + "\"";
							}
						}
					}else {
						if(fEntity.getDetailSource().equals("MZ_MIX")) {
							if(!StringUtils2.isEmpty(fEntity.getCpCoulumnId()) && !StringUtils2.contentEquals("0", fEntity.getCpCoulumnId())) {
								idTypes += "\"" + fEntity.getCpCoulumnId() + ":" + ContentEnum.ALBUM_COLUMN.getmContent() + ":" + fEntity.getCpId() + "\"";
							} else {
								idTypes += "\"" + fEntity.getCpVid() + ":" + ContentEnum.VIDEO.getmContent() + ":" + fEntity.getCpId() + "\"";
							}
						} else {
							if(!StringUtils2.isEmpty(fEntity.getCpCoulumnId()) && !StringUtils2.contentEquals("0", fEntity.getCpCoulumnId())) {
								idTypes += "\"" + fEntity.getCpCoulumnId() + ":" + ContentEnum.ALBUM_COLUMN.getmContent() + ":" + fEntity.getCpId() + "\"";
							} else {
								idTypes += "\"" + fEntity.getCpVid() + ":" + 3 + ":" + fEntity.getCpId() + "\"";
							}
						}
					}
				}
				// Adds a comma after every entry except the last; the condition reduces to i <
				// size - 1.
				if(cpFvts.size()>1 && i<(cpFvts.size()-1)) {
					idTypes += ",";
				}
			}
			idTypes += "]";
			Log.d(TAG, "delete idTypes :[] cpIdTypes=" + idTypes);
			StatsReporterProxy.getInstance().reportResult(mContext,
					5, "[]", idTypes);
		}
	}
	
	/**
	 * 同步服务接口回调数据
	 */
	public int serverCallback(UserDataReportSyncParamBean bean)
	{
		Log.d(TAG,"serverCallback");	
		if(mFavoritesDBHelper==null)
			mFavoritesDBHelper= new FavoritesDao(mContext);
	
		
		return 0;
	}
	
	
	
	/**
	 * Self channels report isSelf 1 with their own column id; everything else reports 0 and "0".
	 * The cp id is turned into a string by concatenation.
	 */
	private void syncFavorite(FavoritesEntity entity, boolean isFavorite) {
		int isSelf = 0;
		String columnId = "0";
		if(entity.isRealSelfChannel()){
			isSelf = 1;
			columnId = entity.getColumnId();
		}
		StatsReporterProxy.getInstance().reportVideoStart(mContext,
				entity.getDetailSource(), entity.getMediaDataType(), entity.getAid(), entity.getVid(),
				isFavorite, isSelf, columnId, entity.getCpId() + "", entity.getCpVid(), entity.getCpAid(),
				entity.getCpCoulumnId(), entity.getPreFromPage());
	} 
	
	/**
	 * Returns null for a null or empty array, so callers must accept a null list.
	 */
	private List<ChannelProgramItemBean> createChannelProgramItemBeanList(Object[] objects){
		List<ChannelProgramItemBean> list = null;
		if(objects != null && objects.length > 0){
			list = new ArrayList<ChannelProgramItemBean>();
			for (Object o : objects) {
				list.add(createChannelProgramItemBean(o));
			}
		} 
		return list;
	}
	
	private List<FavoritesEntity> createFavoritesEntityList(Object[] objects){
		List<FavoritesEntity> list = null;
		if(objects != null && objects.length > 0){
			list = new ArrayList<FavoritesEntity>();
			for (Object o : objects) {
				list.add(createFavoritesEntity(o));
			}
		} 
		return list;
	}
	
	/**
	 * A detail bean is copied into a new item bean, with its channel type becoming the media type.
	 * An item bean is returned unchanged, and any other input, null included, gives null.
	 */
	private ChannelProgramItemBean createChannelProgramItemBean(Object obj){
		ChannelProgramItemBean entity = null;
		if(obj == null){
			entity = null;
		} else if(obj instanceof ChannelProgramDetailBean){
			ChannelProgramDetailBean detail = (ChannelProgramDetailBean)obj;
			entity = new ChannelProgramItemBean();
			entity.setCid(detail.getCid());
			entity.setVid(detail.getVid());
			entity.setAid(detail.getAid());
			entity.setMediaType(detail.getChannelType());
			entity.setDetailSource(detail.getDetailSource());
			entity.setImageUrl(detail.getImageUrl());
			entity.setProgramTitle(detail.getProgramTitle());
			entity.setLabelList(detail.getLabelList());
		} else if(obj instanceof ChannelProgramItemBean){
			entity = (ChannelProgramItemBean)obj;
		}
		return entity;
	}
	

	/**
	 * Never returns null. Input of any unrecognised type, null included, produces an entity of
	 * empty strings with status 1.
	 */
	private FavoritesEntity createFavoritesEntity(Object obj)
	{
		FavoritesEntity entity = new FavoritesEntity();
		if (obj instanceof ChannelProgramDetailBean) {
			ChannelProgramDetailBean bean = (ChannelProgramDetailBean) obj;

			// Video-level image and title win, falling back to the program-level values when
			// empty.
			String imageUrl = StringUtils2.isEmpty(bean.getVideoImageUrl())?bean.getImageUrl():bean.getVideoImageUrl();
			String chanelProgramName = StringUtils2.isEmpty(bean.getVideoProgramTitle())?bean.getProgramTitle():bean.getVideoProgramTitle();

			entity.setCid(bean.getCid());
			entity.setAid(bean.getAid());
			entity.setVid(bean.getVid());
			entity.setMediaDataType(bean.getChannelType());
			entity.setDetailSource(bean.getDetailSource());
			entity.setImageUrl(imageUrl);
			entity.setChanelProgramName(chanelProgramName);
			entity.setLabel1(CommonUtil.labelsToJson(bean.getLabelList()));
			// An empty account name is stored as null rather than as an empty string.
			entity.setAccount(TextUtils.isEmpty(MzAccountBaseManager
					.getInstance().getFlymeName()) ? null : MzAccountBaseManager
					.getInstance().getFlymeName());
			entity.setStatus(bean.getDataStatus());
			entity.setColumnId(bean.getmCpUserColumnId());
			entity.setSelfChannel(bean.isSelfChannel());
			entity.setCpId(bean.getCpId());
			entity.setCpVid(bean.getCpVid());
			entity.setCpAid(bean.getCpAid());
			entity.setCpCoulumnId(bean.getCpColumnId());
			entity.setProxyId(true);
			entity.setPreFromPage(bean.preFromPage);
		} else if (obj instanceof ChannelProgramItemBean) {
			ChannelProgramItemBean bean = (ChannelProgramItemBean) obj;
			entity.setCid(bean.getCid());
			entity.setAid(bean.getAid());
			entity.setVid(bean.getVid());
			entity.setMediaDataType(bean.getMediaType());
			entity.setDetailSource(bean.getDetailSource());
			entity.setImageUrl(bean.getImageUrl());
			entity.setChanelProgramName(bean.getProgramTitle());
			entity.setLabel1(CommonUtil.labelsToJson(bean.getLabelList()));
			entity.setAccount(TextUtils.isEmpty(MzAccountBaseManager
					.getInstance().getFlymeName()) ? null : MzAccountBaseManager.getInstance().getFlymeName());
			entity.setStatus(bean.getDataStatus());
			entity.setColumnId(bean.getColumnId());
			// Item beans count as self channels when their column id is non-empty and not "0";
			// detail beans supply their own flag instead.
			entity.setSelfChannel(!StringUtils2.isEmpty(bean.getColumnId()) && !"0".equals(bean.getColumnId()) ? true : false);
			entity.setCpId(bean.getCpId());
			entity.setCpVid(bean.getCpVid());
			entity.setCpAid(bean.getCpAid());
			entity.setCpCoulumnId(bean.getCpColumnId());
			entity.setProxyId(true);
		} else if (obj instanceof UserDataReportSyncParamBean) {
			UserDataReportSyncParamBean bean = (UserDataReportSyncParamBean) obj;
			entity.setDetailSource(bean.DetailSource);
			entity.setMediaDataType(bean.MediaDataType);
			// Sync beans fill only the source, media type and account, plus the album id when the
			// media type is "1" and the video id otherwise.
			if (CommonUtil.isSameString(bean.MediaDataType, "1")) {
				entity.setAid(bean.id);
			} else {
				entity.setVid(bean.id);
			}
			entity.setAccount(TextUtils.isEmpty(MzAccountBaseManager
					.getInstance().getFlymeName()) ? null : MzAccountBaseManager.getInstance().getFlymeName());
		} else {
			Log.d(TAG, "createFavoritesEntity:"+obj);
			entity.setCid("");
			entity.setAid("");
			entity.setVid("");
			entity.setMediaDataType("");
			entity.setDetailSource("");
			entity.setImageUrl("");
			entity.setChanelProgramName("");
			entity.setLabel1("");
			entity.setAccount("");
			entity.setStatus(1);
			entity.setColumnId("");
			entity.setSelfChannel(false);
		}
		return entity;
	}
	/**
	 * Runs on the shared ThreadPool and uses the enclosing instance's DAO and syncFavorite, so it
	 * only exists alongside a FavoriteBusiness.
	 */
	private class FavoriteDBJob implements ThreadPool.Job<ResultSyncBean<ChannelProgramDetailBean,Object>>{
		private Object mObj;
		private FavoritesEntity mFavoritesEntity;
		
		public FavoriteDBJob(Object obj, FavoritesEntity favoritesEntity){
			this.mObj = obj;
			this.mFavoritesEntity = favoritesEntity;
		}
		@Override
		public ResultSyncBean<ChannelProgramDetailBean, Object> run(ThreadPool.JobContext jc) {
			ResultSyncBean<ChannelProgramDetailBean, Object> result = new ResultSyncBean<ChannelProgramDetailBean, Object>();
			if(mObj instanceof ChannelProgramDetailBean){
				// mParam stays unset unless the job was given a detail bean.
				result.mParam = (ChannelProgramDetailBean)mObj;
			}
			// mTotalCount first holds the DAO's insert-or-update result. It is overwritten with 1
			// when the entity's status is 1, after the favorite has been reported.
			result.mTotalCount = mFavoritesDBHelper.insertOrUpdate(mFavoritesEntity);	
			if (mFavoritesEntity.getStatus() == 1) {
				syncFavorite(mFavoritesEntity, true);
				result.mTotalCount = 1;
			}
			return result;
		}
		
	}
}
