/*
 * Presents five bitrate choices from an inflated layout inside a BaseWidget panel and reports the
 * chosen one as a code from 1 to 5. Each option's click handler notifies the listener, recolors
 * the options so the tapped one uses the selected color, and calls hide(). onVisibilityFlagChanged
 * places the panel either as a fixed-width column on the right or as a full-width block at the
 * bottom, whose height is derived from the number of rows in the inflated layout.
 */
package com.meizu.media.video.base.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;


public class VideoBitrateWidget extends BaseWidget {

    private static String TAG = "VideoBitrateWidget";
    private View bitrateView;
    private TextView bdRateView;
    private TextView superRateView;
    private TextView hdRateView;
    private TextView sdRateView;
    private TextView msdRateView;
    /**
     * Starts false, so initView's call to onVisibilityFlagChanged lays the panel out at the
     * bottom.
     */
    private boolean horizontal = false;
    private BitrateClickListener onClickTypeListener = null;

    /**
     * Codes passed to onBitrateClick: 1 bd_rate, 2 super_rate, 3 hd_rate, 4 sd_rate, 5 msd_rate.
     */
    public interface BitrateClickListener {
        void onBitrateClick(int type);
    }

    public VideoBitrateWidget(Context context) {
        super(context);
        initView(context);
    }

    public VideoBitrateWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoBitrateWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with a null parent leaves the inflated root without layout params, so the first
     * onVisibilityFlagChanged call creates them. The RIGHT position set here is replaced by BOTTOM
     * in that call, because horizontal is still false.
     */
    private void initView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        bitrateView = inflater.inflate(AppResources.LayoutRes2.vb_widget_bitrate, null);
        bindViews(bitrateView);
        this.setChildView(bitrateView);
        this.setChildViewPosition(Position.RIGHT);
        this.setFocusable(true);

