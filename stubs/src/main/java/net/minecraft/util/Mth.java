// Plain stand-in for the game's (or its loader's) net.minecraft.util.Mth: only what TalriVo calls.
package net.minecraft.util;

public class Mth {
    public static final float PI = (float) Math.PI;
    public static final float DEG_TO_RAD = PI / 180.0f;
    public static final float RAD_TO_DEG = 180.0f / PI;

    /**
     * The game reads sin and cos from a lookup table, so its results are slightly rounded; this
     * stub returns Math.sin and Math.cos exactly.
     */
    public static float sin(float a) { return (float) Math.sin(a); }
    public static float cos(float a) { return (float) Math.cos(a); }
    public static float sqrt(float a) { return (float) Math.sqrt(a); }
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
    public static int floor(double v) { return (int) Math.floor(v); }
    public static float clamp(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
    public static double clamp(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    public static float wrapDegrees(float d) { float w = d % 360.0f; if (w >= 180.0f) w -= 360.0f; if (w < -180.0f) w += 360.0f; return w; }
    public static double wrapDegrees(double d) { double w = d % 360.0; if (w >= 180.0) w -= 360.0; if (w < -180.0) w += 360.0; return w; }
    public static float rotLerp(float t, float a, float b) { return a + t * wrapDegrees(b - a); }
    public static float approach(float from, float to, float step) { return from < to ? Math.min(from + step, to) : Math.max(from - step, to); }
    public static float approachDegrees(float from, float to, float step) { return approach(from, from + wrapDegrees(to - from), step); }
}
