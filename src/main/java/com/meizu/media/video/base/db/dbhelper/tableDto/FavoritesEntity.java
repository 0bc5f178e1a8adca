/*
 * Mutable row holder with nothing beyond plain field access: every String may be null, and the int
 * and boolean columns read 0 and false until set. Three setters write under other names, so
 * mediaDataType, chanelProgramName and label1 each have two writers, and whichever setter runs
 * last decides the stored value.
 */
package com.meizu.media.video.base.db.dbhelper.tableDto;

import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.util.CommonUtil;

import java.util.ArrayList;

/**
 * One row of the "favorties" table: a favourite programme or channel of an account.
 */
public class FavoritesEntity {
    private String cid;
    private String aid;
    private String vid;
    /**
     * cpAid and cpVid are columns separate from aid and vid; nothing here keeps the two pairs in
     * step, so callers must set both when they should match.
     */
    private String cpAid;
    private String cpVid;
    private String mediaDataType;
    private String detailSource;
    private String chanelProgramName;
    private String imageUrl;
    /**
     * Holds either a plain label or the JSON list from setLabelList; a later setLabel1 replaces
     * the JSON, and a later setLabelList replaces the label.
     */
    private String label1;
    private String label2;
    private String label3;
    private String label4;
    private String account;
    /**
     * No range is enforced; any int is stored as given.
     */
    private int status;
    private String columnId;
    /**
     * An int, unlike columnId and cpCoulumnId, which are text, so a cp id that arrives as text
     * must be parsed before it is set.
     */
    private int cpId;
    private String cpCoulumnId;
    private String preFromPage;
    /**
     * A flag despite its name, read through isProxyId.
     */
    private boolean proxyId;
    /**
     * Under JavaBean naming, the getter isRealSelfChannel names a property realSelfChannel while
     * setSelfChannel names selfChannel, so tools that pair accessors by name see two different
     * properties.
     */
    private boolean selfChannel;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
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

    public String getCpAid() {
        return cpAid;
    }

    public void setCpAid(String cpAid) {
        this.cpAid = cpAid;
    }

    public String getCpVid() {
        return cpVid;
    }

    public void setCpVid(String cpVid) {
        this.cpVid = cpVid;
    }

    public String getMediaDataType() {
        return mediaDataType;
    }

    public void setMediaDataType(String mediaDataType) {
        this.mediaDataType = mediaDataType;
    }

    public String getDetailSource() {
        return detailSource;
    }

    public void setDetailSource(String detailSource) {
        this.detailSource = detailSource;
    }

    public String getChanelProgramName() {
        return chanelProgramName;
    }

    public void setChanelProgramName(String chanelProgramName) {
        this.chanelProgramName = chanelProgramName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLabel1() {
        return label1;
    }

    public void setLabel1(String label1) {
        this.label1 = label1;
    }

    public String getLabel2() {
        return label2;
    }

    public void setLabel2(String label2) {
        this.label2 = label2;
    }

    public String getLabel3() {
        return label3;
    }

    public void setLabel3(String label3) {
        this.label3 = label3;
    }

    public String getLabel4() {
        return label4;
    }

    public void setLabel4(String label4) {
        this.label4 = label4;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public int getCpId() {
        return cpId;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public String getCpCoulumnId() {
        return cpCoulumnId;
    }

    public void setCpCoulumnId(String cpCoulumnId) {
        this.cpCoulumnId = cpCoulumnId;
    }

    public String getPreFromPage() {
        return preFromPage;
    }

    public void setPreFromPage(String preFromPage) {
        this.preFromPage = preFromPage;
    }

    public boolean isProxyId() {
        return proxyId;
    }

    public void setProxyId(boolean proxyId) {
        this.proxyId = proxyId;
    }

    public boolean isRealSelfChannel() {
        return selfChannel;
    }

    public void setSelfChannel(boolean selfChannel) {
        this.selfChannel = selfChannel;
    }

    /** The channel type, stored as mediaDataType. */
    public void setMediaType(String mediaType) {
        this.mediaDataType = mediaType;
    }

    /** The programme title, stored as chanelProgramName. */
    public void setProgramTitle(String title) {
        this.chanelProgramName = title;
    }

    /** The labels, stored in label1 as the JSON that CommonUtil.labelsToJson makes. */
    public void setLabelList(ArrayList<LabelBean> labels) {
        // Replaces whatever label1 held with the serialised list; what a null or empty list
        // becomes is decided by CommonUtil.labelsToJson.
        this.label1 = CommonUtil.labelsToJson(labels);
    }
}
