/*
 * Fragment base for the widget fragments. It holds a FunctionRegistry set from outside, and stores
 * the host as a VideoBaseActivity when it is one, telling it about the current tab on attach. It
 * sets the split action bar to fit system windows on Flyme ROMs, and gives subclasses a back-press
 * hook that returns false by default.
 */
package com.meizu.media.video.base.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.meizu.common.util.CommonUtils;
import com.meizu.media.video.base.VideoBaseActivity;
import com.meizu.media.video.base.util.communicationutil.FunctionRegistry;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

public abstract class GridDividerDecoration extends Fragment {
    protected FunctionRegistry communicator ;
    protected VideoBaseActivity activity;

    public void setCommunicator(FunctionRegistry communicator){
        this.communicator = communicator;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstances) {
        super.onCreate(savedInstances);
        ActionBar actionBar = getActionBarCompat();
        // Applied only when the host has a support action bar and the device runs a Flyme ROM.
        if(actionBar != null && CommonUtils.isFlymeRom()) {
            actionBar.setSplitBarFitSystemWindows(true);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // activity stays null when the host is not a VideoBaseActivity, and no tab change is
        // reported in that case.
        if (activity instanceof  VideoBaseActivity){
            this.activity =(VideoBaseActivity) activity;
            this.activity.onCurrentTabChanged(getId());
        }
    }

    protected ActionBar getActionBarCompat() {
        // Returns null unless the host is an AppCompatActivity.
        return this.getActivity() instanceof AppCompatActivity ?((AppCompatActivity) this.getActivity()).getSupportActionBar():null;
    }


    /**
     * 处理返回键
     *
     * @return 返回值
     * @retval true 表示事件已处理
     * @retval false 事件未处理
     */
    public boolean handleBackPressed() {
        // Returns false here; subclasses return true when they consume the back press.
        return false;
    }
}
