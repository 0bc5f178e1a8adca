package com.youku.player.ui.interf;

/**
 * 插屏监听
 */
public interface IAdInfoCallback {

  /**
   * AD开始
   * 
   * @param adindex
   * @param isTrueView
   */
  public void onAdBegin(int adindex, boolean isTrueView);

  /**
   * AD结束
   * 
   * @param adindex
   */
  public void onAdEnd(int adindex);

  /**
   * 广告条数
   * 
   * @param count
   * @param trueViewcount
   */
  public void onAdCountUpdate(int count, int trueViewcount);
}
