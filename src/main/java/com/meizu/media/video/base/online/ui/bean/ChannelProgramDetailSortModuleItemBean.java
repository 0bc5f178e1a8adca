/*
 * Turns one module entity into a UI bean that holds a title, an open type and a list of video item
 * beans. setFromEntity is the entry point: it copies the title and open type, then passes the
 * entity's video list to convertVideoEntityToBean. Each converted video gets a play list with
 * exactly one PlayItem. That item's cp value depends on the shared static ConstansBean.sCpBean, so
 * the same entity can convert differently as that global changes.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.online.data.ConstantBusiness.CpSourceContant;
import com.meizu.media.video.base.online.data.ConstantBusiness.ItemBehaviorContant;
import com.meizu.media.video.base.online.data.RequestManagerBusiness.SourceType;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.CpEnum;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.OpenTypeEnum;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.VideoAlbumTypeEnum;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZModuleItemV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoV3Entity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean.PlayItem;

import java.util.ArrayList;

public class ChannelProgramDetailSortModuleItemBean {
	/**模块标题*/
	public String mTitle;
	/**模块视频数据*/
	public ArrayList<ChannelProgramDetailVideoItemBean> mVideoList;
	public OpenTypeEnum openType;
	/**
	 * A null entity returns at once and leaves all three fields as they were, which is null on a
	 * fresh bean.
	 */
	public void setFromEntity(MZModuleItemV3Entity lsModuleEntity) {
		if (lsModuleEntity == null) {
			return;
		}
		mTitle = lsModuleEntity.getTitle();
		openType = lsModuleEntity.getOpenType();
		mVideoList = convertVideoEntityToBean(lsModuleEntity.getVideoList());
	}
	/**
	 * Builds a new list in the same order as the input, one bean per video. It expects a non-null
	 * list, and an empty list gives an empty result.
	 */
	private ArrayList<ChannelProgramDetailVideoItemBean> convertVideoEntityToBean(ArrayList<MZVideoV3Entity> videoList) {
		ArrayList<ChannelProgramDetailVideoItemBean> retList = new ArrayList<ChannelProgramDetailVideoItemBean>();
		for (int i = 0; i < videoList.size(); i++) {
			MZVideoV3Entity entity = videoList.get(i);
			ChannelProgramDetailVideoItemBean itemBean = new ChannelProgramDetailVideoItemBean();
			itemBean.setTitle(entity.getTitle());
			itemBean.setAid(entity.getAid());
			itemBean.setVid(entity.getVid());
			// A missing video type falls back to the type code of VideoAlbumTypeEnum.OTHER, so the
			// bean always holds an int code.
			itemBean.setVideoType(entity.getVideoType()==null?VideoAlbumTypeEnum.OTHER.getType():entity.getVideoType().getType());
			itemBean.setIcon(entity.getImageUrl());
			itemBean.setProgression(entity.getSortStr());
			itemBean.setVip(entity.isVip());
			itemBean.setReportUrl(entity.getReportUrl());
			// Index 0 points at the single PlayItem built below.
			itemBean.setPlayIndex(0);
			itemBean.setAllownDownload(entity.isDownload());
			//完整视频的videoExtType为1，否则为0
			if(entity.isCompleted()){
				itemBean.setVideoExtType(1);
			}else{
				itemBean.setVideoExtType(0);
			}
			ArrayList<PlayItem> itemList = new ArrayList<PlayItem>();
			PlayItem at = new PlayItem();
			at.aid = entity.getAid();
			at.vid = entity.getVid();
			at.duration = entity.getDuration();
			at.contentType = "2";
			at.url = entity.getLinkUrl();
			at.ifDownload = entity.isDownload();
			// The entity's open type is turned into PlayItem's string form through changeBehavior
			// for the MZ_MIX source.
			at.openType = ItemBehaviorContant.changeBehavior(SourceType.MZ_MIX,entity.getOpenType());
			// Only a non-null sCpBean whose getR_cp() returns 32 takes the first CpEnum branch. A
			// null sCpBean, or any other value such as 16, takes the second branch.
			if(null != ConstansBean.sCpBean&&ConstansBean.sCpBean.getR_cp() == 32){
				at.cp = CpSourceContant.changeCpSource(SourceType.MZ_MIX, CpEnum.TENCENT);
			}else{
				at.cp = CpSourceContant.changeCpSource(SourceType.MZ_MIX, CpEnum.YOUKU);
			}
			itemList.add(at);
			itemBean.setPlayList(itemList);
			retList.add(itemBean);
		}

		return retList;
	}


}
