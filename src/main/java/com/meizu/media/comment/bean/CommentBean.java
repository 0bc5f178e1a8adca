/*
 * Mutable data holder for one comment item. It carries the author, text, counts and display flags,
 * can nest replies as further beans of the same type, and may keep a reference to the entity it
 * was built from. Every field is reached through a plain getter and setter with no checks and no
 * copies, so a bean holds exactly what was last set.
 */
package com.meizu.media.comment.bean;

import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.entity.SubCommentItemEntity;

import java.util.List;

public class CommentBean {
    private long userId;
    /**
     * icon and userIcon are separate fields; nothing here links them or derives one from the
     * other.
     */
    private String userName;
    private String icon;
    private String userIcon;
    private String content;
    /**
     * loveNum and replyNum are plain ints set by the caller; setLoved does not change loveNum.
     */
    private int loveNum;
    private String displayTime;
    private int replyNum;
    private boolean showDelete;
    /**
     * Left null until setSubComments is called, since there is no initializer; readers must handle
     * a null list.
     */
    private List<CommentBean> subComments;
    private int displayType;
    private String displayTitle;
    private boolean isLoved;
    private boolean isExpanded;
    /**
     * commentItemEntity and subCommentItemEntity are independent. A bean may hold either, both or
     * neither, and nothing here keeps them consistent.
     */
    private CommentItemEntity commentItemEntity;
    private SubCommentItemEntity subCommentItemEntity;
    /**
     * The only field with a non-default start value, so love clicks are enabled until turned off.
     * Every other field starts at 0, false or null.
     */
    private boolean clickLoveEnable = true;
    private int star;

    private boolean showLouZhuIcon;

    private boolean smallEmpty;

    private boolean showPublishComment;
    private String publishCommentText;

    //是否是只看游客
    private boolean onlyTrourist;
    private String flowName;

    private String xb;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getLoveNum() {
        return loveNum;
    }

    public void setLoveNum(int loveNum) {
        this.loveNum = loveNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public List<CommentBean> getSubComments(){
        return subComments;
    }

    /**
     * Stores the given list reference itself, so later edits to that list show through this bean.
     */
    public void setSubComments(List<CommentBean> subCommments){
        this.subComments = subCommments;
    }

    public int getDisplayType(){
        return displayType;
    }

    public void setDisplayType(int displayType){
        this.displayType = displayType;
    }

    public String getDisplayTitle(){
        return displayTitle;
    }

    public void setDisplayTitle(String displayTitle){
        this.displayTitle = displayTitle;
    }

    /**
     * The accessors follow the field name isLoved, so the setter is setLoved rather than
     * setIsLoved.
     */
    public boolean isLoved(){
        return isLoved;
    }

    public void setLoved(boolean isLoved){
        this.isLoved = isLoved;
    }

    public boolean isExpanded(){
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded){
        this.isExpanded = isExpanded;
    }

    public CommentItemEntity getCommentItemEntity(){
        return commentItemEntity;
    }

    public void setCommentItemEntity(CommentItemEntity commentItemEntity){
        this.commentItemEntity = commentItemEntity;
    }

    public SubCommentItemEntity getSubCommentItemEntity(){
        return subCommentItemEntity;
    }

    public void setSubCommentItemEntity(SubCommentItemEntity subCommentItemEntity){
        this.subCommentItemEntity = subCommentItemEntity;
    }

    public boolean isClickLoveEnable(){
        return clickLoveEnable;
    }

    public void setClickLoveEnable(boolean clickLoveEnable){
        this.clickLoveEnable = clickLoveEnable;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getFlowName() {
        return flowName;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public boolean isShowLouZhuIcon() {
        return showLouZhuIcon;
    }

    public void setShowLouZhuIcon(boolean showLouZhuIcon) {
        this.showLouZhuIcon = showLouZhuIcon;
    }

    public void setSmallEmpty(boolean isSmallEmpty) {
        this.smallEmpty = isSmallEmpty;
    }

    /**
     * getSmallEmpty and isSmallEmpty both return the same smallEmpty field.
     */
    public boolean getSmallEmpty() {
        return smallEmpty;
    }

    public boolean isSmallEmpty() {
        return smallEmpty;
    }

    public boolean isShowPublishComment() {
        return showPublishComment;
    }

    public void setShowPublishComment(boolean showPublishComment) {
        this.showPublishComment = showPublishComment;
    }

    public String getPublishCommentText() {
        return publishCommentText;
    }

    public void setPublishCommentText(String publishCommentText) {
        this.publishCommentText = publishCommentText;
    }

    public boolean isOnlyTrourist() {
        return onlyTrourist;
    }

    public void setOnlyTrourist(boolean onlyTrourist) {
        this.onlyTrourist = onlyTrourist;
    }

    public String getXb() {
        return xb;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
