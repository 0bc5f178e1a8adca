/*
 * Carries one ad's display data (name, image URL, schema URL, showMillSeonds, target URL and open
 * type) and implements Parcelable so Android can pass it between components. writeToParcel and the
 * private Parcel constructor must handle the same fields in the same order and types. Otherwise
 * values shift into the wrong fields when the object is read back.
 */
package com.meizu.media.video.base.online.ui.bean.adpagebean;

import android.os.Parcel;
import android.os.Parcelable;

public class OwnedDataBean implements Parcelable{

	private String url;
	private int urlOpenType;
	private String schemaUrl;
	private long showMillSeonds;
	private String imageUrl;
	private String adName;



	public void setAdName(String adName){
	 this.adName=adName;
	}
	public String getAdName(){
	 return adName;
	}

	public void setImageUrl(String imageUrl){
	 this.imageUrl=imageUrl;
	}
	public String getImageUrl(){
	 return imageUrl;
	}

	public void setSchemaUrl(String schemaUrl){
	 this.schemaUrl=schemaUrl;
	}
	public String getSchemaUrl(){
	 return schemaUrl;
	}

	public void setShowMillSeonds(long showMillSeonds){
	 this.showMillSeonds=showMillSeonds;
	}
	public long getShowMillSeonds(){
	 return showMillSeonds;
	}

	public void setUrl(String url){
	 this.url=url;
	}
	public String getUrl(){
	 return url;
	}

	public void setUrlOpenType(int urlOpenType){
	 this.urlOpenType=urlOpenType;
	}
	public int getUrlOpenType(){
	 return urlOpenType;
	}

	@Override
	public int describeContents() {
	   return 0;
	}

	/**
	 * Writes adName, imageUrl, schemaUrl, showMillSeonds, url, urlOpenType in that order, which
	 * the Parcel constructor reads back in the same sequence; flags is ignored.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		  out.writeString(adName);
		  out.writeString(imageUrl);
		  out.writeString(schemaUrl);
		  out.writeLong(showMillSeonds);
		  out.writeString(url);
		  out.writeInt(urlOpenType);
	}

	/**
	 * Parcelable requires this static CREATOR, which Android uses to rebuild single instances and
	 * arrays from a Parcel.
	 */
	public static final Creator<OwnedDataBean> CREATOR=new Creator<OwnedDataBean>() {

	  @Override
	  public OwnedDataBean createFromParcel(Parcel source) {
	    return new OwnedDataBean(source);
	  }

	  @Override
	  public OwnedDataBean[] newArray(int size) {
	    return new OwnedDataBean[size];
	  }
	};

	/**
	 * Private, so only CREATOR builds an instance from a Parcel. Adding a field means inserting
	 * its read here and its write in writeToParcel at the same position.
	 */
	private OwnedDataBean(Parcel in){
		       this.adName=in.readString();
		       this.imageUrl=in.readString();
		       this.schemaUrl=in.readString();
		       this.showMillSeonds=in.readLong();
		       this.url=in.readString();
		       this.urlOpenType=in.readInt();
	}

	/**
	 * Needed because declaring the Parcel constructor removes the implicit no-argument one;
	 * strings start null and numbers 0.
	 */
	public OwnedDataBean(){

	}

}
