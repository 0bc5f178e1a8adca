// Stand-in for the Flyme support library's ResourceUtils (outside code, not served).
package flyme.support.v7.util;

import android.view.View;

public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * Gives a button in the split bar the borderless ripple of the theme
     * (android:selectableItemBackgroundBorderless), if it has no background yet.
     */
    public static void setupRippleStyleInSplitBar(View view) {
        if (view.getBackground() != null) {
            return;
        }
        android.util.TypedValue value = new android.util.TypedValue();
        if (view.getContext().getTheme().resolveAttribute(
                android.R.attr.selectableItemBackgroundBorderless, value, true) && value.resourceId != 0) {
            view.setBackgroundResource(value.resourceId);
        }
    }
}
