// Stand-in for the Flyme UI library com.meizu.common (outside code, not served): a cubic Bezier
// interpolator from (0,0) to (1,1) through the two given control points.
package com.meizu.common.interpolator;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public class PathInterpolatorCompat implements Interpolator {

    private final Interpolator curve;

    public PathInterpolatorCompat(float controlX1, float controlY1, float controlX2, float controlY2) {
        curve = new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
    }

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
