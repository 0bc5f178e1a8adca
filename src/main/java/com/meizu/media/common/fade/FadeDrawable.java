/*
 * Draws two layers and fades the top one over the bottom by moving its alpha from startAlpha to
 * endAlpha across duration milliseconds, driven by draw calls. With animState at 0, the next draw
 * records the start time and switches to running. Each running draw computes the alpha, and
 * invalidateSelf triggers another draw until the elapsed time reaches duration. The layers live in
 * the shared TransitionState that FadeState provides.
 */
package com.meizu.media.common.fade;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class FadeDrawable extends TransitionBase implements Drawable.Callback {
  // 0: starting, 1: running, 2: stopped
  private int animState = 2;
  private int currentAlpha = 0;

  private boolean crossFade = true;
  private boolean finishOnEnd = true;

  private int startAlpha;
  private int endAlpha;

  private long startTime;
  private int duration;

  private FadeDrawable(FadeState state, Resources res) {
    super(state, res);
  }

  FadeDrawable() {
    this(new FadeState(null, null, null), null);
  }

  @Override
  TransitionState createState(TransitionState state, Resources res) {
    return new FadeState((FadeState) state, this, res);
  }

  @Override
  public void draw(Canvas canvas) {
    boolean done = true;
    switch (animState) {
      case 0:
        startTime = SystemClock.uptimeMillis();
        animState = 1;
        done = false;
        break;
      case 1:
        if (startTime >= 0) {
          // Elapsed time as a fraction of duration, capped at 1; with startAlpha 0, endAlpha 255,
          // duration 300 and 150ms elapsed, this gives 0.5 and alpha 127.
          float normalized = (float) (SystemClock.uptimeMillis() - startTime) / duration;
          done = normalized >= 1.0f;
          normalized = Math.min(normalized, 1.0f);
          currentAlpha = (int) (startAlpha + normalized * (endAlpha - startAlpha));
        }
        break;
    }
    final int alpha = currentAlpha;
    final boolean crossFade = this.crossFade;
    final Layer[] layers = state.layers;
    if (done) {
      // Once finished while running with finishOnEnd set, the bottom layer is skipped. Otherwise
      // it is drawn only if cross-fading is off or the top layer is transparent.
      if (animState != 1 || !finishOnEnd) {
        // draw background layer if cross-fading is off or the top layer is transparent.
        if (!crossFade || alpha == 0 ) {
          layers[0].drawable.draw(canvas);
        }
      }
      // When finished, the top layer is drawn only at full opacity, without setting its alpha.
      if (alpha == 0xFF) {
        layers[1].drawable.draw(canvas);
      }
    } else {
      // animation started or still running
      // draw background layer if it's different from the top layer.
      if (layers[0].drawable != layers[1].drawable) {
        Drawable d = layers[0].drawable;
        if (crossFade) {
          final int inv = 0xFF - alpha;
          if (inv > 0) {
            // The bottom layer fades out as the top fades in, and its alpha is reset to 0xFF
            // afterwards so later draws of the same drawable are opaque.
            d.setAlpha(inv);
            d.draw(canvas);
            d.setAlpha(0xFF);
          }
        } else {
          d.draw(canvas);
        }
        // draw top layer if not transparent
        if (alpha > 0) {
          d = layers[1].drawable;
          d.setAlpha(alpha);
          d.draw(canvas);
          d.setAlpha(0xFF);
        }
      } else {
        // same drawable, draw it as is.
        layers[0].drawable.draw(canvas);
      }
      if (!done) {
        invalidateSelf();
      }
    }
  }

  /**
   * Constant state for this drawable; newDrawable builds a new FadeDrawable from it, optionally
   * with resources.
   */
  static class FadeState extends TransitionState {
    FadeState(FadeState orig, FadeDrawable owner, Resources res) {
      super(orig, owner, res);
    }

    @Override
    public Drawable newDrawable() {
      return new FadeDrawable(this, null);
    }

    @Override
    public Drawable newDrawable(Resources res) {
      return new FadeDrawable(this, res);
    }

    @Override
    public int getChangingConfigurations() {
      return changingConfigurations;
    }
  }
}
