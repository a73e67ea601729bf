package me.welritec.formmaster.signaturepad.utils;

/**
 * A point of a stroke, as Bezier reads it.
 */
public class TimedPoint {
    public float x;
    public float y;
}
