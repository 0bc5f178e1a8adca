// Stand-in for the outside danmaku (scrolling comments) library master.flame.danmaku (not served).
// The code calls it under its short (ProGuard) names, so these keep them: the view. Danmakus show
// from their time for a few seconds: scrolling ones cross from right to left, the others stand
// centred at the top or bottom. Each takes the first free row; while none is free it waits, unless
// its type may overlap or it was sent by the user (priority 1).
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.controller.c;
import master.flame.danmaku.danmaku.a.a.b;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.i;
import master.flame.danmaku.danmaku.model.e;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DanmakuView extends View implements IDanmakuView {

    private static final long SCROLL_MS = 4000;
    private static final long FIXED_MS = 3000;

    private final List<master.flame.danmaku.danmaku.model.c> loaded = new ArrayList<master.flame.danmaku.danmaku.model.c>();
    private final List<master.flame.danmaku.danmaku.model.c> live = new ArrayList<master.flame.danmaku.danmaku.model.c>();
    private final Map<master.flame.danmaku.danmaku.model.c, Integer> rows = new HashMap<master.flame.danmaku.danmaku.model.c, Integer>();
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint box = new Paint();
    private final e timer = new e();
    private c.a callback;
    private DanmakuContext context;
    private boolean prepared, started, paused, shown = true;
    private long baseTime;
    private long baseUptime;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public boolean a() { return prepared; }
    @Override public boolean b() { return paused; }

    @Override
    public synchronized void c() {
        loaded.clear();
        live.clear();
        rows.clear();
        invalidate();
    }

    @Override
    public void d() {
        g();
        prepared = false;
        context = null;
    }

    @Override
    public synchronized void e() {
        if (!paused) {
            baseTime = getCurrentTime();
            paused = true;
        }
    }

    @Override
    public synchronized void f() {
        if (paused) {
            baseUptime = SystemClock.uptimeMillis();
            paused = false;
            invalidate();
        }
    }

    @Override
    public void g() {
        started = false;
        c();
    }

    @Override
    public void h() {
        shown = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    public void i() {
        shown = false;
        setVisibility(INVISIBLE);
    }

    @Override
    public synchronized void a(long position) {
        baseTime = position;
        baseUptime = SystemClock.uptimeMillis();
        started = true;
        paused = false;
        invalidate();
    }

    @Override
    public synchronized void a(Long position) {
        baseTime = position == null ? 0 : position;
        baseUptime = SystemClock.uptimeMillis();
        rows.clear();
        invalidate();
    }

    @Override
    public synchronized void a(master.flame.danmaku.danmaku.model.c danmaku) {
        if (danmaku != null) {
            live.add(danmaku);
            postInvalidate();
        }
    }

    @Override
    public void a(b parser, DanmakuContext context) {
        synchronized (this) {
            this.context = context;
            loaded.clear();
            if (parser != null) {
                loaded.addAll(parser.a().a);
            }
            prepared = true;
        }
        // Here prepared() comes on the calling thread before this method returns, whereas the
        // library prepares on its drawing thread and calls back from there later.
        if (callback != null) {
            callback.prepared();
        }
    }

    @Override
    public synchronized long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return paused ? baseTime : baseTime + SystemClock.uptimeMillis() - baseUptime;
    }

    @Override
    public void setCallback(c.a callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void removeAllDanmakus() {
        c();
    }

    @Override
    public synchronized void removeAllLiveDanmakus() {
        for (master.flame.danmaku.danmaku.model.c d : live) {
            rows.remove(d);
        }
        live.clear();
        invalidate();
    }

    private long durationOf(master.flame.danmaku.danmaku.model.c d) {
        if (d.type != master.flame.danmaku.danmaku.model.c.TYPE_SCROLL) {
            return FIXED_MS;
        }
        float factor = context == null ? 1f : context.getScrollSpeedFactor();
        return (long) (SCROLL_MS * Math.max(0.1f, factor));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (!prepared || !started || !shown) {
            return;
        }
        long now = getCurrentTime();
        timer.a = now;
        if (callback != null) {
            callback.updateTimer(timer);
        }
        List<master.flame.danmaku.danmaku.model.c> all = new ArrayList<master.flame.danmaku.danmaku.model.c>(loaded);
        all.addAll(live);
        for (Iterator<master.flame.danmaku.danmaku.model.c> it = rows.keySet().iterator(); it.hasNext(); ) {
            master.flame.danmaku.danmaku.model.c d = it.next();
            if (now < d.a || now >= d.a + durationOf(d)) {
                it.remove();
            }
        }
        for (master.flame.danmaku.danmaku.model.c d : all) {
            long end = d.a + durationOf(d);
            if (now < d.a || now >= end || d.b_3 == null) {
                continue;
            }
            paint.setTextSize(d.j);
            paint.setColor(d.e);
            float lineHeight = paint.getFontSpacing() + 2 * d.l;
            int maxRows = Math.max(1, (int) (getHeight() / lineHeight));
            Integer row = rows.get(d);
            if (row == null) {
                row = freeRow(d, maxRows, now);
                if (row == null) {
                    continue;
                }
                rows.put(d, row);
                if (callback != null) {
                    callback.danmakuShown(d);
                }
            }
            i stuffer = context == null ? null : context.getStuffer();
            float textWidth = d.b_3 instanceof Spanned && stuffer != null ? stuffer.measure(d.b_3, paint)
                    : paint.measureText(d.b_3.toString());
            float w = textWidth + 2 * d.l;
            float x;
            if (d.type == master.flame.danmaku.danmaku.model.c.TYPE_SCROLL) {
                x = getWidth() - (getWidth() + w) * (now - d.a) / (float) durationOf(d);
            } else {
                x = (getWidth() - w) / 2;
            }
            float y = d.type == master.flame.danmaku.danmaku.model.c.TYPE_BOTTOM
                    ? getHeight() - (row + 1) * lineHeight : row * lineHeight;
            if (d.h != 0) {
                box.setColor(d.h);
                canvas.drawRect(x, y, x + w, y + lineHeight, box);
            }
            if (d.b_3 instanceof Spanned && stuffer != null) {
                stuffer.draw(canvas, d.b_3, paint, x + d.l, y + d.l);
            } else {
                canvas.drawText(d.b_3.toString(), x + d.l, y + d.l - paint.ascent(), paint);
            }
        }
        if (callback != null) {
            callback.drawingFinished();
        }
        if (!paused) {
            postInvalidateOnAnimation();
        }
    }

    /** The first row that no danmaku of the same kind holds, or null when all are held. */
    private Integer freeRow(master.flame.danmaku.danmaku.model.c d, int maxRows, long now) {
        boolean overlap = d.m == 1 || (context != null && context.isOverlapping(d.type));
        for (int r = 0; r < maxRows; r++) {
            boolean held = false;
            for (Map.Entry<master.flame.danmaku.danmaku.model.c, Integer> e : rows.entrySet()) {
                master.flame.danmaku.danmaku.model.c other = e.getKey();
                boolean sameSide = (other.type == master.flame.danmaku.danmaku.model.c.TYPE_BOTTOM)
                        == (d.type == master.flame.danmaku.danmaku.model.c.TYPE_BOTTOM);
                if (e.getValue() == r && sameSide) {
                    // a scrolling one frees its row once it has moved a quarter of the way
                    if (other.type != master.flame.danmaku.danmaku.model.c.TYPE_SCROLL
                            || now - other.a < durationOf(other) / 4) {
                        held = true;
                        break;
                    }
                }
            }
            if (!held) {
                return r;
            }
        }
        return overlap ? (int) (d.a % maxRows) : null;
    }
}
