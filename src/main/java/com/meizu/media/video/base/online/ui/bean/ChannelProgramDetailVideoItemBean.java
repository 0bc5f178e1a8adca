/*
 * A Parcelable, cloneable UI model for one video in a program detail list, with a nested PlayItem
 * that describes one playable source. Identity is the vid alone: equals and hashCode both ignore
 * title, icon and play list. So two beans with the same vid count as one in sets and maps.
 * Parcelling carries only title, vid and icon, and every other field comes back at its default.
 * getCpVid, getCpAid and ifLSDownLoad all scan playList in order and stop at the first item that
 * qualifies.
 */
package com.meizu.media.video.base.online.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;

import java.util.ArrayList;

public class ChannelProgramDetailVideoItemBean implements Parcelable,Cloneable {
    // app唯一id aid
    private String aid ;
    // 子视频唯一id vid
    public String vid;
    public String title;
    public String icon;
    public long contentSign;
    /**
     * The sort module converter sets this to 0, which selects the first entry of its one-element
     * play list.
     */
    public int playIndex;
    public ArrayList<PlayItem> playList;
    public boolean isVip;
    private String sortStr;
    private String reportUrl;

    // 视频后续内容
  	private String progression = "";
  	// 显示观看历史，上一次播放
  	private boolean isLastPlayPosition = false;
    //是否有下载过该视频
    private boolean isExistOrDownload = false;

    private boolean isAllownDownload = false;
  	
    private boolean isCached = false;
    
    private boolean isCaching = false;

    /**是否是无线视频 */
    public boolean isWareless;
    // 视频类型
    private int videoType;
    // 视频类型拓展，1-全集
    private int videoExtType;
    
    /**
     * True only when the stored code equals PREVUE's type code exactly.
     */
    public boolean isPrevue()
    {
        return videoType == MZConstantEnumEntity.VideoAlbumTypeEnum.PREVUE.getType();
    }
    
    /**
     * Only 1 counts; the sort module converter stores 1 for completed entities and 0 for all
     * others.
     */
    public boolean isWhole()
    {
        return videoExtType == 1;
    }

    //sortID
    private int sort = -1;
    
    public ChannelProgramDetailVideoItemBean() {
    }
    /**获取内置CP vid*/
    public String getCpVid() {
		String vid = null;
		if (null != playList && playList.size() > 0) {
			for (PlayItem item : playList) {
				if (null != item) {
					vid = item.vid;
					if (!StringUtils2.isEmpty(vid)) {
						return vid;
					}
				}
			}

		}
		return vid;
	}
    /**获取内置CP aid*/
    public String getCpAid() {
  		String aid = null;
  		if (null != playList && playList.size() > 0) {
  			for (PlayItem item : playList) {
  				if (null != item) {
  					aid = item.aid;
  					if (!StringUtils2.isEmpty(aid)) {
  						return aid;
  					}
  				}
  			}
  			
  		}
  		return aid;
  	}
    /**
     * Returns a fresh, unattached PlayItem; the caller must add it to playList for the getters
     * above to see it.
     */
    public PlayItem createPlayItem() {
    	return new PlayItem();
    }

    /**
     * Returns ifDownload of the first non-null item whose cp passes CpSourceContant.ifLSCP. It
     * returns false when no item matches or the list is null or empty.
     */
    public boolean ifLSDownLoad() {
        boolean ifDownLoad = false;
        boolean isGetValue = false;
        if (null != playList && playList.size() > 0) {
            for (PlayItem item : playList) {
                if (null != item && ConstantBusiness.CpSourceContant.ifLSCP(item.cp)) {
                    ifDownLoad = item.ifDownload;
                    isGetValue = true;
                }
                // Stops the scan right after the first match, so later matching items are never
                // read.
                if (isGetValue) {
                    break;
                }
            }

        }
        return ifDownLoad;
    }

    public static class PlayItem implements Parcelable {
    	
        public long duration;
        public String cp;
        public String formate;
        public String aid;
        public String vid;
        public String url;
        public String contentType;
        public String openType;
        public boolean ifDownload;
        
        public long btime;
        public long etime;

        public PlayItem(){
        	
        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.formate);
            dest.writeString(this.cp);
            dest.writeString(this.aid);
            dest.writeString(this.vid);
            dest.writeString(this.openType);
            // The boolean travels as a byte, 1 or 0, and is read back as true for any non-zero
            // value.
            dest.writeByte(this.ifDownload ? (byte) 1 : (byte) 0);
            dest.writeString(this.url);
            dest.writeLong(this.duration);
            dest.writeString(this.contentType);
            dest.writeLong(btime);
            dest.writeLong(etime);
        }

