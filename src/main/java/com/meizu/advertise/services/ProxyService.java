/*
 * Binds clients to a Service class loaded from the plugin. onBind reads the CLASS_NAME extra and
 * creates that class through AdManager's class loader. It attaches a context from
 * AdManager.newPluginContext and returns whatever binder the new instance gives.
 */
package com.meizu.advertise.services;

import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.IBinder;

import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.log.AdLog;
import com.meizu.reflect.ReflectionHelper;

public class ProxyService extends Service {
    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override public IBinder onBind(Intent intent) {
        AdLog.debug("onBind: " + intent);
        IBinder binder = null;
        try {
            String className = intent.getStringExtra("CLASS_NAME");
            Service service = (Service) ReflectionHelper.forName(AdManager.getClassLoader(), className).getType().newInstance();
            Context context = AdManager.newPluginContext(this);
            // attachBaseContext is protected on ContextWrapper, so it is invoked reflectively. It
            // must run before service.onBind, since a freshly created instance has no base
            // context.
            ReflectionHelper.of(ContextWrapper.class).method("attachBaseContext", Context.class).invoke(service, context);
            binder = service.onBind(intent);
        } catch (Exception e) {
            // Any exception goes to AdManager.handleException, and the client receives a null
            // binder.
            AdManager.handleException(e);
        }
        return binder;
    }
}
