// Stand-in for the outside MMA ad-tracking SDK cn.com.mma (not served; a tracking service is not
// rebuilt): its settings.
package cn.com.mma.mobile.tracking.api;

public class Constant {
    /** Where its native library lies. */
    public static String NATIVE_LIB_PATH;
}
