/*
 * Builds one row of a play-history list. It inflates its layout into itself, looks up the child
 * views, then sizes and spaces them from dimension values read through DimenHelper. Callers fill
 * the row through the setters and reach the two image views through the getters. The title's end
 * margin is shared between applyLayout and the checkbox animation listener. The listener widens
 * that margin as the checkbox appears so the title stays clear of it, and records in animating
 * whether the checkbox is shown at all so a later applyLayout keeps that room.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.common.widget.AnimCheckBox;
import com.meizu.media.common.widget.DragItemLayout;
import com.meizu.media.video.base.AppResources.DimenRes;
import com.meizu.media.video.base.AppResources.IdRes2;
import com.meizu.media.video.base.AppResources.LayoutRes2;
import com.meizu.media.video.base.util.DimenHelper;

public class PlayHistoryItem extends DragItemLayout {
	private ShapedImageView icon;
	private ShapedImageView foregroundImage;
	private FrameLayout iconLayout;
	private TextView titleView;
	private TextView positionView;
	private View divider;
	private ImageView fromTvIcon;
	private TextView vipView;
	private AnimCheckBox checkBox;
	private LinearLayout subtitleLayout;
	private DimenHelper dimenHelper;
	private LinearLayout rootLayout;
	private LayoutInflater inflater;
	/**
	 * Current end margin of the title in pixels. The checkbox listener rewrites it, and
	 * applyLayout resets it to 0.
	 */
	private int rightMargin;
	/**
	 * True while the checkbox transition is at any nonzero fraction. applyLayout reads it to
	 * choose the title margin.
	 */
	private boolean animating;
	/**
	 * End padding taken from dimension resources, set by applyLayout. It is reused as the gap on
	 * each side of the checkbox.
	 */
	private int rightPadding;
	public PlayHistoryItem(Context context) {
		super(context);
		// initViews must run first because applyLayout reads dimenHelper and the looked-up views.
		// The listener is attached last because it reads rightPadding, which applyLayout sets.
		initViews(context);
		applyLayout();
		checkBox.setUpdateListner(new AnimCheckBox.UpdateListener() {
			@Override
			public void getUpdateTransition(float f) {
				
				LinearLayout.LayoutParams titleLp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
				// f is the transition fraction. With rightPadding 16 and a 40 px checkbox, f 0.5
				// gives 16 + 56 * 0.5 = 44 and f 1 gives 72, the same room applyLayout reserves
				// while animating.
				rightMargin = (int) (rightPadding + ((rightPadding + checkBox.getWidth()) * f));
				if(titleLp != null) {
					titleLp.rightMargin = rightMargin;
					MarginLayoutParamsCompat.setMarginEnd(titleLp, rightMargin);
				}
				// setLayoutParams requests a new layout, so the changed margin shows on this frame
				// of the animation.
				titleView.setLayoutParams(titleLp);
				animating = f != 0;
			}
		});
	}
	private void initViews(Context context){
		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}
		dimenHelper = DimenHelper.getInstance();
		// With a non-null root, inflate attaches the layout to this item and returns that root, so
		// the lookups below search the whole row.
		rootLayout = (LinearLayout)inflater.inflate(LayoutRes2.vb_player_history_item, this);
		
		icon = (ShapedImageView)rootLayout.findViewById(IdRes2.playhistory_icon);
		foregroundImage = (ShapedImageView)rootLayout.findViewById(IdRes2.playhistory_image_foregound);
		iconLayout = (FrameLayout)rootLayout.findViewById(IdRes2.playhistory_icon_layout);
		
		titleView = (TextView)rootLayout.findViewById(IdRes2.video_title);
		subtitleLayout = (LinearLayout)rootLayout.findViewById(IdRes2.video_history_subtitle);
		fromTvIcon = (ImageView)rootLayout.findViewById(IdRes2.video_history_from);
		positionView = (TextView)rootLayout.findViewById(IdRes2.video_positon);
		divider = rootLayout.findViewById(IdRes2.divider);
		checkBox = (AnimCheckBox)rootLayout.findViewById(android.R.id.checkbox);
		vipView = (TextView)rootLayout.findViewById(IdRes2.template_item_rankSubscript);
	}
	public void applyLayout(){
		RelativeLayout.LayoutParams iconLp = (RelativeLayout.LayoutParams)iconLayout.getLayoutParams();
		int containerPaddingStart = dimenHelper.getDimen(DimenRes.vb_favorites_listview_leftPaddingNum);
		int iconEnd = dimenHelper.getDimen(DimenRes.vb_personal_center_history_img_right);
		rightPadding = dimenHelper.getDimen(DimenRes.vb_favorites_listview_rightPaddingNum);
		if(iconLp != null){
			// Both the physical right margin and the relative end margin are set, so the gap holds
			// whether or not the layout resolves start/end margins.
			iconLp.setMargins(0, 0, iconEnd, 0);
			MarginLayoutParamsCompat.setMarginEnd(iconLp, iconEnd);
		}
		
		int subtitleHeight = dimenHelper.getDimen(DimenRes.vb_playhistory_item_height);
		// The item container gets the list's start and end padding plus a minimum height, so a row
		// with short content still keeps the full row height.
		ViewCompat.setPaddingRelative(rootLayout.findViewById(IdRes2.item), containerPaddingStart, 0, rightPadding, 0);
		rootLayout.findViewById(IdRes2.item).setMinimumHeight(subtitleHeight);
		
		int subtitleTop = dimenHelper.getDimen(DimenRes.vb_playhistory_griditem_subtitle_margin_top);
		LinearLayout.LayoutParams subtitleLp = (LinearLayout.LayoutParams)subtitleLayout.getLayoutParams();
		if(subtitleLp != null){
			subtitleLp.topMargin = subtitleTop;
		}
		int fromTvIconEnd = dimenHelper.getDimen(DimenRes.vb_playhistory_griditem_subtitle_tv_right);
		ViewCompat.setPaddingRelative(fromTvIcon, 0, 0, fromTvIconEnd, 0);
		
		int imageWidth = dimenHelper.getDimen(DimenRes.vb_playhistory_ablum_width);
        RelativeLayout.LayoutParams dividerLp = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        if(dividerLp != null)
        {
		    // The divider starts after the album image width plus the end padding. For example, a
		    // 100 px image and 16 px padding place its start at 116 px.
		    dividerLp.setMargins(imageWidth + rightPadding, 0, 0, 0);
		    MarginLayoutParamsCompat.setMarginStart(dividerLp, imageWidth + rightPadding);
        }
        
	    RelativeLayout.LayoutParams checkboxLp = (RelativeLayout.LayoutParams) checkBox.getLayoutParams();
	    if (checkboxLp != null){
	    	checkboxLp.rightMargin = dimenHelper.getDimen(DimenRes.vb_list_item_checkbox_right_padding);
	    	MarginLayoutParamsCompat.setMarginEnd(checkboxLp, dimenHelper.getDimen(DimenRes.vb_list_item_checkbox_right_padding));
	    }
	    // At rest the title margin is 0. If the checkbox is showing, the margin becomes two
	    // paddings plus the checkbox width, which matches f = 1 in the listener.
	    rightMargin = 0;
	    LinearLayout.LayoutParams titleLp = (LinearLayout.LayoutParams)titleView.getLayoutParams();
	    if(titleLp != null) {
	    	titleLp.rightMargin = rightMargin;
	    	MarginLayoutParamsCompat.setMarginEnd(titleLp, rightMargin);
	    	if(animating){
	    		titleLp.rightMargin = rightPadding + rightPadding + checkBox.getWidth();
	    		MarginLayoutParamsCompat.setMarginEnd(titleLp, rightPadding + rightPadding + checkBox.getWidth());
	    	}
	    }
	}
	public void setVideoTitle(String title){
		titleView.setText(title);
	}
	
	public void setPlayPositon(int videoState,String sub){
		// videoState is passed straight to setTextColor, so it must be a color value, not a
		// resource id.
		titleView.setTextColor(videoState);
		positionView.setText(sub);
	}
	public void setFromTv(boolean isFormTv){
		if (isFormTv){
			fromTvIcon.setVisibility(View.VISIBLE);
		} else {
			fromTvIcon.setVisibility(View.GONE);
		}
	}
	public void setVip(boolean isVip){
		if (isVip){
			vipView.setVisibility(View.VISIBLE);
		} else {
			vipView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The image and its foreground overlay get the same size, so the two stay matched.
	 */
	public void setImageSize(int width, int height){
		icon.setSize(width, height);
		foregroundImage.setSize(width, height);
	}

	public ShapedImageView getImageView(){
		return icon;
	}
	public ShapedImageView getImageForeground(){
		return foregroundImage;
	}
	
}
