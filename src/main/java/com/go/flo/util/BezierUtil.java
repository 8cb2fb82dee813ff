/*
 * Evaluates one coordinate of a cubic Bézier curve from its four control values; random is a
 * shared generator seeded with the load time.
 */
package com.go.flo.util;

import java.util.Random;

public class BezierUtil {
    public static final Random random = new Random(System.currentTimeMillis());

    /**
     * Bernstein form (1-t)^3 p0 + 3(1-t)^2 t p1 + 3(1-t) t^2 p2 + t^3 p3; at t = 0.5 the weights
     * are 0.125, 0.375, 0.375, 0.125.
     */
    public static double cubicBezier(double t, double p0, double p1, double p2, double p3) {
        final double _t = 1 - t;
        final double tt = t * t;
        final double _tt = _t * _t;
        return _t * 3 * tt * p2 +
                (_tt * 3 * t * p1 + _tt * _t * p0) +
                tt * t * p3;
    }
}
