/*
 * Backs a three-row menu for picking one of three rate options (H, S, L) in the player. All
 * labels, colours and sizes come from the Resources returned by PlayerUtils.getInstance(); the
 * Context is used only to get a LayoutInflater. getView marks the row whose index equals the rate
 * given to the constructor and forwards each row click to the OnRateSelectListener as a position.
 */
package com.meizu.media.video.base.player.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.video.base.ResourceIds;
import com.meizu.media.video.base.player.utils.PlayerUtils;

/**
 *
 * @desc 码率菜单的适配器
 */
public class RateMenuAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * These are built during field initialisation, before the constructor body runs, so
	 * getResources() must work without the Context. The array order fixes the positions: 0 is H, 1
	 * is S, 2 is L.
	 */
	private String []rateLabels = {
			getRateLabel(ResourceIds.Strings.vb_menu_rate_h_preferred),
			getRateLabel(ResourceIds.Strings.vb_menu_rate_s_preferred),
			getRateLabel(ResourceIds.Strings.vb_menu_rate_l_preferred)
	}; // 码率菜单支持的选项
	/**
	 * This is the index of the highlighted row, compared with position in getView. Only the
	 * constructor sets it, so a click reports a position but does not move the mark by itself.
	 */
	private int selectedRate = 0; 
	private OnRateSelectListener listener;

	public RateMenuAdapter(Context context, int rate) {
		selectedRate = rate; 
		inflater = LayoutInflater.from(context);
	}

	/**
	 *
	 * @desc 设置码率选项的点击监听
	 */
	public void setListener(OnRateSelectListener listener) {
		this.listener = listener;
	}

	/**
     * 总共有3种选择（H,S,L）
     *
     * @return  选项的个数
     */
	@Override
	public int getCount() {
		// The result is 3, since rateLabels is private and assigned only once with three labels.
		return rateLabels == null ? 0 : rateLabels.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the label.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MenuItemHolder holder;
		// A recycled row already carries its MenuItemHolder in its tag, so findViewById runs only
		// when a row is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(ResourceIds.Layouts.vb_player_menu_item, null);

			holder = new MenuItemHolder();
			holder.itemLayout = (RelativeLayout) convertView.findViewById(ResourceIds.Ids.player_menu_item);
			holder.nameView = (TextView) convertView.findViewById(ResourceIds.Ids.menu_name);
			holder.selectedIcon = (ImageView) convertView.findViewById(ResourceIds.Ids.menu_item_selected);
			holder.divider = convertView.findViewById(ResourceIds.Ids.menu_divider);

			convertView.setTag(holder);
		} else {
			holder = (MenuItemHolder)convertView.getTag();
		}

		// This runs on every bind, new or recycled, so the dimension values from resources replace
		// whatever the layout XML set.
		adjustLayout(holder);

		int selectedVisibility = View.GONE;
		// Both branches set the colour because a recycled row may still carry the selected colour
		// of its previous position. Example: with rate 1, row 1 gets the selected colour and a
		// visible icon, while rows 0 and 2 get the normal colour and a GONE icon.
		if (selectedRate == position) {
			selectedVisibility = View.VISIBLE;
			holder.nameView.setTextColor(getResources().getColor(
					ResourceIds.ResColor.vb_video_list_text_selected_color));
		} else {
			holder.nameView.setTextColor(getResources()
					.getColor(ResourceIds.ResColor.vb_video_list_text_color));
		}

		holder.selectedIcon.setVisibility(selectedVisibility);
		if (rateLabels != null) {
			holder.nameView.setText(rateLabels[position]);
		}

		// A new listener is attached on each bind so it captures this call's position, not the one
		// the recycled view showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRateSelected(position);
				}
			}
		});

		return convertView;
	}

	/**
	 * 
	 * @desc:得到码率选项的文字
	 */
	private String getRateLabel(int strRes) {
		return getResources().getString(strRes);
	}

	private Resources getResources() {
		// PlayerUtils.getInstance() serves as the Resources object, and every lookup in this
		// adapter goes through it.
		return PlayerUtils.getInstance();
	}

	/**
	 * 码率选择接口，点击触发回调
	 */
	public interface OnRateSelectListener {
		void onRateSelected(int position);
	}

	private class MenuItemHolder{
		RelativeLayout itemLayout;
		TextView nameView;
		ImageView selectedIcon;
		View divider;
	}

	/**
	 * Sets the row height, the side margins of the name, the right margin of the check icon and
	 * the side margins of the divider from dimension resources.
	 */
	private void adjustLayout(MenuItemHolder holder) {
		RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) holder.itemLayout
				.getLayoutParams();
		RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) holder.nameView
				.getLayoutParams();
		RelativeLayout.LayoutParams selectedParams = (RelativeLayout.LayoutParams) holder.selectedIcon
				.getLayoutParams();
		RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) holder.divider
				.getLayoutParams();

		// Each of the four params is checked for null before it is changed.
		if (itemParams != null) {
			itemParams.height = getResources().getDimensionPixelOffset(
					ResourceIds.ColorIds.vb_player_widget_cache_pop_bitrate_item_height);
		}

		if (nameParams != null) {
			nameParams.leftMargin = getResources().getDimensionPixelSize(
					ResourceIds.ColorIds.vb_player_widget_cache_pop_bitrate_item_title_tv_margin);
			nameParams.rightMargin = getResources().getDimensionPixelSize(
					ResourceIds.ColorIds.vb_player_widget_cache_pop_bitrate_item_title_tv_margin);
		}

		if (selectedParams != null) {
			selectedParams.rightMargin = getResources()
					.getDimensionPixelOffset(
							ResourceIds.ColorIds.vb_player_widget_cache_pop_bitrate_item_seleted_img_margin);
		}

		if (dividerParams != null) {
			dividerParams.leftMargin = getResources().getDimensionPixelSize(
					ResourceIds.ColorIds.vb_player_widget_cache_pop_bitrate_item_diver_margin);
			dividerParams.rightMargin = getResources().getDimensionPixelSize(
					ResourceIds.ColorIds.vb_player_widget_cache_pop_bitrate_item_diver_margin);
		}

		// Setting the params back makes each view request a new layout with the changed sizes.
		holder.itemLayout.setLayoutParams(itemParams);
		holder.nameView.setLayoutParams(nameParams);
		holder.selectedIcon.setLayoutParams(selectedParams);
		holder.divider.setLayoutParams(dividerParams);
	}
}
