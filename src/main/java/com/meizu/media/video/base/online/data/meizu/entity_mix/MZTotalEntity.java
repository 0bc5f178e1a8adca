/*
 * Generic server response wrapper: a code and message, a typed value of T, and extras such as a
 * redirect, a CP id, a data URL, user points and a combo gift notice. Two setters reach beyond the
 * instance. setCpId writes the CP id into the shared ConstansBean.sCpBean. setPoint posts the
 * point entity to a static main-looper Handler; 500 ms later, and only if the app is in the
 * foreground, that Handler loads the activity icon and shows a toast with the icon and title.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.CpBean;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.imageutil.ImageLoader2;
import com.meizu.media.video.base.widget.ToastLayout;

public class MZTotalEntity<T> {
    private int code;//响应码
    private String message;//响应描述
    private T value;//数据结构
    private String redirect;//重定向地址
    /**
     * Starts at 16, but that default is never copied into ConstansBean.sCpBean; only an explicit
     * setCpId call updates the shared bean.
     */
    private int cpId = 16;//CP ID
    private String dataUrl;//附加数据地址
    private MZUserPointEntity point;
    private MZComboActivityGiftNoticeEntity comboActivityGiftNotice;

    // 在主线程显示积分活动提示
    private static Handler mHandler = new Handler(Looper.getMainLooper()){
        // Runs on the main looper whatever thread called setPoint, so the checks and the image
        // load request start on the main thread.
        @Override
        public void handleMessage(Message msg) {
            // Foreground is tested when the message is delivered, not when setPoint ran. A point
            // that arrives while the app goes to the background is dropped without a toast.
            if (CommonUtil.isAppForeground()) {
                if(msg!=null&&msg.obj!=null&&msg.obj instanceof MZUserPointEntity){
                    MZUserPointEntity entity=(MZUserPointEntity)msg.obj;
                    if(entity!=null&&entity.getActivity()!=null){
                        MZUserActivityEntity activityEntity=entity.getActivity();
                        if(activityEntity!=null){
                            final String icon=activityEntity.getActivityIcon();
                            final String title=activityEntity.getActivityTitle();
                            // Both icon and title must be non-empty; if either is missing, nothing
                            // is loaded or shown.
                            if(!StringUtils2.isEmpty((CharSequence) icon)&&!StringUtils2.isEmpty((CharSequence) title)) {
                                int with = DimenHelper.getInstance().getDimensionPixelSize(AppResources.DimenRes.vb_toast_layout_image_width);
                                int height = DimenHelper.getInstance().getDimensionPixelSize(AppResources.DimenRes.vb_toast_layout_image_height);
                                // The toast is built inside the bitmap callback, so it appears
                                // only once the loader calls back. The static handler uses the
                                // application context rather than any Activity.
                                ImageLoader2.loadBitmapCallback(AppConfig.getAppContext(),icon,with,height, new ImageLoader2.BitmapCallback() {
                                    @Override
                                    public void getBitmap(Bitmap bitmap) {
                                        ToastLayout toastLayout = (ToastLayout) LayoutInflater.from(AppConfig.getAppContext()).inflate(AppResources.LayoutRes2.vb_toast_layout, null);
                                        toastLayout.setBitmap(bitmap);
                                        toastLayout.setTitle(title);
                                        int top = DimenHelper.getInstance().getDimensionPixelSize(AppResources.DimenRes.vb_toast_layout_margin_top);
                                        Toast toast = new Toast(AppConfig.getAppContext());
                                        toast.setView(toastLayout);
                                        toast.setDuration(Toast.LENGTH_SHORT);
                                        // Centred, then moved down by the margin-top dimension
                                        // given as the y offset.
                                        toast.setGravity(Gravity.CENTER, 0, top);
                                        toast.show();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    };

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public int getCpId() {
        return cpId;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
        // Creates the shared bean lazily, so the first setCpId works even when nothing has set the
        // bean yet. Each later call overwrites r_cp, so the last response read wins.
        if(ConstansBean.sCpBean==null){
            ConstansBean.sCpBean=new CpBean();
        }
        ConstansBean.sCpBean.setR_cp(cpId);
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public MZUserPointEntity getPoint() {
        return point;
    }

    public MZComboActivityGiftNoticeEntity getComboActivityGiftNotice() {
        return comboActivityGiftNotice;
    }

    public void setComboActivityGiftNotice(MZComboActivityGiftNoticeEntity comboActivityGiftNotice) {
        this.comboActivityGiftNotice = comboActivityGiftNotice;
    }

    public void setPoint(MZUserPointEntity point) {
        this.point = point;
        // A null point schedules nothing. Each non-null one posts its own message, so two
        // responses carrying points can each show a toast.
        if(point!=null){
            Message msg=new Message();
            msg.obj=point;
            mHandler.sendMessageDelayed(msg,500);
        }
    }
}
