/*
 * Restyles the framework check-box preference row when its view is created: it replaces the check
 * box's button drawable with a coloured background and pulls the title and summary block to the
 * left edge. All changes happen in onCreateView. onBindView adds nothing to the framework binding,
 * so the restyling runs only when a row view is created.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.meizu.media.video.base.AppResources;

public class CheckBoxPreference extends android.preference.CheckBoxPreference {
    private Context context;

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View result = super.onCreateView(parent);
        // 修改checkbox
        if (result != null) {
            // widget_frame is the framework slot that holds the check box. The code assumes its
            // first child is a CheckBox with LinearLayout params, and the casts throw otherwise.
            ViewGroup checkboxContainer = (ViewGroup) result.findViewById(android.R.id.widget_frame);
            if (checkboxContainer != null) {
                CheckBox checkbox = ((CheckBox) checkboxContainer.getChildAt(0));
                // Clearing the button drawable stops the default box being drawn over the new
                // background, which then supplies the checked and unchecked look by itself.
                checkbox.setButtonDrawable(null);
                checkbox.setBackgroundResource(AppResources.DrawableRes2.mz_btn_check_multiple_color_tomato);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) checkbox.getLayoutParams();
                if (null != params) {
                    // Wrap-content sizing lets the check box take its size from the background
                    // drawable, and the right margin keeps it off the row edge.
                    params.rightMargin = getContext().getResources().getDimensionPixelSize(
                            AppResources.DimenRes.mz_preference_checkbox_margin_right);
                    params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
            }

            // Child index 1 of the row root is taken as the title and summary container, which
            // also requires the row root to be a ViewGroup.
            ViewGroup content = (ViewGroup) ((ViewGroup) result).getChildAt(1);
            if (content != null) {
                // 去掉TextView和summary的左边距以及左侧padding
                ((ViewGroup) result).setPadding(0, result.getPaddingTop(), result.getPaddingRight(),
                        result.getPaddingBottom());
                LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) content.getLayoutParams();
                if (contentLayoutParams != null) {
                    contentLayoutParams.leftMargin = 0;
                }
                // The root's left padding and the container's left margin are both zeroed above,
                // so this one left padding on the container is the only text indent.
                content.setPadding(
                        context.getResources().getDimensionPixelSize(AppResources.DimenRes.preference_item_padding_side), 0,
                        0, 0);
            }
        }
        return result;
    }

}
