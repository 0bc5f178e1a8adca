/*
 * Holds one set of face-beautification settings as public integer fields: a strength level per
 * feature, type and mode selectors and RGB colors for some features, and a name. Callers write the
 * fields directly, and nothing here checks that a type or mode field holds one of the named
 * constants. clone produces an independent copy including its color objects, and isNone tells
 * whether every level is zero.
 */
package com.meizu.media.common.imageproc;

/**
 * 美颜配置参数类
 *
 */
public class SfbConfiguration implements Cloneable{
	//skinSmoothing types
	public static final int SFB_CORR_TYPE_SUBTLE = 1;
	public static final int SFB_CORR_TYPE_SKINSOFTENING = 2;
	public static final int SFB_CORR_TYPE_EVEN = 3;
	
	//skinToning types
	public static final int SFB_ST_TYPE_WHITE = 1;
	public static final int SFB_ST_TYPE_PALE = 2;
	public static final int SFB_ST_TYPE_WARM = 3;
	public static final int SFB_ST_TYPE_TAN = 4;
	public static final int SFB_ST_TYPE_FOUNDATION = 5;
	
	//catchlight types
	public static final int SFB_CL_TYPE_UMBRELLA = 1;
	public static final int SFB_CL_TYPE_RINGFLASH = 2;
	public static final int SFB_CL_TYPE_SOFTBOX = 3;
	public static final int SFB_CL_TYPE_BEAUTYDISH = 4;
	public static final int SFB_CL_TYPE_OUTDOORS = 5;
	
	//eye_shadow type
	public static final int EYESHADOW_TYPE_1 = 1;
	public static final int EYESHADOW_TYPE_2 = 2;
	public static final int EYESHADOW_TYPE_3 = 3;
	public static final int EYESHADOW_TYPE_4 = 4;
	
	//eye_liner_max type
	public static final int EYELINER_MAX_TYPE_1 = 1;
	public static final int EYELINER_MAX_TYPE_2 = 2;
	public static final int EYELINER_MAX_TYPE_3 = 3;
	public static final int EYELINER_MAX_TYPE_4 = 4;
	public static final int EYELINER_MAX_TYPE_5 = 5;
	public static final int EYELINER_MAX_TYPE_6 = 6;
	
	//mascara top/bottom type
	public static final int MASCARA_TYPE_1 = 1;
	public static final int MASCARA_TYPE_2 = 2;
	public static final int MASCARA_TYPE_3 = 3;
	public static final int MASCARA_TYPE_4 = 4;
	public static final int MASCARA_TYPE_5 = 5;
	public static final int MASCARA_TYPE_6 = 6;

	//Lipsharpening type
	public static final int LIPSHARPENING_TYPE_1 = 1;
	public static final int LIPSHARPENING_TYPE_2 = 2;
	public static final int LIPSHARPENING_TYPE_3 = 3;

	
	
	/**
	 * Feature indexes
	 */
	public static final int SFB_FEAT_CORR_SKIN_SMOOTHING = 0;
	/**
	 * This index set runs 0 to 16, seventeen entries, the same count as the level fields isNone
	 * tests.
	 */
	public static final int SFB_FEAT_CORR_EYES_ENHANCEMENT = 1;
	public static final int SFB_FEAT_CORR_TEETH_WHITENING = 2;
	public static final int SFB_FEAT_CORR_SKIN_TONING = 3;
	public static final int SFB_FEAT_CORR_EYES_ENLARGEMENT = 4;
	public static final int SFB_FEAT_CORR_DEFLASH = 5;
	public static final int SFB_FEAT_CORR_FACE_SLIMMING = 6;
	public static final int SFB_FEAT_CORR_CATCHLIGHT = 7;
	public static final int SFB_FEAT_CORR_BLUSH = 8;
	public static final int SFB_FEAT_CORR_MASCARA = 9;
	public static final int SFB_FEAT_EYESHADOW = 10;
	public static final int SFB_FEAT_LIPSTICK = 11;
	public static final int SFB_FEAT_EYELINER = 12;
	public static final int SFB_FEAT_LIPLINER = 13;
	public static final int SFB_FEAT_LIPSHARPENING = 14;
	public static final int SFB_FEAT_EYECIRCLES = 15;
	public static final int SFB_FEAT_BLEMISHES = 16;


	/**
	 * Process mode indexes
	 */
	public static final int SFB_MODE_FACE_ONLY = 1;
	/**
	 * Values for skinSmoothingMode and skinToningMode, which both start at 1, the value of
	 * SFB_MODE_FACE_ONLY.
	 */
	public static final int SFB_MODE_FULL_BODY = 2;

	/**
	 * 磨皮程度
	 */
	public int skinSmoothingLevel = 0;
	/**
	 * 磨皮模式
	 * @see SFB_MODE_FACE_ONLY
	 * @see SFB_MODE_FULL_BODY
	 */
	public int skinSmoothingMode = 1;
	/**
	 * 磨皮类型
	 */
	public int skinSmoothingType = SFB_CORR_TYPE_SUBTLE;

	/**
	 * 眼:美目程度
	 */
	public int eyesEnhancementLevel = 0;

