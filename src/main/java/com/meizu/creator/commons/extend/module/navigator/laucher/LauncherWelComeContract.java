/*
 * Declares both sides of the welcome screen: the View that the presenter drives with loading,
 * error and finish callbacks, and a Presenter whose init starts the launch from the JSON request
 * string and the launcher type.
 */
package com.meizu.creator.commons.extend.module.navigator.laucher;

import android.app.Activity;
import android.graphics.Bitmap;

import com.meizu.creator.commons.extend.module.base.BasePresenter;
import com.meizu.creator.commons.extend.module.base.BaseView;

public interface LauncherWelComeContract {

    interface View extends BaseView{

        void showLoading(String appName,Bitmap bitmap);

        void showErrorView(int errorCode);

        void onFinish();
    }

    abstract class Presenter extends BasePresenter<View>{


        /**
         * 正常启动 Navigator
         */
        public abstract void init(Activity activity, String userKey, int appType) ;

    }
}
