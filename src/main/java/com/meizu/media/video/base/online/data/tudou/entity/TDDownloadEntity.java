/*
 * Plain data holder pairing an item code string with an integer download flag; it has only getters
 * and setters and does no validation.
 */
package com.meizu.media.video.base.online.data.tudou.entity;

public class TDDownloadEntity{
	private String item_code;
    private int isdownload; 
	public void setIsdownload(int isdownload){
	    this.isdownload=isdownload;
	}
	public void setItem_code(String item_code){
	   this.item_code=item_code;
	}
	public int getIsdownload(){
	    return isdownload;
	}
	public String getItem_code(){
	    return item_code;
	}
}
