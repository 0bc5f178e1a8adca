// Stand-in for the Flyme support library's OverScroller (outside code, not served): the platform's
// OverScroller does the same work.
package flyme.support.v7.util;

import android.content.Context;

public class OverScroller extends android.widget.OverScroller {

    public OverScroller(Context context) {
        super(context);
    }
}
