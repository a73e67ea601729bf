/*
 * Holds one cubic Bezier segment as four TimedPoint references and measures it. set fills all four
 * in place and returns the same object, so one instance can be reused. length samples the curve
 * through point, which evaluates one coordinate of the Bernstein form.
 */
package me.welritec.formmaster.signaturepad.utils;

public class Bezier {
    public TimedPoint startPoint;
    public TimedPoint control1;
    public TimedPoint control2;
    public TimedPoint endPoint;

    public Bezier(){};

    public Bezier set(TimedPoint startPoint, TimedPoint control1, TimedPoint control2, TimedPoint endPoint) {
        this.startPoint = startPoint;
        this.control1 = control1;
        this.control2 = control2;
        this.endPoint = endPoint;

        return this;
    }

    /**
     * Approximates arc length with 10 straight chords between t = 0, 0.1, …, 1.0. The i = 0 sample
     * only seeds prevX and prevY. A straight segment from (0,0) to (10,0) sums to 10.
     */
    public float length() {
        float t;
        double x;
        double y;
        double prevX = 0.0;
        double prevY = 0.0;

        double dx;
        double dy;
        float length = 0.0f;
        for (int i = 0; i <= 10; i++) {
            t = (float) i / 10;
            x = point(t, startPoint.x, control1.x, control2.x, endPoint.x);
            y = point(t, startPoint.y, control1.y, control2.y, endPoint.y);
            if (i > 0) {
                dx = x - prevX;
                dy = y - prevY;
                length += Math.sqrt(dx * dx + dy * dy);
            }
            prevX = x;
            prevY = y;
        }
        return length;
    }

    public double point(float t, float start, float c1, float c2, float end)
    {
        return (start * (1.0 - t) * (1.0 - t)  * (1.0 - t))
                + (3.0 * c1 * (1.0 - t) * (1.0 - t) * t)
                + (3.0 * c2 * (1.0 - t) * t * t)
                + (end * t * t * t);
    }
}
