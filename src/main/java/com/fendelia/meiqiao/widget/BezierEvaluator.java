/*
 * Computes points on a cubic Bezier curve for an Android property animator: the two control points
 * are fixed at construction, and evaluate blends them with the start and end values the animator
 * passes in.
 */
package com.fendelia.meiqiao.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {

    private PointF pointF1,pointF2;

    public BezierEvaluator(PointF pointF1,PointF pointF2){
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;

    }

    @Override
    public PointF evaluate(float time, PointF pointF0, PointF pointF3) {
        float timeLeft = 1.0f - time;
        PointF point = new PointF();
        // At time 0.5 the weights are 1/8, 3/8, 3/8 and 1/8, so x = (p0 + 3·p1 + 3·p2 + p3) / 8.
        point.x = timeLeft * timeLeft * timeLeft * (pointF0.x)
                + 3 * timeLeft * timeLeft * time * (pointF1.x)
                + 3 * timeLeft * time * time * (pointF2.x)
                + time * time * time * (pointF3.x);
        point.y = timeLeft * timeLeft * timeLeft * (pointF0.y)
                + 3 * timeLeft * timeLeft * time * (pointF1.y)
                + 3 * timeLeft * time * time * (pointF2.y)
                + time * time * time * (pointF3.y);
        return point;
    }
}
