/*
 * Stacks a battery indicator above a clock in a vertical layout, both centered horizontally. A
 * Runnable re-posts itself on the view's Handler to refresh the clock once a second while the view
 * is visible. A battery receiver, registered on attach and unregistered on detach, passes the
 * level and charging state to BatteryView. Detaching also stops the clock loop.
 */
package com.meizu.media.video.base.player.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;

public class TimeAndPowerView extends LinearLayout {

    private TextView timeView;
    private BatteryView batteryView;
    private Context context;
    private boolean charging = false;
    private Runnable updateTask;

    public TimeAndPowerView(Context context) {
        super(context);
        initView(context);
    }

    public TimeAndPowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimeAndPowerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * This field initializer runs only after the superclass constructor returns, so a visibility
     * callback arriving during super construction would see it null. That is why
     * onVisibilityChanged checks it.
     */
    final Handler handler = new Handler();

    private void initView(Context context) {

        this.context = context;
        timeView = new TextView(context);
        Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        timeView.setTypeface(typeface);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        timeView.setTextColor(context.getResources().getColor(AppResources.ColorRes2.vb_video_white_60_color));
        timeView.setIncludeFontPadding(false);

        // Converts 2 dp to pixels by truncation; at density 1.5 this gives 3 px. The result is the
        // top padding of both the clock and the whole layout.
        int paddingFromTopInPx = (int) (2 * context.getResources().getDisplayMetrics().density);
        int layoutMarginPx = (int) (10 * context.getResources().getDisplayMetrics().density);
        timeView.setPadding(0, paddingFromTopInPx, 0, 0);

        batteryView = new BatteryView(context);
        batteryView.setAlpha(0.6f);
        setPadding(0, paddingFromTopInPx, 0, 0);
        setOrientation(VERTICAL);
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        // The battery view is added first, so it sits above the clock.
        addView(batteryView, params);

        LinearLayout.LayoutParams timeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeParams.gravity = Gravity.CENTER_HORIZONTAL;

        addView(timeView, timeParams);

        // Refreshes the clock text every second.
        updateTask = new Runnable() {
            @Override
            public void run() {
                timeView.setText(getTime());
                // Re-posting itself keeps the loop alive until removeCallbacks runs, either on a
                // visibility change away from VISIBLE or on detach.
                handler.postDelayed(this, 1000);
            }
        };

    }

    /**
     * Formats only the time of day for the current instant, using the context's locale.
     */
    private String getTime() {

        return DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {

        Log.d("TimeAndPowerView", "video onVisibilityChanged: " + visibility);

        // Becoming visible posts the task at once, so the clock text is filled without a
        // one-second wait. Any other visibility value removes the task.
        if (visibility == VISIBLE) {
            if(handler != null) {
                handler.post(updateTask);
            }
        } else {
            if(handler != null) {
                handler.removeCallbacks(updateTask);
            }
        }

    }

    private BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // FULL counts as charging along with CHARGING, so a plugged-in, full battery still
            // reports charging. A missing status reads as -1 and gives false.
            charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;

            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // BatteryView receives the raw level, not the level/scale ratio logged here. For level
            // 45 and scale 100, the log shows 0.45 and setPower gets 45.
            Log.d("TimeAndPowerView", "video onReceive: " + ( (float)level / (float)scale));
            batteryView.setPower(level, charging);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        Log.d("TimeAndPowerView", "onAttachedToWindow: " );
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the latest battery
        // state to onReceive right away.
        context.registerReceiver(powerReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d("TimeAndPowerView", "onDetachedFromWindow: " );
        // Pairs with the registration in onAttachedToWindow. The clock callbacks are removed too,
        // so nothing keeps posting after detach.
        context.unregisterReceiver(powerReceiver);
        handler.removeCallbacks(updateTask);
        super.onDetachedFromWindow();
    }

}
