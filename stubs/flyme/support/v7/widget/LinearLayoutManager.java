// Stand-in for the Flyme support library's LinearLayoutManager (outside code, not served).
package flyme.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
