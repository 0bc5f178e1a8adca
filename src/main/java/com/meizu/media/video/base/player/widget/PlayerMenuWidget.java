/*
 * Shows a player options menu as a RecyclerView list inside a BaseWidget panel and routes taps on
 * its rows to one of three optional listener interfaces. Callers supply rows in one of two ways,
 * and both end in the adapter: PlayInfo entries, which setPlayerMenuData flattens into header and
 * option rows, or ready-made MenuItem2 rows through setMenuData. The adapter's click callback
 * picks the listener by row type, passes the child index on unchanged, and then calls hide().
 * onVisibilityFlagChanged switches the list between a fixed-width column on the right and a
 * full-width block at the bottom. Touches re-arm a three-second message on a handler that only
 * logs it.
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
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.adapter.PlayerMenuAdapter;
import com.meizu.media.video.base.player.utils.ScaledResources;

import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class PlayerMenuWidget extends BaseWidget {

    /**
     * Callbacks for bitrate and decode-mode rows, set through setOnlinePlayerListener.
     */
    public interface OnlinePlayerListener {

        void onBitrateSelected(int childIndex);
        void onDecodeModeSelected(int childIndex);

    }

    /**
     * Callbacks for play mode, audio track, subtitle and DLNA rows; each receives the index the
     * adapter reports for the tapped row.
     */
    public interface NativePlayerListener {

        void onPlaySelected(int childIndex);
        void onAudioTrackSelected(int childIndex);
        void onSubtitleSelected(int childIndex);
        void onDlnaSelected(int childIndex);

    }

    /**
     * Callback for window-size rows, held in its own field so it can be set together with either
     * of the other two listeners.
     */
    public interface CommonPlayerListener {

        void onScreenSelected(int childIndex);

    }

    private RecyclerView recyclerView;
    private PlayerMenuAdapter menuAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * All three listeners start null; a tap on a row whose listener is unset does nothing apart
     * from the hide() call.
     */
    private CommonPlayerListener commonPlayerListener = null;
    private NativePlayerListener nativePlayerListener = null;
    private OnlinePlayerListener onlinePlayerListener = null;

    /**
     * Last flag passed to onVisibilityFlagChanged, where true selects the right-side column. It is
     * still false when initView runs, so the menu starts in the bottom layout.
     */
    private boolean horizontal;
    private boolean bottomAligned = false;

    private ObjectAnimator animator = null;

    private Context context;

    // Auto-hide timer; the message is only logged.
    @SuppressLint("HandlerLeak")
    private Handler autoHideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 1 is handled; other codes are ignored.
            if(msg.what == 1) {
                Log.d("PlayerMenuWidget", "handleMessage: got AUTO_HIDE_MSG");
            }
        }
    };

    public PlayerMenuWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayerMenuWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Both constructors funnel here. The adapter must be set before the final
     * onVisibilityFlagChanged call, because that call invokes notifyDataSetChanged on it and sets
     * the RecyclerView's layout params.
     */
    private void initView(Context context) {

        this.context = context;
        recyclerView = new RecyclerView(context);
        this.setChildView(recyclerView);

        menuAdapter = new PlayerMenuAdapter(context);
        menuAdapter.setOnMenuItemClickListener(new PlayerMenuAdapter.OnMenuItemClickListener() {
            @Override
            public void onItemClick(View view, PlayerMenuAdapter.MENU_ITEM_TYPE type, int childIndex) {

                Log.d("PlayerMenuWidget", "video onItemClick: type = " + type + " childIndex=" + childIndex);
                // Each type maps to exactly one listener method. A type with no case, or a null
                // listener, falls through straight to hide().
                switch (type) {

                    case MENU_PLAY:
                        if (nativePlayerListener != null) {
                            nativePlayerListener.onPlaySelected(childIndex);
                        }
                        break;

                    case MENU_AUDIO_TRACK:
                        if (nativePlayerListener != null) {
                            nativePlayerListener.onAudioTrackSelected(childIndex);
                        }
                        break;
                    case MENU_SUBTITLE_TRACK:
                        if (nativePlayerListener != null) {
                            nativePlayerListener.onSubtitleSelected(childIndex);
                        }
                        break;
                    case MENU_DLNA:
                        if (nativePlayerListener != null) {
                            nativePlayerListener.onDlnaSelected(childIndex);
                        }
                        break;
                    case MENU_SCREEN:
                        if (commonPlayerListener != null) {
                            commonPlayerListener.onScreenSelected(childIndex);
                        }
                        break;
                    case MENU_BITRATE:
                        if (onlinePlayerListener != null) {
                            onlinePlayerListener.onBitrateSelected(childIndex);
                        }
                        break;
                    case MENU_DECODEMODE:
                        if (onlinePlayerListener != null) {
                            onlinePlayerListener.onDecodeModeSelected(childIndex);
                        }
                        break;

                    default:
                        break;

                }

                // Runs after every click, whatever the type and whether or not a listener was
                // notified.
                hide();
            }
        });
        recyclerView.setAdapter(menuAdapter);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundColor(context.getResources(). getColor(AppResources.ColorRes2.vb_player_menu_background_color));

        // Starts hidden, so the onVisibilityFlagChanged call below finds isShown() false and only
        // sets the geometry.
        this.setVisibility(View.INVISIBLE);
        this.setFocusable(true);
        onVisibilityFlagChanged(horizontal);

    }

    /**
     * Flattens each PlayInfo into one header row built from its name, followed by one row per tag;
     * all of these rows share the type derived from info.url. The tag at position info.index is
     * marked selected. For example, tags [a, b, c] with index 1 give header, a (unselected), b
     * (selected), c (unselected). A null list leaves the current rows untouched, while an empty
     * list replaces them with none.
     */
    public void setPlayerMenuData(ArrayList<VideoPlayerCommonData.PlayInfo> playInfoArrayList) {

        if (playInfoArrayList != null) {

            ArrayList<PlayerMenuAdapter.MenuItem2> menuItems = new ArrayList<>();
            for (VideoPlayerCommonData.PlayInfo info : playInfoArrayList) {

                PlayerMenuAdapter.MENU_ITEM_TYPE type;

                // Keys are matched exactly as written, case included. Any other url falls back to
                // MENU_PLAY, so its rows report to onPlaySelected.
                switch (info.url) {

                    case "playmode":
                        type = PlayerMenuAdapter.MENU_ITEM_TYPE.MENU_PLAY;
                        break;
                    case "audiotarck":
                        type = PlayerMenuAdapter.MENU_ITEM_TYPE.MENU_AUDIO_TRACK;
                        break;
                    case "subtitle":
                        type = PlayerMenuAdapter.MENU_ITEM_TYPE.MENU_SUBTITLE_TRACK;
                        break;
                    case "DLNA":
                        type = PlayerMenuAdapter.MENU_ITEM_TYPE.MENU_DLNA;
                        break;
                    case "windowsize":
                        type = PlayerMenuAdapter.MENU_ITEM_TYPE.MENU_SCREEN;
                        break;
                    case "bitrate":
                        type = PlayerMenuAdapter.MENU_ITEM_TYPE.MENU_BITRATE;
                        break;
                    case "decodemode":
                        type = PlayerMenuAdapter.MENU_ITEM_TYPE.MENU_DECODEMODE;
                        break;

                    default:
                        type = PlayerMenuAdapter.MENU_ITEM_TYPE.MENU_PLAY;
                        break;

                }

                menuItems.add(new PlayerMenuAdapter.MenuItem2(type, info.name));
                for (int j = 0; j < info.tags.size(); j++) {
                    menuItems.add(new PlayerMenuAdapter.MenuItem2(type, (j == info.index), info.tags.get(j)));
                }

            }
            // All entries are converted first and then handed to the adapter in a single call.
            setMenuData(menuItems);
        }
    }

    public void setOnCommonPlayerListener(CommonPlayerListener listener) {
        commonPlayerListener = listener;
    }

    public void setOnlinePlayerListener(OnlinePlayerListener listener) {
        this.onlinePlayerListener = listener;
    }

    public void setOnNativePlayerListener(NativePlayerListener listener) {
        this.nativePlayerListener = listener;
    }

    /**
     * Passes the rows straight to the adapter; each row's type decides which listener its taps
     * reach.
     */
    public void setMenuData(ArrayList<PlayerMenuAdapter.MenuItem2> items) {
        menuAdapter.setItems(items);
    }

    /**
     * Dimensions come from ScaledResources rather than the view's own Resources. The vertical
     * branch below also casts this result back to ScaledResources.
     */
    private Resources getResource() {
        return ScaledResources.getInstance();
    }

    @Override
    public void onVisibilityFlagChanged(boolean visibilityVertical) {

        // The parameter is stored as the horizontal flag, so true gives the right-hand column.
        horizontal = visibilityVertical;
        int tmpHeight;

        // An open menu is hidden first, so its size and side never change while it is on screen.
        if (isShown()) {
            setVisibility(INVISIBLE);
        }

        // The list's existing params are reused when present. Otherwise fresh MATCH_PARENT params
        // are made, and their width and height are overwritten below.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        if (horizontal) {
            layoutParams.width = getResource().getDimensionPixelSize(AppResources.DimenRes.vb_tv_varietylist_ly_horizontal_width);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            this.setChildViewPosition(Position.RIGHT);
        } else {

            // Two title rows plus five item rows, minus one pixel.
            tmpHeight = 2 * getResource().getDimensionPixelSize(AppResources.DimenRes.vb_player_more_filtertitle_layout_height);
            // Example: 48 px titles and 40 px items give 2*48 + 5*40 - 1 = 295 px. The height
            // stays the same however many rows the adapter holds.
            layoutParams.height = tmpHeight + ((ScaledResources)getResource()).getScaledDimension(AppResources.DimenRes.vb_player_more_gridviewitem_layout_height) * 5 - 1;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            if (bottomAligned) {
                this.setChildViewPosition(Position.BOTTOM);
            } else {
                this.setChildViewPosition(Position.BOTTOM);
            }

        }

        recyclerView.setLayoutParams(layoutParams);

        // Rebinds every row after the geometry change.
        menuAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Each finger-down cancels the pending message 1, and each lift reposts it 3000 ms later.
        // It therefore fires only after three seconds with no new touch, and handleMessage then
        // just logs it.
        switch (event.getAction()) {

            case MotionEvent.ACTION_UP:
                autoHideHandler.removeMessages(1);
                autoHideHandler.sendEmptyMessageDelayed(1, 3000);
                break;

            case MotionEvent.ACTION_DOWN:
                autoHideHandler.removeMessages(1);
                break;

            default:
                break;

        }

        // The event is always passed on, so the list still scrolls and its rows still get clicks.
        return super.dispatchTouchEvent(event);

    }
}
