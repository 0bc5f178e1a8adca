// Stand-in for the Flyme support library's BannerViewPager (outside code, not served): a ViewPager
// that turns to the next page by itself every few seconds. The code calls its pause and resume
// under the short names a and b (a touch pauses the turning, its release resumes it).
package flyme.support.v4.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

public class BannerViewPager extends ViewPager {

    private static final long TURN_INTERVAL_MS = 4000;
    private boolean paused;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (!paused && adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            postDelayed(this, TURN_INTERVAL_MS);
        }
    };

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(turn, TURN_INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    /** Pauses the turning. */
    public void a() {
        paused = true;
    }

    /** Resumes the turning. */
    public void b() {
        paused = false;
    }
}
