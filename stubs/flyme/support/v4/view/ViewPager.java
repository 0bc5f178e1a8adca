// Stand-in for the Flyme support library's ViewPager (outside code, not served): the support
// library's ViewPager. The code calls its page listener type and adder under the short names e and
// a.
package flyme.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends android.support.v4.view.ViewPager {

    /** The page change listener. */
    public interface e extends OnPageChangeListener {
    }

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a page change listener. */
    public void a(e listener) {
        addOnPageChangeListener(listener);
    }
}