        // Hiding before the geometry call means onVisibilityFlagChanged finds nothing shown and
        // only sizes the panel.
        setVisibility(INVISIBLE);
        onVisibilityFlagChanged(horizontal);

    }

    /**
     * Each id must exist in the inflated layout, because the view returned by each lookup gets a
     * click listener without a null check.
     */
    private void bindViews(View rootView) {

        bdRateView = (TextView) rootView.findViewById(AppResources.IdRes2.bd_rate);
        bdRateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first. The colors then change and the panel hides even when
                // no listener is set.
                if (onClickTypeListener != null) {
                    onClickTypeListener.onBitrateClick(1);
                }
                // resetRateColors puts all five options back to the normal color before the tapped
                // one is highlighted.
                resetRateColors();
                bdRateView.setTextColor(getResources().getColor(
                        AppResources.ColorRes2.vb_text_selected_color));
                if (hdRateView != null) {
                    hdRateView.setTextColor(getResources().getColor(
                            AppResources.ColorRes2.vb_text_normal_color));
                }
                if (sdRateView != null) {
                    sdRateView.setTextColor(getResources().getColor(
                            AppResources.ColorRes2.vb_text_normal_color));
                }
                hide();
            }
        });

        superRateView = (TextView) rootView.findViewById(AppResources.IdRes2.super_rate);
        superRateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as bd_rate, reporting code 2.
                if (onClickTypeListener != null) {
                    onClickTypeListener.onBitrateClick(2);
                }
                resetRateColors();
                superRateView.setTextColor(getResources().getColor(
                        AppResources.ColorRes2.vb_text_selected_color));
                if (hdRateView != null) {
                    hdRateView.setTextColor(getResources().getColor(
                            AppResources.ColorRes2.vb_text_normal_color));
                }
                if (sdRateView != null) {
                    sdRateView.setTextColor(getResources().getColor(
                            AppResources.ColorRes2.vb_text_normal_color));
                }
                hide();
            }
        });

        hdRateView = (TextView) rootView.findViewById(AppResources.IdRes2.hd_rate);
        hdRateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence, reporting code 3.
                if (onClickTypeListener != null) {
                    onClickTypeListener.onBitrateClick(3);
                }
                resetRateColors();
                hdRateView.setTextColor(getResources().getColor(
                        AppResources.ColorRes2.vb_text_selected_color));
                if (superRateView != null) {
                    superRateView.setTextColor(getResources().getColor(
                            AppResources.ColorRes2.vb_text_normal_color));
                }
                if (sdRateView != null) {
                    sdRateView.setTextColor(getResources().getColor(
                            AppResources.ColorRes2.vb_text_normal_color));
                }
                hide();
            }
        });

        sdRateView = (TextView) rootView.findViewById(AppResources.IdRes2.sd_rate);
        sdRateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence, reporting code 4.
                if (onClickTypeListener != null) {
                    onClickTypeListener.onBitrateClick(4);
                }
                resetRateColors();
                sdRateView.setTextColor(getResources().getColor(
                        AppResources.ColorRes2.vb_text_selected_color));
                if (hdRateView != null) {
                    hdRateView.setTextColor(getResources().getColor(
                            AppResources.ColorRes2.vb_text_normal_color));
                }
                if (superRateView != null) {
                    superRateView.setTextColor(getResources().getColor(
                            AppResources.ColorRes2.vb_text_normal_color));
                }
                hide();
            }
        });

        msdRateView = (TextView) rootView.findViewById(AppResources.IdRes2.msd_rate);
        msdRateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence, reporting code 5.
                if (onClickTypeListener != null) {
                    onClickTypeListener.onBitrateClick(5);
                }
                resetRateColors();
                msdRateView.setTextColor(getResources().getColor(
                        AppResources.ColorRes2.vb_text_selected_color));
                if (hdRateView != null) {
                    hdRateView.setTextColor(getResources().getColor(
                            AppResources.ColorRes2.vb_text_normal_color));
                }
                if (superRateView != null) {
                    superRateView.setTextColor(getResources().getColor(
                            AppResources.ColorRes2.vb_text_normal_color));
                }
                hide();
            }
        });

    }

    /**
     * Hides an open panel before changing its geometry. Horizontal gives a fixed-width column on
     * the right. Vertical gives a full-width block at the bottom, sized to the option rows.
     */
    @Override
    public void onVisibilityFlagChanged(boolean horizontal) {

        this.horizontal = horizontal;

        if (this.isShown()) {
            this.setVisibility(INVISIBLE);
        }
        // Every option row of the layout is shown, so each one counts.
        int rateCount = ((ViewGroup) bitrateView).getChildCount();
        int itemHeight = getResources().getDimensionPixelSize(
                AppResources.DimenRes.vb_widget_bitrate_text_height);
        int marginTopBottom = getResources().getDimensionPixelSize(
                AppResources.DimenRes.vb_widget_bitrate_ly_vertical_margin_top_bottom);
        // Reuses params already on the inflated view. On the first call they are null, so
        // MATCH_PARENT params are created, and their width and height are overwritten below.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bitrateView
                .getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (horizontal) {
            layoutParams.width = getResources().getDimensionPixelSize(
                    AppResources.DimenRes.vb_widget_bitrate_ly_horizontal_width);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            this.setChildViewPosition(Position.RIGHT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Example: 5 rows, 40 px items and 16 px margins give 5*40 + 2*16 = 232 px.
            layoutParams.height = itemHeight * rateCount + 2 * marginTopBottom;
            this.setChildViewPosition(Position.BOTTOM);
        }
        // The params object is assigned back only here, so the new width and height apply from
        // this call on.
        bitrateView.setLayoutParams(layoutParams);
    }

    /**
     * Sets all five options to the normal color; each click handler calls it before marking its
     * own option selected.
     */
    private void resetRateColors() {
        int normal = getResources().getColor(AppResources.ColorRes2.vb_text_normal_color);
        bdRateView.setTextColor(normal);
        superRateView.setTextColor(normal);
        hdRateView.setTextColor(normal);
        sdRateView.setTextColor(normal);
        msdRateView.setTextColor(normal);
    }

    /**
     * Holds a single listener, so setting a new one replaces the old. With null, clicks still
     * recolor the options and hide the panel.
     */
    public void setOnClickTypeListener(BitrateClickListener listener) {
        onClickTypeListener = listener;
    }
}
