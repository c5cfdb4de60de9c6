// Stand-in for software.bernie.geckolib.core.object.Color: an ARGB colour
package software.bernie.geckolib.core.object;

public final class Color {
    private final int argb;

    public Color(int argb) {
        this.argb = argb;
    }

    public static Color ofRGBA(int red, int green, int blue, int alpha) {
        return new Color((alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF);
    }

    public int getColor() {
        return argb;
    }

    public int getAlpha() {
        return argb >>> 24;
    }

    public int getRed() {
        return argb >> 16 & 0xFF;
    }

    public int getGreen() {
        return argb >> 8 & 0xFF;
    }

    public int getBlue() {
        return argb & 0xFF;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Color other && other.argb == argb;
    }

    @Override
    public int hashCode() {
        return argb;
    }
}
