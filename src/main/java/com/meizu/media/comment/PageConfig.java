/*
 * Parcelable settings for a comment page or sheet, such as dialog mode, peek height, toolbar
 * button, title and publish button, carried between screens inside bundles.
 */
package com.meizu.media.comment;

import android.os.Parcel;
import android.os.Parcelable;

public class PageConfig implements Parcelable {
    private boolean isDialog;
    /**
     * Requested sheet height in pixels; zero or less makes CommentSheetDialog use its default
     * dimension, and the result is then clamped between a minimum and the content height.
     */
    private int peekHeight;
    private boolean isShowToolBarAddBtn;
    private String toolBarAddBtnText;
    private boolean isShowSoftKeyBoardOfEnter;
    /**
     * Set only as a side effect of setShowSoftKeyBoardOfEnter, marking that the keyboard choice
     * was made explicitly rather than left at the false default.
     */
    private boolean customSoftKeyBoard;
    private String pageTitle;
    private boolean showPublishCommentButton;
    private String publishCommentText;
    private boolean isLogin;
    private boolean isShowFragment;

    public PageConfig() {
        this.isDialog = false;
        this.peekHeight = 0;
        this.isShowToolBarAddBtn = false;
        this.toolBarAddBtnText = "";
        this.isLogin = false;
        this.isShowFragment=false;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: byte, int, byte, string, byte,
     * string, byte, string, byte. A field added to one method must go in the same position in the
     * other, or every later field is read shifted.
     */
    protected PageConfig(Parcel in) {
        this.isDialog = false;
        this.peekHeight = 0;
        this.isShowToolBarAddBtn = false;
        this.toolBarAddBtnText = "";
        this.isLogin=false;
        this.isShowFragment = false;
        // Each boolean travels as one byte, and any nonzero value means true.
        this.isDialog = in.readByte() != 0;
        this.peekHeight = in.readInt();
        this.isShowToolBarAddBtn = in.readByte() != 0;
        this.toolBarAddBtnText = in.readString();
        this.isShowSoftKeyBoardOfEnter = in.readByte() != 0;
        this.pageTitle = in.readString();
        this.showPublishCommentButton = in.readByte() != 0;
        this.publishCommentText = in.readString();
        this.isLogin = in.readByte() != 0;
    }

    public boolean isShowFragment() {
        return isShowFragment;
    }

    public void setShowFragment(boolean isShowFragment) {
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
    }

    public boolean isDialog() {
        return this.isDialog;
    }

    public void setDialog(boolean isDialog) {
        this.isDialog = isDialog;
    }

    public int getPeekHeight() {
        return this.peekHeight;
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
    }

    public boolean isShowToolBarAddBtn() {
        return this.isShowToolBarAddBtn;
    }

    public void setShowToolBarAddBtn(boolean showToolBarAddBtn) {
        this.isShowToolBarAddBtn = showToolBarAddBtn;
    }

    public String getToolBarAddBtnText() {
        return this.toolBarAddBtnText;
    }

    public void setToolBarAddBtnText(String toolBarAddBtnText) {
        this.toolBarAddBtnText = toolBarAddBtnText;
    }

    public boolean isShowSoftKeyBoardOfEnter() {
        return this.isShowSoftKeyBoardOfEnter;
    }

    /**
     * Also marks the keyboard setting as explicitly chosen, which isCustomSoftKeyBoard then
     * reports; nothing in this class clears that mark again.
     */
    public void setShowSoftKeyBoardOfEnter(boolean isShowSoftKeyBoardOfEnter) {
        this.isShowSoftKeyBoardOfEnter = isShowSoftKeyBoardOfEnter;
        this.customSoftKeyBoard = true;
    }

    public boolean isCustomSoftKeyBoard() {
        return this.customSoftKeyBoard;
    }

    public String getPageTitle() {
        return this.pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public boolean isShowPublishCommentButton() {
        return this.showPublishCommentButton;
    }

    public void setShowPublishCommentButton(boolean showPublishCommentButton) {
        this.showPublishCommentButton = showPublishCommentButton;
    }

    public String getPublishCommentText() {
        return this.publishCommentText;
    }

    public void setPublishCommentText(String publishCommentText) {
        this.publishCommentText = publishCommentText;
    }

    public String toString() {
        return "PageConfig{isDialog=" + this.isDialog + ", peekHeight=" + this.peekHeight + ", isShowToolBarAddBtn=" + this.isShowToolBarAddBtn + ", toolBarAddBtnText=\'" + this.toolBarAddBtnText + '\'' + ", isShowSoftKeyBoardOfEnter=" + this.isShowSoftKeyBoardOfEnter + ", pageTitle=\'" + this.pageTitle + '\'' + ", showPublishCommentButton=" + this.showPublishCommentButton + ", publishCommentText=\'" + this.publishCommentText + '\'' + ", isLogin=\'"+this.isLogin + '}';
    }

    /**
     * The object holds no file descriptors, so there are no special contents to flag.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the format the Parcel constructor reads back; the strings may be null,
     * which writeString accepts.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.isDialog ? 1 : 0));
        dest.writeInt(this.peekHeight);
        dest.writeByte((byte) (this.isShowToolBarAddBtn ? 1 : 0));
        dest.writeString(this.toolBarAddBtnText);
        dest.writeByte((byte) (this.isShowSoftKeyBoardOfEnter ? 1 : 0));
        dest.writeString(this.pageTitle);
        dest.writeByte((byte) (this.showPublishCommentButton ? 1 : 0));
        dest.writeString(this.publishCommentText);
        dest.writeByte((byte) (this.isLogin?1:0));
    }

    /**
     * Lets Bundle.getParcelable rebuild the configs that CommentManager and CommentSheetDialog put
     * under their page-config keys.
     */
    public static final Creator<PageConfig> CREATOR = new Creator<PageConfig>() {
        public PageConfig createFromParcel(Parcel in) {
            return new PageConfig(in);
        }

        public PageConfig[] newArray(int size) {
            return new PageConfig[size];
        }
    };
}
