/*
 * Builds the player's "more" menu panel: a RecyclerView whose rows come from a list of PlayInfo
 * entries. Each entry is mapped by its url key to a menu item type and expanded into a title row
 * plus list rows or one grid row. Row clicks are routed by type to three optional listener groups,
 * and a few types also hide the panel. Row counts gathered while building the data stay in fields
 * and later size the panel in portrait in onVisibilityFlagChanged; landscape uses a fixed width
 * docked on the right.
 */
package com.meizu.media.video.base.player.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.adapter.NewPlayerMenuAdapter;
import com.meizu.media.video.base.player.utils.ScaledResources;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.CommonUtil;

import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
* 播放器更多面板
*/
public class NewPlayerMenuWidget extends BaseWidget {
    /* ----------------  变量 ---------------- */
    private Context context;

    /**
     * Single child view handed to the base widget; all menu rows live in it.
     */
    private RecyclerView recyclerView;
    /**
     * Created once in init and reused; setMenuData replaces its items rather than creating a new
     * adapter.
     */
    private NewPlayerMenuAdapter menuAdapter;
    private LinearLayoutManager layoutManager;

    private DimenHelper dimenHelper;

    /**
     * Each listener may stay null; clicks whose listener is null are just logged and dropped.
     */
    private CommonPlayerListener commonListener = null;
    private NativePlayerListener nativeListener = null;
    private OnlinePlayerListener onlineListener = null;

    /**
     * True selects the fixed-width right-side layout; it is also passed to the adapter as its
     * horizontal mode.
     */
    private boolean landscape;
    /**
     * Only affects the portrait height: when true, the icon row height is not added.
     */
    private boolean hideIconRow = false;

    private ObjectAnimator hideAnimator = null;
    /**
     * The three counters are reset and refilled by setPlayerMenuData and read only by the portrait
     * height sum in onVisibilityFlagChanged.
     */
    private int itemCount = 0; //标题项个数
    private int listItemCount = 0; //显示类型为列表的子项个数
    /**
     * Icon entries never raise this count, so the icon row is sized separately through iconHeight.
     */
    private int gridItemCount = 0; //显示类型为网格的子项个数

    /**
     * Handler bound to the thread that builds the widget; it is used both to post menu data and
     * for the delayed message 1 scheduled on touch-up.
     */
    @SuppressLint("HandlerLeak")
    private Handler autoHideHandler = new Handler() {

        @Override
        public void handleMessage(Message info) {
            // Message 1 is the one queued by dispatchTouchEvent; receiving it only writes a log
            // line here.
            if(info.what == 1){
                Log.d("PlayerMenuWidget", "handleMessage: got AUTO_HIDE_MSG");
            }
        }

    };

    /**
     * Callbacks split by player kind; MENU_SPEED is the one type delivered to both the online and
     * native groups.
     */
    public interface CommonPlayerListener{
        void onScreenChanged(int position);
    }

    public interface NativePlayerListener{
        void onPlayModeChanged(int position);
        void onAudioTrackChanged(int position);
        void onSubtitleTrackChanged(int position);
        void onDlnaSelected(int position);
        void onSpeedChanged(int position);
    }

    public interface OnlinePlayerListener{
        void onIconClicked(int position);
        void onSpeedChanged(int position);
        void onTimeChanged(int position); //定时播放
        void onDecodeModeChanged(int position);
        void onBitrateChanged(int position);
    }

