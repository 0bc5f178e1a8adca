/*
 * A title-less dialog asking the user to enable an online mode, either permanently or, for albums
 * in play mode, just once. Each choice records the decision in the DialogManager singleton,
 * dismisses the dialog, calls onConfirmed and, when AppConfig.enabled is set, reports a stats
 * event. Closing or cancelling calls onDismissed instead. The constructor arguments decide which
 * buttons, texts and stats codes are used.
 */
package com.meizu.media.video.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.BaseAppConfig;
import com.meizu.media.video.base.util.AppConfig;
import com.meizu.media.video.base.util.DialogManager;

import java.util.List;

public class OnlineFunctionDialog extends Dialog {

    /**
     * Only stores its arguments; all view setup happens in onCreate, which reads them.
     */
    public OnlineFunctionDialog(@NonNull Context context,boolean isAlbum,boolean isPlayMode,Callback2 listener,String sourceId) {
        super(context);
        this.isAlbum = isAlbum;
        this.listener = listener;
        this.isPlayMode = isPlayMode;
        this.sourceId = sourceId;
    }

    /**
     * Left empty, so the dialog adds no keyboard shortcut groups to the system list.
     */
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside do not cancel, but the back key still can, and that path reaches the
        // cancel listener below.
        setCanceledOnTouchOutside(false);
        setContentView(AppResources.LayoutRes2.vb_function_manager_online_mode_dialog);
        // Runs for cancel() from the close button or the back key; the two action buttons call
        // dismiss(), which does not trigger it, so a button press reports only onConfirmed.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });
        final Button onlineButton = (Button) findViewById(AppResources.IdRes2.online_btn);
        final Button onlineOnceButton = (Button) findViewById(AppResources.IdRes2.online_once_btn);
        TextView tips = (TextView) findViewById(AppResources.IdRes2.tips);
        onlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is stored before the dialog closes and before the listener runs, so
                // onConfirmed can read the new DialogManager state.
                DialogManager.getInstance().setOnline(true);
                dismiss();
                if(listener!=null){
                    listener.onConfirmed();
                }
                if(AppConfig.enabled){
                    if(!isAlbum){
                        // Second argument is "1" for a non-album and "2" for an album; the third
                        // is "0" here and "1" for the once-only button.
                        StatsReporterProxy.getInstance().reportEventDetail(BaseAppConfig.getAppContext() ,sourceId,"1","0");
                    }else{
                        StatsReporterProxy.getInstance().reportEventDetail(BaseAppConfig.getAppContext() ,sourceId,"2","0");
                    }
                }

            }
        });
        onlineOnceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().setOnceOnly();
                dismiss();
                if(listener!=null){
                    listener.onConfirmed();
                }

                if(AppConfig.enabled){
                    if(!isAlbum){
                        StatsReporterProxy.getInstance().reportEventDetail(BaseAppConfig.getAppContext() ,sourceId,"1","1");
                    }else{
                        StatsReporterProxy.getInstance().reportEventDetail(BaseAppConfig.getAppContext() ,sourceId,"2","1");
                    }
                }
            }
        });

        // Uses cancel() rather than dismiss() so the cancel listener above sends onDismissed.
        findViewById(AppResources.IdRes2.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        // The once-only choice is offered only when the dialog is both for an album and in play
        // mode.
        if(isAlbum&&isPlayMode){
            onlineOnceButton.setVisibility(View.VISIBLE);
        }else{
            onlineOnceButton.setVisibility(View.GONE);
        }

        if(isPlayMode){
            tips.setText(AppResources.StringRes2.vb_function_manager_play_tips);
            onlineButton.setText(AppResources.StringRes2.vb_function_manager_open_play);
        }else{
            tips.setText(AppResources.StringRes2.vb_function_manager_online_tips2);
            onlineButton.setText(AppResources.StringRes2.vb_function_manager_open_resume);
        }

        // Sent as soon as the dialog's content is built, with the same "1"/"2" album code as the
        // click reports.
        if(AppConfig.enabled) {
            if (!isAlbum) {
                StatsReporterProxy.getInstance().onEventEnd(BaseAppConfig.getAppContext(), sourceId, "1");
            } else {
                StatsReporterProxy.getInstance().onEventEnd(BaseAppConfig.getAppContext(), sourceId, "2");
            }
        }
    }

    private boolean isAlbum;
    private String sourceId;
    private boolean isPlayMode;
    private Callback2 listener;

    /**
     * Outcome callback: onConfirmed after either enable button, onDismissed after a cancel.
     */
    public interface Callback2 {
        public void onConfirmed();

        public void onDismissed();
    }
}
