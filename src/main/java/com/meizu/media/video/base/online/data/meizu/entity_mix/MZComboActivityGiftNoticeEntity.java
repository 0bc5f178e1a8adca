/*
 * Carries display data for one notice: a show flag, a banner URL, an activity icon, a button
 * label, notice text, an HTML5 page URL and two entry texts, all kept as given and reached through
 * plain get/set pairs.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

/** 福利专区实体
 *
 */
public class MZComboActivityGiftNoticeEntity {
        /**
         * Defaults to false, so isShowFlag() reports false for an object whose source never set
         * it.
         */
        private boolean showFlag;
        private String bannerUrl;
        private String activityIcon;
        private String buttonName;
        private String noticeDesc;
        /**
         * Stored as given; no URL parsing or check happens here.
         */
        private String html5Url;
        /**
         * enter1Text and enter2Text are two independent strings; nothing here links them to
         * buttonName or to each other.
         */
        private String enter1Text;
        private String enter2Text;

        public boolean isShowFlag() {
                return showFlag;
        }

        public void setShowFlag(boolean showFlag) {
                this.showFlag = showFlag;
        }

        public String getBannerUrl() {
                return bannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
                this.bannerUrl = bannerUrl;
        }

        public String getActivityIcon() {
                return activityIcon;
        }

        public void setActivityIcon(String activityIcon) {
                this.activityIcon = activityIcon;
        }

        public String getButtonName() {
                return buttonName;
        }

        public void setButtonName(String buttonName) {
                this.buttonName = buttonName;
        }

        public String getNoticeDesc() {
                return noticeDesc;
        }

        public void setNoticeDesc(String noticeDesc) {
                this.noticeDesc = noticeDesc;
        }

        public String getHtml5Url() {
                return html5Url;
        }

        public void setHtml5Url(String html5Url) {
                this.html5Url = html5Url;
        }

		public String getEnter1Text() {
			return enter1Text;
		}

		public void setEnter1Text(String enter1Text) {
			this.enter1Text = enter1Text;
		}

		public String getEnter2Text() {
			return enter2Text;
		}

		public void setEnter2Text(String enter2Text) {
			this.enter2Text = enter2Text;
		}
        
}
