// Stand-in for the Flyme support library's LinearSmoothScroller (outside code, not served).
package flyme.support.v7.widget;

import android.content.Context;

public abstract class LinearSmoothScroller extends android.support.v7.widget.LinearSmoothScroller {

    public LinearSmoothScroller(Context context) {
        super(context);
    }
}
