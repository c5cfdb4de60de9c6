// Stand-in for net.minecraft.Util: misc helpers
package net.minecraft;

public final class Util {
    private Util() {
    }

    public static long m_137550_() { // getMillis
        return System.nanoTime() / 1_000_000L;
    }
}
