package com.go.flo.function.feellucky;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.go.flo.util.BezierUtil;

/**
 * 贝塞尔插值器，用于实现非线性变化的动画
 */
public class BezierInterpolator implements Interpolator {

    private int lastIndex = 0;
    private final PointF p1 = new PointF();
    private final PointF p2 = new PointF();

    /**
     * @param c1x 第一个控制点的横坐标
     * @param c1y 第一个控制点的纵坐标
     * @param c2x 第二个控制点的横坐标
     * @param c2y 第二个控制点的纵坐标
     */
    public BezierInterpolator(float c1x, float c1y, float c2x, float c2y) {
        p1.x = c1x;
        p1.y = c1y;
        p2.x = c2x;
        p2.y = c2y;
    }

    @Override
    public float getInterpolation(float t) {
        double progress = t;
        float lastT = t;
        // Scans 4096 steps of the curve parameter for the first one whose x reaches t. It starts
        // at the previous hit, or at 0 when t has moved back before that hit. If no step
        // matches, lastT stays at 4095/4096.
        if (BezierUtil.cubicBezier(1.0f * lastIndex / (1 << 12), 0.0, p1.x, p2.x, 1.0) > t) {
            lastIndex = 0;
        }
        for (int i = lastIndex; i < 1 << 12; i++) {
            lastT = 1.0f * i / (1 << 12);
            if (BezierUtil.cubicBezier(lastT, 0.0, p1.x, p2.x, 1.0) >= t) {
                lastIndex = i;
                break;
            }
        }

        double yValue = BezierUtil.cubicBezier(lastT, 0, p1.y, p2.y, 1.0);
        // Near the end, y is snapped to exactly 1 and the scan is reset, so the next animation
        // starts scanning from 0.
        if (yValue > 0.999) {
            progress = 1.0;
            lastIndex = 0;
        } else {
            progress = yValue;
        }
        return (float) progress;
    }
}
