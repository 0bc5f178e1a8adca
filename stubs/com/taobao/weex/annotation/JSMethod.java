// Stand-in for the outside mini-app engine com.taobao.weex (not served; the engine is not rebuilt):
// marks a module's method that scripts may call, and whether it runs on the UI thread.
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    /**
     * Weex's JSMethod also declares an alias element; this stub has only uiThread.
     */
    boolean uiThread() default true;
}