    public NewPlayerMenuWidget(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public NewPlayerMenuWidget(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    /**
     * The flags are stored before init so the final onVisibilityFlagChanged call in init already
     * uses them; the XML constructors leave both false.
     */
    public NewPlayerMenuWidget(Context context, boolean landscape, boolean hideIconRow) {
        super(context);
        this.hideIconRow = hideIconRow;
        this.landscape = landscape;
        init(context);
    }

    /**
     * Sets up the list, adapter and click routing, then sizes the panel once while all counters
     * are still zero, so the first portrait height is just the icon height, or zero with
     * hideIconRow.
     */
    private void init(Context context) {
        dimenHelper = DimenHelper.getInstance();
        this.context = context;

        recyclerView = new RecyclerView(context);
        setChildView(recyclerView);

        menuAdapter = new NewPlayerMenuAdapter(context);
        // The position passed to each listener is the adapter's child index for that row type.
        menuAdapter.setOnMenuItemClickListener(new NewPlayerMenuAdapter.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View view, NewPlayerMenuAdapter.MENU_ITEM_TYPE type, int position) {
                Log.d("PlayerMenuWidget", "video onItemClick: type = " + type + " childIndex=" + position);
                switch (type) {
                    case MENU_ICON:
                        if(onlineListener != null){
                            onlineListener.onIconClicked(position);
                        }
                        // Every icon click except the one at position 2 closes the panel; position
                        // 2 leaves it open.
                        if(position!=2){
                            hide();
                        }
                        break;
                    case MENU_SCREEN:
                        if(commonListener != null){
                            commonListener.onScreenChanged(position);
                        }
                        break;
                    case MENU_PLAY://播放模式
                        if(nativeListener != null) {
                            nativeListener.onPlayModeChanged(position);
                        }
                        break;
                    case MENU_SPEED://播放速度
                        if(onlineListener != null) {
                            onlineListener.onSpeedChanged(position);
                        }
                        if(nativeListener != null) {
                            nativeListener.onSpeedChanged(position);
                        }
                        break;
                    case MENU_AUDIO_TRACK://声道
                        if(nativeListener != null) {
                            nativeListener.onAudioTrackChanged(position);
                        }
                        break;
                    case MENU_SUBTITLE_TRACK://字幕
                        if(nativeListener != null) {
                            nativeListener.onSubtitleTrackChanged(position);
                        }
                        break;
                    // DLNA and decode-mode choices close the panel after notifying; the other list
                    // or grid types keep it open.
                    case MENU_DLNA://DLNA
                        if(nativeListener != null) {
                            nativeListener.onDlnaSelected(position);
                        }
                        hide();
                        break;
                    case MENU_TIME://定时
                        if(onlineListener != null){
                            onlineListener.onTimeChanged(position);
                        }
                        break;
                    case MENU_BITRATE://码率
                        if(onlineListener != null){
                            onlineListener.onBitrateChanged(position);
                        }
                        break;
                    case MENU_DECODEMODE://解码
                        if(onlineListener != null){
                            onlineListener.onDecodeModeChanged(position);
                        }
                        hide();
                        break;
                    default:
                        break;
                }
            }
        });
        recyclerView.setAdapter(menuAdapter);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // Starts hidden and focusable; callers must make it visible to show the menu.
        recyclerView.setBackgroundColor(context.getResources().getColor(AppResources.ColorRes2.vb_player_more_bg_color));
        setVisibility(INVISIBLE);
        setFocusable(true);

        // Applies the orientation layout once so the list has layout params before any data
        // arrives.
        this.onVisibilityFlagChanged(landscape);
    }

    /**
     * 解析后台数据，填充媒体情况信息
     */
    public void setPlayerMenuData(final ArrayList<VideoPlayerCommonData.PlayInfo> menuType){
        // A null list keeps the previous menu and the previous counters untouched.
        if(menuType == null){
            return;
        }

        final ArrayList<NewPlayerMenuAdapter.MenuItem2> menuData = new ArrayList<>();
        String spString;
        // Locale decides where play mode shows: in Chinese it is a grid row only, otherwise list
        // rows only.
        boolean isChinese = CommonUtil.isChineseLocale();
        // Counters restart here, but the panel height is recomputed only on the next
        // onVisibilityFlagChanged call.
        itemCount = 0;
        listItemCount = 0;
        gridItemCount = 0;
        for(VideoPlayerCommonData.PlayInfo playInfo : menuType){
            NewPlayerMenuAdapter.MENU_ITEM_TYPE menuItemType;
            spString = playInfo.url;
            switch (spString){
                case "speed":
                case "native-speed":
                    menuItemType = NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_SPEED;
                    break;
                case "windowsize":
                case "native-windowsize":
                    menuItemType = NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_SCREEN;
                    break;
                case "playmode":
                    menuItemType = NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_PLAY;
                    break;
                case "audiotarck":
                    menuItemType = NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_AUDIO_TRACK;
                    break;
                case "subtitle":
                    menuItemType = NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_SUBTITLE_TRACK;
                    break;
                case "DLNA":
                    menuItemType = NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_DLNA;
                    break;
                case "time":
                    menuItemType = NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_TIME;
                    break;
                case "bitrate":
                    menuItemType = NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_BITRATE;
                    break;
                case "decodemode":
                    menuItemType = NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_DECODEMODE;
                    break;
                case "icon":
                    menuItemType = NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_ICON;
                    break;
                // Any unrecognised url key is treated as play mode.
                default:
                    menuItemType = NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_PLAY;
                    break;
            }
            // Every type except the icon row gets a title row first.
            if(menuItemType != NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_ICON) {
                menuData.add(new NewPlayerMenuAdapter.MenuItem2(menuItemType, playInfo.name));//添加title item
                itemCount ++;
            }

            // Declared outside the loop, so after it ends this holds the last tag's result: the
            // grid row below is marked selected only when index equals tags.size() - 1.
            boolean isSelect = false;
            for (int i = 0; i < playInfo.tags.size(); i++) {
                if (i == playInfo.index) {
                    isSelect = true;
                } else {
                    isSelect = false;
                }

                // List-style types add one row per tag, with exactly the tag at playInfo.index
                // selected; e.g. a subtitle entry with tags [a, b, c] and index 1 gives a title
                // plus three rows, only b selected, so itemCount rises by 1 and listItemCount by
                // 3.
                if (menuItemType == NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_SUBTITLE_TRACK
                        || menuItemType == NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_AUDIO_TRACK
                        || menuItemType == NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_DECODEMODE
                        || menuItemType == NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_DLNA
                        || menuItemType == NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_SCREEN
                        || menuItemType == NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_PLAY) {//display in list

                    if(isChinese){
                        if(menuItemType != NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_PLAY){
                            menuData.add(new NewPlayerMenuAdapter.MenuItem2(menuItemType, isSelect, playInfo.tags.get(i), null, playInfo));
                            listItemCount ++;
                        }
                    }else{
                        menuData.add(new NewPlayerMenuAdapter.MenuItem2(menuItemType, isSelect, playInfo.tags.get(i), null, playInfo));
                        listItemCount ++;
                    }
                }
            }

            // Grid-style types add a single row carrying the whole tag list; e.g. a speed entry
            // with four tags adds one title and one grid row, raising itemCount and gridItemCount
            // by 1 each.
            if(menuItemType == NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_SPEED
                    || menuItemType == NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_TIME
                    || menuItemType == NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_PLAY
                    || menuItemType == NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_ICON ) {//display in grid
                if(isChinese){
                    menuData.add(new NewPlayerMenuAdapter.MenuItem2(menuItemType, isSelect, "" , playInfo.tags, playInfo));
                    if(menuItemType != NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_ICON){
                        gridItemCount ++;
                    }
                }else{
                    if(menuItemType != NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_PLAY) {
                        menuData.add(new NewPlayerMenuAdapter.MenuItem2(menuItemType, isSelect, "", playInfo.tags, playInfo));
                        if(menuItemType != NewPlayerMenuAdapter.MENU_ITEM_TYPE.MENU_ICON){
                            gridItemCount ++;
                        }
                    }
                }
            }
        }

        // The adapter update is posted to the handler's thread, so it runs after the current
        // message and the list built above is handed over whole.
        if (autoHideHandler != null) {
            autoHideHandler.post(new Runnable() {
                @Override
                public void run() {
                    setMenuData(menuData);
                }
            });
        }
    }

