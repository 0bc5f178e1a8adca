/*
 * Describes one ad slot by CP tag, ad type, ad id, column id, position and page, all held as
 * strings. Equality and hashing use only position, type and column id, so two beans count as the
 * same slot whatever their ad id, page or CP tag.
 */
package com.meizu.media.video.base.online.ui.bean;

public class MzAdBean {
	//cp广告标识 字符串 mzad
	private String adCp="mzad";
	//广告类型 int 非0值时tv_result字段才有效
        private String adType;
	//广告id String 非空时tv_result字段有效
        private String adId;

       //在页面栏目中的位置 int 用于上报数据 非空时才有效
	private String adColumnId;

        //所在位置 int
	private String position;

        //所在页面 int
	private String page;

        /**
         * Sets every field except adCp, which keeps its "mzad" default until setAdCp is called.
         */
        public MzAdBean(String type,String adId,String adColumnId,String position,String page) {
            this.adType = type;
            this.adId=adId;
            this.adColumnId = adColumnId;
            this.position = position;
            this.page = page;
        }

        public String getAdCp() {
            return adCp;
        }
        public void setAdCp(String adCp) {
            this.adCp = adCp;
        }

	public String getAdType() {
            return adType;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

	public String getAdId() {
            return adId;
        }

	public void setAdId(String adId) {
            this.adId = adId;
        }
        
	public String getAdColumnId() {
            return adColumnId;
	}
	public void setAdColumnId(String adColumnId) {
            this.adColumnId = adColumnId;
	}
	public String getPosition() {
            return position;
	}
	public void setPosition(String position) {
            this.position = position;
	}
	public String getPage() {
            return page;
	}
	public void setPage(String page) {
            this.page = page;
	}

    @Override
    public String toString() {
        return "MzAdBean{" +
                "adCp='" + adCp + '\'' +
                ", adType='" + adType + '\'' +
                ", adId='" + adId + '\'' +
                ", adColumnId='" + adColumnId + '\'' +
                ", position='" + position + '\'' +
                ", page='" + page + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // A null or non-MzAdBean argument falls through to Object.equals, which is identity, so
        // both give false. For two MzAdBean instances, each of the three fields must be null in
        // both or equal. For example, beans with position "3", type "1" and column "10" are equal
        // even if their adId or page differ.
        boolean result = true;
        if( o == null ){
            result = super.equals(o);
        }else {
            if( o instanceof MzAdBean){
                MzAdBean bean = (MzAdBean)o;
                boolean p_b = this.position == null ? bean.getPosition() == null : this.position.equals(bean.getPosition());
                boolean t_b = this.adType == null ? bean.getAdType() == null : this.adType.equals(bean.getAdType());
                boolean c = this.adColumnId == null ? bean.adColumnId == null : this.adColumnId.equals(bean.adColumnId);
                result = p_b && t_b && c;
            }else{
                result = super.equals(o);
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals, with 0 for null, as (h(position) * 31 +
        // h(adType)) * 31 + h(adColumnId), so equal beans always get equal hashes.
        int h = position == null ? 0 : position.hashCode();
        h = 31 * h + (adType == null ? 0 : adType.hashCode());
        return 31 * h + (adColumnId == null ? 0 : adColumnId.hashCode());
    }
}
