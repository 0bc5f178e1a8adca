/*
 * Builds the view model for one template card in the online video lists. Each Builder.build
 * overload returns null for a null entity. It fills aid, vid, behavior, media type, sign, title,
 * subtitle, labels, score, play list and template from either a mix simple-data entity or a V3
 * album entity. The remaining fields (ads, partner, reporting data, subscribe state) have no
 * builder logic and are set by callers afterwards. setSubscribeStatus keeps the isSubscribe
 * boolean in step with the enum only for the TRUE and FALSE states.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.advertise.api.AdData;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZNewestObjectEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZPlayAddressEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZRecSimpleDataYouku;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumV3Entity;
import com.meizu.media.video.base.util.CommonUtil;

import java.util.ArrayList;

public class TemplateContentBean extends TemPlateContentItemBean {

    public enum SubscribeStatus {
        DISABLE, //停用
        FALSE, //没有订阅
        TRUE, //订阅了
        SubING, //订阅中
        UnSubING //退订中
    }

    private ArrayList<LabelBean> labelList; //标签列表
    private float score;                //评分
    private long sign;                  // 标志位图如果显示水印 则根据此位图找到对应的url
    private String subTitle;           // 副标题
    private long movieId ;             //与useritem结果相关movieId
    private boolean isCertificate;    //标识是否是授权的免费观看,为true时，免费提示语需要改变
    private boolean isSubscribe;      //是否订阅状态
    /**
     * Starts as DISABLE, so a card nobody updates counts as having no subscribe feature, while
     * isSubscribe stays false.
     */
    private SubscribeStatus subscribeStatus = SubscribeStatus.DISABLE; //是否订阅状态
    private boolean isRecommend;    //为true时，显示个性化推荐
    private String rspJson;   //个性推或者是对应的广告服务器数据，放入到map中
    private boolean isUpReport;   //为true时用上报列表来表示,等于false使用汇报map

    private String recClickLogUrl;//优酷拓词推荐/精选数据，点击上报字段

    private int position; //卡位Exposure On Screen
    private ColumnReportBean columnReportBean;//栏目页上报百度汇川字段

    private String spmInfoJsonStr; //map转字串

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String getRecClickLogUrl() {
        return recClickLogUrl;
    }

    public void setRecClickLogUrl(String recClickLogUrl) {
        this.recClickLogUrl = recClickLogUrl;
    }

    private MzAdBean adBean; //分版聚合
    private String imageTitle;
    private String scoreTitle;

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public SubscribeStatus getSubscribeStatus() {
        return subscribeStatus;
    }

    /**
     * subscribeStatus must be non-null, because a switch on a null enum throws
     * NullPointerException.
     */
    public void setSubscribeStatus(SubscribeStatus subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
        // Only TRUE and FALSE touch isSubscribe; SubING, UnSubING and DISABLE keep whatever
        // boolean was last set, so a card stays marked subscribed while an unsubscribe is in
        // progress.
        switch (subscribeStatus) {
            case TRUE:
                isSubscribe = true;
                break;
            case FALSE:
                isSubscribe = false;
                break;
        }
    }

    public String getSpmInfoJsonStr() {
        return spmInfoJsonStr;
    }

    public void setSpmInfoJsonStr(String spmInfoJsonStr) {
        this.spmInfoJsonStr = spmInfoJsonStr;
    }

    @Override
    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public ArrayList<LabelBean> getLabelList() {
        return labelList;
    }

    public void setLabelList(ArrayList<LabelBean> labelList) {
        this.labelList = labelList;
    }

    public long getSign() {
        return sign;
    }

    public void setSign(long sign) {
        this.sign = sign;
    }

    public long getMovieId(){
        return movieId;
    }

    public void setMovieId(long movieId){
        this.movieId = movieId;
    }

    public boolean isCertificate() {
        return isCertificate;
    }

    public void setIsCertificate(boolean isCertificate) {
        this.isCertificate = isCertificate;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(boolean isRecommend){
        this.isRecommend  = isRecommend;
    }

    public String getRspJson() {
        return rspJson;
    }

    public void setRspJson(String rspJson) {
        this.rspJson = rspJson;
    }

    private ResultPersonaliseRecommendBean<?> recommendUBAData;


    public ResultPersonaliseRecommendBean<?> getRecommendUBAData() {
        return recommendUBAData;
    }

    public void setRecommendUBAData(ResultPersonaliseRecommendBean<?> recommendUBAData) {
        this.recommendUBAData = recommendUBAData;
    }

    public boolean isUpReport() {
        return isUpReport;
    }

    public void setIsUpReport(boolean isUpReport) {
        this.isUpReport = isUpReport;
    }

    private boolean isTupReport;

    public boolean isTupReport() {
        return isTupReport;
    }

    public void setTupReport(boolean tupReport) {
        isTupReport = tupReport;
    }

    public ColumnReportBean getColumnReportBean() {
        return columnReportBean;
    }


    public void setColumnReportBean(ColumnReportBean columnReportBean) {
        this.columnReportBean = columnReportBean;
    }

    public static class Builder {

        public Builder() {
        }

        /**
         * Unlike the broadcast bean, only the "1"/"2" behavior and media-type pair selects the vid
         * slot here; the "8"/"7" pair is keyed by aid.
         */
        public TemplateContentBean build(RequestManagerBusiness.SourceType sourceType, MZSimpleDataEntity entity) {
            if (entity == null) {
                return null;
            }
            TemplateContentBean bean = new TemplateContentBean();
            bean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, entity.getOpenType()));
            // An empty mapped behavior falls back to "1", which also lets the aid/vid choice below
            // match for media type "2".
            if(StringUtils2.isEmpty(bean.getcBehavior())){
                bean.setcBehavior("1");
            }
            bean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(sourceType, entity.getContentEnum()));
            if ((StringUtils2.contentEquals(bean.getcBehavior(), "1"))
                    && (StringUtils2.contentEquals(bean.getcMediaType(), "2"))) {
                bean.setcAid("");
                bean.setcVid("" + entity.getId());
            } else {
                bean.setcAid("" + entity.getId());
                bean.setcVid("");
            }
            
            // The mapped sign is replaced outright by the VIP sign for VIP entities, so VIP wins
            // over any other watermark.
            bean.setSign(ConstantBusiness.SignContant.changeSign(entity.getSign()));
            if (entity.isVip()) {
                bean.setVip(entity.isVip());
                bean.setSign(MZConstantEnumEntity.SignEnum.VIP.getSign());
            }

            ArrayList<LabelBean> labels = new ArrayList<>();
            // -1 means no usable score; it is kept unless a score entry above 0.5 is parsed.
            float score = -1;
            String subTitle = "";
            ArrayList<MZNewestObjectEntity> newestEntityList = entity.getNewest();
            if (newestEntityList != null && newestEntityList.size() > 0) {
                for (MZNewestObjectEntity newEntity : newestEntityList) {
                    if (newEntity == null) {
                        continue;
                    }
                    // Newest entries are mapped to keys: "1" is a score, and "2" and "3" are text
                    // shown as labels.
                    String key = ConstantBusiness.NewestTypeContant.changeNewestType(sourceType, newEntity.getNewestEnum().getValue());
                    Object value = newEntity.getData();
                    if (StringUtils2.isEmpty(key) || value == null) {
                        continue;
                    }
                    // A score string that Float.valueOf cannot parse throws, and the catch skips
                    // only the score step, so the tag and text checks below still run for that
                    // entry.
                    try {
                        if (StringUtils2.contentEquals(key, "1")) {
                            if (value instanceof String) {
                                float tempScore = Float.valueOf((String) value);
                                // Scores of 0.5 or lower are dropped entirely. For "8.5" a label
                                // with key "0" and value "8.5" is added and score becomes 8.5; a
                                // later score entry adds another label and overwrites score.
                                if (tempScore > 0.5) {
                                    LabelBean label = new LabelBean();
                                    label.setKey("0");
                                    label.setValue(tempScore + "");
                                    labels.add(label);
                                    score = tempScore;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                    if (StringUtils2.contentEquals(key, "2")) {
                        String tag = "";
                        if (value instanceof String) {
                            tag = (String) value;
                        }
                        if (!StringUtils2.isEmpty(tag)) {//tag 作为label
                            LabelBean label = new LabelBean();
                            label.setValue(tag);
                            label.setKey("-1");
                            labels.add(label);
                            // The first non-empty tag or text becomes the subtitle, e.g. a tag
                            // "Hot" before a text "Ep 10" gives subtitle "Hot"; both still become
                            // labels with key "-1".
                            if (StringUtils2.isEmpty(subTitle)) {
                                subTitle = tag;
                            }
                        }
                    }

                    if (StringUtils2.contentEquals(key, "3")) {
                        String txt = "";
                        if (value instanceof String) {
                            txt = (String) value;
                        }
                        if (!StringUtils2.isEmpty(txt)) {
                            LabelBean label = new LabelBean();
                            label.setValue(txt);
                            label.setKey("-1");
                            labels.add(label);
                            if (StringUtils2.isEmpty(subTitle)) {
                                subTitle = txt;
                            }
                        }
                    }
                }
            }

            bean.setLabelList(labels);
            bean.setcTitle(entity.getTitle());
            bean.setSubTitle(subTitle);
            bean.setcImageUrl(entity.getImageUrl());
            bean.setcUrl(entity.getUrl());
            bean.setScore(score);
            boolean webShow = false;
            // The play list is set only when there are addresses; otherwise it keeps its inherited
            // value.
            ArrayList<MZPlayAddressEntity> playAddress = entity.getAddresses();
            if (playAddress != null && playAddress.size() > 0) {
                ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> items = new ArrayList<>();
                for (MZPlayAddressEntity address : playAddress) {
                    if (address == null) {
                        continue;
                    }
                    ChannelProgramDetailVideoItemBean.PlayItem item = new ChannelProgramDetailVideoItemBean.PlayItem();
                    item.cp = ConstantBusiness.CpSourceContant.changeCpSource(sourceType, address.getCp());
                    item.vid = "" + address.getCpVid();
                    item.openType = ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, address.getOpenType());
                    item.ifDownload = address.isDownload();
                    item.url = address.getUrl();
                    item.duration = address.getDuration();
                    // Every play item is marked content type "2", whatever the entity's own media
                    // type.
                    item.contentType = "2";
                    item.btime = address.getStartTime();
                    item.etime = address.getEndTime();
                    // Both branches assign aid the same way; the WS check only matters for turning
                    // on webShow.
                    if (ConstantBusiness.CpSourceContant.ifWSCP(item.cp)) {
                        webShow = true;
                        item.aid = "" + address.getCpAidStr();   //thirdCategoryId
                    } else {
                        item.aid = "" + address.getCpAidStr();   //showId
                    }
                    // Concatenating a null cpAidStr yields "null", so "null", "0" and empty all
                    // fall back to the numeric cpAid, e.g. cpAidStr null with cpAid 123 gives aid
                    // "123".
                    if (StringUtils2.isEmpty(item.aid) || CommonUtil.isSameString(item.aid, "null") || CommonUtil.isSameString(item.aid, "0")) {
                        item.aid = "" + address.getCpAid();
                    }

                    items.add(item);
                }

                bean.setPlayList(items);
            }
            bean.setTemplate(ConstantBusiness.ContentTemplateContant.changeTemplate(sourceType,entity.getTemplateEnum()));
            // A WS address overrides the label-derived subtitle with the description and forces
            // template "weishi" and behavior "6". The aid/vid split above was already decided from
            // the earlier behavior and is not recomputed.
            if (webShow) {
                bean.setSubTitle(entity.getDescription());
                bean.setTemplate("weishi");
                bean.setcBehavior("6");
            } else if(StringUtils2.isEmpty(bean.getTemplate())){
                bean.setTemplate("D2");
            }
            // Only the Youku recommendation subtype carries a click-report URL; other entities
            // leave it null.
            if(entity instanceof MZRecSimpleDataYouku) {
                bean.setRecClickLogUrl(((MZRecSimpleDataYouku) entity).getRecClickLogUrl());
            }
            return bean;
        }

        /**
         * The album path uses fixed behavior "1", the "0" placeholder for the unused id instead of
         * "", no labels, score -1 and template "D2".
         */
        public TemplateContentBean build(RequestManagerBusiness.SourceType sourceType, MZAlbumV3Entity entity) {
            if (entity == null) {
                return null;
            }
            TemplateContentBean bean = new TemplateContentBean();
            bean.setcBehavior("1");
            // aid takes priority over vid; if both are empty, media type, aid and vid are all left
            // unset.
            if(!StringUtils2.isEmpty(entity.getAid())) {
                bean.setcMediaType("1");//单剧
                bean.setcAid(entity.getAid());
                bean.setcVid("0");
            }else if(!StringUtils2.isEmpty(entity.getVid())){
                bean.setcMediaType("2");//单点
                bean.setcAid("0");
                bean.setcVid(entity.getVid());
            }
            // Sign is set only for VIP albums, so non-VIP cards keep sign 0.
            if (entity.isVip()) {
                bean.setVip(entity.isVip());
                bean.setSign(MZConstantEnumEntity.SignEnum.VIP.getSign());
            }
            bean.setcTitle(entity.getTitle());
            bean.setSubTitle(entity.getSubtitle());
            bean.setcImageUrl(entity.getImageUrl());
            bean.setScore(-1);
            bean.setTemplate("D2");
            return bean;
        }
    }

    public MzAdBean getAdBean() {
        return adBean;
    }

    public void setAdBean(MzAdBean adBean) {
        this.adBean = adBean;
    }


    public String getImageTitle() {
        return imageTitle;
    }

    public void setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
    }

    public String getScoreTitle() {
        return scoreTitle;
    }

    public void setScoreTitle(String scoreTitle) {
        this.scoreTitle = scoreTitle;
    }

    private ParterBean mParterObject;

    public ParterBean getParterObject() {
        return mParterObject;
    }

    public void setParterObject(ParterBean parterObject) {
        mParterObject = parterObject;
    }

    private AdData mAdData;

    public AdData getAdData() {
        return mAdData;
    }

    public void setAdData(AdData adData) {
        mAdData = adData;
    }

    private MZConfigAdEntity mAdEntity;

    public MZConfigAdEntity getAdEntity() {
        return mAdEntity;
    }

    public void setAdEntity(MZConfigAdEntity adEntity) {
        mAdEntity = adEntity;
    }

    /**
     * The m-prefixed accessors read and write the same fields as getAdData/setAdData and
     * getAdEntity/setAdEntity, so either pair can be used.
     */
    public AdData getmAdData() {
        return mAdData;
    }

    public void setmAdData(AdData mAdData) {
        this.mAdData = mAdData;
    }

    public MZConfigAdEntity getmAdEntity() {
        return mAdEntity;
    }

    public void setmAdEntity(MZConfigAdEntity mAdEntity) {
        this.mAdEntity = mAdEntity;
    }
}
