/*
 * Shows a list of bitrate choices and converts between integer bitrate codes 1 to 5 and their
 * localized display names. setBitrateData stores the code map, resizes the panel, rebuilds the
 * name list in fixed code order from the map's keys and chooses the selected row. A row click
 * turns the row's name back into a code through bitrateCode and passes it to the listener.
 * selectBitrate later moves the highlight by the same name-to-code match, and
 * onVisibilityFlagChanged switches between a right-side column and a bottom strip sized by the
 * number of map entries.
 */
package com.meizu.media.video.base.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.player.adapter.BitrateAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 码率信息切换
 */
public class NewVideoBitrateWidget extends BaseWidget {
    /* ---------------- 常量 ---------------- */
    private static String TAG = "NewVideoBitrateWidget";

    /* ---------------- 变量 ---------------- */
    private boolean horizontal = false;
    private View bitrateView;
    private ListView listView;
    private BitrateAdapter bitrateAdapter;
    private BitrateClickListener clickListener = null;

    /**
     * Only its keys and size are used: keys choose the rows, size sets the portrait height.
     */
    private Map<Integer,Integer> bitrateMap = null; //接口返回的键值对
    /**
     * Display names in code order 1 to 5; a row's position here is the ListView position.
     */
    private ArrayList<String> bitrateList = new ArrayList<String>(); //适配页面显示

    public interface BitrateClickListener{
        void onBitrateClicked(int bitrateType);
    }

    /**
     * Like the other constructors, this one calls init.
     */
    public NewVideoBitrateWidget(Context context) {
        super(context);
        init(context);
    }

    public NewVideoBitrateWidget(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public NewVideoBitrateWidget(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    public NewVideoBitrateWidget(Context context, boolean horizontal) {
        super(context);
        this.horizontal = horizontal;
        init(context);
    }

    private void init(Context context) {
        // The inflated root has no parent, so onVisibilityFlagChanged may find no layout params
        // and create them.
        bitrateView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(AppResources.LayoutRes2.vb_widget_bitrate_new, null);
        bindListView(context, bitrateView);
        setChildView(bitrateView);
        setChildViewPosition(Position.RIGHT);
        setFocusable(true);
        setVisibility(INVISIBLE);
        onVisibilityFlagChanged(horizontal);
    }

    private void bindListView(Context context, View rootView) {
        bitrateAdapter = new BitrateAdapter(context);
        listView = (ListView) rootView.findViewById(AppResources.IdRes2.bitrate_list);
        listView.setAdapter(bitrateAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes bitrateList, and the name found there is mapped back to its
                // code before notifying.
                if(bitrateList != null && bitrateList.size() > 0) {
                    if (clickListener != null) {
                        clickListener.onBitrateClicked(bitrateCode(bitrateList.get(position)));
                    }
                }
            }
        });
    }

    /**
     * 刷新view
     */
    @Override
    public void onVisibilityFlagChanged(boolean flag){
        // Hides the panel if it is on screen, then sizes it: in landscape a fixed width at full
        // height on the right, in portrait full width at the bottom.
        horizontal = flag;

        if(isShown()){
            setVisibility(View.INVISIBLE);
        }

        // With no map yet, the count stays 0 and the portrait height is 0.
        int bitrateCount = 0;
        if(bitrateMap != null){
            bitrateCount = bitrateMap.size();
        }

        int listItemHeight = getResources().getDimensionPixelSize(AppResources.DimenRes.vb_player_bitrate_item_vertical_height);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bitrateView.getLayoutParams();
        if(layoutParams == null){
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }

        if(horizontal){
            layoutParams.width = getResources().getDimensionPixelSize(AppResources.DimenRes.vb_widget_bitrate_ly_horizontal_width);
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            setChildViewPosition(Position.RIGHT);
        }else{
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            // Counts every map entry, including keys outside 1 to 5 that add no row; e.g. three
            // entries at an item height of 48 px give 144 px.
            layoutParams.height = bitrateCount * listItemHeight;
            setChildViewPosition(Position.BOTTOM);
        }

        bitrateView.setLayoutParams(layoutParams);
        if(bitrateAdapter != null) {
            bitrateAdapter.setHorizontal(horizontal);
        }
    }

