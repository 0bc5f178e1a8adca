/*
 * Presents ad data created from a class loaded at runtime as an AdItem. AdDataWrapper holds that
 * object as its delegate, and wrap and unwrap convert between the two forms. getMzid and
 * getPluginClass look up the runtime class by name through ReflectionHelper, using the class
 * loader from AdManager.
 */
package com.meizu.advertise.api;

import java.util.HashMap;
import java.util.Map;

import com.meizu.reflect.ReflectionHelper;

public interface AdItem {
    String getMzid();

    class AdDataWrapper implements AdData {

        private static Map<Object, Object> cache = new HashMap<>();

        /**
         * AdView.bindData uses this class as the exact parameter type when it looks up the
         * plugin's bindData method.
         */
        public static Class getPluginClass(ClassLoader cl) throws Exception {
            return ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.data.AdData")
                    .getTargetClass();
        }

        private Object delegate;

        private AdDataWrapper(Object delegate) {
            this.delegate = delegate;
        }

        public Object getDelegate() {
            return delegate;
        }

        public static Object unwrap(AdItem item) {
            if (item == null) return null;
            // The cast assumes the item came from wrap, so any other AdItem implementation throws
            // ClassCastException.
            return ((AdDataWrapper) item).getDelegate();
        }

        public static AdDataWrapper wrap(Object delegate) {
            // wrap never returns a wrapper around null.
            if (delegate == null) return null;
            return new AdDataWrapper(delegate);
        }

        @Override
        public String getMzid() {
            if (delegate == null) return null;
            String result = null;
            try {
                final ClassLoader cl = AdManager.getClassLoader();
                result = (String) ReflectionHelper
                        .forClass(cl, "com.meizu.advertise.plugin.data.AdData")
                        .method("getMzid")
                        .invoke(delegate);
            } catch (Exception e) {
                // A failure is passed to AdManager.handleException, and the method returns null.
                AdManager.handleException(e);
            }
            return result;
        }
    }
}
