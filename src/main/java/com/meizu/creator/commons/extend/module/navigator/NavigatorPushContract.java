/*
 * Sets out the MVP contract between NavigatorPushActivity and its presenter. The presenter
 * receives the launch bundle and drives the screen only through the View callbacks below.
 */
package com.meizu.creator.commons.extend.module.navigator;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.meizu.creator.commons.extend.data.JsParams;
import com.meizu.creator.commons.extend.module.base.BasePresenter;
import com.meizu.creator.commons.extend.module.base.BaseView;

/**
 * desc   : 延伸mvp
 */
public interface NavigatorPushContract {

    interface View extends BaseView{

        void setThemeView(int index);

        void setShareCustomView(String type);

        void setBackgroundView(Drawable backgroundColor, int color);

        /**
         * The type code selects both the property to change and what o must hold.
         * NavigatorPushActivity documents each code.
         */
        void setPropertity(int type,Object o);

        void showIcon(String title,byte[] bytes);

        void showPermission(String appName, String permission,String host);

        void toRenderFragment(CreatorFragment fragment);

    }

    abstract class Presenter extends BasePresenter<NavigatorPushContract.View>{

        /**
         * Called from the activity's requestFeature, before its views exist. init runs afterwards,
         * once they have been looked up.
         */
        public abstract void requestFeature(Activity activity,Bundle bundle);

        public abstract void init(Activity activity,Bundle bundle);

        public abstract void permissionPositive();

        public abstract void setData(JsParams js);

        public abstract void destroy();
    }
}