    public void setOnCommonPlayerListener(CommonPlayerListener listener){
        commonListener = listener;
    }

    public void setOnlinePlayerListener(OnlinePlayerListener listener){
        onlineListener = listener;
    }

    public void setOnNativePlayerListener(NativePlayerListener listener){
        nativeListener = listener;
    }

    /**
     * Replaces all adapter rows; does not touch the counters used for sizing.
     */
    public void setMenuData(ArrayList<NewPlayerMenuAdapter.MenuItem2> items){
        menuAdapter.setMenuItems(items);
    }

    private Resources getResource(){
        return ScaledResources.getInstance();
    }

    /**
     * Re-lays out the panel for the given orientation and hides it first if it is currently on
     * screen. In portrait the height is titles times title height, plus list rows times list
     * height, plus grid rows times grid height, plus the icon height unless hideIconRow, capped at
     * the vertical maximum. With title 40, list 50, grid 80, icon 100 and a max of 600 px, two
     * titles, three list rows and one grid row give 80 + 150 + 80 + 100 = 410 px.
     */
    @Override
    public void onVisibilityFlagChanged(boolean flag){
        landscape = flag;
        if(isShown()){
            setVisibility(INVISIBLE);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)recyclerView.getLayoutParams();
        // Without existing params, full-size params are created here and then resized below.
        if(layoutParams == null){
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }

        if(landscape){
            layoutParams.width = dimenHelper.getDimensionPixelSize(AppResources.DimenRes.vb_player_more_bg_width);
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            setChildViewPosition(Position.RIGHT);
        }else{
            final int maxHeight = dimenHelper.getDimensionPixelSize(AppResources.DimenRes.vb_player_more_bg_vertical_height);
            int accountHeight = dimenHelper.getDimensionPixelSize(AppResources.DimenRes.vb_player_more_title_height) * itemCount
                    + dimenHelper.getDimensionPixelSize(AppResources.DimenRes.vb_player_more_list_item_height) * listItemCount
                    + dimenHelper.getDimensionPixelSize(AppResources.DimenRes.vb_player_more_grid_item_vertical_height) * gridItemCount;
            int iconHeight = dimenHelper.getDimensionPixelSize(AppResources.DimenRes.vb_player_more_icon_item_vertical_height);
            // Both branches dock at the bottom; the flag changes only whether the icon height is
            // counted.
            if(hideIconRow){
                setChildViewPosition(Position.BOTTOM);
            }else{
                accountHeight = accountHeight + iconHeight;
                setChildViewPosition(Position.BOTTOM);
            }

            // Lets the list scroll inside the cap instead of growing past the vertical maximum.
            layoutParams.height = accountHeight >= maxHeight ? maxHeight : accountHeight;
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        recyclerView.setLayoutParams(layoutParams);
        // Keeps the adapter's row layout in step with the panel orientation.
        menuAdapter.setHorizontalMode(landscape);
    }

    /**
     * Each touch-down cancels a pending message 1 and each touch-up queues a fresh one 3000 ms
     * later, so the delay always counts from the last release; the event is then passed on
     * unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                autoHideHandler.removeMessages(1);
                break;
            case MotionEvent.ACTION_UP:
                autoHideHandler.removeMessages(1);
                autoHideHandler.sendEmptyMessageDelayed(1, 3000);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
