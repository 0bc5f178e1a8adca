/*
 * Builds the rows of a bitrate menu from three labels read through ScaledResources, one row per
 * label, and puts a check icon on the row whose position equals the selected rate given to the
 * constructor. getView reuses rows through a ViewHolder kept in the view tag, sizes the row again
 * from dimension resources on every bind, and hides the divider under the last row. A tap reports
 * the row position to the OnRateSelectListener, and the adapter does not move its own check icon.
 */
package com.meizu.media.video.base.player.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources.DimenRes;
import com.meizu.media.video.base.AppResources.IdRes2;
import com.meizu.media.video.base.AppResources.LayoutRes2;
import com.meizu.media.video.base.AppResources.StringRes2;
import com.meizu.media.video.base.player.utils.ScaledResources;

public class BitrateMenuAdapter extends BaseAdapter{
	
	
	/**
	 * Caches the four child views of one row so that a recycled row skips findViewById.
	 */
	private class ViewHolder{
		RelativeLayout container;
		TextView title;
		ImageView selectedIcon;
		View divider;
	}

	private LayoutInflater inflater = null;
	/**
	 * Field initializers run before the constructor body, so these labels are read from
	 * ScaledResources while the adapter is being built; array order is the position that
	 * selectedRate and onRateSelect use.
	 */
	private String[] rateNames = new String[]{ getLabel(StringRes2.vb_menu_rate_h_preferred),
										getLabel(StringRes2.vb_menu_rate_s_preferred),getLabel(StringRes2.vb_menu_rate_l_preferred)};
	/**
	 * Compared with the row position, so a value outside 0 to 2 leaves every row without the check
	 * icon.
	 */
	private int selectedRate = 0;
	private OnRateSelectListener listener;
	
	public BitrateMenuAdapter(Context context, int selectedRate){
		this.selectedRate = selectedRate;
		inflater = LayoutInflater.from(context);
	}
	
	public void setOnRateSelectListener(OnRateSelectListener listener){
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// With the three labels set above, this returns 3.
		return rateNames == null ? 0 : rateNames.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is only its position, so callers get an Integer rather than the label.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			// Inflating with a null parent means the XML layout_ attributes of the root view are
			// not turned into layout params.
			convertView = inflater.inflate(LayoutRes2.vb_player_menu_item, null);
			holder = new ViewHolder();
			holder.container = (RelativeLayout) convertView.findViewById(IdRes2.player_menu_item);
			holder.title = (TextView) convertView.findViewById(IdRes2.menu_name);
			holder.selectedIcon = (ImageView) convertView.findViewById(IdRes2.menu_item_selected);
			holder.divider = convertView.findViewById(IdRes2.menu_divider);

			// The holder is stored in the tag so the else branch can get it back when the row is
			// recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind, so recycled rows get the same height and margins as new ones.
		applyItemLayout(holder);
		holder.selectedIcon.setVisibility(selectedRate == position ? View.VISIBLE : View.GONE);
		if (null != rateNames) {
			holder.title.setText(rateNames[position]);
			// With three labels only position 2 meets this test, so only the bottom row has no
			// divider.
			if (position + 1 == rateNames.length) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
		}
		// A new listener is set on each bind and replaces the one left on a recycled row, so a tap
		// always reports the position it was last bound to.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onRateSelect(position);
				}
			}
		});
		return convertView;
	}
	
	private String getLabel(int resId){
		return getResources().getString(resId);
	}
	
	private Resources getResources(){
		return ScaledResources.getInstance();
	}


	/**
	 * Reads each child's RelativeLayout params, overwrites the height and margins with pixel
	 * values from dimension resources, then hands the params back so the views take the new sizes.
	 */
	private void applyItemLayout(ViewHolder holder){
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
		RelativeLayout.LayoutParams selectedParams = (RelativeLayout.LayoutParams) holder.selectedIcon.getLayoutParams();
		RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
		if(params != null){
			params.height = getResources().getDimensionPixelOffset(DimenRes.vb_player_widget_cache_pop_bitrate_item_height);
		}
		if (titleParams != null) {
			titleParams.leftMargin =
					getResources().getDimensionPixelSize(DimenRes.vb_player_widget_cache_pop_bitrate_item_title_tv_margin);
			titleParams.rightMargin =
					getResources().getDimensionPixelSize(DimenRes.vb_player_widget_cache_pop_bitrate_item_title_tv_margin);
		}
		if(selectedParams != null){
			selectedParams.rightMargin = getResources().getDimensionPixelOffset(DimenRes.vb_player_widget_cache_pop_bitrate_item_seleted_img_margin);
		}
		if (dividerParams != null) {
			dividerParams.leftMargin = getResources().getDimensionPixelSize(DimenRes.vb_player_widget_cache_pop_bitrate_item_diver_margin);
			dividerParams.rightMargin = getResources().getDimensionPixelSize(DimenRes.vb_player_widget_cache_pop_bitrate_item_diver_margin);
		}

		// Setting the params again, and not only changing the fields, is what makes each view
		// request a new layout.
		holder.container.setLayoutParams(params);
		holder.title.setLayoutParams(titleParams);
		holder.selectedIcon.setLayoutParams(selectedParams);
		holder.divider.setLayoutParams(dividerParams);
	}

	/**
	 * Receives the tapped row position (0 to 2), not a bitrate value.
	 */
	public interface OnRateSelectListener{
		public void onRateSelect(int rate);
	}

}
