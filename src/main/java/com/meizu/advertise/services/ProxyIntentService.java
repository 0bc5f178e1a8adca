/*
 * Forwards each intent, on the IntentService worker thread, to another IntentService subclass
 * named by the intent itself. The class in the DELEGATE_CLASS_NAME extra is loaded through
 * AdManager's class loader and built with its no-argument constructor. Its onHandleIntent is then
 * called reflectively.
 */
package com.meizu.advertise.services;

import android.app.IntentService;
import android.content.Intent;

import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.log.AdLog;
import com.meizu.reflect.ReflectionHelper;

public class ProxyIntentService extends IntentService {
    /**
     * Static switch set from outside; when true, every handled intent logs the name of its
     * delegate class.
     */
    public static boolean logEnabled = false;

    public ProxyIntentService() {
        super("ProxyIntentService");
    }

    @Override protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String delegateClassName = intent.getStringExtra("DELEGATE_CLASS_NAME");
            if (logEnabled) {AdLog.debug("ProxyIntentService onHandleIntent, class name: " + delegateClassName);}
            try {
                // instantiate the plugin service and forward the intent to its onHandleIntent
                Object delegate = ReflectionHelper.forName(AdManager.getClassLoader(), delegateClassName).constructor().newInstance();
                // onHandleIntent is protected, so it is reached through the IntentService method
                // handle. Any failure here or in loading the class is only logged, and the intent
                // is not handled.
                ReflectionHelper.of(IntentService.class).method("onHandleIntent", Intent.class).invoke(delegate, intent);
            } catch (Exception e) {
                AdLog.errorThrowable("onHandleIntent exception", e);
            }
        }
    }
}
