/*
 * Clickable menu button, inflated from a layout with a text and an image, that shows either a
 * title or an icon. A click notifies the optional OnShowListener, then posts a delayed message.
 * The handler shows the PopupMenu only if it has visible items and the context is an Activity that
 * is not finishing. The popup must exist, via inflateMenu or getPopup, before the listener setters
 * and setPopupCenterHorizontal do anything. Platform-specific popup methods are reached by
 * reflection through ReflectInnerHelper.
 */
package com.meizu.media.video.base.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.meizu.media.video.base.ResourceIds;
import com.meizu.media.video.base.util.ReflectInnerHelper;

public class VideoActionMenuItemView extends LinearLayout {

    private TextView titleView;
    private ImageView iconView;
    private PopupMenu popupMenu;
    private final int style = 1 ;
    private Context context;
    private OnShowListener showListener;

    /**
     * Created with no Looper argument, so it runs on the looper of the thread that builds the
     * view.
     */
    Handler handler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg!=null){
                switch (msg.what){
                    case MSG_SHOW_POPUPMENU:
                        if (null != popupMenu && popupMenu.getMenu().hasVisibleItems()) {
                            adjustPopupPosition(true);
                            // With a non-Activity context the popup is never shown.
                            if (null!=context&&context instanceof Activity){
                                if (!((Activity)context).isFinishing()){
                                    popupMenu.show();
                                }
                            }
                        }
                        break;
                }
            }
        }
    };
    public VideoActionMenuItemView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context ;
        initView();
    }

    public VideoActionMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VideoActionMenuItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView(){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the children directly and returns this layout, so
        // the lookups below search it.
        View view = inflater.inflate(ResourceIds.ResLayout.vb_download_action_menu_view, this);
        if (view!=null){
            setClickable(true);
            setGravity(Gravity.CENTER);
            titleView = (TextView) view.findViewById(ResourceIds.Ids.menu_text);
            iconView = (ImageView) view.findViewById(ResourceIds.Ids.menu_image);
            titleView.setActivated(false);
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != showListener) {
                        showListener.onShow();
                    }
                    // Dropping any pending message first means quick repeated clicks show the
                    // popup once, 100 ms after the last click.
                    handler.removeMessages(MSG_SHOW_POPUPMENU);
                    handler.sendEmptyMessageDelayed(MSG_SHOW_POPUPMENU, 100);
                }
            });
        }else{
            Log.w("CustomItemView","can not inflate the view");
        }
    }

    @Override
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);
    }

    @Override
    public void setPressed(boolean pressed){
        super.setPressed(pressed);
    }

    /**
     * Icon and title are exclusive: each setter shows its own view and hides the other.
     */
    public void setIcon(Drawable d){
        if (null!=iconView){
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(d);
        }
        if (null!=titleView){
            titleView.setVisibility(GONE);
        }
    }

    public void setTitle(CharSequence title) {
        if(titleView!=null){
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
        if(null!=iconView){
            iconView.setVisibility(GONE);
        }
    }

    /**
     * Replaces any earlier popup, so listeners set before this call are lost and must be set again
     * afterwards.
     */
    public void inflateMenu(int menuRes){
        popupMenu = new PopupMenu(context,this);
        popupMenu.getMenuInflater().inflate(menuRes, popupMenu.getMenu());
    }

    public void dismissMenu(){
        if (null!=popupMenu){
            popupMenu.dismiss();
        }
    }

    public void setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener popupMenuItemClickListener){
        if (null!=popupMenu){
            popupMenu.setOnMenuItemClickListener(popupMenuItemClickListener);
        }
    }

    public void setOnDismissListener(PopupMenu.OnDismissListener popupMenuItemDismissListener) {
        if (null != popupMenu) {
            popupMenu.setOnDismissListener(popupMenuItemDismissListener);
        }
    }

    /**
     * Passes the flag to the popup's adjustWindowPositionForMz method by reflection, just before
     * it is shown.
     */
    private void adjustPopupPosition(boolean ish) {
        if (null != popupMenu) {
            ReflectInnerHelper.invokeMethod(popupMenu.getClass(), popupMenu, "adjustWindowPositionForMz", new Class[]{boolean.class}, new Object[]{ish});
        }
    }

    /**
     * Creates an empty popup on demand, so the caller can fill it and the listener setters then
     * apply.
     */
    public PopupMenu getPopup() {
        if (popupMenu == null) {
            popupMenu = new PopupMenu(context, this);
        }
        return popupMenu;
    }

    /**
     * Sends layout mode 3 when centred and 0 otherwise to the popup's setPopupLayoutMode by
     * reflection.
     */
    public void setPopupCenterHorizontal(boolean isCenter) {
        int layoutMode = 0;
        if (isCenter) {
            layoutMode = 3;
        }
        if (null != popupMenu) {
            ReflectInnerHelper.invokeMethod(popupMenu.getClass(), popupMenu, "setPopupLayoutMode", new Class[]{int.class}, new Object[]{
                    layoutMode});
        }
    }

    public void setOnShowListener(OnShowListener showL) {
        this.showListener = showL;
    }

    public interface OnShowListener {
        void onShow();
    }

    /**
     * The what value of the delayed show message, used for both posting and removal.
     */
    private static final int MSG_SHOW_POPUPMENU=1;
}
