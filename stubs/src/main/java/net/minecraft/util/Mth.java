// Stand-in for net.minecraft.util.Mth: math helpers
package net.minecraft.util;

public class Mth {
    /**
     * Unlike Minecraft, whose sin and cos read a precomputed table, this stub and the cos below
     * call Math.sin and Math.cos exactly.
     */
    public static float m_14031_(float a) { // sin
        return (float) Math.sin(a);
    }

    public static float m_14089_(float a) { // cos
        return (float) Math.cos(a);
    }

    public static int m_14107_(double v) { // floor
        return (int) Math.floor(v);
    }

    public static int m_14143_(float v) { // floor
        return (int) Math.floor(v);
    }

    public static int m_14167_(float v) { // ceil
        return (int) Math.ceil(v);
    }

    public static int m_14045_(int v, int min, int max) { // clamp
        return Math.min(Math.max(v, min), max);
    }

    public static float m_14036_(float v, float min, float max) { // clamp
        return v < min ? min : Math.min(v, max);
    }

    public static double m_14008_(double v, double min, double max) { // clamp
        return v < min ? min : Math.min(v, max);
    }

    public static double m_14136_(double y, double x) { // atan2
        return Math.atan2(y, x);
    }

    public static double m_14139_(double t, double a, double b) { // lerp
        return a + t * (b - a);
    }

    public static float m_14179_(float t, float a, float b) { // lerp
        return a + t * (b - a);
    }

    public static float m_14177_(float deg) { // wrapDegrees
        float r = deg % 360.0F;
        if (r >= 180.0F) r -= 360.0F;
        if (r < -180.0F) r += 360.0F;
        return r;
    }

    public static float m_14189_(float t, float a, float b) { // rotLerp
        return a + t * m_14177_(b - a);
    }
}