    /**
     * Unknown codes fall back to the sd name, the same as code 4; code 1 returns the bd_switch
     * string instead of the bd string that bitrateCode compares against.
     */
    public String bitrateName(int bitrateType){
        String name = getResources().getString(AppResources.StringRes2.vb_player_bitrate_sd);
        if(bitrateType == 1) {
            name = getResources().getString(AppResources.StringRes2.vb_player_bitrate_bd_switch);
        } else if(bitrateType == 2) {
            name = getResources().getString(AppResources.StringRes2.vb_player_bitrate_shd);
        } else if(bitrateType == 3) {
            name = getResources().getString(AppResources.StringRes2.vb_player_bitrate_hd);
        } else if(bitrateType == 4) {
            name = getResources().getString(AppResources.StringRes2.vb_player_bitrate_sd);
        } else  if(bitrateType == 5) {
            name = getResources().getString(AppResources.StringRes2.vb_player_bitrate_msd);
        }
        return name;
    }

    /**
     * Matches the name against the five localized strings in code order; a name matching none,
     * including null, yields 4. E.g. the hd string yields 3.
     */
    public int bitrateCode(String name){
        int bitrateType = 4;//默认为sd
        if(StringUtils2.contentEquals(name, getResources().getString(AppResources.StringRes2.vb_player_bitrate_bd))){
            bitrateType = 1;
        } else if(StringUtils2.contentEquals(name, getResources().getString(AppResources.StringRes2.vb_player_bitrate_shd))){
            bitrateType = 2;
        } else if(StringUtils2.contentEquals(name, getResources().getString(AppResources.StringRes2.vb_player_bitrate_hd))){
            bitrateType = 3;
        } else if(StringUtils2.contentEquals(name, getResources().getString(AppResources.StringRes2.vb_player_bitrate_sd))){
            bitrateType = 4;
        } else  if(StringUtils2.contentEquals(name, getResources().getString(AppResources.StringRes2.vb_player_bitrate_msd))){
            bitrateType = 5;
        }
        return bitrateType;
    }

    /**
     * 刷新选中的码率
     * @param bitrateType
     */
    public void selectBitrate(int bitrateType){
        // Highlights the first row whose name maps to the given code; with no match the current
        // highlight stays as it was.
        if(bitrateList != null && bitrateList.size() > 0){
            for (int i = 0; i < bitrateList.size(); i++){
                if(bitrateType == bitrateCode(bitrateList.get(i))){
                    if(bitrateAdapter != null){
                        bitrateAdapter.setSelectedPosition(i);
                    }
                    break;
                }
            }
        } else {
            Log.d(TAG, "video refreshSelectPos mBitrateList NULL or size < 0");
        }
    }

    /**
     * 刷新数据
     */
    public void setBitrateData(int playBitRate, Map<Integer,Integer> map){
        // The map is stored before resizing so the portrait height already uses the new entry
        // count.
        bitrateMap = map;
        this.onVisibilityFlagChanged(horizontal);
        if(bitrateList != null){
            if(bitrateList.size() > 0){
                bitrateList.clear();
            }
            // Rows follow the fixed order 1 to 5 whatever the map's own order is; e.g. keys {5, 1,
            // 3} give bd, hd, msd.
            if(bitrateMap != null) {
                if (bitrateMap.containsKey(1)) {
                    bitrateList.add(getResources().getString(AppResources.StringRes2.vb_player_bitrate_bd));
                }
                if (bitrateMap.containsKey(2)) {
                    bitrateList.add(getResources().getString(AppResources.StringRes2.vb_player_bitrate_shd));
                }
                if (bitrateMap.containsKey(3)) {
                    bitrateList.add(getResources().getString(AppResources.StringRes2.vb_player_bitrate_hd));
                }
                if (bitrateMap.containsKey(4)) {
                    bitrateList.add(getResources().getString(AppResources.StringRes2.vb_player_bitrate_sd));
                }
                if (bitrateMap.containsKey(5)) {
                    bitrateList.add(getResources().getString(AppResources.StringRes2.vb_player_bitrate_msd));
                }
            }

            if(bitrateList != null){
                // E.g. with rows bd, hd, msd and playBitRate 2, nothing matches and index becomes
                // 2, the msd row; an empty list gives -1.
                int index = bitrateList.size() - 1;//未匹配时默认选中最后一项
                for (int i = 0; i < bitrateList.size(); i++){
                    if(playBitRate == NewVideoBitrateWidget.this.bitrateCode(bitrateList.get(i))){
                        index = i;
                        break;
                    }
                }
                // Passes the selected index and the name list to the adapter in one call.
                if(bitrateAdapter != null){
                    bitrateAdapter.setData(index, bitrateList);
                }
                Log.d(TAG, "video refreshView mBitrateList = " + bitrateList);
            }
        }
    }

    /**
     * Replaces any earlier listener; with null, clicks are dropped.
     */
    public void setOnClickTypeListener(BitrateClickListener listener){
        clickListener = listener;
    }
}