        /**
         * Reads fields in exactly the order writeToParcel wrote them; a mismatch would shift every
         * later value.
         */
        protected PlayItem(Parcel in) {
            this.formate = in.readString();
            this.cp = in.readString();
            this.aid = in.readString();
            this.vid = in.readString();
            this.openType = in.readString();
            this.ifDownload = in.readByte() != 0;
            this.url = in.readString();
            this.duration = in.readLong();
            this.contentType = in.readString();
            btime = in.readLong();
            etime = in.readLong();
        }

        public static final Creator<PlayItem> CREATOR = new Creator<PlayItem>() {
            @Override
            public PlayItem createFromParcel(Parcel source) {
                return new PlayItem(source);
            }

            @Override
            public PlayItem[] newArray(int size) {
                return new PlayItem[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.vid);
        dest.writeString(this.icon);
    }
    
    @Override
    public ChannelProgramDetailVideoItemBean clone() throws CloneNotSupportedException
    {
    	try {
			return (ChannelProgramDetailVideoItemBean)super.clone();
		} catch (Exception e) {
		}
		return null;
    }

    public static final Parcelable.Creator<ChannelProgramDetailVideoItemBean> CREATOR = new Parcelable
            .Creator<ChannelProgramDetailVideoItemBean>() {
        @Override
        public ChannelProgramDetailVideoItemBean createFromParcel(Parcel source) {
        	// Reads title, vid and icon in the order they were written. Other fields keep
        	// constructor defaults, for example sort -1 and progression "".
        	ChannelProgramDetailVideoItemBean retBean = new ChannelProgramDetailVideoItemBean();

            retBean.title = source.readString();
            retBean.vid = source.readString();
            retBean.icon = source.readString();

            return retBean;
        }

        @Override
        public ChannelProgramDetailVideoItemBean[] newArray(int size) {
            return new ChannelProgramDetailVideoItemBean[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        if(this == o) {
            ret = true;
        } else {
            if (o != null && o instanceof ChannelProgramDetailVideoItemBean) {
            	ChannelProgramDetailVideoItemBean item = (ChannelProgramDetailVideoItemBean) o;
                Log.d("@@@", "@@@ vid="+vid+" item.vid="+item.vid);
				if(vid == null ? item.vid == null : vid.equals(item.vid))
                    ret =  true;
            }
        }
        return ret;
    }

    @Override
    public int hashCode() {
        int h = vid == null ? 0 : vid.hashCode();
        Log.d("@@@", "@@@ vid.hashCode()="+h);
    	return h;
    }
	public String getProgression() {
		return progression;
	}
	public void setProgression(String progression) {
		this.progression = progression;
	}
	public boolean isLastPlayPosition() {
		return isLastPlayPosition;
	}
	public void setLastPlayPosition(boolean isLastPlayPosition) {
		this.isLastPlayPosition = isLastPlayPosition;
	}
	public boolean isExistOrDownload() {
		return isExistOrDownload;
	}
	public void setExistOrDownload(boolean isExistOrDownload) {
		this.isExistOrDownload = isExistOrDownload;
	}
	public boolean isCaching() {
		return isCaching;
	}
	public void setCaching(boolean isCaching) {
		this.isCaching = isCaching;
	}
	public boolean isCached() {
		return isCached;
	}
	public void setCached(boolean isCached) {
		this.isCached = isCached;
	}
	public boolean isAllownDownload() {
		return isAllownDownload;
	}
	public void setAllownDownload(boolean isAllownDownload) {
		this.isAllownDownload = isAllownDownload;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public long getContentSign() {
		return contentSign;
	}

	public void setContentSign(long contentSign) {
		this.contentSign = contentSign;
	}

	public int getPlayIndex() {
		return playIndex;
	}

	public void setPlayIndex(int playIndex) {
		this.playIndex = playIndex;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public ArrayList<PlayItem> getPlayList() {
		return playList;
	}

	public void setPlayList(ArrayList<PlayItem> playList) {
		this.playList = playList;
	}

	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getSortStr() {
		return sortStr;
	}

	public void setSortStr(String sortStr) {
		this.sortStr = sortStr;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public int getVideoExtType() {
		return videoExtType;
	}

	public void setVideoExtType(int videoExtType) {
		this.videoExtType = videoExtType;
	}

	public String getReportUrl() {
		return reportUrl;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

}