	/**
	 * 牙：美白牙齿
	 */
	public int teethWhiteningLevel = 0;
	/**
	 * 肤色:美白程度
	 */
	public int skinToningLevel = 0;

	/**
	 * 美容模式
	 * @see SFB_MODE_FACE_ONLY
	 * @see SFB_MODE_FULL_BODY
	 */
	public int skinToningMode = 1;
	/**
	 * 肤色类型
	 */
	public int skinToningType = SFB_ST_TYPE_WHITE;
	/**
	 * 眼部:放大程度
	 */
	public int eyesEnlargementLevel = 0;
	/**
	 * 反闪
	 */
	public int deflashLevel = 0;

	/**
	 * 瘦脸程度
	 */
	public int faceSlimmingLevel = 0;
	/**
	 * 柔光层强度
	 */
	public int catchlightLevel = 0;

	/**
	 * 柔光层类型
	 */
	public int catchlightType = 1;

	/**
	 * 腮红
	 */
	public int blushLevel = 0;

	/**
	 * 睫毛膏
	 */
	public int mascaraLevel = 0;
	/**
	 * Both mascara styles start at 1, the value of MASCARA_TYPE_1; any int is stored as given.
	 */
	public int mascaraTopType = 1;
	public int mascaraBottomType = 1;

	/**
	 * Only eyeshadowLevel counts toward isNone; eyeshadowType, starting at the value of
	 * EYESHADOW_TYPE_1, does not.
	 */
	public int eyeshadowLevel = 0;
	public int eyeshadowType = 1;

	/**
	 * 口红
	 */
	public int lipstickLevel = 0;

	/**
	 * Eyeliner
	 */
	public int eyelinerLevel = 0;
	public int eyelinerType = 1;


  /**
   * Liner
   */
  public int liplinerLevel = 0;

	/**
	 * Lipsharping
	 */
	public int lipsharpeningLevel = 0;
	/**
	 * Starts at 1, the value of LIPSHARPENING_TYPE_1; like every type field it is ignored by
	 * isNone.
	 */
	public int lipsharpeningType = 1;

	/**
	 * 黑眼圈
	 */
	public int eyeCirclesLevel = 0;

	/**
	 * 去黑痣/斑点
	 */
	public int blemishLevel = 0;

	/**
	 * 配置名称
	 */
	public String configName = "";

	/**
	 *  各颜色的RGB值
	 */
	public GTRgb foundationColor = new GTRgb();
	/**
	 * Each color starts as a no-argument GTRgb with r, g and b at 0; every configuration gets its
	 * own instances, and clone replaces them with copies.
	 */
	public GTRgb blushColor = new GTRgb();
	public GTRgb eyeShadowColor1 = new GTRgb();
	public GTRgb eyeShadowColor2 = new GTRgb();
	public GTRgb eyeShadowColor3 = new GTRgb();
	public GTRgb lipstickColor = new GTRgb();
  public GTRgb liplinerColor = new GTRgb();

  /**
   * Keeps every field at its initializer, so a new instance has all levels 0 and isNone returns
   * true.
   */
  public SfbConfiguration(){}

  @Override
  public SfbConfiguration clone(){
	  SfbConfiguration config = null;
	  try {
		  config = (SfbConfiguration)super.clone();
		  if(config != null){
			  // Strings are immutable, so both copies can share one name reference.
			  config.configName = this.configName;
			  // Object.clone copied the color references; each of the seven GTRgb fields is cloned
			  // here so changing a copy's colors leaves this object's colors untouched.
			  config.foundationColor = this.foundationColor.clone();
			  config.blushColor = this.blushColor.clone();
			  config.eyeShadowColor1 = this.eyeShadowColor1.clone();
			  config.eyeShadowColor2 = this.eyeShadowColor2.clone();
			  config.eyeShadowColor3 = this.eyeShadowColor3.clone();
			  config.lipstickColor = this.lipstickColor.clone();
        config.liplinerColor = this.liplinerColor.clone();
		  }
	  } catch (CloneNotSupportedException e) {
		  // The class implements Cloneable, so Object.clone does not throw here; if it did, the
		  // method would return null.
		  e.printStackTrace();
		  config = null;
	  }
	  return config;
  }

  /**
   * 这里指的是和原图一样的配置，不是真正的none配置。
   * */

  public boolean isNone(){
	  // True only when all seventeen level fields are 0; types, modes, colors and configName are
	  // ignored, so a configuration with lipstickColor set but lipstickLevel 0 still returns true.
	  return skinSmoothingLevel == 0 &&
		     eyesEnhancementLevel == 0 &&
		     teethWhiteningLevel == 0 &&
			 skinToningLevel == 0 &&
			 eyesEnlargementLevel == 0 &&
			 deflashLevel == 0 &&
			 faceSlimmingLevel == 0 &&
			 catchlightLevel == 0 &&
			 blushLevel == 0 &&
			 mascaraLevel == 0 &&
			 eyeshadowLevel == 0 &&
			 eyelinerLevel == 0 &&
			 lipstickLevel == 0 &&
			 liplinerLevel == 0 &&
			 lipsharpeningLevel == 0 &&
			 eyeCirclesLevel == 0 &&
			 blemishLevel == 0;
  }
}
