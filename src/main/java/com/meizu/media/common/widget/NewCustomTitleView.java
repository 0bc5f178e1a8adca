/*
 * A title bar that inflates a layout holding an icon, a back indicator, a title, a subtitle, a row
 * of tab radio buttons and a slot for an extra view. It switches among three modes: plain title,
 * tabs only, and title with tabs. titleMode gates most setters: title and subtitle calls do
 * nothing in tab mode, and tab calls do nothing in normal mode. So a mode method such as
 * setNormalTitle, setTabTitle or setArrowTabTitle must run before its content is applied. Tabs
 * keep their button ids in tabIds, so indexes and ids can be mapped both ways. init reapplies the
 * stored icon, click listener and back-indicator state to the newly inflated views.
 */
package com.meizu.media.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meizu.common.widget.SelectionButton;
import com.meizu.media.res.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NewCustomTitleView extends CustomTitleView {

    /**
     * True for null, empty or whitespace-only text; the title and subtitle setters use it to hide
     * their views.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * NORMAL shows only the title row, TAB only the tab row, and TITLE_WITH_TAB both rows.
     */
    private static final int TITLE_MODE_NORMAL            = 0;
    private static final int TITLE_MODE_TAB               = 1;
    private static final int TITLE_MODE_TITLE_WITH_TAB    = 2;

    private ImageView iconView;
    private ImageView backIcon;
    private TextView titleText;
    private TextView subtitleText;
    private SelectionButton selectionButton;
    private TabRadioGroup tabGroup;
    private ViewGroup specialViewContainer;
    private View iconContainer;
    private View normalTitleContainer;
    private View tabTitleContainer;
    private Context context;
    private int titleMode = TITLE_MODE_NORMAL;
    private OnClickListener titleClickListener;
    /**
     * Radio button ids in tab order; a position in this list is the tab index that listeners
     * receive and that setTabSelection accepts.
     */
    private List<Integer> tabIds = new ArrayList<Integer>();
    private boolean tabListenerEnabled = true;//disabled while the selection is changed programmatically
    private boolean backIconSlidable;
    /**
     * Set when a lone tab's text was borrowed as the title in TAB mode; the next setTabs with
     * several tabs clears that title and returns to TAB mode.
     */
    private boolean restoreTitlePending;
    private Drawable icon;
    private Drawable backMenuDrawable;
    private Drawable backDrawable;

    public NewCustomTitleView(Context context) {
        super(context);
    }

    public NewCustomTitleView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public NewCustomTitleView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    public void init(Context context) {
        // Kept so setTabs can inflate tab buttons and dividers later.
        this.context = context;
        // init resets to normal mode, so tab calls are ignored until a tab mode is chosen again.
        titleMode = TITLE_MODE_NORMAL;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.new_media_custom_title_view, this);
        iconView = (ImageView) v.findViewById(R.id.media_title_icon);
        try {
            // setWithShadow is looked up on ImageView by reflection; if the lookup or the call
            // fails, the exception is printed and init continues.
            Method m = ImageView.class.getDeclaredMethod("setWithShadow", Boolean.TYPE);
            m.invoke(iconView, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        backIcon = (ImageView) v.findViewById(R.id.back_icon);
        titleText = (TextView) v.findViewById(R.id.media_title_text);
        subtitleText = (TextView) v.findViewById(R.id.media_subtitle_text);
        tabGroup = (TabRadioGroup) v.findViewById(R.id.media_list_tab);
        selectionButton = (SelectionButton) v.findViewById(R.id.selection_button);
        iconContainer = v.findViewById(R.id.icon_container);
        normalTitleContainer = v.findViewById(R.id.normal_title_container);
        tabTitleContainer = v.findViewById(R.id.tab_title_container);
        specialViewContainer = (ViewGroup) v.findViewById(R.id.media_special_view_container);
        // The drawables are loaded once and kept, so a repeated init reuses them.
        if(backMenuDrawable == null || backDrawable == null) {
            backMenuDrawable = getResources().getDrawable(R.drawable.mz_ic_ab_back_menu_light);
            backDrawable = getResources().getDrawable(R.drawable.mz_ic_ab_back_light);
        }
        // Reapplies state stored before this inflation; titleClickListener may still be null,
        // which leaves the icon container without a listener.
        setTitleClickListener(titleClickListener);
        if(icon != null) {
            iconView.setImageDrawable(icon);
        }
        setBackIconSlidable(backIconSlidable);
    }
    /**
     * set back indicator slidable
     * @param slidable set back indicator status
     */
    public void setBackIconSlidable(boolean slidable) {
        backIconSlidable = slidable;
        backIcon.setImageDrawable(slidable?backMenuDrawable:backDrawable);
    }

    /**
     * set back indicator visible
     * @param visible is show back indicator
     */
    public void setBackIconVisible(boolean visible) {
        // INVISIBLE rather than GONE, so the indicator keeps its space in the layout.
        backIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setIcon(Drawable icon) {
        this.icon = icon;
        iconView.setImageDrawable(icon);
    }

    @Override
    public void setIcon(int resId) {
        // Stored as well as shown, so that init can reapply it.
        this.icon = getResources().getDrawable(resId);
        iconView.setImageDrawable(icon);
    }

    @Override
    public void setIconVisible(boolean visible) {
        iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitleSize(float size) {
        titleText.setTextSize(size);
    }

    @Override
    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    /**
     * Set the custom title mode to normal title text
     * @param title title string, hidden if blank
     * @param subTitle subtitle string, ignored
     */
    public void setNormalTitle(String title, String subTitle) {
        // The mode is set first so setTitle isn't blocked by an earlier tab mode. The subTitle
        // argument is not used; the subtitle is always cleared and hidden.
        titleMode = TITLE_MODE_NORMAL;
        tabTitleContainer.setVisibility(View.GONE);
        normalTitleContainer.setVisibility(View.VISIBLE);
        setTitle(title);
        setSubtitle(null);
    }
    /**
     * Set the custom title mode to normal title text
     * @param titleId  text res id
     * @param subTitleId   subtitle text res id, ignored
     */
    public void setNormalTitle(int titleId,int subTitleId) {
        titleMode = TITLE_MODE_NORMAL;
        tabTitleContainer.setVisibility(View.GONE);
        normalTitleContainer.setVisibility(View.VISIBLE);
        // Ids of 0 or below clear the title and hide it.
        setTitle(titleId);
        setSubtitle(null);
    }

    /**
     * Set the custom title view to tab mode.
     * @param tabs tab string list
     * @param defaultSelection default selected tab index
     * @param listener tab selection changed listener
     */
    public void setTabTitle(List<String> tabs, int defaultSelection, OnTabChangedListener listener) {
        // The mode must change before setTabs, which ignores normal mode; from here on, setTitle
        // calls have no effect.
        titleMode = TITLE_MODE_TAB;
        tabTitleContainer.setVisibility(View.VISIBLE);
        normalTitleContainer.setVisibility(View.GONE);
        setTabs(tabs);
        // setTabSelection turns callbacks off while it checks a button, so the default selection
        // is not reported, neither to the old listener nor to the new one.
        setTabSelection(defaultSelection);
        setTabChangedListener(listener);
    }

    /**
     * Set the custom title view with title and tab.
     * @param tabs tab string list
     * @param title title string, hidden if blank
     * @param subTitle subtitle string, ignored
     * @param defaultSelection default selected tab index
     * @param listener tab selection changed listener
     */
    public void setArrowTabTitle(List<String> tabs, String title, String subTitle, int defaultSelection, OnTabChangedListener listener) {
        titleMode = TITLE_MODE_TITLE_WITH_TAB;
        // Drops a restore pending from an earlier single-tab state, so the following setTabs keeps
        // this explicit title.
        restoreTitlePending = false;
        tabTitleContainer.setVisibility(View.VISIBLE);
        normalTitleContainer.setVisibility(View.VISIBLE);
        setTitle(title);
        setSubtitle(null);
        // Tabs get 14 text size and the secondary colour only when a title string is given; the
        // resource-id overload below always uses the default tab style.
        setTabs(tabs, tabs!=null && title != null);
        setTabSelection(defaultSelection);
        setTabChangedListener(listener);
        // With more than one tab, the title width is capped so the tabs still fit; a single tab is
        // hidden by setTabs.
        if(tabs != null && tabs.size() > 1) {
            updateTitleMaxWidth();
        }
    }

    /**
     * Set the custom title view with title and tab.
     * @param tabs tab string list
     * @param titleId  text res id
     * @param subTitleId  subtitle text res id, ignored
     * @param defaultSelection default selected tab index
     * @param listener tab selection changed listener
     */
    public void setArrowTabTitle(List<String> tabs, int titleId, int subTitleId, int defaultSelection, OnTabChangedListener listener) {
        titleMode = TITLE_MODE_TITLE_WITH_TAB;
        restoreTitlePending = false;
        tabTitleContainer.setVisibility(View.VISIBLE);
        normalTitleContainer.setVisibility(View.VISIBLE);
        setTitle(titleId);
        setSubtitle(null);
        setTabs(tabs);
        setTabSelection(defaultSelection);
        setTabChangedListener(listener);
        if(tabs != null && tabs.size() > 1) {
            updateTitleMaxWidth();
        }
    }

    /**
     * set the max width of title text to assure the tab can be shown
     */
    private void updateTitleMaxWidth() {
        int maxWidth = getResources().getDimensionPixelOffset(R.dimen.new_media_custom_title_max_width);
        titleText.setMaxWidth(maxWidth);
    }

    public void setTabs(List<String> tabs) {
        setTabs(tabs, false);
    }

    public void setTabs(List<String> tabs, boolean hasTitle) {
        // Normal mode has no tab row, so no tabs are built.
        if(titleMode == TITLE_MODE_NORMAL)
            return;
        // A null or empty list only hides the group; the existing buttons and tabIds are left as
        // they are.
        if(tabs == null || tabs.size() == 0) {
            setTabVisible(false);
            return;
        }
        setTabVisible(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        boolean isFirstTab = true;
        // Ids and buttons are cleared together, so list positions keep matching button order.
        this.tabIds.clear();
        tabGroup.removeAllViews();
        for(String title : tabs) {
            if(!isFirstTab) {
                // Each tab except the first is preceded by a divider 2 by 50 pixels.
                View divider = inflater.inflate(R.layout.topbar_divider, null);
                LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(
                    2, 50);
                tabGroup.addView(divider, params);
            }

            // The id comes from the text's hash, so two tabs with the same text get the same id,
            // and indexOf then finds only the first of them.
            int id = Math.abs(title.hashCode());
            RadioButton rb = (RadioButton) inflater.inflate(R.layout.media_radio_button, null);
            rb.setId(id);
            rb.setText(title);
            if(hasTitle) {
                rb.setTextSize(14.0f);
                rb.setTextColor(getResources().getColor(R.color.media_delete_tip_count));
            }

            this.tabIds.add(id);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tabGroup.addView(rb, params);
            // Each button is also registered with the group's tab scroller, which setTabSelection
            // later asks to scroll to a tab index.
            tabGroup.getTabScroller().addTabView(rb);
            isFirstTab = false;
        }

        // One tab goes to handleSingleTab, which may show it as the title. With more tabs after
        // such a switch, the borrowed title is cleared and TAB mode restored.
        if(tabs.size() == 1) {
            handleSingleTab();
        } else if(restoreTitlePending) {
            // The title is cleared while the mode is still TITLE_WITH_TAB, because setTitle does
            // nothing once the mode is TAB.
            setTitle(null);
            titleMode = TITLE_MODE_TAB;
            restoreTitlePending = false;
        }
    }

    private void handleSingleTab(){
        if (titleMode == TITLE_MODE_NORMAL)
            return;

        switch(titleMode) {
        case TITLE_MODE_TAB:
            // The mode switches before setTitle, which is ignored in TAB mode; a lone tab labelled
            // A becomes the title A and the tab row is hidden.
            titleMode = TITLE_MODE_TITLE_WITH_TAB;
            RadioButton singleTab = (RadioButton) tabGroup.getChildAt(0);
            if (singleTab != null) {
                setTitle(singleTab.getText().toString());
                restoreTitlePending = true;
            }
            setTabVisible(false);
            break;
        case TITLE_MODE_TITLE_WITH_TAB:
            // A real title is already shown, so the lone tab is just hidden.
            setTabVisible(false);
            break;
        default:break;
        }
    }

    private void setTabVisible(boolean visible) {
        if(titleMode == TITLE_MODE_NORMAL) {
            return;
        }
        tabGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTabSelection(int index) {
        if(titleMode == TITLE_MODE_NORMAL)
            return;

        //invoke the RadioGroup.check directly will also cause the tab changed event
        tabListenerEnabled = false;

        // An out-of-range index, such as 5 with 3 tabs or -1, selects the first tab; with no tabs
        // nothing is checked.
        int childCount = tabIds.size();
        if(childCount > 0) {
            if(index < 0 || index >= childCount) {
                index = 0;
            }
            // getCheckedRadioButtonId returns a button id, not an index, so it is mapped through
            // tabIds; check is skipped when that tab is already selected.
            int oldCheckIndex = tabGroup.getCheckedRadioButtonId();
            if(tabIds.indexOf(oldCheckIndex) != index) {
                tabGroup.check(tabIds.get(index));
            }
            tabGroup.getTabScroller().scrollToTab(index);
        }

        // Callbacks are re-enabled only after check, so the change made above never reaches the
        // listener.
        tabListenerEnabled = true;
    }

    /**
     * Has no effect in this class.
     */
    @Override
    @Deprecated
    public void setTabTitles(List<String> strings) {

    }

    /**
     * Has no effect in this class.
     */
    @Override
    @Deprecated
    public void setTabTitleVisible(boolean visible) {

    }

    @Override
    public void setTabChangedListener(final OnTabChangedListener listener) {
        // In normal mode this returns early and leaves any earlier listener on the group.
        if(titleMode == TITLE_MODE_NORMAL)
            return;
        RadioGroup.OnCheckedChangeListener cl = null;
        // A null listener installs null, which removes the previous one.
        if(listener != null) {
            cl = new RadioGroup.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if(tabListenerEnabled) {
                        // Maps the checked id back to its tab position; an id not in tabIds gives
                        // -1.
                        int index = tabIds.indexOf(checkedId);
                        listener.onTabChanged(index);
                    }
                }
            };
        }
        tabGroup.setOnCheckedChangeListener(cl);
    }

    @Override
    public void setTitle(String title) {
        // Applies in normal and title-with-tab modes; a blank title also hides the view.
        if(titleMode != TITLE_MODE_TAB) {
            titleText.setText(title);
            setTitleVisible(!isBlank(title));
        }
    }

    @Override
    public void setTitle(int titleId) {
        if(titleMode == TITLE_MODE_TAB)
            return;
        // Ids of 0 or below clear the title and hide it.
        if(titleId > 0) {
            titleText.setText(titleId);
        } else {
            titleText.setText(null);
        }
        setTitleVisible(titleId>0);
    }

    @Override
    public void setTitleVisible(boolean visible) {
        if(titleMode == TITLE_MODE_TAB)
            return;
        titleText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSubtitle(String subTitle) {
        if(titleMode == TITLE_MODE_TAB)
            return;
        subtitleText.setText(subTitle);
        setSubtitleVisible(!isBlank(subTitle));
    }

    @Override
    public void setSubtitle(int subtitleId) {
        if(titleMode == TITLE_MODE_TAB)
            return;
        // Ids of 0 or below clear the subtitle and hide it.
        if(subtitleId > 0) {
            subtitleText.setText(subtitleId);
        } else {
            subtitleText.setText(null);
        }
        setSubtitleVisible(subtitleId>0);
    }

    @Override
    public void setSubtitleVisible(boolean visible) {
        if(titleMode == TITLE_MODE_TAB)
            return;
        subtitleText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    @Deprecated
    public void onClick(View v) {

    }

    @Override
    public void setTitleClickListener(OnClickListener clickListener) {
        // A null listener is not stored, so init reapplies the last non-null one, but the
        // container's listener is still cleared here.
        if(clickListener != null) {
            titleClickListener = clickListener;
        }

        iconContainer.setOnClickListener(clickListener);
    }

    @Override
    public void setTitleClickEnable(boolean enable) {
        iconContainer.setClickable(enable);
    }

    /**
     * Replaces the content of the special view container; null hides it.
     * @param v the special view.
     */
    @Override
    public void setSpecialView(View v) {
        // Old content is removed first, so after this call the container holds at most the one
        // view passed in.
        if(specialViewContainer.getChildCount() > 0) {
            specialViewContainer.removeAllViews();
        }
        if(v == null) {
            specialViewContainer.setVisibility(View.GONE);
        } else {
            specialViewContainer.addView(v);
            specialViewContainer.setVisibility(View.VISIBLE);
        }
    }

    public SelectionButton getSelectionButton() {
        return selectionButton;
    }

}
