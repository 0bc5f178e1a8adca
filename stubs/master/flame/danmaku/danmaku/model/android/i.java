// Stand-in for the outside danmaku (scrolling comments) library master.flame.danmaku (not served).
// The code calls it under its short (ProGuard) names, so these keep them: i draws texts that hold
// spans (such as images) through a layout.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class i {

    /** Width of the text as drawn. */
    public float measure(CharSequence text, TextPaint paint) {
        return StaticLayout.getDesiredWidth(text, paint);
    }

    /** Draws the text with its top left at (x, y). */
    public void draw(Canvas canvas, CharSequence text, TextPaint paint, float x, float y) {
        int width = (int) Math.ceil(measure(text, paint));
        StaticLayout layout = new StaticLayout(text, paint, Math.max(1, width), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        canvas.save();
        canvas.translate(x, y);
        layout.draw(canvas);
        canvas.restore();
    }
}
