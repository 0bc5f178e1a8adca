/*
 * Holds the identifiers, links and source details of one program item, and lets it travel between
 * components as a Parcel. writeToParcel and CREATOR.createFromParcel move fifteen fields in one
 * fixed order: fourteen strings, with templateIndex as the int in twelfth place. Because of that
 * shared order, both methods must always be changed together. The id, account, status and VIP
 * fields stay outside the parcel. clone returns a field-by-field copy, which is enough here
 * because every field is a string or a primitive.
 */
package com.meizu.media.video.base.online.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgramItemBean implements Parcelable,Cloneable {
    /**
     * The first nine string fields start as empty strings, but cpSource, template, categoryType,
     * dataAccount, detailSource and dataSource start null. Readers should not assume one common
     * empty default.
     */
    private String aid = "";// 同vid
    private String vid = "";// 视频id
    private String mediaType = "";// 类型
    private String behavior = "";// 播放还是查看aid序列,video：播放,list：查看aid序列
    private String needJump = "";// true:需要跳转，from非meizu,false:不需要跳转，from=meizu
    private String url = "";// 需要打开的url
    private String imageUrl = "";// 跳转到第三方网站时，专辑播放界面的底图
    private String src = "";// 视频来源
    private String srcName = "";// 视频名称
    private String cpSource;// 该视频对应第三方cp(乐视、优酷等)哪一个(结果为空根据base里的source去逻辑处理)
    private String template;// 标志综艺or普通类型
    private int templateIndex;// 模板第几个，第一个为0
    private String categoryType;
    /**
     * mId, dataAccount, dataStatus and isVip are never written to the parcel. A bean rebuilt by
     * CREATOR therefore has them at 0, null, 0 and false, whatever the sender held.
     */
    private long mId = 0;
    private String dataAccount;
    private int dataStatus;//0-未登录，1-online的数据，2-本地的数据
    private boolean isVip;
    private String detailSource;
    private String dataSource;

    public String getDataAccount() {
        return dataAccount;
    }

    public void setDataAccount(String mDataAccount) {
        this.dataAccount = mDataAccount;
    }

    public int getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public long getmId() {
        return mId;
    }

    public void setmId(long mId) {
        this.mId = mId;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public String getNeedJump() {
        return needJump;
    }

    public void setNeedJump(String needJump) {
        this.needJump = needJump;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSrcName() {
        return srcName;
    }

    public void setSrcName(String mSrcName) {
        this.srcName = mSrcName;
    }

    public String getCpSource() {
        return cpSource;
    }

    public void setCpSource(String cpSource) {
        this.cpSource = cpSource;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String mTemplate) {
        this.template = mTemplate;
    }

    public int getTemplateIndex() {
        return templateIndex;
    }

    public void setTemplateIndex(int templateIndex) {
        this.templateIndex = templateIndex;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String mCategoryType) {
        this.categoryType = mCategoryType;
    }

    public String getDetailSource() {
        return detailSource;
    }

    public void setDetailSource(String detailSource) {
        this.detailSource = detailSource;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean mIsVip) {
        this.isVip = mIsVip;
    }

    public static final Parcelable.Creator<ProgramItemBean> CREATOR = new Parcelable.Creator<ProgramItemBean>() {

        @Override
        public ProgramItemBean createFromParcel(Parcel source) {
            // Reads in exactly the order writeToParcel writes. A null string written on the other
            // side comes back as null, replacing the empty-string default of fields such as aid.
            ProgramItemBean entity = new ProgramItemBean();
            entity.setAid(source.readString());
            entity.setVid(source.readString());
            entity.setMediaType(source.readString());
            entity.setBehavior(source.readString());
            entity.setNeedJump(source.readString());
            entity.setUrl(source.readString());
            entity.setImageUrl(source.readString());
            entity.setSrc(source.readString());
            entity.setSrcName(source.readString());
            entity.setCpSource(source.readString());
            entity.setTemplate(source.readString());
            // This is the only int in the stream, so reading it at any other position would
            // misalign every value after it.
            entity.setTemplateIndex(source.readInt());
            entity.setCategoryType(source.readString());
            entity.setDetailSource(source.readString());
            entity.setDataSource(source.readString());
            return entity;
        }

        @Override
        public ProgramItemBean[] newArray(int size) {
            // Parcel uses this when reading typed arrays; each slot starts null.
            return new ProgramItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that CREATOR.createFromParcel reads back. A new field must
        // be added in the same slot on both sides.
        dest.writeString(this.aid);
        dest.writeString(this.vid);
        dest.writeString(this.mediaType);
        dest.writeString(this.behavior);
        dest.writeString(this.needJump);
        dest.writeString(this.url);
        dest.writeString(this.imageUrl);
        dest.writeString(this.src);
        dest.writeString(this.srcName);
        dest.writeString(this.cpSource);
        dest.writeString(this.template);
        dest.writeInt(this.templateIndex);
        dest.writeString(this.categoryType);
        dest.writeString(this.detailSource);
        dest.writeString(this.dataSource);
    }

    @Override
    public ProgramItemBean clone() throws CloneNotSupportedException {
        ProgramItemBean o = null;
        try {
            // Object.clone copies each field by value, so the copy shares string instances with
            // this bean. That is sufficient because strings are immutable and the remaining fields
            // are primitives.
            o = (ProgramItemBean) super.clone();
        } catch (Exception e) {}
        return o;
    }
}
